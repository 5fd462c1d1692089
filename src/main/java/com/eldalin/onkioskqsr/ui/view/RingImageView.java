/*
 * Draws the image as a circle set inside a ring taken from a background bitmap. onDraw falls back
 * to plain ImageView drawing in three cases: the four paddings are not equal and positive, there
 * is no drawable, or the bitmap is empty. Otherwise it stretches the circle_bg bitmap over the
 * whole canvas. It then center-crops the source to a square the size of the inner width, masks it
 * to a disc, and draws that disc at the padding offset. The padding band is left showing the
 * background as a ring. onMeasure keeps the view square, and one Paint is shared, with its
 * xfermode switched between drawing steps.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eldalin.onkioskqsr.R;

/**
 * <p>类描述：</p>
 * <p>外环头像</p>
 */

public class RingImageView extends ImageView {

    /**
     * SRC_IN keeps source pixels only where the destination already has pixels. This is what clips
     * the photo to the disc drawn before it.
     */
    private PorterDuffXfermode xfermode;
    private Paint paint;
    private Bitmap background;
    private Rect backgroundRect;
    private Matrix matrix;
    private Rect backgroundDrawRect;

    public RingImageView(Context context) {
        super(context);
        init();
    }

    public RingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xFF424242);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // The ring bitmap is decoded once per instance. backgroundRect covers all of it, so the
        // whole bitmap is used as the source rectangle.
        background =  BitmapFactory.decodeResource(this.getResources(), R.drawable.circle_bg);
        backgroundRect = new Rect(0, 0, background.getWidth(), background.getHeight());
        backgroundDrawRect = new Rect();
    }



    /**
     * 圆角的中心点是相对getPaddingLeft() getPaddingRight()
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(!check()){
            super.onDraw(canvas);
            return;
        }
        Drawable drawable = getDrawable();
        if(drawable == null){
            super.onDraw(canvas);
            return;
        }
        // This cast assumes a BitmapDrawable, so any other drawable type throws
        // ClassCastException.
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        if(!this.checkSourceBitmap(source)){
            super.onDraw(canvas);
            return;
        }

        // The background is stretched over the full canvas, padding included, so it shows around
        // the inset photo.
        backgroundDrawRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        paint.setXfermode(null);
        canvas.drawBitmap(background, backgroundRect, backgroundDrawRect, paint);


        // The inner width is used for both sides because check() requires equal paddings and
        // onMeasure makes the view square. For example, a 200px canvas with 10px padding gives
        // 180x180.
        int targetWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        Bitmap transformed = transform(source, targetWidth, targetWidth);
        Bitmap circle = this.circle(transformed);
        // transformed may be the drawable's own bitmap, and recycling that would break the
        // ImageView. Only a separate copy is released.
        if(transformed != source && !transformed.isRecycled()){
            transformed.recycle();
        }
        paint.setXfermode(null);
        // Drawing at the padding offset leaves a band exactly one padding wide, where the
        // background ring shows.
        canvas.drawBitmap(circle, getPaddingLeft(), getPaddingTop(), paint);
    }

    /**
     * Draws an opaque disc whose diameter is the bitmap width, then paints the source with SRC_IN
     * so only pixels inside the disc remain. The radius comes from the width alone, which assumes
     * a square input.
     */
    private Bitmap circle(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setXfermode(null);
        // Integer division sets center and radius. A 181px width gives a center of 90 and a radius
        // of 90.
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(source, 0, 0, paint);
        return output;
    }



    /**
     * 检查source
     */
    private boolean checkSourceBitmap(Bitmap source){
        // Rejecting zero sizes keeps transform from dividing by zero.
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
        // The larger of the two scale ratios makes the scaled image cover the target, and the
        // excess is cropped evenly from both sides. For a 400x200 source and a 100x100 target, the
        // ratios are 0.25 and 0.5, so the scale is 0.5. That crops a 200x200 region at (100,0),
        // which scales to 100x100.
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float targetRatio = toWidth * 1.0f / sourceWidth;
        float targetRatio2 = toHeight * 1.0f / sourceHeight;
        float final_ratio = Math.max(targetRatio, targetRatio2);
        matrix.setScale(final_ratio, final_ratio);
        float fx = toWidth/final_ratio;
        float fx1 = Math.abs(sourceWidth - fx)/2.0f;
        float fy = toHeight/final_ratio;
        float fy1 = Math.abs(sourceHeight - fy)/2.0f;
        return Bitmap.createBitmap(source, Math.round(fx1), Math.round(fy1), Math.round(fx), Math.round(fy), matrix, true);
    }

    /**
     * The ring shape needs all four paddings equal and greater than zero. Any other padding makes
     * onDraw use the plain ImageView drawing.
     */
    private boolean check(){
        if(!((getPaddingLeft() == getPaddingRight()) && (getPaddingTop() == getPaddingBottom()) && (getPaddingLeft() == getPaddingTop()))){
            return false;
        }
        if(!(getPaddingLeft() > 0)){
            return false;
        }
        return true;
    }

    /**
     * Passing the height spec as the width spec makes the width follow the height, so the view is
     * square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度跟随高度，保持正方形
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

}
