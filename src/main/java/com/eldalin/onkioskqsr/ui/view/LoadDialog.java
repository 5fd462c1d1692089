/*
 * Full-screen loading dialog with a settable message line whose logo spins around the Y axis only
 * while the dialog is started.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.util.Utils;

public class LoadDialog extends Dialog {
    private TextView mLoadTextView;

    private ObjectAnimator objectAnimator;


    public LoadDialog(Context context) {
        super(context,R.style.mainDialogTheme);
        Utils.setWindowArrtibutes(getWindow());

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(view);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView logoView = (ImageView) view.findViewById(R.id.fiv_logo);

        mLoadTextView = (TextView) view.findViewById(R.id.tvLoadText);
        // Rotates from 360 to 0 degrees every 2000 ms and repeats forever with RESTART. The jump
        // back to 360 looks the same as 0, so the spin appears continuous.
        objectAnimator = ObjectAnimator.ofFloat(logoView, "rotationY", 360f, 0f);
        objectAnimator.setDuration(2000).setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    public void setText(int resId) {
        mLoadTextView.setText(resId);
    }

    public void setText(String text) {
        // A null or empty string keeps the previous message; setText(int) has no such check.
        if(!TextUtils.isEmpty(text)){
            mLoadTextView.setText(text);
        }
    }

    @Override
    protected void onStart() {
        // Starting here and ending in onStop keeps the animator from running while the dialog is
        // not shown.
        objectAnimator.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        objectAnimator.end();
        super.onStop();
    }
}
