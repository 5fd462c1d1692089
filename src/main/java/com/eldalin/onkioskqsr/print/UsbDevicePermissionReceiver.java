/*
 * Handles a USB permission result: when the broadcast carries a device, grants permission and the
 * device passes UsbDeviceListManager's check, it asks the shared UsbDeviceManager to connect.
 */
package com.eldalin.onkioskqsr.print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbDevicePermissionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        boolean hasPermission = intent.getBooleanExtra(
                UsbManager.EXTRA_PERMISSION_GRANTED, false);
        // A denied or deviceless broadcast is ignored.
        if (device == null || !hasPermission) {
            return;
        }
        if (UsbDeviceListManager.getInstance().isSupportedDevice(device)) {
            UsbDeviceManager.getInstance().connectDevice();
        }
    }
}
