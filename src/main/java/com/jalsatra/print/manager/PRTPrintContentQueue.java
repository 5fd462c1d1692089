/*
 * Singleton that runs print requests on one HandlerThread. The static getters hand out six
 * business-specific print queues, each built lazily with this instance's Handler. Messages
 * reaching that Handler carry a PrintTicketBean in obj, and deal picks a ticket factory by
 * msg.what, putting in no-op listeners when none is set. goToWork rebuilds the thread if it has
 * died, and syncHandler then points every existing queue at the new Handler. Class loading
 * constructs the instance, which calls DirectPrintService's start.
 */
package com.jalsatra.print.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.LongSparseArray;

import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean;
import com.jalsatra.print.bean.disassembly.PRTReturnCashierTicketBean;
import com.jalsatra.print.bean.disassembly.PrintTicketBean;
import com.jalsatra.print.bean.ticket.PRTSendData;
import com.jalsatra.print.constant.PrintWhatCode;
import com.jalsatra.print.listener.PRTBatchPrintListener;
import com.jalsatra.print.listener.PRTOnPrintListener;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.deal.DirectPrintService;
import com.jalsatra.print.manager.deal.PrintTicketFactory;
import com.jalsatra.print.manager.deal.RetryUtil;
import com.jalsatra.print.manager.printqueue.BeautyPrintQueue;
import com.jalsatra.print.manager.printqueue.CommonPrintQueue;
import com.jalsatra.print.manager.printqueue.DinnerPrintQueue;
import com.jalsatra.print.manager.printqueue.DispatchCenterPrintQueue;
import com.jalsatra.print.manager.printqueue.RetailPrintQueue;
import com.jalsatra.print.manager.printqueue.SnackPrintQueue;
import com.jalsatra.print.ticketfactory.BaseBatchKitchenTicketFactory;
import com.jalsatra.print.ticketfactory.BaseTicketFactory;
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Calm系列产品打印体系
 */
public class PRTPrintContentQueue {
    private String TAG = PRTPrintContentQueue.class.getSimpleName();
    private HandlerThread mThread;
    private Handler mHandler;
    private static final PRTPrintContentQueue ourInstance = new PRTPrintContentQueue();
    /**
     * No-op listener put in place of a missing one on the default path, so that factory is given a
     * non-null listener.
     */
    private PRTOnPrintListener emptyPrintListener = new PRTOnPrintListener() {
        @Override
        public void onPrintCallBack(int i, LongSparseArray<PRTReturnCashierTicketBean> longSparseArray, HashMap<Long, Integer> longLongHashMap, PRTSendData baseTicketBean) {

        }
    };
    /**
     * Implements both callback overloads; used on the batch-kitchen and foreground paths, which
     * cast the listener to PRTBatchPrintListener.
     */
    private PRTBatchPrintListener emptyBathPrintListener = new PRTBatchPrintListener() {
        @Override
        public void onPrintCallBack(int i, LongSparseArray<PRTReturnCashierTicketBean> longSparseArray, HashMap<Long, Integer> longLongHashMap, PRTSendData baseTicketBean) {

        }

        @Override
        public void onPrintCallBack(Map<Long, PRTPrintCallbackBean> map, Map<Long, Integer> longLongMap, PRTSendData baseTicketBean) {

        }
    };

    /**
     * Static and created on first request; once created, each queue keeps its Handler until
     * syncHandler replaces it.
     */
    private static DinnerPrintQueue dinnerPrintQueue;
    private static SnackPrintQueue snackPrintQueue;
    private static CommonPrintQueue commonPrintQueue;
    private static RetailPrintQueue retailPrintQueue;
    private static DispatchCenterPrintQueue dispatchCenterPrintQueue;
    private static BeautyPrintQueue beautyPrintQueue;

    /**
     * Runs once while the class initializes ourInstance, so the first use of any static member
     * calls DirectPrintService's start.
     */
    private PRTPrintContentQueue() {
        DirectPrintService.getPrinterService().start();
    }

    public static DinnerPrintQueue getDinnerPrintQueue() {
        // goToWork comes first so that mHandler belongs to a live thread before the queue is built
        // with it or returned.
        ourInstance.goToWork();
        if (dinnerPrintQueue == null) {
            dinnerPrintQueue = new DinnerPrintQueue(ourInstance.mHandler);
        }
        return dinnerPrintQueue;
    }

    public static SnackPrintQueue getSnackPrintQueue() {
        ourInstance.goToWork();
        if (snackPrintQueue == null) {
            snackPrintQueue = new SnackPrintQueue(ourInstance.mHandler);
        }
        return snackPrintQueue;
    }

    public static DispatchCenterPrintQueue getDispatchCenterPrintQueue() {
        ourInstance.goToWork();
        if (dispatchCenterPrintQueue == null) {
            dispatchCenterPrintQueue = new DispatchCenterPrintQueue(ourInstance.mHandler);
        }
        return dispatchCenterPrintQueue;
    }

    public static RetailPrintQueue getRetailPrintQueue() {
        ourInstance.goToWork();
        if (retailPrintQueue == null) {
            retailPrintQueue = new RetailPrintQueue(ourInstance.mHandler);
        }
        return retailPrintQueue;
    }

    public static BeautyPrintQueue getBeautyPrintQueue() {
        ourInstance.goToWork();
        if (beautyPrintQueue == null) {
            beautyPrintQueue = new BeautyPrintQueue(ourInstance.mHandler);
        }
        return beautyPrintQueue;
    }

    public static CommonPrintQueue getCommonPrintQueue() {
        ourInstance.goToWork();
        if (commonPrintQueue == null) {
            commonPrintQueue = new CommonPrintQueue(ourInstance.mHandler);
        }
        return commonPrintQueue;
    }

    public static PRTPrintContentQueue getInstance() {
        return ourInstance;
    }

    /**
     * Three cases: with no thread yet, one is built; with a dead thread, it is quit and a new one
     * is built; with a live thread, nothing is done. After stop() sets mThread to null, the next
     * getter call rebuilds the thread.
     */
    private synchronized void goToWork() {
        if (mThread == null) {
            initQueue();
        } else {
            if (!mThread.isAlive()) {
                mThread.quit();
                mThread = null;
                initQueue();
            }
        }
    }

    /**
     * 初始化工作队列
     */
    private void initQueue() {
        // Serial worker for all requests, run at Android's urgent-audio priority.
        mThread = new HandlerThread("DealHttpMessageThread",
                Process.THREAD_PRIORITY_URGENT_AUDIO);
        mThread.start();
        // Bound to the new thread's Looper, so handleMessage runs on that thread and requests are
        // handled one at a time.
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    try {
                        deal(msg);
                    } catch (Exception e) {
                        // The stack trace is rendered into a string so the whole trace goes into
                        // the PLog entry.
                        StringWriter errors = new StringWriter();
                        e.printStackTrace(new PrintWriter(errors, true));
                        PLog.d(PLog.TAG_KEY, "{info:在处理队列中数据时出现异常，导致无法打印,异常信息" + errors.toString() + ";position:" + TAG + "->handleMessage()}");
                        PrintTicketBean printTicketBean = null;
                        // Only a PrintTicketBean carries a listener; with any other obj, no
                        // callback is made.
                        if (msg.obj instanceof PrintTicketBean) {
                            printTicketBean = (PrintTicketBean) msg.obj;
                        }
                        //与用户交互错误提示
                        if (printTicketBean != null && printTicketBean.listener != null) {
                            // -99 with null data is the failure callback after an exception in
                            // deal.
                            printTicketBean.listener.onPrintCallBack(-99, null, null, null);
                        }
                    }
                }
            }
        };
        // Must follow the creation of mHandler, so queues built against an earlier, dead thread
        // post to this one.
        syncHandler();
    }

    /**
     * 数据请求处理方法
     *
     * @param msg msg
     */
    private void deal(Message msg) throws Exception {
        PLog.d(PLog.TAG_KEY, "info:将打印请求移除拆单队列,请求类型为" + msg.what + ";position:" + TAG + "->deal");
        // Assumes obj is a PrintTicketBean; any other type throws ClassCastException here.
        // handleMessage catches and logs it, and makes no callback because its instanceof check
        // fails.
        PrintTicketBean ticketBean = (PrintTicketBean) msg.obj;
        if (msg.what == PrintWhatCode.RETRY) {
            RetryUtil retryUtil = new RetryUtil();
            // Retry uses objData rather than data and passes the listener as it is, with no no-op
            // put in its place.
            retryUtil.dealRetry(ticketBean.objData, ticketBean.listener);
        } else if (msg.what == PrintWhatCode.CASHIER_KITCHEN_ALL_TICKET
                || msg.what == PrintWhatCode.DINNER_KITCHEN_ALL_TICKET
                || msg.what == PrintWhatCode.CASHIER_KITCHEN_CELL_TICKET
                || msg.what == PrintWhatCode.DINNER_KITCHEN_CELL_TICKET
                || msg.what == PrintWhatCode.DINNER_KITCHEN_WAKEUP
                || msg.what == PrintWhatCode.DINNER_KITCHEN_RISE
                || msg.what == PrintWhatCode.DINNER_KITCHEN_REMIND
                || msg.what == PrintWhatCode.DISPATCH_KITCHEN_ALL
                || msg.what == PrintWhatCode.DISPATCH_KITCHEN_CELL) {
            BaseBatchKitchenTicketFactory factory = PrintTicketFactory.createBatchTicketFactory(msg.what);
            if (ticketBean.listener == null) {
                // The replacement is stored on the bean itself. The cast below requires a
                // PRTBatchPrintListener: a plain PRTOnPrintListener from the caller throws
                // ClassCastException, and handleMessage then calls that listener with -99.
                ticketBean.listener = emptyBathPrintListener;
            }
            factory.makeTicket(ticketBean.data, (PRTBatchPrintListener) ticketBean.listener);
        } else if (msg.what == PrintWhatCode.DINNER_RECEIPT_TICKET
                || msg.what == PrintWhatCode.CASHIER_CASH
                || msg.what == PrintWhatCode.DINNER_CASH_TICKET
                || msg.what == PrintWhatCode.DINNER_PRE_CASH
                || msg.what == PrintWhatCode.LABEL
                || msg.what == PrintWhatCode.RETAIL_CASHIER_CASH
                || msg.what == PrintWhatCode.RETAIL_LAG
                || msg.what == PrintWhatCode.WINE_BAR_CASH_TICKET
                || msg.what == PrintWhatCode.FOOD_CUSTOM_LABEL
                || msg.what == PrintWhatCode.BEAUTY_RECEIPT_TICKET
                || msg.what == PrintWhatCode.REGISTER_LABEL_TICKET
                || msg.what == PrintWhatCode.BEAUTY_PRE_CASH_TICKET
                || msg.what == PrintWhatCode.BEAUTY_CASH_TICKET
                || msg.what == PrintWhatCode.DISPATCH_CASHIER_CASH
                || msg.what == PrintWhatCode.DISPATCH_LABEL
                || msg.what == 79
                || msg.what == PrintWhatCode.WASH_BOOKING
                || msg.what == PrintWhatCode.BAKERY_BOOKING) {
            // Foreground tickets, listed by PrintWhatCode constants plus the literal 79; the
            // listener rules match the batch path, but generateTicket is called.
            BaseForegroundTicketFactory factory = PrintTicketFactory.createForegroundTicketFactory(msg.what);
            if (ticketBean.listener == null) {
                ticketBean.listener = emptyBathPrintListener;
            }
            factory.generateTicket(ticketBean.data, (PRTBatchPrintListener) ticketBean.listener);
        } else if (msg.what == PrintWhatCode.LABEL_SAFE_FOOD) {
            // Handled the same way as the branch above, through its own test.
            BaseForegroundTicketFactory factory = PrintTicketFactory.createForegroundTicketFactory(msg.what);
            if (ticketBean.listener == null) {
                ticketBean.listener = emptyBathPrintListener;
            }
            factory.generateTicket(ticketBean.data, (PRTBatchPrintListener) ticketBean.listener);
        } else {
            // Any code not listed above goes to createTicketFactory; its listener is used as a
            // PRTOnPrintListener with no cast.
            BaseTicketFactory factory = PrintTicketFactory.createTicketFactory(msg.what);
            if (ticketBean.listener == null) {
                ticketBean.listener = emptyPrintListener;
            }
            factory.generateTicket(ticketBean.data, ticketBean.listener);
        }
    }

    public void stop() {
        // quit() ends the Looper without handling queued messages, so pending print requests are
        // dropped. The queues keep the old Handler until a getter call rebuilds the thread and
        // syncHandler updates them.
        if (mThread != null && mThread.isAlive()) {
            mThread.quit();
            mThread = null;
        }
        DirectPrintService.getPrinterService().stop();
    }

    /**
     * 当初始化的Handler与create方法创建的不一样时,同步
     */
    private void syncHandler() {
        //餐饮出餐
        if (dinnerPrintQueue != null) {
            // ourInstance is this same object; queues that are still null are skipped and receive
            // the current Handler when first built.
            dinnerPrintQueue.syncHandler(ourInstance.mHandler);
        }
        //快餐出餐
        if (snackPrintQueue != null) {
            snackPrintQueue.syncHandler(ourInstance.mHandler);
        }

        //公用队列
        if (commonPrintQueue != null) {
            commonPrintQueue.syncHandler(ourInstance.mHandler);
        }
        //零售队列
        if (retailPrintQueue != null) {
            retailPrintQueue.syncHandler(ourInstance.mHandler);
        }
        //推美队列
        if (beautyPrintQueue != null) {
            beautyPrintQueue.syncHandler(ourInstance.mHandler);
        }
        if (dispatchCenterPrintQueue != null) {
            dispatchCenterPrintQueue.syncHandler(ourInstance.mHandler);
        }

    }

}
