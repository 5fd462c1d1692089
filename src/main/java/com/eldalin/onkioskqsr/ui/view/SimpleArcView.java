/*
 * Fills a white circular cap whose top touches the middle of the view's top edge. When the width
 * is more than twice the height, its arc passes through both bottom corners, and the top corners
 * outside the arc stay unpainted. onDraw derives the radius and sweep angle from the canvas size
 * on every draw.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>类描述：</p>
 * <p>下边缘的大圆弧（下凹）</p>
 */

public class SimpleArcView extends View {
    private Paint mPaint;
    private RectF mRectF;
    private float arcHeight;

    public void setArcHeight(float arcHeight) {
        this.arcHeight = arcHeight;
        invalidate();
    }

    public SimpleArcView(Context context) {
        super(context);
        init();
    }

    public SimpleArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        arcHeight = 0f;
        mRectF = new RectF();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        // This is the radius of the circle through the top-center point and both bottom corners.
        // For w=400 and h=50 it gives 25+400=425.
        float radius = height / 2f + width * width / height / 8f; // 圆弧经过视图底边两端
        // The circle's top is at y=0, since the expression reduces to zero.
        float top = height - height;
        mRectF.set(width / 2f - radius, top, width / 2f + radius, radius * 2 + top);
        // The half-sweep equals asin(w/2/r), about 28 degrees for the example above. The extra 5
        // degrees carry the arc past the bottom corners, so the chord falls below the view and the
        // fill reaches the bottom edge.
        double angle = Math.asin(width / 2f / radius) * 180 / Math.PI + 5;
        // With FILL and useCenter false, the region between the arc and its chord is filled,
        // centered on 270 degrees, which is the top of the circle.
        canvas.drawArc(mRectF, 270f - (float)angle, (float)angle * 2, false, mPaint);
    }
}
