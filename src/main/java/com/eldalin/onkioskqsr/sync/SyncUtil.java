/*
 * Queues tagged sync jobs and runs them one at a time on a single worker thread, with an optional
 * timer enqueuing a schedule job every five minutes. putSync adds or replaces an entry in a
 * shared, locked list and submits a worker task. The task takes the list head, calls the server
 * and commits batches through SyncSession until completion or three consecutive failures. It then
 * removes the head and notifies that job's listener.
 */
package com.eldalin.onkioskqsr.sync;

import android.util.Log;

import com.jalsatra.print.log.PLog;
import com.eldalin.onkioskqsr.common.GlobalConstants;
import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.TowerApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 数据同步异步调用器
 */
public class SyncUtil {
    private final List<SyncItemEntry> syncList = new ArrayList<>();

    public interface OnSyncListener {
        void onCompleted();

        void onError(Exception ex);
    }

    private static final String TAG = "SyncUtil";
    private static final Integer S_MAX_RETRY_COUNT = 3;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SyncUtil instance;

    private ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

    private SyncUtil() {
    }

    public static SyncUtil getInstance() {
        if (instance == null) {
            synchronized (SyncUtil.class) {
                if (instance == null) {
                    instance = new SyncUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 停止 定时同步
     */
    public void stopSyc() {
        // Both pools are nulled after shutdown, so the timer putSync stops scheduling afterwards.
        if (timerThreadPool != null && !timerThreadPool.isShutdown()) {
            this.timerThreadPool.shutdown();
            this.timerThreadPool = null;
        }
        if (singleThreadPool != null && !singleThreadPool.isShutdown()) {
            this.singleThreadPool.shutdown();
            this.singleThreadPool = null;
        }
    }

    ScheduledExecutorService timerThreadPool = Executors.newSingleThreadScheduledExecutor();

    /**
     * 每五分钟同步一次数据
     */
    public void putSync(final String tag, final OnSyncListener onSyncListener) {
        // Each call adds another periodic task with no initial delay; every run enqueues a
        // schedule job with null modules under the given tag.
        if (timerThreadPool != null) {
            timerThreadPool.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    putSync(tag, false, null, onSyncListener);
                }
            }, 0, 5, TimeUnit.MINUTES);
        }
    }

    /**
     * 放入需要同步的表
     */
    public void putSync(String tag, boolean notify, List<String> modules, OnSyncListener listener) {
        PLog.i(TAG, "info: 放入需要同步的表" + modules + "同步列表syncList size =" + syncList.size());
        synchronized (syncList) {
            putSyncItem(new SyncItemEntry(tag, notify, modules, listener));
        }
        sync();
    }

    /**
     * 放入需要同步的表
     */
    private void putSyncItem(SyncItemEntry entry) {
        // idx ends at the last entry with the same tag, since the loop keeps overwriting it.
        int idx = -1;
        for (SyncItemEntry item : syncList) {
            if (entry.tag.equals(item.tag)) {
                idx = syncList.indexOf(item);
            }
        }

        // A tag at index 0 may be the job the worker is running, so the new entry is appended
        // behind it instead of replacing it; a match further back is replaced in place. Example:
        // with [A, B], putting B replaces index 1, while putting A gives [A, B, A].
        if (idx == -1) {
            syncList.add(entry);
        } else if (idx == 0) {
            syncList.add(entry);
        } else {
            syncList.set(idx, entry);
        }
    }

    /**
     * 同步方法
     */
    private void sync() {
        if (get() == null) {
            PLog.i(TAG, "没有需要同步的module");
            return;
        }

        // One task is submitted per putSync, but a replacement adds no entry, so some tasks find
        // the list empty and return without work.
        singleThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The head is read but not removed, so it stays visible to putSyncItem until the
                // run ends.
                final SyncItemEntry syncItemEntry = get();
                if (syncItemEntry == null) {
                    return;
                }
                SyncSession session = new SyncSession();
                String owns = GlobalConstants.getSyncOwns();
                // 成功获取数据后重置重试次数，继续同步直到同步完成
                int retryCount = 0;
                Exception lastError = null;
                // retryCount counts only consecutive failures: an ok response resets it and
                // commits a batch, then the loop queries fresh content; e.g. fail, ok, fail, fail,
                // fail stops after five calls.
                while (!session.isSyncSuccess() && retryCount < S_MAX_RETRY_COUNT) {
                    try {
                        SyncHttpCaller caller = new SyncHttpCaller(owns);
                        SyncContent content = SyncDatabaseOps.getInstance().querySyncContent(syncItemEntry.modules);
                        // Built per attempt, so the request carries the current init flag; the
                        // timer path always sends schedule.
                        SyncResponse response = caller.call(SyncRequest.create(TowerApplication.getInstance(), content,
                                syncItemEntry.notify ? SyncRequest.NOTIFY : SyncRequest.SCHEDULE));
                        if (response.isOk()) {
                            retryCount = 0;
                            PLog.i(TAG, "info: 同步获取数据成功 " + response.getContent().toString());
                            session.commit(response);
                        } else {
                            PLog.i(TAG, "info:同步接口请求成功,但数据返回异常" + retryCount);
                            retryCount++;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        lastError = ex;
                        retryCount++;
                        PLog.e(TAG, "info:同步接口请求成功，但是可能数据存储出现异常,第" + retryCount + "次进行重试");
                    }
                }
                // Removes the first entry with this tag, which is the head taken above, freeing
                // the slot before the listener runs.
                remove(syncItemEntry.tag);
                if (session.isSyncSuccess()) {
                    PLog.i(TAG, "info:本次数据同步完成");
                    // Marks the first successful sync, which flips the flag passed to
                    // SyncDatabaseOps.save and the isInit sent in later requests.
                    if (!GlobalFileStorage.getIsInit(TowerApplication.getInstance()))
                        GlobalFileStorage.setIsInit(TowerApplication.getInstance(), true);
                    if (syncItemEntry.listener != null) {
                        syncItemEntry.listener.onCompleted();
                    }
                } else {
                    Log.e(TAG, "info:本地数据同步失败");
                    if (syncItemEntry.listener != null) {
                        // The listener gets the last exception, or null if none was thrown.
                        syncItemEntry.listener.onError(lastError);
                    }
                }
            }
        });
    }

    private void remove(String tag) {
        synchronized (syncList) {
            for (SyncItemEntry item : syncList) {
                if (tag.equals(item.tag)) {
                    syncList.remove(item);
                    return;
                }
            }
        }
    }

    private SyncItemEntry get() {
        synchronized (syncList) {
            if (syncList.size() > 0) {
                return syncList.get(0);
            }
        }

        return null;
    }

    private boolean containsKey(List<SyncItemEntry> list, String tip) {
        boolean b = true;
        int idx = -1;
        for (int i = list.size() - 1; i > 0; i--) {
            if (list.get(i).tag.equals(tip)) {
                idx = i;
                break;
            }
        }
        if (idx == -1) {
            b = false;
        }
        return b;
    }

    /**
     * Inner class holding one queued job; modules is passed unchanged to querySyncContent and is
     * null for timer jobs.
     */
    private class SyncItemEntry {
        public String tag;
        public OnSyncListener listener;
        public boolean notify;
        public List<String> modules;

        SyncItemEntry(String tag, boolean notify, List<String> modules, OnSyncListener listener) {
            this.tag = tag;
            this.listener = listener;
            this.notify = notify;
            this.modules = modules;
        }
    }
}
