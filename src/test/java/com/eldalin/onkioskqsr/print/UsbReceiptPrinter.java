package com.eldalin.onkioskqsr.print;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

/** Test fixture: a USB receipt printer on Robolectric's USB host shadows, and the bytes the app sends it. */
public final class UsbReceiptPrinter {
    /** The reader of the last drain; a connection that outlives its test is read by one reader only */
    private static Thread reader;

    private UsbReceiptPrinter() {
    }

    /** Plugs the printer in (permission granted) and returns it */
    public static UsbDevice plugIn(Context context) {
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "receipt", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/002", 1155, 22304, 0, 0, 0, "Maker", "Receipt printer",
                "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(printer, true);
        return printer;
    }

    /**
     * Collects, from now on, what the app sends on the connection its USB link opened (found through
     * UsbDeviceManager's interface). Read it under its own lock.
     */
    public static ByteArrayOutputStream drain() throws Exception {
        Field io = UsbDeviceManager.class.getDeclaredField("interfaceAPI");
        io.setAccessible(true);
        Object usb = io.get(null);
        Field conn = usb.getClass().getDeclaredField("mUsbDeviceConnection");
        conn.setAccessible(true);
        final InputStream in = shadowOf((UsbDeviceConnection) conn.get(usb)).getOutgoingDataStream();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (reader != null) {
            reader.interrupt();
        }
        reader = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    synchronized (out) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception ignored) {
                // the run has ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        return out;
    }

    /** The bytes received so far as the printer's GBK text */
    public static String text(ByteArrayOutputStream out) {
        synchronized (out) {
            return new String(out.toByteArray(), Charset.forName("GBK"));
        }
    }
}
