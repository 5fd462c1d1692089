package com.norvator.sysapi.intf;

/**
 * System power handled by the MCU: power button detect time, power-off delay, wake-on setting
 * and power off.
 */
public interface ISystemPowerControl {
    int getPowerOffButtonDetectTime();

    int setPowerOffButtonDetectTime(int time);

    int getPowerOffCommandDelayTime();

    int setPowerOffCommandDelayTime(int delay);

    int getWakeOnSetting();

    int setWakeOnSetting(int enable);

    int setPowerOff();
}
