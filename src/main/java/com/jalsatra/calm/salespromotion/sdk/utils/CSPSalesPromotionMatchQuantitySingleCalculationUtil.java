/*
 * Computes per-dish quantity promotions for one rule. The cart is aggregated into one quantity
 * entry per dish, each dish is kept or dropped by the rule's market subject type and the threshold
 * logicValue, and the cart lines of qualifying dishes are discounted.
 * mathMatchQuantityOnceSingleGoods applies a special price, a fixed reduction or a discount to
 * every unit with a usage count of 1, while mathMatchQuantityMultipleNext grants a limited number
 * of discounted units, optionally stacked per group of logicValue + 1. Both add each line's offer
 * to a running total, store it on the line's privilege share, and set the negated two-decimal
 * total on the trade plan activity.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;

import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionDishQuantity;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPSkuPrivilegeShare;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 数量类单品计算工具类,目前的单品享优惠有两种，一种是单品多件特价，一种单品多件优惠
 */
public class CSPSalesPromotionMatchQuantitySingleCalculationUtil {

    /**
     * Log tag for the debug messages written by this class.
     */
    public static final String TAG = "CSPSalesPromotionMatchQuantitySingleCalculationUtil";

    /**
     * 适应于单个活动的单品多件特价
     *
     * @param tradeEntity
     * @param ruleVO
     * @param shopcartItems
     */
    public static void mathMatchQuantityOnceSingleGoods(CSPTradeEntity tradeEntity, CSPSalesPromotionRuleVo ruleVO, List<CSPShopcartItem> shopcartItems) {
        //获取和创建活动对应的计算结果
        CSPTradePlanActivity tradePlanActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity, ruleVO.getRule());
        //对应的活动构建
        if (tradePlanActivity == null) {
            LogUtils.d(TAG, "【tradePlanActivity 为空】");
            return;
        }
        // The single-goods offer counts as one use, whatever the number of qualifying dishes or
        // units.
        tradePlanActivity.setPlanUsageCount(BigDecimal.ONE.intValue());
        //转换品牌类别为map
        Map<Long, CSPLoytMruleActivityDish> activityDishMap = CSPSalesPromotionCheckConditionUtil.convertCSPLoytMruleActivityDishToMap(ruleVO.getActivityDishs());
        // One entry per dish holding its summed quantity (singleQty), its ids and its price; an
        // empty cart returns here with the usage count already set but no offer written.
        Map<Long, CSPSalesPromotionDishQuantity> shopcartDishMap = CSPSalesPromotionCheckConditionUtil.statisticsDispQuantity(shopcartItems);
        if (shopcartDishMap == null || shopcartDishMap.size() == 0) {
            return;
        }
        //可以优惠的金额的总和
        BigDecimal offerValueAmount = BigDecimal.ZERO;
        // Each dish is judged on its own quantity, and the offers of every qualifying dish add
        // into offerValueAmount through mathOfferAmount's return value.
        for (Map.Entry<Long, CSPSalesPromotionDishQuantity> entry : shopcartDishMap.entrySet()) {
            //获取快单的菜品的明细
            CSPSalesPromotionDishQuantity dishQuantity = entry.getValue();
            //参与活动的快单的明细，总数>=M
            //增加活动明细之后的计算
            int marketSubjectType = ruleVO.getRule().getMarketSubjectType();
            // Type 101, or type 103 without an activity dish list, qualifies every dish on
            // quantity alone, since there is no list to include or exclude by.
            if (TypeCons.ACTIVITY_MARKET_JECT_101_FOR_ALL_SHOPS == marketSubjectType || (TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY == marketSubjectType && ruleVO.getActivityDishs() == null)) {
                //含义-每种商品达到一定数量
                if (dishQuantity.singleQty.compareTo(ruleVO.getRule().getLogicValue()) >= 0) {
                    offerValueAmount = mathOfferAmount(dishQuantity, tradeEntity, ruleVO, tradePlanActivity, shopcartItems, offerValueAmount);
                }
            } else if (TypeCons.ACTIVITY_MARKET_JECT_102_FOR_BRAND_DISH == marketSubjectType) {
                // Type 102 is an include list: the dish qualifies when either its brand dish id or
                // its dish type id is a key of the activity map, and its quantity reaches
                // logicValue.
                if ((activityDishMap.containsKey(dishQuantity.brandDishId) || activityDishMap.containsKey(dishQuantity.dishTypeId))
                        && dishQuantity.singleQty.compareTo(ruleVO.getRule().getLogicValue()) >= 0) {
                    offerValueAmount = mathOfferAmount(dishQuantity, tradeEntity, ruleVO, tradePlanActivity, shopcartItems, offerValueAmount);
                }
            } else if (TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY == marketSubjectType) {
                // Type 103 with a list is an exclude list: the dish qualifies only if neither of
                // its ids is a key.
                if (!activityDishMap.containsKey(dishQuantity.brandDishId)
                        && !activityDishMap.containsKey(dishQuantity.dishTypeId)
                        && dishQuantity.singleQty.compareTo(ruleVO.getRule().getLogicValue()) >= 0) {
                    offerValueAmount = mathOfferAmount(dishQuantity, tradeEntity, ruleVO, tradePlanActivity, shopcartItems, offerValueAmount);
                }
            }
        }
        // Stored negative and rounded half-up to two places, so a total of 12.345 becomes -12.35.
        tradePlanActivity.setOfferValue(offerValueAmount.negate().setScale(2, BigDecimal.ROUND_HALF_UP));
        LogUtils.d(TAG, "【CSPSalesPromotionMatchQuantitySingleCalculationUtil】" + "活动名称" + ruleVO.getRule().getPlanName() + "\n" + "活动优惠金额:" + tradePlanActivity.getOfferValue());
    }

    //计算金额，并且返回优惠的金额
    private static BigDecimal mathOfferAmount(CSPSalesPromotionDishQuantity dishQuantity, @NonNull CSPTradeEntity tradeEntity,
                                              @NonNull CSPSalesPromotionRuleVo ruleVO, CSPTradePlanActivity tradePlanActivity,
                                              @NonNull List<CSPShopcartItem> shopcartItems, BigDecimal offerValueAmount) {
        // A cart line matches when its brand dish id equals the entry's, so only the lines of
        // that dish are discounted.
        for (CSPShopcartItem shopcartItem : shopcartItems) {
            //品牌菜品不一直，原因是他这里的dishTypeId 时品牌菜类别的ID
            if (dishQuantity.brandDishId.equals(shopcartItem.getDishShop().getBrandDishId())) {
                // Stays zero for a policy type other than 161, 162 or 163, so such a line still
                // gets a share record with zero privilege.
                BigDecimal itemOfferValue = BigDecimal.ZERO;
                //获取我们需要关系的用户享优惠的内容
                CSPTradeItemPlanActivity tradeItemPlanActivity = CSPBuildPlanActivityUtil.getTradeItemPlanActivity(shopcartItem, tradeEntity, ruleVO.getRule(), tradePlanActivity);
                //如果是单品享优惠活动
                if (TypeCons.ACTIVITY_POLICY_TYPE_161_SINGLE_REDUCE == ruleVO.getRule().getPolicyDetailType()) {
                    // Special price: the offer is the gap between the dish's aggregated unit price
                    // and policyValue1 for every unit on the line; price 30, special price 25 and
                    // quantity 2 give 10.
                    itemOfferValue = shopcartItem.getTotalQty().multiply(dishQuantity.price.subtract(ruleVO.getRule().getPolicyValue1())); //优惠金额
                    offerValueAmount = offerValueAmount.add(itemOfferValue);
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_162_SINGLE_REDUCE_RMB == ruleVO.getRule().getPolicyDetailType()) {
                    // Fixed reduction per unit: policyValue1 5 on quantity 3 gives 15.
                    itemOfferValue = ruleVO.getRule().getPolicyValue1().multiply(shopcartItem.getTotalQty());
                    offerValueAmount = offerValueAmount.add(itemOfferValue);//优惠金额
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_163_SINGLE_DISCOUNT == ruleVO.getRule().getPolicyDetailType()) {
                    // Discount: policyValue1 is in tenths and is divided by 10 to two places, so 8
                    // means paying 0.80; price 30 and quantity 2 give 2 × 30 × 0.20 = 12.
                    itemOfferValue = shopcartItem.getTotalQty().multiply(dishQuantity.price.multiply(BigDecimal.ONE.subtract(ruleVO.getRule().getPolicyValue1().divide(BigDecimal.TEN, 2, BigDecimal.ROUND_HALF_UP)))); //优惠金额
                    offerValueAmount = offerValueAmount.add(itemOfferValue);
                }
                // The share is created on first use, and its type and privilege are overwritten on
                // every call for this line.
                if (tradeItemPlanActivity.getSkuPrivilegeShare() == null) {
                    tradeItemPlanActivity.setSkuPrivilegeShare(new CSPSkuPrivilegeShare());
                }
                //特权分摊类型3,单品第享优惠
                tradeItemPlanActivity.getSkuPrivilegeShare().shareType = TypeCons.ALTERNATIVE_PRIVILEGE_SHARE_SHARE_TYPE_3;
                //记录平均可以分摊的金额
                tradeItemPlanActivity.getSkuPrivilegeShare().itemTotalPrivilege = itemOfferValue;
            }
        }
        // The caller passes its running total in and replaces it with this return.
        return offerValueAmount;
    }


    /**
     * 单品多件优惠 /单品每加一件，商品随之减x元/折或加x元购；可重复叠加X次
     *
     * @param tradeEntity
     * @param ruleVO
     * @param shopcartItems
     */
    public static void mathMatchQuantityMultipleNext(CSPTradeEntity tradeEntity, CSPSalesPromotionRuleVo ruleVO, List<CSPShopcartItem> shopcartItems) {
        //获取和创建活动对应的计算结果
        CSPTradePlanActivity tradePlanActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity, ruleVO.getRule());

        //转换品牌类别为map
        Map<Long, CSPLoytMruleActivityDish> activityDishMap =
                CSPSalesPromotionCheckConditionUtil.convertCSPLoytMruleActivityDishToMap(ruleVO.getActivityDishs());
        // Unlike the single-goods method, the plan activity is not null-checked here and its usage
        // count is not reset, so the uses below are added to whatever count it already holds; an
        // empty cart returns with no offer written.
        Map<Long, CSPSalesPromotionDishQuantity> dishQuantityMap = CSPSalesPromotionCheckConditionUtil.statisticsDispQuantity(shopcartItems);
        if (dishQuantityMap == null || dishQuantityMap.size() == 0) {
            return;
        }
        //可以优惠的金额的总和
        BigDecimal offerValueAmount = BigDecimal.ZERO;
        for (Map.Entry<Long, CSPSalesPromotionDishQuantity> entry : dishQuantityMap.entrySet()) {
            //获取快单的菜品的明细
            CSPSalesPromotionDishQuantity dishQuantity = entry.getValue();
            //参与活动的快单的明细，总数>=M
            //增加活动明细之后的计算
            int marketSubjectType = ruleVO.getRule().getMarketSubjectType();
            // Same subject-type selection as mathMatchQuantityOnceSingleGoods; only the per-dish
            // calculation differs, in mathOfferMultipleNextAmount.
            if (TypeCons.ACTIVITY_MARKET_JECT_101_FOR_ALL_SHOPS == marketSubjectType || (TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY == marketSubjectType && ruleVO.getActivityDishs() == null)) {
                //含义-每种商品达到一定数量
                if (dishQuantity.singleQty.compareTo(ruleVO.getRule().getLogicValue()) >= 0) {
                    offerValueAmount = mathOfferMultipleNextAmount(dishQuantity, tradeEntity, ruleVO, tradePlanActivity, shopcartItems, offerValueAmount);
                }
            } else if (TypeCons.ACTIVITY_MARKET_JECT_102_FOR_BRAND_DISH == marketSubjectType) {
                if ((activityDishMap.containsKey(dishQuantity.brandDishId) || activityDishMap.containsKey(dishQuantity.dishTypeId))
                        && dishQuantity.singleQty.compareTo(ruleVO.getRule().getLogicValue()) >= 0) {
                    offerValueAmount = mathOfferMultipleNextAmount(dishQuantity, tradeEntity, ruleVO, tradePlanActivity, shopcartItems, offerValueAmount);
                }
            } else if (TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY == marketSubjectType) {
                if (!activityDishMap.containsKey(dishQuantity.brandDishId) && !activityDishMap.containsKey(dishQuantity.dishTypeId)
                        && dishQuantity.singleQty.compareTo(ruleVO.getRule().getLogicValue()) >= 0) {
                    offerValueAmount = mathOfferMultipleNextAmount(dishQuantity, tradeEntity, ruleVO, tradePlanActivity, shopcartItems, offerValueAmount);
                }
            }
        }
        // Same negation and two-decimal half-up rounding as the single-goods total.
        tradePlanActivity.setOfferValue(offerValueAmount.negate().setScale(2, BigDecimal.ROUND_HALF_UP));
        LogUtils.d(TAG, "【CSPSalesPromotionMatchQuantitySingleCalculationUtil】" + "活动名称" + ruleVO.getRule().getPlanName() + "\n" + "活动优惠金额:" + tradePlanActivity.getOfferValue());
    }

    //计算金额，并且返回优惠的金额
    private static BigDecimal mathOfferMultipleNextAmount(CSPSalesPromotionDishQuantity dishQuantity, @NonNull CSPTradeEntity tradeEntity,
                                                          @NonNull CSPSalesPromotionRuleVo ruleVO,
                                                          CSPTradePlanActivity tradePlanActivity,
                                                          @NonNull List<CSPShopcartItem> shopcartItems,
                                                          BigDecimal offerValuesAmount) {
        // Every cart line is matched against the dish entry by brand dish id. The uses come from
        // the dish's aggregated quantity and are handed out across its lines, and planUsageCount
        // adds up the uses of every line.
        BigDecimal remainingCount = ruleVO.getRule().isStackRule()
                ? dishQuantity.singleQty.divideAndRemainder(ruleVO.getRule().getLogicValue().add(BigDecimal.ONE))[0] : BigDecimal.ONE;
        for (CSPShopcartItem shopcartItem : shopcartItems) {
            if (dishQuantity.brandDishId.equals(shopcartItem.getDishShop().getBrandDishId())) {
                BigDecimal itemOfferValue = BigDecimal.ZERO;
                // orderCount defaults to 1, so a policy type other than 131, 132 or 133 leaves the
                // offer at zero but still adds one use and lowers remainingCount by one.
                BigDecimal orderCount = BigDecimal.ONE;
                CSPTradeItemPlanActivity tradeItemPlanActivity = CSPBuildPlanActivityUtil.getTradeItemPlanActivity(shopcartItem, tradeEntity, ruleVO.getRule(), tradePlanActivity);
                //如果是每加一件享受X元购
                if (TypeCons.ACTIVITY_POLICY_TYPE_131_REDUCE_AFTER_N == ruleVO.getRule().getPolicyDetailType()) {
                    //可以支撑叠加的次数
                    if (ruleVO.getRule().isStackRule()) {//可以支撑叠加的情况下次数
                        // Stacking grants one use per full group of logicValue + 1 items of the
                        // dish across its cart lines, handed out to the lines in turn, and drops
                        // the remainder. With logicValue 2 and quantity 7 that
                        // gives 2 uses; at price 10 and policyValue1 6 the offer is 2 × (10 − 6) =
                        // 8. Quantity 2 gives 0 uses and no offer.
                        orderCount = remainingCount.min(shopcartItem.getTotalQty());//享受次数
                        itemOfferValue = orderCount.multiply(dishQuantity.price.subtract(ruleVO.getRule().getPolicyValue1())); //优惠金额
                        offerValuesAmount = offerValuesAmount.add(itemOfferValue);
                    } else {//不支持叠加的情况下
                        // Without stacking the dish has one use, granted once its quantity reaches
                        // logicValue even though a stacked group would need logicValue + 1. The
                        // first matching line takes that use, and remainingCount then drops to
                        // zero, so later lines of the dish get none; at price 10 and policyValue1
                        // 6 that first line's offer is 4.
                        orderCount = remainingCount;
                        itemOfferValue = orderCount.multiply(dishQuantity.price.subtract(ruleVO.getRule().getPolicyValue1()));
                        offerValuesAmount = offerValuesAmount.add(itemOfferValue);
                    }
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_132_REDUCE_RMB_AFTER_N == ruleVO.getRule().getPolicyDetailType()) {
                    if (ruleVO.getRule().isStackRule()) {//可以叠加
                        // Uses are capped by the line's own quantity: with 2 uses and lines of
                        // quantity 1 and 6, the first line takes 1 and the second takes the
                        // remaining 1, so policyValue1 3 gives an offer of 3 on each.
                        orderCount = remainingCount.min(shopcartItem.getTotalQty());//享受次数
                        itemOfferValue = ruleVO.getRule().getPolicyValue1().multiply(orderCount); //优惠金额
                        offerValuesAmount = offerValuesAmount.add(itemOfferValue);
                    } else {
                        orderCount = remainingCount;
                        itemOfferValue = ruleVO.getRule().getPolicyValue1().multiply(orderCount);
                        offerValuesAmount = offerValuesAmount.add(itemOfferValue);
                    }
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_133_DISCOUNT_AFTER_N == ruleVO.getRule().getPolicyDetailType()) {
                    if (ruleVO.getRule().isStackRule()) {//可以叠加
                        orderCount = remainingCount.min(shopcartItem.getTotalQty());//享受次数
                        // Discount per use, with policyValue1 in tenths: 2 uses at price 10 with
                        // policyValue1 7 give 2 × 10 × 0.30 = 6.
                        itemOfferValue = orderCount.multiply(dishQuantity.price.multiply(BigDecimal.ONE.subtract(ruleVO.getRule().getPolicyValue1().divide(BigDecimal.TEN, 2, BigDecimal.ROUND_HALF_UP)))); //优惠金额
                        offerValuesAmount = offerValuesAmount.add(itemOfferValue);
                    } else {//不能叠加
                        orderCount = remainingCount;
                        itemOfferValue = orderCount.multiply(dishQuantity.price.multiply(BigDecimal.ONE.subtract(ruleVO.getRule().getPolicyValue1().divide(BigDecimal.TEN, 2, BigDecimal.ROUND_HALF_UP))));
                        offerValuesAmount = offerValuesAmount.add(itemOfferValue);
                    }
                }
                //活动优惠的次数，最大的优惠次数
                tradePlanActivity.setPlanUsageCount(tradePlanActivity.getPlanUsageCount() + orderCount.intValue());
                // Spending this line's uses is what keeps later lines of the same dish from
                // receiving them again.
                remainingCount = remainingCount.subtract(orderCount);
                if (tradeItemPlanActivity.getSkuPrivilegeShare() == null) {
                    tradeItemPlanActivity.setSkuPrivilegeShare(new CSPSkuPrivilegeShare());
                }
                // superimposedCount records this line's uses. It can be zero when the dish's uses
                // went to earlier lines or the dish holds fewer than logicValue + 1 items.
                tradeItemPlanActivity.getSkuPrivilegeShare().shareType = TypeCons.ALTERNATIVE_PRIVILEGE_SHARE_SHARE_TYPE_2;
                //活动优惠的价格
                tradeItemPlanActivity.getSkuPrivilegeShare().itemTotalPrivilege = itemOfferValue;
                //单品重复优惠的次数
                tradeItemPlanActivity.getSkuPrivilegeShare().superimposedCount = orderCount.intValue();
            }

        }
        // Returns the running total with this dish's offers added, which the caller carries on to
        // the next dish.
        return offerValuesAmount;
    }


}
