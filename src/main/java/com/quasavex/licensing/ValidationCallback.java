/*
 * Handles a ValidateLicense result, used by validateBlockedLicense for its recheck of a blocked
 * license. For 0, 1 and 2 it stores the matching status code and notifies callLicenseCallback, and
 * for 1 it also schedules the next check. Unlike AlarmValidationCallback it cancels no alarm, and
 * -1 or any other value does nothing.
 */
package com.quasavex.licensing;

import com.quasavex.CortexDecoderLibrary;

/**
 *  Handle the response from validate license method
 */
final class ValidationCallback implements ValidateLicense.AsyncResponse
{
    @Override
    public void processFinish(Integer result)
    {
        if(result == 0)
        {
        	LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseInvalid.ordinal()+"");
            CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseInvalid);
        }
        else if(result == 1)
        {
        	LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseValid.ordinal()+"");

        	// Schedule the next check after the stored sync time.
        	Utility.startAlarmService(ApplicationContext.get(), AlarmReceiver.class, Long.valueOf(LicenseInfo.getSynTime()));

            CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseValid);
        }
        else if(result == 2)
        {
            // license blocked.
        	LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseBlocked.ordinal()+"");

            CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseBlocked);
        }
    }
}
