/*
 * Draws its image as a circle. onDraw scales the bitmap to cover the padded canvas area, keeping
 * the aspect ratio and cropping the centre, paints a filled circle into a fresh ARGB bitmap, then
 * draws the scaled image over it with SRC_IN so only pixels inside the circle remain. The
 * xfermode, paint and matrix are created once in init and reused on every draw, while both
 * intermediate bitmaps are created and recycled within a single onDraw.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {


    private Xfermode xfermode;
    private Paint tempPaint;
    private Matrix tempMatrix;


    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        tempMatrix = new Matrix();
        tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        // Only the alpha matters: SRC_IN keeps the image's pixels where this opaque circle was
        // drawn, so the colour itself never shows.
        tempPaint.setColor(0xff424242);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if(drawable != null) {
            try {
                // The drawable must be a BitmapDrawable; the catch below handles only
                // OutOfMemoryError.
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                if(checkSourceBitmap(bitmap)) {
                     Bitmap originBitmap = transform(bitmap, canvas.getWidth()-getPaddingLeft()-getPaddingRight(), canvas.getHeight()-getPaddingTop()-getPaddingBottom());

                    Bitmap newBitmap = createCircleImage(originBitmap);

                    // transform may hand back the drawable's own bitmap, which must not be recycled
                    if(originBitmap != bitmap && !originBitmap.isRecycled()) {
                        originBitmap.recycle();
                    }

                    canvas.drawBitmap(newBitmap,  getPaddingLeft(),
                            getPaddingTop(), null);

                    if(!newBitmap.isRecycled()) {
                        newBitmap.recycle();
                    }
                }

            }catch (OutOfMemoryError e)  {
                // On running out of memory this frame draws nothing and a garbage collection is
                // requested.
                System.gc();
            }
        }
    }

    private boolean checkSourceBitmap(Bitmap source) {
        if(source == null) {
            return false;
        }
        // A zero side would make the scale in transform divide by zero.
        if(source.getWidth()==0||source.getHeight()==0) {
            return false;
        }

        return true;
    }


    private Bitmap transform(Bitmap source, int width, int height){
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float widthScale = width*1.0f/sourceWidth;
        float heightScale = height*1.0f/sourceHeight;
        float scale;
        float x = 0f;
        float y = 0f;


        // Taking the larger scale covers both sides. Example: source 200x100 into 100x100 gives
        // widthScale 0.5, heightScale 1.0, scale 1.0, crop 100x100 at x = (200 - 100) / 2 = 50, y
        // = 0.
        scale = Math.max(widthScale, heightScale);

        tempMatrix.setScale(scale, scale);
        x = Math.abs(sourceWidth-(width/scale))/2;
        y = Math.abs(sourceHeight-(height/scale))/2;

        return Bitmap.createBitmap(source, Math.round(x), Math.round(y),
                Math.round(width / scale), Math.round(height / scale), tempMatrix, true);
    }



    private Bitmap createCircleImage( Bitmap source) {

        int collageWidth = source.getWidth();
        int collageHeight = source.getHeight();

        Bitmap result = Bitmap.createBitmap(collageWidth, collageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        tempPaint.setXfermode(null);


        // The circle is centred and its radius is half the shorter side, using integer division,
        // so a non-square image keeps transparent corners along the longer axis.
        canvas.drawCircle((collageWidth) / 2,
                (collageHeight) / 2,
                Math.min((collageWidth) / 2,
                        (collageHeight) / 2), tempPaint);



        tempPaint.setXfermode(xfermode);

        // The source is the same size as result, so drawing it at the origin lines it up with the
        // circle underneath.
        canvas.drawBitmap(source,  0,  0,  tempPaint);


        return result;
    }
}
