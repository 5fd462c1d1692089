/*
 * Maps the integer result of a ValidateLicense run onto a stored license status code and a
 * callLicenseCallback notification, using the held AlarmReceiver only for its context. For 0
 * (invalid) and 2 (blocked) it first cancels the AlarmReceiver alarm so no further checks fire.
 * For 1 the alarm stays in place. For -1 or any other value nothing changes.
 */
package com.quasavex.licensing;

import com.quasavex.CortexDecoderLibrary;

class AlarmValidationCallback implements ValidateLicense.AsyncResponse
{
	/**
	 * Supplies the Context for cancelling alarms; it and its context must be non-null when a
	 * result of 0 or 2 arrives.
	 */
	final AlarmReceiver receiver;

	AlarmValidationCallback(AlarmReceiver alarmReceiver)
	{
		receiver = alarmReceiver;
	}

    @Override
    public void processFinish(Integer result)
    {
        // result is an Integer that is auto-unboxed for each comparison, so a null result throws
        // NullPointerException here.
        if(result == 0)
        {
        	// Matches the PendingIntent that startAlarmService creates, because both use the same
        	// class, action and request code 0.
        	Utility.cancelServices(receiver.context, AlarmReceiver.class);
        	// The status code is stored as the enum ordinal written as a decimal string.
        	LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseInvalid.ordinal()+"");
        	CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseInvalid);
        }
        else if(result == 1)
        {
        	LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseValid.ordinal()+"");
        	CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseValid);
        }
        else if(result == 2)
        {
			Utility.cancelServices(receiver.context, AlarmReceiver.class);
        	LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseBlocked.ordinal()+"");
        	CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseBlocked);
        }
        else if(result == -1)
        {
			//Do nothing
        }
    }
}
