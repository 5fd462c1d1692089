package me.ele.paganini.utils.screenshot.observer;

/**
 * A way of seeing screenshots (the screenshot folder, the media store) that ScreenshotManager registers:
 * a(callback) sets whom it tells, a() starts watching, b() stops.
 */
public interface ScreenshotObserver {
    void a(ScreenshotCallback callback);

    void a();

    void b();
}
