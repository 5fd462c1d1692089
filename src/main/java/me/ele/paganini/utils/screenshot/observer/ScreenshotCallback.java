package me.ele.paganini.utils.screenshot.observer;

/**
 * Told by a ScreenshotObserver when a screenshot is seen.
 */
public interface ScreenshotCallback {
    void a(String first, String second);
}
