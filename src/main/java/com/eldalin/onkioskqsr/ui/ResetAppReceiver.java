/*
 * Starts the app's launch screen again when the restart action is received; any other action is
 * ignored.
 */
package com.eldalin.onkioskqsr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 重启应用Receiver
 * <p>
 * 收到重启Action后重新启动应用的启动界面
 */
public class ResetAppReceiver extends BroadcastReceiver {

    public static final String ACTION_APP_RESTART = "com.eldalin.onkioskqsr.app_restart";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_APP_RESTART.equals(intent.getAction())) {
            PackageManager packageManager = context.getPackageManager();
            Intent selfIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            // NEW_TASK lets a receiver's Context start an activity, and CLEAR_TOP with
            // RESET_TASK_IF_NEEDED brings up the launch screen with the activities above it
            // removed if it is already in the task.
            selfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(selfIntent);
        }
    }
}
