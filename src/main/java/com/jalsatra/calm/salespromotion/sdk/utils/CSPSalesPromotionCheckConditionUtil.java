/*
 * Decides whether one sales promotion rule applies to a shopping cart, and keeps the trade's
 * applied-promotion records in line with that answer. checkSalesPromotionCondition runs the
 * time-window, weekday, customer-group and goods checks in turn. The goods check dispatches on the
 * rule's market subject type to the all-goods, listed-goods, unlisted-goods or bundle helpers;
 * these work from quantities grouped by brand dish id and from maps of listed dishes keyed by dish
 * id or category id. When a check fails, the trade's activity for the rule's plan id is removed or
 * flagged with status 2. For count rules the discount is then estimated and rejected when it is
 * negative or larger than the cart total. Several goods helpers remove lines from the caller's
 * cart list, so later steps see the pruned list.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
import com.jalsatra.calm.salespromotion.sdk.datas.dish.CSPDishShop;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionDishQuantity;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleLimitPeriod;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionWeekday;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPCustomer;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 优惠活动的条件判断：
 * 1、时段；
 * 2、周几；
 * 3、适用人群；
 * 4、适用对象
 *
 * 参看优惠活动规则里面的：
 * 1、活动时段
 * 2、活动周期
 * 3、适用人群
 * 4、活动优惠商品
 * 5、用户购物车里的商品
 *
 * 做条件判断
 *
 */

public class CSPSalesPromotionCheckConditionUtil {

    /**
     * Log tag passed to LogUtils when the estimated discount is reported.
     */
    private static final String TAG = "CSPSalesPromotionCheckConditionUtil";
    /**
     * Values of an activity dish's fixed-dish flag. For FIX_DISH, convertSalesPromotionDishToMap
     * keeps only entries flagged 1; for UNFIX_DISH it keeps entries flagged 0 or with no flag.
     */
    private static final int FIX_DISH = 1;
    private static final int UNFIX_DISH = 0;

    /**
     * 营销活动的条件判断
     *
     * @param tradeEntity
     * @param salesPromotionRuleVo
     * @param shopCartItems
     * @param customer             顾客，可为空
     * @return true 表示满足营销活动条件 false 表示不满足条件
     */
    public static boolean checkSalesPromotionCondition(
            @NonNull CSPTradeEntity tradeEntity,
            @NonNull CSPSalesPromotionRuleVo salesPromotionRuleVo,
            @NonNull List<CSPShopcartItem> shopCartItems,
            CSPCustomer customer) {
        // A missing rule or an empty cart fails at once. Unlike the checks below, this path leaves
        // the trade's activity records untouched.
        if (salesPromotionRuleVo.getRule() == null || shopCartItems == null || shopCartItems.isEmpty()) {
            return false;
        }
        //时段判断
        if (!checkLimitPeriod(salesPromotionRuleVo.getRule())) {
            // Each failed check first drops this plan's activity and its item activities from the
            // trade, so a promotion recorded earlier does not stay on it, and then reports false.
            removeTradePlanActivity(tradeEntity.getTradePlanActivityList(),
                    tradeEntity.getTradeItemPlanActivityList(), salesPromotionRuleVo.getRule().getPlanId());
            return false;
        }
        //周期
        if (!checkWeekday(salesPromotionRuleVo.getRule())) {
            removeTradePlanActivity(tradeEntity.getTradePlanActivityList(),
                    tradeEntity.getTradeItemPlanActivityList(), salesPromotionRuleVo.getRule().getPlanId());
            return false;
        }
        //适用人群
        if (!checkApplyCrowd(salesPromotionRuleVo.getRule(), customer)) {
            removeTradePlanActivity(tradeEntity.getTradePlanActivityList(),
                    tradeEntity.getTradeItemPlanActivityList(), salesPromotionRuleVo.getRule().getPlanId());
            return false;
        }
        //营销活动对象是否满足条件
        if (!checkActivityDish(shopCartItems, salesPromotionRuleVo)) {
            removeTradePlanActivity(tradeEntity.getTradePlanActivityList(),
                    tradeEntity.getTradeItemPlanActivityList(), salesPromotionRuleVo.getRule().getPlanId());
            return false;
        }

        //优惠金额大于总金额，也不让优惠
        if (salesPromotionRuleVo.getRule().getRuleSubjectType() == 11) {
            BigDecimal promotionAmount = BigDecimal.ZERO;
            // Total of the cart lines left after the goods check. It is the upper bound for the
            // discount and, for policy 151, the base from which the fixed and non-fixed amounts
            // are taken.
            BigDecimal tagAmount = CSPShopCartItemUtil.getShopCartTotalAmount(shopCartItems);
            switch (salesPromotionRuleVo.getRule().getPolicyDetailType()) {
                // Policy types 131 and 132 sum a reduction over each qualifying dish. With
                // stacking the reduction is earned for every full set of N+1 units; without
                // stacking it is earned once per matching line. See getMultipleNextPrivilege.
                case TypeCons.ACTIVITY_POLICY_TYPE_131_REDUCE_AFTER_N:
                case TypeCons.ACTIVITY_POLICY_TYPE_132_REDUCE_RMB_AFTER_N: { //可叠加的
                    promotionAmount = calculateMultipleNextPrivilege(salesPromotionRuleVo, shopCartItems);
                    break;
                }
                // Single-item policies 161 and 162 price every unit of each qualifying dish.
                // Policy types not named in this switch, such as 133 and 163, leave
                // promotionAmount at zero, and a zero estimate passes the check below whenever the
                // cart total is not negative.
                case TypeCons.ACTIVITY_POLICY_TYPE_161_SINGLE_REDUCE:
                case TypeCons.ACTIVITY_POLICY_TYPE_162_SINGLE_REDUCE_RMB: { //单品特惠
                    promotionAmount = getSinglePrivilege(salesPromotionRuleVo, shopCartItems);
                    break;
                }
                // Policy 152: the number of times the rule stacks over the cart, multiplied by the
                // rule's value, is the whole discount.
                case 152: { //固定的
                    //先做循环
                    BigDecimal totalCount = CSPShopCartItemUtil.calculationStackCount(salesPromotionRuleVo.getRule(), shopCartItems);
                    //叠加数量*规则值（叠加几次减多少钱）
                    promotionAmount = CSPShopCartItemUtil.mathSpecifiedGoodsRebateOfferValue(salesPromotionRuleVo.getRule(), totalCount);
                    break;
                }
                // Policy 151: the discount is what remains of the cart total after taking away the
                // stacked fixed value and the amount of the non-fixed goods. Example: a total of
                // 100, a fixed value of 60 and non-fixed goods of 10 give 100 − 70 = 30.
                case 151: { //固定的 + 指定商品
                    //先做循环
                    BigDecimal totalCount = CSPShopCartItemUtil.calculationStackCount(salesPromotionRuleVo.getRule(), shopCartItems);
                    //叠加的fix
                    BigDecimal fixAmount = CSPShopCartItemUtil.mathSpecifiedGoodsRebateOfferValue(salesPromotionRuleVo.getRule(), totalCount);
                    //非固定商品的金额
                    BigDecimal fixNumber = CSPShopCartItemUtil.getNotFixedAmount(shopCartItems, totalCount,
                            salesPromotionRuleVo.getRule().getLogicValue());
                    //原始的金额 - (叠加的fix + 非固定商品的钱数) = 优惠或者返现的金额
                    promotionAmount = tagAmount.subtract(fixAmount.add(fixNumber));
                    break;
                }
                default: {
                    break;
                }
            }


            // Logs the plan name, the cart total and the estimated discount before they are
            // compared.
            LogUtils.i(TAG, "活动名称:" + salesPromotionRuleVo.getRule().getPlanName()
                    + "\n参与活动的总金额：" + tagAmount + "  ,活动优惠金额：" + promotionAmount);

            // Rejects the rule when the estimate is negative or exceeds the cart total; a discount
            // equal to the total still passes. Example: total 50 with discount 60 gives false, and
            // total 50 with discount 50 gives true. Unlike the checks above, this failure does not
            // remove the plan's activity records from the trade.
            if (promotionAmount.compareTo(BigDecimal.ZERO) < 0 || tagAmount.compareTo(promotionAmount) < 0) {//优惠金额小于0 或者大于总额
                return false;
            }

        }
        return true;
    }

    /**
     * 可叠加的计算
     */
    private static BigDecimal calculateMultipleNextPrivilege(CSPSalesPromotionRuleVo salesPromotionRuleVo, @NonNull List<CSPShopcartItem> shopCartItems) {
        //fixed商品
        Map<Long, CSPLoytMruleActivityDish> fixedMap = convertCSPLoytMruleActivityDishToMap(salesPromotionRuleVo.getActivityDishs());
        //统计该商品的数量
        Map<Long, CSPSalesPromotionDishQuantity> qySumMap = statisticsDispQuantity(shopCartItems);

        // Groups the cart by brand dish id and calls getMultipleNextPrivilege for each group that
        // qualifies, passing the running total into each call. An empty cart gives an empty map
        // and ends here with zero.
        BigDecimal promotionAmount = BigDecimal.ZERO;
        if (qySumMap == null || qySumMap.size() == 0) {
            return promotionAmount;
        }
        for (Map.Entry<Long, CSPSalesPromotionDishQuantity> entry : qySumMap.entrySet()) {
            CSPSalesPromotionDishQuantity temp = entry.getValue();
            int marketSubjectType = salesPromotionRuleVo.getRule().getMarketSubjectType();
            // Same market subject dispatch as checkActivityDish. Type 101, or 103 with no activity
            // dish list, takes every dish; 102 takes only listed dishes; 103 with a list takes
            // only unlisted ones. In every case the dish's quantity summed across its lines must
            // reach the rule's logic value N.
            if (TypeCons.ACTIVITY_MARKET_JECT_101_FOR_ALL_SHOPS == marketSubjectType
                    || (TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY == marketSubjectType && salesPromotionRuleVo.getActivityDishs() == null)) {                   //全场所有商品
                if (temp.singleQty.compareTo(salesPromotionRuleVo.getRule().getLogicValue()) >= 0) {
                    promotionAmount = getMultipleNextPrivilege(salesPromotionRuleVo, shopCartItems, temp, promotionAmount);
                }
            } else if (TypeCons.ACTIVITY_MARKET_JECT_102_FOR_BRAND_DISH == marketSubjectType) { //招商活动里面的商品
                // A group counts as listed when either its brand dish id or its category id is a
                // key of fixedMap, because that map holds both kinds of key.
                if ((fixedMap.containsKey(temp.brandDishId) || fixedMap.containsKey(temp.dishTypeId))
                        && temp.singleQty.compareTo(salesPromotionRuleVo.getRule().getLogicValue()) >= 0) {
                    promotionAmount = getMultipleNextPrivilege(salesPromotionRuleVo, shopCartItems, temp, promotionAmount);
                }
            } else if (TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY == marketSubjectType) {//非招商活动里面的商品,且是全场活动
                //是招商活动中的商品，不参与该活动
                if (!fixedMap.containsKey(temp.brandDishId) && !fixedMap.containsKey(temp.dishTypeId)
                        && temp.singleQty.compareTo(salesPromotionRuleVo.getRule().getLogicValue()) >= 0) {
                    promotionAmount = getMultipleNextPrivilege(salesPromotionRuleVo, shopCartItems, temp, promotionAmount);
                }
            }
        }
        return promotionAmount;
    }

    /**
     * 获取可以叠加的优惠金额
     *
     * @param salesPromotionRuleVo
     * @param shopCartItems
     * @param temp
     * @param promotionAmount
     * @return 总的优惠的金额
     */
    private static BigDecimal getMultipleNextPrivilege(@NonNull CSPSalesPromotionRuleVo salesPromotionRuleVo,
                                                       @NonNull List<CSPShopcartItem> shopCartItems,
                                                       CSPSalesPromotionDishQuantity temp,
                                                       BigDecimal promotionAmount) {

        // A cart line matches by brand dish id only, so lines of other dishes in the same type do
        // not add to the amount. promotionAmount is accumulated and returned to the
        // caller.
        for (CSPShopcartItem shopcartItem : shopCartItems) { //在商品里面查找
            // temp.price is the price of the first cart line of this dish, as taken by
            // statisticsDispQuantity, and it is used for every matching line even if later lines
            // carry a different price.
            if (temp.brandDishId.equals(shopcartItem.getDishShop().getBrandDishId())) {

                // Policy 131: policyValue1 is subtracted from the price, so each earned reduction
                // is worth price minus policyValue1. With stacking, the number earned is this
                // line's quantity divided by N+1, rounded down. Example: quantity 7, N 2, price 20
                // and value 5 give 7 ÷ 3 = 2 sets and add 2 × 15 = 30. Without stacking, each
                // matching line adds price minus value once, whatever its quantity.
                if (TypeCons.ACTIVITY_POLICY_TYPE_131_REDUCE_AFTER_N == salesPromotionRuleVo.getRule().getPolicyDetailType()) {
                    if (salesPromotionRuleVo.getRule().isStackRule()) {
                        //可叠加的按照数量算
                        BigDecimal[] promoteDishQuantity = shopcartItem.getTotalQty().
                                divideAndRemainder(salesPromotionRuleVo.
                                        getRule().
                                        getLogicValue().add(BigDecimal.ONE));

                        // Only the quotient drives the discount; units left over after the last
                        // full set earn nothing.
                        promotionAmount = promotionAmount.add(promoteDishQuantity[0].multiply(temp.price.subtract(salesPromotionRuleVo.
                                getRule().
                                getPolicyValue1())));//可叠加的享受事项优惠


                    } else {
                        //如果不是可叠加的，则优惠这么多钱

                        promotionAmount = promotionAmount.add(temp.price.
                                subtract(salesPromotionRuleVo.
                                getRule().
                                getPolicyValue1()));
                    }

                } else if (TypeCons.ACTIVITY_POLICY_TYPE_132_REDUCE_RMB_AFTER_N == salesPromotionRuleVo.getRule().getPolicyDetailType()) {
                    // Policy 132: policyValue1 is a flat amount off. With stacking it is earned
                    // once per full N+1 units of the line; for example, quantity 6, N 2 and value
                    // 3 add 2 × 3 = 6. Without stacking it is earned once per matching line.
                    if (salesPromotionRuleVo.getRule().isStackRule()) {
                        //可叠加的按照数量算
                        BigDecimal[] promoteDishQuantity = shopcartItem.getTotalQty().
                                divideAndRemainder(salesPromotionRuleVo.
                                        getRule().
                                        getLogicValue().add(BigDecimal.ONE));
                        promotionAmount = promotionAmount.add(promoteDishQuantity[0].
                                multiply(salesPromotionRuleVo.
                                        getRule().
                                        getPolicyValue1()));//可叠加的享受事项优惠
                    } else {
                        promotionAmount = promotionAmount.add(salesPromotionRuleVo.
                                        getRule().
                                        getPolicyValue1());
                    }
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_133_DISCOUNT_AFTER_N == salesPromotionRuleVo.getRule().getPolicyDetailType()) {
                    // Policy 133: policyValue1 is a discount on a ten scale. It is divided by 10
                    // and rounded half up to two places, and the saving is price × (1 − value/10).
                    // Example: value 8 and price 20 save 20 × 0.20 = 4, either per full N+1 units
                    // when stacking or once per line otherwise.
                    if (salesPromotionRuleVo.getRule().isStackRule()) {
                        //可叠加的按照数量算
                        BigDecimal[] promoteDishQuantity = shopcartItem.getTotalQty().
                                divideAndRemainder(salesPromotionRuleVo.
                                        getRule().
                                        getLogicValue().add(BigDecimal.ONE));
                        promotionAmount = promotionAmount.add(promoteDishQuantity[0].multiply(temp.price.multiply(
                                BigDecimal.ONE.
                                        subtract(salesPromotionRuleVo.
                                                getRule().
                                                getPolicyValue1().
                                                divide(BigDecimal.TEN, 2, BigDecimal.ROUND_HALF_UP)))));
                    } else {
                        promotionAmount = promotionAmount.add(temp.price.multiply(
                                BigDecimal.
                                        ONE.subtract(salesPromotionRuleVo.
                                        getRule().
                                        getPolicyValue1()
                                        .
                                                divide(BigDecimal.TEN, 2, BigDecimal.ROUND_HALF_UP))));
                    }
                }
            }
        }
        return promotionAmount;

    }

    /**
     * 单品的特惠和折扣
     *
     * @param salesPromotionRuleVo
     * @param shopCartItems
     * @return
     */
    private static BigDecimal getSinglePrivilege(CSPSalesPromotionRuleVo salesPromotionRuleVo, @NonNull List<CSPShopcartItem> shopCartItems) {


        //fixed商品
        Map<Long, CSPLoytMruleActivityDish> fixedMap = convertCSPLoytMruleActivityDishToMap(salesPromotionRuleVo.getActivityDishs());
        //统计该商品的数量
        Map<Long, CSPSalesPromotionDishQuantity> qySumMap = statisticsDispQuantity(shopCartItems);

        // Mirrors calculateMultipleNextPrivilege: dishes are grouped by brand dish id and filtered
        // by market subject type and the N threshold, and the four-argument overload adds the
        // saving for each group.
        BigDecimal promotionAmount = BigDecimal.ZERO;
        if (qySumMap == null || qySumMap.size() == 0) {
            return promotionAmount;
        }
        for (Map.Entry<Long, CSPSalesPromotionDishQuantity> entry : qySumMap.entrySet()) {
            CSPSalesPromotionDishQuantity temp = entry.getValue();
            int marketSubjectType = salesPromotionRuleVo.getRule().getMarketSubjectType();
            if (TypeCons.ACTIVITY_MARKET_JECT_101_FOR_ALL_SHOPS == marketSubjectType
                    || (TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY == marketSubjectType && salesPromotionRuleVo.getActivityDishs() == null)) {                   //全场所有商品
                if (temp.singleQty.compareTo(salesPromotionRuleVo.getRule().getLogicValue()) >= 0) {
                    promotionAmount = getSinglePrivilege(salesPromotionRuleVo, shopCartItems, temp, promotionAmount);
                }
            } else if (TypeCons.ACTIVITY_MARKET_JECT_102_FOR_BRAND_DISH == marketSubjectType) { //招商活动里面的商品
                if ((fixedMap.containsKey(temp.brandDishId) || fixedMap.containsKey(temp.dishTypeId))
                        && temp.singleQty.compareTo(salesPromotionRuleVo.getRule().getLogicValue()) >= 0) {
                    promotionAmount = getSinglePrivilege(salesPromotionRuleVo, shopCartItems, temp, promotionAmount);
                }
            } else if (TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY == marketSubjectType) {//非招商活动里面的商品,且是全场活动
                //是招商活动中的商品，不参与该活动
                if (!fixedMap.containsKey(temp.brandDishId) && !fixedMap.containsKey(temp.dishTypeId)
                        && temp.singleQty.compareTo(salesPromotionRuleVo.getRule().getLogicValue()) >= 0) {
                    promotionAmount = getSinglePrivilege(salesPromotionRuleVo, shopCartItems, temp, promotionAmount);
                }
            }
        }
        return promotionAmount;

    }

    /**
     * Adds the saving for every cart line of the group's dish, scaled by that line's full quantity
     * with no N+1 grouping. Policy types other than 161, 162 and 163 add nothing.
     */
    private static BigDecimal getSinglePrivilege(@NonNull CSPSalesPromotionRuleVo salesPromotionRuleVo, @NonNull List<CSPShopcartItem> shopCartItems,
                                                 CSPSalesPromotionDishQuantity temp, BigDecimal promotionAmount) {
        for (CSPShopcartItem shopcartItem : shopCartItems) { //在商品里面查找
            if (temp.brandDishId.equals(shopcartItem.getDishShop().getBrandDishId())) {

                // Policy 161: policyValue1 is subtracted from the price, so each unit saves price
                // minus value; for example, quantity 3, price 20 and value 15 add 3 × 5 = 15.
                if (TypeCons.ACTIVITY_POLICY_TYPE_161_SINGLE_REDUCE == salesPromotionRuleVo.getRule().getPolicyDetailType()) {
                    promotionAmount = promotionAmount.add(shopcartItem.getTotalQty().
                            multiply(temp.price.
                                    subtract(salesPromotionRuleVo.
                                            getRule().
                                            getPolicyValue1())));
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_162_SINGLE_REDUCE_RMB == salesPromotionRuleVo.getRule().getPolicyDetailType()) {
                    // Policy 162: a flat policyValue1 comes off each unit; for example, value 2
                    // and quantity 3 add 6.
                    promotionAmount = promotionAmount.add(salesPromotionRuleVo.
                            getRule().
                            getPolicyValue1().
                            multiply(shopcartItem.getTotalQty()));
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_163_SINGLE_DISCOUNT == salesPromotionRuleVo.getRule().getPolicyDetailType()) {
                    // Policy 163: a ten-scale discount as in policy 133; for example, value 9,
                    // price 30 and quantity 2 add 2 × 30 × 0.10 = 6.
                    promotionAmount = promotionAmount.add(shopcartItem.getTotalQty().
                            multiply(temp.price.
                                    multiply(BigDecimal.ONE.subtract(salesPromotionRuleVo.
                                            getRule().
                                            getPolicyValue1().
                                            divide(BigDecimal.TEN, 2, BigDecimal.ROUND_HALF_UP)))));
                }
            }
        }
        return promotionAmount;
    }

    /**
     * 时段判断
     *
     * @param rule
     * @return
     */
    private static boolean checkLimitPeriod(CSPSalesPromotionRule rule) {
        // A null rule fails, and a rule with no limit period is open all day.
        if (rule != null) {
            CSPSalesPromotionRuleLimitPeriod limitPeriod = rule.getLimitPeriod();
            if (null == limitPeriod) {
                return true;
            }
            // Both bounds are placed on today's date and the comparison is inclusive at both ends.
            // A start later than the end, such as 22:00 to 02:00, therefore never matches.
            long currentTime = System.currentTimeMillis();

            long startTime = getTime(limitPeriod.getStartPeriod(), currentTime);
            long endTime = getTime(limitPeriod.getEndPeriod(), currentTime);
            return currentTime >= startTime && currentTime <= endTime;
        }
        return false;
    }

    /**
     * Turns an HH:mm string into epoch milliseconds on the same calendar day as currentTime, using
     * the default locale and time zone; for example, "09:30" gives today at 09:30. A string that
     * does not parse returns currentTime itself, which makes that bound equal to now, so it never
     * fails the inclusive comparison in checkLimitPeriod.
     */
    private static long getTime(String time, long currentTime) {
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String dateTime = sdf.format(currentTime) + " " + time;

        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            return timeFormat.parse(dateTime).getTime();
        } catch (ParseException e) {
            //无法解析时使用当前时间
        }
        return currentTime;
    }

    /**
     * 营销活动的周期判断
     *
     * @param rule
     * @return
     */
    private static boolean checkWeekday(CSPSalesPromotionRule rule) {
        // Unlike checkLimitPeriod, a rule without weekday settings fails rather than passes.
        if (rule == null) {
            return false;
        }
        SparseArray<CSPSalesPromotionWeekday> weekdaySparseArray = rule.getWeekDay();
        if (weekdaySparseArray == null) {
            return false;
        }
        // Looks up today's entry by Calendar.DAY_OF_WEEK, so the array must be keyed 1 for Sunday
        // through 7 for Saturday. A missing or disabled entry fails.
        int dayNumber = getCurrentDayNumber();
        CSPSalesPromotionWeekday promotionWeekday = weekdaySparseArray.get(dayNumber);
        return promotionWeekday != null && promotionWeekday.isEnable();
    }

    /**
     * 获取当前日期
     */
    private static int getCurrentDayNumber() {

        // Uses the default time zone; the result is Calendar.DAY_OF_WEEK, which runs from 1
        // (Sunday) to 7 (Saturday).
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTime(new Date(System.currentTimeMillis()));
        return cal.get(Calendar.DAY_OF_WEEK);

    }

    /**
     * 适用人群判断
     * 仅会员（1）、仅非会员（2），其它值不限制
     *
     * @param rule
     * @param customer
     * @return
     */
    public static boolean checkApplyCrowd(CSPSalesPromotionRule rule, CSPCustomer customer) {
        // A null rule fails. Membership means a non-null customer with a non-null level id, so a
        // missing customer counts as a non-member: it fails crowd 1 and passes crowd 2.
        if (rule == null) {
            return false;
        }
        int applyCrowd = rule.getApplyCrowd();
        if (1 == applyCrowd) {
            return customer != null && customer.levelId != null;
        } else if (2 == applyCrowd) {
            return !(customer != null && customer.levelId != null);
        }

        return true;
    }

    /**
     * 营销活动的商品是否满足条件
     *
     * @param shopCartItems
     * @param salesPromotionRuleVo
     * @return
     */
    public static boolean checkActivityDish(List<CSPShopcartItem> shopCartItems, CSPSalesPromotionRuleVo salesPromotionRuleVo) {
        // Dispatches on market subject type. Type 103 with no activity dish list at all is treated
        // as all goods, while 103 with an empty list goes to unPartGoodsJoinPromotion and fails
        // there. Unknown types fail. The listed-goods and unlisted-goods paths may remove lines
        // from shopCartItems.
        CSPSalesPromotionRule rule = salesPromotionRuleVo.getRule();
        if (rule == null) {
            return false;
        }
        int marketSubjectType = rule.getMarketSubjectType();

        if (TypeCons.ACTIVITY_MARKET_JECT_101_FOR_ALL_SHOPS == marketSubjectType
                || (TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY == marketSubjectType && salesPromotionRuleVo.getActivityDishs() == null)) {                   //全场所有商品
            // The all-goods path only reads the cart and never removes lines.
            return mathAllGoodsJoinPromotion(shopCartItems, salesPromotionRuleVo);
        } else if (TypeCons.ACTIVITY_MARKET_JECT_102_FOR_BRAND_DISH == marketSubjectType) { //参加活动的商品
            return partGoodsJoinPromotion(shopCartItems, salesPromotionRuleVo);
        } else if (TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY == marketSubjectType) {//未参加活动的商品
            return unPartGoodsJoinPromotion(shopCartItems, salesPromotionRuleVo);
        }
        return false;
    }

    /**
     * 全场所有商品参与活动
     *
     * @param shopCartItems
     * @param salesPromotionRuleVo
     * @return
     */
    private static boolean mathAllGoodsJoinPromotion(List<CSPShopcartItem> shopCartItems, CSPSalesPromotionRuleVo salesPromotionRuleVo) {

        // The rule's logic value is the threshold: a unit count for rule subject type 11 and a
        // money amount for type 12. A type 11 rule whose threshold is zero or below fails, as does
        // any other subject type.
        int ruleSubjectType = salesPromotionRuleVo.getRule().getRuleSubjectType();
        BigDecimal mathDishQty = salesPromotionRuleVo.getRule().getLogicValue();
        if (11 == ruleSubjectType
                && BigDecimal.ZERO.compareTo(mathDishQty) < 0) { //件数

            // Policy subject 16 needs one dish, summed over its lines by brand dish id, to reach
            // the count; quantities of different dishes are not combined. Example: with a
            // threshold of 3, two lines of dish A (1 and 2) pass, while dish A 2 with dish B 2
            // fails.
            if (16 == salesPromotionRuleVo.getRule().getPolicySubjectType()) { //相同的商品
                Map<Long, CSPSalesPromotionDishQuantity> qySumMap = statisticsDispQuantity(shopCartItems);
                if (qySumMap == null || qySumMap.size() == 0) {
                    return false;
                }
                for (Map.Entry<Long, CSPSalesPromotionDishQuantity> entry : qySumMap.entrySet()) {
                    CSPSalesPromotionDishQuantity cspSalesPromotionDishQuantity = entry.getValue();
                    if (cspSalesPromotionDishQuantity.singleQty.compareTo(mathDishQty) >= 0) {
                        return true;
                    }
                }
                return false;
            } else {
                // Otherwise the units of all lines together must reach the threshold, so dish A 2
                // with dish B 2 passes a threshold of 3.
                BigDecimal totalCount = BigDecimal.ZERO;
                for (CSPShopcartItem tempShopCartItem : shopCartItems) {
                    totalCount = totalCount.add(tempShopCartItem.getTotalQty());
                }
                if (totalCount.compareTo(mathDishQty) < 0) {
                    return false;
                }
            }
        } else if (12 == ruleSubjectType) {
            // Sums line amounts. The comparison is inclusive, so a cart worth exactly the
            // threshold passes.
            BigDecimal mathDishAmount = BigDecimal.ZERO;
            for (CSPShopcartItem tempShopCartItem : shopCartItems) {
                mathDishAmount = mathDishAmount.add(tempShopCartItem.getAmount());
            }
            if (mathDishAmount.compareTo(mathDishQty) < 0) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 设置了参与活动的菜品
     *
     * @param shopCartItems
     * @param salesPromotionRuleVo
     * @return
     */
    private static boolean partGoodsJoinPromotion(List<CSPShopcartItem> shopCartItems, CSPSalesPromotionRuleVo salesPromotionRuleVo) {
        // Needs a non-empty activity dish list; without one, no listed goods can qualify.
        if (salesPromotionRuleVo.getActivityDishs() == null
                || salesPromotionRuleVo.getActivityDishs().isEmpty()) {
            return false;
        }
        int ruleSubjectType = salesPromotionRuleVo.getRule().getRuleSubjectType();
        BigDecimal mathDishQty = salesPromotionRuleVo.getRule().getLogicValue();
        // Both maps are keyed by dish id for dish-type-1 entries and by mid category id otherwise,
        // so cart lines are matched on either their brand dish id or their category id.
        Map<Long, CSPLoytMruleActivityDish> fixedMap = convertCSPLoytMruleActivityDishToMap(salesPromotionRuleVo.getActivityDishs());
        //需要的赠送商品
        Map<Long, CSPLoytMrulePolicyDish> polityMap = convertCSPLoytMrulePolicyDishToMap(salesPromotionRuleVo.getPolicyDishs());

        // Count rules need a positive threshold N, taken from the logic value; the policy subject
        // type then decides how listed goods are counted.
        if (11 == ruleSubjectType
                && BigDecimal.ZERO.compareTo(mathDishQty) < 0) { //件数
            int policySubjectType = salesPromotionRuleVo.getRule().getPolicySubjectType();
            if (16 == policySubjectType) { //若消费相同的菜品则...
                // Policy subject 16: some listed dish, summed by brand dish id, must reach N. If
                // none does, control falls through to the final return false.
                Map<Long, CSPSalesPromotionDishQuantity> qySumMap = statisticsDispQuantity(shopCartItems);
                if (qySumMap == null || qySumMap.size() == 0) {
                    return false;
                }
                for (Map.Entry<Long, CSPSalesPromotionDishQuantity> entry : qySumMap.entrySet()) {
                    CSPSalesPromotionDishQuantity temp = entry.getValue();
                    if (fixedMap.containsKey(temp.brandDishId) || fixedMap.containsKey(temp.dishTypeId)) {
                        if (temp.singleQty.compareTo(mathDishQty) >= 0) {
                            return true;
                        }
                    }
                }
            } else if (13 == policySubjectType) {
                // Policy subject 13 is the same test with a strict comparison: a listed dish must
                // exceed N, so N 2 needs at least 3 units of one dish.
                Map<Long, CSPSalesPromotionDishQuantity> qySumMap = statisticsDispQuantity(shopCartItems);
                if (qySumMap == null || qySumMap.size() == 0) {
                    return false;
                }
                for (Map.Entry<Long, CSPSalesPromotionDishQuantity> entry : qySumMap.entrySet()) {
                    CSPSalesPromotionDishQuantity temp = entry.getValue();
                    if (fixedMap.containsKey(temp.brandDishId) || fixedMap.containsKey(temp.dishTypeId)) {
                        if (temp.singleQty.compareTo(mathDishQty) > 0) {
                            return true;
                        }
                    }
                }

            } else if (12 == policySubjectType) {
                // For policy subject 12 the minimum-purchase target is read from policyValue1.
                BigDecimal fixedMin = salesPromotionRuleVo.getRule().getPolicyValue1();
                List<CSPShopcartItem> fixedShopcartItems = new ArrayList<>();
                List<CSPShopcartItem> fixedMinShopcartItems = new ArrayList<>();//活动固定的数量
                List<CSPShopcartItem> freeShopcartItems = new ArrayList<>();//活动不固定的数量
                // groupByActivty fills the three lists. Here the first list is counted against N,
                // the third against the minimum, and the second holds free units that can make up
                // a shortfall in either.
                CSPSalesPromotionMatchAmountGiveCalculationUtil.groupByActivty(shopCartItems, salesPromotionRuleVo, fixedShopcartItems, freeShopcartItems, fixedMinShopcartItems);
                BigDecimal fixedActivityQty = BigDecimal.ZERO;
                BigDecimal fixedMinQty = BigDecimal.ZERO;
                BigDecimal freeActivityQty = BigDecimal.ZERO;
                //固定
                for (CSPShopcartItem shopcartItem : fixedShopcartItems) {
                    fixedActivityQty = fixedActivityQty.add(shopcartItem.getTotalQty());
                }
                //最低购买
                for (CSPShopcartItem shopcartItem : fixedMinShopcartItems) {
                    fixedMinQty = fixedMinQty.add(shopcartItem.getTotalQty());
                }
                //非固定
                for (CSPShopcartItem shopcartItem : freeShopcartItems) {
                    freeActivityQty = freeActivityQty.add(shopcartItem.getTotalQty());
                }
                // Shortfalls against each target; they are used only when both targets are missed.
                BigDecimal exceptFixedMinQty = mathDishQty.subtract(fixedActivityQty);
                BigDecimal exceptFixedMinQty2 = fixedMin.subtract(fixedMinQty);
                boolean isSatisy = fixedActivityQty.compareTo(mathDishQty) >= 0 && fixedMinQty.compareTo(fixedMin) >= 0;
                if (isSatisy) {
                    return true;
                } else if (fixedActivityQty.compareTo(mathDishQty) >= 0 && fixedMinQty.compareTo(fixedMin) < 0) {//超过固定的最低购买数
                    freeActivityQty = freeActivityQty.add(fixedMinQty);
                    return freeActivityQty.compareTo(fixedMin) >= 0;

                } else if (fixedActivityQty.compareTo(mathDishQty) < 0 && fixedMinQty.compareTo(fixedMin) >= 0) {//超过了最优购买数，但是是在固定菜品中
                    freeActivityQty = freeActivityQty.add(fixedActivityQty);
                    return freeActivityQty.compareTo(mathDishQty) >= 0;
                } else {//购买数都不够
                    //排除差值
                    exceptFixedMinQty = exceptFixedMinQty.abs();
                    // Both targets are missed. In this branch both shortfalls are already
                    // positive, so abs leaves them unchanged, and the free units must cover their
                    // sum. Example: N 3 with 1 fixed unit (short 2) and minimum 2 with none (short
                    // 2) needs at least 4 free units.
                    exceptFixedMinQty2 = exceptFixedMinQty2.abs();
                    //最小差值不能大于剩余活动菜品数值
                    return exceptFixedMinQty.add(exceptFixedMinQty2).abs()
                            .compareTo(freeActivityQty) <= 0;
                }


            } else if (17 == policySubjectType) {
                // Policy subject 17 reads the minimum from policyValue2 instead of policyValue1
                // and sorts the lines with the same groupByActivty call.
                new BigDecimal(salesPromotionRuleVo.getRule().getPolicyValue2());
                BigDecimal fixedMin = new BigDecimal(salesPromotionRuleVo.getRule().getPolicyValue2());
                List<CSPShopcartItem> fixedShopcartItems = new ArrayList<>();
                List<CSPShopcartItem> fixedMinShopcartItems = new ArrayList<>();
                List<CSPShopcartItem> freeShopcartItems = new ArrayList<>();
                CSPSalesPromotionMatchAmountGiveCalculationUtil.groupByActivty(shopCartItems, salesPromotionRuleVo, fixedShopcartItems, freeShopcartItems, fixedMinShopcartItems);
                BigDecimal fixedActivityQty = BigDecimal.ZERO;
                BigDecimal fixedMinQty = BigDecimal.ZERO;
                BigDecimal freeActivityQty = BigDecimal.ZERO;
                //固定
                for (CSPShopcartItem shopcartItem : fixedShopcartItems) {
                    fixedActivityQty = fixedActivityQty.add(shopcartItem.getTotalQty());
                }
                //最低购买
                for (CSPShopcartItem shopcartItem : fixedMinShopcartItems) {
                    fixedMinQty = fixedMinQty.add(shopcartItem.getTotalQty());
                }
                //非固定
                for (CSPShopcartItem shopcartItem : freeShopcartItems) {
                    freeActivityQty = freeActivityQty.add(shopcartItem.getTotalQty());
                }
                // The first three cases match policy subject 12. When both targets are missed, all
                // three counts together must reach N plus the minimum, with no separate check of
                // each shortfall. Example: N 3 and minimum 2, with fixed 2, minimum 1 and free 2,
                // sum to 5 and pass.
                if (fixedActivityQty.compareTo(mathDishQty) >= 0 && fixedMinQty.compareTo(fixedMin) >= 0) {
                    return true;
                } else if (fixedActivityQty.compareTo(mathDishQty) >= 0 && fixedMinQty.compareTo(fixedMin) < 0) {
                    return fixedMinQty.add(freeActivityQty).compareTo(fixedMin) >= 0;
                } else if (fixedActivityQty.compareTo(mathDishQty) < 0 && fixedMinQty.compareTo(fixedMin) >= 0) {
                    return fixedActivityQty.add(freeActivityQty).compareTo(mathDishQty) >= 0;
                } else {
                    //总数量需满足两部分要求之和
                    return fixedActivityQty.add(fixedMinQty).add(freeActivityQty)
                            .compareTo(mathDishQty.add(fixedMin)) >= 0;
                }
            } else {
                // Lines that are neither activity goods nor gift goods are removed from
                // shopCartItems itself, so the caller's list must be mutable and is left shorter.
                // Gift lines are kept but do not count toward the threshold.
                BigDecimal totalCount = BigDecimal.ZERO;
                Iterator<CSPShopcartItem> iterator = shopCartItems.iterator();
                while (iterator.hasNext()) {
                    CSPShopcartItem tempShopCartItem = iterator.next();
                    CSPDishShop dishShop = tempShopCartItem.getDishShop();
                    // A line without a dish shop is skipped: it is neither counted nor removed.
                    if (dishShop == null) {
                        continue;
                    }
                    //活动商品
                    if (dishShop.getDishTypeId() != null && fixedMap.containsKey(dishShop.getDishTypeId())
                            || dishShop.getBrandDishId() != null && fixedMap.containsKey(dishShop.getBrandDishId())) {
                        // Activity goods count toward N whether they matched by category id or by
                        // brand dish id.
                        totalCount = totalCount.add(tempShopCartItem.getTotalQty());
                        continue;
                    }
                    //赠送商品
                    if (dishShop.getDishTypeId() != null && polityMap.containsKey(dishShop.getDishTypeId())
                            || dishShop.getBrandDishId() != null && polityMap.containsKey(dishShop.getBrandDishId())) {
                        continue;
                    }
                    iterator.remove();
                }
                return totalCount.compareTo(mathDishQty) >= 0;
            }
            // Reached only when policy subject 16 or 13 finds no qualifying dish.
            return false;

        } else if (12 == ruleSubjectType) {
            // For amount rules the logic value N is a money threshold, met by the amounts of the
            // limited goods.
            int policySubjectType = salesPromotionRuleVo.getRule().getPolicySubjectType();
            //赠送商品数量
            BigDecimal policyValue1 = salesPromotionRuleVo.getRule().getPolicyValue1();
            if (12 == policySubjectType) {
                List<CSPShopcartItem> fullAmountGiftGoodsShopcartItems = new ArrayList<>();
                List<CSPShopcartItem> fullAmountLimitGoodsShopcartItems = new ArrayList<>();
                List<CSPShopcartItem> fullAmountNoLimitGoodsShopcartItems = new ArrayList<>();
                // The lists are passed in a different order than in the count branch: limited
                // goods take the first slot, non-limited goods the second and gift goods the
                // third. Amounts are summed for limited and non-limited lines, and units for gift
                // and non-limited lines.
                CSPSalesPromotionMatchAmountGiveCalculationUtil.groupByActivty(shopCartItems, salesPromotionRuleVo,
                        fullAmountLimitGoodsShopcartItems,
                        fullAmountNoLimitGoodsShopcartItems,
                        fullAmountGiftGoodsShopcartItems);


                BigDecimal limitAmount = BigDecimal.ZERO;
                BigDecimal giftQty = BigDecimal.ZERO;
                BigDecimal noLimitQty = BigDecimal.ZERO;
                BigDecimal noLimitAmount = BigDecimal.ZERO;

                for (CSPShopcartItem tempShopCartItem : fullAmountLimitGoodsShopcartItems) {
                    limitAmount = limitAmount.add(tempShopCartItem.getAmount());
                }
                for (CSPShopcartItem tempShopCartItem : fullAmountGiftGoodsShopcartItems) {
                    giftQty = giftQty.add(tempShopCartItem.getTotalQty());
                }
                for (CSPShopcartItem tempShopCartItem : fullAmountNoLimitGoodsShopcartItems) {
                    noLimitAmount = noLimitAmount.add(tempShopCartItem.getAmount());
                    noLimitQty = noLimitQty.add(tempShopCartItem.getTotalQty());
                }
                // Both targets met passes. If only one is short, the non-limited lines may cover
                // it: by units for the gift shortfall or by amount for the money shortfall.
                if (limitAmount.compareTo(mathDishQty) >= 0 && giftQty.compareTo(policyValue1) >= 0) {
                    return true;
                } else if (limitAmount.compareTo(mathDishQty) >= 0 && giftQty.compareTo(policyValue1) < 0) {
                    // 赠送不足，可以选择参加活动的其他商品
                    giftQty = giftQty.add(noLimitQty);
                    return giftQty.compareTo(policyValue1) >= 0;
                } else if (limitAmount.compareTo(mathDishQty) < 0 && giftQty.compareTo(policyValue1) >= 0) {
                    // 换购可以选其它菜品
                    limitAmount = limitAmount.add(noLimitAmount);
                    return limitAmount.compareTo(mathDishQty) >= 0;
                } else {
                    //固定商品不足的金额
                    BigDecimal limitAmountSub = mathDishQty.subtract(limitAmount);
                    //赠送的商品不足的数量
                    BigDecimal giftQtySub = policyValue1.subtract(giftQty);
                    // Both targets short: non-limited lines are first spent on the gift shortfall,
                    // and what remains of the non-limited amount must cover the money shortfall.
                    // Example: need 100 with 70 limited (short 30) and 2 gifts with none; if the
                    // loop first meets a 3-unit line at 10, it spends 20, and with 70 non-limited
                    // in all, 50 remains and covers the 30.
                    boolean isCanSatisfy = true;
                    //按金额排序
                    CSPSalesPromotionMatchAmountGiveCalculationUtil.sortList(fullAmountNoLimitGoodsShopcartItems, false);
                    BigDecimal freeAmount = BigDecimal.ZERO;
                    // Walks the sorted list from its last element backwards. A whole line adds its
                    // amount; a partly used line adds price × units still needed. The walk stops
                    // once the gift shortfall reaches zero.
                    for (int index = fullAmountNoLimitGoodsShopcartItems.size() - 1; index >= 0; index--) {
                        CSPShopcartItem shopcartItem = fullAmountNoLimitGoodsShopcartItems.get(index);
                        if (giftQtySub.compareTo(BigDecimal.ZERO) > 0) {
                            if (giftQtySub.compareTo(shopcartItem.getTotalQty()) >= 0) {
                                giftQtySub = giftQtySub.subtract(shopcartItem.getTotalQty());
                                freeAmount = freeAmount.add(shopcartItem.getAmount());
                            } else {
                                freeAmount = freeAmount.add(shopcartItem.getPrice().multiply(giftQtySub));
                                giftQtySub = BigDecimal.ZERO;
                            }
                        } else {
                            break;
                        }
                    }
                    // The remaining non-limited amount must be at least the money shortfall;
                    // equality passes.
                    if (limitAmountSub.compareTo(noLimitAmount.subtract(freeAmount)) > 0) {
                        isCanSatisfy = false;
                    }
                    return isCanSatisfy;
                }
            } else if (17 == policySubjectType) {
                // Policy subject 17 reads the gift minimum from policyValue2 and otherwise repeats
                // policy subject 12, including the backward spend of non-limited lines.
                BigDecimal giftMin = new BigDecimal(salesPromotionRuleVo.getRule().getPolicyValue2());
                List<CSPShopcartItem> fullAmountGiftGoodsShopcartItems = new ArrayList<>();
                List<CSPShopcartItem> fullAmountLimitGoodsShopcartItems = new ArrayList<>();
                List<CSPShopcartItem> fullAmountNoLimitGoodsShopcartItems = new ArrayList<>();
                CSPSalesPromotionMatchAmountGiveCalculationUtil.groupByActivty(shopCartItems, salesPromotionRuleVo,
                        fullAmountLimitGoodsShopcartItems,
                        fullAmountNoLimitGoodsShopcartItems,
                        fullAmountGiftGoodsShopcartItems);
                BigDecimal limitAmount = BigDecimal.ZERO;
                BigDecimal giftQty = BigDecimal.ZERO;
                BigDecimal noLimitQty = BigDecimal.ZERO;
                BigDecimal noLimitAmount = BigDecimal.ZERO;
                for (CSPShopcartItem tempShopCartItem : fullAmountLimitGoodsShopcartItems) {
                    limitAmount = limitAmount.add(tempShopCartItem.getAmount());
                }
                for (CSPShopcartItem tempShopCartItem : fullAmountGiftGoodsShopcartItems) {
                    giftQty = giftQty.add(tempShopCartItem.getTotalQty());
                }
                for (CSPShopcartItem tempShopCartItem : fullAmountNoLimitGoodsShopcartItems) {
                    noLimitAmount = noLimitAmount.add(tempShopCartItem.getAmount());
                    noLimitQty = noLimitQty.add(tempShopCartItem.getTotalQty());
                }
                if (limitAmount.compareTo(mathDishQty) >= 0 && giftQty.compareTo(giftMin) >= 0) {
                    return true;
                } else if (limitAmount.compareTo(mathDishQty) >= 0 && giftQty.compareTo(giftMin) < 0) {
                    giftQty = giftQty.add(noLimitQty);
                    return giftQty.compareTo(giftMin) >= 0;
                } else if (limitAmount.compareTo(mathDishQty) < 0 && giftQty.compareTo(giftMin) >= 0) {
                    limitAmount = limitAmount.add(noLimitAmount);
                    return limitAmount.compareTo(mathDishQty) >= 0;
                } else {
                    //固定商品不足的金额
                    BigDecimal limitAmountSub = mathDishQty.subtract(limitAmount);
                    //赠送的商品不足的数量
                    BigDecimal giftQtySub = giftMin.subtract(giftQty);
                    //按金额排序
                    CSPSalesPromotionMatchAmountGiveCalculationUtil.sortList(fullAmountNoLimitGoodsShopcartItems, false);
                    BigDecimal freeAmount = BigDecimal.ZERO;
                    for (int index = fullAmountNoLimitGoodsShopcartItems.size() - 1; index >= 0; index--) {
                        CSPShopcartItem shopcartItem = fullAmountNoLimitGoodsShopcartItems.get(index);
                        if (giftQtySub.compareTo(BigDecimal.ZERO) > 0) {
                            if (giftQtySub.compareTo(shopcartItem.getTotalQty()) >= 0) {
                                giftQtySub = giftQtySub.subtract(shopcartItem.getTotalQty());
                                freeAmount = freeAmount.add(shopcartItem.getAmount());
                            } else {
                                freeAmount = freeAmount.add(shopcartItem.getPrice().multiply(giftQtySub));
                                giftQtySub = BigDecimal.ZERO;
                            }
                        } else {
                            break;
                        }
                    }
                    return limitAmountSub.compareTo(noLimitAmount.subtract(freeAmount)) <= 0;
                }
            } else {
                // Same pruning as the count branch: lines that are neither activity nor gift goods
                // are removed from the caller's shopCartItems, and gift lines are kept but do not
                // count toward the amount.
                BigDecimal mathDishAmount = BigDecimal.ZERO;
                // Unlike the count branch, a line without a dish shop fails both tests here and is
                // removed from the cart.
                Iterator<CSPShopcartItem> iterator = shopCartItems.iterator();
                while (iterator.hasNext()) {
                    CSPShopcartItem tempShopCartItem = iterator.next();
                    CSPDishShop dishShop = tempShopCartItem.getDishShop();
                    //活动商品
                    if (dishShop != null && (dishShop.getDishTypeId() != null
                            && fixedMap.containsKey(dishShop.getDishTypeId())
                            || dishShop.getBrandDishId() != null && fixedMap.containsKey(dishShop.getBrandDishId()))) {
                        mathDishAmount = mathDishAmount.add(tempShopCartItem.getAmount());
                        continue;
                    }
                    //赠送商品
                    if (dishShop != null && (dishShop.getDishTypeId() != null && polityMap.containsKey(dishShop.getDishTypeId())
                            || dishShop.getBrandDishId() != null && polityMap.containsKey(dishShop.getBrandDishId()))) {
                        continue;
                    }
                    iterator.remove();
                }
                return mathDishAmount.compareTo(mathDishQty) >= 0;
            }
        } else if (13 == ruleSubjectType) {
            // Rule subject 13 is a bundle, checked by how units combine rather than by a total
            // count or amount.
            return bundleSalesPromotionCondition(shopCartItems, salesPromotionRuleVo);
        }
        return false;
    }

    /**
     * 活动中，不参与活动的商品
     *
     * @param shopCartItems
     * @param salesPromotionRuleVo
     * @return
     */
    private static boolean unPartGoodsJoinPromotion(List<CSPShopcartItem> shopCartItems, CSPSalesPromotionRuleVo salesPromotionRuleVo) {
        // Called only from checkActivityDish, which sends a null list to the all-goods path, so
        // here the list exists and an empty one fails.
        if (salesPromotionRuleVo.getActivityDishs() == null
                || salesPromotionRuleVo.getActivityDishs().isEmpty()) {
            return false;
        }
        int ruleSubjectType = salesPromotionRuleVo.getRule().getRuleSubjectType();
        BigDecimal mathDishQty = salesPromotionRuleVo.getRule().getLogicValue();
        Map<Long, CSPLoytMruleActivityDish> fixedMap = convertCSPLoytMruleActivityDishToMap(salesPromotionRuleVo.getActivityDishs());

        // Mirrors the all-goods count rules but considers only goods listed neither by brand dish
        // id nor by category id.
        if (11 == ruleSubjectType
                && BigDecimal.ZERO.compareTo(mathDishQty) < 0) { //件数

            if (16 == salesPromotionRuleVo.getRule().getPolicySubjectType()) { //相同的商品
                // Policy subject 16: some unlisted dish, summed by brand dish id, must reach N.
                Map<Long, CSPSalesPromotionDishQuantity> qySumMap = statisticsDispQuantity(shopCartItems);
                if (qySumMap == null || qySumMap.size() == 0) {
                    return false;
                }
                for (Map.Entry<Long, CSPSalesPromotionDishQuantity> entry : qySumMap.entrySet()) {
                    CSPSalesPromotionDishQuantity temp = entry.getValue();
                    //不是固定的商品
                    if (!fixedMap.containsKey(temp.brandDishId) && !fixedMap.containsKey(temp.dishTypeId)) {
                        if (temp.singleQty.compareTo(mathDishQty) >= 0) {
                            return true;
                        }
                    }
                }
                return false;
            } else {
                // Other policy subjects keep a line only when it has a dish shop with both ids set
                // and neither id is listed. Every other line is removed from the caller's list,
                // and the kept units must reach N. A line with no category id is dropped even if
                // its dish is unlisted.
                BigDecimal totalCount = BigDecimal.ZERO;
                Iterator<CSPShopcartItem> iterator = shopCartItems.iterator();
                while (iterator.hasNext()) {
                    CSPShopcartItem tempShopCartItem = iterator.next();
                    CSPDishShop dishShop = tempShopCartItem.getDishShop();
                    //不是固定的商品
                    if (dishShop != null
                            && dishShop.getDishTypeId() != null
                            && !fixedMap.containsKey(dishShop.getDishTypeId())
                            && dishShop.getBrandDishId() != null
                            && !fixedMap.containsKey(dishShop.getBrandDishId())) {
                        totalCount = totalCount.add(tempShopCartItem.getTotalQty());
                    } else {
                        iterator.remove();
                    }
                }
                return totalCount.compareTo(mathDishQty) >= 0;
            }
        } else if (12 == ruleSubjectType) {
            BigDecimal mathDishAmount = BigDecimal.ZERO;

            // Amount rules use the same keep-or-remove test and compare the kept amount with N.
            // The map is never null here, because the converter always returns a map.
            if (fixedMap != null) {
                Iterator<CSPShopcartItem> iterator = shopCartItems.iterator();
                while (iterator.hasNext()) {
                    CSPShopcartItem tempShopCartItem = iterator.next();
                    CSPDishShop dishShop = tempShopCartItem.getDishShop();
                    //不是固定的商品
                    if (dishShop != null
                            && dishShop.getDishTypeId() != null
                            && !fixedMap.containsKey(dishShop.getDishTypeId())
                            && dishShop.getBrandDishId() != null
                            && !fixedMap.containsKey(dishShop.getBrandDishId())) {
                        mathDishAmount = mathDishAmount.add(tempShopCartItem.getAmount());

                    } else {
                        iterator.remove();
                    }
                }
            }
            return mathDishAmount.compareTo(mathDishQty) >= 0;
        } else {
            // Count rules with a threshold of zero or below fail, as do all other rule subject
            // types.
            return false;
        }
    }

    /**
     * 捆绑销售
     *
     * @param shopCartItems
     * @param salesPromotionRuleVo
     * @return
     */
    private static boolean bundleSalesPromotionCondition(List<CSPShopcartItem> shopCartItems, CSPSalesPromotionRuleVo salesPromotionRuleVo) {
        // Splits activity dishes into fixed entries (flag 1) and non-fixed entries (flag 0 or no
        // flag). Each map is keyed by dish id or category id, as in the other converters.
        Map<Long, CSPLoytMruleActivityDish> fixedMap = convertSalesPromotionDishToMap(salesPromotionRuleVo.getActivityDishs(), FIX_DISH);
        Map<Long, CSPLoytMruleActivityDish> unFixedMap = convertSalesPromotionDishToMap(salesPromotionRuleVo.getActivityDishs(), UNFIX_DISH);

        // Running per-key unit counts; matchBundlePromotion caps each one at settingNum × N.
        Map<Long, Integer> fixedDishQuantities = new HashMap<>();
        Map<Long, Integer> unfixedDishQuantities = new HashMap<>();

        // N is the number of bundles required and is taken as an int wherever it is used.
        BigDecimal groupQuantity = salesPromotionRuleVo.getRule().getLogicValue();
        //购物车商品按数量拆分
        List<CSPShopcartItem> dealList = new ArrayList<>();
        // Expands the cart to one entry per whole unit. intValue truncates, so a line of 2.5 units
        // gives 2 entries and a line of 0.5 gives none.
        for (CSPShopcartItem tempItem : shopCartItems) {
            for (int i = 0; i < tempItem.getTotalQty().intValue(); i++) {
                dealList.add(tempItem);
            }
        }

        boolean isHit;
        //动态组合
        for (int i = 0; i < dealList.size(); i++) {
            CSPShopcartItem tempShopCartItem = dealList.get(i);

            //固定商品
            if (fixedMap.containsKey(tempShopCartItem.getDishShop().getBrandDishId())
                    || fixedMap.containsKey(tempShopCartItem.getDishShop().getDishTypeId())) {
                // A unit of a fixed dish is counted against the fixed map. Once that dish's fixed
                // count is full and the call returns true, the unit is offered to the non-fixed
                // map, where it counts only if the dish is also listed there.
                isHit = matchBundlePromotion(tempShopCartItem, fixedMap, fixedDishQuantities, groupQuantity.intValue());
                if (isHit) {
                    //这里也要更新非固定商品的数量。 防止都为固定商品的时候，出现问题
                    matchBundlePromotion(tempShopCartItem, unFixedMap, unfixedDishQuantities, groupQuantity.intValue());
                }
            } else {
                //非固定商品
                matchBundlePromotion(tempShopCartItem, unFixedMap, unfixedDishQuantities, groupQuantity.intValue());
            }
        }

        //计算固定商品
        isHit = compareFixedDish(fixedMap, fixedDishQuantities, groupQuantity);
        // Every fixed dish must be filled and at least one non-fixed unit must have been counted.
        // The bundle count is the smaller of the fixed and non-fixed counts and must reach N.
        // Example: N 2, with fixed A and non-fixed B each at settingNum 1, and a cart of A×3 and
        // B×2: A fills at 2, B counts 2, both sides give 2, and the rule passes.
        if (isHit && unfixedDishQuantities.size() > 0) {
            int mathFixedGroupQuantity = mathFixedGroupQuantity(fixedMap, fixedDishQuantities, groupQuantity.intValue());
            int mathUnFixedGroupQuantity = mathUnFixedGroupQuantity(unFixedMap, unfixedDishQuantities);
            if (mathFixedGroupQuantity > mathUnFixedGroupQuantity) {
                mathFixedGroupQuantity = mathUnFixedGroupQuantity;
            }
            return mathFixedGroupQuantity >= groupQuantity.intValue();
        }
        return false;
    }

    /**
     * Counts one unit of the item's dish toward its entry in the given map, preferring the brand
     * dish id key over the category id key. Counting stops at settingNum × groupQuantity, with
     * settingNum defaulting to 1. Returns true only when the count was already full, and then adds
     * nothing; a dish not in the map returns false and changes nothing.
     */
    private static boolean matchBundlePromotion(CSPShopcartItem currentShopCartItem,
                                                Map<Long, CSPLoytMruleActivityDish> fixedMap,
                                                Map<Long, Integer> fixedDishQuantities,
                                                int groupQuantity) {

        if (fixedMap.containsKey(currentShopCartItem.getDishShop().getBrandDishId()) || fixedMap.containsKey(currentShopCartItem.getDishShop().getDishTypeId())) {
            CSPLoytMruleActivityDish tempCspLoytMruleActivityDish;
            // The count is stored under whichever key matched, so compareFixedDish and the group
            // counters later find it by the same map key.
            long fixedKey = currentShopCartItem.getDishShop().getBrandDishId();
            if (fixedMap.containsKey(fixedKey)) {
                tempCspLoytMruleActivityDish = fixedMap.get(fixedKey);
            } else {
                tempCspLoytMruleActivityDish = null;
            }

            if (tempCspLoytMruleActivityDish == null) {
                fixedKey = currentShopCartItem.getDishShop().getDishTypeId();
                if (fixedMap.containsKey(fixedKey)) {
                    tempCspLoytMruleActivityDish = fixedMap.get(fixedKey);
                }
            }
            if (tempCspLoytMruleActivityDish != null) {
                Integer settingNum = tempCspLoytMruleActivityDish.getSettingNum();
                if (settingNum == null) {
                    settingNum = 1;
                }
                // Example: settingNum 2 and N 3 allow counts up to 6; the seventh unit returns
                // true without incrementing.
                int currentQty = fixedDishQuantities.containsKey(fixedKey) ? fixedDishQuantities.get(fixedKey) : 0;

                if (currentQty >= settingNum * groupQuantity) { //满足条件了
                    return true;
                } else {
                    if (!fixedDishQuantities.containsKey(fixedKey)) {
                        fixedDishQuantities.put(fixedKey, 1);
                    } else {
                        fixedDishQuantities.put(fixedKey, fixedDishQuantities.get(fixedKey) + 1);
                    }
                }
            }
        }

        return false;
    }

    /**
     * 固定商品是否满足组合
     *
     * @param fixedMap
     * @param fixedDishQuantities
     * @param groupQuantity
     * @return
     */
    private static boolean compareFixedDish(Map<Long, CSPLoytMruleActivityDish> fixedMap, Map<Long, Integer> fixedDishQuantities, BigDecimal groupQuantity) {

        //如果固定商品比活动商品的个数还多的直接不满足了
        if (fixedMap.size() > fixedDishQuantities.size()) {
            return false;
        }

        // Each fixed entry needs a count of at least settingNum × N, with settingNum defaulting to
        // 1. Counts are capped at exactly that value, so a full entry equals it. A fixed entry
        // with no counted units fails.
        for (Map.Entry<Long, CSPLoytMruleActivityDish> entry : fixedMap.entrySet()) {
            //固定商品存在的前提下
            if (fixedDishQuantities.containsKey(entry.getKey())) {
                //要求的商品数量
                Integer tempQuantity = entry.getValue().getSettingNum();
                if (tempQuantity == null) {
                    tempQuantity = 1;
                }
                //校验是否满足条件
                if (fixedDishQuantities.get(entry.getKey()) < tempQuantity * groupQuantity.intValue()) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 计算组合的数量
     *
     * @param fixedMap            招商固定输入
     * @param fixedDishQuantities 购物车中和招商固定的交集
     * @param groupQuantity
     * @return
     */
    private static int mathFixedGroupQuantity(Map<Long, CSPLoytMruleActivityDish> fixedMap, Map<Long, Integer> fixedDishQuantities, int groupQuantity) {

        // 转换为list
        List<Map.Entry<Long, Integer>> mappingList = new ArrayList<>(fixedDishQuantities.entrySet());

        // Sorting ascending by count puts the scarcest fixed dish first. Its count divided by its
        // settingNum, rounded down, is the number of bundles the fixed part allows, and because of
        // the cap that is at most N.
        Collections.sort(mappingList, (mapping1, mapping2) -> mapping1.getValue().compareTo(mapping2.getValue()));

        // An id of 0 marks an empty count map and gives 0 bundles. fixedMap.get finds the chosen
        // key, because counts are recorded only for keys of that map.
        long fixedId = 0;
        Integer quantity = 0;
        if (mappingList.size() > 0) {
            fixedId = mappingList.get(0).getKey();
            quantity = mappingList.get(0).getValue();
        }

        if (fixedId != 0) {
            Integer settingNum = fixedMap.get(fixedId).getSettingNum();
            if (settingNum == null) {
                settingNum = 1;
            }
            // Integer division; for example, a scarcest count of 5 with settingNum 2 gives 2
            // bundles.
            return quantity / settingNum;
        }
        return 0;
    }

    /**
     * 计算非固定商品组合的数量
     */
    private static int mathUnFixedGroupQuantity(Map<Long, CSPLoytMruleActivityDish> unFixedMap, Map<Long, Integer> unfixedDishQuantities) {
        // Keeps only counts whose key is a non-fixed entry, then adds up each count divided by its
        // settingNum, rounded down. Entries whose settingNum is not positive add nothing. Example:
        // B counted 3 with settingNum 2 gives 1 and C counted 4 with settingNum 1 gives 4, for 5
        // bundles in total.
        Map<Long, Integer> tempMap = new HashMap<>();

        for (Map.Entry<Long, CSPLoytMruleActivityDish> entry : unFixedMap.entrySet()) {
            if (unfixedDishQuantities.containsKey(entry.getKey())) {
                tempMap.put(entry.getKey(), unfixedDishQuantities.get(entry.getKey()));
            }
        }

        int mathQuantity = 0;
        for (Map.Entry<Long, Integer> entry : tempMap.entrySet()) {
            CSPLoytMruleActivityDish dish = unFixedMap.get(entry.getKey());
            if (dish == null) {
                continue;
            }
            if (dish.getSettingNum() > 0) {
                mathQuantity += (unfixedDishQuantities.get(entry.getKey()) / unFixedMap.get(entry.getKey()).getSettingNum());
            }

        }
        return mathQuantity;
    }


    /**
     * 活动中的所有菜品 转成map
     *
     * @param cspLoytMruleActivityDishes
     * @return
     */
    public static Map<Long, CSPLoytMruleActivityDish> convertCSPLoytMruleActivityDishToMap(
            List<CSPLoytMruleActivityDish> cspLoytMruleActivityDishes) {

        // Type 1 entries are keyed by dish id and all others by mid category id; a later entry
        // with the same key replaces an earlier one. A null or empty list gives an empty map,
        // never null.
        Map<Long, CSPLoytMruleActivityDish> results = new HashMap<>();
        if (cspLoytMruleActivityDishes != null && !cspLoytMruleActivityDishes.isEmpty()) {
            for (CSPLoytMruleActivityDish dish : cspLoytMruleActivityDishes) {
                if (dish.getDishType().intValue() == 1) {
                    results.put(dish.getDishId(), dish);
                } else {
                    results.put(dish.getMidDishTypeId(), dish);
                }
            }
        }
        return results;
    }

    /**
     * 换购中的赠送商品
     *
     * @param cspLoytMrulePolicyDishes
     * @return
     */
    public static Map<Long, CSPLoytMrulePolicyDish> convertCSPLoytMrulePolicyDishToMap(
            List<CSPLoytMrulePolicyDish> cspLoytMrulePolicyDishes) {

        // Same keying for gift dishes; the pruning loops use it to keep gift lines in the cart
        // without counting them.
        Map<Long, CSPLoytMrulePolicyDish> results = new HashMap<>();
        if (cspLoytMrulePolicyDishes != null && !cspLoytMrulePolicyDishes.isEmpty()) {
            for (CSPLoytMrulePolicyDish dish : cspLoytMrulePolicyDishes) {
                if (dish.getDishType() == 1) {
                    results.put(dish.getDishId(), dish);
                } else {
                    results.put(dish.getMidDishTypeId(), dish);
                }
            }
        }
        return results;
    }

    /**
     * 购物车中的同一个商品的个数
     *
     * @param shopcartItemList
     * @return
     */
    public static Map<Long, CSPSalesPromotionDishQuantity> statisticsDispQuantity(@NonNull List<CSPShopcartItem> shopcartItemList) {
        // Groups lines by brand dish id and sums their quantities into singleQty. The first line
        // of each dish supplies dishTypeId, price and shopcartItem. Example: dish 5 in two lines,
        // 2 at price 10 and 3 at price 12, gives singleQty 5 and price 10. A null or empty list
        // gives an empty map.
        Map<Long, CSPSalesPromotionDishQuantity> results = new HashMap<>();
        if (shopcartItemList != null && !shopcartItemList.isEmpty()) {
            for (int index = 0; index < shopcartItemList.size(); index++) {
                CSPShopcartItem temp = shopcartItemList.get(index);
                if (results.containsKey(temp.getDishShop().getBrandDishId())) {
                    CSPSalesPromotionDishQuantity tempEntityOne = results.get(temp.getDishShop().getBrandDishId());
                    tempEntityOne.singleQty = tempEntityOne.singleQty.add(temp.getTotalQty());
                    results.put(temp.getDishShop().getBrandDishId(), tempEntityOne);
                } else {
                    CSPSalesPromotionDishQuantity entity = new CSPSalesPromotionDishQuantity();
                    entity.singleQty = temp.getTotalQty();
                    entity.brandDishId = temp.getDishShop().getBrandDishId();
                    entity.dishTypeId = temp.getDishShop().getDishTypeId();
                    entity.price = temp.getPrice();
                    entity.shopcartItem = temp;
                    results.put(temp.getDishShop().getBrandDishId(), entity);
                }
            }
        }

        return results;
    }

    /**
     * 捆绑销售商品
     * 活动商品分类
     *
     * @param cspLoytMruleActivityDishes
     * @param flag 0：非固定商品 1：固定商品
     * @return Map集合
     */
    public static Map<Long, CSPLoytMruleActivityDish> convertSalesPromotionDishToMap(
            List<CSPLoytMruleActivityDish> cspLoytMruleActivityDishes, int flag) {

        // Unlike the other converters, the list is iterated directly, so it must not be null.
        Map<Long, CSPLoytMruleActivityDish> results = new HashMap<>();

        for (CSPLoytMruleActivityDish dish : cspLoytMruleActivityDishes) {
            //固定商品
            if (flag == FIX_DISH) {
                // FIX_DISH keeps only entries whose flag is set and equals 1.
                if (dish.getFixedDishFlag() != null && flag == dish.getFixedDishFlag()) {
                    if (dish.getDishType().intValue() == 1) {
                        results.put(dish.getDishId(), dish);
                    } else {
                        results.put(dish.getMidDishTypeId(), dish);
                    }
                }
            } else {
                //非固定商品
                if (dish.getFixedDishFlag() != null &&
                        !(dish.getFixedDishFlag() != null && flag == dish.getFixedDishFlag())) {
                    // For any other flag, an entry is skipped when its flag is set and differs
                    // from the requested one, so entries with no flag count as non-fixed. Example:
                    // flags 1, 0 and none give {1} for FIX_DISH and {0, none} for UNFIX_DISH.
                    continue;
                }

                if (dish.getDishType().intValue() == 1) {
                    results.put(dish.getDishId(), dish);
                } else {
                    results.put(dish.getMidDishTypeId(), dish);
                }
            }

        }
        return results;

    }


    /**
     * 将不满足条件的优惠删除
     *
     * @param tradePlanActivityList
     * @param tradeItemPlanActivityList
     * @param planId
     */

    private static void removeTradePlanActivity(List<CSPTradePlanActivity> tradePlanActivityList,
                                                List<CSPTradeItemPlanActivity> tradeItemPlanActivityList, Long planId) {
        // Nothing happens without plan activities; item activities are handled only through a
        // matching plan activity.
        if (tradePlanActivityList == null || tradePlanActivityList.isEmpty()) {
            return;
        }
        Iterator<CSPTradePlanActivity> iterator = tradePlanActivityList.iterator();
        while (iterator.hasNext()) {
            CSPTradePlanActivity next = iterator.next();
            if (next == null) {
                continue;
            }
            if (next.getPlanId() == null) {
                continue;
            }
            // Only the first activity with this plan id is handled before returning. One with no
            // id is removed from the list; one with an id is kept and given status flag 2. In both
            // cases its item activities, linked by uuid, are handled the same way.
            if (next.getPlanId().equals(planId)) {
                if (next.getId() == null) {
                    iterator.remove();
                    removeTradeItemPlanActivity(tradeItemPlanActivityList, next.getUuid());
                } else {
                    next.setStatusFlag(2);
                    removeTradeItemPlanActivity(tradeItemPlanActivityList, next.getUuid());
                }
                return;
            }
        }
    }

    private static void removeTradeItemPlanActivity(List<CSPTradeItemPlanActivity> tradeItemPlanActivityList, String uuid) {
        if (tradeItemPlanActivityList == null || tradeItemPlanActivityList.isEmpty()) {
            return;
        }
        Iterator<CSPTradeItemPlanActivity> iterator = tradeItemPlanActivityList.iterator();
        while (iterator.hasNext()) {
            CSPTradeItemPlanActivity next = iterator.next();
            // Every item activity whose relUuid equals the plan activity's uuid is handled, not
            // just the first. It is removed when it has no id and otherwise kept with status flag
            // 2.
            if (next.getRelUuid().equals(uuid)) {
                if (next.getId() == null) {
                    iterator.remove();
                } else {
                    next.setStatusFlag(2);
                }
            }
        }
    }
}
