/*
 * Collector with one per-instance int field starting at zero and a private native helper beside
 * the two native interface methods. All of its behaviour comes from the library the static block
 * loads.
 */
package me.ele.paganini.core.collect.device;

import android.content.Context;

import me.ele.paganini.core.collect.Collector;
import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

public class SettingsCollector implements Collector {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", SettingsCollector.class);
  }

  private int lastValue = 0;

  private native String a(Context context);

  @Override
  public native int a(Context context, DataStore store);

  @Override
  public native String a();
}
