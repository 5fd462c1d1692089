/*
 * Stand-in for the NoHttp HTTP library (com.yolanda.nohttp), which no registry serves: a small
 * working replacement with the members this project calls. The HTTP work is done by okhttp 3.12.
 */
package com.yolanda.nohttp.tools;

/**
 * 响应头取值
 */
public final class HeaderUtil {

    private HeaderUtil() {
    }

    /**
     * 从 "a/b; key=value; ..." 形式的头内容中取 key 的值（不区分大小写），没有时返回默认值。
     */
    public static String parseHeadValue(String content, String key, String defaultValue) {
        if (content == null || key == null) return defaultValue;
        for (String part : content.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String value = part.substring(eq + 1).trim();
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return defaultValue;
    }
}
