/*
 * Sets up screenshot detection from two sources. The constructor builds a FileScreenshotWatcher
 * and a ContentScreenshotObserver and passes each one to the native a(ScreenshotObserver). The
 * static access methods let nested callback code read the stored listener and read or replace the
 * stored path. Everything beyond construction and field access runs in native code, which the
 * static initializer loads before the class is first used.
 */
package me.ele.paganini.utils.screenshot;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.ele.paganini.utils.SoLoad;
import me.ele.paganini.utils.screenshot.observer.ContentScreenshotObserver;
import me.ele.paganini.utils.screenshot.observer.FileScreenshotWatcher;
import me.ele.paganini.utils.screenshot.observer.ScreenshotObserver;

public class ScreenshotManager {
    private static final String TAG = "ScreenshotManager";
    private String screenshotPath;
    private List<ScreenshotObserver> listeners;
    private FileScreenshotWatcher fileWatcher;
    private ScreenshotListener observer;

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ScreenshotManager.class);
    }

    public ScreenshotManager(Context context) {
        // The list is created before the registration calls below, so it already exists when they
        // run inside the constructor.
        this.listeners = new ArrayList();
        this.fileWatcher = new FileScreenshotWatcher();
        this.a(this.fileWatcher);
        this.a(new ContentScreenshotObserver(context));
    }

    // Static accessors for nested classes.
    static String access$10700(ScreenshotManager manager, String path) {
        manager.screenshotPath = path;
        return path;
    }

    static ScreenshotListener access$16200(ScreenshotManager manager) {
        return manager.observer;
    }

    static String access$16600(ScreenshotManager manager) {
        return manager.screenshotPath;
    }

    public native void a(ScreenshotObserver observer);

    public native void a();

    public native void b();

    public native void a(ScreenshotListener listener);

    public native void a(String path);
}
