/*
 * Draws one straight dashed line, horizontal or vertical, set up from XML attributes. The
 * constructor reads orientation, dash length, gap, stroke width and color once. onMeasure then
 * fixes the view's size across the line to the stroke width. onDraw strokes a path along the
 * view's top or left edge, using a dash effect built from the length and gap.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.eldalin.onkioskqsr.R;

public class DashLineView extends View {

    /**
     * These are the values the orientation attribute is expected to hold; with any other value,
     * measuring is left unconstrained and nothing is drawn.
     */
    public static final int Horizontal = 0;
    public static final int Vertical = 1;
    private int oritation;
    private float dashLength;
    private float dashGap;
    private float dashStroke;
    private int dashColor;

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their index in the styleable array; length, gap and stroke
        // default to 0, and the color defaults to a fixed hex value when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashLineView, defStyleAttr, 0);
        oritation = ta.getInt(4, Horizontal);
        dashLength = ta.getDimension(2, 0);
        dashGap = ta.getDimension(1, 0);
        dashStroke = ta.getDimension(3, 0);
        dashColor = ta.getColor(0, Color.parseColor("#f1f1f1"));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (oritation == Horizontal) {
            // The parent's height is replaced by the stroke width truncated to whole pixels, so a
            // 2.5px stroke gives a 2px-tall view; the width still follows the parent's spec.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) dashStroke, MeasureSpec.EXACTLY));
        } else if (oritation == Vertical) {
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) dashStroke, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(dashColor);
        paint.setStrokeWidth(dashStroke);
        Path path = new Path();
        if (oritation == Horizontal) {
            path.moveTo(0, 0);
            path.lineTo(canvas.getWidth(), 0);
        } else if (oritation == Vertical) {
            path.moveTo(0, 0);
            path.lineTo(0, canvas.getHeight());
        }
        // Dashes of dashLength alternate with gaps of dashGap, and phase 0 makes the pattern start
        // at the path's origin.
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
        canvas.drawPath(path, paint);
    }

}
