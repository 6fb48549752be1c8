/*
 * For text starting with '<', removes the first <font…> opening tag and cuts from the last </font>
 * onward; any other text, including empty text, comes back unchanged.
 */
package com.ralneza.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {

    public static String removeOutnerFontTag(String text)
    {
        if(text.isEmpty() || text.charAt(0) != '<')
            return text;

        Pattern p = Pattern.compile("<font.+?>");
        Matcher m1 = p.matcher(text);
        String t1 = m1.replaceFirst("");

        int lastmatch = t1.lastIndexOf("</font>");
        text = lastmatch >= 0 ? t1.substring(0, lastmatch) : t1;

        return text;
    }
}
