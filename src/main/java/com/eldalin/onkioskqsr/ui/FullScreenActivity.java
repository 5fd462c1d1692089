/*
 * Base activity that keeps the screen on, hides the navigation bar and reports page views to
 * MobclickAgent, all set up when a subclass calls super.onCreate, which also fills the context
 * field. Its changeView helpers start another activity with an optional Bundle under the BUNDLE
 * extra key, and some of them finish the current activity.
 */
package com.eldalin.onkioskqsr.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

public class FullScreenActivity extends AppCompatActivity {
    protected static final String BUNDLE = "bundle";

    public static final int SYSTEM_UI_FLAG_SHOW_FULLSCREEN = 0x00000004;

    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On API 19 and above, the window attributes get immersive mode with the navigation bar
        // hidden. Older versions only dim the system bars with low-profile mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(lp);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        // Automatic activity tracking is off, so pages are counted only by the onPageStart and
        // onPageEnd calls in onResume and onPause. Those calls name each page by the runtime
        // subclass's simple name, for example AdvertisingActivity.
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    protected void onProgressKill() {
        // The kill is reported first, because nothing after killProcess runs in this process.
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    protected void changeView(Class clz, Bundle data) {
        Intent it = new Intent(this, clz);
        if (data != null) {
            // The target activity reads the Bundle back from the BUNDLE extra. When data is null,
            // no extra is added.
            it.putExtra(BUNDLE, data);
        }
        startActivity(it);
    }

    protected void changeViewForResult(Class clz, Bundle data, int requestCode) {
        Intent it = new Intent(this, clz);
        if (data != null) {
            it.putExtra(BUNDLE, data);
        }
        startActivityForResult(it, requestCode);
    }

    /***
     * @param clz    class object to change , Activity Calss.
     * @param data   Bundle object.
     * @param finish true is finish , false is not !
     */
    protected void changeView(Class clz, Bundle data, boolean finish) {
        Intent it = new Intent(this, clz);
        if (data != null) {
            it.putExtra(BUNDLE, data);
        }
        startActivity(it);
        if (finish) {
            // finish runs only after startActivity, so the next activity has already been
            // requested when this one closes.
            finish();
        }
    }

    /***
     * @param actClassName    name of the Activity class to change to.
     * @param data   Bundle object.
     * @param finish true is finish , false is not !
     */
    protected void changeView(String actClassName, Bundle data, boolean finish) {
        Class clz = null;
        try {
            clz = Class.forName(actClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // If the class name is not found, the stack trace is printed and clz is still null when it
        // is passed on to build the Intent.
        changeView(clz, data, finish);
    }
}
