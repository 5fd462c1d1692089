/*
 * Runs one license validation request off the main thread with AsyncTask. doInBackground builds
 * the request, sends it through NetworkMgr.a, records the sync time and reads the reply's status.
 * onPostExecute then runs on the main thread, updates the stored activate status and verification
 * count, and passes the result to the delegate. An empty reply gives -1, and an exception leaves
 * resultStatus at its prior value.
 */
package com.quasavex.licensing;

import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateLicense extends AsyncTask<Void, Void, Integer>
{
	public interface AsyncResponse
	{
	    void processFinish(Integer result);
	}
	
	/**
	 * Must be set through the one-argument constructor before execute; the no-argument constructor
	 * leaves it null, and onPostExecute would then throw.
	 */
	public AsyncResponse delegate = null;
	
    ValidateLicense(){}
    
    public ValidateLicense(AsyncResponse delegate)
    {
        this.delegate = delegate;
    }
    
	/**
	 * Shared by both phases. An exception in doInBackground on a fresh task leaves it at -1, so
	 * onPostExecute changes nothing before notifying the delegate.
	 */
	int resultStatus = -1;

	@Override
	protected Integer doInBackground(Void... arg0) 
	{
		// Update the license sync time and fetch the current status
		try 
		{
			String validateRequest = LicenseInfo.buildLicenseRequest("Validate"); 

			String key =  Utility.decryptAes("XucfQdlRRbAxWPDu4abJQDWCUwlQt0QO8nHtdqQKZzbtsrN8JF3MWUjfEvhlVWW2PW8EsCTlEKD79TYePv1D+Q==");
			
			String responseStr = NetworkMgr.a(key, validateRequest);
			
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

			String CurrentDateTime = sdf.format(new Date());

			LicenseInfo.setLicenseSyncTime(CurrentDateTime);
			
			if (!responseStr.equalsIgnoreCase(null)
					&& !responseStr.equalsIgnoreCase("")) {
				
				String jsonStr = Utility.decryptAes(responseStr);

				final JSONObject json = new JSONObject(jsonStr);

				resultStatus = json.getInt("status");
			}
			else 
			{
				resultStatus = -1;
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return resultStatus;
	}
	
	@Override
	protected void onPostExecute(final Integer success) 
	{
		// Branches on the field, while the delegate receives the value doInBackground returned;
		// AsyncTask passes that same value in, so the two agree.
		if (resultStatus == -1) {
			// Do nothing
		} else if (resultStatus == 0) {
			LicenseInfo.setActivateStatus("block");
			LicenseInfo.setActivateValue("0");
		} else if (resultStatus == 1) {
			LicenseInfo.setActivateStatus("active");
			LicenseInfo.setActivateValue("0");

			// Increments the count only when it is exactly 1, moving it to 2, and leaves other
			// values alone; a non-numeric stored count throws NumberFormatException.
			if (Integer.parseInt(LicenseInfo.getVerficationCount()) == 1) {
				LicenseInfo.setVerficationCount((Integer.parseInt(LicenseInfo.getVerficationCount()) + 1) + "");
			}
		} 
		else if (resultStatus == 2) 
		{
			LicenseInfo.setActivateStatus("block");
			LicenseInfo.setActivateValue("0");
		}
		
		delegate.processFinish(success);
	}
}
