/*
 * Shows a full-width, non-cancelable agreement dialog whose message is HTML from a string
 * resource. show() creates it and keeps the Callback in a field. Links in the message become
 * recoloured clickable spans that report onAgree(false, url) and leave the dialog open. The
 * positive button reports onAgree(true, null) and the negative button reports onUnAgree; each then
 * dismisses. An instance restored by the system has no callback, so it dismisses itself in
 * onCreate.
 */
package com.eldalin.onkioskqsr.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;

public class AlipayFaceProtocolDialogFragment extends DialogFragment {

    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
    private Callback               callback;

    /**
     * The callback lives only in a field. An instance recreated by the system has none, so it
     * closes at once (see onCreate).
     */
    public static DialogFragment show(final FragmentManager manager, Callback callback) {
        AlipayFaceProtocolDialogFragment dialog = new AlipayFaceProtocolDialogFragment();
        dialog.setCallback(callback);
        // The fragment is tagged with the class's canonical name, so a lookup by that tag in the
        // manager finds it.
        dialog.show(manager, AlipayFaceProtocolDialogFragment.class.getCanonicalName());
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system without its callback, its buttons would tell no one.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs in onStart, once the dialog and its window exist, to stretch the window to full
            // width with a height that wraps the content.
            dialog.getWindow().setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be removed before the content view is attached, which happens
        // after onCreateView returns. The transparent background lets the layout draw its own
        // frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_transparent)));
        return inflater.inflate(R.layout.dialog_fragment_privacy_protocol, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches do not close the dialog, so only the two buttons end
        // it.
        setCancelable(false);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        // Html.fromHtml turns each anchor in the resource into a URLSpan. The spans are then
        // collected from the TextView's copy, using offsets from source; both hold the same
        // characters, so the positions line up.
        Spanned source = Html.fromHtml(getString(R.string.dialog_message_alipay_face_protocol));
        tvMessage.setText(source);
        CharSequence html = tvMessage.getText();
        URLSpan[] spans = ((Spanned) html).getSpans(0, source.length(), URLSpan.class);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        // clearSpans removes every span, styling included, so only the ClickableSpans added below
        // remain. Without it, the original URLSpans would still open their links when tapped.
        builder.clearSpans();
        for (final URLSpan urlSpan : spans) {
            // Each link's URL goes to the callback instead of being opened, and the dialog stays
            // up.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (callback != null) {
                        callback.onAgree(false, urlSpan.getURL());
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Links get a fixed blue colour and no underline.
                    ds.setColor(Color.parseColor("#ff427df7"));
                    ds.setUnderlineText(false);
                }
            }, source.getSpanStart(urlSpan), source.getSpanEnd(urlSpan), 33);
        }
        tvMessage.setText(builder);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it onClick
        // never fires.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a restored instance, which has no callback; dismiss runs
                // either way.
                if (callback != null) {
                    callback.onAgree(true, null);
                }
                dismiss();
            }
        });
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
     * fromBtn is true with a null url for the button, and false with that link's URL for a link
     * tap.
     */
    public interface Callback {
        void onAgree(boolean fromBtn, String url);

        void onUnAgree();
    }
}
