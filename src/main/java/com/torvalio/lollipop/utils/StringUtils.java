package com.torvalio.lollipop.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds string checks for blank text, mainland mobile numbers and email addresses, plus building a
 * URL-encoded query string from a map.
 */
public class StringUtils {
    /**
     * Eleven digits: a 1, then 3 to 9, then nine more; spaces or a leading + make it fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Whitespace-only counts as blank, so "  " returns true.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 11 位大陆手机号
     */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean checkEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * 把参数拼成编码后的 query 串：a=1&b=2
     */
    public static String prepareParam(Map<String, String> params) {
        // Pairs follow the map's iteration order and both sides are UTF-8 URL-encoded, so a single
        // entry q to "a b" gives "q=a+b"; an empty map gives "".
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this branch only satisfies the
            // checked exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
