/*
 * Stand-in for the printer SDK class com.printer.sdk.utils.Utils (no registry serves it): hex text
 * of the bytes read from a printer, for the log.
 */
package com.printer.sdk.utils;

public class Utils {

    public static String bytesToHexString(byte[] bytes, int length) {
        if (bytes == null || length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length && i < bytes.length; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
