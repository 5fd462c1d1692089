/*
 * USB label printer port that adds connection caching on top of the base port and recognises its
 * device through PrinterSupport. Writes use the base class behaviour unchanged.
 */
package com.jalsatra.print.localdevice;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import com.jalsatra.print.localdevice.base.BaseUsbPrinterPort;
import com.jalsatra.print.localdevice.util.PrinterSupport;
import com.jalsatra.print.log.PLog;

/**
 * RT USB标签打印机
 */
public class RTPrinterUSBLabelPort extends BaseUsbPrinterPort {

    boolean isConnected = false;

    public RTPrinterUSBLabelPort(Context context, UsbDevice usbDevice, Handler handler) {
        super(context, usbDevice, handler);
    }

    @Override
    public boolean open() {
        long startTime = System.currentTimeMillis();
        // While the flag is set, open() returns true without touching the device.
        if (isConnected)
            return true;
        isConnected = super.open();
        PLog.e("PRT_LogData", "连接状态：" + isConnected + (System.currentTimeMillis() - startTime));
        return isConnected;
    }


    @Override
    public void close() {
        long startTime = System.currentTimeMillis();
        if (isConnected)
            super.close();
        // Reset unconditionally so a later open() performs a real connect.
        isConnected = false;
        PLog.e("PRT_LogData", "关闭：" + (System.currentTimeMillis() - startTime));

    }

    @Override
    public boolean isUsbPrinter(UsbDevice device) {
        // Decides whether a given USB device is handled by this port.
        return PrinterSupport.UsbPrinterSupport.isRTUsbLabelPrinter(device);
    }

}
