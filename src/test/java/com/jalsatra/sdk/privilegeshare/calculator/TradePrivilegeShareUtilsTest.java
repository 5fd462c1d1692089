/*
 * Drives calcPrivilegeShare with requests built by request, item, privilege and promotion, and
 * checks how privilege amounts are split over a trade's top-level items. Single-item discounts are
 * taken first, then whole-order discounts and the payment's exempt amount are split in proportion
 * to what each item has left. Loyalty promotions are tied to a plan activity, whose gift item
 * takes its whole price before the rest is split over the plan's items. Items kept out of
 * whole-order privileges get no share, and requests with no valid top-level item give an empty
 * response.
 */
package com.jalsatra.sdk.privilegeshare.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalsatra.sdk.privilegeshare.calculator.bean.Payment;
import com.jalsatra.sdk.privilegeshare.calculator.bean.Trade;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItem;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemActivityGift;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPlanActivity;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPrivilegeShare;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPrivilegeShareDetail;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePlanActivity;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilege;
import com.jalsatra.sdk.privilegeshare.calculator.constant.TradePrivilegeEnum;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkReq;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkRes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Privileges shared over the trade's items (TradePrivilegeShareUtils.calcPrivilegeShare). */
public class TradePrivilegeShareUtilsTest {

    @Test
    public void sharesItemDiscountThenOrderDiscountThenRoundingOffOverTheItems() {
        // Items a at 30 and b at 70 are both open to whole-order privileges. p1 takes 5 off a
        // alone, p2 takes 10 off the whole order, and the payment exempts 0.50.
        TradePrivilegeShareSdkReq req = request(item("a", "30", 1), item("b", "70", 1));
        TradePrivilege single = privilege("p1", TradePrivilegeEnum.PrivilegeType.DISCOUNT, "-5");
        single.setTradeItemUuid("a");
        req.setTradePrivileges(new ArrayList<>(Arrays.asList(single,
                privilege("p2", TradePrivilegeEnum.PrivilegeType.DISCOUNT, "-10"))));
        Payment payment = new Payment();
        payment.setUuid("pay");
        payment.setExemptAmount(new BigDecimal("0.50"));
        req.setPayment(payment);

        TradePrivilegeShareSdkRes res = TradePrivilegeShareUtils.calcPrivilegeShare(req);

        Map<String, TradeItemPrivilegeShare> shares = new HashMap<>();
        for (TradeItemPrivilegeShare share : res.getTradePrivilegeShares()) {
            shares.put(share.getTradeItemUuid(), share);
        }
        // a drops 5 to 25. The order discount over 25 and 70 gives a 10 × 25/95 = 2.63 and b the
        // remaining 7.37. The exempt 0.50 over 22.37 and 62.63 gives a 0.13 and b 0.37. So a ends
        // at 22.24 after 7.76 in all, and b ends at 62.26.
        assertEquals(new BigDecimal("22.24"), shares.get("a").getAfterPrivilegeShareAmount());
        assertEquals(new BigDecimal("7.76"), shares.get("a").getPrivilegeShareAmount());
        assertEquals(new BigDecimal("62.26"), shares.get("b").getAfterPrivilegeShareAmount());
        List<TradeItemPrivilegeShareDetail> details = res.getTradePrivilegeShareDetails();
        // There is one detail for p1 and one per item for each of p2 and the exemption. Only p1's
        // detail is checked by position; the other four are keyed by relate uuid, which holds the
        // payment uuid for the exemption.
        assertEquals(5, details.size());
        assertDetail(details.get(0), "a", "p1", "-5.00");
        Map<String, BigDecimal> orderShares = new HashMap<>();
        Map<String, BigDecimal> exemptShares = new HashMap<>();
        for (TradeItemPrivilegeShareDetail detail : details.subList(1, 5)) {
            if ("p2".equals(detail.getRelateUuid())) {
                orderShares.put(detail.getTradeItemUuid(), detail.getPrivilegeShareAmount());
            } else if ("pay".equals(detail.getRelateUuid())) {
                exemptShares.put(detail.getTradeItemUuid(), detail.getPrivilegeShareAmount());
            }
        }
        // Detail amounts are negative, the exemption's included, even though the payment's exempt
        // amount is given as a positive 0.50.
        assertEquals(new BigDecimal("-2.63"), orderShares.get("a"));
        assertEquals(new BigDecimal("-7.37"), orderShares.get("b"));
        assertEquals(new BigDecimal("-0.13"), exemptShares.get("a"));
        assertEquals(new BigDecimal("-0.37"), exemptShares.get("b"));
    }

    @Test
    public void promotionGivesTheGiftItsWholePriceAndSharesTheRestOverThePlanItems() {
        // Plan 9001 covers a at 30 and b at 20, g is its gift at 10, and x at 50 is outside the
        // plan.
        TradePrivilegeShareSdkReq req = promotion("9001", "-25", new String[]{"a", "b"},
                item("a", "30", 1), item("b", "20", 1), item("g", "10", 1), item("x", "50", 1));

        Map<String, BigDecimal> after = afterAmounts(TradePrivilegeShareUtils.calcPrivilegeShare(req));
        // x takes no share, so only three items come back. g's 10 is taken off in full, and the
        // remaining 15 splits 9 and 6 in proportion to 30 and 20.
        assertEquals(3, after.size());
        assertEquals(new BigDecimal("21.00"), after.get("a"));
        assertEquals(new BigDecimal("14.00"), after.get("b"));
        assertEquals(new BigDecimal("0.00"), after.get("g"));
    }

    @Test
    public void promotionRoundingOffGoesToAPlanItemNotTheGift() {
        Map<String, BigDecimal> after = afterAmounts(TradePrivilegeShareUtils.calcPrivilegeShare(
                promotionOverThreePlanItemsAndAGift("9001")));

        // The gift's 50 goes first. The other 10 over three items at 10 cannot split evenly to the
        // cent, so only the plan items' total is checked, and the gift must still be at zero.
        assertEquals(new BigDecimal("0.00"), after.get("g"));
        assertEquals(new BigDecimal("20.00"), after.get("a").add(after.get("b")).add(after.get("c")));
    }

    @Test
    public void promotionOfAnUnknownPlanSharesNothing() {
        // The promotion names plan 9999 while the only plan is 9001, so no item receives a share.
        TradePrivilegeShareSdkRes res = TradePrivilegeShareUtils.calcPrivilegeShare(
                promotionOverThreePlanItemsAndAGift("9999"));

        assertEquals(0, res.getTradePrivilegeShares().size());
    }

    @Test
    public void promotionBesideASingleItemPlanSharesOverItsOwnPlanItems() {
        // Beside the 9001 promotion, plan 9002 holds item c at 50 alone, with its own -5 plan item
        // entry and a loyalty privilege of -5 naming that plan.
        TradePrivilegeShareSdkReq req = promotion("9001", "-25", new String[]{"a", "b"},
                item("a", "30", 1), item("b", "20", 1), item("g", "10", 1), item("c", "50", 1));
        TradePlanActivity plan = new TradePlanActivity();
        plan.setUuid("pc");
        plan.setPlanId("9002");
        plan.setStatusFlag(1);
        req.getTradePlanActivitys().add(plan);
        TradeItemPlanActivity planItem = new TradeItemPlanActivity();
        planItem.setTradeItemUuid("c");
        planItem.setRelUuid("pc");
        planItem.setType(1);
        planItem.setPrivilegeAmount(new BigDecimal("-5"));
        planItem.setStatusFlag(1);
        req.getTradeItemPlanActivitys().add(planItem);
        TradePrivilege single = privilege("promo-c", TradePrivilegeEnum.PrivilegeType.LOYALTY, "-5");
        single.setPromoId("9002");
        req.getTradePrivileges().add(single);

        Map<String, BigDecimal> after = afterAmounts(TradePrivilegeShareUtils.calcPrivilegeShare(req));
        assertEquals(new BigDecimal("21.00"), after.get("a"));
        assertEquals(new BigDecimal("14.00"), after.get("b"));
        // c takes only its own plan's 5 and nothing from plan 9001, while a and b keep the results
        // of the single-plan test.
        assertEquals(new BigDecimal("45.00"), after.get("c"));
    }

    /** Plan 9001 over items a, b and c at 10.00 with gift g at 50.00, and a promotion of -60.00. */
    private static TradePrivilegeShareSdkReq promotionOverThreePlanItemsAndAGift(String promoId) {
        return promotion(promoId, "-60", new String[]{"a", "b", "c"},
                item("a", "10", 1), item("b", "10", 1), item("c", "10", 1), item("g", "50", 1));
    }

    /** A loyalty promotion of the given amount for plan 9001 over the given plan items, with item g as its gift. */
    private static TradePrivilegeShareSdkReq promotion(String promoId, String amount, String[] planItemUuids, TradeItem... items) {
        TradePrivilegeShareSdkReq req = request(items);
        TradePlanActivity plan = new TradePlanActivity();
        plan.setUuid("pa");
        plan.setPlanId("9001");
        plan.setStatusFlag(1);
        // Mutable lists are needed because the two-plan test adds a second plan, plan item and
        // privilege to them; a bare Arrays.asList would reject add.
        req.setTradePlanActivitys(new ArrayList<>(Arrays.asList(plan)));
        List<TradeItemPlanActivity> planItems = new ArrayList<>();
        for (String uuid : planItemUuids) {
            TradeItemPlanActivity planItem = new TradeItemPlanActivity();
            planItem.setTradeItemUuid(uuid);
            planItem.setRelUuid("pa");
            planItem.setStatusFlag(1);
            planItems.add(planItem);
        }
        req.setTradeItemPlanActivitys(planItems);
        TradeItemActivityGift gift = new TradeItemActivityGift();
        gift.setTradeItemUuid("g");
        gift.setRelUuid("pa");
        gift.setStatusFlag(1);
        req.setTradeItemActivityGifts(new ArrayList<>(Arrays.asList(gift)));
        // The promotion reaches the plan only through promoId matching the plan's planId. The plan
        // items and the gift point to the plan by its uuid through relUuid.
        TradePrivilege promo = privilege("promo", TradePrivilegeEnum.PrivilegeType.LOYALTY, amount);
        promo.setPromoId(promoId);
        req.setTradePrivileges(new ArrayList<>(Arrays.asList(promo)));
        return req;
    }

    /**
     * Each test expects one share row per item, so keying by item uuid loses nothing.
     */
    private static Map<String, BigDecimal> afterAmounts(TradePrivilegeShareSdkRes res) {
        Map<String, BigDecimal> after = new HashMap<>();
        for (TradeItemPrivilegeShare share : res.getTradePrivilegeShares()) {
            after.put(share.getTradeItemUuid(), share.getAfterPrivilegeShareAmount());
        }
        return after;
    }

    @Test
    public void wholeOrderRebateLeavesOutItemsClosedToWholeOrderPrivileges() {
        // b's enableWholePrivilege of 2, unlike a's 1, keeps it out of the whole-order rebate. So
        // a takes all of the -10 and drops from 60 to 50, and b gets no share row at all.
        TradePrivilegeShareSdkReq req = request(item("a", "60", 1), item("b", "40", 2));
        req.setTradePrivileges(new ArrayList<>(Arrays.asList(
                privilege("p1", TradePrivilegeEnum.PrivilegeType.REBATE, "-10"))));

        TradePrivilegeShareSdkRes res = TradePrivilegeShareUtils.calcPrivilegeShare(req);

        assertEquals(1, res.getTradePrivilegeShares().size());
        assertEquals("a", res.getTradePrivilegeShares().get(0).getTradeItemUuid());
        assertEquals(new BigDecimal("50.00"), res.getTradePrivilegeShares().get(0).getAfterPrivilegeShareAmount());
    }

    @Test
    public void requestWithoutValidTopLevelItemsGivesAnEmptyResponse() {
        // c is not top level because it has a parent, and d has status flag 2 instead of the 1 set
        // on every valid row. That leaves no item to share over.
        TradeItem child = item("c", "10", 1);
        child.setParentUuid("a");
        TradeItem invalid = item("d", "10", 1);
        invalid.setStatusFlag(2);
        TradePrivilegeShareSdkReq req = request(child, invalid);
        req.setTradePrivileges(new ArrayList<>(Arrays.asList(
                privilege("p1", TradePrivilegeEnum.PrivilegeType.DISCOUNT, "-1"))));

        TradePrivilegeShareSdkRes res = TradePrivilegeShareUtils.calcPrivilegeShare(req);

        // In this case the response lists are null rather than empty.
        assertNull(res.getTradePrivilegeShares());
        assertNull(res.getTradePrivilegeShareDetails());
    }

    private static void assertDetail(TradeItemPrivilegeShareDetail detail, String item, String relate, String share) {
        assertEquals(item, detail.getTradeItemUuid());
        assertEquals(relate, detail.getRelateUuid());
        assertEquals(new BigDecimal(share), detail.getPrivilegeShareAmount());
        // Every detail must also carry the trade's uuid.
        assertEquals("trade-1", detail.getTradeUuid());
    }

    /**
     * Every request has one trade, trade-1, with fixed shop and brand ids. The item list is a
     * mutable copy.
     */
    private static TradePrivilegeShareSdkReq request(TradeItem... items) {
        TradePrivilegeShareSdkReq req = new TradePrivilegeShareSdkReq();
        Trade trade = new Trade();
        trade.setUuid("trade-1");
        trade.setShopIdenty(810L);
        trade.setBrandIdenty(32L);
        req.setTrade(trade);
        req.setTradeItems(new ArrayList<>(Arrays.asList(items)));
        return req;
    }

    /**
     * Each item belongs to trade-1 with status flag 1, and enableWholePrivilege decides whether
     * whole-order privileges reach it.
     */
    private static TradeItem item(String uuid, String amount, int enableWholePrivilege) {
        TradeItem item = new TradeItem();
        item.setUuid(uuid);
        item.setTradeUuid("trade-1");
        item.setActualAmount(new BigDecimal(amount));
        item.setEnableWholePrivilege(enableWholePrivilege);
        item.setStatusFlag(1);
        return item;
    }

    private static TradePrivilege privilege(String uuid, TradePrivilegeEnum.PrivilegeType type, String amount) {
        TradePrivilege privilege = new TradePrivilege();
        privilege.setUuid(uuid);
        // The type code and the name both come from the enum constant, and the amount is kept
        // negative as given.
        privilege.setPrivilegeType(type.getCode());
        privilege.setPrivilegeName(type.getName());
        privilege.setPrivilegeAmount(new BigDecimal(amount));
        privilege.setStatusFlag(1);
        return privilege;
    }
}
