/*
 * Keeps a map of connected Bluetooth printer ports keyed by MAC address and answers whether a
 * printer is connected. The private constructor registers a listener with
 * BluetoothPrinterConnectManager, so un-bonding, disconnecting a device or turning Bluetooth off
 * removes entries. Nothing here adds entries, so they arrive only through the live map that
 * getConnectDevices returns. When an address is not in the map, the connection state is read from
 * the system through a hidden BluetoothDevice method.
 */
package com.jalsatra.print.localdevice.manager;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.jalsatra.print.localdevice.base.BaseBluetoothPrinterPort;
import com.jalsatra.print.log.PLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BluetoothPrinterDeviceManager {

    private static final String TAG = BluetoothPrinterDeviceManager.class
            .getSimpleName();

    /**
     * A ConcurrentHashMap lets the listener's removals and callers holding the map from
     * getConnectDevices act on it without extra locking.
     */
    private Map<String, BaseBluetoothPrinterPort> mConnectDevices = new ConcurrentHashMap<String, BaseBluetoothPrinterPort>();

    private static BluetoothPrinterDeviceManager sDeviceManager;

    /**
     * 单例获取
     */
    public synchronized static BluetoothPrinterDeviceManager getInstance() {
        if (null == sDeviceManager) {
            sDeviceManager = new BluetoothPrinterDeviceManager();
        }
        return sDeviceManager;
    }

    private BluetoothPrinterDeviceManager() {
        // Creating the singleton is what hooks it to connection events; until getInstance is first
        // called, nothing removes entries from the map.
        init();
    }

    private void init() {
        BluetoothPrinterConnectManager.getInstance().addOnBleConnectListener(new BluetoothPrinterConnectManager.OnBlePrinterStateChangeListener() {

            @Override
            public void onBonded(BluetoothDevice device) {
            }

            @Override
            public void onDisBonded(BluetoothDevice device) {
                removeConnectDevice(device);//取消配对之后从已连接设备中移除
                PLog.d("PRT_LogData", device.getName() + ":" + device.getAddress() + "蓝牙取消配对，从已连接设备中移除");
            }

            @Override
            public void onDeviceConnect(BluetoothDevice device) {

            }

            @Override
            public void onDeviceDisConnect(BluetoothDevice device) {
                PLog.d("PRT_LogData", device.getName() + ":" + device.getAddress() + "蓝牙停止发送数据，从已连接设备中移除");
                mConnectDevices.remove(device.getAddress());
            }

            @Override
            public void switchOpen(boolean open) {
                if (!open) {
                    PLog.d("PRT_LogData", "蓝牙被关闭，连接的设备被清空");
                    // Turning Bluetooth off clears every entry; turning it on adds nothing back.
                    mConnectDevices.clear();
                }
            }
        });
    }

    private void removeConnectDevice(BluetoothDevice device) {
        if (device == null || mConnectDevices.size() <= 0) {
            return;
        }
        mConnectDevices.remove(device.getAddress());
    }

    public Map<String, BaseBluetoothPrinterPort> getConnectDevices() {
        // The live map is returned, so a caller's puts and removes change this manager's state
        // directly.
        return mConnectDevices;
    }

    public boolean isBluDeviceConnected(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return false;
        }

        // A map entry wins; the system is asked only on a miss, for example after a disconnect
        // event removed the entry.
        if (mConnectDevices.containsKey(macAddress)) {
            return true;
        } else {
            return isBluDeviceConnectedByReflect(macAddress);
        }
    }

    private boolean isBluDeviceConnectedByReflect(String macAddress) {
        List<BluetoothDevice> boundedDevices = BluetoothPrintHelper.getBoundedPrinterDevices();

        // Only bonded IMAGING devices are checked, so an unbonded or other-class address returns
        // false, and a null list (no adapter) also falls through to false.
        if (boundedDevices != null) {
            for (BluetoothDevice device : boundedDevices) {
                if (device.getAddress().equals(macAddress)) {
                    try {
                        // BluetoothDevice#isConnected 为隐藏方法，需反射调用
                        Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                        isConnectedMethod.setAccessible(true);
                        boolean isConnected = (Boolean) isConnectedMethod.invoke(device);
                        return isConnected;
                    } catch (Exception ex) {
                        // Any reflection failure, such as the method being absent, is logged and
                        // treated as not connected.
                        Log.e(TAG, ex.getMessage(), ex);
                        return false;
                    }
                }
            }
        }
        return false;
    }

}
