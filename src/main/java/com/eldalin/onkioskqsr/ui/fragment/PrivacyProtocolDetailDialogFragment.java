/*
 * Reuses the parent dialog's layout, lifecycle and button handling, overriding only its hooks. The
 * hooks show the detail text, hide the do-not-show-again box, and send agree and disagree to this
 * class's own callback. That callback's onAgree takes no argument.
 */
package com.eldalin.onkioskqsr.ui.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.eldalin.onkioskqsr.R;

/**
 * The full privacy terms, with agree and disagree buttons that report through the callback.
 */
public class PrivacyProtocolDetailDialogFragment extends PrivacyProtocolDialogFragment {

    /**
     * A separate field from the parent's private callback, which stays null in this class. Only
     * show sets it, so an instance created any other way reports to no one.
     */
    private Callback callback;

    public static DialogFragment show(final FragmentManager manager, Callback callback) {
        PrivacyProtocolDetailDialogFragment dialog = new PrivacyProtocolDetailDialogFragment();
        dialog.callback = callback;
        dialog.show(manager, PrivacyProtocolDetailDialogFragment.class.getCanonicalName());
        return dialog;
    }

    @Override
    protected int messageResId() {
        return R.string.privacy_protocol_detail;
    }

    @Override
    protected boolean offersNextNoPrompt() {
        return false;
    }

    @Override
    protected void onAgree(boolean isNextNoPrompt) {
        if (callback != null) {
            callback.onAgree();
        }
    }

    @Override
    protected void onUnAgree() {
        if (callback != null) {
            callback.onUnAgree();
        }
    }

    public interface Callback {
        void onAgree();

        void onUnAgree();
    }
}
