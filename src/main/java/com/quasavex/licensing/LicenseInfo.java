/*
 * Keeps licensing state as encoded strings in one private SharedPreferences file, with static
 * fields caching the last value read or written. Most setters encode through Utility.encryptingH,
 * write with writePreference and then update a cache field; most getters read with readPreference
 * and decode with Utility.decryptingH, and many also refresh their cache. parseLicenseResponse
 * decrypts a server reply and persists its fields only when its device and MAC ids match
 * storedDeviceId and storedMacId, then builds a verify request. The request builders reload
 * identity values from preferences, nest them under verifylicense, AES-encrypt, URL-encode and
 * wrap them. ApplicationContext must already hold a context, because every preference access goes
 * through ApplicationContext.get().
 */
package com.quasavex.licensing;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseInfo
{
    protected static String licenseTokenId;
    protected static String licenseKey;
    protected static String licenseType;
    protected static String licenseLevel;
    protected static String host;
    protected static String customerUid;
    protected static String licenseSyncTime;
    protected static String licenseExpirationDate;
    protected static String licenseStatusCode;
    /**
     * Set only in memory by setLicenseStatusCode and never written to preferences, so it reads 0
     * in a fresh process until a status is set.
     */
    static int licenseStatusCodeInt;
    protected static String deviceId;
    protected static String macId;
    /**
     * storedDeviceId and storedMacId must be set before parseLicenseResponse runs, which compares
     * the reply against them and throws NullPointerException if they are null.
     */
    protected static String storedDeviceId;
    protected static String storedMacId;
    protected static String licenseOwner = "";

    protected static String licenseJson;
    protected static String licenseResult;

    /**
     * Resolved once at class load; every read, write and clear uses this file name, and mode 0
     * keeps the file private to the app.
     */
    protected static String preferencesName = Utility.decryptAes("");

    /**
     * Reads the stored status and decodes it; AlarmReceiver and AlarmReBoot compare the result
     * with active, ignoring case.
     */
    static public String getActivateStatus()
    {
        return Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
    }

    /**
     * Holds the offline check counter that AlarmReceiver increments; the caller parses it as an
     * int, so a non-empty, non-numeric value throws.
     */
    static public String getActivateValue()
    {
        return Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
    }

    /**
     * Stored offline check limit; AlarmReceiver falls back to 24 when this returns null or empty.
     */
    public static String getActivateBValue()
    {
        return Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
    }

    /**
     * Unlike the identity setters, the activation setters update no cache field, only the encoded
     * preference.
     */
    public static void setActivateValue(String activationValue)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(activationValue), "");
    }

    public static void setActivateBValue(String activationBValue)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(activationBValue), "");
    }

    static public void setActivateStatus(String _activateStatus)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(_activateStatus), "");
    }

    /**
     * Parsed by Long.valueOf before alarms are scheduled, so it must hold a whole number.
     */
    static public String getSynTime()
    {
        return Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
    }

    static public void setSynTime(String _useHours)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(_useHours), "");
    }

    public static void setSyncDays(String syncDays)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(syncDays), "");
    }

    public static String getSyncDays()
    {
        return Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
    }

    public static void setVerficationCount(String verficationCount)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(verficationCount), "");
    }

    public static String getVerficationCount()
    {
        return Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
    }

    static public void setLicenseOwner(String _licenseOwner)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(_licenseOwner),"");
        licenseOwner = _licenseOwner;
    }

    static public String getLicenseOwner()
    {
        licenseOwner = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
        return licenseOwner;
    }
    
    static public String getLicenseLevel()
    {
        licenseLevel = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
        return licenseLevel;
    }

    static public void setLicenseLevel(String _licenseLevel)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(_licenseLevel),"");
        licenseLevel = _licenseLevel;
    }

    static public String getLicenseType()
    {
        licenseType = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
        return licenseType;
    }

    static public void setLicenseType(String _licenseType)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(_licenseType), "");
        licenseType = _licenseType;
    }

    static public String getStrhost()
    {
        host = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
        return host;
    }

    static public void setStrhost(String _host)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(_host),"");
        host = _host;
    }

    static protected String getCustomerUid()
    {
        customerUid = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(),""));
        return customerUid;
    }

    static protected void setCustomerUid(String strCustomerUid)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(strCustomerUid),"");
        customerUid = strCustomerUid;
    }

    public static String getLicenseSyncTime()
    {
        licenseSyncTime = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
        return licenseSyncTime;
    }

    public static void setLicenseSyncTime(String expirationTime)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(expirationTime),"");
        licenseSyncTime = expirationTime;

    }

    /**
     * Returns only the cached field set by setLicenseExpirationDate in this process; it does not
     * read the stored preference.
     */
    public static String getLicenseExpirationDate()
    {
        return licenseExpirationDate;
    }

    public static void setLicenseExpirationDate(String expirationDate)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(expirationDate),"");
        licenseExpirationDate = expirationDate;

    }

    /**
     * Refreshes licenseStatusCode from preferences; the int copy licenseStatusCodeInt is not
     * updated here.
     */
    public static String getLicenseStatusCode()
    {
        licenseStatusCode = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
        return licenseStatusCode;
    }

    /**
     * Returns the in-memory value set by setLicenseStatusCode, not a preference read.
     */
    public static int getLicenseStatusCodeInt()
    {
        return licenseStatusCodeInt;
    }

    /**
     * Order matters: the encoded text and the cache are stored before Integer.parseInt runs, so a
     * non-numeric code is persisted and then throws NumberFormatException. AlarmReceiver passes an
     * enum ordinal as text, so ordinal 2 arrives as "2" and is kept both as that text and as the
     * int 2.
     */
    public static void setLicenseStatusCode(String statusCode)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(statusCode),"");
        licenseStatusCode = statusCode;
        setLicenseStatusCode(Integer.parseInt(statusCode));
    }

    /**
     * Sets only the in-memory int and leaves preferences untouched.
     */
    public static void setLicenseStatusCode(int statusCode)
    {
        licenseStatusCodeInt = statusCode;
    }

    static protected String getLicenseTokenId()
    {
        licenseTokenId = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
        return licenseTokenId;
    }

    static protected void setLicenseTokenId(String strLicenseTokenId)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(strLicenseTokenId),"");
        licenseTokenId = strLicenseTokenId;
    }

    static protected String getLicenseKey()
    {
        licenseKey = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
        return licenseKey;
    }

    static protected void setLicenseKey(String strLicenseKey)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(strLicenseKey),"");
        licenseKey = strLicenseKey;
    }

    public static String getSev_deviceId()
    {
        deviceId = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
        return deviceId;
    }

    public static void setSev_deviceId(String strdeviceid)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(strdeviceid),"");
        deviceId = strdeviceid;
    }

    public static String getSev_macId()
    {
        macId = Utility.decryptingH(LicenseInfo.readPreference(ApplicationContext.get(), ""));
        return macId;
    }

    static protected void setMacId(String strMacId)
    {
        LicenseInfo.writePreference(ApplicationContext.get(), Utility.encryptingH(strMacId), "");
        macId = strMacId;
    }

    /**
     * Returns the empty string when the key is absent; stored values are encoded, so callers
     * decode them with Utility.decryptingH.
     */
    protected static String readPreference(Context context1, String s)
    {
        return context1.getSharedPreferences(preferencesName, 0).getString(s, "");
    }

    /**
     * Removes every entry in the file and commits synchronously, returning true when the write
     * succeeded. Static cache fields keep their old values until the next getter call.
     */
    public static boolean clearPreference(Context context1)
    {
        android.content.SharedPreferences.Editor editor = context1.getSharedPreferences(preferencesName, 0).edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * Returns the follow-up verify request when the reply matches this device, and otherwise the
     * empty string. A missing key or text that is not JSON is caught as JSONException and also
     * yields the empty string.
     */
    protected static String parseLicenseResponse(String strResponse) {
        // Reset first, so any early exit returns an empty result instead of the previous call's
        // request.
        licenseResult = "";
        licenseJson = Utility.decryptAes(strResponse);
        try {
            JSONObject jObject = new JSONObject(licenseJson);

            // These assignments overwrite the static caches even when the device check below
            // fails; getString throws JSONException if a key is absent.
            licenseType = jObject.getString("licenseType");
            licenseLevel = jObject.getString("licenseLevel");
            host = jObject.getString("host");
            deviceId = jObject.getString("deviceId");
            customerUid = jObject.getString("customeruid");
            macId = jObject.getString("macId");
            licenseOwner = jObject.getString("licenseOwner");
            licenseTokenId = jObject.getString("licenseTokenId");
            licenseKey = jObject.getString("licenseKey");

            // Only store the license if it was issued for this device
            if(storedMacId.equals(macId) && storedDeviceId.equals(deviceId))
            {
                setLicenseType(licenseType);
                setLicenseLevel(licenseLevel);
                setStrhost(host);
                setSev_deviceId(deviceId);
                setCustomerUid(customerUid);
                setMacId(macId);
                setLicenseOwner(licenseOwner);
                setLicenseTokenId(licenseTokenId);
                setLicenseKey(licenseKey);
                // The verification count restarts at 1 whenever a matching license is stored;
                // buildLicenseRequest later sends it as verificationcount.
                setVerficationCount("1");
                // buildVerifyRequest reads back from preferences the values that were just
                // written.
                licenseResult = buildVerifyRequest("","");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return licenseResult;
    }

    /**
     * Builds {"verifyuserlicense": "<payload>"}, where the payload is the URL-encoded AES
     * encryption of {"verifylicense": {...}} holding the stored key, token id, customer uid,
     * device id and MAC id plus the given type and count, each trimmed. Identity values are
     * reloaded from preferences, which refreshes the static caches. Returns "{}" if JSON building
     * or URL encoding fails.
     */
    protected static String buildVerifyRequest(String verifyType,String verficationCount)
    {
        deviceId = LicenseInfo.getSev_deviceId();
        customerUid = LicenseInfo.getCustomerUid();
        macId = LicenseInfo.getSev_macId();
        licenseTokenId = LicenseInfo.getLicenseTokenId();
        licenseKey = LicenseInfo.getLicenseKey();
        try
        {
            JSONObject obj = new JSONObject();
            // trim() requires non-null values; verifyType and verficationCount come from the
            // caller.
            obj.put("licensekey", licenseKey.trim());
            obj.put("licensetokenid", licenseTokenId.trim());
            obj.put("customeruid", customerUid.trim());
            obj.put("deviceid", deviceId.trim());
            obj.put("macid", macId.trim());
            obj.put("verificationtype", verifyType.trim());
            obj.put("verificationcount", verficationCount.trim());

            JSONObject objVerifyLicense = new JSONObject();
            objVerifyLicense.put("verifylicense", obj);

            String requestString = Utility.encryptAes(objVerifyLicense.toString());
            String strResponse = URLEncoder.encode(requestString,"UTF-8");
            strResponse = wrapVerifyRequest(strResponse);

            return strResponse;
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Uses the same envelope as buildVerifyRequest, but the verification type is the argument, the
     * count is the stored verification count, and the values are put untrimmed.
     */
    protected static String buildLicenseRequest(String licenseType)
    {
        deviceId = LicenseInfo.getSev_deviceId();
        customerUid = LicenseInfo.getCustomerUid();
        macId = LicenseInfo.getSev_macId();
        licenseTokenId = LicenseInfo.getLicenseTokenId();
        licenseKey = LicenseInfo.getLicenseKey();
        String verficationCount = LicenseInfo.getVerficationCount();
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("licensekey", licenseKey);
            obj.put("licensetokenid", licenseTokenId);
            obj.put("customeruid", customerUid);
            obj.put("deviceid", deviceId);
            obj.put("macid", macId);
            obj.put("verificationtype", licenseType);
            obj.put("verificationcount", verficationCount);

            JSONObject objVerifyLicense = new JSONObject();
            objVerifyLicense.put("verifylicense", obj);

            String requestString = Utility.encryptAes(objVerifyLicense.toString());
            String strResponse = URLEncoder.encode(requestString,"UTF-8");
            strResponse = wrapVerifyRequest(strResponse);

            return strResponse;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Builds the outer JSON by concatenation, so callers must pass URL-encoded text; URLEncoder
     * escapes quotes and backslashes, so the value needs no further escaping inside the JSON
     * string.
     */
    protected static String wrapVerifyRequest(String verifyRequest)
    {
        return ("{\"verifyuserlicense\": \"" + verifyRequest + "\"}").trim();
    }

    /**
     * The argument order is value then key: s is stored under key s1. commit() writes
     * synchronously and returns false if the write fails.
     */
    protected static boolean writePreference(Context context1, String s, String s1)
    {
        android.content.SharedPreferences.Editor editor = context1.getSharedPreferences(preferencesName, 0).edit();
        editor.putString(s1, s);
        return editor.commit();
    }
}
