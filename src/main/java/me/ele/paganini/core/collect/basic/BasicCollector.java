/*
 * Collector whose two interface methods are native, bound from the library loaded at class
 * initialization. It has no fields and no Java logic.
 */
package me.ele.paganini.core.collect.basic;

import android.content.Context;

import me.ele.paganini.core.collect.Collector;
import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

public class BasicCollector implements Collector {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", BasicCollector.class);
  }

  @Override
  public native int a(Context context, DataStore store);

  @Override
  public native String a();
}
