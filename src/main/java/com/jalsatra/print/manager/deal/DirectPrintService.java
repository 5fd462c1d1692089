/*
 * Accepts tickets for direct printing and passes each batch, as one list, to a dispatch handler on
 * its own HandlerThread, which spreads the tickets over worker threads chosen per printer. One
 * instance is created eagerly and reused. getPrinterService and start both recreate the dispatch
 * thread when it is missing or dead. stop tears down that thread and the worker threads, so one of
 * those two must be called again after stop and before any print call.
 */
package com.jalsatra.print.manager.deal;

import android.os.HandlerThread;
import android.os.Message;

import com.jalsatra.print.log.PLog;
import com.jalsatra.print.ticket.AbstractTicket;

import java.util.ArrayList;

/**
 * 直连执行
 *
 */

public class DirectPrintService {

    private final String TAG = DirectPrintService.class.getSimpleName();

    private static DirectPrintService printService = new DirectPrintService();

    private HandlerThread mDispatchThread;

    private HandlerDispatch mHandlerDispatch;

    private DirectPrintService() {

    }

    public static DirectPrintService getPrinterService() {
        if (printService == null) {
            printService = new DirectPrintService();
        }
        printService.initPrintQueue();
        return printService;
    }

    public void start() {
        initPrintQueue();
    }

    private void initPrintQueue() {
        if (mDispatchThread == null || !mDispatchThread.isAlive()) {
            // Priority -20 is the most favourable value on Android's Linux niceness scale, so
            // dispatch work is scheduled ahead of ordinary threads.
            mDispatchThread = new HandlerThread("Dispatch", -20);
            mDispatchThread.start();
            mHandlerDispatch = new HandlerDispatch(mDispatchThread.getLooper());
        }
    }

    public void stop() {
        if (mDispatchThread != null) {
            mDispatchThread.quit();
            mDispatchThread = null;
        }
        if (mHandlerDispatch != null) {
            mHandlerDispatch.quit();
            mHandlerDispatch = null;
        }

        PLog.i("PRT_DirectData", "info:PrintService stop;position:" + TAG + "->stop");
    }


    public void printSingleTicket(AbstractTicket ticket) {
        ArrayList<AbstractTicket> tickets = new ArrayList<>();
        tickets.add(ticket);
        printMultiTicket(tickets);
    }

    public void printMultiTicket(ArrayList<AbstractTicket> tickets) {
        // This only queues the list. The tickets are read later, on the dispatch thread, from this
        // same list object, so the caller should not change the list after passing it in.
        Message.obtain(mHandlerDispatch, HandlerDispatch.ADD_MANY, tickets).sendToTarget();
    }
}
