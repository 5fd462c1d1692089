/*
 * Runs background tasks on one process-wide thread pool sized from the CPU count.
 */
package com.jalsatra.print.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PRTThreadUtils {

    public static final String TAG = "PRTThreadUtils";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final int KEEP_ALIVE = 1;

    /**
     * The queue is unbounded, so once the core threads (CPU count + 1, e.g. 5 on 4 CPUs) are busy,
     * tasks wait in the queue instead of starting extra threads.
     */
    private static final ExecutorService THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new PRTDefaultThreadFactory("PRTThreadUtils"));

    public static void runOnWorkThread(Runnable runnable) {

        THREAD_POOL_EXECUTOR.execute(runnable);
    }
}
