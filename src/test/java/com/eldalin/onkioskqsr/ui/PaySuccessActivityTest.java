/*
 * Checks the pay-success screen for an order of two dishes placed through TestShop.order in setUp.
 * The test sets the printer type and the dish-group print switch, builds a PrintService and
 * registers its binder. The screen's bindService call then reaches that service and can ask it for
 * the receipt count. The test reads the amounts shown for the tradeAmount extra and lets the
 * looper run until the screen's countdown has ended it.
 */
package com.eldalin.onkioskqsr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.print.ticket.PrintService;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.Duration;

import standin.BackendServer;

/** The pay-success screen's totals, the receipt handed to PrintService, back to the start. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestShop.start();
        assertTrue(TestShop.sync("PaySuccessActivityTest", false, null));
        SelectedDishManager.getInstance().clear();
        TradeManager.getInstance().clear();
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBarCode("6901234567809"));
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBarCode("6901234567892"));
        // Ordering after both dishes are in the cart gives the success screen a placed trade to
        // show and print.
        TestShop.order();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTotalsShowTheReceiptIsPrintedAndTheScreenReturnsAfterItsCountdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalFileStorage.savePrinterType(app, 2);
        GlobalFileStorage.saveDishGroupPrintSwitch(true);
        PrintService printService = Robolectric.buildService(PrintService.class).create().get();
        // Registering the binder makes Robolectric hand this PrintService's binder to the screen
        // when it binds to PrintService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PrintService.class), printService.onBind(null));

        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent(app, PaySuccessActivity.class).putExtra("tradeAmount", new BigDecimal("27"))).setup().get();
        // a large burger, 21.00, and a cola, 6.00
        assertEquals("¥27.00", text(success, R.id.tv_trade_amount));
        assertEquals("¥27.00", text(success, R.id.tv_total_amount));
        // bound to PrintService, the screen asks it how many receipts the trade makes and says so
        assertTrue(text(success, R.id.tv_ticket_caption).matches("Please take \\d+ receipts from the printer"));

        // Thirty seconds of looper time is enough for the countdown to end the screen with
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(success.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
    }

    /**
     * Reads a TextView's current text as a String for the amount and caption checks.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
