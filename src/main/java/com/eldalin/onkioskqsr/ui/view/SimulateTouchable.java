/*
 * A single-method callback, onSimulateTouch, which takes no arguments and returns nothing.
 */
package com.eldalin.onkioskqsr.ui.view;

/**
 * Describe:
 * 模拟触摸回调
 */

public interface SimulateTouchable {
    void onSimulateTouch();
}
