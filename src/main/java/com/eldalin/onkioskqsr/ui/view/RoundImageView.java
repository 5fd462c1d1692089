/*
 * Draws the image center-cropped into the padded area with rounded corners, or with only the top
 * corners rounded when the half flag is set. The radius and half flag are read from the
 * round_radius and round_half attributes, or set later through their setters. onDraw crops the
 * source to the inner size and masks it with a rounded shape through SRC_IN. It draws the result
 * at the padding offset and recycles the bitmaps it made for that frame. If memory runs out during
 * a draw, the frame is skipped rather than crashing.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eldalin.onkioskqsr.R;

/**
 * <p>类描述：</p>
 * <p>圆角图片</p>
 */

public class RoundImageView extends ImageView {

    private RectF tempRectF;
    private Xfermode xfermode;
    private Matrix tempMatrix;
    private Paint tempPaint;
    private float round;
    private static final int CACHED_BITMAP_WIDTH = 512;
    private static final int CACHED_BITMAP_HEIGHT = 512;
    /**
     * When true, only the top two corners are rounded and the bottom edge stays square.
     */
    private boolean isHalf; /// 上半部分圆角，下半部分矩形


    public RoundImageView(Context context) {
        // No attributes are read on this path, so round stays 0 and isHalf stays false until the
        // setters are called.
        super(context, null);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
        round = typedArray.getDimension(R.styleable.RoundImageView_round_radius, 0);
        isHalf = typedArray.getBoolean(R.styleable.RoundImageView_round_half, false);
        // The TypedArray is recycled once both values are read, as the framework requires.
        typedArray.recycle();
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size parts are taken whatever the measure mode, so wrap_content gets all the space
        // on offer and the image's own size is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public float getRound() {
        return round;
    }

    /**
     * This does not invalidate, so a new radius shows only on the next redraw. setHalf below
     * behaves the same way.
     */
    public void setRound(float round) {
        this.round = round;
    }

    public boolean isHalf() {
        return isHalf;
    }

    public void setHalf(boolean half) {
        isHalf = half;
    }

    private void init(){
        tempRectF = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        tempMatrix = new Matrix();
        tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setColor(0xFF424242);
    }


    /**
     * 圆角的中心点是相对getPaddingLeft() getPaddingRight()
     */
    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();
        if(drawable == null){
            // Unlike RingImageView, there is no fallback to super.onDraw, so nothing is drawn when
            // there is no drawable or no usable bitmap.
            return;
        }
        try{
            // A drawable that is not a BitmapDrawable throws ClassCastException here, and the
            // catch below does not cover it.
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            if(!this.checkSourceBitmap(source)){
                return;
            }

            int targetWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
            // Width and height are taken separately, so the result can be a non-square rounded
            // rectangle filling the inner area.
            int targetHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
            Bitmap transformed = transform(source, targetWidth, targetHeight);
            Bitmap bitmap2 = this.round(transformed);
            // Both per-draw bitmaps are released right after use. bitmap2 is recycled only after
            // it has been drawn onto the canvas. transformed may be the drawable's own bitmap,
            // which must not be recycled.
            if (transformed != source) {
                transformed.recycle();
            }
            canvas.drawBitmap(bitmap2, getPaddingLeft(), getPaddingTop(), null);
            bitmap2.recycle();
        }catch (OutOfMemoryError e){
            System.gc();
        }

    }

    /**
     * Paints the mask shape in opaque color on a transparent bitmap, then draws the source with
     * SRC_IN so only pixels inside the shape survive.
     */
    private Bitmap round(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        tempPaint.setXfermode(null);
        if(isHalf){
            // With half set, a plain rectangle from y=round to the bottom joins a rounded
            // rectangle from 0 to 2*round. For round=20 and height=100, the rect covers 20..100
            // and the rounded part covers 0..40, so only the top corners come out round.
            tempRectF.set(0, round, width, height);
            canvas.drawRect(tempRectF, tempPaint);
            tempRectF.set(0, 0, width, round * 2);
            canvas.drawRoundRect(tempRectF, round, round, tempPaint);
        }else{
            tempRectF.set(0, 0, width, height);
            canvas.drawRoundRect(tempRectF, round, round, tempPaint);
        }
        tempPaint.setXfermode(xfermode);
        canvas.drawBitmap(source, 0, 0, tempPaint);
        return output;
    }

    /**
     * 检查source
     */
    private boolean checkSourceBitmap(Bitmap source){
        if(source == null){
            return false;
        }else if(source.getWidth() == 0 || source.getHeight() == 0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 中心趋向的缩放裁剪
     * @param source 需要进行裁剪的原图片
     * @param toWidth 目标宽度
     * @param toHeight 目标高度
     */
    private Bitmap transform(Bitmap source, int toWidth, int toHeight) {

        // This is the same center-crop as RingImageView: scale by the larger ratio and crop the
        // centered region of size target/scale. A 300x600 source with a 150x150 target scales by
        // 0.5 and crops 300x300 at (0,150).
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float targetRatio = toWidth * 1.0f / sourceWidth;
        float targetRatio2 = toHeight * 1.0f / sourceHeight;
        float final_ratio = Math.max(targetRatio, targetRatio2);
        tempMatrix.setScale(final_ratio, final_ratio);

        float fx = toWidth/final_ratio;
        float fx1 = Math.abs(sourceWidth - fx)/2.0f;
        float fy = toHeight/final_ratio;
        float fy1 = Math.abs(sourceHeight - fy)/2.0f;
        return Bitmap.createBitmap(source, Math.round(fx1), Math.round(fy1), Math.round(fx), Math.round(fy), tempMatrix, true);
    }
}
