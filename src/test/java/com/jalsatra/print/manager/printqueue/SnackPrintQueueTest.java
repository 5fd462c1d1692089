package com.jalsatra.print.manager.printqueue;

import static org.junit.Assert.assertTrue;

import com.jalsatra.print.LoopbackPrinter;
import com.jalsatra.print.PrintFixtures;
import com.jalsatra.print.bean.config.PRTPrintConfig;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.manager.PRTPrintContentQueue;
import com.jalsatra.print.manager.PrintConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SnackPrintQueueTest {

    /** Job 2: the cashier ticket reaches the cashier point's network printer, dish line and cut. */
    @Test
    public void cashierTicketPrintsOnTheCashierPointPrinter() throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            PrintConfigManager config = PrintConfigManager.getInstance();
            config.initContext(RuntimeEnvironment.getApplication());
            config.initialize(new PRTPrintConfig.Builder()
                    .shopInfo(PrintFixtures.shop())
                    .macAddress(PrintFixtures.MAC)
                    .printServerAddress("")
                    .cashierPoints(new ArrayList<>(Arrays.asList(PrintFixtures.cashierPoint(TicketTypeEnum.CHECK_OUT.code))))
                    .docTemplates(new ArrayList<>(Arrays.asList(PrintFixtures.checkoutTemplate())))
                    .configureList(PrintFixtures.configures())
                    .build());

            PRTPrintContentQueue.getSnackPrintQueue().printCashierTicket(
                    new ArrayList<>(Arrays.asList(PrintFixtures.order())), null, false, null);

            assertTrue(printer.text("GB2312"), printer.awaitText("Cheeseburger", "GB2312", 20000));
            assertTrue(printer.text("GB2312"), printer.text("GB2312").contains("Kiosk Shop"));
            assertTrue("no cut after the ticket", printer.awaitText("\u001dVB", "ISO-8859-1", 5000));
        }
    }
}
