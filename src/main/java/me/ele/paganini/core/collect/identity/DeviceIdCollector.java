/*
 * Collector whose two interface methods are native. The HardwareIds lint check is suppressed on
 * the collecting method, and no Java state is kept.
 */
package me.ele.paganini.core.collect.identity;

import android.annotation.SuppressLint;
import android.content.Context;

import me.ele.paganini.core.collect.Collector;
import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

public class DeviceIdCollector implements Collector {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", DeviceIdCollector.class);
  }

  @Override
  @SuppressLint("HardwareIds")
  public native int a(Context context, DataStore store);

  @Override
  public native String a();
}
