/*
 * Watches file-system paths for screenshot files through FileObserver instances. The constructor
 * creates a Handler and three lists, then calls the native d() and e() to fill them. The static
 * access methods give nested observers the handler, the event flag list, the callback and the
 * event-to-string translation in b(int). Starting, stopping, path handling and callback
 * registration are native.
 */
package me.ele.paganini.utils.screenshot.observer;

import android.os.FileObserver;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.ele.paganini.utils.SoLoad;

public class FileScreenshotWatcher implements ScreenshotObserver {
    private static final String TAG = "FileObserver";
    private static final String TAG2 = "FileObserver";
    private ScreenshotCallback callback;
    private Handler handler;
    private List<Integer> eventFlags;
    private List<String> paths;
    private List<FileObserver> observers;

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", FileScreenshotWatcher.class);
    }

    public FileScreenshotWatcher() {
        // new Handler() binds to the constructing thread's Looper and throws if that thread has
        // none, so this class must be built on a thread that has a looper.
        this.handler = new Handler();
        this.eventFlags = new ArrayList();
        this.paths = new ArrayList();
        this.observers = new ArrayList();
        // d() and e() run only after all three lists exist, because both are called from inside
        // the constructor.
        this.d();
        this.e();
    }

    // Static accessors for nested classes.
    static String access$10700(FileScreenshotWatcher watcher, int event) {
        return watcher.b(event);
    }

    static List access$16200(FileScreenshotWatcher watcher) {
        return watcher.eventFlags;
    }

    static ScreenshotCallback access$16600(FileScreenshotWatcher watcher) {
        return watcher.callback;
    }

    static Handler access$17800(FileScreenshotWatcher watcher) {
        return watcher.handler;
    }

    public native void a(String path);

    public native void a(int event);

    @Override
    public native void a();

    @Override
    public native void b();

    @Override
    public native void a(ScreenshotCallback callback);

    public native List<String> c();

    private native void d();

    private native String b(int event);

    private native void e();
}
