/*
 * Shows the advertising layout for one second, then opens ShopCartActivity and finishes itself. A
 * one-shot Timer started in onCreate drives the switch, and onDestroy cancels it.
 */
package com.eldalin.onkioskqsr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.ui.view.NoScrollViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisingActivity extends FullScreenActivity {

    private NoScrollViewPager mViewPager;

    private Timer mTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        startDelayFinishTask();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            // Cancelling before super.onDestroy stops a pending task from opening ShopCartActivity
            // if this screen closes within its first second.
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    private void startDelayFinishTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(AdvertisingActivity.this, ShopCartActivity.class);
                startActivity(intent);
                AdvertisingActivity.this.finish();
            }
        };
        mTimer = new Timer();
        // Fires once after 1000 ms on the Timer's own background thread, not the main thread.
        mTimer.schedule(task, 1000);
    }
}
