/*
 * Re-arms the license alarm when this receiver fires: it stores the context, records the Android
 * ID, and schedules AlarmReceiver at the stored sync time only while the status reads active.
 */
package com.quasavex.licensing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReBoot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ApplicationContext.getInstance().init(context);
        Utility.setAndroidID(context);
        if(LicenseInfo.getActivateStatus().equalsIgnoreCase("active"))
            Utility.startAlarmService(context, AlarmReceiver.class, Long.valueOf(LicenseInfo.getSynTime()));
    }

}
