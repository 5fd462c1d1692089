package me.ele.paganini.core.collect;

import android.content.Context;

import me.ele.paganini.core.config.DataStore;

/**
 * One source of device data that NativeCollector registers and runs: a(context, store) collects into the
 * store and answers a status, a() names the collector.
 */
public interface Collector {
    int a(Context context, DataStore store);

    String a();
}
