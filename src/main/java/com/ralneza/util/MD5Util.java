/*
 * Builds MD5-based signatures for request parameters. getParamStringV2 and getParamStringV2ForGet
 * turn the String-valued map entries into a query-style or path-style string that ends with a
 * post_fields list of the keys used. getParamSign hashes that string, then hashes the hex result
 * again with a fixed salt. AddParamToPostEntityForV2 stores the signature back in the map, while
 * AddParamToUrlForV2 appends it to the path string. Key order follows the map's iteration order.
 */
package com.ralneza.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MD5Util {

    /**
     * Returns the lowercase hex MD5 of text's bytes in the platform default charset, padded to 32
     * characters; a null input comes back as null.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        String pwd = text;
        if (pwd != null) {
            //指定加密算法类型为MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //需要加密的字节数组
            digest.update(text.getBytes());
            //返回加密后的字符串
            pwd = new BigInteger(1, digest.digest()).toString(16);

            //加密结果补齐到32位
            int len = pwd.length();
            // BigInteger drops leading zero digits, so a digest whose first byte is 0x0a gives 31
            // hex characters and one "0" is added; len is read before the loop so the count stays
            // fixed.
            for (int i = 0; i < 32 - len; i++) {
                pwd = "0" + pwd;
            }
        }
        return pwd;

    }

    /**
     * Result is md5(md5(param) + salt); skipFirst drops the first character, which for path
     * strings is the leading '/'. Empty input, or no MD5 algorithm, returns "".
     */
    public static String getParamSign(String strParam, boolean skipFirst) {
        String UrlParam = "";
        String MD5Final = "";
        UrlParam += strParam;
        if (UrlParam.length() > 0) {
            String MD5Param;
            if (skipFirst) {
                MD5Param = UrlParam.substring(1);
            } else {
                MD5Param = UrlParam;
            }
            try {
                String TempMd5 = MD5Util.md5(MD5Param);
                MD5Final = MD5Util.md5(TempMd5 + "SIGN_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return MD5Final;
    }

    /**
     * Produces "k1=v1&k2=v2&post_fields=k1|k2|post_fields"; entries whose value is not a String
     * are left out of both parts. It also writes post_fields into the caller's map, and a null map
     * returns "".
     */
    public static String getParamStringV2(Map<String, Object> Params) {
        String UrlParam = "";
        String postField = "";
        if (Params != null) {
            for (String key : Params.keySet()) {
                Object value = Params.get(key);
                if (value instanceof String) {
                    UrlParam += key;
                    UrlParam += "=";
                    UrlParam += (String) Params.get(key);
                    UrlParam += "&";
                    postField += key;
                    postField += "|";
                }
            }
            postField += "post_fields";
            Params.put("post_fields", postField);
            UrlParam += "post_fields=";
            UrlParam += postField;
        }

        return UrlParam;
    }

    /**
     * The map gains post_fields and then sign, and sign is not part of the signed string.
     */
    public static void AddParamToPostEntityForV2(Map<String, Object> Param) {
        String UrlParam = MD5Util.getParamStringV2(Param);
        if (UrlParam.length() != 0) {
            String sign = MD5Util.getParamSign(UrlParam, false);
            Param.put("sign", sign);
        }
    }

    /**
     * Path form: "/k1/v1/k2/v2/post_fields/k1|k2|post_fields"; unlike the POST variant, this one
     * does not change the map.
     */
    public static String getParamStringV2ForGet(Map<String, Object> Params) {
        String UrlParam = "";
        String postField = "";
        if (Params != null) {
            for (String key : Params.keySet()) {
                Object value = Params.get(key);
                if (value instanceof String) {
                    UrlParam += '/';
                    UrlParam += key;
                    UrlParam += '/';
                    UrlParam += (String) value;
                    postField += key;
                    postField += "|";
                }
            }
            postField += "post_fields";
            UrlParam += "/post_fields/";
            UrlParam += postField;
        }

        return UrlParam;
    }

    public static String AddParamToUrlForV2(Map<String, Object> Param) {
        String UrlParam = MD5Util.getParamStringV2ForGet(Param);
        if (UrlParam.length() != 0) {
            // Passing true strips the leading '/' so the signed text starts with the first key.
            String sign = MD5Util.getParamSign(UrlParam, true);
            UrlParam += "/sign/";
            UrlParam += sign;
        }
        return UrlParam;
    }

}
