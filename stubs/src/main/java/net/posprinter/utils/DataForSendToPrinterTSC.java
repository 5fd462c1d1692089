/*
 * Stand-in for the label printer SDK class net.posprinter.utils.DataForSendToPrinterTSC (no
 * registry serves it): each call returns one TSC command line as bytes (text in GB18030).
 */
package net.posprinter.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class DataForSendToPrinterTSC {

    private static final Charset CHARSET = Charset.forName("GB18030");

    private static byte[] line(String command) {
        return (command + "\r\n").getBytes(CHARSET);
    }

    public static byte[] cls() {
        return line("CLS");
    }

    public static byte[] sizeBymm(double width, double height) {
        return line("SIZE " + num(width) + " mm," + num(height) + " mm");
    }

    public static byte[] gapBymm(double m, double n) {
        return line("GAP " + num(m) + " mm," + num(n) + " mm");
    }

    public static byte[] speed(double speed) {
        return line("SPEED " + num(speed));
    }

    public static byte[] direction(int direction) {
        return line("DIRECTION " + direction);
    }

    public static byte[] reference(int x, int y) {
        return line("REFERENCE " + x + "," + y);
    }

    public static byte[] text(int x, int y, String font, int rotation, int xMul, int yMul, String content) {
        return line("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xMul + "," + yMul + ",\"" + content + "\"");
    }

    public static byte[] bitmap(int x, int y, int mode, Bitmap bitmap, BitmapToByteData.BmpType type) {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("BITMAP " + x + "," + y + "," + widthBytes + "," + bitmap.getHeight() + "," + mode + ",").getBytes(CHARSET);
        out.write(head, 0, head.length);
        byte[] data = BitmapToByteData.bitmapToBytes(bitmap, type);
        out.write(data, 0, data.length);
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }

    public static byte[] print(int count) {
        return line("PRINT " + count);
    }

    public static byte[] eop() {
        return line("EOP");
    }

    private static String num(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
