/*
 * Shows a full-width, titleless dialog whose web view loads the URL given to show. The URL travels
 * in the fragment arguments, not in a field, so a fragment the system recreates still has it.
 * Unlike the privacy dialogs, this one stays cancelable and takes no callback; it reports nothing
 * back.
 */
package com.eldalin.onkioskqsr.ui.fragment;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldalin.onkioskqsr.R;

/**
 * Shows a protocol page from its URL in a web view, closed by its close icon.
 */
public class ProtocolWebDetailDialogFragment extends DialogFragment {

    private static final String KEY_URL = "url";

    /**
     * The caller supplies the tag, so several pages opened this way can be told apart in the
     * fragment manager.
     */
    public static DialogFragment show(final FragmentManager manager, String url, String tag) {
        ProtocolWebDetailDialogFragment dialog = new ProtocolWebDetailDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        dialog.setArguments(args);
        dialog.show(manager, tag);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same window setup as the privacy dialogs: the feature request must come before the view
        // is set, and the transparent background leaves the layout to draw its own frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_transparent)));
        return inflater.inflate(R.layout.dialog_fragment_protocol_web, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        // A plain WebViewClient keeps links that are followed inside this view instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // With no arguments or no URL, nothing loads and the dialog opens with an empty web view.
        if (getArguments() != null && getArguments().getString(KEY_URL) != null) {
            webView.loadUrl(getArguments().getString(KEY_URL));
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
