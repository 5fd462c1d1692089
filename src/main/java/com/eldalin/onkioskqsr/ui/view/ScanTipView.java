/*
 * Draws a dark banner: a full-width bar with a circle at eight-ninths of the width whose upper
 * half rises above the bar. The circle holds a white text line, and a white downward triangle sits
 * in the bar under it. onMeasure reads every size and the text from resources and fixes the view
 * height. onDraw depends on those fields, so it must run after a measure pass.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.eldalin.onkioskqsr.R;

/**
 * <p>类描述：</p>
 * <p>自定义的参照view ，最下面请扫码付款的布局</p>
 */

public class ScanTipView extends View {

    private int barHeight; // 请扫描条形码的高度
    private int circleX; // 圆点的偏移量
    private int radius; // 圆点的半径
    private int triangleWidth; // 三角形的宽度
    private int triangleHeight; // 三角形的高度
    private int width;
    private int height;
    private float textSize;
    private String text;

    public ScanTipView(Context context) {
        super(context);
    }

    public ScanTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        Resources r = this.getResources();
        barHeight = (int) r.getDimension(R.dimen.px120);
        radius = (int)r.getDimension(R.dimen.px110);
        triangleWidth = (int)r.getDimension(R.dimen.px80);
        triangleHeight = (int)r.getDimension(R.dimen.px50);
        // For example, a 900px width puts the circle center at x=800.
        circleX = (int) (width * 8f / 9f); // 9分的位置
        // The circle is centered at y=radius, so its lower half lies over the bar and only the top
        // half sticks out above it.
        height = barHeight+radius;
        text = r.getString(R.string.scan_below);
        textSize = r.getDimension(R.dimen.px37s);
        // The height is forced to an exact value whatever the parent asks for. The width follows
        // the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 朝上的圆
        paint.setColor(Color.parseColor("#0E1A27"));
        canvas.drawCircle(circleX, radius, radius, paint);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setTextSize(textSize);
        paint.getFontMetrics();
        // The text is centered on circleX with its baseline 5px above the bar top, so it sits in
        // the visible upper half of the circle.
        canvas.drawText(text, circleX -paint.measureText(text)/2, radius-5,paint);

        // 请扫描条行码矩形
        paint.setColor(Color.parseColor("#0E1A27"));
        // The bar is drawn after the circle and covers the circle's lower half.
        canvas.drawRect(0, radius,width, height, paint);

        // 画三角形
        paint.setColor(Color.parseColor("#ffffff"));
        Path path = new Path();
        // The triangle is vertically centered in the bar. With bar=120 and triangleHeight=50, the
        // top edge sits at radius+35 and the apex at radius+85.
        path.moveTo(circleX - triangleWidth / 2, radius + (barHeight - triangleHeight) / 2); // 此点为多边形的起点
        path.lineTo(circleX + triangleWidth / 2, radius + (barHeight - triangleHeight) / 2);
        path.lineTo(circleX, height - (barHeight - triangleHeight) / 2);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paint);
    }
}
