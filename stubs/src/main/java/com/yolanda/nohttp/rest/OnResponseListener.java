/*
 * Stand-in for the NoHttp HTTP library (com.yolanda.nohttp), which no registry serves: a small
 * working replacement with the members this project calls. The HTTP work is done by okhttp 3.12.
 */
package com.yolanda.nohttp.rest;

/**
 * 请求结果回调，在主线程上调用
 */
public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
