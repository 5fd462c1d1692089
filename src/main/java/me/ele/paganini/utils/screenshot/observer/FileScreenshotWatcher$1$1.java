/*
 * Runnable that captures a name together with the FileScreenshotWatcher$1 it belongs to; its
 * native run() works from those two values.
 */
package me.ele.paganini.utils.screenshot.observer;

import me.ele.paganini.utils.SoLoad;

class FileScreenshotWatcher$1$1 implements Runnable {
    final FileScreenshotWatcher$1 observer;
    final String name;

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", FileScreenshotWatcher$1$1.class);
    }

    FileScreenshotWatcher$1$1(FileScreenshotWatcher$1 observer, String name) {
        this.observer = observer;
        this.name = name;
    }

    @Override
    public native void run();
}
