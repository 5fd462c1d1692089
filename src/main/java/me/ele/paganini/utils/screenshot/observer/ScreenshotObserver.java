package me.ele.paganini.utils.screenshot.observer;

/**
 * A way of noticing screenshots (file watcher, media store observer). a(callback) sets who is
 * told, a() and b() start and stop watching.
 */
public interface ScreenshotObserver {
    void a(ScreenshotCallback callback);

    void a();

    void b();
}
