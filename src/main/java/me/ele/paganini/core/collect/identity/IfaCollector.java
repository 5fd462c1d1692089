/*
 * Collector with native methods, seven mutable instance fields and a final type string set to
 * "ifa". The mutable fields start at Java defaults, null or zero, and no Java method here assigns
 * them.
 */
package me.ele.paganini.core.collect.identity;

import android.content.Context;

import me.ele.paganini.core.collect.Collector;
import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

public class IfaCollector implements Collector {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", IfaCollector.class);
  }

  /** The type of identifier. */
  private final String type = "ifa";

  private String advertisingId;

  private int flags;

  private String cachedId;

  private String cachedSignature;

  private int lastStatus;

  private int lastCode;

  private int retryCount;

  private native void b(Context context);

  private native String a(Context context);

  public native String b();

  @Override
  public native int a(Context context, DataStore store);

  @Override
  public native String a();

  /**
   * toString is overridden natively, so an instance's string form comes from the library rather
   * than Object's default.
   */
  @Override
  public native String toString();
}
