/*
 * Turns system Bluetooth broadcasts into printer-level events for registered listeners. The nested
 * receiver maps each action to a type code and reads the device, bond or adapter-state extras. It
 * then calls one of the static notify methods, which loop over a static listener list shared by
 * every instance. Bond and ACL connection events are passed on only for devices whose major class
 * is IMAGING, while adapter on/off is passed on unfiltered. The singleton only adds, removes and
 * clears listeners, so the receiver delivers to whatever listeners the static list holds.
 */
package com.jalsatra.print.localdevice.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalsatra.print.log.PLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙打印机链接状态管理
 * <p>
 * 已配对 {@link #onBonded(BluetoothDevice)} 与 未配对{@link #onDisBonded(BluetoothDevice)} 监听
 * 已连接 {@link #onDeviceConnect(BluetoothDevice)} 与 已断开 {@link #onDeviceDisConnect(BluetoothDevice)}监听
 * 打开({@link #switchOpen(boolean)}为 true)
 * 关闭(为false)
 */
public class BluetoothPrinterConnectManager {

    /**
     * Lazily created by getInstance; it holds no state of its own, since the listener list is
     * static.
     */
    private static BluetoothPrinterConnectManager sConnectManager;

    /**
     * 链接状态改变后的监听集合
     */
    private static List<OnBlePrinterStateChangeListener> sBlePrinterStateChangeListeners = new ArrayList<>();

    private BluetoothPrinterConnectManager() {

    }

    /**
     * 单例获取
     */
    public synchronized static BluetoothPrinterConnectManager getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (null == sConnectManager) {
            sConnectManager = new BluetoothPrinterConnectManager();
        }
        return sConnectManager;
    }

    private static void notifyBoundStateChange(BluetoothDevice device, boolean paired) {
        if (sBlePrinterStateChangeListeners.size() > 0) {
            // Listeners are called in registration order, each once per stored copy.
            for (OnBlePrinterStateChangeListener bleConnectListener : sBlePrinterStateChangeListeners) {
                if (paired) {
                    bleConnectListener.onBonded(device);
                } else {
                    bleConnectListener.onDisBonded(device);
                }
            }
        }
    }

    private static void notifyBluetoothDeviceConnect(BluetoothDevice device) {
        // Devices of other major classes are dropped silently, so listeners never hear about, for
        // example, a headset connecting.
        boolean match = (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING);
        if (sBlePrinterStateChangeListeners.size() > 0 && match) {
            for (OnBlePrinterStateChangeListener bleConnectListener : sBlePrinterStateChangeListeners) {
                bleConnectListener.onDeviceConnect(device);
            }
        }
    }

    private static void notifyBluetoothDeviceDisConnect(BluetoothDevice device) {
        boolean match = (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING);
        if (sBlePrinterStateChangeListeners.size() > 0 && match) {
            for (OnBlePrinterStateChangeListener bleConnectListener : sBlePrinterStateChangeListeners) {
                bleConnectListener.onDeviceDisConnect(device);
            }
        }
    }

    /**
     * Adapter switching is not tied to a device, so no class filter applies here.
     */
    private static void notifySwitch(boolean open) {
        if (sBlePrinterStateChangeListeners.size() > 0) {
            for (OnBlePrinterStateChangeListener bleConnectListener : sBlePrinterStateChangeListeners) {
                bleConnectListener.switchOpen(open);
            }
        }
    }

    /**
     * Bluetooth Printer State Change Listener
     */
    public interface OnBlePrinterStateChangeListener {
        /**
         * 设备已配对
         *
         * @param device BLE device
         */
        void onBonded(BluetoothDevice device);

        /**
         * 设备配对移除
         *
         * @param device BLE device
         */
        void onDisBonded(BluetoothDevice device);

        /**
         * 设备连接
         *
         * @param device BLE device
         */
        void onDeviceConnect(BluetoothDevice device);

        /**
         * 设备断开
         *
         * @param device BLE device
         */
        void onDeviceDisConnect(BluetoothDevice device);

        /**
         * bluetooth 系统监听
         *
         * @param open 开启状态
         */
        void switchOpen(boolean open);
    }

    public void addOnBleConnectListener(OnBlePrinterStateChangeListener listener) {
        // Null is ignored. A listener added twice is stored twice and notified twice per event,
        // while one remove call drops only its first copy.
        if (listener != null) {
            sBlePrinterStateChangeListeners.add(listener);
        }
    }

    public void removeOnBleConnectListener(OnBlePrinterStateChangeListener listener) {
        if (listener != null) {
            sBlePrinterStateChangeListeners.remove(listener);
        }
    }

    public void clearAllListener() {
        // Clearing drops every listener, including the one BluetoothPrinterDeviceManager registers
        // in its constructor.
        sBlePrinterStateChangeListeners.clear();
    }

    /**
     * Must be registered for the four actions handled below; any other action keeps type -1 and
     * does nothing.
     */
    @SuppressWarnings("AlibabaSwitchStatement")
    public static class BlueToothConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A null or empty action returns here, before either switch uses it.
            if (TextUtils.isEmpty(action)) return;
            // The first switch maps the action to 0 for bond change, 1 for adapter state, 2 for
            // ACL connected and 3 for ACL disconnected; -1 stays for anything else.
            int type = -1;
            switch (action) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    type = 0;
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    type = 1;
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    type = 2;
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    type = 3;
                    break;
                default:
                    break;
            }

            switch (type) {
                case 0:
                    boolean match = (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING);
                    if (match) {
                        // Intermediate states such as BOND_BONDING match neither branch and are
                        // ignored; -1 is the default when the extra is absent.
                        int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                        if (bond == BluetoothDevice.BOND_BONDED) {
                            notifyBoundStateChange(device, true);
                            PLog.d("PRT_LogData", "蓝牙打印机配对:" + device.getName() + "Mac地址为:" + device.getAddress());
                        }
                        if (bond == BluetoothDevice.BOND_NONE) {
                            notifyBoundStateChange(device, false);
                            PLog.d("PRT_LogData", "蓝牙打印机取消配对:" + device.getName() + "Mac地址为:" + device.getAddress());
                        }
                    }
                    break;
                case 1:
                    // Only STATE_OFF and STATE_ON are passed on; the turning-on and turning-off
                    // states and the ERROR default are ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if (state == BluetoothAdapter.STATE_OFF) {
                        notifySwitch(false);
                        PLog.d("PRT_LogData", "蓝牙关闭");
                    }
                    if (state == BluetoothAdapter.STATE_ON) {
                        notifySwitch(true);
                        PLog.d("PRT_LogData", "蓝牙开启");
                    }
                    break;
                case 2:
                    // For ACL events the IMAGING check happens inside the notify method, but the
                    // log line below is written for every device class.
                    notifyBluetoothDeviceConnect(device);
                    PLog.d("PRT_LogData", "蓝牙打印机" + device.getName() + ":" + device.getAddress() + "开始发送数据");
                    break;
                case 3:
                    notifyBluetoothDeviceDisConnect(device);
                    PLog.d("PRT_LogData", "蓝牙打印机" + device.getName() + ":" + device.getAddress() + "停止发送数据");
                    break;
                default:
                    break;
            }
        }
    }
}
