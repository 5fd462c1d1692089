/*
 * Adapts a caller's key-event listener to the system coordination listener type. Each key event
 * from the system side is logged with its key code, down flag and repeat count, then handed to the
 * wrapped listener, whose return value goes back unchanged.
 */
package com.norvator.sysapi;

import android.util.Log;

import com.flytech.core.intf.coord.ICoordinationKeyEvent;

public class CoordKeyEventListener implements ICoordinationKeyEvent.OnCoordinationKeyEventListener {
    private static final String TAG = "CoordKeyEventListener";
    private com.norvator.sysapi.intf.ICoordinationKeyEvent.OnCoordinationKeyEventListener mListener;

    public CoordKeyEventListener(com.norvator.sysapi.intf.ICoordinationKeyEvent.OnCoordinationKeyEventListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onKeyEvent(int keycode, boolean down, int repeat) {
        Log.i(TAG, "onKeyEvent key:" + keycode + ", down:" + down + ", repeat" + repeat);
        return mListener.onKeyEvent(keycode, down, repeat);
    }
}
