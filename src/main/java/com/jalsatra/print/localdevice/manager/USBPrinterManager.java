/*
 * Detects USB printers, gets the user's permission for them and registers them with
 * UsbPrinterDeviceManager. USBDeviceReceiver handles an attach by either adding the printer at
 * once or asking for permission, and a detach by removing its port. The permission path registers
 * a receiver, counts outstanding requests, and on a grant calls initUsbPrinter for the granted
 * device. A single static Handler is passed to every added printer port and also receives code 102
 * for a denied permission; it only logs the codes it knows.
 */
package com.jalsatra.print.localdevice.manager;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

import com.jalsatra.print.localdevice.util.PrinterSupport;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;

import java.util.HashMap;

public class USBPrinterManager {
    private static UsbDevice requestPermissionDevice;
    /**
     * Count of permission requests still awaiting an answer; usbPermissionReceiver stays
     * registered while it is above zero.
     */
    private static int pendingPermissionRequests;
    private static final String ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION";
    private static final String TAG = "PRT_LogData";

    /**
     * Resolved once when the class is loaded, so PrintConfigManager must already hold a context by
     * then.
     */
    private static UsbManager mUsbManager = (UsbManager) PrintConfigManager
            .getInstance().getContext().getSystemService(Context.USB_SERVICE);

    public static void requestPermissionDevice(UsbDevice usbDevice) {
        // Only the latest requested device is kept here; the receiver stays registered until
        // every outstanding request has been answered.
        requestPermissionDevice = usbDevice;
        // Request code 0 and an identical intent mean every request shares the same PendingIntent;
        // the receiver reads the device from the result's extras, not from this intent.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(
                PrintConfigManager.getInstance().getContext(), 0, new Intent(
                        ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // Post-increment means only the request that moves the count from 0 to 1 registers the
        // receiver; for example, two devices attached together register it once and leave the
        // count at 2.
        if (pendingPermissionRequests++ == 0) {
            PrintConfigManager.getInstance().getContext()
                    .registerReceiver(usbPermissionReceiver, filter);
        }
        UsbManager mUsbManager = (UsbManager) PrintConfigManager
                .getInstance().getContext().getSystemService(Context.USB_SERVICE);
        mUsbManager.requestPermission(usbDevice, mPermissionIntent);
    }

    public static void initUsbPrinter(UsbDevice expectedDevice) {
        // With no device given, every attached USB device is scanned and each one PrinterSupport
        // accepts is added.
        if (expectedDevice == null) {
            UsbManager usbManager = (UsbManager) PrintConfigManager.getInstance().getContext()
                    .getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                return;
            }
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            if (deviceList == null) {
                return;
            }
            for (String dev : deviceList.keySet()) {
                UsbDevice usbDevice = deviceList.get(dev);
                if (PrinterSupport.UsbPrinterSupport.isUSBPrinter(usbDevice)) {
                    // Each printer port is given the shared mHandler for its messages.
                    UsbPrinterDeviceManager.getPrinterInstance()
                            .addPrinterPort(PrintConfigManager.getInstance().getContext(),
                                    usbDevice, mHandler);
                }
            }
        } else {
            // An explicit device is still checked, so a non-printer passed in is ignored.
            if (PrinterSupport.UsbPrinterSupport.isUSBPrinter(expectedDevice)) {
                UsbPrinterDeviceManager.getPrinterInstance()
                        .addPrinterPort(PrintConfigManager.getInstance().getContext(),
                                expectedDevice, mHandler);
            }
        }
    }

    private static final BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            UsbDevice usbDevice = (UsbDevice) intent
                    .getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // The receiver unregisters itself once every outstanding request has been answered,
            // granted or not.
            if (--pendingPermissionRequests == 0) {
                PrintConfigManager.getInstance().getContext()
                        .unregisterReceiver(usbPermissionReceiver);
            }
            // Success needs both the granted flag and a device that now holds permission; anything
            // else is reported as message 102.
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
                    false) && usbDevice != null && mUsbManager.hasPermission(usbDevice)) {
                PLog.i(TAG, "权限获取成功");
                // The device comes from the result intent, so a grant that answers an earlier
                // request still initializes the matching device.
                initUsbPrinter(usbDevice);
            } else {
                mHandler.obtainMessage(102).sendToTarget();
                PLog.e(TAG, "权限获取失败：" + usbDevice);
            }
        }
    };

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that loads this
     * class.
     */
    @SuppressLint({"HandlerLeak", "NewApi"})
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes logged: 0 normal, 101 connected, 102 connection failed (also sent on
            // permission denial), 103 closed, 104 not connected, -2 out of paper, -3 cover open;
            // any other code is ignored.
            switch (msg.what) {
                case 0:
                    PLog.i(TAG, "打印机通信正常!");
                    break;
                case 101:
                    PLog.i(TAG, "连接成功!");
                    break;
                case 102:
                    PLog.i(TAG, "连接失败!");
                    break;
                case 103:
                    PLog.i(TAG, "连接关闭!");
                    break;
                case 104:
                    PLog.i(TAG, "打印机未连接!");
                    break;
                case -2:
                    PLog.i(TAG, "打印机缺纸!");
                    break;
                case -3:
                    PLog.i(TAG, "打印机开盖!");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Must be registered for ACTION_USB_DEVICE_ATTACHED and ACTION_USB_DEVICE_DETACHED; other
     * actions are ignored.
     */
    public static class USBDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                PLog.i(TAG, "有USB设置接入");
                UsbDevice device = (UsbDevice) intent.getExtras().getParcelable(
                        UsbManager.EXTRA_DEVICE);
                // Non-printers are ignored on attach, whereas every detached device is passed to
                // removePrinterPort.
                if (PrinterSupport.UsbPrinterSupport.isUSBPrinter(device)) {
                    if (mUsbManager.hasPermission(device)) {// 没权限申请权限
                        PLog.i(TAG, "有USB权限!");
                        // A device that already has permission is added at once; otherwise it
                        // waits for the permission broadcast handled by usbPermissionReceiver.
                        initUsbPrinter(device);
                    } else {
                        PLog.i(TAG, "没有USB权限!!");
                        requestPermissionDevice(device);
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                PLog.i(TAG, "有USB设置断开接入");
                UsbDevice device = (UsbDevice) intent.getExtras().getParcelable(
                        UsbManager.EXTRA_DEVICE);
                UsbPrinterDeviceManager.getPrinterInstance().removePrinterPort(
                        device);
            }
        }
    }

}
