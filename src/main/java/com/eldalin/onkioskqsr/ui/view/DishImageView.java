/*
 * Image view that keeps a 4:3 landscape shape by deriving its width from the height it is given.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 菜品图片
 */
public class DishImageView extends RoundImageView {
    public DishImageView(Context context) {
        super(context);
    }

    public DishImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DishImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The parent's width spec is ignored entirely, so a 300px height forces an exact 400px
        // width.
        int width = (int) (height * 4f / 3f);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
