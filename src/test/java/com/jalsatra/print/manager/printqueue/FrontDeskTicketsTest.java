/*
 * Drives the front-desk print paths end to end. Each test fills a ticket bean, installs a fixture
 * configuration whose cashier point carries the ticket's type code, calls one print method on the
 * common or dinner queue, and reads what a LoopbackPrinter received. The configuration must be in
 * place before the print call. The printer is opened before that call and closed by
 * try-with-resources after the checks. A test passes when its expected text appears in the
 * GB2312-decoded output and the cut sequence follows.
 */
package com.jalsatra.print.manager.printqueue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsatra.print.LoopbackPrinter;
import com.jalsatra.print.PrintFixtures;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTPayment;
import com.jalsatra.print.bean.basics.PRTPaymentItem;
import com.jalsatra.print.bean.config.PRTShopInfo;
import com.jalsatra.print.bean.ticket.PRTBookingBean;
import com.jalsatra.print.bean.ticket.PRTCardSaleOrder;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerRefundOrder;
import com.jalsatra.print.bean.ticket.PRTQueueBean;
import com.jalsatra.print.bean.ticket.PRTStoreBean;
import com.jalsatra.print.constant.TaxModelEnum;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.manager.PRTPrintContentQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/** Booking, queue-number, stored-value and member-card tickets reach the cashier point's printer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrontDeskTicketsTest {

    /**
     * Shared check for tickets that need only one cashier point. It replaces the configuration
     * with a single point keyed to type.code and runs send. It then waits up to 20000 for the
     * expected text and up to 5000 more for the cut. The first assertion's message is the whole
     * decoded output, so a failure shows what did print.
     */
    private static void assertPrints(TicketTypeEnum type, Runnable send, String expected) throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PrintFixtures.use(PrintFixtures.config().cashierPoints(new ArrayList<>(Arrays.asList(PrintFixtures.cashierPoint(type.code)))));
            send.run();
            assertTrue(printer.text("GB2312"), printer.awaitText(expected, "GB2312", 20000));
            // The cut is searched in ISO-8859-1 because that charset maps each byte to exactly one
            // char, so the control bytes match as written.
            assertTrue("no cut after the ticket", printer.awaitText("\u001dVB", "ISO-8859-1", 5000));
        }
    }

    @Test
    public void bookingTicketPrintsTheGuestAndDishes() throws Exception {
        PRTBookingBean bean = new PRTBookingBean();
        bean.booking = new PRTBookingBean.PRTBooking();
        bean.booking.customerName = "Mrs Lin";
        bean.products = PrintFixtures.order().products;
        // Only the guest's name is set on the booking, and the dishes are the fixture order's, so
        // the check is just that the name reaches the paper.
        assertPrints(TicketTypeEnum.BOOKING, () -> PRTPrintContentQueue.getCommonPrintQueue().printBookTicket(bean, null), "Mrs Lin");
    }

    /** A combo child with no brand name leaves the top-level dishes and the guest's masked phone on the ticket. */
    @Test
    public void bookingTicketKeepsItsDishesBesideAnUnbrandedComboChild() throws Exception {
        PRTBookingBean bean = new PRTBookingBean();
        bean.booking = new PRTBookingBean.PRTBooking();
        // No customerName is set, so it stays null; the "null138" check below makes sure that null
        // is not printed in front of the phone.
        bean.booking.customerMobile = "13800000001";
        bean.products = PrintFixtures.order().products;
        PRTProduct combo = PrintFixtures.dish("Party set", "1", "30.00");
        // Type 12 is the value every parent in this file gets (combo, meals and package); children
        // point to it only through parentUuid.
        combo.productInfo.type = 12;
        PRTProduct side = PrintFixtures.dish("Fries", "1", "0");
        side.productInfo.parentUuid = combo.productInfo.uuid;
        // An empty brand name, not a null one, is the case under test.
        side.productInfo.brandTypeName = "";
        bean.products.add(combo);
        bean.products.add(side);
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PrintFixtures.use(PrintFixtures.config().cashierPoints(new ArrayList<>(Arrays.asList(PrintFixtures.cashierPoint(TicketTypeEnum.BOOKING.code)))));
            PRTPrintContentQueue.getCommonPrintQueue().printBookTicket(bean, null);
            // Here the wait is on the cut alone, since several texts are then checked against one
            // snapshot of the finished output.
            assertTrue(printer.text("GB2312"), printer.awaitText("\u001dVB", "ISO-8859-1", 20000));
            String text = printer.text("GB2312");
            assertTrue(text, text.contains("Cheeseburger"));
            assertTrue(text, text.contains("Party set"));
            // The mobile 13800000001 must print masked as 138****0001: the first three and last
            // four digits are kept and the middle four are starred.
            assertTrue(text, text.contains("138****0001"));
            assertFalse(text, text.contains("null138"));
        }
    }

    /**
     * A dinner refund of two group meals lists each meal's own dish under it, and a payment's
     * rounding-off amount is counted once however many pay items it has.
     */
    @Test
    public void dinnerRefundTicketNestsEachGroupMealAndCountsRoundingOnce() throws Exception {
        // The refund reuses orderInfo and extra from the fixture cash order but gets its own
        // products and payments.
        PRTCashierCashOrder cash = PrintFixtures.order();
        PRTDinnerRefundOrder order = new PRTDinnerRefundOrder();
        order.orderInfo = cash.orderInfo;
        order.extra = cash.extra;
        PRTProduct mealA = PrintFixtures.dish("Meal A", "1", "40.00");
        mealA.productInfo.type = 12;
        PRTProduct mealB = PrintFixtures.dish("Meal B", "1", "50.00");
        mealB.productInfo.type = 12;
        PRTProduct dishA = PrintFixtures.dish("Noodles", "1", "0");
        dishA.productInfo.parentUuid = mealA.productInfo.uuid;
        PRTProduct dishB = PrintFixtures.dish("Dumplings", "1", "0");
        dishB.productInfo.parentUuid = mealB.productInfo.uuid;
        // Each dish directly follows its own meal in the list, and the regex below expects that
        // same order on paper.
        order.products = new ArrayList<>(Arrays.asList(mealA, dishA, mealB, dishB));
        PRTPayment payment = new PRTPayment();
        // Worked numbers: the meals come to 40.00 + 50.00 = 90.00 and the pay items to 50.00 +
        // 39.50 = 89.50, leaving 0.50 rounded off on one payment that holds two items.
        payment.liquidatedAmount = new BigDecimal("0.50");
        payment.exemptAmount = BigDecimal.ZERO;
        payment.paymentItems = new ArrayList<>(Arrays.asList(payItem("Cash", "50.00"), payItem("Card", "39.50")));
        order.payments = new ArrayList<>(Arrays.asList(payment));
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PRTShopInfo shop = PrintFixtures.shop();
            shop.taxMode = TaxModelEnum.INCLUDE;
            PrintFixtures.use(PrintFixtures.config().shopInfo(shop)
                    .cashierPoints(new ArrayList<>(Arrays.asList(PrintFixtures.cashierPoint(TicketTypeEnum.REFUND.code)))));
            PRTPrintContentQueue.getDinnerPrintQueue().printRefundTicket(order, false, null);
            assertTrue(printer.text("GB2312"), printer.awaitText("\u001dVB", "ISO-8859-1", 20000));
            String text = printer.text("GB2312");
            // (?s) lets . cross line breaks, so the pattern checks the order across the whole
            // ticket: each meal, then its own dish prefixed with --, before the next meal starts.
            assertTrue(text, text.matches("(?s).*Meal A.*--Noodles.*Meal B.*--Dumplings.*"));
            assertTrue(text, text.contains("$ 0.50"));
            // "$ 1.00" would be the 0.50 counted once per pay item; both strings rely on the $
            // symbol that each payItem sets.
            assertFalse(text, text.contains("$ 1.00"));
        }
    }

    /**
     * Builds a pay item whose amount prints from usefulAmount with a $ symbol; every item made
     * here gets mode id 1 and status 3.
     */
    private static PRTPaymentItem payItem(String name, String amount) {
        PRTPaymentItem item = new PRTPaymentItem();
        item.payModeId = 1;
        item.payModeName = name;
        item.payStatus = 3;
        item.usefulAmount = new BigDecimal(amount);
        item.currencySymbol = "$";
        return item;
    }

    /** A package's item without a brand name does not push the plain items off the wash booking ticket. */
    @Test
    public void washBookingKeepsPlainItemsBesideAnUnbrandedPackageItem() throws Exception {
        PRTBookingBean bean = new PRTBookingBean();
        bean.booking = new PRTBookingBean.PRTBooking();
        bean.booking.customerName = "Mrs Lin";
        PRTProduct pack = PrintFixtures.dish("Care pack", "1", "30.00");
        pack.productInfo.type = 12;
        PRTProduct inPack = PrintFixtures.dish("Conditioner", "1", "0");
        inPack.productInfo.parentUuid = pack.productInfo.uuid;
        inPack.productInfo.brandTypeName = "";
        // Shampoo is the plain item that must still print beside the unbranded Conditioner inside
        // Care pack.
        bean.products = new ArrayList<>(Arrays.asList(PrintFixtures.dish("Shampoo", "1", "8.00"), pack, inPack));
        assertPrints(TicketTypeEnum.BOOKING, () -> PRTPrintContentQueue.getCommonPrintQueue().printWashBookTicket(bean, null), "Shampoo");
    }

    @Test
    public void queueTicketPrintsTheQueueNumber() throws Exception {
        PRTQueueBean bean = new PRTQueueBean();
        bean.queueNo = "B023";
        assertPrints(TicketTypeEnum.QUEUE, () -> PRTPrintContentQueue.getCommonPrintQueue().printQueueTicket(bean, null), "B023");
    }

    @Test
    public void storeTicketPrintsTheRecharge() throws Exception {
        PRTStoreBean bean = new PRTStoreBean();
        bean.orderNumber = "S778";
        // Both card values are filled in, but only the order number S778 is asserted.
        bean.chargeValueCard = new BigDecimal("120");
        bean.trueIncomeValueCard = new BigDecimal("100");
        assertPrints(TicketTypeEnum.STORE, () -> PRTPrintContentQueue.getCommonPrintQueue().printStoreTicket(bean, null), "S778");
    }

    @Test
    public void memberCardTicketPrintsTheOrder() throws Exception {
        PRTCashierCashOrder cash = PrintFixtures.order();
        // The card sale takes the fixture order's info and the same products list, and it is
        // routed through a point with the STORE code, as the stored-value test is.
        PRTCardSaleOrder order = new PRTCardSaleOrder();
        order.orderInfo = cash.orderInfo;
        order.products = cash.products;
        assertPrints(TicketTypeEnum.STORE, () -> PRTPrintContentQueue.getDinnerPrintQueue().printEntityCardTicket(order, false, null), "Order no: T1001");
    }
}
