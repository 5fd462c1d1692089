package com.norvator.sysapi.intf;

/**
 * The MCU's other switches: UART1 debug pin, USB OTG switch, and its firmware version.
 */
public interface IMiscControl {
    int getUart1DebugPinStatus();

    int setUart1DebugPin(int status);

    int getUSBOtgSwitch();

    int setUSBOtgSwitch(int status);

    String getVersion();
}
