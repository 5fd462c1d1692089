/*
 * Stand-in for the printer maker's SDK class com.gprinter.command.GpUtils (no registry serves it):
 * turns the command builders' byte vectors into arrays.
 */
package com.gprinter.command;

import java.util.Vector;

public class GpUtils {

    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        byte[] bytes = new byte[vector.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = vector.get(i);
        }
        return bytes;
    }
}
