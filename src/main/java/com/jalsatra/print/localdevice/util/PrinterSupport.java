/*
 * Decides which printer driver fits a device. For USB it matches vendor and product IDs against
 * fixed pairs, with one public overload for UsbDevice and one for PRTUsbDevice per printer family.
 * The family checks also feed the combined label, receipt and any-printer tests that the USB
 * manager uses. For Bluetooth it runs an asynchronous probe: an imaging-class device is opened on
 * a worker thread and asked for its model, while a five-second timer posts an error unless the
 * probe identifies the device first. Results reach the caller only through
 * FindBluetoothPrinterHandler messages.
 */
package com.jalsatra.print.localdevice.util;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.jalsatra.print.bean.config.PRTUsbDevice;
import com.jalsatra.print.localdevice.GPBluetoothReceiptPrinterPort;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

public class PrinterSupport {
    private static final String TAG = "PrinterSupport";

    public static class UsbPrinterSupport {
        public static boolean isUSBPrinter(UsbDevice device) {
            // True when any family test matches; the label variant below leaves out the receipt
            // family.
            return isGPinterUsbLabelPrinter(device) ||
                    isXPrinterUsbLabelPrinter(device) ||
                    isGPinterUsbReceiptPrinter(device) ||
                    isWinposUsbLabelPrinter(device) ||
                    isRTUsbLabelPrinter(device) ||
                    isUSBRibbonLabelPrinter(device);
        }

        public static boolean isUSBLabelPrinter(UsbDevice device) {
            return isGPinterUsbLabelPrinter(device) ||
                    isXPrinterUsbLabelPrinter(device) ||
                    isWinposUsbLabelPrinter(device) ||
                    isRTUsbLabelPrinter(device) ||
                    isUSBRibbonLabelPrinter(device);
        }

        /**
         * Covers the same families as the UsbDevice overload, but the ribbon check goes through
         * isRibbonPrinter(PRTUsbDevice), which accepts only vendor 11652 with product 2683.
         */
        public static boolean isUSBLabelPrinter(PRTUsbDevice printerDevice) {
            return isGPinterUsbLabelPrinter(printerDevice) ||
                    isXPrinterUsbLabelPrinter(printerDevice) ||
                    isWinposUsbLabelPrinter(printerDevice) ||
                    isRTUsbLabelPrinter(printerDevice) ||
                    isRibbonPrinter(printerDevice);
        }

        public static boolean isUSBRibbonLabelPrinter(UsbDevice device) {
            return isRibbonPrinter(device.getVendorId(), device.getProductId());
        }

        public static boolean isUSBRibbonLabelPrinter(PRTUsbDevice printerDevice) {
            return isRibbonPrinter(printerDevice.mVendorId, printerDevice.mProductId);
        }

        /**
         * Compares the getters against one pair, while the private int overload also accepts
         * vendor 1137 with product 85.
         */
        public static boolean isRibbonPrinter(PRTUsbDevice printerDevice) {
            return printerDevice.getVendorId() == 11652 && printerDevice.getProductId() == 2683;
        }

        /**
         * A receipt printer is recognised only by the single GPrinter receipt pair, vendor 26728
         * with product 512.
         */
        public static boolean isUSBReceiptPrinter(UsbDevice device) {
            return isGPinterUsbReceiptPrinter(device);
        }

        public static boolean isUSBReceiptPrinter(PRTUsbDevice device) {
            return isGPinterUsbReceiptPrinter(device);
        }

        public static boolean isGPinterUsbLabelPrinter(UsbDevice device) {
            return isGPinterUsbLabelPrinter(device.getVendorId(), device.getProductId());
        }

        public static boolean isGPinterUsbLabelPrinter(PRTUsbDevice printerDevice) {
            return isGPinterUsbLabelPrinter(printerDevice.mVendorId, printerDevice.mProductId);
        }

        public static boolean isXPrinterUsbLabelPrinter(UsbDevice device) {
            return isXPrintUsbLabelPrinter(device.getVendorId(), device.getProductId());
        }

        public static boolean isXPrinterUsbLabelPrinter(PRTUsbDevice printerDevice) {
            return isXPrintUsbLabelPrinter(printerDevice.mVendorId, printerDevice.mProductId);
        }

        public static boolean isGPinterUsbReceiptPrinter(UsbDevice device) {
            return isGPinterUsbReceiptPrinter(device.getVendorId(), device.getProductId());
        }

        public static boolean isGPinterUsbReceiptPrinter(PRTUsbDevice printerDevice) {
            return isGPinterUsbReceiptPrinter(printerDevice.mVendorId, printerDevice.mProductId);
        }

        public static boolean isWinposUsbLabelPrinter(UsbDevice device) {
            return isWinposUsbLabelPrinter(device.getVendorId(), device.getProductId());
        }

        public static boolean isWinposUsbLabelPrinter(PRTUsbDevice printerDevice) {
            return isWinposUsbLabelPrinter(printerDevice.mVendorId, printerDevice.mProductId);
        }

        public static boolean isRTUsbLabelPrinter(UsbDevice device) {
            return isRTUsbLabelPrinter(device.getVendorId(), device.getProductId());
        }

        public static boolean isRTUsbLabelPrinter(PRTUsbDevice printerDevice) {
            return isRTUsbLabelPrinter(printerDevice.mVendorId, printerDevice.mProductId);
        }

        /**
         * Two of these pairs also appear in isWinposUsbLabelPrinter and one appears in
         * isRibbonPrinter, so a device can pass more than one family test; callers that pick a
         * port decide the outcome by which test they run first.
         */
        private static boolean isGPinterUsbLabelPrinter(int vendorId, int productId) {
            return (productId == 22304 && vendorId == 1155) ||
                    (productId == 8965 && vendorId == 1659) ||
                    (productId == 1280 && vendorId == 26728) ||
                    (productId == 85 && vendorId == 1137);
        }

        private static boolean isGPinterUsbReceiptPrinter(int vendorId, int productId) {
            return (productId == 512 && vendorId == 26728);
        }

        private static boolean isRTUsbLabelPrinter(int vendorId, int productId) {
            return (vendorId == 4070 && productId == 33054);
        }

        private static boolean isRibbonPrinter(int vendorId, int productId) {
            return (vendorId == 11652 && productId == 2683) ||
                    (vendorId == 1137 && productId == 85);
        }

        private static boolean isWinposUsbLabelPrinter(int vendorId, int productId) {
            return (1155 == vendorId && 22304 == productId)
                    || (1659 == vendorId && 8965 == productId)
                    || (1155 == vendorId && 22339 == productId)
                    || (8137 == vendorId && 8214 == productId);
        }

        private static boolean isXPrintUsbLabelPrinter(int vendorId, int productId) {
            return (productId == 22339) && (vendorId == 11575);
        }
    }

    public static class BluetoothPrinterSupport {
        /**
         * Returns at once. A non-imaging device is reported as unknown right away; an imaging
         * device later gets either the found message or, after 5 s without a match, the error
         * message.
         */
        public static void isBluetoothPrinter(final BluetoothDevice device, final FindBluetoothPrinterHandler handler) {
            if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.i("DevUser", "检测超时：" + DateTimeUtil.formatElmDate(new Date().getTime()));
                        handler.sendErrorMessage(device.getAddress(), "获取设备型号失败，请重试");
                    }
                };
                // The timeout is posted before the probe starts, so a probe that fails to open,
                // throws, or reads a different model leaves the timer in place, and the caller
                // gets the error after 5000 ms.
                handler.postDelayed(runnable, 5 * 1000);

                // The probe's open, write and read calls run on a worker thread instead of the
                // caller's thread.
                PRTThreadUtils.runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        checkGPBluetoothReceiptPrint(device, runnable, handler);
                    }
                });
            } else {
                handler.sendUnknownMassage(device.getAddress());
            }
        }

        private static void checkGPBluetoothReceiptPrint(BluetoothDevice device, Runnable runnable, FindBluetoothPrinterHandler handler) {
            // Creates a new port for each probe; the finally block releases it once it has opened.
            final GPBluetoothReceiptPrinterPort bluetoothReceiptPrinterPort = new GPBluetoothReceiptPrinterPort(device.getAddress());
            if (bluetoothReceiptPrinterPort.open()) {
                Log.i("DevUser", "已打开蓝牙：" + DateTimeUtil.formatElmDate(new Date().getTime()));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Sends a fixed three-byte query; the reply is compared with the model text below.
                bluetoothReceiptPrinterPort.write(new byte[]{0x1d, 0x49, 0x42});
                Log.i("DevUser", "已发送检测指令：" + DateTimeUtil.formatElmDate(new Date().getTime()));
                try {
                    // A single read is taken as the whole reply, so a reply split across several
                    // reads would not match.
                    int len = bluetoothReceiptPrinterPort.read(buffer);
                    if (len != -1) {
                        // The last received byte is left out, so a reply of "_Gprinter" plus one
                        // trailing byte gives exactly the compared text.
                        out.write(buffer, 0, len - 1);
                    }
                    byte[] bout = out.toByteArray();
                    Log.i("DevUser", "已获取打印机型号：" + DateTimeUtil.formatElmDate(new Date().getTime()));
                    // The reply is decoded as gb2312; an unsupported charset would raise
                    // UnsupportedEncodingException, which is an IOException and is logged below
                    // like a read failure.
                    if (new String(bout, "gb2312").equals("_Gprinter")) {
                        handler.sendGpReceiptPrinterMessage(device);
                        // Cancelling the timeout after a match stops the error from following the
                        // found message, unless the timeout has already fired.
                        handler.removeCallbacks(runnable);
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                } finally {
                    bluetoothReceiptPrinterPort.release();
                }
            }
        }
    }
}
