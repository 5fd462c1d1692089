package me.ele.paganini.utils.screenshot.observer;

/**
 * Told by a screenshot observer when it sees a new screenshot.
 */
public interface ScreenshotCallback {
    void a(String first, String second);
}
