/*
 * An ImageView that stays square by measuring with its height constraint in place of its width
 * constraint.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p>类描述：</p>
 * <p>正方形的ImageView</p>
 */

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are the height spec, so ImageView sizes both dimensions from the same
        // constraint and the width offered by the layout is ignored.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
