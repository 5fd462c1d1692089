/*
 * Polls one trade's payment status every few seconds until it is reported paid or too many unpaid
 * or failed replies arrive. startPollingTask stops any earlier run and starts a single-thread
 * scheduled executor whose task posts the trade id to PollingHandler. The handler calls
 * getCheckoutPayStatus, which sends the query through PayManager. A paid reply stores the payments
 * in TradeManager, calls onPaied and stops; other replies go to pollingFailed, which calls onRetry
 * and stops once the attempt count passes the limit. The flags, counter and generation are shared
 * between the executor thread and the handler's thread.
 */
package com.eldalin.onkioskqsr.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayStatus;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderPayStatusResp;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.util.LogUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * desc：轮询器
 */
public class PollingTradeStatusManager {

    private static final String TAG = PollingTradeStatusManager.class.getSimpleName();

    private static PollingTradeStatusManager instance;

    //轮询尝试的次数
    private int CURRENT_POLLING_COUNT = 0;
    //轮询尝试的最大次数
    private static final int MAX_FAILED_COUNT = 12;
    //判断是否正在轮询
    private boolean isPollingRun = false;
    //首次轮询前的延迟时间
    private static final int STATETIME = 2;
    //两次轮询查询支付状态的间隔时间
    private static final int INTERVALTIME = 2;
    /**
     * Bundle key carrying the trade id from the executor task to the handler.
     */
    private static final String KEY_TRADE_ID = "tradeId";
    /**
     * 轮询器
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * 定时轮询要开启的任务
     */
    private PollingHandler mHandler;
    /**
     * 返回回调
     */
    private OnTradeStatusPaiedCallback callback;
    /**
     * Bumped on each start, so replies to requests sent for an earlier polling run are ignored.
     */
    private int pollingGeneration = 0;


    private PollingTradeStatusManager() {
        // The no-argument Handler constructor binds to the Looper of the current thread, so the
        // first getInstance call must come from a thread that has one, and all message handling
        // then runs there.
        mHandler = new PollingHandler();
    }

    public static PollingTradeStatusManager getInstance() {
        if (instance == null) {
            synchronized (PollingTradeStatusManager.class) {
                if (instance == null) {
                    instance = new PollingTradeStatusManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(OnTradeStatusPaiedCallback callback) {
        this.callback = callback;
    }

    //取消轮询的定时任务
    public void cleanPollingTask() {
        // Cleared first so the task stops posting even before the executor shuts down.
        isPollingRun = false;
        if (scheduledExecutorService != null) {
            // shutdown stops further runs of the periodic task; the field is then nulled so the
            // next start builds a new executor.
            scheduledExecutorService.shutdown();
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                Log.i(getClass().getSimpleName(), e.getMessage());
            }
            scheduledExecutorService = null;
        }
    }


    /**
     * 开启定时轮询任务
     *
     * @param tradeId
     */
    public void startPollingTask(final long tradeId) {
        // clear shuts down any earlier executor, resets the count and drops queued messages, so
        // the null check below always passes.
        clear();
        // Replies still in flight from the previous run now carry an older generation and are
        // dropped.
        pollingGeneration++;
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // STATETIME and INTERVALTIME are in seconds, so ticks fall at 2 s, 4 s, 6 s and so on.
            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor thread and only posts a message; the status query
                    // itself is made from the handler's thread.
                    if (mHandler != null && isPollingRun) {
                        Message msg = Message.obtain();
                        Bundle data = new Bundle();
                        data.putLong(KEY_TRADE_ID, tradeId);
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    }
                }
            }, STATETIME, INTERVALTIME, TimeUnit.SECONDS);//延迟STATETIME秒后每隔INTERVALTIME秒执行一次
            // Set after scheduling; the first tick comes two seconds later, so it already sees the
            // flag as true.
            isPollingRun = true;
        }
    }

    /**
     * 查询订单支付状态
     *
     * @param tradeId 参数
     */
    private void getCheckoutPayStatus(final long tradeId) {
        // A message that arrives after polling stopped only cleans up.
        if (!isPollingRun) {
            clear();
            return;
        }
        final int generation = pollingGeneration;
        //回调
        OnResponseListener<ResponseObject<OrderPayStatusResp>> listener = new OnResponseListener<ResponseObject<OrderPayStatusResp>>() {
            @Override
            public void onStart(int what) {
                LogUtil.d(TAG, "[轮训器]轮训开始查询订单状态接口");
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<OrderPayStatusResp>> response) {
                if (generation != pollingGeneration) {
                    return;
                }
                if (response != null) {
                    ResponseObject<OrderPayStatusResp> result = response.get();
                    if (ResponseObject.isOk(result)) {
                        // Only the first entry of the status list is examined.
                        if (result.getContent().getTradePayStatus() != null && !result.getContent().getTradePayStatus().isEmpty()) {
                            Integer tradePayStatus = result.getContent().getTradePayStatus().get(0);
                            if (tradePayStatus != null && tradePayStatus.equals(TradePayStatus.PAID.value())) {
                                if (result != null && result.getContent() != null
                                        && result.getContent().getTradePayStatus().get(0) == 3) {
                                    TradeManager.getInstance().setPaymentItems(result.getContent().getPaymentItems());
                                    TradeManager.getInstance().setPayments(result.getContent().getPayments());
                                }
                                // A public clear does not change the generation, so a reply to a
                                // query sent before it can still reach here; the isPollingRun
                                // check keeps it from calling onPaied.
                                if (isPollingRun && callback != null) {
                                    callback.onPaied(result.getContent());
                                }
                                clear();
                                return;
                            }
                        }
                    }

                    // A reply that is not ok or not paid counts as a failed attempt, with its
                    // message when it has one.
                    if (result != null && result.getMessage() != null) {
                        pollingFailed(tradeId, what, result.getMessage());
                    } else {
                        pollingFailed(tradeId, what, "");
                    }
                } else {
                    pollingFailed(tradeId, what, "");
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<OrderPayStatusResp>> response) {
                if (generation != pollingGeneration) {
                    return;
                }
                // A failure is always counted toward the limit, with the reply's message when it
                // carries a non-empty one.
                if (response != null && response.get() != null && !TextUtils.isEmpty(response.get().getMessage())) {
                    pollingFailed(tradeId, what, response.get().getMessage());
                } else {
                    pollingFailed(tradeId, what, "");
                }
            }

            @Override
            public void onFinish(int what) {

            }
        };
        // The count grows when a query is sent, not when its reply comes back, and a request goes
        // out on each tick regardless of pending replies.
        CURRENT_POLLING_COUNT++;
        LogUtil.d(TAG, "[轮训器]当前轮训的次数CURRENT_POLLING_COUNT=" + CURRENT_POLLING_COUNT);
        PayManager.getInstance().payStatusCheck(tradeId, listener);
    }

    private void pollingFailed(final long tradeId, int what, @NonNull String msg) {
        // The test is strictly greater: with the limit 12 the count must reach 13. When each reply
        // comes back before the next tick, the 13th unpaid reply, about 26 s after start, calls
        // onRetry and stops polling.
        if (CURRENT_POLLING_COUNT > MAX_FAILED_COUNT) {
            //超过限定次数
            LogUtil.d(TAG, "[轮训器] 轮训次数达到最高阀值=" + CURRENT_POLLING_COUNT);
            if (callback != null) {
                callback.onRetry(tradeId);
            }
            isPollingRun = false;
        }
        if (!isPollingRun) {
            clear();
        }
    }


    /**
     * 轮训查询支付状态回調
     */
    public interface OnTradeStatusPaiedCallback {
        //支付成功
        void onPaied(OrderPayStatusResp ordersPayStatusResp);

        //重试
        void onRetry(long tradeId);

        //失败
        void onFailed(int code, String msg);
    }


    /**
     * 处理轮询消息的Handler
     */
    private static class PollingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            // Messages without a trade id, or with -1, are ignored, so a trade id of -1 is never
            // polled.
            if (data != null && data.containsKey(KEY_TRADE_ID)) {
                long tradeId = -1;
                tradeId = data.getLong(KEY_TRADE_ID, -1);
                if (tradeId != -1) {
                    // The nested class is static and holds no manager reference, so it goes
                    // through getInstance.
                    PollingTradeStatusManager.getInstance().getCheckoutPayStatus(tradeId);
                }
            }
        }
    }


    /**
     * 停止轮询并清除资源
     */
    public void clear() {
        LogUtil.d(TAG, "关闭轮训查询支付状态。。。。。");
        cleanPollingTask();
        CURRENT_POLLING_COUNT = 0;
        if (mHandler != null) {
            // Removes every pending message, so ticks already posted before clear do not trigger
            // another query.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
