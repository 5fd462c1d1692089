/*
 * Draws a circular countdown made of a white disc inset by padding and a ring whose stroke width
 * is that same padding. The ring is split into a blue arc that sweeps clockwise from the top by
 * angle degrees and a light grey arc for the rest of the circle. start animates angle from 0 to
 * 360 over the given number of seconds, redrawing on each frame, and end cancels the animation.
 * onMeasure passes the width spec as the height spec, so the view is laid out as a square.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eldalin.onkioskqsr.R;

public class TimeoutProgressView extends View {

    private int padding;
    private Paint paint;
    private RectF rect;
    private float angle = 0;
    private ValueAnimator anim;
    private int colorBg;
    private int colorProgress;
    private int colorProgressNor;

    public TimeoutProgressView(Context context) {
        super(context);
        init();
    }

    public TimeoutProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeoutProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        paint = new Paint();
        paint.setAntiAlias(true);

        colorBg = Color.WHITE;
        colorProgress = Color.parseColor("#427DF7");
        colorProgressNor = Color.parseColor("#f1f1f1");

        // The same value insets the disc and sets the ring's stroke width, which keeps the ring
        // exactly in the gap around the disc.
        padding = (int) getResources().getDimension(R.dimen.px10);

        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw background
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorBg);
        // With a width of 200 and padding of 10, the radius is (200 - 20) / 2 = 90, which leaves a
        // 10 px band around the disc for the ring.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, (canvas.getWidth() - padding * 2) / 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colorProgress);
        paint.setStrokeWidth(padding);
        // The arc rectangle is inset by half the stroke plus one so the stroke stays inside the
        // view; with width 200 and padding 10 the rectangle spans 6..194, and the stroke covers
        // 1..199.
        rect.set(padding/2+1,padding/2+1,canvas.getWidth()-padding/2-1,canvas.getHeight()-padding/2-1);
        // A start of -90 degrees is the top of the circle, and a positive sweep runs clockwise.
        canvas.drawArc(rect, -90, angle, false, paint);

        paint.setColor(colorProgressNor);
        // The grey arc starts where the blue one ends and covers the remaining degrees; at angle 0
        // the whole ring is grey, and at 360 it has zero sweep.
        canvas.drawArc(rect, angle - 90, 360 - angle, false, paint);
    }

    public void start(int second ) {
        // Cancelling first stops two animators from writing angle at once when start is called
        // again.
        end();

        PropertyValuesHolder propertyAngle = PropertyValuesHolder.ofFloat("angle", 0.0f, 360.f);
        anim = ValueAnimator.ofPropertyValuesHolder(propertyAngle).setDuration(second * 1000 );
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue("angle");
                invalidate();
            }
        });
        anim.start();
    }



    public void end() {
        if(null != anim){
            // Cancelling leaves angle at its last animated value, so the ring stays drawn where it
            // stopped.
            anim.cancel();
            anim = null;
        }
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
