/*
 * Wraps one ACache instance in a process-wide singleton so callers can store and read strings or
 * Serializable objects, optionally with a save time, and clear them. init must run before
 * getInstance, which otherwise throws. getCacheKey builds request cache keys by hashing the URL
 * together with its parameter maps through createMD5.
 */
package com.eldalin.onkioskqsr.util;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Cache工具类 
 *
 */
public class ACacheUtils {
	/**
	 * Set only by init; each call to init replaces it with a new wrapper.
	 */
	private static ACacheUtils acacheUtils;
	private ACache mCache;

	public ACacheUtils(Context context) {
		mCache = ACache.get(context);
	}

	public static void init(Context context){
		acacheUtils = new ACacheUtils(context);
	}

	/**
	 * Throws IllegalStateException until init has been called at least once.
	 */
	public static ACacheUtils getInstance(){
		if (acacheUtils == null){
			throw new IllegalStateException("Call init method first");
		}else {
			return acacheUtils;
		}
	}

	/**
	 * 缓存 String
	 */
	public void putCache(String key, String value) {
		mCache.put(key, value);
	}

	/**
	 * 缓存 String
	 *
	 */
	public void putCache(String key, String value, int saveTime) {
		// saveTime is handed to ACache unchanged; its meaning is defined there.
		mCache.put(key, value, saveTime);
	}

	/**
	 * 缓存 Object
	 */
	public void putCache(String key, Serializable value) {
		mCache.put(key, value);
	}

	/**
	 * 缓存 Object
	 *
	 */
	public void putCache(String key, Serializable value, int saveTime) {
		mCache.put(key, value, saveTime);
	}

    public Object loadCacheObject(String key){
        return mCache.getAsObject(key);
    }

	public String loadCache(String key) {
		return mCache.getAsString(key);
	}

    /**
     * 缓存 接口连接MD5加密
     * @param params   get 的参数
     * @param headers  post 的header参数
     * @param body     post 的body参数
     */
    public String getCacheKey(String url, HashMap<String, String> params, HashMap<String, List<String>> headers
            , HashMap<String, List<String>> body) {
        // The maps are appended in their toString form, so url "a" with params {x=1} and no
        // headers or body hashes the string "a{x=1}"; a null map adds nothing.
        String key = url;
        if (params != null){
            key += params.toString();
        }
        if (headers != null){
            key += headers.toString();
        }
        if (body != null){
            key += body.toString();
        }
        return createMD5(key);
    }
    /**
     * 加密,32位小写
     */
    public static String createMD5(String key) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(key.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            Log.e("md5tag", "NoSuchAlgorithmException caught!");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The MD5 digest is 16 bytes, giving 32 hex characters below.
        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // toHexString drops leading zeros, so a byte of 0x0A gives "a" and is padded to "0a"
            // to keep two characters per byte.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }

        return md5StrBuff.toString().toLowerCase(Locale.US);
    }


    /**
     * 清除缓存
     */
	public void clear() {
		mCache.clear();
	}
}
