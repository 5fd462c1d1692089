/*
 * Starts this app's launcher activity whenever this receiver gets a broadcast, using the launch
 * intent PackageManager returns for the package.
 */
package com.eldalin.onkioskqsr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldalin.onkioskqsr.util.SystemUtil;

public class BootCompleteReceiver extends BroadcastReceiver {
    public BootCompleteReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Launches this app; does nothing if SystemUtil.isKT2310() is true.
        String app_package_name = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(app_package_name);
        // launchIntent is null when the package has no launcher entry, so this check skips the
        // start.
        if (launchIntent != null && !SystemUtil.isKT2310()) {
            context.startActivity(launchIntent);
        }
    }

}
