package com.eldalin.onkioskqsr.print.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.OrderTradePrivilege;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.print.DeviceConnectStatus;
import com.eldalin.onkioskqsr.print.UsbDeviceManager;
import com.eldalin.onkioskqsr.print.UsbReceiptPrinter;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PrintServiceTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // The back end must be running before syncShop, which loads the shop's dishes from it.
        backend = TestShop.start();
        TestShop.syncShop();
    }

    @After
    public void tearDown() {
        // Both managers are singletons that live for the whole JVM, so they are emptied here,
        // before the back end stops.
        TradeManager.getInstance().clear();
        SelectedDishManager.getInstance().clear();
        backend.stop();
    }

    @Test
    public void receiptBytesReachTheUsbPrinterWithTheShopDishesAndAmounts() throws Exception {
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1001L));
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1002L));
        TestShop.order();

        String receipt = print(TradeManager.getInstance().formatTradeInfo());
        // contains() only checks for a substring of the decoded text, so each amount may appear
        // anywhere on the receipt.
        assertTrue(receipt, receipt.contains("Demo Kiosk Shop"));
        assertTrue(receipt, receipt.contains("Cola"));
        assertTrue(receipt, receipt.contains("18.00"));
        assertTrue(receipt, receipt.contains("6.00"));
        // ESC @ (initialise) and the cut after five fed lines
        assertTrue(receipt, receipt.startsWith("\u001b@"));
        assertTrue(receipt, receipt.endsWith("\n\n\n\n\n\u001bi"));
    }

    @Test
    public void aPrivilegeOfTheLastItemPrintsOnceWhenTheOrderHasNoneOfItsOwn() throws Exception {
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1001L));
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1002L));
        TestShop.order();

        // the server answers a coupon of 4 on the last item and nothing for the whole order
        TradeInfo tradeInfo = TradeManager.getInstance().formatTradeInfo();
        OrderTradePrivilege coupon = new OrderTradePrivilege();
        coupon.setPrivilegeType(PrivilegeType.COUPON);
        coupon.setPrivilegeName("Item coupon");
        coupon.setPrivilegeAmount(new BigDecimal("-4.00"));
        // Ties the coupon to the last trade item's uuid, which makes it an item privilege rather
        // than an order privilege.
        coupon.setTradeItemUuid(tradeInfo.tradeItems.get(tradeInfo.tradeItems.size() - 1).getTradeItem().getUuid());
        // Replaces the whole list, so the coupon is the trade's only privilege.
        tradeInfo.tradePrivileges = new ArrayList<>(Collections.singletonList(coupon));

        String receipt = print(tradeInfo);
        // under its item only
        assertEquals(receipt, 2, receipt.split("-4\\.00", -1).length);
    }

    /** Plugs in and connects the USB receipt printer, prints the trade through the service and returns what it got */
    private static String print(TradeInfo tradeInfo) throws Exception {
        // the USB receipt printer (Robolectric's USB host shadows record what is sent to it)
        Context app = TowerApplication.getInstance();
        UsbDevice printer = UsbReceiptPrinter.plugIn(app);
        UsbDeviceManager.getInstance().init();
        // Gives the manager's initialisation time to run before the permission answer is
        // broadcast.
        Thread.sleep(200);
        // the system's answer to the loader's permission request connects the printer
        app.sendBroadcast(new Intent("com.eldalin.onkioskfsr.action.USB_DEVICE_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, printer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // awaitMain keeps running the main looper until the condition holds, so the broadcast
        // receiver gets to connect the printer.
        TestShop.awaitMain(() -> UsbDeviceManager.getInstance().getConnectStatus() == DeviceConnectStatus.CONNECTED);
        // Taken after the connection and before the print request; the checks below read this
        // stream.
        final ByteArrayOutputStream received = UsbReceiptPrinter.drain();

        // create() runs the service's onCreate before onBind hands out the binder.
        PrintService service = Robolectric.buildService(PrintService.class).create().get();
        ((PrintService.ServiceBinder) service.onBind(null)).addPrintRequest(tradeInfo);

        // The receipt is finished once its closing ESC i has arrived.
        TestShop.awaitMain(() -> UsbReceiptPrinter.text(received).endsWith("\u001bi"));
        return UsbReceiptPrinter.text(received);
    }
}
