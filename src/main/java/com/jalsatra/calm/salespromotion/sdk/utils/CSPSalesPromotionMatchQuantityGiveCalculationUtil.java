/*
 * Applies "buy a number of items, get a number of gifts" promotions (policy detail type 121) to
 * shopcart items and writes the result onto the trade. In mathMatchAmountOnceSpecifiedGoodsGive, a
 * helper fills three lists: items counted as qualifying, items counted as gifts, and shared items,
 * which are split into skuList and can serve either side. Full sets are counted first; the loops
 * and calStactCount then move shared units to whichever side is short.
 * setFreeGoodAndJoinActivityGoods links the qualifying items and gifts to the rule's plan
 * activity. mathMatchAmountOnceSpecifiedGoodsGive1 classifies items by dish id itself and hands
 * out gifts in two passes, tracking per-uuid leftovers with getNum and subtractNum.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers, so no instance state is shared; TAG is used only for logging.
 */
public class CSPSalesPromotionMatchQuantityGiveCalculationUtil {
    private static final String TAG = CSPSalesPromotionMatchQuantityGiveCalculationUtil.class.getSimpleName();


    /**
     * 按件赠送单品的计算
     */
    public static void mathMatchAmountOnceSpecifiedGoodsGive(@NonNull CSPTradeEntity tradeEntity, @NonNull CSPSalesPromotionRuleVo ruleVo, @NonNull List<CSPShopcartItem> shopcartItems) {
        // Any rule whose policy detail type is not 121 returns before anything is read or written,
        // leaving the trade unchanged.
        if (ruleVo.getRule().getPolicyDetailType() != 121) {
            return;
        }

        CSPSalesPromotionRule rule = ruleVo.getRule();//获取活动主信息
        List<CSPShopcartItem> firstItems = new ArrayList<>();
        List<CSPShopcartItem> secondItems = new ArrayList<>();
        ArrayList<CSPShopcartItem> mats = new ArrayList<>();

        CSPSalesPromotionMatchAmountGiveCalculationUtil.groupByActivty(shopcartItems, ruleVo, firstItems, mats, secondItems);//把菜品分到对应的列表中
        // The index arithmetic below counts each skuList entry as exactly one unit, so start and
        // end positions stand for unit counts.
        List<CSPShopcartItem> skuList = CSPSalesPromotionMatchAmountGiveCalculationUtil.splitSingleCSPShopcartItemList(mats);

        BigDecimal eachSum = rule.getLogicValue(); //单个活动的数量
        BigDecimal multiple = rule.getPolicyValue1(); //赠品的倍数

        BigDecimal tmpActivityQty = BigDecimal.ZERO;
        for (CSPShopcartItem shopcartItem : firstItems) {
            tmpActivityQty = tmpActivityQty.add(shopcartItem.getTotalQty());
        }

        BigDecimal freeQty = BigDecimal.ZERO;
        for (CSPShopcartItem shopcartItem : secondItems) {
            freeQty = freeQty.add(shopcartItem.getTotalQty());
        }

        //叠加次数
        BigDecimal stackCount = new BigDecimal(Math.min(tmpActivityQty.divide(eachSum, 0, RoundingMode.FLOOR).intValue(), freeQty.divide(multiple, 0, RoundingMode.FLOOR).intValue()));
        // stackCount is the smaller of floor(activity / eachSum) and floor(free / multiple). For
        // example, 7 qualifying units with eachSum 3 and 2 gifts with multiple 1 give min(2, 2) =
        // 2, leaving 1 and 0 here. A zero eachSum or multiple makes the divide throw
        // ArithmeticException.
        tmpActivityQty = tmpActivityQty.subtract(eachSum.multiply(stackCount));
        freeQty = freeQty.subtract(stackCount.multiply(multiple));

        // With no shared units there is nothing to rebalance, and stackCount stays as counted from
        // the two dedicated lists.
        if (skuList.size() > 0) {
            // start advances as shared units are moved to the qualifying side, and end moves back
            // as they are moved to the gift side; the two must not cross.
            int start = 0;
            int end = skuList.size() - 1;

            //处理这个列表中的商品
            if (tmpActivityQty.compareTo(eachSum) >= 0 && freeQty.compareTo(multiple) < 0) {   //如果符合这个规则的商品够活动要求，但是赠品不够。则需要被被叠加维度里面拿出一定的数量来，填充到赠品里面。
                // In this case the qualifying side has a surplus and the gifts are short, so units
                // from the end of skuList become gifts. For example, with eachSum 2, multiple 1, 4
                // qualifying units, 0 gifts and 3 shared units, two units become gifts, two sets
                // form, and end drops to 0.
                while (tmpActivityQty.compareTo(eachSum) >= 0) {

                    if (freeQty.compareTo(multiple) >= 0 && freeQty.compareTo(multiple) >= 0){   /**计算叠加公式**/
                        tmpActivityQty = tmpActivityQty.subtract(eachSum);
                        freeQty = freeQty.subtract(multiple);
                        stackCount = stackCount.add(BigDecimal.ONE);
                        if (end < 0) {
                            break;
                        }
                    }else if (end >= 0) {   //如果赠品不够，则需要从叠加维度里面拿出一些商品给它。只是此时，需要根据某一些规则过滤叠加维度的商品。
                        //从列表末尾逐个取出商品充当赠品，直到赠品数量足够
                        while (end >= 0) {
                            end--;
                            freeQty = freeQty.add(BigDecimal.ONE);
                            if (freeQty.compareTo(multiple) >= 0) {
                                break;
                            }
                        }
                    }else {
                        // The gifts are still short and no shared unit is left to convert, so
                        // pairing stops here.
                        break;
                    }

                }
                // Units between start and end that were not consumed are passed on so that
                // calStactCount can look for further mixed sets.
                stackCount = calStactCount(ruleVo, stackCount, start, end, tmpActivityQty, freeQty);
            } else if (tmpActivityQty.compareTo(eachSum) < 0 && freeQty.compareTo(multiple) >= 0) {    //如果赠品够了，但是活动商品不够。则需要从赠品里面拿出一部分填充到活动商品里面。
                //拿赠品充当活动商品
                if (freeQty.compareTo(multiple) >= 0) {
                    int size = skuList.size();
                    int last = size > 0 ? size - 1 : 0;
                    start = 0;

                    // This is the mirror case: gifts are in surplus, so units from the front of
                    // skuList fill the qualifying side. For example, with eachSum 2, multiple 1, 0
                    // qualifying units, 3 gifts and 4 shared units, two units form each set,
                    // giving two more sets and start reaching 4, past last.
                    while (freeQty.compareTo(multiple) >= 0) {
                        if (tmpActivityQty.compareTo(eachSum) >= 0){
                            tmpActivityQty = tmpActivityQty.subtract(eachSum);
                            freeQty = freeQty.subtract(multiple);
                            stackCount = stackCount.add(BigDecimal.ONE);
                            if (start > last) {
                                break;
                            }
                        }else if (start != size){
                            while (start < size) {
                                start++;
                                tmpActivityQty = tmpActivityQty.add(BigDecimal.ONE);
                                if (tmpActivityQty.compareTo(eachSum) >= 0) {
                                    break;
                                }
                            }
                        }else {
                            break;
                        }

                    }
                }

                // end was never moved in this branch, so calStactCount sees the range from the
                // advanced start to the last index.
                stackCount = calStactCount(ruleVo, stackCount, start, end, tmpActivityQty, freeQty);
            } else {

                // Both sides are short here, so pairing needs at least two shared units. With
                // exactly one, no further set forms here.
                if (skuList.size() > 1) {
                    stackCount = calStactCount(ruleVo, stackCount, 0, skuList.size() - 1, tmpActivityQty, freeQty);
                }

            }
            // The log records the final set count after all rebalancing.
            Log.i(TAG, "叠加次数：" + stackCount);
        }
        // The trade is written only when at least one set formed; otherwise the rule contributes
        // nothing.
        if (stackCount.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal goodsQty = stackCount;
            //非叠加规则只赠送一份
            if (!ruleVo.getRule().isStackRule() && stackCount.compareTo(BigDecimal.ONE) > 0) {
                goodsQty = BigDecimal.ONE;
            }
            // firstItems is passed as the qualifying list, and goodsQty, not stackCount, decides
            // how many sets are written.
            setFreeGoodAndJoinActivityGoods(tradeEntity, goodsQty, ruleVo, firstItems, secondItems, skuList);
        }


    }

    /**
     * 设置赠送商品和参与活动的商品
     * @param stackCount 赠送次数
     * @param mats  活动商品
     * @param secondItems   赠品商品
     * @param skuList 多品叠加
     */
    public static void setFreeGoodAndJoinActivityGoods(@NonNull CSPTradeEntity tradeEntity, BigDecimal stackCount, CSPSalesPromotionRuleVo ruleVo, List<CSPShopcartItem> mats, List<CSPShopcartItem> secondItems, List<CSPShopcartItem> skuList) {
        // offerValue collects the value of every gift unit handed out, and the plan activity
        // receives that total at the end.
        BigDecimal offerValue = BigDecimal.ZERO;
        // Every qualifying and gift item below is attached to this single plan activity for the
        // rule.
        CSPTradePlanActivity activitys = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity, ruleVo.getRule());

        BigDecimal eachSum = ruleVo.getRule().getLogicValue(); //单个活动的数量
        BigDecimal multiple = ruleVo.getRule().getPolicyValue1(); //赠品的倍数

        // eachSum * stackCount qualifying units must be covered. Items are linked whole, in list
        // order, until one covers the rest. For example, eachSum 3 and stackCount 2 need 6; items
        // of 4 and 5 units are both linked, the second absorbing the remaining 2.
        BigDecimal matsQty = eachSum.multiply(stackCount);
        for (CSPShopcartItem item : mats) {
            if (matsQty.compareTo(item.getTotalQty()) <= 0) {
                matsQty = BigDecimal.ZERO;
                CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, tradeEntity, ruleVo.getRule(), activitys);
                break;
            } else {
                matsQty = matsQty.subtract(item.getTotalQty());
                CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, tradeEntity, ruleVo.getRule(), activitys);
            }
        }
        // Any qualifying units the dedicated list could not cover are taken one per entry from the
        // end of skuList.
        if (matsQty.compareTo(BigDecimal.ZERO) > 0) {
            for (int i = skuList.size() - 1; i >= 0; i--) {
                CSPShopcartItem item = skuList.get(i);
                if (matsQty.compareTo(BigDecimal.ZERO) > 0) {
                    matsQty = matsQty.subtract(BigDecimal.ONE);
                    CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, tradeEntity, ruleVo.getRule(), activitys);
                }
            }
        }

        //给赠品商品赋值
        BigDecimal freeQty = multiple.multiply(stackCount);
        // gifts = multiple * stackCount. An item smaller than what remains is given whole at its
        // amount. The item that covers the rest, including an exact match, is priced as price *
        // remaining units. For example, 2 gifts over items of 1 unit (amount 10) and 3 units
        // (price 8) add 10 + 8 = 18.
        for (CSPShopcartItem item : secondItems) {
            if (freeQty.compareTo(item.getTotalQty()) > 0) {
                freeQty = freeQty.subtract(item.getTotalQty());
                offerValue = offerValue.add(item.getAmount());
                CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVo.getRule().getId(), item, activitys.getUuid());
                CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVo, item.getUuid(), item.getTotalQty());
            } else {
                offerValue = offerValue.add(item.getPrice().multiply(freeQty));
                CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVo.getRule().getId(), item, activitys.getUuid());
                CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVo, item.getUuid(), freeQty);
                freeQty = BigDecimal.ZERO;
                break;
            }
        }


        // Gifts still owed after the dedicated list are drawn from the front of skuList, one unit
        // per entry at its unit price.
        if (freeQty.compareTo(BigDecimal.ZERO) > 0) {
            for (int i = 0; i < skuList.size(); i++) {
                CSPShopcartItem item = skuList.get(i);
                if (freeQty.compareTo(BigDecimal.ZERO) > 0) {
                    freeQty = freeQty.subtract(BigDecimal.ONE);
                    offerValue = offerValue.add(item.getPrice());
                    CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVo.getRule().getId(), item, activitys.getUuid());
                    CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVo, item.getUuid(), BigDecimal.ONE);
                }
            }
        }

        // offerValue sums gift values as positive numbers; it is stored negated.
        activitys.setOfferValue(offerValue.negate());
    }

    /**
     * Forms extra mixed sets from shared units between start and end. Each front index adds one
     * qualifying unit; whenever a set's worth is reached, existing gifts are used, or units from
     * the back are turned into gifts. It returns stackCount plus the sets found. The caller's
     * values are not changed, because BigDecimal is immutable and the ints are passed by value.
     */
    public static BigDecimal calStactCount(CSPSalesPromotionRuleVo ruleVo, BigDecimal stackCount, int start, int end, BigDecimal tmpActivityQty, BigDecimal freeQty) {
        BigDecimal eachSum = ruleVo.getRule().getLogicValue(); //单个活动的数量
        BigDecimal multiple = ruleVo.getRule().getPolicyValue1(); //赠品的倍数
        BigDecimal increaseCount = stackCount;
        int tmpIndex = start;
        BigDecimal tmpFreeQty = freeQty;
        // The walk ends once the front index meets the back index, since the units from both ends
        // are then used up. For example, 4 shared units (start 0, end 3) with eachSum 1, multiple
        // 1 and nothing left over yield 2 sets, each pairing a front unit with a back unit.
        while (start < end && tmpIndex < end) {

            tmpActivityQty = tmpActivityQty.add(BigDecimal.ONE);

            while (tmpActivityQty.compareTo(eachSum) >= 0) {
                // When the front index has reached the back index, no unit is left to become a
                // gift, so the count found so far is final.
                if (tmpIndex >= end) {
                    return increaseCount;
                }
                if (tmpActivityQty.compareTo(eachSum) >= 0 && tmpFreeQty.compareTo(multiple) >= 0) {
                    tmpActivityQty = tmpActivityQty.subtract(eachSum);
                    tmpFreeQty = tmpFreeQty.subtract(multiple);
                    increaseCount = increaseCount.add(BigDecimal.ONE);
                    // After a set forms, the inner loop checks again because the qualifying side
                    // may still hold enough for another set.
                    continue;
                } else {
                    //从末尾取商品充当赠品
                    int lastIndex = end;
                    // lastIndex tracks how many back units were converted. The break skips the
                    // end-- step, so end alone would miss the last conversion.
                    for (; end > tmpIndex; end--) {
                        if (lastIndex <= tmpIndex) {
                            return increaseCount;
                        }
                        tmpFreeQty = tmpFreeQty.add(BigDecimal.ONE);
                        lastIndex--;
                        if (tmpActivityQty.compareTo(eachSum) >= 0 && tmpFreeQty.compareTo(multiple) >= 0) {
                            tmpActivityQty = tmpActivityQty.subtract(eachSum);
                            tmpFreeQty = tmpFreeQty.subtract(multiple);
                            increaseCount = increaseCount.add(BigDecimal.ONE);
                            break;
                        }

                    }
                    // Resetting end from lastIndex keeps units that were converted to gifts from
                    // being reused by the front walk.
                    end = lastIndex;
                }

            }
            // start and tmpIndex move together; each outer pass consumes exactly one front unit.
            start++;
            tmpIndex++;
        }
        return increaseCount;
    }

    /**
     * 按件赠送单品的计算
     */
    public static void mathMatchAmountOnceSpecifiedGoodsGive1(@NonNull CSPTradeEntity tradeEntity, @NonNull CSPSalesPromotionRuleVo ruleVo, @NonNull List<CSPShopcartItem> shopcartItems) {
        // Only policy detail type 121 is handled, as in the other entry point.
        if (ruleVo.getRule().getPolicyDetailType() != 121) {
            return;
        }

        List<CSPShopcartItem> activityShopcartItems = new ArrayList<>();//活动商品的集合
        List<CSPShopcartItem> freeItems = new ArrayList<>();//赠品的集合
        List<CSPShopcartItem> joinItems = new ArrayList<>();//参加活动的集合 赠品内的商品

        BigDecimal activityQty = BigDecimal.ZERO;//活动数量（符合活动的菜的总数量）
        BigDecimal freeQty = BigDecimal.ZERO;//赠品数量
        BigDecimal joinQty = BigDecimal.ZERO;//参与活动的数量

        List<CSPLoytMrulePolicyDish> mrulePolicyDishList = ruleVo.getPolicyDishs();//赠品
        // Items are classified only when the rule has a policy dish list. Without one, every list
        // stays empty and the freeItems check below returns. An item whose brand dish id equals
        // any policy dish id counts as a gift; every other item counts as qualifying.
        if (mrulePolicyDishList != null) {
            for (CSPShopcartItem item : shopcartItems) {
                boolean isPolicy = false;
                for (CSPLoytMrulePolicyDish mrulePolicyDish : ruleVo.getPolicyDishs()) {
                    if (item.getDishShop().getBrandDishId().equals(mrulePolicyDish.getDishId())) {
                        isPolicy = true;
                        break;
                    }
                }

                if (isPolicy) {
                    freeItems.add(item);
                    freeQty = freeQty.add(item.getTotalQty());
                } else {
                    activityShopcartItems.add(item);
                    activityQty = activityQty.add(item.getTotalQty());
                }

            }
        }//所有不在赠品内的菜品的分类

        // joinItems are gift items that also match an activity dish. contains relies on the item's
        // equals, so only items already placed in freeItems are added.
        if (ruleVo.getActivityDishs() != null) {
            for (CSPShopcartItem item : shopcartItems) {
                boolean isActivity = false;
                for (CSPLoytMruleActivityDish mruleActivityDish : ruleVo.getActivityDishs()) {
                    if (item.getDishShop().getBrandDishId().equals(mruleActivityDish.getDishId())) {
                        isActivity = true;
                        break;
                    }
                }

                if (isActivity) {
                    if (freeItems.contains(item)) {
                        joinItems.add(item);
                        joinQty = joinQty.add(item.getTotalQty());
                    }
                }
            }
        }//活动内在赠品数内商品的分类

        CSPSalesPromotionRule rule = ruleVo.getRule();
        //赠品数为0  不做处理
        if (freeItems.size() == 0) {
            return;
        }

        //赠品数量小于规程设置的赠好数量    不做处理
        if (freeQty.compareTo(rule.getPolicyValue1()) < 0) {
            return;
        }


        //活动要求的数量
        BigDecimal qty = rule.getLogicValue().add(rule.getPolicyValue1());
        //可参与活动的数量《活动要求的数量    不做处理
        if (activityQty.add(freeQty).compareTo(qty) < 0) {
            return;
        }


        BigDecimal activityValue = BigDecimal.ZERO;
        BigDecimal eachSum = rule.getLogicValue(); //单个活动的数量
        // count uses only the non-gift qualifying units, floored. For example, 5 units with
        // eachSum 2 give 2.
        BigDecimal count = activityQty.divide(eachSum, 0, RoundingMode.FLOOR);//可以赠送的次数
        //活动价格
        CSPTradePlanActivity activitys = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity, ruleVo.getRule());
        BigDecimal offer = BigDecimal.ZERO;
        // This branch runs when some gift items also qualify; those units may count as qualifying
        // in a second pass.
        if (joinItems.size() != 0) {
            //叠加 活动的数量》赠品可以赠送的次数 根据赠品的数量作为可以赠送的单品个数
            if (rule.isStackRule()) {
                // Under a stack rule, count is capped by how many full gift sets the gift units
                // allow.
                BigDecimal v1 = freeQty.divide(rule.getPolicyValue1(), 0, RoundingMode.FLOOR);
                BigDecimal v2 = count;
                count = new BigDecimal(Math.min(v1.intValue(), v2.intValue()));
            }
            //拿活动的商品当活动商品
            BigDecimal giveActivityQty = eachSum.multiply(count);
            // Leftover qualifying units plus leftover gift units form the pool for the second
            // pass. For example, activityQty 5, freeQty 4, eachSum 2, multiple 1 and count 2 give
            // (5 - 4) + (4 - 2) = 3, with lastFreeQty 2.
            BigDecimal lastActivityQty = (activityQty.subtract(count.multiply(eachSum))).add(freeQty.subtract(count.multiply(rule.getPolicyValue1())));//如果活动有剩余的，优惠剩余的
            BigDecimal lastFreeQty = freeQty.subtract(count.multiply(rule.getPolicyValue1()));//赠品剩余的数量


            List<CSPShopcartItem> lastActivityItems = new ArrayList<>();//非赠品内的剩余菜品
            //赠送可以赠送的数量 count
            for (int i = 0; i < activityShopcartItems.size(); i++) {
                CSPShopcartItem item = activityShopcartItems.get(i);

                if (giveActivityQty.compareTo(BigDecimal.ZERO) > 0) {
                    CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, tradeEntity, ruleVo.getRule(), activitys);
                    giveActivityQty = giveActivityQty.subtract(item.getTotalQty());
                } else {
                    lastActivityItems.add(item);//添加非赠品内的剩余商品（可能不只一个）
                }
            }

            //记录每个菜品的剩余数量
            Map<String, BigDecimal> leftDish = new HashMap<>();
            for (CSPShopcartItem item : freeItems) {
                leftDish.put(item.getUuid(), item.getTotalQty());
            }

            //赠送赠品 count
            freeQty = count.multiply(rule.getPolicyValue1());

            // First gift pass: count * policyValue1 units are given in list order. An item larger
            // than what remains gives only the remainder and ends the loop.
            for (int i = 0; i < freeItems.size(); i++) {
                CSPShopcartItem item = freeItems.get(i);

                if (freeQty.compareTo(BigDecimal.ZERO) > 0) {
                    if (freeQty.compareTo(item.getTotalQty()) < 0) {
                        subtractNum(leftDish, item.getUuid(), freeQty);
                        offer = offer.add(item.getPrice().multiply(freeQty));
                        CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVo, item.getUuid(), freeQty);

                        CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVo.getRule().getId(), item, activitys.getUuid());
                        break;
                    } else {
                        offer = offer.add(item.getPrice().multiply(item.getTotalQty()));
                        CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVo, item.getUuid(), item.getTotalQty());

                        CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVo.getRule().getId(), item, activitys.getUuid());
                        freeQty = freeQty.subtract(item.getTotalQty());
                        subtractNum(leftDish, item.getUuid(), item.getTotalQty());
                    }
                }
            }

            //赠送的次数  
            BigDecimal activty = BigDecimal.ZERO;
            // A non-stack rule allows one second-pass set whenever count is positive. A stack rule
            // takes the smallest of the three floors. Continuing the example: qty 3 and pool 3
            // give 1, lastFreeQty 2 gives 2, and floor(3 / 2) gives 1, so activty is 1.
            if (!rule.isStackRule()) {
                if (count.compareTo(BigDecimal.ZERO) > 0) {
                    activty = BigDecimal.ONE;
                }
            } else {
                BigDecimal v1 = lastActivityQty.divide(qty, 0, RoundingMode.FLOOR);
                BigDecimal v2 = lastFreeQty.divide(rule.getPolicyValue1(), 0, RoundingMode.FLOOR);
                BigDecimal v3 = lastActivityQty.divide(rule.getLogicValue(), 0, RoundingMode.FLOOR);
                activty = new BigDecimal(Math.min(Math.min(v1.intValue(), v2.intValue()), v3.intValue()));
            }

            // Appending joinItems lets gift items that also qualify be linked as qualifying items
            // in the second pass.
            lastActivityItems.addAll(joinItems);


            //赠送赠品可以赠送的数量 activty
            activityQty = rule.getLogicValue().multiply(activty);

            // Items in this list are linked whole until logicValue * activty units are covered.
            for (int i = 0; i < lastActivityItems.size(); i++) {
                CSPShopcartItem item = lastActivityItems.get(i);

                if (activityQty.compareTo(BigDecimal.ZERO) > 0) {
                    CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, tradeEntity, ruleVo.getRule(), activitys);
                    activityQty = activityQty.subtract(item.getTotalQty());
                }
            }


            //赠送赠品
            freeQty = activty.multiply(rule.getPolicyValue1());
            // Second gift pass: remaining quantities are read from leftDish, and items already
            // fully given are skipped. Each freeItems uuid was put into the map, so each lookup
            // finds a value.
            for (int i = 0; i < freeItems.size(); i++) {
                CSPShopcartItem item = freeItems.get(i);
                BigDecimal num = BigDecimal.ZERO;
                if (freeQty.compareTo(BigDecimal.ZERO) > 0) {
                    num = getNum(leftDish, item.getUuid());
                    if (num.compareTo(BigDecimal.ZERO) > 0) {
                        if (freeQty.compareTo(num) < 0) {
                            offer = offer.add(item.getPrice().multiply(freeQty));
                            CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVo, item.getUuid(), freeQty);

                            CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVo.getRule().getId(), item, activitys.getUuid());
                            freeQty = freeQty.subtract(freeQty);
                            subtractNum(leftDish, item.getUuid(), freeQty);
                            break;
                        } else {
                            offer = offer.add(item.getPrice().multiply(num));
                            CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVo, item.getUuid(), num);

                            CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVo.getRule().getId(), item, activitys.getUuid());
                            freeQty = freeQty.subtract(num);
                            subtractNum(leftDish, item.getUuid(), num);
                        }
                    }
                }
            }

        } else {
            BigDecimal discount = BigDecimal.ZERO;

            // With no overlap, a stack rule takes the smaller of the gift-set count and count;
            // otherwise count is capped at one set.
            if (rule.isStackRule()) {
                //叠加 次数为赠品可以赠送的次数
                BigDecimal v1 = freeQty.divide(rule.getPolicyValue1(), 0, RoundingMode.FLOOR);
                BigDecimal v2 = count;
                count = new BigDecimal(Math.min(v1.intValue(), v2.intValue()));
            } else if (count.compareTo(BigDecimal.ONE) > 0) {
                count = BigDecimal.ONE;
            }
            activityQty = eachSum.multiply(count);

            // Qualifying items are linked whole, in order, until eachSum * count units are
            // covered.
            for (int i = 0; i < activityShopcartItems.size(); i++) {
                CSPShopcartItem item = activityShopcartItems.get(i);

                if (activityQty.compareTo(BigDecimal.ZERO) > 0) {
                    CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, tradeEntity, ruleVo.getRule(), activitys);
                    activityQty = activityQty.subtract(item.getTotalQty());
                }
            }

            //赠送赠品可以赠送的次数
            freeQty = count.multiply(rule.getPolicyValue1());

            // Gifts are handed out in list order. The item that holds more than what remains gives
            // only the remainder and ends the loop.
            for (int i = 0; i < freeItems.size(); i++) {
                CSPShopcartItem item = freeItems.get(i);

                if (freeQty.compareTo(BigDecimal.ZERO) > 0) {

                    if (freeQty.compareTo(item.getTotalQty()) < 0) {
                        offer = offer.add(item.getPrice().multiply(freeQty));
                        CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVo.getRule().getId(), item, activitys.getUuid());

                        CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVo, item.getUuid(), freeQty);
                        break;
                    } else {
                        offer = offer.add(item.getPrice().multiply(item.getTotalQty()));
                        CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVo.getRule().getId(), item, activitys.getUuid());

                        CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVo, item.getUuid(), item.getTotalQty());
                        freeQty = freeQty.subtract(item.getTotalQty());
                    }
                }
            }

        }
        // offer was summed as positive gift value and is stored negated, as in
        // setFreeGoodAndJoinActivityGoods.
        activitys.setOfferValue(offer.negate());

    }

    public static BigDecimal getNum(Map<String, BigDecimal> leftDish, String uuid) {
        // Returns null for a uuid that has no entry in the map.
        return leftDish.get(uuid);
    }

    public static void addNum(Map<String, BigDecimal> leftDish, String uuid, BigDecimal freeQty) {
        // Expects an entry for uuid. A missing one leaves qty null, and the add throws
        // NullPointerException.
        BigDecimal qty = leftDish.get(uuid);
        qty = qty.add(freeQty);
        leftDish.put(uuid, qty);
    }


    public static void subtractNum(Map<String, BigDecimal> leftDish, String uuid, BigDecimal freeQty) {
        // Expects an entry for uuid, as addNum does. The new quantity may drop below zero, because
        // nothing clamps it.
        BigDecimal qty = leftDish.get(uuid);
        qty = qty.subtract(freeQty);
        leftDish.put(uuid, qty);
    }
}
