package me.ele.paganini.utils.screenshot;

/**
 * The listener ScreenshotManager hands screenshots on to; only its native side calls it.
 */
public interface ScreenshotListener {
}
