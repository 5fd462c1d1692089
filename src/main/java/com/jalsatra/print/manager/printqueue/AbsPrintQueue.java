/*
 * Forwards each print request to an Android Handler as a Message, with the request code as what
 * and the payload as obj.
 */
package com.jalsatra.print.manager.printqueue;

import android.os.Handler;
import android.os.Message;

import com.jalsatra.print.log.PLog;

/**
 * 描述:打印队列
 */

abstract class AbsPrintQueue {

    String TAG = AbsPrintQueue.class.getSimpleName();
    private Handler mHandler;

    AbsPrintQueue(Handler handler) {
        this.mHandler = handler;
    }

    void put(Object data, int code) {
        PLog.d("PRT_LogData", "info:将打印请求放入到拆单队列中,请求类型为" + code + ";position:" + TAG + "->put");
        Message.obtain(mHandler, code, data).sendToTarget();
    }

    /**
     * Swaps the target handler, and only later put calls reach the new one.
     */
    public void syncHandler(Handler handler) {
        mHandler = handler;
    }
}
