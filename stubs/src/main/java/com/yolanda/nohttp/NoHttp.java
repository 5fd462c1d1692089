/*
 * Stand-in for the NoHttp HTTP library (com.yolanda.nohttp), which no registry serves: a small
 * working replacement with the members this project calls. The HTTP work is done by okhttp 3.12.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * 入口：建请求和队列，同步执行请求。
 */
public final class NoHttp {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A plain OkHttpClient carries no cookie jar, so this stub keeps no cookies between requests,
     * unlike NoHttp, which by default stores cookies from responses and sends them back on later
     * requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Context sContext;

    private NoHttp() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    public static StringRequest createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    /**
     * 在当前线程执行请求并解析响应。网络错误或解析抛出异常时，结果为 null、带异常。
     */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        Headers headers = new Headers();
        try {
            okhttp3.Response resp = client(request).newCall(build(request)).execute();
            try {
                headers.setResponseCode(resp.code());
                okhttp3.Headers h = resp.headers();
                for (int i = 0; i < h.size(); i++) {
                    headers.add(h.name(i), h.value(i));
                }
                byte[] body = resp.body() == null ? new byte[0] : resp.body().bytes();
                return new Response<T>(request, request.parseResponse(headers, body), headers, null);
            } finally {
                resp.close();
            }
        } catch (Throwable e) {
            Exception ex = e instanceof Exception ? (Exception) e : new Exception(e);
            return new Response<T>(request, null, headers, ex);
        }
    }

    static OkHttpClient client(Request<?> request) {
        OkHttpClient.Builder builder = CLIENT.newBuilder()
                .connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS);
        if (request.url().startsWith("https") && request.getSSLSocketFactory() != null) {
            try {
                builder.sslSocketFactory(request.getSSLSocketFactory());
            } catch (RuntimeException e) {
                // the platform cannot use this factory; the default one stays
            }
        }
        if (request.getHostnameVerifier() != null) {
            builder.hostnameVerifier(request.getHostnameVerifier());
        }
        return builder.build();
    }

    static okhttp3.Request build(Request<?> request) {
        HttpUrl.Builder url = HttpUrl.get(request.url()).newBuilder();
        RequestMethod method = request.getRequestMethod();
        RequestBody body = null;
        if (method.allowRequestBody()) {
            if (request.getDefineRequestBody() != null) {
                body = RequestBody.create(JSON, request.getDefineRequestBody());
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : request.getParams().entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                body = form.build();
            }
        } else {
            for (Map.Entry<String, String> e : request.getParams().entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url.build()).method(method.name(), body);
        for (Map.Entry<String, List<String>> e : request.getHeaders().entrySet()) {
            for (String v : e.getValue()) {
                if ("host".equalsIgnoreCase(e.getKey())) {
                    builder.header("Host", v);
                } else {
                    builder.addHeader(e.getKey(), v);
                }
            }
        }
        return builder.build();
    }
}
