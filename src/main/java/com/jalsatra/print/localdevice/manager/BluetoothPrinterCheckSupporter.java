/*
 * Checks asynchronously whether a Bluetooth device is a supported printer and reports the outcome
 * through a caller's callback. isSupport builds a fresh supporter for each call, and that
 * supporter hands the device and an inner handler built on the main looper to PrinterSupport. The
 * handler then forwards each of its three outcomes unchanged to the stored callback.
 */
package com.jalsatra.print.localdevice.manager;

import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.jalsatra.print.bean.config.PRTBluetoothDevice;
import com.jalsatra.print.localdevice.util.FindBluetoothPrinterHandler;
import com.jalsatra.print.localdevice.util.PrinterSupport;

/**
 * 检查蓝牙设备是否为支持的打印机，如果支持的话，返回 PRTBluetoothDevice 对象
 */
public class BluetoothPrinterCheckSupporter {

    private CheckHandler mCheckHandler;

    private CheckResultCallBack mCheckCallBack;

    private BluetoothPrinterCheckSupporter(CheckResultCallBack checkResultCallBack){
        mCheckCallBack = checkResultCallBack;
        mCheckHandler = new CheckHandler(Looper.getMainLooper());
    }

    public static void isSupport(BluetoothDevice bluetoothDevice,CheckResultCallBack checkResultCallBack){
        BluetoothPrinterCheckSupporter supporter = new BluetoothPrinterCheckSupporter(checkResultCallBack);
        supporter.checkSupport(bluetoothDevice);
    }

    private void checkSupport(BluetoothDevice bluetoothDevice){
        PrinterSupport.BluetoothPrinterSupport.isBluetoothPrinter(bluetoothDevice,mCheckHandler);
    }

    private class CheckHandler extends FindBluetoothPrinterHandler{

        CheckHandler(Looper _mainLooper) {
            super(_mainLooper);
        }

        @Override
        public void findBluetoothPrinter(String macAddress, PRTBluetoothDevice prtBluetoothDevice) {
            // The MAC address is dropped here; the callback receives only the printer object.
            mCheckCallBack.support(prtBluetoothDevice);
        }

        @Override
        public void unknownDevice(String macAddress) {
            mCheckCallBack.unknownDevice(macAddress);
        }

        @Override
        public void error(String macAddress, String message) {
            mCheckCallBack.error(macAddress,message);
        }
    }

    /**
     * Implemented by callers of isSupport; support receives the PRTBluetoothDevice built for a
     * supported printer, and the other two receive the checked MAC address.
     */
    public interface CheckResultCallBack {
        void support(PRTBluetoothDevice prtBluetoothDevice);

        void unknownDevice(String macAddress);

        void error(String macAddress, String msg);
    }

}
