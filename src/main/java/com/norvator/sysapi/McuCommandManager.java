/*
 * Wraps the platform MCU command service, fetched from the Context under the name "mcu", behind
 * the app's sysapi interfaces for misc, cash-drawer, power-switch and system-power control. Each
 * getter builds an adapter around the matching service sub-object on first use and caches it for
 * later calls. The adapters forward calls and return the service's int or String results
 * unchanged. The cash-drawer adapter also maps each caller listener to the
 * McuCashDrawerEventListener registered with the service, so that same object can later be
 * removed.
 */
package com.norvator.sysapi;

import android.content.Context;

import com.norvator.sysapi.intf.ICashDrawerControl;
import com.norvator.sysapi.intf.IMiscControl;
import com.norvator.sysapi.intf.IPowerSwitchControl;
import com.norvator.sysapi.intf.ISystemPowerControl;

import java.util.HashMap;

public class McuCommandManager {
    Context mContext;
    /**
     * Null when no service is registered under that name; the four getters then return null.
     */
    com.flytech.core.McuCommandManager mSysMcuCmdManager;

    private ICashDrawerControl mCashDrawerCtrl;
    private IPowerSwitchControl mPowerSwitchCtrl;
    private ISystemPowerControl mSysPowerCtrl;
    private IMiscControl mMiscCtrl;

    public McuCommandManager(Context context) {
        mContext = context;
        if(mSysMcuCmdManager == null) {
            // A ClassCastException follows if the service under this name is of another type.
            mSysMcuCmdManager = (com.flytech.core.McuCommandManager) mContext.getSystemService("mcu");
        }
    }

    /**
     * Created on the first successful call and reused afterwards. While the service is missing it
     * returns null and tries again on the next call; the three getters below follow the same
     * pattern.
     */
    public IMiscControl getIMiscControlImpl(){
        if(mMiscCtrl == null && mSysMcuCmdManager != null) {
            mMiscCtrl = new MiscControl(mSysMcuCmdManager.getIMiscControlImpl());
        }

        return mMiscCtrl;
    }

    /**
     * Callers should keep using the returned adapter to remove listeners, since the listener map
     * lives in that adapter instance.
     */
    public ICashDrawerControl getICashDrawerControlImpl(){
        if(mCashDrawerCtrl == null && mSysMcuCmdManager != null) {
            mCashDrawerCtrl = new CashDrawerControl(mSysMcuCmdManager.getICashDrawerControlImpl());
        }

        return mCashDrawerCtrl;
    }

    public IPowerSwitchControl getIPowerSwitchControlImpl(){
        if(mPowerSwitchCtrl == null && mSysMcuCmdManager != null) {
            mPowerSwitchCtrl = new PowerSwitchControl(mSysMcuCmdManager.getIPowerSwitchControlImpl());
        }

        return mPowerSwitchCtrl;
    }

    public ISystemPowerControl getISystemPowerControlImpl(){
        if(mSysPowerCtrl == null && mSysMcuCmdManager != null) {
            mSysPowerCtrl = new SystemPowerControl(mSysMcuCmdManager.getISystemPowerControlImpl());
        }

        return mSysPowerCtrl;
    }

    /**
     * Forwards UART1 debug pin, USB OTG switch and version queries. The int status values and
     * results pass through without interpretation.
     */
    public class MiscControl implements IMiscControl {
        com.flytech.core.intf.mcu.IMiscControl mSysMiscControl;

        public MiscControl(com.flytech.core.intf.mcu.IMiscControl sysMiscControl) {
            mSysMiscControl = sysMiscControl;
        }

        @Override
        public int getUart1DebugPinStatus() {
            return mSysMiscControl.getUart1DebugPinStatus();
        }

        @Override
        public int setUart1DebugPin(int status) {
            return mSysMiscControl.setUart1DebugPin(status);
        }

        @Override
        public int getUSBOtgSwitch() {
            return mSysMiscControl.getUSBOtgSwitch();
        }

        @Override
        public int setUSBOtgSwitch(int status) {
            return mSysMiscControl.setUSBOtgSwitch(status);
        }

        @Override
        public String getVersion() {
            return mSysMiscControl.getVersion();
        }
    }

    /**
     * Forwards power-off button detect time, power-off command delay, wake-on setting and
     * power-off requests. Units and result codes are whatever the service returns.
     */
    public class SystemPowerControl implements ISystemPowerControl {
        com.flytech.core.intf.mcu.ISystemPowerControl mSysPowerControl;
        public SystemPowerControl(com.flytech.core.intf.mcu.ISystemPowerControl sysPowerControl) {
            mSysPowerControl = sysPowerControl;
        }

        @Override
        public int getPowerOffButtonDetectTime() {
            return mSysPowerControl.getPowerOffButtonDetectTime();
        }

        @Override
        public int setPowerOffButtonDetectTime(int time) {
            return mSysPowerControl.setPowerOffButtonDetectTime(time);
        }

        @Override
        public int getPowerOffCommandDelayTime() {
            return mSysPowerControl.getPowerOffCommandDelayTime();
        }

        @Override
        public int setPowerOffCommandDelayTime(int delay) {
            return mSysPowerControl.setPowerOffCommandDelayTime(delay);
        }

        @Override
        public int getWakeOnSetting() {
            return mSysPowerControl.getWakeOnSetting();
        }

        @Override
        public int setWakeOnSetting(int enable) {
            return mSysPowerControl.setWakeOnSetting(enable);
        }

        @Override
        public int setPowerOff() {
            return mSysPowerControl.setPowerOff();
        }
    }

    /**
     * Each call names the COM port by id; status values are forwarded as given.
     */
    public class PowerSwitchControl implements IPowerSwitchControl {
        com.flytech.core.intf.mcu.IPowerSwitchControl mSysPowerSwitchControl;
        public PowerSwitchControl(com.flytech.core.intf.mcu.IPowerSwitchControl powerSwitchControl) {
            mSysPowerSwitchControl = powerSwitchControl;
        }

        @Override
        public int getCOMPowerSwitchStatus(int id) {
            return mSysPowerSwitchControl.getCOMPowerSwitchStatus(id);
        }

        @Override
        public int setCOMPowerSwitchStatus(int id, int status) {
            return mSysPowerSwitchControl.setCOMPowerSwitchStatus(id, status);
        }
    }

    /**
     * Adds listener bookkeeping on top of pass-through calls for the drawers, their power switch
     * and the channel.
     */
    public class CashDrawerControl implements  ICashDrawerControl{
        com.flytech.core.intf.mcu.ICashDrawerControl mSysCashDrawerControl;
        /**
         * Maps each caller listener to the McuCashDrawerEventListener wrapper given to the
         * service. Lookup uses the listener's equals and hashCode.
         */
        private HashMap<OnCashDrawerEventListener, McuCashDrawerEventListener> mListenerMap = new HashMap<>();

        public CashDrawerControl(com.flytech.core.intf.mcu.ICashDrawerControl cashDrawerControl) {
            mSysCashDrawerControl = cashDrawerControl;
        }

        @Override
        public int getPowerSwitchStatus() {
            return mSysCashDrawerControl.getPowerSwitchStatus();
        }

        @Override
        public int setPowerSwitchStatus(int status) {
            return mSysCashDrawerControl.setPowerSwitchStatus(status);
        }

        /**
         * Unlike get/setPowerSwitchStatus, the on-time calls take an id.
         */
        @Override
        public int getPowerSwitchOnTime(int id) {
            return mSysCashDrawerControl.getPowerSwitchOnTime(id);
        }

        @Override
        public int setPowerSwitchOnTime(int id, int time) {
            return mSysCashDrawerControl.setPowerSwitchOnTime(id, time);
        }

        @Override
        public int getCashDrawerStatus(int id) {
            return mSysCashDrawerControl.getCashDrawerStatus(id);
        }

        @Override
        public int setCashDrawerStatus(int id, int status) {
            return mSysCashDrawerControl.setCashDrawerStatus(id, status);
        }

        @Override
        public int getChannelSwitchStatus() {
            return mSysCashDrawerControl.getChannelSwitchStatus();
        }

        @Override
        public int setChannelSwitchStatus(int channel) {
            return mSysCashDrawerControl.setChannelSwitchStatus(channel);
        }

        @Override
        public void setCashDrawerEventListener(OnCashDrawerEventListener listener) {
            // Null and already-registered listeners are ignored, so repeated calls with one
            // listener register only one wrapper. After removal, a new call registers a fresh
            // wrapper.
            if(listener != null && !mListenerMap.containsKey(listener)) {
                McuCashDrawerEventListener sysListener = new McuCashDrawerEventListener(listener);
                mSysCashDrawerControl.setCashDrawerEventListener(sysListener);
                // The entry is put only after the service call returns, so a throwing registration
                // leaves no map entry.
                mListenerMap.put(listener, sysListener);
            }
        }

        @Override
        public void removeCashDrawerEventListener(OnCashDrawerEventListener listener) {
            // Null and unregistered listeners are ignored. The service is given the stored wrapper
            // because it never saw the caller's listener.
            if(mListenerMap.containsKey(listener)) {
                mSysCashDrawerControl.removeCashDrawerEventListener(mListenerMap.get(listener));
                mListenerMap.remove(listener);
            }
        }
    }
}
