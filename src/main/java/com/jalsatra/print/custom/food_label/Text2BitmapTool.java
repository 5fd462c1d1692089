/*
 * Renders a string into a white RGB_565 bitmap of an exact width and height. drawText sets the
 * colour and horizontal scale on a TextPaint, then binary-searches a text size between 0 and 100
 * so that the text, wrapped at the given width, fits the given height. If the search overflows the
 * stack, it falls back to size 10.
 */
package com.jalsatra.print.custom.food_label;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.jalsatra.print.log.PLog;

/**
 * Drawing Text String To Bitmap
 *
 */
public class Text2BitmapTool {
    private final static String TAG = Text2BitmapTool.class.getSimpleName();

    private Text2BitmapTool() {
    }

    public static Bitmap drawText(String text, int width, int height, float fontZoomWidth, Layout.Alignment align) {
        // 设置画笔
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setStrokeWidth(1);

        textPaint.setColor(Color.BLACK);
        // The horizontal scale is set before the size search, so each trial layout is measured
        // with the stretched glyphs.
        textPaint.setTextScaleX(fontZoomWidth);

        //计算字体大小
        float textSize;
        try {
            textSize = getRightSize(text, textPaint, width, height, 0f, 100f);
        } catch (StackOverflowError e) {
            PLog.e("PRT_LogData", TAG + "计算字体大小出现bug" + e.getMessage() + ";position:" + TAG + "->drawText()}");
            Log.e(TAG, e.getMessage(), e);
            textSize = 10; // 用适中大小，不影响打印即可
        }

        textPaint.setTextSize(textSize);

        // The layout wraps at the bitmap width with the chosen size. Anything taller than the
        // bitmap lies outside it and is not drawn.
        StaticLayout myStaticLayout = new StaticLayout(text, textPaint, width, align, 1F, 0F,
                true);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        myStaticLayout.draw(canvas);
        return bitmap;
    }

    private static float getRightSize(CharSequence mText, TextPaint mPaint, int mWidth, int mHeight, float min,
                                      float max) {
        // Each call halves the range. For example, 0–100 tries 50; if the layout is too tall, the
        // next call searches 0–50 and tries 25.
        float mid = (min + max) / 2;
        mPaint.setTextSize(mid);
        StaticLayout myStaticLayout = new StaticLayout(mText, mPaint, mWidth, Layout.Alignment.ALIGN_NORMAL, 1F, 0F,
                true);
        // The search stops once the range is below 0.1 and the layout fits, or when the height
        // matches exactly. A layout that is still too tall keeps shrinking the range.
        if (max - min < 0.1 && myStaticLayout.getHeight() <= mHeight) {
            // 当最大与最小值非常接近且高度合适时直接使用中间值
            return mid;
        } else if (myStaticLayout.getHeight() > mHeight) {
            // 越界
            return getRightSize(mText, mPaint, mWidth, mHeight, min, mid);
        } else if (myStaticLayout.getHeight() < mHeight) {
            // 偏小
            return getRightSize(mText, mPaint, mWidth, mHeight, mid, max);
        } else {
            return mid;
        }
    }

}
