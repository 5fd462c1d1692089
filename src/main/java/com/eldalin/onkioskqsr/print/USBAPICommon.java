/*
 * Finds an attached USB printer whose vendor and product IDs are in a fixed list, waits for the
 * user to grant access, opens it, and exposes the bulk endpoints of its first interface through
 * the InterfaceAPI read, write and clear calls. openDevice must succeed first: readBuffer and
 * getProductName use the connection without checking it. Permission results come in through a
 * broadcast receiver that sets the shared hasPermission field, which openDevice polls. The
 * unRegister flag records whether that receiver is already unregistered, so closeDevice and the
 * error paths unregister it at most once.
 */
package com.eldalin.onkioskqsr.print;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.szsicod.print.io.InterfaceAPI;
import com.szsicod.print.log.Logger;

import java.util.Arrays;
import java.util.Iterator;

/**
 * USB打印机 设备
 */
public class USBAPICommon implements InterfaceAPI {
    /**
     * Broadcast action carried by mPermissionIntent and matched by mUsbReceiver, so the permission
     * reply reaches this object.
     */
    private final String ACTION_USB_PERMISSION = "com.szsicod.print.USB_PERMISSION";
    private Context mActivity = null;

    private UsbManager mUsbManager = null;
    private UsbDevice mDevice = null;
    private UsbEndpoint mEndpointIn = null;// 获取读模块
    private UsbEndpoint mEndpointOut = null;// 获取写模块
    private UsbDeviceConnection mUsbDeviceConnection = null;

    /**
     * Permission state shared with mUsbReceiver: -2 means still waiting, 0 means granted and -1
     * means refused.
     */
    private int hasPermission = -2;
    /**
     * True once mUsbReceiver has been unregistered; Android throws if a receiver that is not
     * registered is unregistered again.
     */
    private boolean unRegister;
    private PendingIntent mPermissionIntent;

    /**
     * 支持的设备pid和vid 用于扩展其他设备
     */
    private UsbCheckSRT[] mUsbCheckSRT = new UsbCheckSRT[]{new UsbCheckSRT(1155, 22304), new UsbCheckSRT(1155, 30016), new UsbCheckSRT(26729, 272)};

    /**
     * 存放支持的设备参数
     */
    private class UsbCheckSRT {
        private int PID;
        private int VID;

        /**
         * Arguments are vendor ID then product ID, so in the list 1155 is 0x0483 and 26729 is
         * 0x6869, the same three pairs UsbDeviceListManager accepts.
         */
        private UsbCheckSRT(int vid, int pid) {
            this.PID = pid;
            this.VID = vid;

        }

        /**
         * Both IDs must match; a device from a listed vendor with another product ID is rejected.
         */
        private boolean check(int vid, int pid) {
            return PID == pid && VID == vid;
        }

    }

    /**
     * 检查vid，pid是否存在于支持列表里
     */
    private boolean checkID(int vid, int pid) {
        // Linear scan that returns true at the first matching entry, or false for an empty list.
        for (UsbCheckSRT usbCheckSRT : mUsbCheckSRT) {
            if (usbCheckSRT.check(vid, pid)) return true;
        }
        return false;
    }

    public USBAPICommon(Context activity) {
        mActivity = activity;
        mUsbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
        // The same PendingIntent is reused for every permission request this object makes.
        mPermissionIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(ACTION_USB_PERMISSION), 0);
    }

    @Override
    public int openDevice() {
        if (isOpen()) {
            return 0;
        }

        // Walks every attached device and keeps the first one whose IDs pass checkID in mDevice,
        // which also serves as the loop's result.
        Iterator<UsbDevice> deviceList = mUsbManager.getDeviceList().values().iterator();
        while (deviceList.hasNext()) {
            mDevice = deviceList.next();

            Logger.i(mDevice.getVendorId() + " PID=" + mDevice.getProductId());
            Logger.i(mDevice.getDeviceName());

            if (checkID(mDevice.getVendorId(), mDevice.getProductId())) {
                Logger.i(" 找到 匹配USB VID=" + mDevice.getVendorId() + " PID=" + mDevice.getProductId());
                break;
            } else {
                // Cleared on each miss, so mDevice is null if the loop ends without a match.
                mDevice = null;
            }
        }
        if (mDevice == null) {
            Logger.e(" 找不到 匹配USB VID 和PID");
            return -1;// 找不到设备
        }
        // 注册权限接收器
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.setPriority(Integer.MAX_VALUE);
        mActivity.registerReceiver(mUsbReceiver, filter);
        unRegister = false;
        // Reset for this attempt so that a refusal left from an earlier call is not read as a new
        // one.
        hasPermission = -2;

        // When access is already held, no request is made and hasPermission stays -2, which the
        // check below does not treat as a refusal.
        if (mUsbManager.hasPermission(mDevice) == false) {
            // 没有权限，重新获取
            hasPermission = -2;
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            // 等待用户授权，超过次数则结束
            int tiem = 0;

            // Polls once a second until access is granted. It stops early when the receiver
            // reports a refusal, and returns -3 on timeout or on interruption.
            while (mUsbManager.hasPermission(mDevice) == false) {
                try {
                    Thread.sleep(1000);
                    // tiem counts completed sleeps and is tested before it is incremented, so the
                    // timeout fires on the 2001st one-second sleep, about 33 minutes.
                    if (2000 == tiem) {
                        mActivity.unregisterReceiver(mUsbReceiver);
                        unRegister = true;
                        return -3;
                    } else if (tiem % 2 == 0) {
                        // 重新注册广播 执行权限
                        mActivity.unregisterReceiver(mUsbReceiver);
                        mActivity.registerReceiver(mUsbReceiver, filter);
                    }

                    tiem++;
                    if (hasPermission == -1) {
                        // 没有授权 结束获取权限
                        Logger.e("用户不同意授权");
                        // Leaves hasPermission at -1, which the check after the loop turns into a
                        // -1 return.
                        break;
                    } else {
                        // 用户正在获取权限中
                        Logger.i("usb 获取权限中....");
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag that sleep cleared, so the caller can still see
                    // it.
                    Thread.currentThread().interrupt();
                    mActivity.unregisterReceiver(mUsbReceiver);
                    unRegister = true;
                    return -3;
                }
            }
        }

        // The receiver is still registered here only if access was already held, was granted or
        // was refused.
        if (!unRegister) {
            mActivity.unregisterReceiver(mUsbReceiver);
        }
        unRegister = true;
        if (hasPermission == -1) {
            // 用户不授权
            return -1;
        }

        // Returns 0 on success or if already open, -1 when no device is found, permission is
        // refused, opening fails or no endpoints are found, and -3 when the wait times out or is
        // interrupted.
        mUsbDeviceConnection = mUsbManager.openDevice(mDevice);
        // UsbManager.openDevice returns null when the device cannot be opened. mDevice is dropped
        // so that a later call searches again.
        if (mUsbDeviceConnection == null) {
            Logger.e("mUsbDeviceConnection 为空 ");
            mDevice = null;
            return -1;// 没有获取权限
        }

        // closeDevice nulls the connection, so isOpen reports false after a failed setup. The
        // receiver is already unregistered, so closeDevice skips that step.
        if (!InitIOConfig()) {
            closeDevice();
            return -1;// 初始化读写功能失败
        }
        // Called only for its logging; the returned name is discarded.
        getProductName();
        return 0;
    }

    /**
     * Runs when the permission dialog is answered. Access counts as granted only if the granted
     * extra is true and the device extra is present; any other reply sets -1.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && usbDevice != null) {
                        Logger.i("usb 设备已经授权 ");
                        hasPermission = 0;
                    } else {
                        hasPermission = -1;
                        Logger.e("usb 设备没有授权 ");
                    }
                }
            }
        }
    };

    /**
     * Resets both endpoints, then fills them from the device. It returns true only when both an IN
     * and an OUT bulk endpoint are found.
     */
    private Boolean InitIOConfig() {
        mEndpointIn = null;
        mEndpointOut = null;
        if (mDevice == null || mUsbDeviceConnection == null) {
            Logger.e("mUsbDeviceConnection 为空 ");
            return false;
        }

        if (mDevice.getInterfaceCount() == 0) {
            Logger.e("InterfaceCount 为零个");
            return false;
        }

        // Only interface 0 is examined, even when the device has more.
        for (int i = 0; i < 1; i++) {
            UsbInterface usbInterface = mDevice.getInterface(i);
            // Passing true asks Android to detach any kernel driver from the interface. The
            // returned success flag is not checked.
            mUsbDeviceConnection.claimInterface(usbInterface, true);
            int endCount = usbInterface.getEndpointCount();
            if (endCount == 0) {
                return false;
            }
            for (int index = 0; index < endCount; index++) {
                UsbEndpoint usbEndpoint = usbInterface.getEndpoint(index);
                // Non-bulk endpoints are skipped. If several bulk endpoints share a direction, the
                // last one wins.
                if (usbEndpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {// OUT
                    mEndpointOut = usbEndpoint;
                } else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {// IN
                    mEndpointIn = usbEndpoint;
                }
            }
        }
        // Both directions are required, although writeBuffer uses only the OUT endpoint.
        if (mEndpointOut == null || mEndpointIn == null) {
            Logger.e(" usb 找不到输入输出 ");
            return false;
        }

        return true;
    }

    @Override
    public int closeDevice() {

        // Requires an open connection. mDevice and both endpoints keep their values after closing.
        mUsbDeviceConnection.close();
        mUsbDeviceConnection = null;
        if (!unRegister) {
            mActivity.unregisterReceiver(mUsbReceiver);
            unRegister = true;
        }
        Logger.i("usb 设备关闭 ");
        return 0;
    }

    /**
     * 判断USB是否连接了
     */
    @Override
    public Boolean isOpen() {
        return (mUsbDeviceConnection != null);
    }

    /*
     * Param buffer 读取的数据 Param offset 开始的位置 Param len 数据大小 Return
     * bCount = 从输入端点读取的数据量，-1 = 没有输入端点
     */
    @SuppressLint("NewApi")
    @Override
    public int readBuffer(byte[] buffer, int offset, int len, int timeout) {
        // Returns -1 without an IN endpoint. Otherwise it returns the bulkTransfer result: the
        // bytes read, or a negative value on failure or timeout.
        int bCount = -1;
        if (null == mEndpointIn) {
            return bCount;
        }
        // The offset form of bulkTransfer needs API level 18, which is why NewApi lint is
        // suppressed.
        bCount = mUsbDeviceConnection.bulkTransfer(mEndpointIn, buffer, offset, len, timeout);
        if (bCount == len) {
            Logger.i("usb 读取成功 大小为" + bCount);
        }
        return bCount;
    }

    /*
     * Param buffer 需要写入的数据 Param len 数据结束位置 Return Count = 从
     * 输出端点发送的数据量，-1 = 传输失败，-2 = 参数错误
     */
    @SuppressLint("NewApi")
    @Override
    public int writeBuffer(byte[] buffer, int offset, int len, int timeout) {

        if (mUsbDeviceConnection == null || mEndpointOut == null) {
            Logger.e("mUsbDeviceConnection为空不能输入 ");
            return -1;
        }

        // len is an end position, not a count: the bytes from offset up to len are sent. When
        // offset equals len, nothing is sent and 0 is returned.
        if (offset > len)
            return -2;

        // Data goes out in 10240-byte chunks. For offset 0 and len 25000, the chunks are 10240,
        // 10240 and 4520.
        int iLen = 10240;// 10K
        int tempLen = 0;
        int tempBufOffset = 0;
        int count = 0;
        byte[] TempUsbByte = null;

        // 按10K分块发送
        while ((len - tempBufOffset - offset) > 0) {
            if ((len - tempBufOffset - offset) < iLen) {
                tempLen = len - tempBufOffset - offset;

                // The final short chunk needs its own array, because bulkTransfer sends
                // TempUsbByte.length bytes. Full chunks reuse a single 10240-byte array.
                TempUsbByte = new byte[tempLen];
            } else {
                tempLen = iLen;
                if (TempUsbByte == null)
                    TempUsbByte = new byte[tempLen];

            }
            System.arraycopy(buffer, tempBufOffset + offset, TempUsbByte, 0, tempLen);
            tempBufOffset += tempLen;
            int rst = mUsbDeviceConnection.bulkTransfer(mEndpointOut, TempUsbByte, TempUsbByte.length, timeout);
            Logger.i("write size" + rst);
            // A -1 result returns -1 at once, even though earlier chunks were already sent.
            if (rst == -1) {
                Logger.e("传输失败");
                return -1;
            } else {
                count += rst;
            }
        }

        // A short total is only logged, so callers must compare the returned count with len minus
        // offset.
        if ((count) == len - offset) {
            Logger.i("已经全部传输完成 " + count);
        } else {
            Logger.e("usb 数据传输缺失 已经传输" + count + " 传输总数" + (len - offset));

        }
        return count;

    }

    /**
     * 清除USB设备缓冲区的数据。
     */
    @Override
    public void clear() {

        if (isOpen()) {
            // Reads 20-byte blocks with a 1 ms timeout until a read returns fewer than 20 bytes,
            // discarding whatever the printer had queued.
            int length = 20;
            byte[] bytes = new byte[length];
            int count = mUsbDeviceConnection.bulkTransfer(mEndpointIn, bytes, bytes.length, 1);
            Logger.i("读到废弃的数据", Arrays.toString(bytes));
            if (count == length) {
                while (true) {
                    count = mUsbDeviceConnection.bulkTransfer(mEndpointIn, bytes, bytes.length, 1);
                    if (count != length) {
                        break;
                    }
                }
            }
        }
    }

    public String getProductName() {
        byte[] rawDescs = mUsbDeviceConnection.getRawDescriptors();
        String sManufacturer = "";
        String sProduct;
        try {
            byte[] buffer = new byte[255];
            // In the standard USB device descriptor, bytes 14 and 15 are the string indexes of the
            // manufacturer and the product.
            byte iManufacturer = rawDescs[14];
            byte iProduct = rawDescs[15];
            Logger.i("index", (int) iManufacturer);
            // GET_DESCRIPTOR request (0x06, device-to-host 0x80). The high byte 3 of wValue
            // selects a string descriptor and the low byte selects its index.
            int indexManufacturer = 0x0300 | iManufacturer;
            int rcvBytes = mUsbDeviceConnection.controlTransfer(0x80, 0x06, indexManufacturer, 0, buffer, 0xFF,
                    0);
            // Skips the 2-byte descriptor header (length and type). A transfer shorter than 2
            // bytes makes this throw, and the catch below handles it.
            sManufacturer = new String(buffer, 2, rcvBytes - 2, "UTF-16LE");
            int indexProduct = 0x0300 | iProduct;
            rcvBytes = mUsbDeviceConnection.controlTransfer(0x80, 0x06, indexProduct, 0, buffer, 0xFF, 0);
            sProduct = new String(buffer, 2, rcvBytes - 2, "UTF-16LE");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
            // After an exception, sManufacturer keeps any value already decoded, and only the
            // product falls back to empty.
            sProduct = "";
        }

        Logger.i("", "Manufacturer:" + sManufacturer + "\n");
        Logger.i("", "Product:" + sProduct + "\n");
        Logger.i("", "Serial#:" + mUsbDeviceConnection.getSerial() + "\n");
        // Product name followed directly by the manufacturer, with no separator.
        return sProduct.trim() + sManufacturer.trim();
    }

}
