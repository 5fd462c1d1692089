package com.norvator.sysapi.intf;

/**
 * Touch beep, buzzer and adb switch settings of the coordination service.
 */
public interface IOtherSetting {
    boolean enableTouchBeep(boolean enable);

    boolean isTouchBeepEnable();

    boolean setBuzzerFreq(int frequence);

    boolean setBuzzerDuration(int duration);

    boolean triggerBuzzer();

    void adbSwitch(int onOff);

    int getAdbSwitch();
}
