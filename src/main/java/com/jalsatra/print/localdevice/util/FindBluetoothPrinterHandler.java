/*
 * Turns the results of a background Bluetooth printer probe into callbacks on this handler's
 * looper thread. The send methods can be called from any thread: each wraps the MAC address and
 * payload in a BluetoothPrinterObj and posts a Message whose what is a BluetoothWhat ordinal.
 * handleMessage then unpacks it and calls error, unknownDevice or findBluetoothPrinter, which
 * subclasses implement.
 */
package com.jalsatra.print.localdevice.util;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsatra.print.bean.config.PRTBluetoothDevice;

/**
 * 蓝牙打印机静默获取Handler---简化蓝牙打印机静默获取回调
 */

public abstract class FindBluetoothPrinterHandler extends Handler {

    public FindBluetoothPrinterHandler(Looper looper) {
        super(looper);
    }

    /**
     * Binds to the calling thread's Looper, so it must be created on a thread that has one, such
     * as the main thread.
     */
    public FindBluetoothPrinterHandler() {
    }

    public abstract void error(String macAddress, String message);

    public abstract void unknownDevice(String macAddress);

    public abstract void findBluetoothPrinter(String macAddress, PRTBluetoothDevice printerDevice);

    public void sendUnknownMassage(String macAddress) {
        Message.obtain(this, BluetoothWhat.UNKNOWN.ordinal(), new BluetoothPrinterObj(macAddress)).sendToTarget();
    }

    public void sendErrorMessage(String macAddress, String message) {
        Message.obtain(this, BluetoothWhat.ERROR.ordinal(), new BluetoothPrinterObj(macAddress, message)).sendToTarget();
    }

    public void sendGpReceiptPrinterMessage(BluetoothDevice device) {
        PRTBluetoothDevice prtBluetoothDevice = new PRTBluetoothDevice();
        prtBluetoothDevice.deviceName = device.getName();
        prtBluetoothDevice.deviceId = device.getAddress();
        // 佳博蓝牙小票打印机模块
        prtBluetoothDevice.printerDeviceModule = 10;
        // Unlike the other two messages, this one carries a filled PRTBluetoothDevice, which
        // handleMessage passes on to findBluetoothPrinter.
        Message.obtain(this, BluetoothWhat.GP_RECEIPT_PRINTER.ordinal(), new BluetoothPrinterObj(device.getAddress(), prtBluetoothDevice)).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast happens before what is checked, so every message sent to this handler must
        // carry a BluetoothPrinterObj; messages with any other what value are ignored.
        BluetoothPrinterObj bluetoothPrinterObj = (BluetoothPrinterObj) msg.obj;
        if (msg.what == BluetoothWhat.ERROR.ordinal()) {
            error(bluetoothPrinterObj.macAddress, bluetoothPrinterObj.message);
        } else if (msg.what == BluetoothWhat.UNKNOWN.ordinal()) {
            unknownDevice(bluetoothPrinterObj.macAddress);
        } else if (msg.what == BluetoothWhat.GP_RECEIPT_PRINTER.ordinal()) {
            findBluetoothPrinter(bluetoothPrinterObj.macAddress, bluetoothPrinterObj.prtBluetoothDevice);
        }
    }

    /**
     * Only the fields set by the chosen constructor are non-null; the other fields stay null.
     */
    public static class BluetoothPrinterObj {
        String macAddress;
        String message;
        PRTBluetoothDevice prtBluetoothDevice;

        public BluetoothPrinterObj(String macAddress) {
            this.macAddress = macAddress;
        }

        public BluetoothPrinterObj(String macAddress, String message) {
            this.macAddress = macAddress;
            this.message = message;
        }

        public BluetoothPrinterObj(String macAddress, PRTBluetoothDevice prtBluetoothDevice) {
            this.macAddress = macAddress;
            this.prtBluetoothDevice = prtBluetoothDevice;
        }
    }

    /**
     * The ordinals serve as Message.what, so sender and receiver agree as long as both go through
     * this enum.
     */
    public enum BluetoothWhat {
        ERROR, UNKNOWN, GP_RECEIPT_PRINTER
    }
}
