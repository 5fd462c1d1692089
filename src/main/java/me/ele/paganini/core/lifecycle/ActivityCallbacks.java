/*
 * Implements Android's activity lifecycle callbacks entirely in native code. Once an instance is
 * registered with an Application, the framework calls these methods on the main thread as
 * activities change state. Creating the instance first initializes the class, so the library is
 * loaded before the first callback.
 */
package me.ele.paganini.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import me.ele.paganini.utils.SoLoad;

public class   ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus",ActivityCallbacks.class);
    }

    @Override
    public native void onActivityCreated(Activity activity, Bundle savedInstanceState);

    @Override
    public native void onActivityStarted(Activity activity);

    @Override
    public native void onActivityResumed(Activity activity);

    @Override
    public native void onActivityPaused(Activity activity);

    @Override
    public native void onActivityStopped(Activity activity);

    @Override
    public native void onActivitySaveInstanceState(Activity activity, Bundle outState);

    @Override
    public native void onActivityDestroyed(Activity activity);
}
