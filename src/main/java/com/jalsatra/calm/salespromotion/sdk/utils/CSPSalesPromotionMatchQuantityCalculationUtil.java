/*
 * Computes quantity-based combination promotions for a shopping cart and records the results on a
 * trade entity. The public entry point reads the rule's policy detail type (151 to 154) and
 * dispatches to one of four calculators: fixed price, rebate, rebate of the lowest-priced units,
 * and discount. Each calculator fetches the plan activity for the rule and sets its usage count
 * from the stack count. It then links expanded cart units to that activity and stores a negative
 * offer value rounded half-up to two decimals. Cart lines are expanded into one element per unit
 * of quantity, walking the lines from last to first, so without a sort that order decides which
 * units are bound or counted.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;

import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPSkuPrivilegeShare;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stateless holder of static methods; TAG is its only field and serves only as the log tag.
 */
public class CSPSalesPromotionMatchQuantityCalculationUtil {

    private static final String TAG = CSPSalesPromotionMatchQuantityCalculationUtil.class.getSimpleName();


    /**
     * 满量组合优惠，按活动的PolicyDetailType分发计算
     */
    public static void calculationMatchQuantityCombinationPriv(
            @NonNull CSPTradeEntity tradeEntity,
            @NonNull CSPSalesPromotionRuleVo salesPromotionRuleVo,
            @NonNull List<CSPShopcartItem> itemList) {
        // Unknown policy detail types only log, leaving the trade entity and its plan activities
        // unchanged.
        switch (salesPromotionRuleVo.getRule().getPolicyDetailType()) {
            case 151:
                mathMatchQuantityOnceMultipleGoodsFixedPrice(tradeEntity, salesPromotionRuleVo, itemList);
                break;
            case 152:
                mathMatchQuantityOnceMultipleGoodsRebate(tradeEntity, salesPromotionRuleVo, itemList);
                break;
            case 153:
                mathMatchQuantityOnceMultipleGoodsRebateLowest(tradeEntity, salesPromotionRuleVo, itemList);
                break;
            case 154:
                mathMatchQuantityOnceMultipleGoodsDiscount(tradeEntity, salesPromotionRuleVo, itemList);
                break;
            default:
                LogUtils.d(TAG,"【活动的PolicyDetailType无效】");
                break;
        }
    }

    /**
     * 组合折扣
     * @param tradeEntity
     * @param salesPromotionRuleVo
     * @param itemList
     */
    private static void mathMatchQuantityOnceMultipleGoodsDiscount(
            @NonNull CSPTradeEntity tradeEntity,
            @NonNull CSPSalesPromotionRuleVo salesPromotionRuleVo,
            @NonNull List<CSPShopcartItem> itemList){
        // Discount for type 154. The discountable amount is the sum of the first logicValue ×
        // stackCount unit prices in expanded order, with no price sort. The offer is that amount
        // minus the amount scaled by policyValue1 / 10, then negated. For example, with 100
        // discountable and policyValue1 8, the scale is 0.80, 100 − 80 = 20, and the stored offer
        // is -20.00.
        LogUtils.d(TAG,"["+TAG+"] 开始计算【组合折扣】促销");

        CSPTradePlanActivity tradePlanActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity,
                salesPromotionRuleVo.getRule());

        // A null plan activity skips every step, so no usage count, binding or offer value is
        // written.
        if(tradePlanActivity != null) {

            // 设置活动参与次数
            BigDecimal stackCount = CSPShopCartItemUtil.calculationStackCount(salesPromotionRuleVo.getRule(), itemList);
            if(stackCount != null) {
                // intValue truncates any fraction in the stack count, so 2.7 records a usage count
                // of 2.
                tradePlanActivity.setPlanUsageCount(stackCount.intValue());
            }
            // 绑定交易项和活动
            bindTradeItemsPlanActivity(tradeEntity,
                    salesPromotionRuleVo.getRule(),
                    tradePlanActivity,
                    itemList,
                    stackCount);

            // 设置优惠金额
            tradePlanActivity.setOfferValue(mathMatchQuantityOnceSpecifiedGoodsDiscountOfferValue(salesPromotionRuleVo.getRule(),itemList,stackCount).negate().setScale(2, RoundingMode.HALF_UP));

            LogUtils.d(TAG,"【CSPSalesPromotionMatchQuantityCalculationUtil】满量指定商品折扣\n活动名称"+salesPromotionRuleVo.getRule().getPlanName() +"\n"+"活动优惠金额:"+tradePlanActivity.getOfferValue());
        }else {
            LogUtils.d(TAG,"【tradePlanActivity 为空】");
        }
    }

    /**
     * 组合减最低价
     * @param tradeEntity
     * @param salesPromotionRuleVo
     * @param itemList
     */
    private static void mathMatchQuantityOnceMultipleGoodsRebateLowest(
            @NonNull CSPTradeEntity tradeEntity,
            @NonNull CSPSalesPromotionRuleVo salesPromotionRuleVo,
            @NonNull List<CSPShopcartItem> itemList){
        // Lowest-price rebate for type 153. Units are sorted by ascending price, and the cheapest
        // logicValue × stackCount units are bound. The offer comes from getRebateAmount, which
        // sorts again on its own list and already returns a negative value, so this method does
        // not negate it.
        LogUtils.d(TAG,"["+TAG+"] 开始计算【组合减最低价商品】促销");

        CSPTradePlanActivity tradePlanActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity,
                salesPromotionRuleVo.getRule());

        if(tradePlanActivity != null) {
            // 设置活动参与次数
            BigDecimal stackCount = CSPShopCartItemUtil.calculationStackCount(salesPromotionRuleVo.getRule(), itemList);
            if(stackCount != null) {
                tradePlanActivity.setPlanUsageCount(stackCount.intValue());
            }

            // An empty cart returns after the usage count is set but before any binding or offer
            // value is written.
            if(CSPCommonUtil.isEmpty(itemList)) {
                return;
            }
            // 将商品按照数量展开成单个元素，便于展开排序
            List<CSPShopcartItem> itemEntityList = new ArrayList<>();
            // Fractional quantities are truncated per line, so a quantity of 2.5 adds two units
            // and 0.4 adds none.
            for(int i = itemList.size()-1; i>=0; i--) {
                for(int j=0;j<itemList.get(i).getTotalQty().intValue();j++) {
                    itemEntityList.add(itemList.get(i));
                }
            }

            // 按照单价升序
            Collections.sort(itemEntityList, new Comparator<CSPShopcartItem>() {
                @Override
                public int compare(CSPShopcartItem o1, CSPShopcartItem o2) {

                    // Two null items, or two items without a price, compare equal. A priced o1
                    // against an unpriced o2 returns 1, so unpriced units sort ahead of priced
                    // ones. Collections.sort is stable, so equal prices keep their expanded order.
                    if((o1 == null || o1.getPrice() == null) && (o2 == null || o2.getPrice() == null)) {
                        return 0;
                    }else if(o1 != null && o1.getPrice() != null) {
                        if(o2 != null && o2.getPrice() != null) {
                            return o1.getPrice().compareTo(o2.getPrice());
                        }else {
                            return 1;
                        }
                    }else {
                        return -1;
                    }

                }
            });

            // 绑定交易项和活动,这里进行截取
            for(int i=0; i<itemEntityList.size(); i++) {
                // Only the first stackCount × logicValue cheapest units are bound; with logicValue
                // 3 and stackCount 2, six units are bound. A null stack count binds nothing, and
                // both factors are truncated to ints before multiplying.
                if(stackCount != null && i<stackCount.intValue() * salesPromotionRuleVo.getRule().getLogicValue().intValue()) {
                    CSPBuildPlanActivityUtil.getTradeItemPlanActivity(itemEntityList.get(i),
                            tradeEntity, salesPromotionRuleVo.getRule(), tradePlanActivity);
                }
            }


            // 设置优惠金额
            tradePlanActivity.setOfferValue(mathMatchQuantityOnceMultipleGoodsRebateLowestOfferValue(tradeEntity,salesPromotionRuleVo.getRule(),itemList,stackCount).setScale(2, RoundingMode.HALF_UP));

            LogUtils.d(TAG,"【CSPSalesPromotionMatchQuantityCalculationUtil】满量指定商品让价\n活动名称"+salesPromotionRuleVo.getRule().getPlanName() +"\n"+"活动优惠金额:"+tradePlanActivity.getOfferValue());
        }

    }

    /**
     * 组合减免
     * @param tradeEntity
     * @param salesPromotionRuleVo
     * @param itemList
     */
    private static void mathMatchQuantityOnceMultipleGoodsRebate(
            @NonNull CSPTradeEntity tradeEntity,
            @NonNull CSPSalesPromotionRuleVo salesPromotionRuleVo,
            @NonNull List<CSPShopcartItem> itemList){
        // Rebate for type 152. Every bound unit shares one rebate figure, which comes from
        // mathSpecifiedGoodsRebateOfferValue for the rule and stack count. That figure is capped
        // at the cart total before it is negated.
        LogUtils.d(TAG,"["+TAG+"] 开始计算【组合减免】促销");

        CSPTradePlanActivity tradePlanActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity,
                salesPromotionRuleVo.getRule());

        if(tradePlanActivity != null) {

            // 设置活动参与次数
            BigDecimal stackCount = CSPShopCartItemUtil.calculationStackCount(salesPromotionRuleVo.getRule(), itemList);
            if(stackCount != null) {
                tradePlanActivity.setPlanUsageCount(stackCount.intValue());
            }
            // 绑定交易项和活动
            bindTradeItemsPlanActivity(tradeEntity,
                    salesPromotionRuleVo.getRule(),
                    tradePlanActivity,
                    itemList,
                    stackCount);

            // 获取需要优惠的金额
            BigDecimal rebatePriceSum = CSPShopCartItemUtil.mathSpecifiedGoodsRebateOfferValue(salesPromotionRuleVo.getRule(), stackCount);

            // 设置优惠金额
            // 当免除金额大于商品总额时，优惠金额=总额
            BigDecimal totalPrice = CSPShopCartItemUtil.getShopCartTotalAmount(itemList);
            // The cap keeps the offer from exceeding what the cart costs. For example, a rebate of
            // 30 on a cart total of 25 stores -25.00.
            if(totalPrice.compareTo(rebatePriceSum) < 0) {
                rebatePriceSum = totalPrice;
            }
            tradePlanActivity.setOfferValue(rebatePriceSum.negate().setScale(2, RoundingMode.HALF_UP));

            LogUtils.d(TAG,"【CSPSalesPromotionMatchQuantityCalculationUtil】满量指定商品减低价商品\n活动名称"+salesPromotionRuleVo.getRule().getPlanName() +"\n"+"活动优惠金额:"+tradePlanActivity.getOfferValue());
        }else {
            LogUtils.d(TAG,"【tradePlanActivity 为空】");
        }
    }

    /**
     * 组合统一价
     * @param tradeEntity
     * @param salesPromotionRuleVo
     * @param itemList
     */
    private static void mathMatchQuantityOnceMultipleGoodsFixedPrice(
            @NonNull CSPTradeEntity tradeEntity,
            @NonNull CSPSalesPromotionRuleVo salesPromotionRuleVo,
            @NonNull List<CSPShopcartItem> itemList){
        // Fixed price for type 151. The offer is the cart total minus the sum of the not-fixed
        // amount from getNotFixedAmount and the value from mathSpecifiedGoodsRebateOfferValue. It
        // is floored at zero and then negated.
        LogUtils.d(TAG,"["+TAG+"] 开始计算【组合统一价】促销");

        CSPTradePlanActivity tradePlanActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity,
                salesPromotionRuleVo.getRule());

        if(tradePlanActivity != null) {

            // 设置活动参与次数
            BigDecimal stackCount = CSPShopCartItemUtil.calculationStackCount(salesPromotionRuleVo.getRule(), itemList);
            if(stackCount != null) {
                tradePlanActivity.setPlanUsageCount(stackCount.intValue());
            }
            // 绑定交易项和活动
            bindTradeItemsPlanActivity(tradeEntity,
                    salesPromotionRuleVo.getRule(),
                    tradePlanActivity,
                    itemList,
                    stackCount);

            // 获取不参与统一价的商品金额
            BigDecimal priceLowerFixedMoney = CSPShopCartItemUtil.getNotFixedAmount(itemList, stackCount,
                    salesPromotionRuleVo.getRule().getLogicValue());

            // 获取需要免除的优惠金额
            BigDecimal rebatePriceSum = CSPShopCartItemUtil.mathSpecifiedGoodsRebateOfferValue(salesPromotionRuleVo.getRule(), stackCount);

            // For example, a total of 100 with a rebate value of 60 and a not-fixed amount of 10
            // gives 100 − 70 = 30, stored as -30.00.
            BigDecimal discountPrice = rebatePriceSum.add(priceLowerFixedMoney);

            // 设置优惠金额
            BigDecimal totalPrice = CSPShopCartItemUtil.getShopCartTotalAmount(itemList);
            // 优惠金额=总额-(统一价金额+不参与统一价的金额)
            BigDecimal fixedMoney = totalPrice.subtract(discountPrice);
            // When the combined amount exceeds the total, for instance 120 against a total of 100,
            // the negative remainder becomes zero and the stored offer is 0.00.
            if(fixedMoney.compareTo(BigDecimal.ZERO) < 0) {
                fixedMoney = BigDecimal.ZERO;
            }

            // Offer values are stored as negatives, matching the other calculators in this class.
            tradePlanActivity.setOfferValue(fixedMoney.negate().setScale(2, RoundingMode.HALF_UP));

            LogUtils.d(TAG,"【CSPSalesPromotionMatchQuantityCalculationUtil】满量制定商品一口价\n活动名称"+salesPromotionRuleVo.getRule().getPlanName() +"\n"+"活动优惠金额:"+tradePlanActivity.getOfferValue());
        }else {
            LogUtils.d(TAG,"【tradePlanActivity 为空】");
        }
    }



    /**
     * 计算 满量指定商品折扣 实际优惠金额
     * @param rule
     * @param itemList
     * @param stackCount
     * @return
     */
    private static BigDecimal mathMatchQuantityOnceSpecifiedGoodsDiscountOfferValue(
            @NonNull CSPSalesPromotionRule rule,
            List<CSPShopcartItem> itemList,
            BigDecimal stackCount){

        // The divisor of ten is applied with two-decimal HALF_UP rounding, so 8.55 becomes 0.86
        // rather than 0.855.
        BigDecimal offerValue = rule.getPolicyValue1();
        BigDecimal num = rule.getLogicValue();
        // If any of the three inputs is null, the result is zero and the caller stores 0.00.
        if(offerValue != null && stackCount != null && num != null) {

            // n is the stack count and m is the logic value, as passed here.
            BigDecimal canDiscountAmount = getCanDiscountAmount(itemList,stackCount,num);


            return canDiscountAmount.subtract(canDiscountAmount
                    .multiply(offerValue.divide(BigDecimal.TEN,2,RoundingMode.HALF_UP)));
        }
        return BigDecimal.ZERO;
    }

    /**
     * 计算可折扣商品的单价合计
     * @param itemList
     * @param n
     * @param m
     * @return
     */
    private static BigDecimal getCanDiscountAmount(List<CSPShopcartItem> itemList, @NonNull BigDecimal n, @NonNull BigDecimal m) {

        List<BigDecimal> itemEntityList = new ArrayList<>();
        if(CSPCommonUtil.isNotEmpty(itemList)) {

            // Unit prices are collected with no sort, so the discounted units are those of the
            // last cart lines first.
            for(int i = itemList.size() - 1; i >= 0; i--) {
                for(int j = 0; j < itemList.get(i).getTotalQty().intValue(); j++) {
                    itemEntityList.add(itemList.get(i).getPrice());

                }
            }
        }

        // The product is truncated to an int and capped at the number of expanded units. For
        // example, m 3 and n 2 sum six prices, or every price if the cart holds fewer units.
        int expectSize = m.multiply(n).intValue();
        if(expectSize > itemEntityList.size()) {
            expectSize = itemEntityList.size();
        }

        if(CSPCommonUtil.isNotEmpty(itemEntityList)) {
            List<BigDecimal> needFilterList = itemEntityList.subList(0, expectSize);

            BigDecimal discount = BigDecimal.ZERO;
            for(BigDecimal discountItem : needFilterList) {
                discount = discount.add(discountItem);
            }

            return discount;
        }else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 满M减N计算最低金额
     * @param tradeEntity
     * @param rule
     * @param itemList
     * @param stackCount
     * @return
     */
    private static BigDecimal mathMatchQuantityOnceMultipleGoodsRebateLowestOfferValue(
            @NonNull CSPTradeEntity tradeEntity,
            CSPSalesPromotionRule rule,
            List<CSPShopcartItem> itemList,
            BigDecimal stackCount){

        // A null stack count, rule or logic value yields zero, so the caller stores 0.00.
        if(stackCount != null && rule != null && rule.getLogicValue() != null) {
            return getRebateAmount(tradeEntity,itemList,rule.getLogicValue(),stackCount).negate();
        }

        return BigDecimal.ZERO;
    }

    /**
     * 按照价格升序 过滤出 n 个减免商品
     * @param tradeEntity
     * @param itemList
     * @param logicValue
     * @param stackCount
     * @return
     */
    private static BigDecimal getRebateAmount(
            @NonNull CSPTradeEntity tradeEntity,
            List<CSPShopcartItem> itemList,
            @NonNull BigDecimal logicValue,
            @NonNull BigDecimal stackCount){

        // 将商品按照数量展开成单个元素，便于展开排序
        List<CSPShopcartItem> itemEntityList = new ArrayList<>();
        // Lines with a null quantity contribute no units here, whereas the other expansions in
        // this class read the quantity without checking it.
        if(CSPCommonUtil.isNotEmpty(itemList)) {
            for(int i = itemList.size()-1; i>=0; i--) {
                BigDecimal totalQty = itemList.get(i).getTotalQty();
                if(totalQty != null) {
                    for(int j=0;j<totalQty.intValue();j++) {
                        itemEntityList.add(itemList.get(i));
                    }
                }
            }
        }

        // 按照单价升序
        Collections.sort(itemEntityList, new Comparator<CSPShopcartItem>() {
            @Override
            public int compare(CSPShopcartItem o1, CSPShopcartItem o2) {

                if((o1 == null || o1.getPrice() == null) && (o2 == null || o2.getPrice() == null)) {
                    return 0;
                }else if(o1 != null && o1.getPrice() != null) {
                    if(o2 != null && o2.getPrice() != null) {
                        return o1.getPrice().compareTo(o2.getPrice());
                    }else {
                        return 1;
                    }
                }else {
                    return -1;
                }

            }
        });

        // 截取需要折扣的商品
        int number = logicValue.multiply(stackCount).intValue();
        if(number > itemEntityList.size()) {
            number = itemEntityList.size();
        }
        List<CSPShopcartItem> needDiscount = itemEntityList.subList(0, number);

        // 逐个判断
        if(CSPCommonUtil.isNotEmpty(needDiscount)) {
            // From that pool, only the stackCount cheapest units are made free, one per stack. For
            // example, with prices 5, 8, 10, 12, 15 and 20, logicValue 3 and stackCount 2, the
            // units priced 5 and 8 are free, the sum is 13, and the caller stores -13.00.
            int n = stackCount.intValue();
            if(n > needDiscount.size()) {
                n = needDiscount.size();
            }
            List<CSPShopcartItem> needFilterList = needDiscount.subList(0, n);

            BigDecimal discount = BigDecimal.ZERO;
            for(CSPShopcartItem shopcartItem : needFilterList) {
                // Each free unit's price also becomes privilege detail on the trade item plan
                // activities of the trade entity.
                discount = discount.add(shopcartItem.getPrice());

                // 将减免商品设置优惠明细
                for (CSPTradeItemPlanActivity planActivity : tradeEntity.getTradeItemPlanActivityList()) {
                    // Matching is by trade item uuid across the whole trade-wide list, not
                    // filtered by rule.
                    if (planActivity.getTradeItemUuid().equals(shopcartItem.getUuid())) {
                        if (planActivity.getSkuPrivilegeShare() == null) {
                            planActivity.setSkuPrivilegeShare(new CSPSkuPrivilegeShare());
                        }

                        // Several free units from the same cart line add up on one share. For
                        // example, two free units at 5 give an itemTotalPrivilege of 10.
                        if (planActivity.getSkuPrivilegeShare().itemTotalPrivilege != null) {
                            planActivity.getSkuPrivilegeShare().itemTotalPrivilege = planActivity.getSkuPrivilegeShare().itemTotalPrivilege.add(shopcartItem.getPrice());
                        } else {
                            planActivity.getSkuPrivilegeShare().itemTotalPrivilege = shopcartItem.getPrice();
                        }
                        // Only the first matching plan activity receives the amount for each free
                        // unit.
                        break;
                    }
                }
            }

            return discount;
        }else {
            return BigDecimal.ZERO;
        }
    }


    /**
     * 绑定优惠和交易项
     * @param tradeEntity
     * @param rule
     * @param tradePlanActivity
     * @param itemList
     * @param stackCount
     */
    private static void bindTradeItemsPlanActivity(
            @NonNull CSPTradeEntity tradeEntity,
            @NonNull CSPSalesPromotionRule rule,
            CSPTradePlanActivity tradePlanActivity,
            @NonNull List<CSPShopcartItem> itemList,
            BigDecimal stackCount){


        // An empty list binds nothing, and the caller continues to compute its offer.
        if(CSPCommonUtil.isEmpty(itemList)) {
            return;
        }
        // 将商品按照数量展开成单个元素
        List<CSPShopcartItem> itemEntityList = new ArrayList<>();
        // The expansion has no sort, so binding favours units from the last cart lines.
        for(int i = itemList.size()-1; i>=0; i--) {
            for(int j=0;j<itemList.get(i).getTotalQty().intValue();j++) {
                itemEntityList.add(itemList.get(i));
            }
        }

        // 绑定交易项和活动,这里进行截取
        for(int i=0; i<itemEntityList.size(); i++) {
            // A null stack count short-circuits before logicValue is read, so nothing is bound.
            // Otherwise, the first stackCount × logicValue units are bound, and a line with three
            // bound units calls getTradeItemPlanActivity three times with the same item.
            if(stackCount != null && i<stackCount.intValue() * rule.getLogicValue().intValue()) {
                CSPBuildPlanActivityUtil.getTradeItemPlanActivity(itemEntityList.get(i),
                        tradeEntity, rule, tradePlanActivity);
            }
        }

    }


}
