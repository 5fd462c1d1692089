/*
 * FileObserver for one path and event mask that also keeps its FileScreenshotWatcher and a name.
 * The native onEvent receives each event code, with the path relative to the watched directory.
 */
package me.ele.paganini.utils.screenshot.observer;

import android.os.FileObserver;

import me.ele.paganini.utils.SoLoad;

class FileScreenshotWatcher$1 extends FileObserver {
    final FileScreenshotWatcher watcher;
    final String name;

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", FileScreenshotWatcher$1.class);
    }

    FileScreenshotWatcher$1(FileScreenshotWatcher watcher, String path, int mask, String name) {
        super(path, mask);
        this.watcher = watcher;
        this.name = name;
    }

    @Override
    public native void onEvent(int event, String path);
}
