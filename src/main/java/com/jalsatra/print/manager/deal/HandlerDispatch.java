/*
 * Runs on the dispatch looper and receives ADD_MANY messages that carry a ticket list. Each ticket
 * is forwarded, as its own message, to a print handler chosen by the ticket's printer IP. Up to
 * three worker HandlerThreads are created on demand. mMap pins each IP to one worker index, so
 * tickets for the same printer are handled in order on one thread. mThreadList and mHandlerList
 * grow together and share indices. quit stops the worker loopers but leaves the lists and the map
 * as they are.
 */
package com.jalsatra.print.manager.deal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.jalsatra.print.log.PLog;
import com.jalsatra.print.ticket.AbstractTicket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分发 消息
 *
 */

class HandlerDispatch extends Handler {
    private static final String TAG = "HandlerDispatch";

    static final int ADD_MANY = 4;

    private List<HandlerThread> mThreadList = new ArrayList<>();

    private List<HandlerPrintRunning> mHandlerList = new ArrayList<>();

    private HashMap<String, Integer> mMap = new HashMap<>();

    HandlerDispatch(Looper looper) {
        super(looper);
    }

    private static final int MAX_THREAD_SIZE = 3;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == ADD_MANY) {
            addMany(msg);
        }
    }

    private void addMany(Message msg) {
        if (msg.obj == null) {
            PLog.d("PRT_DirectData", "{数据异常，无法执行直连打印");
            return;
        }

        // msg.obj must be an ArrayList of tickets, as printMultiTicket sends; an object of another
        // type throws ClassCastException here.
        ArrayList<AbstractTicket> tickets = (ArrayList<AbstractTicket>) msg.obj;
        PLog.i("PRT_DirectData", "{收到直连票据打印请求，票据数量：" + tickets.size());
        for (int i = 0; i < tickets.size(); i++) {
            AbstractTicket ticket = tickets.get(i);
            HandlerPrintRunning handler = getDispatchedHandler(ticket.getPrinterIp());
            if (handler == null) {
                continue;
            }
            handler.aliPerformTask.setPerformTask(true);
            // A zero delay queues the ticket at once. The message keeps what 0, and this call sets
            // the chosen handler as its target.
            handler.sendMessageDelayed(generateMessage(ticket), 0);
        }
    }


    void quit() {
        if (mThreadList == null || mThreadList.isEmpty()) {
            return;
        }
        for (HandlerThread threadPrint : mThreadList) {
            threadPrint.quit();
        }
    }

    private Message generateMessage(AbstractTicket content) {
        Message message = Message.obtain();
        message.obj = content;
        return message;
    }

    //根据打印机Ip绑定哪个线程去做，存储分发到哪个子线程，如果打印机Ip不存在在必须分配一种；
    private HandlerPrintRunning getDispatchedHandler(String printerIp) {
        HandlerPrintRunning handler = null;
        if (!mMap.containsKey(printerIp) || mHandlerList.size() <= mMap.get(printerIp)) {
            // A new IP takes the next slot in round-robin order. If IPs A, B, C and D arrive in
            // that order, mMap.size() is 0, 1, 2 and 3, which gives indices 0, 1, 2 and 3 % 3 = 0,
            // so D shares A's thread.
            int handlerIndex = mMap.size() % MAX_THREAD_SIZE;
            mMap.put(printerIp, handlerIndex);
            // A slot whose index already has a handler reuses it. Otherwise a worker thread is
            // started, and its thread and handler are appended, so both lists stay aligned with
            // the index.
            if (mHandlerList.size() > handlerIndex) {
                handler = mHandlerList.get(handlerIndex);
            } else {
                HandlerThread thread = new HandlerThread("Print Thread index " + handlerIndex);
                thread.start();
                handler = new HandlerPrintRunning(thread.getLooper());
                mThreadList.add(thread);
                mHandlerList.add(handler);
            }
        } else {
            handler = mHandlerList.get(mMap.get(printerIp));
        }
        return handler;
    }

}
