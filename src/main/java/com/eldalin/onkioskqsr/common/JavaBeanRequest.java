/*
 * Builds NoHttp requests whose response bodies Gson turns into T. The main constructor attaches a
 * fixed set of headers: brand and shop ids, device, timestamp and version code, plus a token and
 * signature when a token is stored. createRequest can swap the host for an IP from DnsManager and
 * keep the host name in a host header. setBodyJson wraps the payload in RequestObject before it is
 * sent, and parseResponse reads either plain JSON or the SingleDataResponse form, as set by
 * setIsCommonJson.
 */
package com.eldalin.onkioskqsr.common;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.eldalin.onkioskqsr.common.entity.base.RequestObject;
import com.eldalin.onkioskqsr.httpdns.DnsManager;
import com.eldalin.onkioskqsr.sync.EncryptUtils;
import com.eldalin.onkioskqsr.util.Checks;
import com.eldalin.onkioskqsr.util.EnumTypes;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.rest.StringRequest;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;

public class JavaBeanRequest<T> extends RestRequest<T> {
    /**
     * When true, parseResponse hands the JSON to SingleDataResponse.parse instead of decoding it
     * straight into clazz or type.
     */
    private boolean isCommonJson = false;

    private Class<T> clazz;
    /**
     * When set, it takes precedence over clazz in parseResponse, which lets generic targets such
     * as lists be decoded.
     */
    private Type type;
    /**
     * Created lazily in parseResponse, or replaced each time setBodyJson runs.
     */
    private Gson mGson;

    public JavaBeanRequest(String url, Class<T> clazz) {
        this(url, RequestMethod.GET, clazz);
    }

    public JavaBeanRequest(String url, Type type) {
        this(url, RequestMethod.GET, null, type);
    }

    public JavaBeanRequest(String url, RequestMethod requestMethod, Class<T> clazz) {
        this(url, requestMethod, clazz, null);
    }

    /**
     * Every other constructor chains here; super must run first because the headers below are
     * added to the request it creates.
     */
    public JavaBeanRequest(String url, RequestMethod requestMethod, Class<T> clazz, Type type) {
        super(url, requestMethod);
        this.clazz = clazz;
        this.type = type;

        // Brand and shop headers are only added when pad info is present; an empty id is sent as
        // "-1".
        if (TowerApplication.getInstance().getPadInfo() != null) {
            setHttpProperty("kry-api-brand-id", formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().commercialGroupId));
            setHttpProperty("kry-api-shop-id", formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));
        }
        setHttpProperty("zone_version", String.valueOf(1));
        setHttpProperty("kry-sync-locale", "");
        setHttpProperty("kry-api-device-id", SystemUtil.getMacAddress());
        // The same timestamp goes into both the header and the signature, so the two always agree.
        long timestamp = System.currentTimeMillis();
        setHttpProperty("kry-api-timestamp", timestamp + "");
        setHttpProperty("kry_version_code", SystemUtil.getVersionCode());
        String token = GlobalFileStorage.getToken(TowerApplication.getInstance());
        if (!TextUtils.isEmpty(token)){
            // The signature text is version code, token, timestamp and version code again joined
            // together; with version code "12", token "abc" and timestamp 1000 it is
            // "12abc100012", which is then passed to EncryptUtils.encrypt with "MD5".
            String sign = ""+ SystemUtil.getVersionCode()+token+timestamp+SystemUtil.getVersionCode();
            sign = EncryptUtils.encrypt(sign, "MD5");

            setHttpProperty("KryToken", token);
            setHttpProperty("kry-api-sign", sign);
        }
        HTTPSTrustManager.getInstance().allowAllSSL(this);
    }

    /**
     * Maps null or "" to "-1"; any other id passes through unchanged, for example "305" stays
     * "305".
     */
    private String formatBrandOrShopId(String id) {
        id = TextUtils.isEmpty(id) ? "-1" : id;
        return id;
    }

    /**
     * Checks.verifyNotNull runs on key and value before addHeader, so every header goes through
     * the same check.
     */
    public void setHttpProperty(String key, String value) {
        Checks.verifyNotNull(key, "key");
        Checks.verifyNotNull(value, "value");
        addHeader(key, value);
    }

    public void setIsCommonJson(boolean isCommon) {
        isCommonJson = isCommon;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
        try {
            String json = StringRequest.parseResponseString(responseHeaders, responseBody);
            Log.i("JsonLog", "response json :" + json);

            // Reuses the Gson from setBodyJson if one was made; otherwise builds one with the
            // EnumTypes configuration.
            if (mGson == null) {
                mGson = EnumTypes.gsonBuilder().create();
            }

            if (!isCommonJson) {
                if (type != null) {
                    return mGson.fromJson(json, type);
                }
                return mGson.fromJson(json, clazz);
            } else {
                // Uses clazz only, ignoring type, and the result is cast unchecked to T.
                return (T) SingleDataResponse.parse(json, clazz);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public void setBodyJson(Object entity) {
        // The entity is wrapped by RequestObject.create, so the wrapper is what gets serialised,
        // not the bare entity.
        RequestObject requestObject = RequestObject.create(entity);
        mGson = EnumTypes.gsonBuilder().create();
        String bodyJson = mGson.toJson(requestObject);
        Log.i("JsonLog", "send json :" + bodyJson);
        setDefineRequestBodyForJson(bodyJson);
    }

    /**
     * Defaults to GET.
     */
    public static <T> JavaBeanRequest createRequest(String url, Class<T> clazz) {
        return createRequest(url, RequestMethod.GET, clazz);
    }

    /**
     * Returns the raw JavaBeanRequest type.
     */
    public static <T> JavaBeanRequest createRequest(String url, RequestMethod requestMethod, Class<T> clazz) {
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            String ip = DnsManager.getInstance().findIpByHost(host);
            if (!TextUtils.isEmpty(ip)) {
                // 用解析到的 IP 替换域名，并通过 host 头保留原域名
                String finalUrl = url.replace(host, ip);
                JavaBeanRequest<T> javaBeanRequest = new JavaBeanRequest<>(finalUrl, requestMethod, clazz);
                javaBeanRequest.addHeader("host", host);
                Log.d("ReqLog", "JavaBeanRequest createRequest, " + finalUrl);
                return javaBeanRequest;
            }
            Log.d("ReqLog", "JavaBeanRequest createRequest, " + url);
        } catch (URISyntaxException e) {
            Log.d("ReqLog", "JavaBeanRequest createRequest URISyntaxException, " + url);
        }
        // Reached when no IP is found or the URL cannot be parsed; the request then goes to the
        // original URL with no host header.
        return new JavaBeanRequest<T>(url, requestMethod, clazz);
    }
}
