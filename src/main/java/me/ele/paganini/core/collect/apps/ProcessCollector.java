/*
 * Collector whose two interface methods are both native, bound from the library loaded when the
 * class initializes. It holds no Java state.
 */
package me.ele.paganini.core.collect.apps;

import android.content.Context;

import me.ele.paganini.core.collect.Collector;
import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

public class ProcessCollector implements Collector {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", ProcessCollector.class);
  }

  @Override
  public native int a(Context context, DataStore store);

  @Override
  public native String a();
}
