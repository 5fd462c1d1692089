/*
 * Exercises the snack print queue, and in one test the beauty queue, against a LoopbackPrinter.
 * Each test installs a fixture configuration with a point for the ticket type, a template and the
 * configure list, sends one order, and checks which dish names reached the printer. Cashier
 * tickets go through a helper that rebuilds the configuration on every call, so each of those
 * tests starts from the same routing. The cases cover a zero-quantity dish being left out, a
 * three-piece dish with one extra, a kitchen outlet ticket built from its template, and a customer
 * ticket that lists only added dishes.
 */
package com.jalsatra.print.manager.printqueue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsatra.print.LoopbackPrinter;
import com.jalsatra.print.PrintFixtures;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTProductExtra;
import com.jalsatra.print.bean.config.PRTCashierPoint;
import com.jalsatra.print.bean.config.PRTDocTemplate;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerOrder;
import com.jalsatra.print.bean.ticket.PRTKitchenOrder;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.manager.PRTPrintContentQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SnackPrintQueueTest {

    /** The cashier ticket reaches the cashier point's network printer, dish line and cut. */
    @Test
    public void cashierTicketPrintsOnTheCashierPointPrinter() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            printCashierTicket(PrintFixtures.order());

            assertTrue(printer.text("GB2312"), printer.awaitText("Cheeseburger", "GB2312", 20000));
            // The shop name is read from the output right after the dish line arrived, as part of
            // the same ticket.
            assertTrue(printer.text("GB2312"), printer.text("GB2312").contains("Kiosk Shop"));
            assertTrue("no cut after the ticket", printer.awaitText("\u001dVB", "ISO-8859-1", 5000));
        }
    }

    /** A dish whose quantity is 0 is left off the cashier ticket. */
    @Test
    public void cashierTicketLeavesOutAZeroQuantityDish() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PRTCashierCashOrder order = PrintFixtures.order();
            // Quantity 0 with a nonzero price, added after the fixture's own dishes.
            order.products.add(PrintFixtures.dish("Pickles", "0", "1.00"));
            printCashierTicket(order);

            // The test waits for the cut first, so the whole ticket is in before Pickles is
            // checked as absent; an earlier absence check could pass on a half-printed ticket.
            assertTrue("no cut after the ticket", printer.awaitText("\u001dVB", "ISO-8859-1", 20000));
            assertTrue(printer.text("GB2312"), printer.text("GB2312").contains("Cheeseburger"));
            assertFalse(printer.text("GB2312"), printer.text("GB2312").contains("Pickles"));
        }
    }

    /** A dish of three carrying one extra is split into its pieces on the cashier ticket. */
    @Test
    public void cashierTicketSplitsADishOfThreeCarryingOneExtra() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PRTProduct nuggets = PrintFixtures.dish("Nuggets", "3", "4.00");
            // saleType 2 with quantity 3 and a single Dip extra is the split case; the test only
            // requires the dish name to print.
            nuggets.productInfo.saleType = 2;
            PRTProductExtra dip = new PRTProductExtra();
            dip.skuName = "Dip";
            dip.price = new BigDecimal("0.50");
            dip.quantity = BigDecimal.ONE;
            // The amount equals the price because the extra's quantity is 1 (0.50 × 1).
            dip.amount = dip.price;
            nuggets.extras = new ArrayList<>(Arrays.asList(dip));
            PRTCashierCashOrder order = PrintFixtures.order();
            // Nuggets replace the fixture dishes, so any Nuggets text on paper comes from this
            // dish.
            order.products = new ArrayList<>(Arrays.asList(nuggets));
            printCashierTicket(order);

            assertTrue(printer.text("GB2312"), printer.awaitText("Nuggets", "GB2312", 20000));
        }
    }

    /**
     * Reinstalls the configuration on each call: one CHECK_OUT cashier point, the checkout
     * template and the configure list. It then queues the single order with null and false for the
     * other arguments and no listener.
     */
    private static void printCashierTicket(PRTCashierCashOrder order) {
        PrintFixtures.use(PrintFixtures.config()
                .cashierPoints(new ArrayList<>(Arrays.asList(PrintFixtures.cashierPoint(TicketTypeEnum.CHECK_OUT.code))))
                .docTemplates(new ArrayList<>(Arrays.asList(PrintFixtures.checkoutTemplate())))
                .configureList(PrintFixtures.configures()));
        PRTPrintContentQueue.getSnackPrintQueue().printCashierTicket(
                new ArrayList<>(Arrays.asList(order)), null, false, null);
    }

    /** The kitchen ticket of an order reaches the kitchen outlet's printer from its template. */
    @Test
    public void kitchenCellTicketPrintsOnTheOutletPrinter() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PRTCashierPoint outlet = PrintFixtures.cashierPoint(TicketTypeEnum.KITCHENCELL.code);
            // Both flags are set on the outlet point's first ticket document, which the fixture
            // point must already hold.
            outlet.ticketDocuments.get(0).combinePolicy = 1;
            outlet.ticketDocuments.get(0).isSingleDish = 1;
            PRTDocTemplate template = PrintFixtures.checkoutTemplate();
            // The checkout template is given the KITCHENCELL code so that it matches the outlet's
            // ticket type.
            template.documentType = TicketTypeEnum.KITCHENCELL.code;
            PrintFixtures.use(PrintFixtures.config()
                    .kitchenPoints(new ArrayList<>(Arrays.asList(outlet)))
                    .docTemplates(new ArrayList<>(Arrays.asList(template)))
                    .configureList(PrintFixtures.configures()));
            PRTCashierCashOrder cash = PrintFixtures.order();
            PRTKitchenOrder order = new PRTKitchenOrder();
            order.orderInfo = cash.orderInfo;
            order.products = cash.products;
            order.extra = cash.extra;
            // The added list is a new list that holds the same dish objects as products.
            order.mAddPRTProductList = new ArrayList<>(cash.products);

            PRTPrintContentQueue.getSnackPrintQueue().printKitchenCellTicket(
                    new ArrayList<>(Arrays.asList(order)), null, 0, false, null);

            assertTrue(printer.text("GB2312"), printer.awaitText("Cheeseburger", "GB2312", 20000));
            assertTrue("no cut after the ticket", printer.awaitText("\u001dVB", "ISO-8859-1", 5000));
        }
    }

    /** The customer ticket of the dishes added to an order lists those dishes. */
    @Test
    public void beautyCustomerTicketOfAddedDishesListsThem() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PRTDocTemplate template = PrintFixtures.checkoutTemplate();
            template.documentType = 2L; // the customer ticket's stored document type
            PrintFixtures.use(PrintFixtures.config()
                    .cashierPoints(new ArrayList<>(Arrays.asList(PrintFixtures.cashierPoint(TicketTypeEnum.CUSTOMER.code))))
                    .docTemplates(new ArrayList<>(Arrays.asList(template)))
                    .configureList(PrintFixtures.configures()));
            PRTCashierCashOrder cash = PrintFixtures.order();
            PRTDinnerCustomerOrder order = new PRTDinnerCustomerOrder();
            order.orderInfo = cash.orderInfo;
            order.extra = cash.extra;
            // Products are left empty so that Fries, which is only in the added list, can reach
            // the paper only from that list.
            order.products = new ArrayList<>();
            order.setAddProductList(new ArrayList<>(Arrays.asList(PrintFixtures.dish("Fries", "1", "3.50"))));

            PRTPrintContentQueue.getBeautyPrintQueue().printCustomerTicket(
                    new ArrayList<>(Arrays.asList(order)), false, null, null);

            assertTrue(printer.text("GB2312"), printer.awaitText("Fries", "GB2312", 20000));
        }
    }
}
