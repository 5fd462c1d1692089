/*
 * Modal dialog with a title, one text field and a confirm button. Its texts and listener are
 * stored by setters and applied to the inflated layout in onCreate, so they must be set before the
 * dialog is first shown. Confirming dismisses the dialog and passes the typed text to the
 * listener. While simulated touch is enabled, each touch feedback from the root layout and each
 * text change sends the same broadcast.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.util.Utils;

/**
 * 输入框弹窗
 */
public class EditTextDialog extends Dialog {

    private CharSequence title;
    private CharSequence content;
    private CharSequence contentHint;

    private CharSequence confirmButtonText;

    private OnInputConfirmListener listener;

    /**
     * This flag is read when each event happens, not at creation, so toggling it while the dialog
     * is shown affects the next touch or keystroke.
     */
    private boolean isSimulateTouchable;

    public EditTextDialog(Context context) {
        super(context, R.style.mainDialogTheme);
        Utils.setWindowArrtibutes(getWindow());
        // Back presses and outside taps cannot close the dialog; within this class, only the close
        // button and confirm dismiss it.
        setCancelable(false);
    }

    public interface OnInputConfirmListener {
        void onInputConfirm(String text);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stores the title for onCreate and does not call super, so the window title itself
        // is left unchanged.
        this.title = title;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setContentHint(CharSequence contentHint) {
        this.contentHint = contentHint;
    }

    public void setConfirmButton(CharSequence text, OnInputConfirmListener listener) {
        this.confirmButtonText = text;
        this.listener = listener;
    }

    /**
     * 设置TouchFeedbackFrameLayout是否可以模拟touch事件
     */
    public void setSimulateTouchable(boolean simulateTouchable) {
        isSimulateTouchable = simulateTouchable;
    }

    private void initTimeout(TouchFeedbackFrameLayout dialogTouchFeedbackFrameLayout) {
        dialogTouchFeedbackFrameLayout.setOnFeedbackListener(new TouchFeedbackFrameLayout.OnFeedbackListener() {
            @Override
            public void onFeedback() {
                if (isSimulateTouchable) {
                    getContext().sendBroadcast(new Intent("action_on_simulate_touch"));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_text, null);
        setContentView(view);
        // The root of dialog_edit_text must be a TouchFeedbackFrameLayout, otherwise this cast
        // throws.
        TouchFeedbackFrameLayout dialogTouchFeedbackFrameLayout = (TouchFeedbackFrameLayout) view;
        initTimeout(dialogTouchFeedbackFrameLayout);

        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);

        final EditText inputView = ((EditText) view.findViewById(R.id.dialog_content));
        // The watcher is attached before the initial setText, so preset content itself triggers
        // one broadcast when simulated touch is on.
        addTextChangedListener(inputView);
        inputView.setHint(contentHint);
        inputView.setText(content);
        // Places the cursor after any preset text; this is skipped for null or empty content.
        if (!TextUtils.isEmpty(content)) {
            inputView.setSelection(content.length());
        }

        final TextView confirmView = ((TextView) view.findViewById(R.id.dialog_confirm));
        confirmView.setText(confirmButtonText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, and the text is read at tap time; with no listener,
                // the tap only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onInputConfirm(inputView.getText().toString());
                }
            }
        });
    }

    private void addTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change to the field, so typing sends one broadcast per edit.
                if (isSimulateTouchable) {
                    getContext().sendBroadcast(new Intent("action_on_simulate_touch"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
