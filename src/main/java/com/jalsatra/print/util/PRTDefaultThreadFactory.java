/*
 * Creates non-daemon threads named prefix-1, prefix-2 and so on. The counter is atomic, so threads
 * created from several callers still get distinct numbers.
 */
package com.jalsatra.print.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads after the given prefix and a running number.
 */
public class PRTDefaultThreadFactory implements ThreadFactory {

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public PRTDefaultThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, namePrefix + "-" + threadNumber.getAndIncrement());
        // A new thread inherits its creator's daemon flag; clearing the flag keeps the JVM from
        // exiting while these threads still run.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }
}
