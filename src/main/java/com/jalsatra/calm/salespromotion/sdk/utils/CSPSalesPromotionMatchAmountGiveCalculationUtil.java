/*
 * Computes a "spend an amount, get gifts" rule over cart items and records the resulting gifts and
 * discount on the trade. Items are split by dish id into qualifying-only, gift-only and mixed
 * groups. The qualifying amount and gift quantity give a base number of rounds. Mixed items,
 * expanded to one entry per unit, are then spent from the high-price front as extra amount and
 * from the low-price tail as extra gifts to reach more rounds. The final round count, capped at
 * one for non-stacking rules, decides which items join the plan activity and which become gifts,
 * in the same front-for-amount, tail-for-gifts order.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 满金额赠计算
 */
public class CSPSalesPromotionMatchAmountGiveCalculationUtil {
    public static final String TAG = "CSPSalesPromotionMatchAmountGiveCalculationUtil";

    /**
     * 满金额赠单次_指定商品赠
     *
     * @param tradeEntity       交易实体
     * @param ruleVo            活动规则列表
     * @param shopcartItemsList 购物车商品项
     */
    public static void mathMatchAmountOnceSpecifiedGoodsGive(
        @NonNull CSPTradeEntity tradeEntity, @NonNull CSPSalesPromotionRuleVo ruleVo,
        @NonNull List<CSPShopcartItem> shopcartItemsList) {
        // Only rules whose policy detail type is 121 are handled; any other rule leaves the trade
        // unchanged.
        if (ruleVo.getRule().getPolicyDetailType() != 121) {
            return;
        }
        CSPSalesPromotionRule rule = ruleVo.getRule();
        List<CSPShopcartItem> activityDishList = new ArrayList<>();
        List<CSPShopcartItem> policyDishList = new ArrayList<>();
        List<CSPShopcartItem> dishList = new ArrayList<>();
        // Each cart item lands in at most one of the three lists, and items whose dish id is in
        // neither rule set are ignored.
        groupByActivty(shopcartItemsList, ruleVo, activityDishList, dishList, policyDishList);

        //降序
        sortList(activityDishList, false);
        // Gift-only items go cheapest first, so the cheapest ones are given away first when gifts
        // are assigned.
        sortList(policyDishList, true);
        //降序
        sortList(dishList, false);

        // Mixed items become one entry per unit, highest price first, so the front supplies amount
        // and the tail supplies gifts.
        List<CSPShopcartItem> singlePriceList = splitSingleCSPShopcartItemList(dishList);

        BigDecimal activityConditionAmount = rule.getLogicValue();//需要的活动额
        BigDecimal policyConditionCount = rule.getPolicyValue1();//所需的互动商品数量

        BigDecimal policySusAmount = BigDecimal.ZERO;// 满足条件的活动商品满足额
        for (CSPShopcartItem shopcartItem : activityDishList) {
            policySusAmount = policySusAmount.add(shopcartItem.getAmount());//满足额叠加
        }

        //满足条件的赠品数量
        BigDecimal policySuiConditionCount = BigDecimal.ZERO;

        for (CSPShopcartItem shopcartItem : policyDishList) {
            //叠加
            policySuiConditionCount = policySuiConditionCount.add(shopcartItem.getTotalQty());
        }

        // 取活动规则成立最大次数
        BigDecimal activityConditionAmountCount = policySusAmount.divide(activityConditionAmount, 0, RoundingMode.FLOOR);
        // Both divisions floor to whole rounds and throw ArithmeticException if the logic value or
        // the first policy value is zero. Example: amount 250 against 100 gives 2, gift quantity 1
        // against 1 gives 1, so stackCount is 1.
        BigDecimal policyConditionCountTmp = policySuiConditionCount.divide(policyConditionCount, 0, RoundingMode.FLOOR);
        // 取活动的成立最小叠加次数
        BigDecimal stackCount = new BigDecimal(Math.min(activityConditionAmountCount.intValue(), policyConditionCountTmp.intValue()));
        // Leftovers after the base rounds; at least one is below its per-round need because
        // stackCount is the smaller quotient. In the example, amount 150 and gift quantity 0
        // remain.
        BigDecimal policySusAmountRemaining = policySusAmount.subtract(activityConditionAmount.multiply(stackCount));//满足额
        BigDecimal policySuiConditionCountRemaining = policySuiConditionCount.subtract(stackCount.multiply(policyConditionCount));//赠品数量

        // With no mixed units the base rounds stand as computed.
        if (singlePriceList.size() > 0) {
            //优先赠送归属于政策的赠品,如果赠品数量不足就取活动成立额外赠送
            int stratIndex = 0;
            // endIndex marks the last mixed unit, the next one that can be taken from the tail as
            // a gift.
            int endIndex = singlePriceList.size() > 0 ? singlePriceList.size() - 1 : 0;
            // Amount is left for another round but gifts are short, so tail units are turned into
            // gifts one at a time until a round closes.
            if ((policySusAmountRemaining.compareTo(activityConditionAmount) >= 0)
                    && (policySuiConditionCountRemaining.compareTo(policyConditionCount) < 0)) {
                // 因为赠品数量不是活动的倍数,添加交易商品中实际付款价格参与计算
                while (policySusAmountRemaining.compareTo(activityConditionAmount) >= 0) {
                    // stratIndex is never moved here; the loop breaks once endIndex falls below it
                    // (no unit left) or the amount no longer covers a round.
                    if (policySuiConditionCountRemaining.compareTo(policyConditionCount) >= 0) {
                        if (policySuiConditionCountRemaining.compareTo(policyConditionCount) >= 0) {
                            //达到活动满足额
                            policySusAmountRemaining = policySusAmountRemaining.subtract(activityConditionAmount);//从满足额中减去活动额
                            policySuiConditionCountRemaining = policySuiConditionCountRemaining.subtract(policyConditionCount);//从赠品数量中减去赠品数
                            stackCount = stackCount.add(BigDecimal.ONE);//叠加次数
                            if (stratIndex <= endIndex) {
                                continue;
                            }
                        }
                    } else {
                        if (stratIndex <= endIndex) {
                            // Example: gifts 0 of 1 needed, amount 150 of 100, endIndex 2. Then
                            // endIndex becomes 1 and gifts 1, and the next pass closes a round,
                            // leaving amount 50, gifts 0 and stackCount 2.
                            for (; endIndex >= stratIndex; ) {
                                //赠品数量加1
                                endIndex--;
                                policySuiConditionCountRemaining = policySuiConditionCountRemaining.add(BigDecimal.ONE);
                                if (policySuiConditionCountRemaining.compareTo(policyConditionCount) >= 0) {
                                    break;
                                }
                            }
                            continue;
                        }
                    }
                    break;
                }
                // The shortened endIndex is passed on so calStactCount does not reuse units
                // already taken as gifts.
                stackCount = calStactCount(singlePriceList, ruleVo, stackCount, 0, endIndex,
                        policySusAmountRemaining, policySuiConditionCountRemaining);
            } else if (policySusAmountRemaining.compareTo(activityConditionAmount) < 0
                    && policySuiConditionCountRemaining.compareTo(policyConditionCount) >= 0) {
                // 因为赠品数量不是活动的倍数,添加交易商品中实际付款价格参与计算

                int startIndex = 0;
                if (policySuiConditionCountRemaining.compareTo(policyConditionCount) >= 0) {
                    int size = singlePriceList.size();
                    int lastIndex = size > 0 ? size - 1 : 0;
                    // Gifts suffice but the amount is short, so unit prices are added from the
                    // front, highest first, until a round is covered and then consumed.
                    while (policySuiConditionCountRemaining.compareTo(policyConditionCount) >= 0) {
                        //先用活动满足额达到活动满足次数
                        if (policySusAmountRemaining.compareTo(activityConditionAmount) >= 0) {
                            policySusAmountRemaining = policySusAmountRemaining.subtract(activityConditionAmount);
                            policySuiConditionCountRemaining = policySuiConditionCountRemaining.subtract(policyConditionCount);
                            stackCount = stackCount.add(BigDecimal.ONE);
                            if (startIndex <= lastIndex
                                    || policySusAmountRemaining.compareTo(activityConditionAmount) >= 0) {
                                continue;
                            }
                        } else {
                            // Once every unit has been added to the amount, startIndex equals size
                            // and the loop stops.
                            if (startIndex != size) {
                                for (; startIndex < size; ++startIndex) {
                                    //叠加实付价格
                                    policySusAmountRemaining =
                                            policySusAmountRemaining.add(singlePriceList.get(startIndex).getPrice());
                                    if (policySusAmountRemaining.compareTo(activityConditionAmount) >= 0) {
                                        // startIndex moves past the unit that closed the gap, so
                                        // calStactCount starts after it.
                                        ++startIndex;
                                        break;
                                    }
                                }
                                continue;
                            }
                        }
                        break;
                    }
                }

                // endIndex is still the last unit here, since this branch never takes units from
                // the tail.
                stackCount = calStactCount(singlePriceList, ruleVo, stackCount, startIndex, endIndex,
                        policySusAmountRemaining, policySuiConditionCountRemaining);
            } else {
                // Both remainders are short here, because stackCount took the minimum. A single
                // mixed unit cannot serve as amount and gift at once, so the rounds already
                // reached are kept as they are.
                if (singlePriceList.size() <= 1) {
                    // 保持已成立的叠加次数
                } else {
                    // With two or more units, calStactCount pairs front units as amount with tail
                    // units as gifts across the whole list.
                    stackCount = calStactCount(singlePriceList, ruleVo, stackCount, stratIndex, singlePriceList.size() - 1,
                            policySusAmountRemaining, policySuiConditionCountRemaining);
                }
            }
            Log.i(TAG, "叠加次数：" + stackCount);
        }
        // With no round reached, nothing is attached and getTradePlanActivity is not called.
        if (stackCount.compareTo(BigDecimal.ZERO) > 0) {
            // A rule that does not stack is applied once, even when more rounds fit.
            setFreeGoodAndJoinActivityGoods(tradeEntity, (!ruleVo.getRule().isStackRule()
                    && stackCount.compareTo(BigDecimal.ONE) > 0) ? BigDecimal.ONE
                    : stackCount, ruleVo, activityDishList, policyDishList,
                    singlePriceList);
        }
    }

    //计算享受活动优惠的次数
    public static BigDecimal calStactCount(List<CSPShopcartItem> singlePriceList,
                                           CSPSalesPromotionRuleVo ruleVo, BigDecimal originalStackCount,
                                           int stratIndex, int endIndex,
                                           BigDecimal policySusAmountRemaining, BigDecimal policySuiConditionCountRemaining) {
        // Walks the units from stratIndex forward, adding each price to the remaining amount.
        // Whenever the amount covers a round but gifts are short, it takes units one by one from
        // endIndex backward as gifts. It returns originalStackCount plus the rounds closed. Front
        // and tail never meet: a check that finds them touching returns at once. The amount and
        // gift arguments are reassigned only locally, so the caller's variables keep their values.
        BigDecimal activityConditionAmount = ruleVo.getRule().getLogicValue();//需要的活动额
        BigDecimal policyConditionCount = ruleVo.getRule().getPolicyValue1();//所需的互动商品数量
        BigDecimal policySuiConditionCountRemaining1 = policySuiConditionCountRemaining;
        BigDecimal stackCount = originalStackCount;
        // index and stratIndex advance together; a unit is added as amount only while its index is
        // below endIndex.
        for (int index = stratIndex; stratIndex < endIndex && index < endIndex; index++, stratIndex++) {
            //从前往后叠加实付价格
            policySusAmountRemaining = policySusAmountRemaining.add(singlePriceList.get(stratIndex).getPrice());
            matchLoop:
            while (policySusAmountRemaining.compareTo(activityConditionAmount) >= 0) {
                // The unit just added has reached the tail, so no unit is left to serve as a gift.
                if (index >= endIndex) {
                    return stackCount;
                }
                // A round closes without touching the tail when the gifts already suffice.
                if (policySusAmountRemaining.compareTo(activityConditionAmount) >= 0
                        && policySuiConditionCountRemaining1.compareTo(policyConditionCount) >= 0) {
                    policySusAmountRemaining = policySusAmountRemaining.subtract(activityConditionAmount);
                    policySuiConditionCountRemaining1 = policySuiConditionCountRemaining1.subtract(policyConditionCount);
                    stackCount = stackCount.add(BigDecimal.ONE);
                    continue;
                }
                // 赠品不足时从末尾取商品作为赠品
                int tailIndex = endIndex;
                // Each step turns one tail unit into a gift; tailIndex tracks the next tail unit
                // and is copied back to endIndex, so converted units are never added as amount.
                // Example: amount 110 of 100, gifts 0 of 1, endIndex 1, index 0: one tail unit
                // closes a round, leaving amount 10 and endIndex 0.
                for (; endIndex > index; endIndex--) {
                    if (tailIndex <= index) {
                        return stackCount;
                    }
                    policySuiConditionCountRemaining1 = policySuiConditionCountRemaining1.add(BigDecimal.ONE);
                    tailIndex--;
                    if (policySusAmountRemaining.compareTo(activityConditionAmount) >= 0
                            && policySuiConditionCountRemaining1.compareTo(policyConditionCount) >= 0) {
                        policySusAmountRemaining = policySusAmountRemaining.subtract(activityConditionAmount);
                        policySuiConditionCountRemaining1 = policySuiConditionCountRemaining1.subtract(policyConditionCount);
                        stackCount = stackCount.add(BigDecimal.ONE);
                        endIndex = tailIndex;
                        continue matchLoop;
                    }
                }
                // The tail ran down to index without closing a round; the next check returns
                // because index now equals endIndex.
                endIndex = tailIndex;
            }
        }
        return stackCount;
    }

    /**
     * Attaches qualifying items to the plan activity for stactCount rounds, records the gift items
     * and stores the negated gift value as the offer. Amount is taken from activity items by
     * descending price, then from the front of the mixed units. Gifts come from gift-only items by
     * ascending price, then from the tail of the mixed units, matching the order calStactCount
     * assumed.
     */
    public static void setFreeGoodAndJoinActivityGoods(@NonNull final CSPTradeEntity tradeEntity,
                                                       BigDecimal stactCount,
                                                       CSPSalesPromotionRuleVo rule, List<CSPShopcartItem> activityDishList,
                                                       List<CSPShopcartItem> policyDishList,
                                                       List<CSPShopcartItem> mixCSPShopcartItems) {
        CSPTradePlanActivity planActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity, rule.getRule());
        //设定商品的项 是否 参加此活动
        BigDecimal activityConditionAmount = rule.getRule().getLogicValue();//需要的活动额
        BigDecimal policyConditionCount = rule.getRule().getPolicyValue1();//所需的互动商品数量
        BigDecimal discountFee = BigDecimal.ZERO;
        // Amount to cover is rounds times the logic value; for example, 2 rounds of 100 need 200.
        BigDecimal activityConditionAmountRemaining = stactCount.multiply(activityConditionAmount);
        for (CSPShopcartItem shopcartItem : activityDishList) {
            // The item that covers the rest is still attached, and the walk stops there, so later
            // activity items stay out.
            if (activityConditionAmountRemaining.compareTo(shopcartItem.getAmount()) <= 0) {
                activityConditionAmountRemaining = BigDecimal.ZERO;
                CSPBuildPlanActivityUtil.getTradeItemPlanActivity(shopcartItem, tradeEntity, rule.getRule(), planActivity);
                break;
            }

            activityConditionAmountRemaining = activityConditionAmountRemaining.subtract(shopcartItem.getAmount());
            CSPBuildPlanActivityUtil.getTradeItemPlanActivity(shopcartItem, tradeEntity, rule.getRule(), planActivity);
        }
        if (activityConditionAmountRemaining.compareTo(BigDecimal.ZERO) > 0) {
            // Mixed units are taken from the front, highest price first, one unit price at a time,
            // until the amount is covered.
            for (int index = 0; index < mixCSPShopcartItems.size(); ++index) {
                CSPShopcartItem shopcartItem = mixCSPShopcartItems.get(index);
                if (activityConditionAmountRemaining.compareTo(BigDecimal.ZERO) > 0) {
                    activityConditionAmountRemaining = activityConditionAmountRemaining.subtract(shopcartItem.getPrice());
                    CSPBuildPlanActivityUtil.getTradeItemPlanActivity(shopcartItem, tradeEntity, rule.getRule(), planActivity);
                }
            }
        }

        // Gift quantity to give is the per-round count times the rounds.
        BigDecimal policySuiConditionCount = policyConditionCount.multiply(stactCount);
        //取低价商品优先叠加购买赠品
        for (CSPShopcartItem shopcartItem : policyDishList) {
            // The comparison is strict, so an item whose quantity equals the remaining need goes
            // to the else branch and ends the walk. Example: need 3, items of qty 2 and then qty 4
            // at price 8: the first is given whole, leaving need 1, then 8 is added and the walk
            // stops.
            if (policySuiConditionCount.compareTo(shopcartItem.getTotalQty()) > 0) {
                policySuiConditionCount = policySuiConditionCount.subtract(shopcartItem.getTotalQty());
                discountFee = discountFee.add(shopcartItem.getAmount());
                CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, rule.getRule().getId(),
                        shopcartItem, planActivity.getUuid());
                CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, rule, shopcartItem.getUuid(),
                        shopcartItem.getTotalQty());
            } else {
                // Only the needed part of this item counts, at its unit price.
                discountFee = discountFee.add(shopcartItem.getPrice().multiply(policySuiConditionCount));
                CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, rule.getRule().getId(),
                        shopcartItem, planActivity.getUuid());
                CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, rule, shopcartItem.getUuid(),
                        policySuiConditionCount);
                policySuiConditionCount = BigDecimal.ZERO;
                break;
            }
        }

        if (policySuiConditionCount.compareTo(BigDecimal.ZERO) > 0) {
            // Remaining gifts come from the tail of the mixed units, cheapest first, one unit
            // each.
            for (int index = mixCSPShopcartItems.size() - 1; index >= 0; --index) {
                CSPShopcartItem shopcartItem = mixCSPShopcartItems.get(index);
                if (policySuiConditionCount.compareTo(BigDecimal.ZERO) > 0) {
                    policySuiConditionCount = policySuiConditionCount.subtract(BigDecimal.ONE);
                    discountFee = discountFee.add(shopcartItem.getPrice());
                    CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity,
                            rule.getRule().getId(), shopcartItem, planActivity.getUuid());
                    CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, rule, shopcartItem.getUuid(), BigDecimal.ONE);
                }
            }
        }
        // The discount is stored as a negative offer value.
        planActivity.setOfferValue(discountFee.negate());
    }

    // 按数量拆分成单件购物项
    public static List<CSPShopcartItem> splitSingleCSPShopcartItemList(
            List<CSPShopcartItem> dishList) {
        List<CSPShopcartItem> singlePriceList = new ArrayList<>();
        for (CSPShopcartItem shopcartItem : dishList) {
            int t = 0;
            // Each entry is the same item object, repeated totalQty.intValue() times. A fractional
            // quantity is truncated (2.5 gives 2 entries), and a zero or negative quantity gives
            // none. The input's price order is kept.
            while (t < shopcartItem.getTotalQty().intValue()) {
                singlePriceList.add(shopcartItem);
                t++;
            }
        }
        return singlePriceList;
    }

    /**
     * 将商品进行分组
     *
     * @param shopcartItemsList 需要参与计算的商品
     * @param source            参考源
     * @param activityDishs     活动商品项
     * @param dish              交集商品
     * @param policyDishs       赠品商品项
     */
    public static void groupByActivty(List<CSPShopcartItem> shopcartItemsList,
                                      CSPSalesPromotionRuleVo source,
                                      List<CSPShopcartItem> activityDishs, List<CSPShopcartItem> dish,
                                      List<CSPShopcartItem> policyDishs) {
        Set<Object> policySet = new HashSet<Object>();
        Set<Object> activitySet = new HashSet<Object>();

        for (CSPLoytMruleActivityDish temp : source.getActivityDishs()) {
            activitySet.add(temp.getDishId());
        }


        for (CSPLoytMrulePolicyDish temp : source.getPolicyDishs()) {
            policySet.add(temp.getDishId());
        }

        // Rule dish ids are matched against each item's brand dish id. The three conditions
        // exclude each other, so an item joins at most one list.
        for (CSPShopcartItem temp : shopcartItemsList) {
            if (!policySet.contains(temp.getDishShop().getBrandDishId())
                    && activitySet.contains(temp.getDishShop().getBrandDishId())) {
                activityDishs.add(temp);
            }

            if (policySet.contains(temp.getDishShop().getBrandDishId())
                    && activitySet.contains(temp.getDishShop().getBrandDishId())) {
                dish.add(temp);
            }

            if (policySet.contains(temp.getDishShop().getBrandDishId())
                    && !activitySet.contains(temp.getDishShop().getBrandDishId())) {
                policyDishs.add(temp);
            }
        }
    }

    /**
     * 按价格排序
     *
     * @param list        需要排序的list
     * @param isLowPrice  是否按照低价到高价顺序
     */
    public static void sortList(List<CSPShopcartItem> list, final boolean isLowPrice) {
        // Sorts in place, ascending when isLowPrice is true and descending otherwise; equal prices
        // keep their input order because Collections.sort is stable.
        Collections.sort(list, new Comparator<CSPShopcartItem>() {
            @Override
            public int compare(CSPShopcartItem o1, CSPShopcartItem o2) {
                if (o1.getPrice().compareTo(o2.getPrice()) > 0) {
                    return isLowPrice ? 1 : -1;
                } else if (o1.getPrice().compareTo(o2.getPrice()) < 0) {
                    return isLowPrice ? -1 : 1;
                } else {
                    return 0;
                }
            }
        });
    }

}
