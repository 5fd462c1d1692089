/*
 * Stand-in for the NoHttp HTTP library (com.yolanda.nohttp), which no registry serves: a small
 * working replacement with the members this project calls. The HTTP work is done by okhttp 3.12.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

/**
 * 一次请求的结果：解析后的数据、响应码和响应头，或失败的异常。
 */
public class Response<T> {

    private final Request<T> request;
    private final T result;
    private final Headers headers;
    private final Exception exception;

    public Response(Request<T> request, T result, Headers headers, Exception exception) {
        this.request = request;
        this.result = result;
        this.headers = headers == null ? new Headers() : headers;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public int responseCode() {
        return headers.getResponseCode();
    }

    public Headers getHeaders() {
        return headers;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public Request<T> request() {
        return request;
    }
}
