/*
 * Adapts a caller's cash-drawer listener to the system MCU listener type. Each system cash-drawer
 * event, carrying an id and a status, is logged and then forwarded unchanged to the wrapped
 * listener.
 */
package com.norvator.sysapi;

import android.util.Log;

import com.flytech.core.intf.mcu.ICashDrawerControl;

public class McuCashDrawerEventListener implements ICashDrawerControl.OnCashDrawerEventListener {
    private static final String TAG = "McuCashDrawerEventListener";
    private com.norvator.sysapi.intf.ICashDrawerControl.OnCashDrawerEventListener mListener;

    public McuCashDrawerEventListener(com.norvator.sysapi.intf.ICashDrawerControl.OnCashDrawerEventListener listener) {
        mListener = listener;
    }

    @Override
    public void onCashDrawerEvent(int id, int status) {
        Log.i(TAG, "onCashDrawerEvent id:" + id + ", status:" + status);
        mListener.onCashDrawerEvent(id, status);
    }
}
