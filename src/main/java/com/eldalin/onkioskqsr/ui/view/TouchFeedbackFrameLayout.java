/*
 * FrameLayout that calls a single OnFeedbackListener for every touch event passing through
 * dispatchTouchEvent, before its children receive the event and without consuming it.
 * setOnFeedbackListener replaces any earlier listener, and passing null turns the callback off.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 当有触摸时，回调OnFeedbackListener.onFeedback()
 */
public class TouchFeedbackFrameLayout extends FrameLayout {

    private OnFeedbackListener listener;

    public TouchFeedbackFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchFeedbackFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFeedbackFrameLayout(Context context) {
        super(context);
    }

    public void setOnFeedbackListener(OnFeedbackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != listener) {
            // This runs once per MotionEvent, so a single tap calls it at least for the down and
            // the up, plus once for each move in between.
            listener.onFeedback();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnFeedbackListener {
        void onFeedback();
    }

}
