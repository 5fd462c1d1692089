/*
 * Stand-in for the Flytech platform's "mcu" system service (com.flytech.core.McuCommandManager, not
 * served by any registry). A plain in-memory MCU: it keeps the drawer, power switch, COM power and
 * power settings it is given; opening a drawer (status 1) tells the drawer listeners, and
 * closeCashDrawer() plays the drawer being pushed shut. Register it as the context's "mcu" service.
 */
package com.flytech.core;

import com.flytech.core.intf.mcu.ICashDrawerControl;
import com.flytech.core.intf.mcu.IMiscControl;
import com.flytech.core.intf.mcu.IPowerSwitchControl;
import com.flytech.core.intf.mcu.ISystemPowerControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class McuCommandManager {
    private static final int OK = 0;
    private static final int ERROR = -1;
    private static final int DRAWERS = 2;

    private final Map<Integer, Integer> mDrawerStatus = new HashMap<>();
    private final Map<Integer, Integer> mDrawerOnTime = new HashMap<>();
    private final Map<Integer, Integer> mComPower = new HashMap<>();
    private final List<com.norvator.sysapi.intf.ICashDrawerControl.OnCashDrawerEventListener> mListeners = new ArrayList<>();
    private int mDrawerPower;
    private int mChannel;
    private int mUart1DebugPin;
    private int mUsbOtg;
    private int mPowerOffButtonDetectTime;
    private int mPowerOffCommandDelayTime;
    private int mWakeOn;

    private static boolean isDrawer(int id) {
        return id >= 0 && id < DRAWERS;
    }

    private void notifyDrawer(int id, int status) {
        for (com.norvator.sysapi.intf.ICashDrawerControl.OnCashDrawerEventListener listener : new ArrayList<>(mListeners)) {
            listener.onCashDrawerEvent(id, status);
        }
    }

    /** The drawer is pushed shut by hand. */
    public synchronized void closeCashDrawer(int id) {
        if (isDrawer(id) && Integer.valueOf(1).equals(mDrawerStatus.get(id))) {
            mDrawerStatus.put(id, 0);
            notifyDrawer(id, 0);
        }
    }

    private final ICashDrawerControl mCashDrawerControl = new ICashDrawerControl() {
        public int getPowerSwitchStatus() { return mDrawerPower; }
        public int setPowerSwitchStatus(int status) { mDrawerPower = status; return OK; }
        public int getPowerSwitchOnTime(int id) { return isDrawer(id) && mDrawerOnTime.containsKey(id) ? mDrawerOnTime.get(id) : ERROR; }
        public int setPowerSwitchOnTime(int id, int time) {
            if (!isDrawer(id) || time < 0) return ERROR;
            mDrawerOnTime.put(id, time);
            return OK;
        }
        public int getCashDrawerStatus(int id) { return isDrawer(id) && mDrawerStatus.containsKey(id) ? mDrawerStatus.get(id) : (isDrawer(id) ? 0 : ERROR); }
        public int setCashDrawerStatus(int id, int status) {
            if (!isDrawer(id)) return ERROR;
            Integer old = mDrawerStatus.put(id, status);
            if (old == null || old != status) notifyDrawer(id, status);
            return OK;
        }
        public int getChannelSwitchStatus() { return mChannel; }
        public int setChannelSwitchStatus(int channel) { mChannel = channel; return OK; }
        public void setCashDrawerEventListener(com.norvator.sysapi.intf.ICashDrawerControl.OnCashDrawerEventListener listener) { mListeners.add(listener); }
        public void removeCashDrawerEventListener(com.norvator.sysapi.intf.ICashDrawerControl.OnCashDrawerEventListener listener) { mListeners.remove(listener); }
    };

    private final IMiscControl mMiscControl = new IMiscControl() {
        public int getUart1DebugPinStatus() { return mUart1DebugPin; }
        public int setUart1DebugPin(int status) { mUart1DebugPin = status; return OK; }
        public int getUSBOtgSwitch() { return mUsbOtg; }
        public int setUSBOtgSwitch(int status) { mUsbOtg = status; return OK; }
        public String getVersion() { return "stand-in"; }
    };

    private final IPowerSwitchControl mPowerSwitchControl = new IPowerSwitchControl() {
        public int getCOMPowerSwitchStatus(int id) { return mComPower.containsKey(id) ? mComPower.get(id) : 0; }
        public int setCOMPowerSwitchStatus(int id, int status) { mComPower.put(id, status); return OK; }
    };

    private final ISystemPowerControl mSystemPowerControl = new ISystemPowerControl() {
        public int getPowerOffButtonDetectTime() { return mPowerOffButtonDetectTime; }
        public int setPowerOffButtonDetectTime(int time) { mPowerOffButtonDetectTime = time; return OK; }
        public int getPowerOffCommandDelayTime() { return mPowerOffCommandDelayTime; }
        public int setPowerOffCommandDelayTime(int delay) { mPowerOffCommandDelayTime = delay; return OK; }
        public int getWakeOnSetting() { return mWakeOn; }
        public int setWakeOnSetting(int enable) { mWakeOn = enable; return OK; }
        public int setPowerOff() { return OK; }
    };

    public ICashDrawerControl getICashDrawerControlImpl() {
        return mCashDrawerControl;
    }

    public IMiscControl getIMiscControlImpl() {
        return mMiscControl;
    }

    public IPowerSwitchControl getIPowerSwitchControlImpl() {
        return mPowerSwitchControl;
    }

    public ISystemPowerControl getISystemPowerControlImpl() {
        return mSystemPowerControl;
    }
}
