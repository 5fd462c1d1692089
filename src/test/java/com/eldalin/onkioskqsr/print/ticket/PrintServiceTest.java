package com.eldalin.onkioskqsr.print.ticket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.print.DeviceConnectStatus;
import com.eldalin.onkioskqsr.print.UsbDeviceManager;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.trade.TradeStandIns;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PrintServiceTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TradeStandIns.start();
        // the receipt template's variables and where the print library finds their values
        String[][] configure = {{"#{shopName}", "ShopName"}, {"#{goodSource}", "MiddleCategories"},
                {"#{goodMiddleCategorySource}", "Dish"}, {"#{good}", "Name"}, {"#{number}", "Quantity"},
                {"#{amount}", "TotalPrice"}};
        for (int i = 0; i < configure.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", 700 + i);
            row.addProperty("key", configure[i][0]);
            row.addProperty("value", configure[i][1]);
            row.addProperty("statusFlag", 1);
            row.addProperty("brandIdenty", 32001);
            backend.putSyncRow("printConfigure", row);
        }
        TradeStandIns.sync();
    }

    @After
    public void tearDown() {
        TradeManager.getInstance().clear();
        SelectedDishManager.getInstance().clear();
        backend.stop();
    }

    @Test
    public void receiptBytesReachTheUsbPrinterWithTheShopDishesAndAmounts() throws Exception {
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1001L));
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1002L));
        TradeStandIns.order();

        // the USB receipt printer (Robolectric's USB host shadows record what is sent to it)
        UsbDevice printer = usbPrinter();
        Context app = TowerApplication.getInstance();
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(printer, true);
        UsbDeviceManager.getInstance().init();
        Thread.sleep(200);
        // the system's answer to the loader's permission request connects the printer
        app.sendBroadcast(new Intent("com.eldalin.onkioskfsr.action.USB_DEVICE_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, printer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        TradeStandIns.await(() -> UsbDeviceManager.getInstance().getConnectStatus() == DeviceConnectStatus.CONNECTED);
        final ByteArrayOutputStream received = drain(connection());

        PrintService service = Robolectric.buildService(PrintService.class).create().get();
        ((PrintService.ServiceBinder) service.onBind(null)).addPrintRequest(TradeManager.getInstance().formatTradeInfo());

        TradeStandIns.await(() -> text(received).contains("Burger"));
        String receipt = text(received);
        assertTrue(receipt, receipt.contains("Demo Kiosk Shop"));
        assertTrue(receipt, receipt.contains("Cola"));
        assertTrue(receipt, receipt.contains("18.00"));
        assertTrue(receipt, receipt.contains("6.00"));
        // ESC @ (initialise) and the cut after five fed lines
        assertTrue(receipt, receipt.startsWith("\u001b@"));
        assertTrue(receipt, receipt.endsWith("\n\n\n\n\n\u001bi"));
    }

    private static UsbDevice usbPrinter() {
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "receipt", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 1155, 22304, 0, 0, 0, "Maker", "Receipt printer",
                "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    /** The connection the app's USB link opened, found through UsbDeviceManager's interface */
    private static UsbDeviceConnection connection() throws Exception {
        Field io = UsbDeviceManager.class.getDeclaredField("interfaceAPI");
        io.setAccessible(true);
        Object usb = io.get(null);
        Field conn = usb.getClass().getDeclaredField("mUsbDeviceConnection");
        conn.setAccessible(true);
        return (UsbDeviceConnection) conn.get(usb);
    }

    private static ByteArrayOutputStream drain(UsbDeviceConnection connection) {
        final InputStream in = shadowOf(connection).getOutgoingDataStream();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    synchronized (out) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception ignored) {
                // the test has ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        return out;
    }

    private static String text(ByteArrayOutputStream out) {
        synchronized (out) {
            return new String(out.toByteArray(), Charset.forName("GBK"));
        }
    }
}
