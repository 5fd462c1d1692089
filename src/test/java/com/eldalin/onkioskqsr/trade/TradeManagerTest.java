/*
 * Robolectric tests of TradeManager and CalculateTaxHelper on a cart of one cola (1001) and one
 * burger (1002), filled in setUp after the shop is synced. One test places the order and cancels
 * it through the back end. Two check tax that is included in the price, worked out per item from
 * its tax catalog, first on the full price and then on the price less a promotion share and a
 * discount. One checks that formatItems folds an add-on into its parent with a per-unit quantity.
 * tearDown clears both manager singletons before stopping the back end.
 */
package com.eldalin.onkioskqsr.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.TradeItemProperty;
import com.eldalin.onkioskqsr.common.entity.TradeTaxDetail;
import com.eldalin.onkioskqsr.common.entity.enums.DishType;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderingFastFoodReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.TradePrivilegeReq;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPItemApportion;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;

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
        backend = TestShop.start();
        TestShop.syncShop();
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
        long tradeId = TestShop.order();
        assertTrue(tradeId > 0);
        assertEquals(2, TradeManager.getInstance().formatTradeInfo().tradeItems.size());
        // Cola 6 plus burger 21 (18 with Large at +3) gives 27.00.
        assertEquals(new BigDecimal("27.00"), TradeManager.getInstance().getTradeAmount());

        // A one-element array lets the anonymous listener store its result for the wait below.
        final String[] result = new String[1];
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
        TestShop.awaitMain(() -> result[0] != null);
        assertEquals("cancelled", result[0]);
        // After a successful cancel the back end records the trade with tradeStatus 8.
        assertEquals(8, backend.trade(tradeId).getAsJsonObject("trade").get("tradeStatus").getAsInt());
    }

    @Test
    public void taxIsWorkedOutPerItemFromItsTaxCatalog() throws Exception {
        // The request is built from the cart, so the tax is worked out for the cola and the burger
        // from setUp.
        List<TradeTaxDetail> taxes = CalculateTaxHelper.calculate(
                SelectedDishManager.getInstance().formatFastFoodOrderingReq(false, BigDecimal.ZERO));
        // only the burger has a tax catalog: 6% included in its 18.00
        assertEquals(1, taxes.size());
        assertEquals(0, new BigDecimal("0.06").compareTo(taxes.get(0).getTaxRate()));
        // Tax included in 18.00 at 6% is 18 x 0.06 / 1.06 = 1.0188, rounded to 1.02; 18.00 - 1.02
        // = 16.98.
        assertEquals(new BigDecimal("1.02"), taxes.get(0).getTaxAmount());
        assertEquals(new BigDecimal("16.98"), taxes.get(0).getTaxableIncome());
    }

    @Test
    public void taxIsWorkedOutOnTheItemLessEachOfItsPrivileges() throws Exception {
        OrderingFastFoodReq req = SelectedDishManager.getInstance().formatFastFoodOrderingReq(false, BigDecimal.ZERO);
        String burger = null;
        // Finds the burger's uuid by its sku name so the privileges below can point at it.
        for (TradeItem item : req.getTradeItems()) {
            if ("Burger".equals(item.getSkuName())) {
                burger = item.getUuid();
            }
        }
        // the burger's share of a promotion, 3.00, and its own discount, -2.00
        CSPTradePlanActivity promotion = new CSPTradePlanActivity();
        promotion.setPlanId(7L);
        promotion.setRuleId(70L);
        // The share reaches the burger through its shopcartUUID, and the plan through ruleId 70,
        // which matches the plan's rule.
        CSPItemApportion share = new CSPItemApportion();
        share.ruleId = 70L;
        share.shopcartUUID = burger;
        share.privilegeAmount = new BigDecimal("3.00");
        TradePrivilegeReq promotionPrivilege = new TradePrivilegeReq();
        promotionPrivilege.setPrivilegeType(PrivilegeType.COMMODITY);
        // promoId 7 ties this COMMODITY privilege to the plan with planId 7.
        promotionPrivilege.setPromoId(7L);
        TradePrivilegeReq discount = new TradePrivilegeReq();
        discount.setPrivilegeType(PrivilegeType.MEMBERSHIP);
        // A privilege with its own item uuid applies to that item only.
        discount.setTradeItemUuid(burger);
        discount.setPrivilegeAmount(new BigDecimal("-2.00"));
        req.setTradePlanActivitys(Arrays.asList(promotion));
        req.setSkuPrivileges(Arrays.asList(share));
        req.setTradePrivileges(Arrays.asList(promotionPrivilege, discount));

        List<TradeTaxDetail> taxes = CalculateTaxHelper.calculate(req);
        // 6% included in 18.00 - 3.00 - 2.00 = 13.00
        assertEquals(new BigDecimal("0.74"), taxes.get(0).getTaxAmount());
        assertEquals(new BigDecimal("12.26"), taxes.get(0).getTaxableIncome());
    }

    @Test
    public void addOnQuantitiesAreGivenPerParentUnitToTwoDecimals() {
        TradeItem parent = tradeItem(1L, "parent", null, DishType.SINGLE, "4");
        TradeItem addOn = tradeItem(2L, "add-on", "parent", DishType.EXTRA, "6");
        // The add-on names the parent's uuid, so it is folded into the parent's feeds instead of
        // making its own row.
        List<PropertyStringTradeItem> rows = TradeManager.getInstance().formatItems(
                new ArrayList<>(Arrays.asList(parent, addOn)), new ArrayList<TradeItemProperty>());
        assertEquals(1, rows.size());
        // 6 add-ons over 4 parent units: 6 / 4 = 1.5, given to two decimals as 1.50.
        assertEquals(new BigDecimal("1.50"), rows.get(0).getFeeds().get(0).getQuantity());
    }

    /**
     * Builds a bare unweighed trade item with just the fields formatItems uses in this test.
     */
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
}
