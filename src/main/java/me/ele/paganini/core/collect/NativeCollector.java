/*
 * Holds a list of Collector objects for a native library that is loaded when the class
 * initializes. The constructor creates the empty list, and no other Java method here touches it or
 * the three counters.
 */
package me.ele.paganini.core.collect;

import android.content.Context;

import java.util.ArrayList;

import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

/**
 * Holds the registered collectors. The work is done in native code.
 */
public class NativeCollector {

  static {
    // This runs once, at class initialization, so the library is loaded before any native method
    // of this class can be called.
    SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeCollector.class);
  }

  private ArrayList<Collector> collectors = null;

  private int sampleCount = 0;

  private int retryCount = 0;

  private int errorCount = 0;

  public NativeCollector() {
    collectors = new ArrayList<Collector>();
  }

  public native void a();

  public native void a(Context context, DataStore store);

  public native void a(Collector collector);
}
