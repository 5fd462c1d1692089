package com.eldalin.onkioskqsr.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldalin.onkioskqsr.common.PayManager;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentPayResp;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.TradeItemProperty;
import com.eldalin.onkioskqsr.common.entity.TradeTaxDetail;
import com.eldalin.onkioskqsr.common.entity.enums.DishType;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TradeManagerTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TradeStandIns.start();
        TradeStandIns.sync();
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1001L));
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1002L));
    }

    @After
    public void tearDown() {
        TradeManager.getInstance().clear();
        SelectedDishManager.getInstance().clear();
        backend.stop();
    }

    @Test
    public void orderIsPlacedAndCancelled() throws Exception {
        final String[] result = new String[1];
        TradeManager.getInstance().fastFoodOrdering(new TradeManager.TradeOrderingListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onDuplicatedOrdering() {
                result[0] = "duplicated";
            }

            @Override
            public void onFailed(String msg) {
                result[0] = msg;
            }
        });
        TradeStandIns.await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        long tradeId = TradeManager.getInstance().getTradeId();
        assertTrue(tradeId > 0);
        assertEquals(2, TradeManager.getInstance().formatTradeInfo().tradeItems.size());
        assertEquals(new BigDecimal("27.00"), TradeManager.getInstance().getTradeAmount());

        result[0] = null;
        TradeManager.getInstance().cancelOrder(new TradeManager.TradeCancelistener() {
            @Override
            public void onSuccess() {
                result[0] = "cancelled";
            }

            @Override
            public void onFailed(String msg) {
                result[0] = "failed";
            }
        });
        TradeStandIns.await(() -> result[0] != null);
        assertEquals("cancelled", result[0]);
        assertEquals(8, backend.trade(tradeId).getAsJsonObject("trade").get("tradeStatus").getAsInt());
    }

    @Test
    public void taxIsWorkedOutPerItemFromItsTaxCatalog() throws Exception {
        List<TradeTaxDetail> taxes = CalculateTaxHelper.calculate(
                SelectedDishManager.getInstance().formatFastFoodOrderingReq(false, BigDecimal.ZERO));
        // only the burger has a tax catalog: 6% included in its 18.00
        assertEquals(1, taxes.size());
        assertEquals(0, new BigDecimal("0.06").compareTo(taxes.get(0).getTaxRate()));
        assertEquals(new BigDecimal("1.02"), taxes.get(0).getTaxAmount());
        assertEquals(new BigDecimal("16.98"), taxes.get(0).getTaxableIncome());
    }

    @Test
    public void storedValuePaysWithTheMemberPassword() throws Exception {
        Customer member = new Customer();
        member.setCustomerId(7001);
        CustomerManager.getInstance().setLoginCustomer(member);
        long tradeId = TradeStandIns.order();

        assertEquals(Integer.valueOf(BackendServer.WRONG_PASSWORD), pay(Utils.getMD5("654321").toUpperCase(), true));
        assertEquals(Integer.valueOf(BackendServer.OK), pay(Utils.getMD5("123456").toUpperCase(), true));
        // 27.00 taken from the member's 100.00
        assertEquals(0, new BigDecimal("73.00").compareTo(backend.storedValue(7001)));
        assertEquals(3, backend.trade(tradeId).getAsJsonObject("trade").get("tradePayStatus").getAsInt());
        CustomerManager.getInstance().setLoginCustomer(null);
    }

    @Test
    public void zeroAmountOrderIsSettledWithoutPayment() throws Exception {
        // the shop's tap water costs nothing
        SelectedDishManager.getInstance().clear();
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1005L));
        long tradeId = TradeStandIns.order();

        assertEquals(Integer.valueOf(BackendServer.OK), pay(null, false));
        assertEquals(3, backend.trade(tradeId).getAsJsonObject("trade").get("tradePayStatus").getAsInt());
    }

    @Test
    public void addOnQuantitiesAreGivenPerParentUnitToTwoDecimals() {
        TradeItem parent = tradeItem(1L, "parent", null, DishType.SINGLE, "4");
        TradeItem addOn = tradeItem(2L, "add-on", "parent", DishType.EXTRA, "6");
        List<PropertyStringTradeItem> rows = TradeManager.getInstance().formatItems(
                new ArrayList<>(Arrays.asList(parent, addOn)), new ArrayList<TradeItemProperty>());
        assertEquals(1, rows.size());
        assertEquals(new BigDecimal("1.50"), rows.get(0).getFeeds().get(0).getQuantity());
    }

    private static TradeItem tradeItem(long id, String uuid, String parentUuid, DishType type, String quantity) {
        TradeItem item = new TradeItem();
        item.setId(id);
        item.setUuid(uuid);
        item.setParentUuid(parentUuid);
        item.setType(type);
        item.setSaleType(SaleType.UNWEIGHING);
        item.setQuantity(new BigDecimal(quantity));
        return item;
    }

    private static Integer pay(String password, boolean storedValue) throws InterruptedException {
        final Integer[] status = new Integer[1];
        PayManager.getInstance().paymentPay(password, storedValue, false, new OnResponseListener<ResponseObject<PaymentPayResp>>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                status[0] = response.get().getStatusCode();
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                status[0] = -1;
            }

            @Override
            public void onFinish(int what) {
            }
        });
        TradeStandIns.await(() -> status[0] != null);
        return status[0];
    }
}
