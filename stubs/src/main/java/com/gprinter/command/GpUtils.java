/*
 * Stand-in for the printer maker's SDK class com.gprinter.command.GpUtils (no registry serves it):
 * hands the command builders' bytes (a vector or an array) on as the array the drivers write.
 */
package com.gprinter.command;

import java.util.Vector;

public class GpUtils {

    public static byte[] ByteTo_byte(Vector<Byte> command) {
        byte[] bytes = new byte[command.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = command.get(i);
        }
        return bytes;
    }

    public static byte[] ByteTo_byte(byte[] command) {
        return command.clone();
    }
}
