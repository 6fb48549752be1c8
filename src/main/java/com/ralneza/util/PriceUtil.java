/*
 * Formats prices as strings with two decimal places. The String overload parses its input and
 * hands it to the Double overload, and gives "0.00" for empty or unparseable text; String.format
 * uses the default locale, so the decimal mark may differ.
 */
package com.ralneza.util;

/**
 * 本类的作用是格式化价格的精度为两位小数
 */
public class PriceUtil {
    public PriceUtil() {
    }

    /**
     * Null or empty returns "0.00", "3" returns "3.00", and "abc" is caught and formatted from
     * 0.00f.
     */
    public static String getFloatPrice(String str) {
        String priceStr = "0.00";
        try {
            if (str != null && !str.isEmpty()) {
                Double fPrice = Double.valueOf(str);
                priceStr = getFloatPrice(fPrice);
            }
        }catch (NumberFormatException exception) {
            exception.printStackTrace();
            priceStr = getFloatPrice(0.00f);
        }finally {
            return priceStr;
        }
    }

    public static String getFloatPrice(Double price)
    {
        // 直接以Double精度格式化
        return String.format("%.2f", price);
    }

    public static String getFloatPrice(float fPrice)
    {
        // 格式化为两位小数的字符串(50.00)
        return String.format("%.2f", fPrice);
    }
}
