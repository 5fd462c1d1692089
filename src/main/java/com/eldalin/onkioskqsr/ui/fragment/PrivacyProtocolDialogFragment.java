/*
 * Builds a titleless dialog on a transparent background from one layout that the user cannot
 * cancel. It fills the message and the box's visibility through overridable hooks, so a subclass
 * can change both without touching the view code. Each button closes the dialog first and then
 * calls onAgree or onUnAgree. By default those calls forward to the callback given to show; a
 * subclass may redirect them elsewhere.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;

/**
 * The first privacy dialog: a summary of the terms with a "do not show again" box. Agreeing
 * reports whether the box was ticked; a ticked agreement needs no detail dialog.
 */
public class PrivacyProtocolDialogFragment extends DialogFragment {

    /**
     * Only show sets this; when it is null the buttons just close the dialog.
     */
    private Callback callback;

    /**
     * Uses the class's canonical name as the fragment tag, so the open dialog can be found by that
     * tag in the fragment manager.
     */
    public static DialogFragment show(final FragmentManager manager, Callback callback) {
        PrivacyProtocolDialogFragment dialog = new PrivacyProtocolDialogFragment();
        dialog.callback = callback;
        dialog.show(manager, PrivacyProtocolDialogFragment.class.getCanonicalName());
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system, the dialog has lost its callback, so its buttons would tell no
        // one. It closes instead; the new screen starts the flow again with a new dialog.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart, once the dialog window exists: the window takes the full width and
            // only the height its content needs.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog gets its content view, which
        // happens after this method returns the inflated layout. The transparent background lets
        // the layout's own shape show instead of the default window frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_transparent)));
        return inflater.inflate(R.layout.dialog_fragment_privacy_protocol, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and taps outside do not close it, so the dialog ends only through one of
        // its two buttons.
        setCancelable(false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.privacy_protocol_title);
        ((TextView) view.findViewById(R.id.tv_message)).setText(messageResId());
        final CheckBox nextNoPrompt = (CheckBox) view.findViewById(R.id.cb_next_no_prompt);
        // GONE rather than INVISIBLE, so a hidden box leaves no empty gap in the layout.
        nextNoPrompt.setVisibility(offersNextNoPrompt() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes before the report, so a callback that opens a further dialog, such
                // as the detail one, does so once this one is already closing.
                dismiss();
                onAgree(nextNoPrompt.isChecked());
            }
        });
        view.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onUnAgree();
            }
        });
    }

    protected int messageResId() {
        return R.string.privacy_protocol_message;
    }

    protected boolean offersNextNoPrompt() {
        return true;
    }

    /**
     * The base hook passes the box state through; subclasses override it to report to a different
     * callback.
     */
    protected void onAgree(boolean isNextNoPrompt) {
        if (callback != null) {
            callback.onAgree(isNextNoPrompt);
        }
    }

    protected void onUnAgree() {
        if (callback != null) {
            callback.onUnAgree();
        }
    }

    public interface Callback {
        void onAgree(boolean isNextNoPrompt);

        void onUnAgree();
    }
}
