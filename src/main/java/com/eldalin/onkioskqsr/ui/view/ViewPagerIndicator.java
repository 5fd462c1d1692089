/*
 * Draws a pill-shaped page indicator for a ViewPager, made of a light grey rounded bar across the
 * padded area and a darker thumb one third of the bar's width, placed by the selected page.
 * setViewPager reads the page count and current index once and registers a listener that updates
 * the index on page selection. Each update re-requests layout, because onMeasure is where both
 * rectangles are computed, and onDraw only paints them. Until setViewPager is called on a pager
 * that has an adapter, the fields stay null and nothing is drawn.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {

    private Item item;
    private Item background;
    /**
     * Fraction of the bar's width taken by the thumb; the thumb slides across the remaining two
     * thirds.
     */
    private static float scaleItem2Backrgound = (float) 1 / 3;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(final ViewPager vp) {
        PagerAdapter pa = vp.getAdapter();
        // Without an adapter, the method returns before creating the items, so the adapter must be
        // set before this call.
        if (null == pa) {
            return;
        }

        item = new Item();
        background = new Item();

        item.setSelectIndex(vp.getCurrentItem());
        // The count is read only here; later changes to the adapter's count do not move or resize
        // the thumb.
        item.setCount(pa.getCount());

        // Setting the same layout params requests a new layout, which runs onMeasure and
        // recomputes the thumb position.
        this.setLayoutParams(this.getLayoutParams());
        this.invalidate();

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                item.setSelectIndex(pos);
                ViewPagerIndicator.this.setLayoutParams(ViewPagerIndicator.this.getLayoutParams());
                ViewPagerIndicator.this.invalidate();
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null != item && null != background) {
            // Sizes come straight from the spec sizes minus padding, not from a resolved
            // measurement.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

            //计算背景矩形
            RectF rectf = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + widthSize, getPaddingTop() + heightSize);
            background.setRect(rectf);
            background.setColor(Color.parseColor("#e8e8e8"));

            //计算游标矩形
            float itemGap = widthSize * (1 - scaleItem2Backrgound) / Math.max(1, item.getCount() - 1);
            float itemLeft = getPaddingLeft() + itemGap * item.getSelectIndex();
            float itemTop = getPaddingTop();
            RectF rect = new RectF(itemLeft, itemTop, itemLeft + widthSize * scaleItem2Backrgound, itemTop + heightSize);
            item.setRect(rect);
            item.setColor(Color.parseColor("#c3c3c3"));

            // Redraws so the newly computed rectangles appear even when the measured size did not
            // change.
            this.invalidate();
        }

        // The rectangles are computed from the incoming specs, and the measured size itself is
        // left to the default rules.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != background && null != item) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            // The background is painted first so the thumb is drawn over it.
            background.draw(canvas, paint);
            item.draw(canvas, paint);
        }
    }

    public class Item {
        private RectF rect;
        private int color;
        private int selectIndex;
        private int count;

        public Item() {
        }

        public RectF getRect() {
            return rect;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void draw(Canvas canvas, Paint paint) {
            paint.setColor(color);
            // A corner radius of half the height gives fully rounded ends.
            canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
        }

    }

}
