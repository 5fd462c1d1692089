/*
 * Collector whose interface methods and seven static helpers run in native code loaded at class
 * initialization. It has no fields, so the static helpers can be called without an instance, while
 * the interface methods need one.
 */
package me.ele.paganini.core.collect.build;

import android.content.Context;

import me.ele.paganini.core.collect.Collector;
import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

/**
 * Collects system information. The work is done in native code.
 */
public class SystemInfoCollector implements Collector {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", SystemInfoCollector.class);
  }

  public static native long b();

  public static native long c();

  public static native long d();

  public static native String e();

  private static native int f();

  private static native int g();

  private static native String h();

  @Override
  public native int a(Context context, DataStore store);

  @Override
  public native String a();
}
