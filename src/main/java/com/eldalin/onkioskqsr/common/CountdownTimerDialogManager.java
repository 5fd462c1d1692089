/*
 * Builds a dialog that counts down from 15 once per second, updates a progress view and a seconds
 * label, and calls the listener once the count drops below zero. The remaining count is kept in
 * the inflated view's tag, and the tick runnable reposts itself on the handler until the count
 * ends. Cancelling, dismissing or tapping the dialog ends the progress view and removes everything
 * pending on the handler. It then signals user activity, either through the supplied
 * TimeOutRelativeLayout or, in the deprecated overload, by broadcasting ACTION_ON_SIMULATE_TOUCH.
 * The dialog is shown only when the context is an Activity that is not finishing.
 */
package com.eldalin.onkioskqsr.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.ui.view.TimeOutRelativeLayout;
import com.eldalin.onkioskqsr.ui.view.TimeoutProgressView;
import com.eldalin.onkioskqsr.util.LogUtil;
import com.eldalin.onkioskqsr.util.Utils;

public class CountdownTimerDialogManager {

    private static final String TAG = CountdownTimerDialogManager.class.getSimpleName();

    /**
     * The handler belongs to the caller, and closing the dialog calls
     * removeCallbacksAndMessages(null) on it, which clears every pending callback and message it
     * holds, not only this countdown.
     */
    public static Dialog showCountDownDialog(final Context context, final TimeOutRelativeLayout rootView,
                                             final Handler handler, final CountdownTimerListener listener) {
        final View customView = LayoutInflater.from(context).inflate(R.layout.dialog_no_button, null);
        final Dialog dialog = new Dialog(context, R.style.mainDialogTheme);
        Utils.setWindowArrtibutes(dialog.getWindow());
        dialog.setContentView(customView);
        final TimeoutProgressView progressView = (TimeoutProgressView) customView.findViewById(R.id.progressView);
        final TextView secondView = (TextView) customView.findViewById(R.id.secondView);
        // The remaining count is kept in customView's tag, starting at 15; the runnable reads and
        // rewrites it on each tick, so nothing else should set that view's tag.
        progressView.start(15 + 1);
        //计数器
        customView.setTag(15);
        //计数器类
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Trace: the tag starts at 15, so ticks 1 to 15 show 14 down to 0, and the
                    // 16th tick, about 16 seconds in, reaches -1, calls the listener and does not
                    // repost, which ends the loop.
                    int second = (int) customView.getTag();
                    --second;
                    customView.setTag(second);
                    if (second < 0) {
                        if (listener != null) {
                            listener.onFinishWhenCountDown(dialog);
                        }
                    } else {
                        secondView.setText(String.format(context.getString(R.string.timeout_tip3), second));
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } else {
            LogUtil.d(TAG, "显示计时器时,hander为空");
            // With no handler, nothing could drive or stop the countdown, so the dialog is
            // returned unshown and without listeners.
            return dialog;
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressView.end();
                // Without this the pending tick would keep updating a closed dialog and would
                // later call the listener anyway.
                handler.removeCallbacksAndMessages(null);
                if (rootView != null) {
                    rootView.onSimulateTouch();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                progressView.end();
                handler.removeCallbacksAndMessages(null);
                if (rootView != null) {
                    rootView.onSimulateTouch();
                }
            }
        });
        // A tap anywhere in the content cancels the dialog; on Android cancel also leads to
        // dismiss, so both listeners run their cleanup.
        customView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // A non-Activity context, or an Activity that is finishing, gets the dialog back without
        // it being shown.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;

    }

    /**
     * Creates its own Handler on the calling thread's Looper, so it must be called on a thread
     * that has one, normally the main thread.
     */
    @Deprecated
    public static Dialog showCountDownDialog(final Context context, final CountdownTimerListener listener) {
        final View customView = LayoutInflater.from(context).inflate(R.layout.dialog_no_button, null);
        final Dialog dialog = new Dialog(context, R.style.mainDialogTheme);
        Utils.setWindowArrtibutes(dialog.getWindow());
        dialog.setContentView(customView);
        final TimeoutProgressView progressView = (TimeoutProgressView) customView.findViewById(R.id.progressView);
        final TextView secondView = (TextView) customView.findViewById(R.id.secondView);
        progressView.start(15 + 1);
        //计数器
        customView.setTag(15);
        //计数器类
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int second = (int) customView.getTag();
                --second;
                customView.setTag(second);
                if (second < 0) {
                    if (listener != null) {
                        listener.onFinishWhenCountDown(dialog);
                    }
                } else {
                    secondView.setText(String.format(context.getString(R.string.timeout_tip3), second));
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressView.end();
                handler.removeCallbacksAndMessages(null);
                if (context != null) {
                    // Signals user activity app-wide by broadcast, since this overload has no
                    // layout to notify directly.
                    context.sendBroadcast(new Intent(GlobalConstants.ACTION_ON_SIMULATE_TOUCH));
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                progressView.end();
                handler.removeCallbacksAndMessages(null);
                if (context != null) {
                    context.sendBroadcast(new Intent(GlobalConstants.ACTION_ON_SIMULATE_TOUCH));
                }
            }
        });
        customView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;

    }

    /**
     * Called at most once per dialog, on the tick after 0 is shown; it receives the dialog so it
     * can close it.
     */
    public interface CountdownTimerListener {

        void onFinishWhenCountDown(Dialog dialog);
    }
}
