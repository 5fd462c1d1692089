/*
 * Exercises the pay screen and the screens it opens, against a backend server that holds member
 * balances, trades and the requests it received. setUp starts that server, syncs the shop, clears
 * the shared selection and trade state and puts one burger in the cart, so each test starts from a
 * single-item order. Tests click a pay way, then build the next activity from the started intent.
 * Results are read back from the server: the stored balance of card 7001, the number of submit
 * requests and a trade's status. Conditions that settle asynchronously are awaited through small
 * Callables such as the one from visible.
 */
package com.eldalin.onkioskqsr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.ui.view.ChargeMoneyDialogFragment;
import com.eldalin.onkioskqsr.ui.view.StoredPayDialog;
import com.eldalin.onkioskqsr.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** The pay ways, stored value with its keypad, customer code, back and the idle countdown. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestShop.start();
        assertTrue(TestShop.sync("PayActivityTest", false, null));
        SelectedDishManager.getInstance().clear();
        // Cleared along with the selection so that a trade id from an earlier test cannot be taken
        // for the one this test places.
        TradeManager.getInstance().clear();
        // a burger, 18.00
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBarCode("6901234567809"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMemberPaysByStoredValueWithThePasswordOnTheKeypad() throws Exception {
        // Logging a member in changes the prices, so the cart filled in setUp is emptied and
        // refilled below to pick up the member price.
        TestShop.logInMember();
        // the burger again, now at the member's price
        SelectedDishManager.getInstance().clear();
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBarCode("6901234567809"));
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The pay ways appear only after the screen has loaded them. Waiting on the stored-value
        // way first keeps the two visibility checks that follow from racing that load.
        TestShop.awaitMain(visible(pay, R.id.ll_StoredPay));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_wx).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_zfb).getVisibility());

        pay.findViewById(R.id.ll_StoredPay).performClick();
        // The click opens the StoredPayDialog asynchronously, so the test waits until it is the
        // latest dialog and showing before typing on its keypad.
        TestShop.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof StoredPayDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        final Dialog stored = ShadowDialog.getLatestDialog();
        // a wrong password first: the prompt asks to try again, and clearing the input does so
        KioskRig.typeOnKeypad(stored.findViewById(R.id.container), "654321");
        TestShop.awaitMain(() -> stored.findViewById(R.id.error_tip).getVisibility() == View.VISIBLE);
        assertEquals("Wrong password, please try again", ((TextView) stored.findViewById(R.id.error_tip)).getText().toString());
        // Clearing the input is what lets the second password be typed into an empty field after
        // the wrong one.
        stored.findViewById(R.id.clear).performClick();
        KioskRig.typeOnKeypad(stored.findViewById(R.id.container), "123456");
        Intent success = KioskRig.nextStarted(pay);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // 100.00 on the card less the burger, large (21.00), at the member's price: 18.00
        assertEquals(0, new BigDecimal("82").compareTo(server.storedValue(7001)));
    }

    @Test
    public void theTopUpDialogOrdersOnceAndStillEndsWhenItsScreenIsRecreated() throws Exception {
        // The logged-in member gets the uppercase MD5 of 123456 as its password hash before the
        // dialog pays from the card.
        TestShop.logInMember().setMd5Pass(Utils.getMD5("123456").toUpperCase());
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class).setup();
        ChargeMoneyDialogFragment.newInstance("100", "20", null).show(pay.get().getSupportFragmentManager(), "ChargeMoneyDialogFragment");
        // recreated while the order is still on its way
        pay.get().getSupportFragmentManager().executePendingTransactions();
        pay.recreate();
        // The success screen is still started from the recreated activity, and the server saw
        // exactly one submit, so recreating did not order a second time. 100.00 less 18.00 leaves
        // 82 on the card.
        assertEquals(PaySuccessActivity.class.getName(), KioskRig.nextStarted(pay.get()).getComponent().getClassName());
        assertEquals(1, Collections.frequency(server.requests(), "/retailtower/v1/trade/submit"));
        assertEquals(0, new BigDecimal("82").compareTo(server.storedValue(7001)));
    }

    @Test
    public void aTopUpDialogClosedAfterPayingStopsPollingItsPayStatus() throws Exception {
        TestShop.logInMember().setMd5Pass(Utils.getMD5("123456").toUpperCase());
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class).setup();
        ChargeMoneyDialogFragment dialog = ChargeMoneyDialogFragment.newInstance("100", "20", null);
        dialog.show(pay.get().getSupportFragmentManager(), "ChargeMoneyDialogFragment");
        // The balance reaching 82 shows the dialog has paid, and only then is it cancelled.
        TestShop.awaitMain(() -> new BigDecimal("82").compareTo(server.storedValue(7001)) == 0);
        // closed before the first pay-status check, which would find the trade paid
        dialog.getDialog().cancel();
        // Waits three seconds of wall-clock time, so any pay-status check still scheduled would
        // have had time to run and start the success screen.
        final long end = System.currentTimeMillis() + 3000;
        TestShop.awaitMain(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(pay.get()).getNextStartedActivity());
    }

    @Test
    public void aCustomerCodeIsPaidOnlyOnceTheProcessorSaysSo() throws Exception {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        TestShop.awaitMain(visible(pay, R.id.ll_wx));
        pay.findViewById(R.id.ll_wx).performClick();
        // Choosing the pay way places the trade and starts the customer-code screen, and that
        // intent is then used to build the screen.
        Intent beiSao = KioskRig.nextStarted(pay);
        assertEquals(UserBeiSaoActivity.class.getName(), beiSao.getComponent().getClassName());

        final UserBeiSaoActivity scan = Robolectric.buildActivity(UserBeiSaoActivity.class, beiSao).setup().get();
        ((EditText) scan.findViewById(R.id.et_scancode)).setText("134567890123456789\n");
        // Three seconds of looper time pass with the trade still unpaid on the server, so no
        // screen may be started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
        // Marking the trade paid on the server is what lets the screen's next check start the
        // success screen.
        server.setTradePaid(TradeManager.getInstance().getTradeId());
        assertEquals(PaySuccessActivity.class.getName(), KioskRig.nextStarted(scan).getComponent().getClassName());
    }

    @Test
    public void leftIdleTheCustomerCodeScreenCountsDownAndGoesBack() throws Exception {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        TestShop.awaitMain(visible(pay, R.id.ll_zfb));
        pay.findViewById(R.id.ll_zfb).performClick();
        UserBeiSaoActivity scan = Robolectric.buildActivity(UserBeiSaoActivity.class, KioskRig.nextStarted(pay)).setup().get();
        // 45 s without a touch: the idle check's broadcast opens the countdown, which ends the screen
        scan.sendBroadcast(new Intent("com.eldalin.onkioskqsr.time.out").putExtra("key_time_second", 450000L));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the broadcast has been handled, the countdown dialog is the latest shown dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        assertTrue(scan.isFinishing());
        // Ending by countdown returns RESULT_CANCELED to whoever started the customer-code screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    @Test
    public void cancellingThePaymentCancelsThePlacedOrderAndGoesBackToTheStart() throws Exception {
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        TestShop.awaitMain(visible(pay, R.id.ll_wx));
        pay.findViewById(R.id.ll_wx).performClick();
        // Choosing the pay way places the trade, whose id is read next. The customer-code screen
        // it starts is not used here.
        KioskRig.nextStarted(pay);
        final long tradeId = TradeManager.getInstance().getTradeId();
        assertTrue(tradeId > 0);
        pay.findViewById(R.id.btn_pay_cancel).performClick();
        // The cancel button asks for confirmation, and only the dialog's confirm button cancels.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(LogoActivity.class.getName(), KioskRig.nextStarted(pay).getComponent().getClassName());
        // The trade is read back from the server, where the cancel has changed the tradeStatus in
        // its trade object.
        assertEquals(8, server.trade(tradeId).getAsJsonObject("trade").get("tradeStatus").getAsInt());
    }

    /**
     * Builds a condition for awaitMain that holds once the view with the given id is VISIBLE. It
     * looks the view up on every call, so each poll sees the view as it is at that moment.
     */
    private static Callable<Boolean> visible(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }
}
