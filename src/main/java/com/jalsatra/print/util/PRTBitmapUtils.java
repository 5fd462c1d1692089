/*
 * Prepares bitmaps for printing, by converting them to grayscale on a white background or by
 * resizing them in several ways. The resize methods differ in whether they keep the aspect ratio
 * and whether they enlarge small images. Some of them return the input bitmap itself rather than a
 * new one, so callers cannot assume they get a copy.
 */
package com.jalsatra.print.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class PRTBitmapUtils {

    //图片转化黑白 返回灰色图
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        // 获取位图的宽和高
        int bmpHeight = bmpOriginal.getHeight();
        int bmpWidth = bmpOriginal.getWidth();
        // 创建一个与原始图片相像素相同大小的位图对象
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        // 创建一个Canvas对象
        Canvas canvas = new Canvas(bmpGrayscale);
        // Filling the canvas white first means transparent pixels of the source come out white
        // after drawing; the result is always a new ARGB_8888 bitmap of the source's size.
        canvas.drawColor(Color.WHITE); // 设置背景
        // 创建一个画笔Paint对象
        Paint paint = new Paint();
        // 创建一个ColorMatrix 对象
        ColorMatrix cm = new ColorMatrix();
        // 设置颜色饱和度
        cm.setSaturation(0);
        // 设置颜色变换效果
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        // A saturation of 0 maps each pixel's color to gray while keeping its alpha.
        paint.setColorFilter(f);
        // 使用画笔绘制原始位图到新的位图上
        canvas.drawBitmap(bmpOriginal, 0, 0, paint);
        // 返回新的位图
        return bmpGrayscale;
    }

    /**
     * Uses a default target width of 300, which the next overload rounds up to 304.
     */
    public static Bitmap resizeImage(Bitmap bitmap) {
        return resizeImage(bitmap,300);
    }

    public static Bitmap resizeImage(Bitmap bitmap, int changedW) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The height is taken from the width rounded up to a multiple of 8, and the bitmap is
        // scaled to that rounded width. For example, 600x400 at 300 gives _w 304 and _h 202, so the
        // result is 304x202.
        int _w = (changedW + 7) / 8 * 8;
        int _h = h * _w / w;
        return resizeImage(bitmap, _w, _h);
    }

    /**
     * 按照最大宽高填满的形式缩放图片
     *
     * @param bitmap
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap resizeImageScale(Bitmap bitmap, int maxWidth, int maxHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Scales only when the image exceeds a bound, using the smaller of the two ratios so that
        // both sides fit; for 800x600 into 400x400 the ratios are 0.5 and about 0.667, giving
        // 400x300. An image already within the bounds is returned unchanged, not copied.
        if (w > maxWidth || h > maxHeight) {
            float scaleX = (float) maxWidth / w;
            float scaleY = (float) maxHeight / h;
            float scale = Math.min(scaleX, scaleY);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            return resizeBitmap;
        } else {
            return bitmap;
        }
    }

    public static Bitmap resizeImage(Bitmap bitmap, int changedW, int changedH) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // An image narrower than the target is returned as is, so this never enlarges; the target
        // height is not checked, and each axis is scaled by its own ratio, which can change the
        // aspect ratio.
        if (w < changedW) {
            return bitmap;
        }
        float scanWidth = (float) changedW / w;
        float scanHeight = (float) changedH / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scanWidth, scanHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
                true);
        return resizeBitmap;
    }



    /**
     * 按指定宽高缩放图片
     *
     * @param bmpOriginal
     * @return
     */
    public static Bitmap resizeImageByWH(Bitmap bmpOriginal, int changedW,
                                         int changedH) {

        // Always scales to the requested size, enlarging or shrinking and ignoring the aspect
        // ratio; for 200x100 to 400x400 the factors are 2 and 4.
        int w = bmpOriginal.getWidth();
        int h = bmpOriginal.getHeight();
        float scanWidth = (float) changedW / w;
        float scanHeight = (float) changedH / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scanWidth, scanHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bmpOriginal, 0, 0, w, h,
                matrix, true);
        return resizeBitmap;
    }


    /**
     * 压缩图片
     *
     * @param srcBitmap
     * @return
     */
    public static Bitmap compressPic(Bitmap srcBitmap) {
        // Get bitmap info
        // 获取图片的宽和高
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        // Create an empty Bitmap for drawing
        // 创建一个指定宽高的Bitmap对象，其实就是一块画布
        int newWidth = 0;
        int newHeight = 0;
        // Fits the image inside 300x300 while keeping its aspect ratio, and leaves smaller images
        // at their own size; comparing width/300 with height/300 simply picks the longer side, and
        // equal sides give 300x300.
        if (width > 300 || height > 300) {
            if ((float) width / 300 > (float) height / 300) {
                newWidth = 300;
                // For 600x400 the width side wins, so newWidth is 300 and newHeight is (int)(400 /
                // 2.0) = 200; the cast drops any fraction.
                newHeight = (int) (height / ((float) width / (float) newWidth));
            } else if ((float) width / 300 < (float) height / 300) {
                newHeight = 300;
                newWidth = (int) (width / ((float) height / (float) newHeight));
            } else {
                newHeight = 300;
                newWidth = 300;
            }
        } else {
            newHeight = height;
            newWidth = width;
        }
        Bitmap output = Bitmap.createBitmap(newWidth, newHeight,
                Bitmap.Config.ARGB_8888);

        // 创建一个Canvas对象，需要传递一个画布Bitmap
        Canvas canvas = new Canvas(output);

        canvas.drawColor(Color.WHITE); // 设置背景

        // 创建一个矩形对象
        Rect srcRect = new Rect(0, 0, width, height);
        // 目标对象
        Rect dstRect = new Rect(0, 0, newWidth, newHeight);

        // With a null paint the whole source rectangle is drawn into the destination with no color
        // filter or filter flag, on top of the white background set above.
        canvas.drawBitmap(srcBitmap, srcRect, dstRect, null);
        return output;
    }
}
