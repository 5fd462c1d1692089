/*
 * Static helpers behind license activation. readLicenseFromStorage loads a per-device file named
 * from the Android ID and the wlan0 MAC, and readLicenseFile reduces that to one of several fixed
 * messages. activateLicense turns that message, or a server reply, into a stored status code and a
 * callLicenseCallback notification. Two AES helper pairs work on Base64 text: one is keyed
 * directly by getDecoderProperty, the other by a SHA-256 hash of that property plus
 * LicenseInfo.storedDeviceId. The alarm helpers all build the same broadcast PendingIntent, so
 * each new schedule replaces the last and cancelServices removes it.
 */
package com.quasavex.licensing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;

import com.quasavex.CortexDecoderLibrary;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *Utility class used for various 
 * reasons which are independently 
 * used from the core functionality.
 */
public class Utility
{
	private static final String logTag = Utility.class.getSimpleName();
	
	/**
	 * Empty means the external storage root; setLicenseFilePath only ever replaces it with a
	 * non-empty path, so it cannot be reset to the default that way.
	 */
	private static String licenseFileDir = ""; 
			
	/**
	 * Returns the file's lines, each followed by \n, or an empty string when the file cannot be
	 * opened or read. Either way it refreshes storedDeviceId and storedMacId first, which the H
	 * cipher methods later depend on.
	 */
	protected static String readLicenseFromStorage(Context context)
	{
		String licenseInfo = ""; 
		String folderName = ""; 
		
		try
		{
			LicenseInfo.storedDeviceId = getAndroidID(context);
			LicenseInfo.storedMacId = getMacAddr();
			
			// Colons are stripped from the MAC, e.g. ID abc123 with MAC aa:bb:cc:dd:ee:ff gives
			// /abc123_aabbccddeeff.lic.
			folderName = "/"+ LicenseInfo.storedDeviceId + "_" + LicenseInfo.storedMacId.replaceAll(":", "") + ".lic";
			
			String filePath;
			
			if(licenseFileDir.isEmpty())
			{
				// Returns the root of the “external storage” where the application can access files.
				filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + folderName;
			}
			else
			{
				// This path is set through setLicenseFilePath(String path).
				filePath = licenseFileDir+folderName;
			}
			
			FileReader fr = new FileReader(filePath);
			
			BufferedReader br = new BufferedReader(fr);
			
			StringBuilder sb = new StringBuilder();

			String str ="";
			
			// readLine drops line terminators, so each line gets \n back, including the last line
			// even if the file had none.
			while((str = br.readLine()) != null) {
				sb.append(str);
				sb.append("\n");
			}

			licenseInfo = sb.toString();
		}
		catch (IOException e) 
		{
			// Any IOException, a missing file included, gives an empty string, which
			// readLicenseFile reports as no license file.
			licenseInfo = ""; 
		}
		
		return licenseInfo;
	}
	
	/**
	 * Decodes Base64 text and decrypts it with AES/ECB/NoPadding, keyed by the raw bytes of
	 * getDecoderProperty. Empty input returns an empty string. Any failure returns null, for
	 * example a key that is not 16, 24 or 32 bytes or ciphertext that is not a multiple of 16
	 * bytes.
	 */
	protected static String decryptAes(String data)
	{
		String DecryptValue="";
		try 
		{
			if(!data.equals(null)&& !data.equals("") )
			{
				String salt =CortexDecoderLibrary.getDecoderProperty(); 
				
				SecretKeySpec key = new SecretKeySpec(salt.getBytes(), "AES");
				
				// Instantiate a cipher
				Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
				
				// Initialize it for decryption
				cipher.init(Cipher.DECRYPT_MODE,key);
				
				// trim removes characters at or below U+0020 from both ends, which clears zero
				// bytes or pad bytes left in the last block, since NoPadding strips none.
				DecryptValue = new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT))).trim();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Failure gives null rather than empty, so callers can tell a failed decryption from
			// empty input.
			DecryptValue = null;
		}
		return DecryptValue;
	}
	
	/**
	 * Runs synchronously. It uses readLicenseFile's message to pick a local status, or, when that
	 * message is empty, sends an activation request. Reply status values -1, 0, 1 and 2 each store
	 * a status code and notify the callback; any other status does neither.
	 */
	public static void activateLicense(Context ctxt)
	{
		
		// res stays -1 unless a status is parsed, and -1 leads to the network-error branch.
		int res=-1, syncdays=0, syncHours=8;
		 String responseStr ="";
		 String jsonStr="";
		
		String invalidLicenseStr = readLicenseFile(ctxt);
		
		// These branches depend on exact equality with readLicenseFile's return strings; changing
		// one side alone sends that case to the activation branch.
		if(invalidLicenseStr.equals("Your CortexScan License file is not available!"))
		{
			LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseNotFound.ordinal()+"");
			
			CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseNotFound);
		}
		else if (invalidLicenseStr.equals("Wifi is turned off"))
		{
			LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseNotActivated.ordinal()+"");
			
			CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseNotActivated);
		}
		else if (invalidLicenseStr.equals("Your device Id and Device MacAddress is not matching!"))
		{
			LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseDeviceMismatch.ordinal()+"");
			
			CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseDeviceMismatch);
		}
		else
		{
			try
			{
				String activateRequest = LicenseInfo.buildVerifyRequest("Activate", "1");

				// The result of the static-key decryptAes is passed as the first argument to
				// NetworkMgr.a.
				String lkey =Utility.decryptAes("XucfQdlRRbAxWPDu4abJQDWCUwlQt0QO8nHtdqQKZzbtsrN8JF3MWUjfEvhlVWW2PW8EsCTlEKD79TYePv1D+Q==");
				
				responseStr = NetworkMgr.a(lkey, activateRequest); 
				
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

				String CurrentDateTime = sdf.format(new Date());

				// Sync time is recorded as soon as NetworkMgr.a returns, before the reply is
				// checked, so it updates even when the reply is empty or unreadable.
				LicenseInfo.setLicenseSyncTime(CurrentDateTime);
				
				if (!responseStr.equalsIgnoreCase("")) 
				{ 
					jsonStr = Utility.decryptAes(responseStr); 

					final JSONObject json = new JSONObject(jsonStr);
					
					// A reply that does not decrypt to JSON, or lacks a status key, throws and
					// falls through to res = -1.
					res =  json.getInt("status");
					
					if(res==1)
					{
						syncdays = json.getInt("syncdays");
						// syncHours is eight times syncdays, e.g. syncdays 3 gives 24, and it is
						// stored below as the activate B value. A status-1 reply without syncdays
						// throws and becomes a network error.
						syncHours = json.getInt("syncdays")*8;
					}
					
				} 
				else
				{
					res = -1;
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				res = -1;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				res = -1;
			}

			if (res == -1)
			{
				LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseNetworkError.ordinal()+"");
				
				CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseNetworkError);
			}
			else if (res == 0)
			{
				LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseInvalid.ordinal()+"");
				
				CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseInvalid);
			}
			else if (res == 1)
			{
				LicenseInfo.setActivateValue("0");
				LicenseInfo.setActivateBValue(syncHours+"");
				LicenseInfo.setSynTime(10800000+""); //3*60*60*1000 = 10800000
				
				// A syncdays of zero or less leaves the stored sync days unchanged, even though
				// syncHours of 0 was already stored.
				if(syncdays>0)
				{
					LicenseInfo.setSyncDays(syncdays+"");
				}
				LicenseInfo.setActivateStatus("active");
				LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseValid.ordinal()+"");

				// Reset the alarm in order to set internet off alarm
				startAlarmService(ApplicationContext.get(), AlarmReceiver.class, 5000L);

				// Notification comes after the 5000 ms one-shot alarm is scheduled on the
				// elapsed-realtime clock, replacing any existing AlarmReceiver alarm.
				CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseValid);

			}
			else if (res == 2)
			{
				LicenseInfo.setActivateStatus("block");
				LicenseInfo.setLicenseStatusCode(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseBlocked.ordinal()+"");

				CortexDecoderLibrary.callLicenseCallback(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseBlocked);
			}
		}
	}
	
	/**
	 * Encrypts UTF-8 bytes with the provider's default AES transformation and Base64-encodes the
	 * result. Where that default is ECB with PKCS5 padding, decryptAes's NoPadding leaves pad
	 * bytes valued 1 to 16, and its trim removes them. Returns an empty string for empty input and
	 * null on failure.
	 */
	protected static String encryptAes(String data)
	{
		String EncryptValue="";
		try 
		{
			if(!data.equals(null)&& !data.equals("") )
			{
				String salt =CortexDecoderLibrary.getDecoderProperty(); 
				
				SecretKeySpec key = new SecretKeySpec(salt.getBytes(), "AES");
				
				// Mode of encryption
				Cipher cipher = Cipher.getInstance("AES");
				
				// initialize cipher with a key for encryption
				cipher.init(Cipher.ENCRYPT_MODE, key);
				
				byte[] enc = cipher.doFinal(data.getBytes("UTF-8"));
				
				// Base64.DEFAULT inserts line breaks within long output; trim removes only the
				// outer ones, and decoding accepts the inner ones.
				EncryptValue = new String(Base64.encode(enc, Base64.DEFAULT)).trim();     
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			EncryptValue = null;
		}
		return EncryptValue;
	}
	
	/**
	 * Recreates the PendingIntent with the same class, action and request code 0 used when
	 * scheduling, which lets AlarmManager.cancel match it. Cancelling the PendingIntent itself
	 * then invalidates that token too.
	 */
	public static void cancelServices(Context mContext, Class<?> cls)
	{
		AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

		Intent alarmIntent = new Intent(mContext, cls);
		alarmIntent.setAction("packagename.ACTION");
		PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		manager.cancel(alarmPendingIntent);
		alarmPendingIntent.cancel();
	}
	
	/**
	 * Works like decryptAes, but the key is the 32-byte SHA-256 of getDecoderProperty joined with
	 * storedDeviceId. Any property length therefore gives a valid AES-256 key, and text encrypted
	 * under one device ID will not decrypt correctly under another.
	 */
	public static String decryptingH(String data) 
	{
		String DecryptValue="";

		try
		{
			if(!data.equals(null)&& !data.equals(""))
			{
				String salt =CortexDecoderLibrary.getDecoderProperty(); 

				// storedDeviceId is set by readLicenseFromStorage or setAndroidID. If neither has
				// run, the key comes from the property alone and will not match values made with
				// the ID.
				if((LicenseInfo.storedDeviceId != null) && !LicenseInfo.storedDeviceId.isEmpty())
					salt += LicenseInfo.storedDeviceId;
				
				MessageDigest sha = MessageDigest.getInstance("SHA-256");
				byte[] key; 

				sha.reset();
				key = sha.digest(salt.getBytes("UTF-8"));

				SecretKeySpec key1 = new SecretKeySpec(key,"AES");

				// Instantiate a cipher
				Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding"); 

				// Initialize it for decryption
				cipher.init(Cipher.DECRYPT_MODE, key1);

				DecryptValue = new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT))).trim();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			DecryptValue = null;
		}         
		return DecryptValue;
	}

	
	/**
	 * Mirror of decryptingH; a round trip works only if both see the same storedDeviceId.
	 */
	public static String encryptingH(String data)
	{
		String EncryptValue="";

		try 
		{
			if(!data.equals(null)&& !data.equals("") )
			{
				String salt =CortexDecoderLibrary.getDecoderProperty(); 

				if((LicenseInfo.storedDeviceId != null) && !LicenseInfo.storedDeviceId.isEmpty())
					salt += LicenseInfo.storedDeviceId;
				
				MessageDigest sha = MessageDigest.getInstance("SHA-256");
				byte[] key;

				sha.reset();
				key = sha.digest(salt.getBytes("UTF-8"));

				SecretKeySpec key1 = new SecretKeySpec(key,"AES");

				// Mode of encryption
				Cipher cipher = Cipher.getInstance("AES");

				//  initialize cipher with a key for encryption
				cipher.init(Cipher.ENCRYPT_MODE, key1);

				byte[] enc = cipher.doFinal(data.getBytes("UTF-8"));

				EncryptValue = new String(Base64.encode(enc, Base64.DEFAULT)).trim();     
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			EncryptValue = null;
		}         
		return EncryptValue;
	}

	/** 
	 * To get device Id.
	 * 
	 * @return String
	 */
	public static String getAndroidID(Context mContext)
	{
		// toLowerCase throws NullPointerException if the settings provider returns null for
		// ANDROID_ID.
		String androidId = Settings.Secure.getString (mContext.getContentResolver(), Settings.Secure.ANDROID_ID).toLowerCase();

		return androidId;
	}
	
	/** 
	 * To get device mac id.
	 * 
	 * @return Mac address as String
	 */
	public static String getMacAddr() 
	{
		try 
		{
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) 
			{
				if(intf.getName().equalsIgnoreCase("wlan0"))
				{
					byte[] mac = intf.getHardwareAddress();
					if (mac == null) 
					{
						return "";
					}
					StringBuilder buf = new StringBuilder();
					for (byte aMac : mac) 
					{
						// Masking with 0xFF turns a negative byte into its unsigned value, e.g. -1
						// prints as FF instead of a sign-extended value.
						buf.append(String.format("%02X", aMac & 0xFF)+":");
					}
					// Drops the trailing colon; an empty address skips this and yields an empty
					// string.
					if (buf.length() > 0) 
					{
						buf.deleteCharAt(buf.length() - 1);
					}
					return buf.toString().toLowerCase();
				}
			}
		}
		catch (Exception e) 
		{ 
		}
		
		return "02:00:00:00:00:00"; 
	}
	
	/**
	 * True when the mobile or Wi-Fi network is connected or still connecting, with mobile checked
	 * first. A null ConnectivityManager, or neither network in those states, gives false; no other
	 * network type is consulted.
	 */
	public static boolean isInternetOn(Context context) 
	{
		ConnectivityManager connec = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connec !=null)
		{
			android.net.NetworkInfo cellInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			android.net.NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (cellInfo != null && (cellInfo.getState() == android.net.NetworkInfo.State.CONNECTED || cellInfo.getState() == android.net.NetworkInfo.State.CONNECTING)) 
			{
				return true;
			}
			else if (wifiInfo != null && (wifiInfo.getState() == android.net.NetworkInfo.State.CONNECTED || wifiInfo.getState() == android.net.NetworkInfo.State.CONNECTING)) 
			{
				return true;
			}
		}
	
		return false;
	}
	
	/**
	 * Returns one of three fixed messages, or an empty string meaning the file exists, a network
	 * is up and parseLicenseResponse gave a non-empty result. The network is checked before
	 * parsing, so no connection hides a device mismatch.
	 */
	public static String readLicenseFile(Context ctxt)
	{
		String jsonStr = Utility.readLicenseFromStorage(ctxt);
       
        // Check if license file is available.
        if (jsonStr.equals("")) 
        {
        	return "Your CortexScan License file is not available!";
        }
        else
        {
        	if(!isInternetOn(ctxt))
        	{
        		// Returned for any lack of connection, not only Wi-Fi, since isInternetOn also
        		// counts mobile data.
        		return "Wifi is turned off";
        	}
        	else 
        	{
        		// An empty parse result means the license does not match this device.
        		String licenseResultString = LicenseInfo.parseLicenseResponse(jsonStr);
        		
        		if(licenseResultString.equals(""))
        		{
        			return "Your device Id and Device MacAddress is not matching!";        			
        		}
        		else
        		{
        			return "";
        		}
        	}
        }
	}
	
	/**
	 * Sets the ID used in the H key derivation without reading the license file.
	 */
	public static void setAndroidID(Context ctxt)
	{
		LicenseInfo.storedDeviceId = Utility.getAndroidID(ctxt);
	}
	
	/**
	 * The later file name starts with /, so a path with a trailing slash produces a double slash.
	 */
	public static void setLicenseFilePath(String path)
	{
		if(path != null && !path.isEmpty())
		{
			licenseFileDir = path;
		}
	}
	
	/**
	 * Sets a one-shot wakeup alarm MilliSecond ms from now on the elapsed-realtime clock. API 23
	 * and above uses setExactAndAllowWhileIdle so it also fires in idle mode; API 19 to 22 uses
	 * setExact, and older versions use set. A null MilliSecond throws on unboxing.
	 */
	public static void startAlarmService(Context mContext, Class<?> cls, Long MilliSecond)
    {
        Intent alarmIntent = new Intent(mContext, cls);
        alarmIntent.setAction("packagename.ACTION");
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // Cancelling the shared PendingIntent first replaces any repeating schedule made by
        // startServices or startServicesSkipFirst.
        manager.cancel(alarmPendingIntent);

        // Activate alarm
        if (Build.VERSION.SDK_INT >= 23) 
        {
        	manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
        			SystemClock.elapsedRealtime() + MilliSecond,
        			alarmPendingIntent);
        }
        else 
        {
        	if(Build.VERSION.SDK_INT >= 19)
           	{
        		manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
        				SystemClock.elapsedRealtime() + MilliSecond,
        				alarmPendingIntent);
            }
        	else 
        	{
        		manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
        				SystemClock.elapsedRealtime() + MilliSecond,
        				alarmPendingIntent);
            }
        }
    }

	/**
	 * Sets a repeating alarm first triggered at elapsed time 1000, one second after boot. Since
	 * that is normally already past, AlarmManager fires it right away and then every syncTime ms.
	 */
	public static void startServices(Context mContext, Class<?> cls,Long syncTime)
	{

		AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

		Intent alarmIntent = new Intent(mContext, cls);
		alarmIntent.setAction("packagename.ACTION");
		PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		manager.cancel(alarmPendingIntent);

		manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
								1000,syncTime,
								alarmPendingIntent);
	}

	/**
	 * The first trigger is the absolute elapsed-realtime value syncTime, not now plus syncTime;
	 * e.g. 10800000 means three hours after boot. It then repeats every syncTime ms.
	 */
	public static void startServicesSkipFirst(Context mContext, Class<?> cls,Long syncTime)
	{

		AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

		Intent alarmIntent = new Intent(mContext, cls);
		alarmIntent.setAction("packagename.ACTION");
		PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		manager.cancel(alarmPendingIntent);

		manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
								syncTime,syncTime,
								alarmPendingIntent);
	}


	/**
	 * Starts a background ValidateLicense only when a network is up and the stored activate status
	 * is block or iblock, ignoring case. ValidationCallback then handles the result on the main
	 * thread.
	 */
	public static void validateBlockedLicense(Context ctxt) 
	{
        if(isInternetOn(ctxt) == true)
        {
            if(LicenseInfo.getActivateStatus().equalsIgnoreCase("iblock") || LicenseInfo.getActivateStatus().equalsIgnoreCase("block"))
            {
                // call the method to check if license has become valid
                ValidateLicense async = (ValidateLicense) new ValidateLicense(new ValidationCallback()).execute();
            }
        }
	}
}
