/*
 * Makes Robolectric answer a bind to the com.alipay.iot.service package for one action with a
 * given binder, so the client classes under test can connect in the JVM. The package manager
 * learns a resolve entry for the intent, and the application learns which component and binder
 * that same intent binds to.
 */
package com.alipay.iot.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.robolectric.shadows.ShadowApplication;

/** Test fixture: installs the Alipay IoT service stand-in's binder under a service action. */
public final class IotService {
    private IotService() {
    }

    /**
     * The intent built here, action plus package, is used for both the resolve entry and the bind
     * answer, so a client must bind with that action and that package to get binder.
     */
    public static void install(Application app, String action, IBinder binder) {
        Intent intent = new Intent(action).setPackage("com.alipay.iot.service");
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = "com.alipay.iot.service";
        // The service's class name is the action string itself, and the ComponentName handed to
        // the bind uses the same package and action pair.
        resolveInfo.serviceInfo.name = action;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, resolveInfo);
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.alipay.iot.service", action), binder);
        // With this set, onServiceConnected is called during bindService itself rather than posted
        // to the main looper.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
    }
}
