/*
 * Stand-in for the NoHttp HTTP library (com.yolanda.nohttp), which no registry serves: a small
 * working replacement with the members this project calls. The HTTP work is done by okhttp 3.12.
 */
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

/**
 * 下载进度回调，在主线程上调用
 */
public interface DownloadListener {

    void onDownloadError(int what, Exception exception);

    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
