/*
 * Registers as an activity lifecycle listener; its callbacks, static factories and listener add
 * and remove all run in native code loaded at class initialization. The Java-side state is a
 * static instance slot, a listener list, and two flags that both start true. The list is
 * copy-on-write, so it can be changed while another thread iterates over it without a
 * ConcurrentModificationException, at the cost of copying the backing array on each add or remove.
 */
package me.ele.paganini.core.collect.apps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.paganini.utils.SoLoad;

public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", ForegroundMonitor.class);
  }

  /**
   * The two transitions a registered listener receives.
   */
  public interface Listener {

    void onBackground();

    void onForeground();
  }

  public static final String TAG = ForegroundMonitor.class.getName();

  public static final long DEBOUNCE_MS = 500L;

  private static ForegroundMonitor instance;

  private List<Listener> listeners = new CopyOnWriteArrayList<>();

  public native static ForegroundMonitor a();

  public native static ForegroundMonitor a(Application application);

  public native static ForegroundMonitor a(Context context);

  public native static ForegroundMonitor b(Application application);

  public native void a(Listener listener);

  public native void b(Listener listener);

  public native boolean b();

  public native boolean c();

  @Override
  public native void onActivityCreated(Activity activity, Bundle savedInstanceState);

  @Override
  public native void onActivityStarted(Activity activity);

  @Override
  public native void onActivityResumed(Activity activity);

  @Override
  public native void onActivitySaveInstanceState(Activity activity, Bundle outState);

  @Override
  public native void onActivityPaused(Activity activity);

  @Override
  public native void onActivityStopped(Activity activity);

  @Override
  public native void onActivityDestroyed(Activity activity);

  /**
   * Starts true rather than false, so any read before a lifecycle callback runs sees true.
   */
  private boolean foreground = true;

  /**
   * Like foreground, this starts true and no Java code here assigns it.
   */
  private boolean started = true;
}
