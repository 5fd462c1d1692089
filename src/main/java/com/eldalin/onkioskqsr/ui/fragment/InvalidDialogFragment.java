/*
 * Shows a centred, non-cancelable notice dialog with a title, a message and one positive button,
 * all from string resource ids. show() stores the ids both in fields and in the arguments bundle,
 * then attaches the Callback. onViewCreated prefers the arguments and falls back to the fields.
 * Tapping the button calls onAgree if a callback is set and closes the dialog. An instance
 * restored by the system dismisses itself in onCreate.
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

public class InvalidDialogFragment extends DialogFragment {
    private Callback callback;
    private int      strMsgResId;
    private int      strTitleResId;
    private int      rightBtnResId;

    /**
     * Argument keys written in show and read in onViewCreated.
     */
    private static final String ARG_MSG_RES_ID   = "arg_msg_res_id";
    private static final String ARG_TITLE_RES_ID = "arg_title_res_id";
    private static final String ARG_RIGHT_BTN_ID = "arg_right_btn_res_id";

    public static DialogFragment show(final FragmentManager manager, int strTitleResId, int strMsgResId, int rightBtnResId, Callback callback) {
        InvalidDialogFragment dialog = new InvalidDialogFragment();
        dialog.setCallback(callback);
        dialog.strMsgResId = strMsgResId;
        dialog.strTitleResId = strTitleResId;
        dialog.rightBtnResId = rightBtnResId;
        // The arguments are kept by the FragmentManager across recreation, unlike the fields, and
        // are set before show() attaches the fragment.
        Bundle args = new Bundle();
        args.putInt(ARG_MSG_RES_ID, strMsgResId);
        args.putInt(ARG_TITLE_RES_ID, strTitleResId);
        args.putInt(ARG_RIGHT_BTN_ID, rightBtnResId);
        dialog.setArguments(args);
        dialog.show(manager, InvalidDialogFragment.class.getCanonicalName());
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system, the dialog has lost its callback, so its button would tell no
        // one. It closes instead; the screen asks again when it needs to.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (dm != null) {
                // The width is 80% of the screen, truncated: a display 720 pixels wide gives 576.
                // MATCH_PARENT remains only when no metrics are returned.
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
        // The title feature has to be removed before the content view is attached after
        // onCreateView. The transparent background lets the layout draw its own frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_transparent)));
        return inflater.inflate(R.layout.dialog_invalid_fragment_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches do not close the dialog, so only its button does.
        setCancelable(false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

        TextView tvMess = (TextView) view.findViewById(R.id.tv_msg);
        TextView btnRight = (TextView) view.findViewById(R.id.positive_button);

        Bundle args = getArguments();
        if (args != null) {
            // Each getInt falls back to the current field, so a key missing from the arguments
            // keeps the id set in show.
            strMsgResId = args.getInt(ARG_MSG_RES_ID, strMsgResId);
            strTitleResId = args.getInt(ARG_TITLE_RES_ID, strTitleResId);
            rightBtnResId = args.getInt(ARG_RIGHT_BTN_ID, rightBtnResId);
        }

        // All three ids must be real resources, since setText(int) looks each one up.
        tvMess.setText(strMsgResId);
        btnRight.setText(rightBtnResId);

        tvTitle.setText(strTitleResId);
        // The callback is null-checked because a restored instance has none; dismiss runs in
        // either case.
        view.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAgree();
                }
                dismiss();
            }
        });
    }

    private void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onAgree();

        void onUnAgree();
    }
}
