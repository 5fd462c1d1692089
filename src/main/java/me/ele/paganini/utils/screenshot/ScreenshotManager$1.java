/*
 * Implements ScreenshotCallback for one ScreenshotManager by keeping a reference to it; the native
 * a(String, String) runs with that manager available.
 */
package me.ele.paganini.utils.screenshot;

import me.ele.paganini.utils.SoLoad;
import me.ele.paganini.utils.screenshot.observer.ScreenshotCallback;

class ScreenshotManager$1 implements ScreenshotCallback {
    final ScreenshotManager manager;

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ScreenshotManager$1.class);
    }

    ScreenshotManager$1(ScreenshotManager manager) {
        this.manager = manager;
    }

    @Override
    public native void a(String first, String second);
}
