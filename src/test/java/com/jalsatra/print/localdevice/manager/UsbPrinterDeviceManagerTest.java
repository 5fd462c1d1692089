/*
 * Robolectric tests of finding USB and Bluetooth printers and driving their ports. The tests fill
 * shadows of UsbManager and BluetoothAdapter with devices from the two helpers. They then drive
 * the manager, the USB attach receiver, the label port and the Bluetooth model probe. The
 * UsbPrinterDeviceManager and PrintConfigManager singletons are shared across tests. Asynchronous
 * results are awaited by idling the main looper.
 */
package com.jalsatra.print.localdevice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.eldalin.onkioskqsr.print.UsbReceiptPrinter;
import com.jalsatra.print.bean.config.PRTBluetoothDevice;
import com.jalsatra.print.localdevice.WinposUSBLabelPort;
import com.jalsatra.print.localdevice.base.BaseUsbPrinterPort;
import com.jalsatra.print.manager.PrintConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UsbPrinterDeviceManagerTest {

    /**
     * Builds a device with no configurations whose serial, from both the builder and the reader
     * stub, is "serial-" plus the path. Two devices with different paths therefore stay distinct.
     */
    private static UsbDevice usbDevice(String name, int vendorId, int productId) {
        return new UsbDevice.Builder(name, vendorId, productId, 7, 1, 2, "maker", "printer", "1.0",
                new UsbConfiguration[0], "serial-" + name, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "serial-" + name;
                    }
                });
    }

    /**
     * The shadow device carries only a MAC and the given class, so the printer filter can judge it
     * by class alone.
     */
    private static BluetoothDevice bluetoothDevice(String mac, int deviceClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setBluetoothClass(new BluetoothClass(deviceClass));
        return device;
    }

    /**
     * Among the attached USB devices only the known printer is found and gets a receipt
     * port; among the bonded Bluetooth devices only the imaging one counts as a printer.
     */
    @Test
    public void findsTheUsbAndBluetoothPrinters() {
        Context context = RuntimeEnvironment.getApplication();
        PrintConfigManager.getInstance().initContext(context);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Only the device with vendor 26728 and product 512 is expected back. The vendor 1234
        // device, also granted permission, must be filtered out.
        UsbDevice printer = usbDevice("/dev/bus/usb/001/002", 26728, 512);
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, true);
        shadowOf(usbManager).addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/003", 1234, 1), true);

        List<UsbDevice> found = UsbPrinterDeviceManager.findUsbPrinters(context);
        assertEquals(1, found.size());
        assertEquals(26728, found.get(0).getVendorId());
        UsbPrinterDeviceManager manager = UsbPrinterDeviceManager.getPrinterInstance();
        // The port is stored under the key from getDeviceName, which is how it is fetched on the
        // next line.
        assertTrue(manager.addPrinterPort(context, printer, new Handler(Looper.getMainLooper())));
        BaseUsbPrinterPort port = manager.getPrinterPort(UsbPrinterDeviceManager.getDeviceName(printer));
        assertTrue(port.isUsbReceiptPrinter());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled before the bonded set is given, so the helper reads the bonded
        // devices. Of the two, only the imaging-class device is kept and the phone is dropped.
        shadowOf(adapter).setEnabled(true);
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(bluetoothDevice("00:11:22:33:44:55", BluetoothClass.Device.Major.IMAGING | 0x80));
        bonded.add(bluetoothDevice("66:77:88:99:AA:BB", BluetoothClass.Device.PHONE_SMART));
        shadowOf(adapter).setBondedDevices(bonded);

        List<BluetoothDevice> printers = BluetoothPrintHelper.getBoundedPrinterDevices();
        assertEquals(1, printers.size());
        assertEquals("00:11:22:33:44:55", printers.get(0).getAddress());
        assertTrue(BluetoothPrintHelper.checkInBoundedDevices("00:11:22:33:44:55"));
    }

    /**
     * Two printers plugged in without permission, both before the first permission reply,
     * each get a receipt port once the user has granted them.
     */
    @Test
    public void twoPrintersPluggedInBeforeThePermissionRepliesBothGetAPort() {
        Context context = RuntimeEnvironment.getApplication();
        PrintConfigManager.getInstance().initContext(context);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Both printers have the same vendor and product and differ only in path, so they must get
        // separate ports.
        List<UsbDevice> printers = Arrays.asList(usbDevice("/dev/bus/usb/001/004", 26728, 512),
                usbDevice("/dev/bus/usb/001/005", 26728, 512));
        USBPrinterManager.USBDeviceReceiver receiver = new USBPrinterManager.USBDeviceReceiver();
        for (UsbDevice printer : printers) {
            // Each printer is added without permission and its attach intent goes straight to the
            // receiver. Both attaches happen before any permission reply.
            shadowOf(usbManager).addOrUpdateUsbDevice(printer, false);
            receiver.onReceive(context, new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                    .putExtra(UsbManager.EXTRA_DEVICE, printer));
        }
        for (UsbDevice printer : printers) {
            shadowOf(usbManager).addOrUpdateUsbDevice(printer, true);
            // The grant reaches the app as a broadcast with the permission action, after the
            // shadow already reports the permission.
            context.sendBroadcast(new Intent("com.android.usb.USB_PERMISSION")
                    .putExtra(UsbManager.EXTRA_DEVICE, printer)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
            // Idling runs the broadcast's receiver now, so each reply is handled before the next
            // printer is granted.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The message names the device whose port is missing.
        for (UsbDevice printer : printers) {
            assertNotNull(printer.getDeviceName(), UsbPrinterDeviceManager.getPrinterInstance()
                    .getPrinterPort(UsbPrinterDeviceManager.getDeviceName(printer)));
        }
    }

    /**
     * A USB printer opens only once permission is granted; after its link stops taking data a
     * send reports the failure and the status reads "not connected", not "paper low".
     */
    @Test
    public void usbPortOpensWithPermissionAndReportsALostLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice printer = UsbReceiptPrinter.plugIn(context);
        // The device is known but not permitted, so the first open must fail.
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, false);
        WinposUSBLabelPort port = new WinposUSBLabelPort(context, printer, null);
        assertFalse(port.open());
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, true);
        assertTrue(port.open());
        // A working send returns the number of bytes written, here 3.
        assertEquals(3, port.sendBytesData(new byte[]{0x1B, 0x40, 0x0A}));

        // Reflection reaches the private connection field so that interface 0 can be released.
        // This cuts the link without unplugging the device.
        Field connection = BaseUsbPrinterPort.class.getDeclaredField("connection");
        connection.setAccessible(true);
        ((UsbDeviceConnection) connection.get(port)).releaseInterface(printer.getInterface(0));
        // The send then returns -1, and the status check returns -1 as well.
        assertEquals(-1, port.sendBytesData(new byte[]{0x1B, 0x40, 0x0A}));
        assertEquals(-1, port.getCurrentStatus());
    }

    /**
     * A printer that leaves the print check unanswered asks for its status; a paper roll near its
     * end keeps it printing, so the ticket is not yet reported as printed.
     */
    @Test
    public void unansweredPrintCheckOnPaperNearItsEndIsStillPrinting() {
        Context context = RuntimeEnvironment.getApplication();
        final ByteArrayOutputStream replies = new ByteArrayOutputStream();
        // The subclass replaces real USB input and output. Only 3-byte DLE EOT n requests are
        // answered, with one queued reply byte: 0x1E when n is 4, 0x12 for any other n.
        WinposUSBLabelPort port = new WinposUSBLabelPort(context, UsbReceiptPrinter.plugIn(context), null) {
            @Override
            public int write(byte[] data) {
                // answers the status requests (DLE EOT n) only: 0x12 with the near-end bits 2 and 3
                if (data.length == 3 && data[0] == 0x10 && data[1] == 0x04) {
                    replies.write(data[2] == 4 ? 0x1E : 0x12);
                }
                // Every write reports all its bytes written, including non-status data.
                return data.length;
            }

            @Override
            public int read(byte[] bytes) {
                // A read hands back everything queued since the last read and clears the queue, so
                // each reply is read once. The caller's buffer must hold it.
                byte[] reply = replies.toByteArray();
                replies.reset();
                System.arraycopy(reply, 0, bytes, 0, reply.length);
                return reply.length;
            }
        };
        StringBuffer status = new StringBuffer();
        // Given a timeout of 800, the status ends at -2, and the message says the ticket is still
        // printing.
        assertEquals(-2, port.getPrintingStatus(status, 800));
        assertEquals("未打印完成，正在打印中！", status.toString());
    }

    /** Gives the probe Robolectric's one RFCOMM socket, which the test then reaches too. */
    @Implements(BluetoothDevice.class)
    public static class ShadowProbedDevice extends ShadowBluetoothDevice {
        /**
         * Routing the insecure call to the secure one gives the probe the same socket that the
         * test creates and fills.
         */
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }
    }

    /** The model probe finds the Bluetooth receipt printer and then closes the link it opened. */
    @Test
    @Config(shadows = ShadowProbedDevice.class)
    public void bluetoothModelProbeClosesItsLink() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The device is bonded and has an imaging class, as the probe expects of a printer.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.IMAGING | 0x80));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The printer's reply line is fed into the socket before the probe starts, so it is
        // waiting to be read.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).getInputStreamFeeder().write("_Gprinter\n".getBytes());
        List<PRTBluetoothDevice> found = new ArrayList<>();
        // The probe answers through callbacks. Only support is recorded, so an unknown device or
        // an error leaves the list empty.
        BluetoothPrinterCheckSupporter.isSupport(device, new BluetoothPrinterCheckSupporter.CheckResultCallBack() {
            @Override
            public void support(PRTBluetoothDevice prtBluetoothDevice) {
                found.add(prtBluetoothDevice);
            }

            @Override
            public void unknownDevice(String macAddress) {
            }

            @Override
            public void error(String macAddress, String msg) {
            }
        });
        // Polls for up to 5 s, idling the main looper every 20 ms. It stops only once a printer is
        // found and the socket is closed, since both are asserted below.
        long end = System.currentTimeMillis() + 5000;
        while ((found.isEmpty() || socket.isConnected()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, found.size());
        assertFalse(socket.isConnected());
    }
}
