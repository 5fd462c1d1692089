/*
 * Stand-in for the NoHttp HTTP library (com.yolanda.nohttp), which no registry serves: a small
 * working replacement with the members this project calls. The HTTP work is done by okhttp 3.12.
 */
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列：在后台线程下载到文件（先写临时文件，完成后改名），在主线程回调。
 */
public class DownloadQueue {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final File target = request.getFile();
                if (request.isDeleteOld() && target.exists()) target.delete();
                // The whole body is fetched into memory before anything is written. isRange is
                // never read, so no partial file is resumed, onStart always reports isResume false
                // and rangeSize 0, and onProgress fires once at 100. NoHttp instead resumes from
                // an existing partial file when isRange is set and reports progress while the
                // bytes arrive.
                final Response<byte[]> response = NoHttp.startRequestSync(new BytesRequest(request));
                if (!response.isSucceed() || response.responseCode() >= 400) {
                    final Exception e = response.isSucceed() ? new IOException("HTTP " + response.responseCode()) : response.getException();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                    return;
                }
                final byte[] data = response.get();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what, false, 0, response.getHeaders(), data.length);
                    }
                });
                try {
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists()) dir.mkdirs();
                    File tmp = new File(target.getPath() + ".nohttp");
                    FileOutputStream out = new FileOutputStream(tmp);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    if (!tmp.renameTo(target)) throw new IOException("Cannot rename " + tmp);
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(what, 100, data.length);
                        listener.onFinish(what, target.getAbsolutePath());
                    }
                });
            }
        });
    }

    /** 停止队列，不再执行新的下载 */
    public void stop() {
        executor.shutdown();
    }

    /** 取回响应的原始字节 */
    private static class BytesRequest extends com.yolanda.nohttp.rest.Request<byte[]> {
        BytesRequest(DownloadRequest source) {
            super(source.url(), source.getRequestMethod());
            setConnectTimeout(source.getConnectTimeout());
            setReadTimeout(source.getReadTimeout() * 6);
        }

        @Override
        public byte[] parseResponse(Headers responseHeaders, byte[] responseBody) {
            return responseBody;
        }
    }
}
