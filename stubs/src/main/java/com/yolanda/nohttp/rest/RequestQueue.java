/*
 * Stand-in for the NoHttp HTTP library (com.yolanda.nohttp), which no registry serves: a small
 * working replacement with the members this project calls. The HTTP work is done by okhttp 3.12.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：在后台线程执行请求，在主线程回调 onStart、onSucceed 或 onFailed、onFinish。
 * 已取消的请求不再回调。
 */
public class RequestQueue {

    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Request<?>> running = new ArrayList<Request<?>>();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> void add(final int what, final Request<T> request, final OnResponseListener listener) {
        synchronized (running) {
            running.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isCanceled() && listener != null) listener.onStart(what);
                    }
                });
                final Response<T> response = NoHttp.startRequestSync(request);
                synchronized (running) {
                    running.remove(request);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.isCanceled() || listener == null) return;
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }

    /** 取消队列中所有请求 */
    public void cancelAll() {
        synchronized (running) {
            for (Request<?> r : running) r.cancel();
        }
    }

    /** 取消 cancelSign 等于 sign 的请求 */
    public void cancelBySign(Object sign) {
        synchronized (running) {
            for (Request<?> r : running) {
                if (sign != null && sign.equals(r.getCancelSign())) r.cancel();
            }
        }
    }

    /** 停止队列，不再执行新请求 */
    public void stop() {
        cancelAll();
        executor.shutdown();
    }
}
