/*
 * Wraps a ScheduledThreadPoolExecutor and tracks each scheduled task's future in a bounded queue
 * sized 8 times the pool size, so the number of live tasks is capped. schedule first drops
 * finished or cancelled entries, then refuses new work when the queue is full. cancel matches
 * entries by the command's equals, and shutDown cancels everything, purges, then stops the
 * executor, forcing it after a timeout. Because the lock is a static field, schedule, cancel and
 * shutDown on different instances all wait on one another.
 */
package com.jalsatra.onpos.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleThreadPool {
    private static final String TAG = "OnPosScheduleThreadPool";

    private static final Object mLock = new Object();
    private ScheduledExecutorService mScheduledExecutorService;
    private LinkedBlockingQueue<ScheduledList> mScheduledList;

    private class ScheduledList {
        public Runnable mCommand;
        public ScheduledFuture<?> mScheduledHandle;
    }

    public ScheduleThreadPool() {
        initial(1);
    }

    public ScheduleThreadPool(int poolSize) {
        initial(poolSize);
    }

    /**
     * delay and period are in milliseconds; a period above zero makes the task repeat at a fixed
     * rate.
     */
    public boolean schedule(Runnable command, long delay, long period) {
        synchronized (mLock) {
            ScheduledListClean();
            // With a pool of 1 the queue holds 8 entries, so a ninth live task returns false until
            // one finishes or is cancelled; fixed-rate tasks stay live until cancelled.
            if (scheduledListRemainSize() > 0) {
                ScheduledList sche = new ScheduledList();
                sche.mCommand = command;
                if (period > 0) {
                    sche.mScheduledHandle = mScheduledExecutorService.scheduleAtFixedRate(command, delay,
                            period, TimeUnit.MILLISECONDS);
                } else {
                    sche.mScheduledHandle = mScheduledExecutorService.schedule(command, delay, TimeUnit.MILLISECONDS);
                }
                scheduledListAdd(sche);
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean schedule(Runnable command, long delay) {
        return schedule(command, delay, 0);
    }

    public boolean schedule(Runnable command) {
        return schedule(command, 0, 0);
    }

    // A null command cancels every scheduled task
    public void cancel(Runnable command, boolean interrupt) {
        synchronized (mLock) {
            for (ScheduledList sche : mScheduledList) {
                // A null command matches every entry; cancelled entries stay queued until the next
                // schedule or shutDown purges them.
                if (command == null || command.equals(sche.mCommand)) {
                    sche.mScheduledHandle.cancel(interrupt);
                }
            }
        }
    }

    public void shutDown(int timeout) {
        // Runs before taking the lock, but cancel takes the same lock itself, and Java locks are
        // reentrant.
        cancel(null, false);
        synchronized (mLock) {
            ScheduledListClean();
            mScheduledExecutorService.shutdown();
            try {
                // Waits up to timeout milliseconds, then interrupts remaining tasks through
                // shutdownNow; if the wait itself is interrupted, shutdownNow is not called.
                if (!mScheduledExecutorService.awaitTermination(timeout, TimeUnit.MILLISECONDS)) {
                    mScheduledExecutorService.shutdownNow();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void initial(int poolSize) {
        mScheduledList = new LinkedBlockingQueue<ScheduledList>(8 * poolSize);
        mScheduledExecutorService = new ScheduledThreadPoolExecutor(poolSize);
    }

    private int scheduledListRemainSize() {
        return mScheduledList.remainingCapacity();
    }

    private void scheduledListAdd(ScheduledList e) {
        mScheduledList.add(e);
    }

    private void ScheduledListClean() {
        // Removing inside this loop is allowed because LinkedBlockingQueue iterators are weakly
        // consistent and do not throw ConcurrentModificationException.
        for (ScheduledList sche : mScheduledList) {
            if (sche.mScheduledHandle.isCancelled() || sche.mScheduledHandle.isDone()) {
                mScheduledList.remove(sche);
            }
        }
    }
}
