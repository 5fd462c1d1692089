package me.ele.paganini.utils.screenshot;

/**
 * The listener ScreenshotManager keeps and hands the screenshots it is told of to (from its native side).
 */
public interface ScreenshotListener {
}
