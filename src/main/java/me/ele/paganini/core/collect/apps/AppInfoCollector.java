/*
 * Implements Collector with every method native, bound from the library that the static block
 * loads. It keeps no Java-side state, and its five String methods that take a Context are entry
 * points beyond the interface.
 */
package me.ele.paganini.core.collect.apps;

import android.content.Context;

import me.ele.paganini.core.collect.Collector;
import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

public class AppInfoCollector implements Collector {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", AppInfoCollector.class);
  }

  @Override
  public native int a(Context context, DataStore store);

  @Override
  public native String a();

  public native String a(Context context);

  public native String b(Context context);

  public native String c(Context context);

  public native String d(Context context);

  public native String e(Context context);
}
