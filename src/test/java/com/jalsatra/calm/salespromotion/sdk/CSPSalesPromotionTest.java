/*
 * Drives the promotion SDK end to end. Each test fills the four row lists with plans, market
 * rules, activity dishes and policy dishes, then hands them to the shared CSPSalesPromotion
 * singleton through load(). It then builds a cart and reads the CSPTradeEntity that
 * calculationSalesPromotion passes to its callback. The singleton keeps the rows of the last load,
 * so a test that changes a row afterwards must call load() again for the change to count. Offers
 * are asserted as negative amounts on the plan activity, and each line's share through the item
 * apportion list, keyed by cart item uuid.
 */
package com.jalsatra.calm.salespromotion.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleMarketRule;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePlan;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
import com.jalsatra.calm.salespromotion.sdk.datas.dish.CSPDishShop;
import com.jalsatra.calm.salespromotion.sdk.datas.dish.CSPOrderDish;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPCustomer;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShoppingCart;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPItemApportion;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePrivilege;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The promotion SDK from its public calls: rules built from the synced tables, then carts priced by
 * CSPSalesPromotion.calculationSalesPromotion. Ids are above 127 so that Long values are compared as
 * values, as they are with real data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CSPSalesPromotionTest {

    /**
     * Plan id used by almost every rule. BURGER, FRIES and COLA are the brand dish ids that
     * activity and policy rows name, and MAINS and SIDES are the dish type ids of the cart dishes.
     */
    private static final long PLAN = 9001L;
    private static final long BURGER = 10001L;
    private static final long FRIES = 10002L;
    private static final long COLA = 10003L;
    private static final long MAINS = 5001L;
    private static final long SIDES = 5002L;

    /**
     * Rows handed to the SDK on the next load(). JUnit makes a new instance per test method, so
     * they start empty, and resetRule clears them between cases inside one test.
     */
    private final List<CSPLoytMrulePlan> plans = new ArrayList<>();
    private final List<CSPLoytMruleMarketRule> rules = new ArrayList<>();
    private final List<CSPLoytMruleActivityDish> activityDishes = new ArrayList<>();
    private final List<CSPLoytMrulePolicyDish> policyDishes = new ArrayList<>();
    /**
     * Default locale as found at setUp, put back in tearDown because the weekday test changes it.
     */
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        // Re-inits the singleton shared by every test; each test then loads its own rows.
        CSPSalesPromotion.getInstance().init(RuntimeEnvironment.getApplication(), 810L, 32L);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    // ---- Init, updateLoyaltyDatas and the per-table updates build the rule list ----

    @Test
    public void loyaltyTablesBecomeRulesAndTableUpdatesRebuildThem() {
        // Limited to 11:00 to 14:00 on the flagged week days, members only and shared with
        // coupons. The assertions below check that each setting comes through onto the built rule.
        CSPLoytMrulePlan plan = plan(PLAN, "Lunch");
        plan.setLimitPeriod(1);
        plan.setStartPeriod("11:00");
        plan.setEndPeriod("14:00");
        plan.setWeekDay("0111110");
        plan.setApplyCrowd(1);
        plan.setCouponShared(1);
        // Ends long ago, so this plan and its rule 7002 are dropped and only one rule vo is left.
        CSPLoytMrulePlan expired = plan(9002L, "Old");
        expired.setEndTime("2001-01-01");
        rule(7001L, PLAN, 102, 11, 16, 162, "2", "3", null);
        rule(7002L, 9002L, 101, 11, 16, 162, "2", "3", null);
        activityDish(PLAN, BURGER, 1, null, null);
        policyDish(PLAN, FRIES);

        CSPSalesPromotion promotion = load();
        List<CSPSalesPromotionRuleVo> vos = promotion.getRuleVos();

        assertEquals(1, vos.size());
        CSPSalesPromotionRuleVo vo = vos.get(0);
        CSPSalesPromotionRule rule = vo.getRule();
        assertEquals(Long.valueOf(7001L), rule.getId());
        assertEquals("Lunch", rule.getPlanName());
        assertEquals(102, rule.getMarketSubjectType());
        assertEquals(162, rule.getPolicyDetailType());
        // Compared with compareTo, so only the amount counts and not the scale of the parsed
        // value.
        assertEquals(0, new BigDecimal("3").compareTo(rule.getPolicyValue1()));
        // The plan defaults from plan() come through here: stack rule 1 reads as stacked and
        // coupon share 1 as shared.
        assertTrue(rule.isStackRule());
        assertTrue(rule.isCouponShare());
        assertEquals(1, rule.getApplyCrowd());
        assertEquals("11:00", rule.getLimitPeriod().getStartPeriod());
        // Validity start is the default that plan() sets.
        assertEquals("2000-01-01", rule.getValidityPeriod().getStartDate());
        // Week days are looked up by Calendar day number: 1 is Sunday, the first '0' of "0111110",
        // and 2 is Monday, the first '1'.
        assertFalse(rule.getWeekDay().get(1).isEnable());
        assertTrue(rule.getWeekDay().get(2).isEnable());
        assertEquals("周一", rule.getWeekDay().get(2).getName());
        assertEquals(1, vo.getActivityDishs().size());
        assertEquals(1, vo.getPolicyDishs().size());

        // Replacing only the market rules with an empty list rebuilds the rule vos. The same list
        // object the earlier call returned is emptied rather than swapped for a new one.
        promotion.updateLoytMruleMarketRules(new ArrayList<CSPLoytMruleMarketRule>());
        assertSame(vos, promotion.getRuleVos());
        assertTrue(vos.isEmpty());
    }

    // ---- Promotions computed on a cart, with apportioning ----

    @Test
    public void quantityRuleTakesAmountOffEachUnitAndApportionsItToTheItem() {
        // 162: from 2 pieces of one dish, 2.00 off each piece
        rule(7001L, PLAN, 101, 11, 16, 162, "2", "2", null);
        plan(PLAN, "Burger deal");
        load();
        // Three burgers at 20 on one line: 3 × 2.00 = 6.00 off, all of it apportioned to b1.
        CSPShopcartItem burgers = item("b1", dish(BURGER, MAINS, "20"), "3", "20");
        CSPShoppingCart cart = cart(null, burgers);

        CSPTradeEntity trade = calculate(cart);

        assertEquals(1, trade.getTradePlanActivityList().size());
        assertEquals(new BigDecimal("-6.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
        assertEquals("b1", trade.getTradeItemPlanActivityList().get(0).getTradeItemUuid());
        CSPItemApportion apportion = trade.getItemApportionList().get(0);
        assertEquals("b1", apportion.shopcartUUID);
        assertEquals(0, new BigDecimal("6").compareTo(apportion.privilegeAmount));
    }

    @Test
    public void amountRuleTakesRebateOnceAndSplitsItByItemAmount() {
        // 112: spend 100, get 10 off (not stacked)
        rule(7001L, PLAN, 101, 12, 11, 112, "100", "10", null);
        // Stack rule 2 is the non-stacked setting, so the rebate is taken once.
        plan(PLAN, "Spend and save").setStackRule(2);
        load();
        CSPShoppingCart cart = cart(null,
                item("b1", dish(BURGER, MAINS, "60"), "1", "60"),
                item("f1", dish(FRIES, SIDES, "50"), "1", "50"));

        CSPTradeEntity trade = calculate(cart);

        assertEquals(new BigDecimal("-10.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
        // The 10 off is split by line amount, 60 and 50 of 110, which comes to about 5.45 and
        // 4.55. The test pins 5.46 and 4.55, so these shares total 10.01.
        Map<String, BigDecimal> shares = shares(trade);
        assertEquals(new BigDecimal("5.46"), shares.get("b1"));
        assertEquals(new BigDecimal("4.55"), shares.get("f1"));
    }

    @Test
    public void bundleRuleChargesTheBundlePriceForOneFixedAndOneOptionalDish() {
        // 13/115: burger (fixed) plus one side for 25
        rule(7001L, PLAN, 102, 13, 13, 115, "1", "25", null);
        plan(PLAN, "Combo");
        // The burger is marked fixed with setting number 1; the fries are the optional dish.
        activityDish(PLAN, BURGER, 1, 1, 1);
        activityDish(PLAN, FRIES, 1, 0, 1);
        load();
        CSPShoppingCart cart = cart(null,
                item("b1", dish(BURGER, MAINS, "20"), "1", "20"),
                item("f1", dish(FRIES, SIDES, "15"), "1", "15"));

        CSPTradeEntity trade = calculate(cart);

        // Burger 20 plus fries 15 is 35 against a bundle price of 25, so 10 off. That splits 20/35
        // and 15/35, giving 5.71 and 4.29.
        assertEquals(new BigDecimal("-10.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
        Map<String, BigDecimal> shares = shares(trade);
        assertEquals(new BigDecimal("5.71"), shares.get("b1"));
        assertEquals(new BigDecimal("4.29"), shares.get("f1"));
    }

    // ---- faults in the conditions the rules rest on ----

    @Test
    public void memberOnlyRuleNeedsALoggedInMemberAndNonMemberRuleExcludesThem() {
        rule(7001L, PLAN, 101, 11, 16, 162, "1", "1", null);
        plan(PLAN, "Members").setApplyCrowd(1);
        load();

        // First no customer, then a customer whose id is null. Neither counts as a member, so the
        // apply crowd 1 rule finds nothing and the activity list stays null rather than empty.
        assertNull(calculate(cart(null, item("b1", dish(BURGER, MAINS, "20"), "1", "20"))).getTradePlanActivityList());
        assertNull(calculate(cart(new CSPCustomer(null), item("b1", dish(BURGER, MAINS, "20"), "1", "20"))).getTradePlanActivityList());
        // Customer id 3 qualifies: from 1 piece, 1.00 off the one burger.
        assertEquals(new BigDecimal("-1.00"), calculate(cart(new CSPCustomer(3L),
                item("b1", dish(BURGER, MAINS, "20"), "1", "20"))).getTradePlanActivityList().get(0).getOfferValue());

        // Apply crowd 2 is the non-member setting. The plan row is changed in place and reloaded,
        // and now the member gets nothing.
        plans.get(0).setApplyCrowd(2);
        load();
        assertNull(calculate(cart(new CSPCustomer(3L), item("b1", dish(BURGER, MAINS, "20"), "1", "20"))).getTradePlanActivityList());
    }

    @Test
    public void weekdayFlagsFollowTheCalendarDayWhateverTheLocale() {
        rule(7001L, PLAN, 101, 11, 16, 162, "1", "1", null);
        CSPLoytMrulePlan plan = plan(PLAN, "Today only");
        // Calendar days run from 1 (Sunday) to 7, so today's flag sits at index today - 1 of the
        // seven-character week string.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        char[] days = "0000000".toCharArray();
        days[today - 1] = '1';
        plan.setWeekDay(new String(days));

        // The same rule must match under both default locales, so matching the day cannot depend
        // on locale-specific day names.
        for (Locale l : Arrays.asList(Locale.US, Locale.FRANCE)) {
            Locale.setDefault(l);
            load();
            assertEquals(l.toString(), 1, calculate(cart(null,
                    item("b1", dish(BURGER, MAINS, "20"), "1", "20"))).getTradePlanActivityList().size());
        }
        // Moves the only flag to tomorrow at index today % 7, so Saturday (7) wraps round to index
        // 0, Sunday.
        days[today - 1] = '0';
        days[today % 7] = '1';
        plan.setWeekDay(new String(days));
        load();
        assertNull(calculate(cart(null, item("b1", dish(BURGER, MAINS, "20"), "1", "20"))).getTradePlanActivityList());
    }

    @Test
    public void timeWindowAndValidityDatesExcludeRulesOutsideThem() {
        rule(7001L, PLAN, 101, 11, 16, 162, "1", "1", null);
        CSPLoytMrulePlan plan = plan(PLAN, "Happy hour");
        plan.setLimitPeriod(1);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        long now = System.currentTimeMillis();
        // The window opens two hours from now and closes three hours from now, so the current time
        // lies outside it.
        plan.setStartPeriod(hm.format(now + 2 * 3600_000L));
        plan.setEndPeriod(hm.format(now + 3 * 3600_000L));
        load();
        assertNull(calculate(cart(null, item("b1", dish(BURGER, MAINS, "20"), "1", "20"))).getTradePlanActivityList());

        // With the time limit off and the validity start two days ahead, the rule is dropped when
        // rules are built. The rule list is therefore empty before any cart is priced.
        plan.setLimitPeriod(0);
        plan.setStartTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now + 2 * 86400_000L));
        load();
        assertTrue(CSPSalesPromotion.getInstance().getRuleVos().isEmpty());
    }

    @Test
    public void everyLineOfADishGetsTheSingleItemPrice() {
        // 161: from 1 piece, the dish costs 15 instead of 20; the dish is in the cart on two lines
        rule(7001L, PLAN, 101, 11, 16, 161, "1", "15", null);
        plan(PLAN, "Burger at 15");
        load();
        // Three burgers over two lines, 5.00 off each (20 down to 15). That is 5 for b1 with one
        // piece and 10 for b2 with two, 15.00 in all.
        CSPShoppingCart cart = cart(null,
                item("b1", dish(BURGER, MAINS, "20"), "1", "20"),
                item("b2", dish(BURGER, MAINS, "20"), "2", "20"));

        CSPTradeEntity trade = calculate(cart);

        assertEquals(new BigDecimal("-15.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
        Map<String, BigDecimal> shares = shares(trade);
        assertEquals(0, new BigDecimal("5").compareTo(shares.get("b1")));
        assertEquals(0, new BigDecimal("10").compareTo(shares.get("b2")));
    }

    @Test
    public void stackedNthItemRuleCountsEachFullGroup() {
        // 132 stacked: every 3rd burger 4.00 off; 7 burgers make 2 groups
        rule(7001L, PLAN, 101, 11, 13, 132, "2", "4", null);
        plan(PLAN, "Third one cheaper");
        load();

        // Seven burgers on one line hold two full groups of three, so 2 × 4.00 = 8.00; the seventh
        // piece earns nothing.
        CSPTradeEntity trade = calculate(cart(null, item("b1", dish(BURGER, MAINS, "20"), "7", "20")));

        assertEquals(new BigDecimal("-8.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
        assertEquals(0, new BigDecimal("8").compareTo(shares(trade).get("b1")));
    }

    @Test
    public void nthItemRuleCountsItsUsesOverAllLinesOfADish() {
        // 132 stacked: every 3rd piece 4.00 off; burgers added one at a time, fries on one line
        rule(7001L, PLAN, 101, 11, 13, 132, "2", "4", null);
        plan(PLAN, "Third one cheaper");
        load();

        // Burgers on three one-piece lines still form one group of three, and the six fries form
        // two. That makes 3 uses × 4.00 = 12.00.
        CSPTradeEntity trade = calculate(cart(null,
                item("b1", dish(BURGER, MAINS, "20"), "1", "20"),
                item("b2", dish(BURGER, MAINS, "20"), "1", "20"),
                item("b3", dish(BURGER, MAINS, "20"), "1", "20"),
                item("f1", dish(FRIES, SIDES, "15"), "6", "15")));

        assertEquals(new BigDecimal("-12.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
        assertEquals(3, trade.getTradePlanActivityList().get(0).getPlanUsageCount());

        // not stacked: the 2nd burger 3.00 off, once, though the burgers are on two lines
        resetRule(101, 11, 13, 132, "1", "3", null);
        // resetRule switched the plan to not stacked. The two single-burger lines count as one
        // dish reaching its second piece, so 3.00 applies once.
        trade = calculate(cart(null,
                item("b1", dish(BURGER, MAINS, "20"), "1", "20"),
                item("b2", dish(BURGER, MAINS, "20"), "1", "20")));

        assertEquals(new BigDecimal("-3.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
    }

    @Test
    public void stackedAmountRuleTakesTheRebateOncePerFullThreshold() {
        // 112 stacked: 10 off for every 100 spent; 250 spent in 3 pieces
        rule(7001L, PLAN, 101, 12, 11, 112, "100", "10", null);
        plan(PLAN, "Spend more save more");
        load();
        // Two burgers at 100 and fries at 50 make 250. That is two full 100 thresholds, so 2 ×
        // 10.00 = 20.00 with a usage count of 2; the leftover 50 earns nothing.
        CSPShoppingCart cart = cart(null,
                item("b1", dish(BURGER, MAINS, "100"), "2", "100"),
                item("f1", dish(FRIES, SIDES, "50"), "1", "50"));

        CSPTradeEntity trade = calculate(cart);

        assertEquals(new BigDecimal("-20.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
        assertEquals(2, trade.getTradePlanActivityList().get(0).getPlanUsageCount());
    }

    @Test
    public void combinationRulesPriceTheFirstUnitsOfTheCart() {
        // 3 burgers at 20, fries at 15, cola at 6; each rule needs 3 pieces, applied once
        String[][] cases = {
                {"151", "30", "-11.00"}, // any 3 for 30: cola, fries and a burger cost 41
                {"152", "10", "-10.00"}, // 3 pieces, 10 off
                {"154", "8", "-8.20"},   // 3 pieces at 80%
        };
        // Each case replaces all rows with one non-stacked rule needing 3 pieces, reloads, and
        // prices the same cart. In case 154, 20% of 41 is 8.20.
        for (String[] c : cases) {
            resetRule(101, 11, 15, Integer.parseInt(c[0]), "3", c[1], null);
            CSPTradeEntity trade = calculate(comboCart());
            assertEquals(c[0], new BigDecimal(c[2]), trade.getTradePlanActivityList().get(0).getOfferValue());
            // The apportioned shares must add up to the offer within one cent, because rounding
            // each share can leave the total a cent off.
            BigDecimal shared = BigDecimal.ZERO;
            for (BigDecimal share : shares(trade).values()) {
                shared = shared.add(share);
            }
            assertTrue(c[0], new BigDecimal(c[2]).abs().subtract(shared).abs().compareTo(new BigDecimal("0.01")) <= 0);
        }
    }

    @Test
    public void lowestPricedPieceGoesFreeAndCarriesTheWholeOffer() {
        // 153: of 3 pieces the cheapest is free
        resetRule(101, 11, 15, 153, "3", "0", null);

        // Of cola 6, fries 15 and burger 20, the cola is cheapest: 6.00 off, carried entirely by
        // c1.
        CSPTradeEntity trade = calculate(comboCart());

        assertEquals(new BigDecimal("-6.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
        Map<String, BigDecimal> shares = shares(trade);
        assertEquals(1, shares.size());
        assertEquals(new BigDecimal("6.00"), shares.get("c1"));
    }

    @Test
    public void giftAndAddOnRulesRecordValidGiftsAndADiscount() {
        // buy 2 burgers get a cola; spend 50 get a cola; buy 2 burgers, or spend 50, add 5 for a cola (worth 6)
        String[][] cases = {
                {"11", "12", "121", "2", "1", null, "-6"},
                {"12", "12", "121", "50", "1", null, "-6"},
                {"11", "17", "171", "2", "5", "1", "-1"},
                {"12", "17", "171", "50", "5", "1", "-1"},
        };
        // Each case's columns are rule subject, policy subject, policy detail, logic value, policy
        // values 1 and 2, and then the offer. A free cola is 6 off; paying 5 for a cola worth 6 is
        // 1 off.
        for (String[] c : cases) {
            // resetRule loads the plan without any dishes. The burger is therefore added as
            // activity dish and the cola as policy dish, and the rows are loaded again.
            resetRule(102, Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]), c[3], c[4], c[5]);
            activityDish(PLAN, BURGER, 1, null, null);
            policyDish(PLAN, COLA);
            load();

            CSPTradeEntity trade = calculate(comboCart());

            String name = c[0] + "/" + c[2];
            assertEquals(name, 0, new BigDecimal(c[6]).compareTo(trade.getTradePlanActivityList().get(0).getOfferValue()));
            // The cola line c1 is recorded as a gift with status flag 1, and its share equals the
            // whole offer.
            assertEquals(name, "c1", trade.getTradeItemGifts().get(0).tradeItemUuid);
            assertEquals(name, 1, trade.getTradeItemGifts().get(0).statusFlag);
            assertEquals(name, 0, new BigDecimal(c[6]).abs().compareTo(shares(trade).get("c1")));
        }
    }

    @Test
    public void bundleWithAGiftAddsTheGiftToTheOfferAndGivesItItsWholePrice() {
        // 13/115: burger plus one side for 25, and a cola free
        rule(7001L, PLAN, 102, 13, 13, 115, "1", "25", "1");
        plan(PLAN, "Combo and a drink");
        activityDish(PLAN, BURGER, 1, 1, 1);
        activityDish(PLAN, FRIES, 1, 0, 1);
        policyDish(PLAN, COLA);
        load();

        // The bundle saves 10 (35 down to 25) and the free cola adds 6, giving 16.00. The cola
        // takes its full price as its share, and the 10 is split as in the plain bundle test.
        CSPTradeEntity trade = calculate(cart(null,
                item("b1", dish(BURGER, MAINS, "20"), "1", "20"),
                item("f1", dish(FRIES, SIDES, "15"), "1", "15"),
                item("c1", dish(COLA, SIDES, "6"), "1", "6")));

        assertEquals(new BigDecimal("-16.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
        Map<String, BigDecimal> shares = shares(trade);
        assertEquals(new BigDecimal("6.00"), shares.get("c1"));
        assertEquals(new BigDecimal("5.71"), shares.get("b1"));
        assertEquals(new BigDecimal("4.29"), shares.get("f1"));
        assertEquals("c1", trade.getTradeItemGifts().get(0).tradeItemUuid);
    }

    @Test
    public void bundleFixedDishWithoutASettingNumberCountsOnce() {
        // 13/115: burger (fixed, no setting number) plus one side for 25
        rule(7001L, PLAN, 102, 13, 13, 115, "1", "25", null);
        plan(PLAN, "Combo");
        // A fixed burger with a null setting number still counts as one piece, giving the same
        // 10.00 off as with setting number 1.
        activityDish(PLAN, BURGER, 1, 1, null);
        activityDish(PLAN, FRIES, 1, 0, 1);
        load();

        CSPTradeEntity trade = calculate(cart(null,
                item("b1", dish(BURGER, MAINS, "20"), "1", "20"),
                item("f1", dish(FRIES, SIDES, "15"), "1", "15")));

        assertEquals(new BigDecimal("-10.00"), trade.getTradePlanActivityList().get(0).getOfferValue());
    }

    @Test
    public void amountGiftRuleKeepsTheRoundEarnedBesideASingleSharedUnit() {
        // spend 50 on burgers or colas, get fries or a cola free; the one cola could count either way
        rule(7001L, PLAN, 102, 12, 12, 121, "50", "1", null);
        plan(PLAN, "Spend and get");
        activityDish(PLAN, BURGER, 1, null, null);
        activityDish(PLAN, COLA, 1, null, null);
        policyDish(PLAN, FRIES);
        policyDish(PLAN, COLA);
        load();

        // Three burgers already make 60 toward the 50 threshold without the cola. The gift picked
        // is the fries, so the offer is their 15.
        CSPTradeEntity trade = calculate(cart(null,
                item("b1", dish(BURGER, MAINS, "20"), "3", "20"),
                item("f1", dish(FRIES, SIDES, "15"), "1", "15"),
                item("c1", dish(COLA, SIDES, "6"), "1", "6")));

        assertEquals(0, new BigDecimal("-15").compareTo(trade.getTradePlanActivityList().get(0).getOfferValue()));
        assertEquals("f1", trade.getTradeItemGifts().get(0).tradeItemUuid);
    }

    // ---- helpers: synced rows and carts ----

    private void resetRule(int market, int ruleSubject, int policySubject, int policyDetail,
                           String logicValue, String policyValue1, String policyValue2) {
        // Clears all four row lists, so the following case runs with a single non-stacked rule and
        // no dishes, then loads it.
        plans.clear();
        rules.clear();
        activityDishes.clear();
        policyDishes.clear();
        rule(7001L, PLAN, market, ruleSubject, policySubject, policyDetail, logicValue, policyValue1, policyValue2);
        plan(PLAN, "Rule " + policyDetail).setStackRule(2);
        load();
    }

    /**
     * Three burgers at 20, fries at 15 and a cola at 6 on three lines: 81 in all, or 41 for the
     * first piece of each dish.
     */
    private static CSPShoppingCart comboCart() {
        return cart(null,
                item("b1", dish(BURGER, MAINS, "20"), "3", "20"),
                item("f1", dish(FRIES, SIDES, "15"), "1", "15"),
                item("c1", dish(COLA, SIDES, "6"), "1", "6"));
    }

    /**
     * Pushes the current rows into the singleton; any change to a row after a load needs another
     * call here.
     */
    private CSPSalesPromotion load() {
        CSPSalesPromotion promotion = CSPSalesPromotion.getInstance();
        promotion.updateLoyaltyDatas(plans, activityDishes, policyDishes, rules);
        return promotion;
    }

    /**
     * Adds a plan valid from 2000-01-01 to 2999-12-31, with no time window, all seven days on,
     * stacked, no crowd limit and no coupon sharing. Callers adjust the returned row before
     * loading.
     */
    private CSPLoytMrulePlan plan(long id, String name) {
        CSPLoytMrulePlan plan = new CSPLoytMrulePlan();
        plan.setId(id);
        plan.setName(name);
        plan.setStartTime("2000-01-01");
        plan.setEndTime("2999-12-31");
        plan.setLimitPeriod(0);
        plan.setWeekDay("1111111");
        plan.setStackRule(1);
        plan.setApplyCrowd(0);
        plan.setCouponShared(0);
        plans.add(plan);
        return plan;
    }

    private void rule(long id, long planId, int market, int ruleSubject, int policySubject, int policyDetail,
                      String logicValue, String policyValue1, String policyValue2) {
        CSPLoytMruleMarketRule rule = new CSPLoytMruleMarketRule();
        rule.setId(id);
        rule.setPlanId(planId);
        rule.setMarketSubjectId(market);
        rule.setRuleSubjectId(ruleSubject);
        rule.setPolicySubjectId(policySubject);
        rule.setPolicyDetailId(policyDetail);
        rule.setLogicValue(new BigDecimal(logicValue));
        rule.setPolicyValue1(policyValue1);
        rule.setPolicyValue2(policyValue2);
        // The create time grows with the id, so each rule row gets a distinct one.
        rule.setServerCreateTime(1_600_000_000_000L + id);
        rules.add(rule);
    }

    /**
     * fixed and settingNum may be null. The bundle tests set them; the other tests leave both
     * null.
     */
    private void activityDish(long planId, long dishId, int dishType, Integer fixed, Integer settingNum) {
        CSPLoytMruleActivityDish dish = new CSPLoytMruleActivityDish();
        dish.setPlanId(planId);
        dish.setDishId(dishId);
        dish.setDishType(dishType);
        dish.setFixedDishFlag(fixed);
        dish.setSettingNum(settingNum);
        activityDishes.add(dish);
    }

    private void policyDish(long planId, long dishId) {
        CSPLoytMrulePolicyDish dish = new CSPLoytMrulePolicyDish();
        dish.setPlanId(planId);
        dish.setDishId(dishId);
        dish.setDishType(1);
        policyDishes.add(dish);
    }

    private static CSPDishShop dish(long brandDishId, long dishTypeId, String marketPrice) {
        CSPDishShop dish = new CSPDishShop();
        // The shop dish id is offset from the brand dish id, which is the id the activity and
        // policy rows carry, so the two never coincide.
        dish.setId(brandDishId + 100000);
        dish.setBrandDishId(Long.valueOf(brandDishId));
        dish.setBrandDishUuid("sku-" + brandDishId);
        dish.setDishTypeId(Long.valueOf(dishTypeId));
        dish.setName("dish " + brandDishId);
        dish.setMarketPrice(new BigDecimal(marketPrice));
        dish.setIsDiscountAll(1);
        dish.setStatusFlag(1);
        return dish;
    }

    /**
     * Each cart line wraps the dish with its quantity, unit price and an empty privilege.
     */
    private static CSPShopcartItem item(String uuid, CSPDishShop dish, String qty, String price) {
        return new CSPShopcartItem(uuid, new CSPOrderDish(dish, new BigDecimal(qty), new BigDecimal(price)),
                new CSPTradePrivilege(), false);
    }

    private static CSPShoppingCart cart(CSPCustomer customer, CSPShopcartItem... items) {
        CSPTradeEntity trade = new CSPTradeEntity();
        trade.setTradeUuid("trade-1");
        // The items are copied into a modifiable list, and every cart uses trade uuid trade-1.
        return new CSPShoppingCart(new ArrayList<>(Arrays.asList(items)), trade, customer);
    }

    /**
     * The callback result is read as soon as the call returns. These tests therefore rely on
     * calculationSalesPromotion invoking the callback before returning; otherwise null comes back.
     */
    private static CSPTradeEntity calculate(CSPShoppingCart cart) {
        final CSPTradeEntity[] result = new CSPTradeEntity[1];
        CSPSalesPromotion.getInstance().calculationSalesPromotion(cart, trade -> result[0] = trade);
        return result[0];
    }

    /**
     * Maps each cart item uuid to its apportioned amount; a second apportion row for the same uuid
     * would overwrite the first.
     */
    private static Map<String, BigDecimal> shares(CSPTradeEntity trade) {
        Map<String, BigDecimal> shares = new HashMap<>();
        for (CSPItemApportion apportion : trade.getItemApportionList()) {
            shares.put(apportion.shopcartUUID, apportion.privilegeAmount);
        }
        return shares;
    }
}
