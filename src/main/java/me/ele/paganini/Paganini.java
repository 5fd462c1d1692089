package me.ele.paganini;

import android.content.Context;

import java.util.LinkedHashMap;

import me.ele.paganini.core.CoreSession;
import me.ele.paganini.utils.SoLoad;

/**
 * The SDK's entry point. initialize hands the app key, the environment and the app's extra parameters to the
 * native session (CoreSession), start hands each recorded event to it. The session lives in the SDK's native
 * core, loaded by SoLoad; where the core could not be loaded, both calls answer STATUS_NO_CORE and report nothing.
 */
public class Paganini {
    public static final int STATUS_NO_CORE = -1;

    private static volatile Paganini instance;
    private final Context context;
    private boolean initialized;

    private Paganini(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PaganiniCore.setContext(this.context);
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

    public int initialize(String appKey, LinkedHashMap extraParams) {
        CoreSession session = CoreSession.getInstance();
        if (!SoLoad.soLoadedInThisClassLoader) {
            return STATUS_NO_CORE;
        }
        LinkedHashMap<Object, Object> config = new LinkedHashMap<Object, Object>(extraParams);
        config.put("appKey", appKey);
        config.put("env", PaganiniConfig.getEnv());
        int status = session.a(context, config);
        initialized = status == 0;
        return status;
    }

    public int start(LinkedHashMap events) {
        if (!initialized) {
            return STATUS_NO_CORE;
        }
        return CoreSession.getInstance().a(context, events);
    }
}
