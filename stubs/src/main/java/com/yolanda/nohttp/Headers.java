/*
 * Stand-in for the NoHttp HTTP library (com.yolanda.nohttp), which no registry serves: a small
 * working replacement with the members this project calls. The HTTP work is done by okhttp 3.12.
 */
package com.yolanda.nohttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 响应头；名字不区分大小写。
 */
public class Headers {

    private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
    private int responseCode;

    public void add(String name, String value) {
        String key = name.toLowerCase(Locale.ROOT);
        List<String> list = values.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            values.put(key, list);
        }
        list.add(value);
    }

    /** 第一个同名响应头的值，没有时为 null */
    public String getValue(String name) {
        List<String> list = values.get(name.toLowerCase(Locale.ROOT));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public String getContentType() {
        return getValue("Content-Type");
    }

    public long getContentLength() {
        String v = getValue("Content-Length");
        return v == null ? 0 : Long.parseLong(v.trim());
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
