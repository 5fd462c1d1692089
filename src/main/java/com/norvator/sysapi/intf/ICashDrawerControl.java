package com.norvator.sysapi.intf;

/**
 * The MCU's cash drawers: drawer power switch, open time and status per drawer, channel switch,
 * and drawer events.
 */
public interface ICashDrawerControl {

    interface OnCashDrawerEventListener {
        void onCashDrawerEvent(int id, int status);
    }

    int getPowerSwitchStatus();

    int setPowerSwitchStatus(int status);

    int getPowerSwitchOnTime(int id);

    int setPowerSwitchOnTime(int id, int time);

    int getCashDrawerStatus(int id);

    int setCashDrawerStatus(int id, int status);

    int getChannelSwitchStatus();

    int setChannelSwitchStatus(int channel);

    void setCashDrawerEventListener(OnCashDrawerEventListener listener);

    void removeCashDrawerEventListener(OnCashDrawerEventListener listener);
}
