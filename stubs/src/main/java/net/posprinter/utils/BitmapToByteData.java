/*
 * Stand-in for the label printer SDK class net.posprinter.utils.BitmapToByteData (no registry
 * serves it): turns a bitmap into TSC BITMAP rows, one bit a dot (0 = black, as TSC prints).
 */
package net.posprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapToByteData {

    public enum BmpType {
        Threshold
    }

    /** Rows of (width + 7) / 8 bytes; a dark dot is a 0 bit. */
    public static byte[] bitmapToBytes(Bitmap bitmap, BmpType type) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[bytesPerRow * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < bytesPerRow * 8; x++) {
                boolean dark = false;
                if (x < width) {
                    int pixel = bitmap.getPixel(x, y);
                    int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                    dark = Color.alpha(pixel) > 127 && gray < 128;
                }
                if (!dark) {
                    data[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
