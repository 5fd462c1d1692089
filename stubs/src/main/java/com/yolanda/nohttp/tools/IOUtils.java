/*
 * Stand-in for the NoHttp HTTP library (com.yolanda.nohttp), which no registry serves: a small
 * working replacement with the members this project calls. The HTTP work is done by okhttp 3.12.
 */
package com.yolanda.nohttp.tools;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 字节与文本
 */
public final class IOUtils {

    private IOUtils() {
    }

    /** 按给定字符集解码，字符集为空或不认识时用 UTF-8 */
    public static String toString(byte[] bytes, String charsetName) {
        if (charsetName != null && charsetName.length() > 0) {
            try {
                return new String(bytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                // falls back to UTF-8
            }
        }
        return new String(bytes, Charset.forName("UTF-8"));
    }
}
