package com.norvator.sysapi.intf;

/**
 * Key events the coordination service hands to the app.
 */
public interface ICoordinationKeyEvent {

    interface OnCoordinationKeyEventListener {
        boolean onKeyEvent(int keycode, boolean down, int repeat);
    }

    void setCoordinationKeyEventListener(OnCoordinationKeyEventListener listener);

    void removeCoordinationKeyEventListener(OnCoordinationKeyEventListener listener);
}
