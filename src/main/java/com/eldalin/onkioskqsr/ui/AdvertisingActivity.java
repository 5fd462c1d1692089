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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        startDelayFinishTask();
    }

    /**
     * Runs once on a Timer thread one second after creation: opens ShopCartActivity, then finishes
     * this screen so Back cannot return to it.
     */
    private void startDelayFinishTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(AdvertisingActivity.this, ShopCartActivity.class);
                startActivity(intent);
                AdvertisingActivity.this.finish();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 1000);
    }
}
