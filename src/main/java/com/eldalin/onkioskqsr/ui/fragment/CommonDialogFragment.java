/*
 * Shows a centred, non-cancelable confirm dialog built from string resource ids: a title, a
 * message, a right (positive) button, an optional left (negative) button and a hint that can be
 * hidden. The two show() overloads fill the fields and attach the Callback. onSaveInstanceState
 * stores the ids and isShow, and onCreate reads them back, but a restored instance dismisses
 * itself because its callback is gone. The right button reports onAgree and the left reports
 * onUnAgree, each then closing the dialog.
 */
package com.eldalin.onkioskqsr.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;

public class CommonDialogFragment extends DialogFragment {
    private Callback callback;
    private int      strMsgResId;
    private int      strTitleResId;
    private int      leftBtnResId;
    private int      rightBtnResId;

    /**
     * Defaults to true, so the hint stays visible unless the second overload passes false.
     */
    private boolean  isShow = true;

    /**
     * Overload with a left button; the title is shown and isShow keeps its default of true.
     */
    public static DialogFragment show(final FragmentManager manager, int strTitleResId, int strMsgResId, int leftBtnResId, int rightBtnResId, Callback callback) {
        CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setCallback(callback);
        dialog.strMsgResId = strMsgResId;
        dialog.strTitleResId = strTitleResId;
        dialog.leftBtnResId = leftBtnResId;
        dialog.rightBtnResId = rightBtnResId;
        dialog.show(manager, CommonDialogFragment.class.getCanonicalName());
        return dialog;
    }

    /**
     * Overload without a left button: leftBtnResId stays 0, which onViewCreated reads as hiding
     * the left button and leaving the title text as laid out.
     */
    public static DialogFragment show(final FragmentManager manager, int strTitleResId, int strMsgResId, int rightBtnResId, boolean isShow, Callback callback) {
        CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setCallback(callback);
        dialog.strMsgResId = strMsgResId;
        dialog.strTitleResId = strTitleResId;
        dialog.rightBtnResId = rightBtnResId;
        dialog.isShow = isShow;
        dialog.show(manager, CommonDialogFragment.class.getCanonicalName());
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Keys must match those written in onSaveInstanceState. A missing int reads as 0,
            // which hides the left button, and a missing isShow falls back to true.
            strMsgResId = savedInstanceState.getInt("strMsgResId");
            strTitleResId = savedInstanceState.getInt("strTitleResId");
            leftBtnResId = savedInstanceState.getInt("leftBtnResId");
            rightBtnResId = savedInstanceState.getInt("rightBtnResId");
            isShow = savedInstanceState.getBoolean("isShow", true);
            // The callback is not restored, so the buttons would tell no one. The restored dialog
            // closes instead (its view may still be built first, hence the ids); the screen asks
            // again when it needs to.
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the keys onCreate reads back.
        outState.putInt("strMsgResId", strMsgResId);
        outState.putInt("strTitleResId", strTitleResId);
        outState.putInt("leftBtnResId", leftBtnResId);
        outState.putInt("rightBtnResId", rightBtnResId);
        outState.putBoolean("isShow", isShow);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (dm != null) {
                // The width is 80% of the screen, truncated: a display 1080 pixels wide gives 864.
                // MATCH_PARENT is kept only when no metrics are returned.
                width = (int) (dm.widthPixels * 0.8);
            }
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(
                            width,
                            WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_transparent)));
        return inflater.inflate(R.layout.dialog_fragment_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvMess = (TextView) view.findViewById(R.id.tv_msg);
        TextView btnRight = (TextView) view.findViewById(R.id.positive_button);
        TextView btnLeft = (TextView) view.findViewById(R.id.negative_button);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);

        // A left id of 0 both hides the left button and skips setting the title. The title
        // therefore comes from strTitleResId only when a left button is shown.
        if (leftBtnResId == 0) {
            btnLeft.setVisibility(View.GONE);
        } else {
            tvTitle.setText(strTitleResId);
        }

        if (leftBtnResId != 0) {
            btnLeft.setText(leftBtnResId);
        }
        tvMess.setText(strMsgResId);
        // The message and right button ids must be real resources, since setText(int) looks the id
        // up and a missing one throws Resources.NotFoundException.
        btnRight.setText(rightBtnResId);

        if (!isShow) {
            tvHint.setVisibility(View.GONE);
        }

        // The callback may be null on a restored instance, so each call is guarded; dismiss runs
        // either way.
        view.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAgree();
                }
                dismiss();
            }
        });
        // This listener is attached even when the left button is GONE; a hidden view receives no
        // taps.
        view.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onUnAgree();
                }

                dismiss();
            }
        });
    }

    private void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onAgree comes from the right button and onUnAgree from the left.
     */
    public interface Callback {
        void onAgree();

        void onUnAgree();
    }
}
