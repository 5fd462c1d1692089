/*
 * Runs DinnerDalImpl's order submit and cancel, PayManager's pay-status check and
 * PollingTradeStatusManager's polling against a local back-end that records each request path.
 * Asynchronous answers land in AtomicReferences through into and paidAnswers. Each test waits on
 * the main looper with TestShop.awaitMain until the answer it needs is set. Status queries are
 * counted in server.requests() before a poll starts, so a new query can be told apart from earlier
 * ones. The poller is a singleton with one callback, and tearDown cancels its task so polling does
 * not run into the next test.
 */
package com.eldalin.onkioskqsr.init.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldalin.onkioskqsr.common.PayManager;
import com.eldalin.onkioskqsr.common.PollingTradeStatusManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.enums.DishType;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayStatus;
import com.eldalin.onkioskqsr.common.entity.enums.TradeStatus;
import com.eldalin.onkioskqsr.common.entity.reqandresp.CancelOrderReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.CancelOrderResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderPayStatusResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderingFastFoodReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderingFastFoodResp;
import com.eldalin.onkioskqsr.init.IOperates;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.BackendServer;

/** Order submit, pay status and its polling until paid, and cancel, as the kiosk makes these calls. */
@RunWith(RobolectricTestRunner.class)
public class DinnerDalImplTest {

    private BackendServer server;
    private DinnerDalImpl dal;

    @Before
    public void setUp() throws Exception {
        server = TestShop.start();
        // Each test gets a fresh DAL whose context is the Robolectric application.
        dal = new DinnerDalImpl(new IOperates.ImplContext() {
            @Override
            public android.content.Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
    }

    @After
    public void tearDown() {
        // Stops any polling a test started before the server goes away.
        PollingTradeStatusManager.getInstance().cleanPollingTask();
        server.stop();
    }

    /** Listener that keeps the answer, or a failure marker */
    private static <T> OnResponseListener<ResponseObject<T>> into(final AtomicReference<Object> answer) {
        // The answer is held as Object so one reference can take either the ResponseObject or the
        // "failed" string marker.
        return new OnResponseListener<ResponseObject<T>>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<T>> response) {
                answer.set(response.get());
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<T>> response) {
                answer.set("failed");
            }

            @Override
            public void onFinish(int what) {
            }
        };
    }

    /**
     * Submits the order and waits for the answer; if the call failed, the stored "failed" string
     * makes the cast to ResponseObject throw ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <T> ResponseObject<T> submit(OrderingFastFoodReq req) throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        dal.fastFoodOrdering(req, DinnerDalImplTest.<OrderingFastFoodResp>into(answer));
        TestShop.awaitMain(() -> answer.get() != null);
        return (ResponseObject<T>) answer.get();
    }

    private static OrderingFastFoodReq twoColas() {
        // Each call makes new order and item uuids, so two calls are two distinct orders; the
        // amounts agree: 2 × 6.00 = 12.00 for the item, the sale and the trade.
        OrderingFastFoodReq req = new OrderingFastFoodReq();
        req.setUuid(SystemUtil.genOnlyIdentifier());
        TradeItem cola = new TradeItem();
        cola.setUuid(SystemUtil.genOnlyIdentifier());
        cola.setSkuUuid("dish-cola");
        cola.setSkuName("Cola");
        cola.setType(DishType.SINGLE);
        cola.setPrice(new BigDecimal("6.00"));
        cola.setQuantity(new BigDecimal("2"));
        cola.setAmount(new BigDecimal("12.00"));
        cola.setActualAmount(new BigDecimal("12.00"));
        req.setTradeItems(Collections.singletonList(cola));
        req.setSaleAmount(new BigDecimal("12.00"));
        req.setTradeAmount(new BigDecimal("12.00"));
        req.setTradeStatus(TradeStatus.UNPROCESSED);
        req.setTradePayStatus(TradePayStatus.UNPAID);
        return req;
    }

    @Test
    public void submittedOrderIsPolledUntilPaidThenCancelled() throws Exception {
        ResponseObject<OrderingFastFoodResp> submitted = submit(twoColas());
        assertTrue(ResponseObject.isOk(submitted));
        // The first trade's id is used for the status check, the polling and the cancel below.
        final long tradeId = submitted.getContent().getTrades().get(0).getId();
        // The server confirms the order on submit while leaving it unpaid.
        assertEquals(TradeStatus.CONFIRMED, submitted.getContent().getTrades().get(0).getTradeStatus());
        assertEquals(TradePayStatus.UNPAID, submitted.getContent().getTrades().get(0).getTradePayStatus());
        assertNotNull(submitted.getContent().getTradeExtras().get(0).getSerialNumber());
        // Each returned trade item points back to the created trade.
        assertEquals(tradeId, (long) submitted.getContent().getTradeItems().get(0).getTradeId());

        final AtomicReference<Object> status = new AtomicReference<>();
        // A one-off status check before any payment reports the unpaid value.
        PayManager.getInstance().payStatusCheck(tradeId, DinnerDalImplTest.<OrderPayStatusResp>into(status));
        TestShop.awaitMain(() -> status.get() != null);
        assertEquals(TradePayStatus.UNPAID.value(),
                ((ResponseObject<OrderPayStatusResp>) status.get()).getContent().getTradePayStatus().get(0));

        PollingTradeStatusManager poller = PollingTradeStatusManager.getInstance();
        // The callback is set before polling starts so that a paid answer cannot be missed.
        final AtomicReference<OrderPayStatusResp> paid = paidAnswers(poller);
        // Status queries so far; the wait below needs at least one more.
        final int polls = Collections.frequency(server.requests(), "/retailtower/v1/trade/getTradeIfPaid");
        poller.startPollingTask(tradeId);
        // still unpaid at the first poll; the processor then reports the payment
        TestShop.awaitMain(() -> Collections.frequency(server.requests(), "/retailtower/v1/trade/getTradeIfPaid") > polls);
        // The first poll found the trade unpaid, so no paid callback has come yet.
        assertEquals(null, paid.get());
        // Once the server marks the trade paid, a later poll reports the payment.
        server.setTradePaid(tradeId);
        TestShop.awaitMain(() -> paid.get() != null);

        CancelOrderReq cancel = new CancelOrderReq();
        cancel.setTradeId(tradeId);
        final AtomicReference<Object> cancelled = new AtomicReference<>();
        dal.cancelOrder(cancel, DinnerDalImplTest.<CancelOrderResp>into(cancelled));
        TestShop.awaitMain(() -> cancelled.get() != null);
        assertTrue(ResponseObject.isOk((ResponseObject<?>) cancelled.get()));
        // The server records the cancelled trade with status 8.
        assertEquals(8, server.trade(tradeId).getAsJsonObject("trade").get("tradeStatus").getAsInt());
    }

    @Test
    public void aPaidAnswerForTheTradePolledBeforeIsNotTakenForTheNextTrade() throws Exception {
        // Two orders give two trade ids; only the first is paid at the start.
        final long first = this.<OrderingFastFoodResp>submit(twoColas()).getContent().getTrades().get(0).getId();
        final long second = this.<OrderingFastFoodResp>submit(twoColas()).getContent().getTrades().get(0).getId();
        server.setTradePaid(first);
        PollingTradeStatusManager poller = PollingTradeStatusManager.getInstance();
        final AtomicReference<OrderPayStatusResp> paid = paidAnswers(poller);
        final int polls = Collections.frequency(server.requests(), "/retailtower/v1/trade/getTradeIfPaid");
        poller.startPollingTask(first);
        // the main looper runs only until the first trade's query is sent; its answer waits there
        long end = System.currentTimeMillis() + 20000;
        while (Collections.frequency(server.requests(), "/retailtower/v1/trade/getTradeIfPaid") == polls
                && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Gives the first trade's paid answer time to come back before polling switches trades.
        Thread.sleep(500);
        // Restarting on the second trade has to stop the pending answer for the first trade from
        // counting.
        poller.startPollingTask(second);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first trade's paid answer was not reported for the second trade.
        assertEquals(null, paid.get());

        server.setTradePaid(second);
        TestShop.awaitMain(() -> paid.get() != null);
    }

    @Test
    public void theSameOrderSubmittedTwiceIsRefused() throws Exception {
        OrderingFastFoodReq req = twoColas();
        assertTrue(ResponseObject.isOk(submit(req)));

        // Resending the same request, with the same uuids, is refused by the server with status
        // 1103.
        assertEquals(1103, submit(req).getStatusCode());
    }

    /** Where the poller's paid answer goes */
    private static AtomicReference<OrderPayStatusResp> paidAnswers(PollingTradeStatusManager poller) {
        // onRetry and onFailed are ignored; only a paid answer sets the reference.
        final AtomicReference<OrderPayStatusResp> paid = new AtomicReference<>();
        poller.setCallback(new PollingTradeStatusManager.OnTradeStatusPaiedCallback() {
            @Override
            public void onPaied(OrderPayStatusResp resp) {
                paid.set(resp);
            }

            @Override
            public void onRetry(long id) {
            }

            @Override
            public void onFailed(int what, String msg) {
            }
        });
        return paid;
    }
}
