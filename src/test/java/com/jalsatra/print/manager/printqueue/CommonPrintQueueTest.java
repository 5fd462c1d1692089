package com.jalsatra.print.manager.printqueue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.LongSparseArray;

import com.jalsatra.print.LoopbackPrinter;
import com.jalsatra.print.PrintFixtures;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTOrderExtra;
import com.jalsatra.print.bean.basics.PRTSettlement;
import com.jalsatra.print.bean.config.PRTDocTemplate;
import com.jalsatra.print.bean.config.PRTDocTemplateUse;
import com.jalsatra.print.bean.config.PRTLabelPoint;
import com.jalsatra.print.bean.config.PRTOrderDevice;
import com.jalsatra.print.bean.config.PRTPrintConfig;
import com.jalsatra.print.bean.config.PRTPrintDevice;
import com.jalsatra.print.bean.config.PRTShopInfo;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.bean.ticket.PRTCustomLabelBean;
import com.jalsatra.print.bean.ticket.PRTLabelOrder;
import com.jalsatra.print.bean.ticket.RefundData;
import com.jalsatra.print.custom.bean.normal.PRTReflectDataFinder;
import com.jalsatra.print.custom.data.PRTPrintConfigure;
import com.jalsatra.print.custom.bean.label.PRTLabelCell;
import com.jalsatra.print.custom.bean.label.PRTLabelDevice;
import com.jalsatra.print.bean.ticket.PRTHandoverBean;
import com.jalsatra.print.bean.ticket.PRTHandoverGoodsSaleDetailBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.util.GsonUtil;
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean;
import com.jalsatra.print.bean.disassembly.PRTReturnCashierTicketBean;
import com.jalsatra.print.bean.ticket.PRTSendData;
import com.jalsatra.print.listener.PRTBatchPrintListener;
import com.jalsatra.print.listener.PRTTowerPrintListener;
import com.jalsatra.print.listener.PrinterStateListener;
import com.jalsatra.print.manager.PRTPrintContentQueue;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.ticketfactory.AliGetIIDPrinterPointDataFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonPrintQueueTest {

    /** The kiosk receipt comes back as the bytes the template prints, shop and dish lines. */
    @Test
    public void genTowerPrintByteRendersTheCheckoutTemplate() throws Exception {
        PrintConfigManager config = PrintConfigManager.getInstance();
        config.initContext(RuntimeEnvironment.getApplication());
        config.initialize(new PRTPrintConfig.Builder().shopInfo(PrintFixtures.shop()).build());
        config.setRetailDocTemplates(new ArrayList<>(Arrays.asList(PrintFixtures.checkoutTemplate())));
        config.setPrintConfigureList(PrintFixtures.configures());

        String text = towerReceipt(PrintFixtures.order());
        assertTrue(text, text.contains("Kiosk Shop"));
        // the shop name's cell is centred: blanks before it
        assertTrue(text, text.matches("(?s).* .!.Kiosk Shop.*"));
        assertTrue(text, text.contains("Cheeseburger"));
        assertTrue(text, text.contains("25.00"));
    }

    /**
     * The receipt of a refund lists the refunded dishes, not the order's, and its discount
     * total adds the amounts that take part in whole-order discounts and those that do not.
     */
    @Test
    public void towerReceiptOfARefundListsTheRefundedDishes() throws Exception {
        useCheckout(PrintFixtures.CHECKOUT_TEMPLATE.replace("#{goodSource}", "#{refundSource}")
                .replace("{\"rows\":[", "{\"rows\":[{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"left\",\"fontSize\":1},"
                        + "\"text\":\"Discounts #{discountTotal}\"}],\"type\":\"text\"},"),
                "#{refundSource}", "RefundCatagories", "#{discountTotal}", "TotalJoinDiscount");

        PRTCashierCashOrder order = PrintFixtures.order();
        order.products.get(0).productInfo.enableWholePrivilege = true;
        order.products.add(PrintFixtures.dish("Cola", "1", "3.00"));
        PRTSettlement settlement = new PRTSettlement();
        settlement.setShouldPayAmount(new BigDecimal("28.00"));
        settlement.setDiscountAmount(BigDecimal.ZERO);
        order.setSettlement(settlement);
        RefundData refund = new RefundData();
        refund.setRefundProducts(new ArrayList<>(Arrays.asList(PrintFixtures.dish("Fries", "1", "3.50"))));
        order.setRefundData(refund);

        String text = towerReceipt(order);
        assertTrue(text, text.contains("Fries"));
        assertFalse(text, text.contains("Cheeseburger"));
        assertTrue(text, text.contains("Discounts 28.00"));
    }

    /** The original order's refundable deposit prints under its own label, not the deposit's. */
    @Test
    public void refundableDepositHasItsOwnLabel() throws Exception {
        useCheckout(PrintFixtures.CHECKOUT_TEMPLATE.replace("#{shopName}", "#{refundableDeposit}"),
                "#{refundableDeposit}", "OriginalSingleRetreatedDeposit");

        String text = towerReceipt(PrintFixtures.order());
        assertTrue(text, text.contains("Original single refund deposit"));
    }

    /** Sets the checkout template with the given content, and the fixtures' configure keys with the given key and value pairs */
    private static void useCheckout(String content, String... keysAndValues) throws Exception {
        PrintConfigManager config = PrintConfigManager.getInstance();
        config.initContext(RuntimeEnvironment.getApplication());
        config.initialize(new PRTPrintConfig.Builder().shopInfo(PrintFixtures.shop()).build());
        PRTDocTemplate template = PrintFixtures.checkoutTemplate();
        template.content = content;
        config.setRetailDocTemplates(new ArrayList<>(Arrays.asList(template)));
        List<PRTPrintConfigure> configures = PrintFixtures.configures();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            PRTPrintConfigure configure = new PRTPrintConfigure();
            configure.key = keysAndValues[i];
            configure.value = keysAndValues[i + 1];
            configures.add(configure);
        }
        config.setPrintConfigureList(configures);
        PRTReflectDataFinder.init();
    }

    /** A test page, the print density and the cash drawer reach the network printer. */
    @Test
    public void testPageDensityAndCashDrawerReachTheNetworkPrinter() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PrintFixtures.use(PrintFixtures.config());
            CommonPrintQueue queue = PRTPrintContentQueue.getCommonPrintQueue();

            queue.printTestTicket("127.0.0.1", 0, 3, false, 1, null);
            queue.setPrinterConcentration("127.0.0.1", 3, 0, null);
            queue.openMoneyBox("127.0.0.1");

            assertTrue("no test page", printer.awaitText("ABCabc123", "GB2312", 20000));
            assertTrue("no density command", printer.awaitText("\u001d(K\u0002\u00001\u0003", "ISO-8859-1", 10000));
            assertTrue("no drawer kick", printer.awaitText("\u001bp\u00002", "ISO-8859-1", 10000));
        }
    }

    /** The point-data request goes to the printer the caller names. */
    @Test
    public void pointDataRequestGoesToTheCallersPrinter() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PrintFixtures.use(PrintFixtures.config());
            CountDownLatch reached = new CountDownLatch(1);
            PrinterStateListener state = (device, code) -> {
                if ("127.0.0.1".equals(device) && code == 1) reached.countDown();
            };
            PrintConfigManager.getInstance().addPrinterStateListener(state);
            new AliGetIIDPrinterPointDataFactory().generateTicket("{\"printerIp\":\"127.0.0.1\"}", (c, t, d, s) -> { });
            assertTrue("the request did not reach 127.0.0.1", reached.await(10, TimeUnit.SECONDS));
            PrintConfigManager.getInstance().removePrinterStateListener(state);
        }
    }

    /**
     * A label goes out as TSC commands (size, gap, text, print) to the label printer, an
     * order's food-safety label carries the shop, its safety text and the order number, and a custom
     * label prints its cells at their places.
     */
    @Test
    public void labelsAreSentAsTscCommands() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            useSafeFoodLabelPoint("Sealed for you");

            PRTPrintContentQueue.getCommonPrintQueue().printTestLabelTicket("127.0.0.1", null);
            assertTrue(printer.text("GB18030"), printer.awaitText("PRINT ", "GB18030", 20000));
            String tsc = printer.text("GB18030");
            assertTrue(tsc, tsc.contains("SIZE "));
            assertTrue(tsc, tsc.contains("CLS"));
            assertTrue(tsc, tsc.contains("红豆抹茶"));

            PRTLabelOrder order = new PRTLabelOrder();
            order.orderInfo = PrintFixtures.order().orderInfo;
            order.products = PrintFixtures.order().products;
            order.extra = new PRTOrderExtra();
            order.extra.thirdTranNo = "EL-778899";
            order.extra.serialNumber = "A12";
            PRTPrintContentQueue.getCommonPrintQueue().pintSafeFoodLabelTicket(new ArrayList<>(Arrays.asList(order)), false, null);
            assertTrue(printer.text("GB18030"), printer.awaitText("EL-778899", "GB18030", 20000));
            assertTrue(printer.text("GB18030"), printer.text("GB18030").contains("Sealed for you"));

            PRTCustomLabelBean custom = new PRTCustomLabelBean();
            custom.count = 1;
            custom.labelDevice = new PRTLabelDevice();
            custom.labelDevice.address = "127.0.0.1";
            custom.labelDevice.deviceName = "Shelf";
            custom.labelDevice.pageWidth = 40;
            custom.labelDevice.pageHeight = 30;
            custom.labelDevice.gap = 2;
            custom.cells = new ArrayList<>(Arrays.asList(new PRTLabelCell(10, 20, 1, 1, "Best before 18:00")));
            PRTPrintContentQueue.getCommonPrintQueue().printCustomLabelTicket(new ArrayList<>(Arrays.asList(custom)), null);
            assertTrue(printer.text("GB18030"),
                    printer.awaitText("TEXT 10,20,\"TSS24.BF2\",0,1,1,\"Best before 18:00\"", "GB18030", 20000));
        }
    }

    /** A label with its price shown prints the unit price of a dish whose amount does not divide evenly. */
    @Test
    public void labelPriceOfThreeForTenIsRounded() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PRTLabelPoint labelPoint = labelPoint();
            labelPoint.deliveryType = 1;
            labelPoint.isPrintPrice = 1;
            PrintFixtures.use(PrintFixtures.config().labelPoints(new ArrayList<>(Arrays.asList(labelPoint))));

            PRTProduct tea = PrintFixtures.dish("Milk tea", "3", "3.40");
            tea.productInfo.saleType = 2;
            tea.productInfo.isPack = 0;
            tea.productInfo.actualAmount = new BigDecimal("10.00");
            PRTLabelOrder order = new PRTLabelOrder();
            order.orderInfo = PrintFixtures.order().orderInfo;
            order.products = new ArrayList<>(Arrays.asList(tea));
            order.extra = new PRTOrderExtra();
            PRTPrintContentQueue.getCommonPrintQueue().pintLabelTicket(new ArrayList<>(Arrays.asList(order)), false, null);

            assertTrue(printer.text("GB18030"), printer.awaitText("3.33", "GB18030", 20000));
        }
    }

    /** A quote in a label's text is escaped, so the text stays inside its one TEXT command. */
    @Test
    public void labelTextWithAQuoteStaysInsideItsTextCommand() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            useSafeFoodLabelPoint("Say \"cheese\"");

            PRTLabelOrder order = new PRTLabelOrder();
            order.orderInfo = PrintFixtures.order().orderInfo;
            order.products = PrintFixtures.order().products;
            order.extra = new PRTOrderExtra();
            order.extra.thirdTranNo = "EL-778899";
            PRTPrintContentQueue.getCommonPrintQueue().pintSafeFoodLabelTicket(new ArrayList<>(Arrays.asList(order)), false, null);

            assertTrue(printer.text("GB18030"), printer.awaitText("PRINT ", "GB18030", 20000));
            assertTrue(printer.text("GB18030"), printer.text("GB18030").contains(",\"Say \\[\"]cheese\\[\"]\"\r\n"));
        }
    }

    /**
     * A custom label whose shop template cannot be used (a use record not enabled for the
     * template version, or stored content that does not parse) falls back to the built-in template
     * instead of failing in the queue.
     */
    @Test
    public void customLabelWithoutAUsableShopTemplateFallsBackToTheBuiltInOne() throws Exception {
        PRTDocTemplateUse disabled = new PRTDocTemplateUse();
        disabled.templateVersion = TicketTypeEnum.LABEL_CUSTOM.templateVersion;
        disabled.templateId = 9L;
        disabled.enableFlag = 0;
        PRTDocTemplateUse enabled = new PRTDocTemplateUse();
        enabled.templateVersion = TicketTypeEnum.LABEL_CUSTOM.templateVersion;
        enabled.templateId = 9L;
        enabled.enableFlag = 1;
        PRTDocTemplate unreadable = new PRTDocTemplate();
        unreadable.id = 9L;
        unreadable.templateVersion = TicketTypeEnum.LABEL_CUSTOM.templateVersion;
        unreadable.documentType = 101L;
        unreadable.content = "{\"rows\":\"not a list\"}";
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            for (PRTDocTemplateUse use : Arrays.asList(disabled, enabled)) {
                PRTLabelPoint labelPoint = labelPoint();
                labelPoint.deliveryType = 15;
                labelPoint.printDevice.printDeviceModel = 3;
                labelPoint.printDevice.ringCount = 1;
                PrintFixtures.use(PrintFixtures.config()
                        .labelPoints(new ArrayList<>(Arrays.asList(labelPoint)))
                        .docTemplates(new ArrayList<>(Arrays.asList(unreadable)))
                        .docTemplateUses(new ArrayList<>(Arrays.asList(use))));
                PRTLabelOrder order = new PRTLabelOrder();
                order.orderInfo = PrintFixtures.order().orderInfo;
                order.products = PrintFixtures.order().products;
                order.extra = new PRTOrderExtra();

                CountDownLatch done = new CountDownLatch(1);
                AtomicReference<Integer> failure = new AtomicReference<>();
                PRTPrintContentQueue.getCommonPrintQueue().pintCustomLabelTicket(new ArrayList<>(Arrays.asList(order)), false,
                        new PRTBatchPrintListener() {
                            @Override
                            public void onPrintCallBack(int code, LongSparseArray<PRTReturnCashierTicketBean> tickets,
                                                        HashMap<Long, Integer> dishes, PRTSendData sendData) {
                                failure.set(code);
                                done.countDown();
                            }

                            @Override
                            public void onPrintCallBack(Map<Long, PRTPrintCallbackBean> orders, Map<Long, Integer> dishes,
                                                        PRTSendData sendData) {
                                done.countDown();
                            }
                        });
                assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
                assertNull("the label failed in the queue, use enabled " + use.enableFlag, failure.get());
            }
        }
    }

    /** The handover goods-sale report prints each group's total and its goods at the cashier point. */
    @Test
    public void handoverGoodsSaleReportPrintsGroupsAndGoods() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PrintFixtures.use(PrintFixtures.config().cashierPoints(new ArrayList<>(Arrays.asList(
                    PrintFixtures.cashierPoint(TicketTypeEnum.HANDOVER_GOODS_SALE_DETAIL.code)))));
            PRTHandoverGoodsSaleDetailBean report = GsonUtil.jsonToObject("{\"startDate\":\"2026-12-17 08:00\","
                    + "\"endDate\":\"2026-12-17 16:00\",\"operator\":\"Ann\",\"goodsSaleDetailItems\":[{\"brandTypeName\":\"Burgers\","
                    + "\"goodsInfos\":[{\"name\":\"Cheeseburger\",\"quantity\":2,\"amount\":25},"
                    + "{\"name\":\"Fishburger\",\"quantity\":1,\"amount\":9.5}]}]}", PRTHandoverGoodsSaleDetailBean.class);

            PRTPrintContentQueue.getCommonPrintQueue().printHandoverGoodsSaleDetailTicket(report, null, true);

            assertTrue(printer.text("GB2312"), printer.awaitText("Fishburger", "GB2312", 20000));
            String text = printer.text("GB2312");
            assertTrue(text, text.contains("*Burgers"));
            assertTrue(text, text.contains("34.5"));
            assertTrue("no cut after the report", printer.awaitText("\u001dVB", "ISO-8859-1", 5000));
        }
    }

    /** A handover without a cash box amount still prints, down to the handover person. */
    @Test
    public void handoverWithoutCashBoxAmountPrints() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PrintFixtures.use(PrintFixtures.config().cashierPoints(new ArrayList<>(Arrays.asList(
                    PrintFixtures.cashierPoint(TicketTypeEnum.HANDOVER.code)))));
            PRTHandoverBean handover = new PRTHandoverBean();
            handover.handoverUserName = "Ann";
            handover.startTime = 1_700_000_000_000L;
            handover.endTime = 1_700_028_800_000L;

            PRTPrintContentQueue.getCommonPrintQueue().printHandoverTicket(handover, null);

            assertTrue(printer.text("GB2312"), printer.awaitText("Ann", "GB2312", 20000));
        }
    }

    /** The kiosk receipt's bytes for the order, read as text. */
    private static String towerReceipt(PRTCashierCashOrder order) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<byte[]> printed = new AtomicReference<>();
        PRTPrintContentQueue.getCommonPrintQueue().genTowerPrintByte(order, new PRTTowerPrintListener() {
            @Override
            public void onPrintCallBack(byte[] bytes) {
                printed.set(bytes);
                done.countDown();
            }

            @Override
            public void onPrintCallBack(int code, LongSparseArray<PRTReturnCashierTicketBean> tickets,
                                        HashMap<Long, Integer> dishes, PRTSendData sendData) {
                done.countDown();
            }
        });
        assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
        assertNotNull("the queue reported an error instead of bytes", printed.get());
        return new String(printed.get(), Charset.forName("GB2312"));
    }

    /** A food-safety label point on the loopback label printer, for a shop with this safety text */
    private static void useSafeFoodLabelPoint(String safeFoodText) {
        PRTShopInfo shop = PrintFixtures.shop();
        shop.safeFoodStr = safeFoodText;
        PrintFixtures.use(PrintFixtures.config().shopInfo(shop)
                .labelSafeFoodPoints(new ArrayList<>(Arrays.asList(labelPoint()))));
    }

    /** A label point of this device on the loopback label printer. */
    private static PRTLabelPoint labelPoint() {
        PRTLabelPoint labelPoint = new PRTLabelPoint();
        labelPoint.id = 2L;
        labelPoint.uuid = "label-1";
        labelPoint.name = "Seal";
        labelPoint.printCount = 1;
        labelPoint.printDevice = new PRTPrintDevice();
        labelPoint.printDevice.address = "127.0.0.1";
        labelPoint.printDevice.deviceType = 1;
        PRTOrderDevice device = new PRTOrderDevice();
        device.macAddress = PrintFixtures.MAC;
        labelPoint.orderDevices = new ArrayList<>(Arrays.asList(device));
        return labelPoint;
    }
}
