/*
 * Handles each license alarm: it records the context and Android ID, validates, then reschedules
 * itself from the stored sync time. Online with an active status, validation starts
 * ValidateLicense with a callback bound to this receiver; online and inactive, nothing happens.
 * Offline, a stored counter rises on each run until it reaches the stored limit, which blocks the
 * license and notifies CortexDecoderLibrary.
 */
package com.quasavex.licensing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quasavex.CortexDecoderLibrary;

public class AlarmReceiver extends BroadcastReceiver
{
    Context context;

    static int receiveCount;
    public AlarmReceiver()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // validateLicense reads this field, so it has to be set before that call.
        this.context = context;
        ApplicationContext.getInstance().init(context);
        Utility.setAndroidID(context);

        receiveCount++;

        LicenseInfo.getLicenseStatusCode();
        LicenseInfo.getLicenseStatusCodeInt();
        validateLicense();
        // Long.valueOf throws NumberFormatException if the stored sync time is empty or not a
        // whole number.
        Utility.startAlarmService(ApplicationContext.get(), AlarmReceiver.class, Long.valueOf(LicenseInfo.getSynTime()));
    }

    public void validateLicense()
    {
        if(Utility.isInternetOn(context))
        {
            if(LicenseInfo.getActivateStatus().equalsIgnoreCase("active"))
            {
                ValidateLicense validateLicense = (ValidateLicense) (new ValidateLicense(new AlarmValidationCallback(this))).execute(new Void[0]);
                return;
            }
        }
        else
        {
            // Count offline checks; block the license once the allowed number is reached
            int flag = 0;
            String s = LicenseInfo.getActivateValue();
            if(s != null && !s.isEmpty())
                flag = Integer.parseInt(s);
            // The limit defaults to 24 when none is stored: a stored count of 23 becomes 24, and
            // on the next offline run 24 is not below 24, so the license is blocked.
            int i = 24;
            String s1 = LicenseInfo.getActivateBValue();
            if(s1 != null && !s1.isEmpty())
                i = Integer.parseInt(s1);
            if(flag < i)
            {
                LicenseInfo.setActivateValue(""+(flag + 1));
            } else {
                Utility.cancelServices(context, AlarmReceiver.class);
                LicenseInfo.setActivateStatus("iblock");
                LicenseInfo.setActivateValue("0");
                LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseInternetBlocked.ordinal() + "");
                CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseInternetBlocked);
            }
            return;
        }
    }
}
