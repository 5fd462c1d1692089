/*
 * Connects a scanning activity to two event sources. One is a broadcast of timeout progress that
 * can open a countdown dialog. The other is a handler message that tells the listener a scan has
 * completed. The constructor registers the receiver, but only when a timeout view is given, and
 * builds the handler. Callers post through the two send methods. onDestory must run during
 * activity teardown: it stops the view, unregisters the receiver and drops pending messages, and
 * after it the send methods do nothing.
 */
package com.eldalin.onkioskqsr.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.eldalin.onkioskqsr.common.CountdownTimerDialogManager;
import com.eldalin.onkioskqsr.common.PollingTradeStatusManager;
import com.eldalin.onkioskqsr.ui.view.TimeOutRelativeLayout;

import java.lang.ref.WeakReference;

public class ScanHelper {

    private Activity mActivity;
    /**
     * Every send and removeMessages call uses this code, and the handler ignores any other what
     * value.
     */
    private static final int GET_BARCODE_CONENT = 4626;
    private TimeOutRelativeLayout mTimeOutView;
    private CountdownTimerDialogManager.CountdownTimerListener mCountdownTimerListener;
    private ScanCodeHandler mHandler;
    private BroadcastReceiver timeoutReceiver;

    public ScanHelper(Activity activity, TimeOutRelativeLayout timeOutView, ScanCodeListener listener,
                      CountdownTimerDialogManager.CountdownTimerListener countdownTimerListener) {

        this.mActivity = activity;
        this.mTimeOutView = timeOutView;
        this.mCountdownTimerListener = countdownTimerListener;

        // Without a timeout view no receiver exists, so the dialog never appears and onDestory has
        // nothing to unregister.
        if (timeOutView != null) {
            timeoutReceiver = new TimeoutReceiver();
            mActivity.registerReceiver(timeoutReceiver, new IntentFilter("com.eldalin.onkioskqsr.time.out"));
        }

        mHandler = new ScanCodeHandler(activity, listener);


    }

    private class TimeoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without the extra are ignored, and a present extra is read as a long that
            // defaults to 0.
            if (intent != null && intent.hasExtra("key_time_second")) {
                long time = intent.getLongExtra("key_time_second", 0);

                if (mActivity.isFinishing()) return;

                // Show the countdown dialog once the timeout reaches this point
                if (time == 450000L) {


                    // Hands over this helper's handler so the dialog shares its message queue.
                    CountdownTimerDialogManager.showCountDownDialog(mActivity, mTimeOutView, getHander(),
                            mCountdownTimerListener);
                }


            }
        }
    }


    /**
     * Sets RESULT_OK only when isPaySuccess is true, otherwise RESULT_CANCELED, and finishes right
     * after.
     */
    public void back(boolean isPaySuccess) {

        PollingTradeStatusManager.getInstance().clear();

        mActivity.setResult(isPaySuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        mActivity.finish();
    }

    public Handler getHander() {

        return mHandler;
    }

    /**
     * Each field is set to null after release, so a second call does nothing and later sends are
     * skipped.
     */
    public void onDestory() {

        if (mTimeOutView != null) {
            mTimeOutView.onDestory();
            mTimeOutView = null;
        }
        if (timeoutReceiver != null) {
            mActivity.unregisterReceiver(timeoutReceiver);
            timeoutReceiver = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }


    public interface ScanCodeListener {
        void onScanCodeComplete();
    }

    /**
     * Static, holding the activity weakly, so queued delayed messages do not keep it alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class ScanCodeHandler extends Handler {

        private ScanCodeListener mScanCodeListener;

        WeakReference<Activity> mWeakReference;


        public ScanCodeHandler(Activity activity, ScanCodeListener scanCodeListener) {
            mWeakReference = new WeakReference<>(activity);
            this.mScanCodeListener = scanCodeListener;

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Activity activity = mWeakReference.get();

            if (activity == null) return;

            switch (msg.what) {
                // Removing pending messages of this code after the callback collapses queued
                // sends: with a 3000 ms delayed send queued, an immediate send fires once and
                // cancels the delayed one.
                case GET_BARCODE_CONENT:
                    if (mScanCodeListener != null)
                        mScanCodeListener.onScanCodeComplete();
                    removeMessages(GET_BARCODE_CONENT);
                    break;

                default:
                    break;
            }
        }
    }


    public void sendEmptyMessage() {

        if (mHandler != null)
            mHandler.sendEmptyMessage(GET_BARCODE_CONENT);
    }

    public void sendEmptyMessageDelayed(long delayMillis) {

        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(GET_BARCODE_CONENT, delayMillis);
    }


}
