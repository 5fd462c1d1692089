/*
 * Lists bonded Bluetooth devices whose major device class is IMAGING, and checks whether a MAC
 * address is among them. The public lister tells two cases apart before delegating to the private
 * filter: no adapter gives null, and a disabled adapter gives an empty list. The address check
 * builds on that list.
 */
package com.jalsatra.print.localdevice.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 只可获取已匹配的打印机设备
 */
public class BluetoothPrintHelper {

    /**
     * 获取所有已绑定的BluetoothPrinter的蓝牙设备
     */
    public static List<BluetoothDevice> getBoundedPrinterDevices() {
        BluetoothAdapter btf = BluetoothAdapter.getDefaultAdapter();
        if (btf == null) { // 该设备不支持BlueTooth
            // A null result means there is no adapter at all, unlike the empty list for a disabled
            // adapter; checkInBoundedDevices tests for both.
            return null;
        }
        if (!btf.isEnabled()) { // Blueooth未启动
            return Collections.emptyList();
        }
        return doGetBoundedBluetoothPrinterDevices(btf);
    }

    private static List<BluetoothDevice> doGetBoundedBluetoothPrinterDevices(BluetoothAdapter btf) {
        try {
            Set<BluetoothDevice> devices = btf.getBondedDevices();
            List<BluetoothDevice> pairedDevices = new ArrayList<>();
            for (BluetoothDevice device : devices) {
                // Only the major class is compared, so any bonded device that reports IMAGING is
                // kept, whether or not it is a printer.
                if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                    pairedDevices.add(device);
                }
            }
            return pairedDevices;
        } catch (Exception e) {
            // Any failure while reading bonded devices or their classes yields an empty list
            // rather than a partial one.
            return Collections.emptyList();
        }
    }

    /**
     * 检测蓝牙是否在已匹配列表中
     *
     * @param macAddress
     */
    public static boolean checkInBoundedDevices(String macAddress) {
        List<BluetoothDevice> devices = getBoundedPrinterDevices();
        if (devices == null || devices.size() == 0) {
            return false;
        }
        for (BluetoothDevice device : devices) {
            // String.equals is case-sensitive, so the given address must be written exactly as
            // getAddress returns it.
            if (device.getAddress().equals(macAddress)) {
                return true;
            }
        }
        return false;
    }

}
