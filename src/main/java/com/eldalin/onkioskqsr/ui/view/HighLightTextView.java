/*
 * Text view that can color one character range of its current text with a settable highlight
 * color.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 部分文字高亮
 */
public class HighLightTextView extends TextView {

    /**
     * Stays 0, a fully transparent color, until setHighLightColor is called.
     */
    private int highLightColor;

    public HighLightTextView(Context context) {
        super(context);
    }

    public HighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }

    public void highLight(int start, int end) {
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        // Out-of-range bounds are clamped, so highLight(-2, 3) on "Burger" colors "Bur"; an empty
        // or inverted range does nothing.
        start = start < 0 ? 0 : start;
        end = end > getText().length() ? getText().length() : end;
        if (start >= end) {
            return;
        }
        // Copying from getText keeps spans already present, so repeated calls add highlights,
        // while a later plain setText removes them all.
        SpannableString spannableString = new SpannableString(getText());
        spannableString.setSpan(new ForegroundColorSpan(highLightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }
}
