/*
 * Sends JSON POST calls to the back end and turns their replies into ResponseObject<E> values.
 * Each request wraps its content with RequestObject.create and serializes it with a Gson built
 * from EnumTypes.gsonBuilder, and parseResponse reads the reply back with that same Gson and the
 * caller's Type. The static factories first ask DnsManager for an IP of the URL's host; when one
 * comes back, the host in the URL is replaced with it and the original name is sent in a "host"
 * header. Requests are then either queued on the shared MyNoHttp queue or run on the calling
 * thread, with the listener invoked directly.
 */
package com.eldalin.onkioskqsr.common;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.eldalin.onkioskqsr.common.entity.base.RequestObject;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.httpPolicy.ErpHeaderPolicy;
import com.eldalin.onkioskqsr.common.httpPolicy.IHeaderPolicy;
import com.eldalin.onkioskqsr.common.httpPolicy.SyncHeaderPolicy;
import com.eldalin.onkioskqsr.httpdns.DnsManager;
import com.eldalin.onkioskqsr.util.Checks;
import com.eldalin.onkioskqsr.util.EnumTypes;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.tools.HeaderUtil;
import com.yolanda.nohttp.tools.IOUtils;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

public class OpsRequest<Q, E> extends BaseOpsRequest {

    private static final String TAG = OpsRequest.class.getSimpleName();

    private Q requestContent;
    private Type responseType;
    private OnResponseListener<ResponseObject<E>> listener;

    private OpsRequest opsRequest;
    private Gson gson;



    /**
     * The method is always POST. The listener is checked before anything else, and requestValue
     * must run here because it creates the Gson that parseResponse later uses.
     */
    private OpsRequest(String url, Q requestContent, Type responseType, OnResponseListener<ResponseObject<E>> callback) {
        super(url, RequestMethod.POST);
        Checks.verifyNotNull(callback, "listener");

        requestValue(requestContent);
        responseType(responseType);
        responseListener(callback);
    }


    /**
     * The JSON body is built once, at call time, so changes made to the content object afterwards
     * are not sent; calling this again rebuilds both the body and the Gson.
     */
    public OpsRequest<Q, E> requestValue(Q requestContent) {
        // 设置请求body
        this.requestContent = requestContent;
        gson = EnumTypes.gsonBuilder().create();
        setDefineRequestBodyForJson(gson.toJson(RequestObject.create(requestContent)));

        return this;
    }

    /**
     * Target type for Gson in parseResponse; it must describe ResponseObject<E>, since the parsed
     * value is returned as that type.
     */
    public OpsRequest<Q, E> responseType(Type responseType) {
        this.responseType = responseType;

        return this;
    }

    public OpsRequest<Q, E> responseListener(OnResponseListener<ResponseObject<E>> callback) {
        this.listener = callback;

        return this;
    }

    @Override
    public ResponseObject<E> parseResponse(Headers headers, byte[] responseBody) throws Throwable {
        String responseString = "";
        try {
            // A null or zero-length body leaves the text empty; otherwise the bytes are decoded by
            // IOUtils with a value parsed from the Content-Type header.
            if (responseBody != null && responseBody.length != 0) {
                responseString = IOUtils.toString(responseBody,
                        HeaderUtil.parseHeadValue(headers.getContentType(), "Content-Type", ""));
            }
            Log.i(TAG, "返回参数为：" + responseString);
            return gson.fromJson(responseString, responseType);
        } catch (Exception e) {
            Log.e("OpsRequest", "parseResponse error", e);

            // The exception is logged and rethrown, so a bad body surfaces as a failure rather
            // than as a null result.
            throw e;
        }
    }


    @Override
    void addCommonHeader(IHeaderPolicy header) {
        header.addHeader(this);
    }

    /**
     * Queues a request with ERP headers. The queue's what code comes from the original url, so it
     * is the same whether or not the host was rewritten. No cancel sign is set, so only
     * cancelAllRequest reaches these requests.
     */
    public static <Q, E> void createErpRequest(String url, Q requestContent, Type responseType, OnResponseListener<ResponseObject<E>> callback) {
        RequestQueue mNoHttp = MyNoHttp.getRequestQueue();
        try {
            URI u = new URI(url);
            String ip = DnsManager.getInstance().findIpByHost(u.getHost());
            if (!TextUtils.isEmpty(ip)) {
                String newUrl = url.replace(u.getHost(), ip);
                Log.i(TAG, "原url为:" + url + ",DNS 替换后的url为: " + newUrl + "position: OpsRequest-->createErpRequest");
                OpsRequest<Q, E> opsRequest = new OpsRequest<>(newUrl, requestContent, responseType, callback);
                // The connection goes to the IP, so the original host name is kept in this header.
                opsRequest.addHeader("host", u.getHost());
                opsRequest.addCommonHeader(new ErpHeaderPolicy());
                mNoHttp.add(Utils.String2Int(url), opsRequest, callback);

                return;
            }
        } catch (URISyntaxException e) {
            Log.i(TAG, "info: URISyntaxException " + url);
        }
        // Reached when no IP was found or the url could not be parsed; the url is used unchanged
        // and no host header is added.
        OpsRequest<Q, E> opsRequest = new OpsRequest<>(url, requestContent, responseType, callback);
        opsRequest.addCommonHeader(new ErpHeaderPolicy());
        mNoHttp.add(Utils.String2Int(url), opsRequest, callback);
    }


    /**
     * Works like createErpRequest but with sync headers. The tag serves both as the cancel sign
     * and, via Utils.String2Int, as the what code, so cancelRequest(tag) can cancel it.
     */
    public static <Q, E> void createRequest(String tag, String url, Q requestContent, Type responseType, OnResponseListener<ResponseObject<E>> callback) {
        RequestQueue mNoHttp = MyNoHttp.getRequestQueue();
        try {
            URI u = new URI(url);
            String ip = DnsManager.getInstance().findIpByHost(u.getHost());
            if (!TextUtils.isEmpty(ip)) {
                String newUrl = url.replace(u.getHost(), ip);
                Log.i(TAG, "原url为:" + url + ",DNS 替换后的url为: " + newUrl + "position: OpsRequest-->createRequest");
                OpsRequest<Q, E> opsRequest = new OpsRequest<>(newUrl, requestContent, responseType, callback);
                opsRequest.addHeader("host", u.getHost());
                opsRequest.addCommonHeader(new SyncHeaderPolicy());
                opsRequest.setCancelSign(tag);
                mNoHttp.add(Utils.String2Int(tag), opsRequest, callback);
                return;
            }
        } catch (URISyntaxException e) {
            Log.i(TAG, "info: URISyntaxException " + url);
        }
        OpsRequest<Q, E> opsRequest = new OpsRequest<>(url, requestContent, responseType, callback);
        opsRequest.addCommonHeader(new SyncHeaderPolicy());
        opsRequest.setCancelSign(tag);
        mNoHttp.add(Utils.String2Int(tag), opsRequest, callback);
    }


    /**
     * 取消所有http请求
     */
    public static void cancelAllRequest(){
        RequestQueue mNoHttp = MyNoHttp.getRequestQueue();
        mNoHttp.cancelAll();
    }

    /**
     * 取消单个http请求
     */
    public static void cancelRequest(String tag){
        RequestQueue mNoHttp = MyNoHttp.getRequestQueue();
        // Only requests whose sign equals tag are cancelled; in this class only createRequest sets
        // one.
        mNoHttp.cancelBySign(tag);
    }

    /**
     * Runs the request on the calling thread and blocks until it completes. No header policy is
     * applied here. The listener sees onStart, then onSucceed or onFailed, then onFinish, all with
     * what code 0.
     */
    public static <Q, E> void createSyncRequest(String url, Q requestContent, Type responseType, OnResponseListener<ResponseObject<E>> callback) {
        OpsRequest<Q, E> opsRequest;

        try {
            URI u = new URI(url);
            String ip = DnsManager.getInstance().findIpByHost(u.getHost());
            if (!TextUtils.isEmpty(ip)) {
                String newUrl = url.replace(u.getHost(), ip);
                Log.i(TAG, "原url为:" + url + ",DNS 替换后的url为: " + newUrl + "position: OpsRequest-->createSyncRequest");
                opsRequest = new OpsRequest<>(newUrl, requestContent, responseType, callback);
                opsRequest.addHeader("host", u.getHost());
            } else {
                opsRequest = new OpsRequest<>(url, requestContent, responseType, callback);
                Log.i(TAG, "info: URISyntaxException " + url);
            }
        } catch (URISyntaxException e) {
            opsRequest = new OpsRequest<>(url, requestContent, responseType, callback);
        }



        if (callback != null) {
            callback.onStart(0);
        }

        Response response = NoHttp.startRequestSync(opsRequest);
        if (callback != null) {
            // Empty or unparsable bodies leave no parsed result, so those cases reach
            // onFailed rather than onSucceed.
            if (response.get() != null) {
                callback.onSucceed(0, response);
            }else {
                callback.onFailed(0, response);
            }
        }

        if (callback != null) {
            callback.onFinish(0);
        }
    }


    /**
     * Posts a request whose body is wrapped and serialized as in requestValue, but returns the raw
     * text and does no DNS rewriting. Headers are set by hand: a fresh random UUID as the message
     * id on every call, brand and shop ids from the pad info, and zone_version 1. Any listener
     * step is skipped when the listener is null.
     */
    public static <T> void createStringSyncRequest(String url, T requestBody, OnResponseListener<String> callback) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        RequestObject req = RequestObject.create(requestBody);
        request.setDefineRequestBodyForJson(EnumTypes.gsonBuilder().create().toJson(req));
        request.addHeader("_kry_global_msg_id", UUID.randomUUID().toString());
        request.addHeader("kry-api-brand-id", Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().commercialGroupId));
        request.addHeader("kry-api-shop-id", Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));
        request.addHeader("zone_version", String.valueOf(1));
        if(callback!=null){
            callback.onStart(0);
        }
        Response<String> response = NoHttp.startRequestSync(request);
        if(callback!=null){
            if(response.get()!=null){
                callback.onSucceed(0,response);
            }else{
                callback.onFailed(0,response);
            }
        }
        if(callback!=null){
            callback.onFinish(0);
        }
    }


}
