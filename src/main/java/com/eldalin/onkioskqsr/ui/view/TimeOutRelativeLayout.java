/*
 * Wraps a RelativeLayout so that each touch dispatched through it resets an idle clock kept by the
 * nested TimeOutCheck and also notifies every listener added with addOnTouchListener.
 * onSimulateTouch resets the same clock without a real touch. TimeOutCheck runs a Timer that wakes
 * every 10 seconds, measures the time since the last reset, and broadcasts ACTION_TIME_OUT with
 * the crossed threshold in KEY_TIME_SECOND. Each constructor calls onCreate, which first tears
 * down any existing checker through onDestory and then starts a fresh one. onDestory cancels the
 * timer, which otherwise keeps running.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 封装一些其他业务操作的RelativeLayout
 */
public class TimeOutRelativeLayout extends RelativeLayout implements SimulateTouchable {

    /**
     * Called in the order they were added on every dispatched touch; nothing in this class removes
     * them.
     */
    private List<OnTouchListener> listeners = new ArrayList<>();
    /**
     * Null after onDestory, so from then on touches reach only the listeners and no timeout
     * broadcasts are sent.
     */
    private TimeOutCheck timeOutCheck;

    public TimeOutRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate();
    }

    public TimeOutRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public TimeOutRelativeLayout(Context context) {
        super(context);
        onCreate();
    }

    /**
     * 添加OnTouchListener，在触摸动作发生的时候被回调
     */
    public void addOnTouchListener(OnTouchListener listener) {
        // A null listener is ignored, but the same listener added twice is stored and called
        // twice.
        if (null != listener) {
            listeners.add(listener);
        }
    }

    /**
     * 当触摸发生，便通知OnTouchListener
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The clock is reset for every action (down, move and up) before the listeners and the
        // children see the event.
        if (null != timeOutCheck) {
            timeOutCheck.onTouch();
        }
        for (OnTouchListener listener : listeners) {
            listener.onTouch();
        }
        // The event is always handed on to the normal dispatch, so watching touches never consumes
        // them.
        return super.dispatchTouchEvent(ev);
    }

    public void onCreate() {
        // Tearing down first means a second call to onCreate does not leave the earlier Timer
        // running alongside the new one.
        onDestory();
        timeOutCheck = new TimeOutCheck(getContext());
    }

    public void onDestory() {
        if (null != timeOutCheck) {
            timeOutCheck.onDestory();
            timeOutCheck = null;
        }
    }

    public interface OnTouchListener {
        public void onTouch();
    }

    @Override
    public void onSimulateTouch() {
        // Unlike a real touch, this resets the clock but does not notify the added listeners.
        if (null != timeOutCheck) {
            timeOutCheck.onTouch();
        }
    }

    /**
     * 用于检测界面发生超时
     */
    public static class TimeOutCheck {
        public static final String ACTION_TIME_OUT = "com.eldalin.onkioskqsr.time.out";
        public static final String KEY_TIME_SECOND = "key_time_second";
        /**
         * The values are in milliseconds: 15 * 1000 * 10 = 150000, 30 * 1000 * 10 = 300000, 45 *
         * 1000 * 10 = 450000, and second10 = 10000.
         */
        public static final long second150 = 15 * 1000 * 10;
        public static final long second300 = 30 * 1000 * 10;
        public static final long second450 = 45 * 1000 * 10;
        private static final long second10 = 1000 * 10;
        private Context context;
        private Timer timer;
        /**
         * Written by the UI thread in onTouch and read by the Timer thread in run, so volatile
         * makes each new reset visible to the task.
         */
        private volatile long current;

        public TimeOutCheck(Context context) {
            this.context = context;
            startTimer();
        }

        private void startTimer() {
            Log.i(TimeOutCheck.class.getSimpleName(), "startTimer");
            // The idle clock starts when the checker is built, so the first timeout counts from
            // construction if no touch comes.
            current = System.currentTimeMillis();

            timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {

                    // For example, 305000 ms after the last reset, diff falls only in the
                    // 300000..310000 window, so 300000 is broadcast; at 200000 ms no window
                    // matches and nothing is sent.
                    long diff = System.currentTimeMillis() - current;
                    Intent intent = new Intent(ACTION_TIME_OUT);
                    // Each threshold gets a window of second10 after it, e.g. 300000..310000 for
                    // second300. The task runs every 10000 ms, so each threshold is usually
                    // reported once per idle period. The extra carries the threshold in
                    // milliseconds, e.g. 450000.
                    if (diff - second450 >= 0 && diff - second450 <= second10) {
                        intent.putExtra(KEY_TIME_SECOND, second450);
                        context.sendBroadcast(intent);
                    } else if (diff - second300 >= 0 && diff - second300 <= second10) {
                        intent.putExtra(KEY_TIME_SECOND, second300);
                        context.sendBroadcast(intent);
                    } else if (diff - second150 >= 0 && diff - second150 <= second10) {
                        intent.putExtra(KEY_TIME_SECOND, second150);
                        context.sendBroadcast(intent);
                    }
                }
            };
            // The first check runs 10 seconds after construction and then every 10 seconds on the
            // Timer's own thread.
            timer.schedule(task, second10, second10);
        }

        public void onDestory() {
            // Also resets the clock, so a task run already in progress when the timer is cancelled
            // sees almost no idle time.
            current = System.currentTimeMillis();
            if (null != timer) {
                Log.i(TimeOutCheck.class.getSimpleName(), "onDestory");
                timer.cancel();
                timer = null;
            }
        }

        public void onTouch() {
            Log.i(TimeOutCheck.class.getSimpleName(), "onTouch");
            current = System.currentTimeMillis();
        }
    }
}
