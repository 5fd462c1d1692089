package me.ele.paganini;

import android.app.Application;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.paganini.core.CoreSession;
import me.ele.paganini.core.NativeCore;
import me.ele.paganini.core.lifecycle.ActivityCallbacks;
import me.ele.paganini.utils.SoLoad;

/**
 * Entry point of the device-report SDK. The work is done by the native core; when its library
 * could not be loaded, the calls refuse with an IllegalStateException instead of letting an
 * UnsatisfiedLinkError out.
 */
public class Paganini {
    private static volatile Paganini instance = null;
    private final Context context;

    private Paganini(Context context) {
        this.context = context.getApplicationContext();
        PaganiniCore.setContext(this.context);
        if (this.context instanceof Application) {
            SoLoad.init((Application) this.context);
        }
    }

    public static Paganini getInstance(Context context) {
        if (instance == null) {
            synchronized (Paganini.class) {
                if (instance == null) {
                    instance = new Paganini(context);
                }
            }
        }
        return instance;
    }

    /**
     * Starts the native session with the app key, the environment and the extra parameters, and
     * registers the lifecycle callbacks. Returns the session's status.
     */
    public int initialize(String appKey, LinkedHashMap extra) {
        CoreSession session = session();
        LinkedHashMap<String, Object> config = new LinkedHashMap<String, Object>();
        config.put("appKey", appKey);
        config.put("env", PaganiniConfig.getEnv());
        config.putAll(extra);
        int status = session.a(context, config);
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityCallbacks());
        }
        return status;
    }

    /**
     * Hands each event to the native core as a key and value, then has the session report them.
     * Returns the session's status.
     */
    public int start(LinkedHashMap events) {
        CoreSession session = session();
        for (Object entry : events.entrySet()) {
            Map.Entry event = (Map.Entry) entry;
            NativeCore.c(String.valueOf(event.getKey()), String.valueOf(event.getValue()));
        }
        return session.b();
    }

    private static CoreSession session() {
        CoreSession session = CoreSession.getInstance();
        if (!SoLoad.soLoadedInThisClassLoader) {
            throw new IllegalStateException("paganini native library not loaded");
        }
        return session;
    }
}
