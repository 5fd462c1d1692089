package me.ele.paganini.core.collect;

import android.content.Context;

import me.ele.paganini.core.config.DataStore;

/**
 * One source of device data, registered with NativeCollector. a(Context, DataStore) collects into
 * the store and returns a status; a() names the collector.
 */
public interface Collector {
    int a(Context context, DataStore store);

    String a();
}
