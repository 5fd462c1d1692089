/*
 * Tests customer-code payment through OnlinePayManager against a local back-end. A pay call on an
 * unpaid trade waits on status polling until the back-end marks the trade paid. A pay call on an
 * already paid trade fails at once, and no status query follows. Each test orders the cart built
 * in setUp with TestShop.order and reads the outcome through a PayCallBack that writes into an
 * array. tearDown clears the poller, trade and cart singletons so a running poll or an open order
 * does not reach the next test.
 */
package com.eldalin.onkioskqsr.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.eldalin.onkioskqsr.common.PollingTradeStatusManager;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.common.entity.enums.PayModeId;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OnlinePayManagerTest {
    private BackendServer backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestShop.start();
        TestShop.syncShop();
        // Dish 1001 goes into the cart so that TestShop.order has an item to order.
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1001L));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PollingTradeStatusManager.getInstance().clear();
        TradeManager.getInstance().clear();
        SelectedDishManager.getInstance().clear();
        backend.stop();
    }

    @Test
    public void customerCodePaymentIsUnpaidUntilTheProcessorPaysThenPollingEnds() throws Exception {
        long tradeId = TestShop.order();
        final String[] result = new String[1];
        // The long number is the customer's payment code, and WEIXIN_PAY is the pay mode used.
        OnlinePayManager.getInstance().paymentPayForBeiSao(activity, "134567890123456789",
                PayModeId.WEIXIN_PAY.value(), 1, null, callback(result));
        // the status is polled every 2 s; the processor has not paid
        Thread.sleep(2500);
        // Past the 2 s tick a status query has been sent; the trade is still unpaid, so no result
        // yet.
        TestShop.awaitMain(() -> backend.requests().contains("/retailtower/v1/trade/getTradeIfPaid"));
        assertNull(result[0]);

        // Once the back-end marks the trade paid, the next poll ends in paySuccess.
        backend.setTradePaid(tradeId);
        TestShop.awaitMain(() -> result[0] != null);
        assertEquals("paid", result[0]);

        // paying the paid trade again is refused at once
        result[0] = null;
        // The same call on the now-paid trade is refused with the message "trade already paid".
        OnlinePayManager.getInstance().paymentPayForBeiSao(activity, "134567890123456789",
                PayModeId.WEIXIN_PAY.value(), 1, null, callback(result));
        TestShop.awaitMain(() -> result[0] != null);
        assertEquals("failed: trade already paid", result[0]);
    }

    @Test
    public void aRefusedPaymentIsReportedOnceWithItsResultStatusAndPollingStops() throws Exception {
        long tradeId = TestShop.order();
        // The trade is paid before the pay call, so the call is refused.
        backend.setTradePaid(tradeId);
        final String[] result = new String[1];
        final int[] status = new int[1];
        OnlinePayManager.getInstance().paymentPayForBeiSao(activity, "134567890123456789",
                PayModeId.WEIXIN_PAY.value(), 1, null, new OnlinePayManager.PayCallBack() {
                    @Override
                    public void paySuccess() {
                        result[0] = "paid";
                    }

                    @Override
                    public void payFail(int errorCode, String errorMessage) {
                        status[0] = errorCode;
                        result[0] = "failed: " + errorMessage;
                    }
                });
        TestShop.awaitMain(() -> result[0] != null);
        assertEquals("failed: trade already paid", result[0]);
        // The code passed to payFail is the result status 1003.
        assertEquals(1003, status[0]);
        // past the poller's first tick (2 s) and its request: no status check, no later report
        Thread.sleep(2500);
        // The sleeps carry the run past the poller's 2 s tick and the time a request takes; no
        // status query may appear, and the first result has to stay.
        TestShop.awaitMain(() -> true);
        Thread.sleep(1000);
        TestShop.awaitMain(() -> true);
        assertFalse(backend.requests().contains("/retailtower/v1/trade/getTradeIfPaid"));
        assertEquals("failed: trade already paid", result[0]);
    }

    private static OnlinePayManager.PayCallBack callback(final String[] result) {
        // paySuccess and payFail write their outcome as a string so that assertEquals can compare
        // it.
        return new OnlinePayManager.PayCallBack() {
            @Override
            public void paySuccess() {
                result[0] = "paid";
            }

            @Override
            public void payFail(int errorCode, String errorMessage) {
                result[0] = "failed: " + errorMessage;
            }
        };
    }
}
