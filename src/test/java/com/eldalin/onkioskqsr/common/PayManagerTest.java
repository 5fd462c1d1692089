/*
 * Drives PayManager and TradeManager payment calls against BackendServer and checks both the
 * answer and the server's own records: member 7001's stored value balance and each trade's pay
 * status. setUp syncs the menu, logs member 7001 in by setting a Customer directly, and orders a
 * burger. The paymentPay calls are given no trade id and act on the current order. Answers arrive
 * on the main looper, so each listener writes into an AtomicReference and await runs the looper
 * until it is set. tearDown logs the member out, clears the cart and the trade, and stops the
 * server.
 */
package com.eldalin.onkioskqsr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.beisao.OnlinePayDataInfo;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentPayResp;
import com.eldalin.onkioskqsr.common.entity.enums.PayModeId;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.customer.util.AnonymousCardStoreResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.PayResp;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.BackendServer;

/** Payment calls on a placed order: member stored value with its password, and customer code. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private BackendServer server;
    /**
     * The id of the burger order placed in setUp; tests look up that trade's pay status on the
     * server by this id.
     */
    private long tradeId;

    @Before
    public void setUp() throws Exception {
        server = TestShop.start();
        assertTrue(TestShop.sync("init", false, null));
        Customer member = new Customer();
        member.setCustomerId(7001);
        member.setMemberId(7001);
        member.setCustomerName("Li Lei");
        member.setMobile("13800000001");
        CustomerManager.getInstance().setLoginCustomer(member);
        // The order is placed only after the member is logged in, so the trade is made for member
        // 7001.
        tradeId = order("dish-burger");
    }

    /** Puts the dish in an empty cart and places the order through TradeManager; its trade id */
    private static long order(String dishUuid) throws Exception {
        // The previous trade and cart are cleared so that the new order holds just this one dish.
        // onlyAZeroAmountSettlesWithoutPayment uses this to make a second order the current one.
        TradeManager.getInstance().clear();
        SelectedDishManager.getInstance().clear();
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByUuid(dishUuid));
        // TestShop.order waits on the main looper and fails the test unless the ordering reports
        // success; it returns TradeManager's trade id.
        return TestShop.order();
    }

    @After
    public void tearDown() {
        // The member is logged out and the cart and trade are cleared, so that no state carries
        // into the next test through these managers.
        CustomerManager.getInstance().setLoginCustomer(null);
        SelectedDishManager.getInstance().clear();
        TradeManager.getInstance().clear();
        server.stop();
    }

    /**
     * Returns the answer once it is set; if it is never set, awaitMain throws "timed out" after 20
     * seconds.
     */
    private static ResponseObject<PaymentPayResp> await(AtomicReference<ResponseObject<PaymentPayResp>> answer) throws Exception {
        TestShop.awaitMain(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * onSucceed stores the response body. A failure stores nothing, so await times out instead of
     * passing the test.
     */
    private static OnResponseListener<ResponseObject<PaymentPayResp>> into(final AtomicReference<ResponseObject<PaymentPayResp>> answer) {
        return new OnResponseListener<ResponseObject<PaymentPayResp>>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                answer.set(response.get());
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<PaymentPayResp>> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        };
    }

    @Test
    public void storedValuePaysWithTheRightPasswordOnly() throws Exception {
        AtomicReference<ResponseObject<PaymentPayResp>> wrong = new AtomicReference<>();
        // The password is sent as the uppercase MD5 hex of its digits, with the stored-value flag
        // true. A wrong one is answered with status 2 and leaves the balance at 100.00.
        PayManager.getInstance().paymentPay(Utils.getMD5("654321").toUpperCase(), true, false, into(wrong));
        assertEquals(2, await(wrong).getStatusCode());
        assertEquals(0, new BigDecimal("100.00").compareTo(server.storedValue(7001)));

        AtomicReference<ResponseObject<PaymentPayResp>> right = new AtomicReference<>();
        PayManager.getInstance().paymentPay(Utils.getMD5("123456").toUpperCase(), true, false, into(right));
        assertEquals(ResponseObject.OK, await(right).getStatusCode());
        // 1000 in the first payment item result is the status these tests expect of a payment that
        // went through.
        OnlinePayDataInfo result = (OnlinePayDataInfo) await(right).getContent().getPaymentItemResults().get(0);
        assertEquals(1000, result.getResultStatus());

        // The balance falls by exactly the trade amount, and the trade reaches pay status 3, the
        // status a settled payment gives here.
        BigDecimal amount = TradeManager.getInstance().getTradeAmount();
        assertEquals(0, new BigDecimal("100.00").subtract(amount).compareTo(server.storedValue(7001)));
        assertEquals(3, server.trade(tradeId).getAsJsonObject("trade").get("tradePayStatus").getAsInt());
    }

    @Test
    public void topUpCreditsTheCardOnlyOnceItsPaymentIsReportedPaid() throws Exception {
        final AtomicReference<AnonymousCardStoreResp> store = new AtomicReference<>();
        // Stores 100 plus 10 onto member 7001's card, paid with the WEIXIN_PAY mode and a customer
        // code. The answer carries the top-up trade that newPay then pays.
        TradeManager.getInstance().storeVirtualCard(new BigDecimal("100"), new BigDecimal("10"),
                PayModeId.WEIXIN_PAY.value(), "134567890123456789", new OnResponseListener<ResponseObject<AnonymousCardStoreResp>>() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<ResponseObject<AnonymousCardStoreResp>> response) {
                        store.set(response.get().getContent());
                    }

                    @Override
                    public void onFailed(int what, Response<ResponseObject<AnonymousCardStoreResp>> response) {
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
        // The store answer must arrive before newPay, because newPay needs the top-up trade that
        // it carries.
        TestShop.awaitMain(() -> store.get() != null);
        final AtomicBoolean accepted = new AtomicBoolean();
        TradeManager.getInstance().newPay(store.get().trade, new BigDecimal("100"), PayModeId.WEIXIN_PAY.value(),
                GlobalConstants.BEISAO_PAY_TYPE, "134567890123456789", new OnResponseListener<ResponseObject<PayResp>>() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<ResponseObject<PayResp>> response) {
                        // Set only for an OK answer, so awaitMain times out if the server refuses
                        // the payment.
                        accepted.set(ResponseObject.isOk(response.get()));
                    }

                    @Override
                    public void onFailed(int what, Response<ResponseObject<PayResp>> response) {
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
        TestShop.awaitMain(accepted::get);
        // Although the payment was accepted, the balance is unchanged at 100.00.
        assertEquals(0, new BigDecimal("100.00").compareTo(server.storedValue(7001)));

        // Only once the server marks the top-up trade as paid is the card credited: 100.00 + 100 +
        // 10 = 210.00. The assertion runs with no wait, so the credit must be applied within
        // setTradePaid.
        server.setTradePaid(store.get().trade.getId());

        assertEquals(0, new BigDecimal("210.00").compareTo(server.storedValue(7001)));
    }

    @Test
    public void onlyAZeroAmountSettlesWithoutPayment() throws Exception {
        AtomicReference<ResponseObject<PaymentPayResp>> refused = new AtomicReference<>();
        // No password and the stored-value flag false, on a burger order that costs money. The
        // result is refused with 1003, and the trade's pay status stays at 1.
        PayManager.getInstance().paymentPay(null, false, false, into(refused));
        OnlinePayDataInfo result = (OnlinePayDataInfo) await(refused).getContent().getPaymentItemResults().get(0);
        assertEquals(1003, result.getResultStatus());
        assertEquals(1, server.trade(tradeId).getAsJsonObject("trade").get("tradePayStatus").getAsInt());

        // A second order, for a dish that by the test's name comes to zero, becomes the current
        // order. The same call then settles it with 1000 and pay status 3.
        long free = order("dish-water");
        AtomicReference<ResponseObject<PaymentPayResp>> settled = new AtomicReference<>();
        PayManager.getInstance().paymentPay(null, false, false, into(settled));
        assertEquals(ResponseObject.OK, await(settled).getStatusCode());
        result = (OnlinePayDataInfo) await(settled).getContent().getPaymentItemResults().get(0);
        assertEquals(1000, result.getResultStatus());
        assertEquals(3, server.trade(free).getAsJsonObject("trade").get("tradePayStatus").getAsInt());
    }

    @Test
    public void customerCodePaymentIsAcceptedButStaysUnpaid() throws Exception {
        AtomicReference<ResponseObject<PaymentPayResp>> answer = new AtomicReference<>();
        // A customer-code payment on the burger order. Its item result is 1000, yet the trade
        // stays at pay status 1, so being accepted does not by itself mark the trade paid.
        PayManager.getInstance().paymentPayBeiSao(PayModeId.WEIXIN_PAY.value(), GlobalConstants.BEISAO_PAY_TYPE,
                "134567890123456789", null, into(answer));
        OnlinePayDataInfo result = (OnlinePayDataInfo) await(answer).getContent().getPaymentItemResults().get(0);
        assertEquals(1000, result.getResultStatus());

        assertEquals(1, server.trade(tradeId).getAsJsonObject("trade").get("tradePayStatus").getAsInt());
    }
}
