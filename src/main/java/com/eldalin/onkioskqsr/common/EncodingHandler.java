/*
 * Turns a string into a square QR code bitmap with ZXing. The text is encoded as UTF-8 at the
 * requested size, each set module becomes an opaque black pixel and each unset one opaque white,
 * and the pixels are copied into an ARGB_4444 bitmap.
 */
package com.eldalin.onkioskqsr.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 二维码生成类
 */
public final class EncodingHandler {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * Encoding failures from ZXing are passed on to the caller rather than handled here.
     */
    public static Bitmap createQRCode(String str, int widthAndHeight)
        throws Exception {

        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(str,
            BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        // The bitmap takes the matrix's own dimensions, so the pixel array always matches what was
        // encoded.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index: with width 200, module (3, 2) lands at 2 * 200 + 3 = 403.
                    pixels[y * width + x] = BLACK;
                } else {
                    pixels[y * width + x] = WHITE;
                }

            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
            Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
