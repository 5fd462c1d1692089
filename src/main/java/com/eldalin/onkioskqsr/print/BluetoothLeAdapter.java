/*
 * Holds one Bluetooth LE GATT connection to a single remote device and streams print bytes to it.
 * The constructor looks up the system adapter; connect then either reuses the existing
 * BluetoothGatt for the same address or opens a new one that reports events to the caller's
 * callback. Service discovery, reads, notifications and print all work through that shared
 * mBluetoothGatt. print splits the payload into 20-byte writes, each paced by writeData. close
 * releases the connection object, so the next connect builds a fresh one.
 */
package com.eldalin.onkioskqsr.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class BluetoothLeAdapter {
    private final static String TAG = BluetoothLeAdapter.class.getSimpleName();
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Address of the last new connectGatt call; connect compares against it to decide whether the
     * existing mBluetoothGatt can be reused.
     */
    private String mBluetoothDeviceAddress;
    private Context mContext;
    /**
     * print looks up this service and writes into its RED_LIGHT_CONTROL_UUID characteristic;
     * RED_LIGHT_CONTROL_UUID_TWO is not read in this class.
     */
    public final static UUID SERVIE_UUID = UUID
            .fromString("");
    public final static UUID RED_LIGHT_CONTROL_UUID = UUID
            .fromString("");
    public final static UUID RED_LIGHT_CONTROL_UUID_TWO = UUID
            .fromString("");
    /**
     * Payload size of each characteristic write in print, matching the 20 bytes that fit one BLE
     * write at the default MTU.
     */
    private static final int SEND_DATA_LENGTH = 20;
    public final static UUID UUID_HEART_RATE_MEASUREMENT = UUID
            .fromString(SampleGattAttributes.HEART_RATE_MEASUREMENT);

    /**
     * 构造器
     *
     * @param context
     */
    public BluetoothLeAdapter(Context context) {
        mContext = context;
        // The boolean result is ignored; on failure mBluetoothAdapter stays null, and connect and
        // the other guarded methods then log and return early.
        initialize();
    }

    private boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter
        // through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        // Re-read on every call, even when the manager was already cached.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * A true result only means a connection attempt was started; whether it succeeds is reported
     * later through the GATT callback.
     */
    public boolean connect(final String address, BluetoothGattCallback bluetoothGattCallBack) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG,
                    "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device. Try to reconnect.
        if (mBluetoothDeviceAddress != null
                && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            Log.d(TAG,
                    "Trying to use an existing mBluetoothGatt for connection.");
            // On this reuse path the bluetoothGattCallBack argument is not used; events keep going
            // to the callback given when this BluetoothGatt was created.
            if (mBluetoothGatt.connect()) {
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = mBluetoothAdapter
                .getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // autoConnect false asks for a direct connection to the device rather than a background
        // wait.
        mBluetoothGatt = device
                .connectGatt(mContext, false, bluetoothGattCallBack);
        Log.d(TAG, "Trying to create a new connection.");
        // Stored only after connectGatt, so the reuse check above matches only an address that
        // already has a connection object.
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Keeps mBluetoothGatt, so a later connect to the same address reconnects through it;
        // close is what discards it.
        mBluetoothGatt.disconnect();
    }

    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        // Clearing the field makes the next connect create a new BluetoothGatt instead of reusing
        // a closed one.
        mBluetoothGatt = null;
    }

    public void discoverServices() {
        if (mBluetoothGatt == null) {
            return;
        }
        // Discovery is asynchronous; getSupportedGattServices returns useful data only after the
        // callback reports discovery complete.
        mBluetoothGatt.discoverServices();
    }

    public void readCharacteristic(
            BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // Only the heart-rate characteristic also gets its client configuration descriptor
        // written, which turns notifications on at the remote side; for others the change is local
        // only.
        if (UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic
                    .getDescriptor(UUID
                            .fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
            descriptor
                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            // null means there is no connection object, as opposed to an empty service list.
            return null;
        }
        return mBluetoothGatt.getServices();
    }

    public boolean writeData(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }
        boolean booean = mBluetoothGatt.writeCharacteristic(characteristic);
        // The 20 ms pause spaces consecutive chunk writes from print, since writeCharacteristic
        // only queues the request and returns at once.
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "writeData=" + booean);
        return booean;
    }

    @SuppressWarnings("unused")
    public synchronized boolean print(byte[] printData, boolean isCopy) {
        BluetoothGattService mOnkeyLightService = mBluetoothGatt
                .getService(SERVIE_UUID);
        if (mOnkeyLightService == null) {
            return false;
        }
        // 指示灯的控制字段
        BluetoothGattCharacteristic lightCharacteristic = mOnkeyLightService
                .getCharacteristic(RED_LIGHT_CONTROL_UUID);
        if (lightCharacteristic == null) {
            return false;
        }
        // Number of full chunks; the loop runs listSize + 1 times. Example: 45 bytes gives
        // listSize 2, sending 20, 20 and 5 bytes; 40 bytes also gives 2, and the last pass writes
        // an empty array.
        int listSize = printData.length / SEND_DATA_LENGTH;
        Log.e(TAG, printData.length + "一共需要发送次数" + (listSize + 1));
        for (int i = 0; i <= listSize; i++) {
            byte[] data;
            // Bytes left from offset i * 20; the branch below sends a full chunk or just this
            // remainder.
            int copyLength = printData.length - i * SEND_DATA_LENGTH;
            // Taking the class lock serialises chunk writes across all instances, not just within
            // this one.
            synchronized (BluetoothLeAdapter.class) {
                if (copyLength >= SEND_DATA_LENGTH) {
                    data = new byte[SEND_DATA_LENGTH];
                    System.arraycopy(printData, i * SEND_DATA_LENGTH, data, 0,
                            SEND_DATA_LENGTH);
                    Log.e(TAG, i + "次发送的数据数量" + data.length);
                    lightCharacteristic.setValue(data);
                    if (!writeData(lightCharacteristic)) {
                        return false;
                    }
                } else {
                    data = new byte[copyLength];
                    System.arraycopy(printData, i * SEND_DATA_LENGTH, data, 0,
                            copyLength);
                    // 发送经过编码后的打印字节流。
                    Log.e(TAG, i + "次发送的数据数量" + data.length);
                    lightCharacteristic.setValue(data);
                    if (!writeData(lightCharacteristic)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

}
