/*
 * Computes "single threshold on specified goods" promotions and writes the results onto the passed
 * trade: a plan activity for the rule gets an offer value stored as a negative amount, and cart
 * items are linked to it. The entry method sends rebate (112) and discount (114) rules to paths
 * that take a stack count and totals from CSPShopCartItemUtil, link every matched item, and cap or
 * scale the offer. Gift rules (121) go through methods that split items into activity-only,
 * policy-only and shared groups. They count how many threshold-plus-gift sets fit, link the items
 * that pay the threshold, and record each gifted unit through calDishPrivilageShare. All working
 * state is local or lives on the trade entity; the class holds nothing but its log tag.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description 促销引擎的单次满额（规定商品）算法类
 */
public class CSPSalesPromotionMatchAmountCalculationUtil {

    /**
     * Log tag used both by the Android Log call in the gift path and by the LogUtils calls in the
     * rebate and discount paths.
     */
    public static final String TAG = "CSPSalesPromotionMatchAmountCalculationUtil";


    /**
     * 计算：单次满额指定商品（让价 112 / 折扣 114）
     *
     * @param csptradeEntity 当前交易对象
     * @param csppolicyVo
     * @param matchItems     满足商品信息
     */
    public static void mathMatchAmountOnceSpecifiedGoods(@NonNull CSPTradeEntity csptradeEntity, @NonNull CSPSalesPromotionRuleVo csppolicyVo, @NonNull List<CSPShopcartItem> matchItems) {
        // Only detail types 112 and 114 are handled; any other type, 121 gifts included, returns
        // without changing the trade. getRule() is dereferenced unchecked, so a vo without a rule
        // throws NullPointerException.
        switch (csppolicyVo.getRule().getPolicyDetailType()) {
            case 112:
                mathMatchAmountOnceSpecifiedGoodsRebate(csptradeEntity, csppolicyVo, matchItems);
                break;
            case 114:
                mathMatchAmountOnceSpecifiedGoodsDiscount(csptradeEntity, csppolicyVo, matchItems);
                break;
            default:
                break;
        }
    }


    /**
     * 计算：单次满额指定商品赠送
     *
     * @param csptradeEntity
     * @param csppolicyVo
     * @param matchItems
     */
    public static void mathMatchAmountOnceSpecifiedGoodsGive(@NonNull CSPTradeEntity csptradeEntity, @NonNull CSPSalesPromotionRuleVo csppolicyVo, @NonNull List<CSPShopcartItem> matchItems) {

        // 不是单次满额指定商品赠送，BREAK
        if (csppolicyVo.getRule().getPolicyDetailType() != 121) {
            return;
        }

        CSPSalesPromotionRule rule = csppolicyVo.getRule();
        // noHadAry receives policy-only items (gift candidates), wantAry activity-only items
        // (paying toward the amount threshold), and actualityHadAry items that are both and can
        // serve either role.
        List<CSPShopcartItem> noHadAry = new ArrayList<>();
        List<CSPShopcartItem> wantAry = new ArrayList<>();
        List<CSPShopcartItem> hadAry;
        ArrayList<CSPShopcartItem> actualityHadAry = new ArrayList<CSPShopcartItem>();
        // 按活动商品、政策商品分组

        groupByActivty(matchItems, csppolicyVo, wantAry, actualityHadAry, noHadAry);
        // hadAry is the same list object as actualityHadAry, so the descending sort applied to
        // hadAry also orders the list that is split into single units afterwards.
        hadAry = actualityHadAry;

        // Activity-only items go dearest first, so the threshold-linking loop further down
        // consumes the dearest items first. Policy-only items go cheapest first, so the cheapest
        // ones are gifted first.
        sortList(wantAry, false);
        sortList(noHadAry, true);
        sortList(hadAry, false);
        // Must run after the sort: each shared item is repeated once per whole unit, so the
        // single-unit list runs from dearest to cheapest. Front units are used to top up the
        // amount and back units as gifts.
        List<CSPShopcartItem> actualityHadSingleAry = CSPSalesPromotionMatchAmountCalculationUtil.splitSingleCSPShopcartItemList(actualityHadAry);

        // satisfyIntact is the amount needed per set and goodsNumberSatisfy the gift units per
        // set; a zero value for either makes the divisions below throw ArithmeticException.
        BigDecimal satisfyIntact = rule.getLogicValue();
        BigDecimal goodsNumberSatisfy = rule.getPolicyValue1();


        // 统计活动商品的总额、政策商品的总数量
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal num = BigDecimal.ZERO;


        // Only activity-only items count toward the amount here and only policy-only items toward
        // the gift count; shared items are fed in later, one unit at a time.
        for (CSPShopcartItem item : wantAry) {
            amount = amount.add(item.getAmount());
        }
        for (CSPShopcartItem item : noHadAry) {
            num = num.add(item.getTotalQty());
        }


        BigDecimal stackCount = BigDecimal.ZERO;

        // Sets each side can support alone, rounded down. Example: threshold 100, 2 gifts per set,
        // activity-only amount 250 and 3 policy-only units give count1 2 and count2 1.
        BigDecimal count1 = amount.divide(satisfyIntact, 0, RoundingMode.FLOOR);
        BigDecimal count2 = num.divide(goodsNumberSatisfy, 0, RoundingMode.FLOOR);


        // A set needs both sides, so the smaller count wins; in the example stackCount is 1.
        // intValue drops anything outside int range.
        stackCount = new BigDecimal(Math.min(count1.intValue(), count2.intValue()));

        // Leftovers after the base sets, amount 150 and num 1 in the example. Because stackCount
        // is the smaller count, at most one leftover can still reach its threshold, which selects
        // one of the three branches below.
        amount = amount.subtract(satisfyIntact.multiply(stackCount));
        num = num.subtract(stackCount.multiply(goodsNumberSatisfy));


        // 既是活动商品又是政策商品的单品：从前面取单品补足金额，从末尾取单品补足赠送数量
        if (actualityHadSingleAry.size() > 0) {

            // Index of the cheapest shared unit not yet taken. Gift units are taken from the back
            // while the moveIndex loops add front units to the amount, and the two ends must never
            // cross.
            int lastRecordFlag = actualityHadSingleAry.size() - 1;

            //加餐规则：仅包括以下三种情况
            //可加餐情况1）： 余额满足，数量不满足
            if (amount.compareTo(satisfyIntact) >= 0 && num.compareTo(goodsNumberSatisfy) < 0) {
                // The amount already covers a set, so only gift units are missing: units are
                // counted from the back until num reaches the per-set count, then a set is taken.
                // With three shared units the example takes one unit (num 2, lastRecordFlag 1),
                // then a set (amount 50, num 0, stackCount 2), and the loop ends.
                while (amount.compareTo(satisfyIntact) >= 0) {
                    if (num.compareTo(goodsNumberSatisfy) >= 0) {
                        amount = amount.subtract(satisfyIntact);
                        num = num.subtract(goodsNumberSatisfy);
                        stackCount = stackCount.add(BigDecimal.ONE);
                        if (lastRecordFlag >= 0) {
                            continue;
                        }
                    } else if (lastRecordFlag >= 0) {
                        // currIndex steps down once per unit taken, including the unit that
                        // completes the count; copying it into lastRecordFlag afterwards keeps
                        // those units out of later use.
                        int currIndex = lastRecordFlag;
                        for (; lastRecordFlag >= 0; lastRecordFlag--) {
                            currIndex = currIndex - 1;
                            num = num.add(BigDecimal.ONE);
                            if (num.compareTo(goodsNumberSatisfy) >= 0) {
                                break;
                            }
                        }
                        lastRecordFlag = currIndex;
                        continue;
                    }
                    // Reached when gift units are still missing but no shared units remain, or
                    // when a set was just taken after the shared units ran out.
                    break;
                }
                // Once the amount falls short, front units are added one at a time, dearest first.
                // Whenever the amount reaches the threshold, back units are pulled as gifts until
                // a set completes. The loop bound re-reads lastRecordFlag, so the loop stops when
                // the front index reaches the back.
                goto_One:
                for (int moveIndex = 0; moveIndex < lastRecordFlag; moveIndex++) {
                    amount = amount.add(actualityHadSingleAry.get(moveIndex).getPrice());
                    goto_two:
                    while (amount.compareTo(satisfyIntact) >= 0) {

                        // Front and back have met, so no unit is left to serve as a gift and the
                        // search ends.
                        if (moveIndex >= lastRecordFlag) {
                            break goto_One;
                        }
                        // Earlier pulls may already have made both thresholds hold, so a set is
                        // taken before any further back unit is used.
                        if (amount.compareTo(satisfyIntact) >= 0 && num.compareTo(goodsNumberSatisfy) >= 0) {
                            amount = amount.subtract(satisfyIntact);
                            num = num.subtract(goodsNumberSatisfy);
                            stackCount = stackCount.add(BigDecimal.ONE);
                            continue;
                        }
                        // Pulls back units one by one without going past moveIndex; as soon as
                        // both thresholds hold, a set is taken and the while loop retries with the
                        // remaining amount.
                        int currIndex = lastRecordFlag;
                        for (; lastRecordFlag > moveIndex; lastRecordFlag--) {
                            if (currIndex <= moveIndex) {
                                break goto_One;
                            }
                            num = num.add(BigDecimal.ONE);
                            currIndex = currIndex - 1;
                            if (amount.compareTo(satisfyIntact) >= 0 && num.compareTo(goodsNumberSatisfy) >= 0) {
                                amount = amount.subtract(satisfyIntact);
                                num = num.subtract(goodsNumberSatisfy);
                                stackCount = stackCount.add(BigDecimal.ONE);
                                lastRecordFlag = currIndex;
                                continue goto_two;
                            }
                        }
                        // If the back units ran out before a set completed, lastRecordFlag now
                        // equals moveIndex, and the next check ends the outer search.
                        lastRecordFlag = currIndex;
                    }
                }
                //可加餐情况2）： 余额不满足，数量满足
            } else if (amount.compareTo(satisfyIntact) < 0 && num.compareTo(goodsNumberSatisfy) >= 0) {
                // Gift units already suffice, so shared units are added to the amount from the
                // front, with usedIndex counting them, and a set is taken each time the amount
                // reaches the threshold. Example: threshold 100, leftover amount 40, num 2, unit
                // prices 70 and 30. The first unit lifts the amount to 110, a set is taken (amount
                // 10, num 0), and the loop ends.
                int usedIndex;
                if (num.compareTo(goodsNumberSatisfy) >= 0) {
                    int size = actualityHadSingleAry.size();
                    int lastRecordFlag2 = size > 0 ? size - 1 : 0;
                    usedIndex = 0;
                    while (num.compareTo(goodsNumberSatisfy) >= 0) {
                        if (amount.compareTo(satisfyIntact) < 0) {
                            // Every shared unit has gone into the amount without reaching the
                            // threshold, so no further set can be formed here.
                            if (usedIndex == size) {
                                break;
                            }
                            for (int siCount = usedIndex; siCount < size; siCount++) {
                                usedIndex = usedIndex + 1;
                                // usedIndex is advanced before the price is added, so it always
                                // counts the units consumed, including the one that reaches the
                                // threshold.
                                amount = amount.add(actualityHadSingleAry.get(siCount).getPrice());
                                if (amount.compareTo(satisfyIntact) >= 0) {
                                    break;
                                }
                            }
                            continue;
                        }
                        amount = amount.subtract(satisfyIntact);
                        num = num.subtract(goodsNumberSatisfy);
                        stackCount = stackCount.add(BigDecimal.ONE);
                        // Stops once every shared unit has been used for the amount, since no unit
                        // is left to fund another set.
                        if (usedIndex > lastRecordFlag2) {
                            break;
                        }
                    }
                } else {
                    usedIndex = 0;
                }
                // Resumes at the first unused front unit with the same front-for-amount,
                // back-for-gifts pairing as the first branch. lastRecordFlag still holds size - 1
                // here because this branch never moved it.
                goto_One_a:
                for (int moveIndex = usedIndex; moveIndex < lastRecordFlag; moveIndex++) {
                    amount = amount.add(actualityHadSingleAry.get(moveIndex).getPrice());
                    goto_two_a:
                    while (amount.compareTo(satisfyIntact) >= 0) {

                        if (moveIndex >= lastRecordFlag) {
                            break goto_One_a;
                        }
                        if (amount.compareTo(satisfyIntact) >= 0 && num.compareTo(goodsNumberSatisfy) >= 0) {
                            amount = amount.subtract(satisfyIntact);
                            num = num.subtract(goodsNumberSatisfy);
                            stackCount = stackCount.add(BigDecimal.ONE);
                            continue;
                        }
                        int currIndex = lastRecordFlag;
                        for (; lastRecordFlag > moveIndex; lastRecordFlag--) {
                            if (currIndex <= moveIndex) {
                                break goto_One_a;
                            }
                            num = num.add(BigDecimal.ONE);
                            currIndex = currIndex - 1;
                            if ((amount.compareTo(satisfyIntact) >= 0) && (num.compareTo(goodsNumberSatisfy) >= 0)) {
                                amount = amount.subtract(satisfyIntact);
                                num = num.subtract(goodsNumberSatisfy);
                                stackCount = stackCount.add(BigDecimal.ONE);
                                lastRecordFlag = currIndex;
                                continue goto_two_a;
                            }
                        }
                        lastRecordFlag = currIndex;
                    }
                }
                //可加餐情况3）：  其他情况
            } else {
                // With fewer than two shared units, one unit cannot serve both as amount and as
                // gift, so no extra set is possible. If no set was earned either, the method
                // returns here without linking items or setting an offer value.
                if (actualityHadSingleAry.size() <= 1 && stackCount.compareTo(BigDecimal.ZERO) <= 0) {
                    return;
                }
                // Both leftovers are below their thresholds here, so shared units must supply
                // amount and gifts together. The same pairing from both ends of the single-unit
                // list is used, starting from the dearest front unit.
                int lastRecordFlag3 = actualityHadSingleAry.size() - 1;

                goto_One_b:
                for (int moveIndex = 0; moveIndex < lastRecordFlag3; moveIndex++) {

                    amount = amount.add(actualityHadSingleAry.get(moveIndex).getPrice());
                    goto_two_b:
                    while (amount.compareTo(satisfyIntact) >= 0) {

                        if (moveIndex >= lastRecordFlag3) {
                            break goto_One_b;
                        }

                        if (amount.compareTo(satisfyIntact) >= 0 && num.compareTo(goodsNumberSatisfy) >= 0) {
                            amount = amount.subtract(satisfyIntact);
                            num = num.subtract(goodsNumberSatisfy);
                            stackCount = stackCount.add(BigDecimal.ONE);
                            continue;
                        }
                        int currIndex = lastRecordFlag3;
                        for (; lastRecordFlag3 > moveIndex; lastRecordFlag3--) {

                            if (currIndex <= moveIndex) {
                                break goto_One_b;
                            }

                            num = num.add(BigDecimal.ONE);
                            currIndex = currIndex - 1;

                            if (amount.compareTo(satisfyIntact) >= 0 && num.compareTo(goodsNumberSatisfy) >= 0) {
                                amount = amount.subtract(satisfyIntact);
                                num = num.subtract(goodsNumberSatisfy);
                                stackCount = stackCount.add(BigDecimal.ONE);
                                lastRecordFlag3 = currIndex;
                                continue goto_two_b;
                            }
                        }
                        lastRecordFlag3 = currIndex;
                    }
                }
            }


            Log.i(TAG, "叠加次数：" + stackCount);

        }

        //如果有可叠加套数，关联参与商品并计算赠送金额
        if (stackCount.compareTo(BigDecimal.ZERO) > 0) {

            // 本次活动
            CSPTradePlanActivity csptradePlanActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(csptradeEntity, csppolicyVo.getRule());

            /*****满额门槛所用商品的关联*****/
            BigDecimal amounts = stackCount.multiply(satisfyIntact);

            // Links threshold items dearest first until stackCount × satisfyIntact is covered; the
            // item that covers the rest is linked too and ends the loop. Example: 2 sets of 100
            // with items of 150 and 80 link both and leave amounts at 0.
            for (CSPShopcartItem item : wantAry) {
                if (amounts.compareTo(item.getAmount()) > 0) {
                    amounts = amounts.subtract(item.getAmount());

                    CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, csptradeEntity, csppolicyVo.getRule(), csptradePlanActivity);
                } else {
                    // Clearing amounts keeps the shared-unit fallback below from linking anything
                    // further.
                    amounts = BigDecimal.ZERO;

                    CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, csptradeEntity, csppolicyVo.getRule(), csptradePlanActivity);
                    break;
                }

            }
            // Any threshold amount still uncovered is taken from shared units at the front, the
            // same end the set search used for the amount.
            if (amounts.compareTo(BigDecimal.ZERO) > 0) {
                for (int i = 0; i < actualityHadSingleAry.size(); i++) {
                    CSPShopcartItem item = actualityHadSingleAry.get(i);
                    if (amounts.compareTo(BigDecimal.ZERO) > 0) {
                        // Whole unit prices are subtracted, so the last linked unit may push
                        // amounts below zero, and that stops further linking.
                        amounts = amounts.subtract(item.getPrice());
                        CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, csptradeEntity, csppolicyVo.getRule(), csptradePlanActivity);
                    }
                }
            }

            /******赠送金额的计算******/

            BigDecimal offerValue = BigDecimal.ZERO;


            // Total gift units owed across all sets. Policy-only items are gifted first, cheapest
            // first because of the ascending sort.
            BigDecimal giveNum = stackCount.multiply(goodsNumberSatisfy);


            for (CSPShopcartItem item : noHadAry) {

                // An item whose whole quantity is still owed is gifted in full at its line amount;
                // otherwise only giveNum units at unit price are gifted and the loop ends.
                // Example: 3 units owed over items of 2 and 5 units gift 2 from the first and 1
                // from the second.
                if (giveNum.compareTo(item.getTotalQty()) > 0) {
                    giveNum = giveNum.subtract(item.getTotalQty());
                    offerValue = offerValue.add(item.getAmount());

                    CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(csptradeEntity, csppolicyVo.getRule().getId(), item, csptradePlanActivity.getUuid());
                    calDishPrivilageShare(csptradeEntity, csppolicyVo, item.getUuid(), item.getTotalQty());
                } else {
                    offerValue = offerValue.add(item.getPrice().multiply(giveNum));
                    CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(csptradeEntity, csppolicyVo.getRule().getId(), item, csptradePlanActivity.getUuid());
                    calDishPrivilageShare(csptradeEntity, csppolicyVo, item.getUuid(), giveNum);
                    giveNum = BigDecimal.ZERO;
                    break;
                }

            }
            if (giveNum.compareTo(BigDecimal.ZERO) > 0) {
                // Remaining gift units come from the back of the single-unit list, the cheapest
                // shared units, one unit per entry. The same cart item can appear several times,
                // and calDishPrivilageShare adds the counts per uuid.
                for (int i = actualityHadSingleAry.size() - 1; i >= 0; i--) {
                    CSPShopcartItem item = actualityHadSingleAry.get(i);
                    if (giveNum.compareTo(BigDecimal.ZERO) > 0) {
                        giveNum = giveNum.subtract(BigDecimal.ONE);
                        offerValue = offerValue.add(item.getPrice());
                        CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(csptradeEntity, csppolicyVo.getRule().getId(), item, csptradePlanActivity.getUuid());
                        calDishPrivilageShare(csptradeEntity, csppolicyVo, item.getUuid(), BigDecimal.ONE);
                    }
                }
            }
            // The gift total is stored negated as the activity's offer value.
            csptradePlanActivity.setOfferValue(offerValue.negate());
        }
    }

    public void dd(BigDecimal planCount, CSPSalesPromotionRuleVo clspolicyVo, List<CSPShopcartItem> wantAry, List<CSPShopcartItem> noHadAry, List<CSPShopcartItem> actualityHadAry) {
        //可以扣除的额度：不是整数也会按整数算
        BigDecimal amounts = planCount.multiply(clspolicyVo.getRule().getLogicValue());
        BigDecimal num = planCount.multiply(clspolicyVo.getRule().getPolicyValue1());


        for (CSPShopcartItem item : wantAry) {
            if (amounts.compareTo(BigDecimal.ZERO) > 0) {
                break;
            } else {
                amounts = amounts.subtract(item.getAmount());
            }
        }

        for (CSPShopcartItem item : noHadAry) {
            if (amounts.compareTo(BigDecimal.ZERO) > 0) {
                break;
            } else {
                num = num.subtract(item.getTotalQty());
            }
        }

        for (CSPShopcartItem item : actualityHadAry) {
            if (amounts.compareTo(BigDecimal.ZERO) > 0) {
                break;
            } else {
                amounts = amounts.subtract(item.getAmount());
            }
        }
        for (int i = actualityHadAry.size() - 1; i >= 0; i--) {
            CSPShopcartItem item = actualityHadAry.get(i);
            if (num.compareTo(BigDecimal.ZERO) > 0) {
                break;
            } else {
                num = num.subtract(item.getTotalQty());
            }
        }


    }


    /**
     * 将商品（list），拆分为单个：转化为单品方便计算当中的“加次”
     *
     * @param shopCartItemList
     */
    public static List<CSPShopcartItem> splitSingleCSPShopcartItemList(List<CSPShopcartItem> shopCartItemList) {
        List<CSPShopcartItem> shopCartItemSList = new ArrayList<>();
        for (CSPShopcartItem item : shopCartItemList) {
            // intValue truncates, so a quantity of 2.5 yields two entries and zero or negative
            // quantities yield none. Entries are the same item reference repeated in input order,
            // not copies.
            int totalQty = item.getTotalQty().intValue();
            for (int i = 0; i < totalQty; i++) {
                shopCartItemSList.add(item);
            }
        }
        return shopCartItemSList;

    }


    /**
     * Each cart item lands in at most one list. want holds activity-only items, had holds items
     * that are both activity and policy, and noHad holds policy-only items. Items in neither set
     * are left out. Brand dish ids are matched by equals/hashCode against getDishId values, so
     * both must be of the same type.
     */
    public static void groupByActivty(List<CSPShopcartItem> dishes, CSPSalesPromotionRuleVo saleflow, List<CSPShopcartItem> want, List<CSPShopcartItem> had, List<CSPShopcartItem> noHad) {
        // Sets are built once from the rule's dish lists, so each cart item needs only
        // constant-time lookups. Both dish lists must be non-null, or iterating them throws
        // NullPointerException.
        Set<Object> activityDishIds = new HashSet<>();
        Set<Object> policyDishIds = new HashSet<>();
        for (CSPLoytMruleActivityDish item : saleflow.getActivityDishs()) {
            activityDishIds.add(item.getDishId());
        }
        for (CSPLoytMrulePolicyDish item : saleflow.getPolicyDishs()) {
            policyDishIds.add(item.getDishId());
        }
        for (final CSPShopcartItem cspShopcartItem : dishes) {

            //这三种情况，只会属于一个集合。不会出现叠加现象。
            if(!policyDishIds.contains(cspShopcartItem.getDishShop().getBrandDishId()) && activityDishIds.contains(cspShopcartItem.getDishShop().getBrandDishId())) {
                want.add(cspShopcartItem);
            }
            if(policyDishIds.contains(cspShopcartItem.getDishShop().getBrandDishId()) && activityDishIds.contains(cspShopcartItem.getDishShop().getBrandDishId())) {
                had.add(cspShopcartItem);
            }
            if(policyDishIds.contains(cspShopcartItem.getDishShop().getBrandDishId()) && !activityDishIds.contains(cspShopcartItem.getDishShop().getBrandDishId())) {
                noHad.add(cspShopcartItem);
            }


        }

    }

    //按单价排序，isAscByPrice 为 true 时升序，否则降序
    public static void sortList(List<CSPShopcartItem> wantAry, final boolean isAscByPrice) {
        // Collections.sort is stable, so items of equal price keep their input order; a null price
        // on any compared item throws NullPointerException.
        Collections.sort(wantAry, new Comparator<CSPShopcartItem>() {
            @Override
            public int compare(CSPShopcartItem shopCartItem1, CSPShopcartItem shopCartItem2) {
                if (shopCartItem1.getPrice().compareTo(shopCartItem2.getPrice()) > 0) {
                    if (isAscByPrice == true) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else if (shopCartItem1.getPrice().compareTo(shopCartItem2.getPrice()) < 0) {
                    if (isAscByPrice == true) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    return 0;
                }

            }
        });
    }


    /**
     * Gift calculation for type 121 that works on whole cart items rather than single units. Each
     * cart item is checked against the rule's policy and activity dish lists by linear scans. The
     * method returns early unless policy items exist and both the gift-count threshold and the
     * amount threshold are met.
     */
    public static void mathMatchAmountOnceSpecifiedGoodsGive1(@NonNull CSPTradeEntity csptradeEntity, @NonNull CSPSalesPromotionRuleVo csppolicyVo, @NonNull List<CSPShopcartItem> matchItems) {
        // 不是单次满额指定商品赠送，BREAK
        if (csppolicyVo.getRule().getPolicyDetailType() != 121) {
            return;
        }
        // 统计活动、政策商品的总额和总数量
        CSPShopcartItem curItem;
        boolean isPolicy;
        boolean isActivity;
        List<CSPShopcartItem> shopCartItemsOtherCanActivityList = new ArrayList<>();
        List<CSPShopcartItem> shopCartItemsPolicyList = new ArrayList<>();
        List<CSPShopcartItem> shopCartItemsCanActivityList = new ArrayList<>();
        List<CSPShopcartItem> shopCartItemsCanActivityAndpolicyList = new ArrayList<>();
        BigDecimal activityAmountTotal = BigDecimal.ZERO;
        BigDecimal policyNumTotal = BigDecimal.ZERO;
        BigDecimal activityAndPolicyAmountTotal = BigDecimal.ZERO;
        BigDecimal activityAndPolicyNumTotal = BigDecimal.ZERO;
        // Every matched item lands in either the policy list or the non-policy list, and all
        // non-policy items count toward the amount. If the policy dish list is null, neither list
        // is filled and the size check below returns.
        if (csppolicyVo.getPolicyDishs() != null) {
            for (CSPShopcartItem shopCartItem : matchItems) {
                isPolicy = false;
                for (CSPLoytMrulePolicyDish loytMrulePolicyDish : csppolicyVo.getPolicyDishs()) {
                    if (shopCartItem.getDishShop().getBrandDishId().equals(loytMrulePolicyDish.getDishId())) {
                        isPolicy = true;
                        break;
                    }
                }
                if (isPolicy) {
                    shopCartItemsPolicyList.add(shopCartItem);
                    policyNumTotal = policyNumTotal.add(shopCartItem.getTotalQty());
                } else {
                    shopCartItemsOtherCanActivityList.add(shopCartItem);
                    activityAmountTotal = activityAmountTotal.add(shopCartItem.getAmount());
                }
            }
        }
        // Shared items are detected with List.contains on the policy list, so detection depends on
        // CSPShopcartItem.equals; their quantity and amount are totalled separately.
        if (csppolicyVo.getActivityDishs() != null) {
            for (final CSPShopcartItem shopCartItem : matchItems) {
                isActivity = false;
                for (CSPLoytMruleActivityDish loytMrulePolicyDish : csppolicyVo.getActivityDishs()) {
                    if (shopCartItem.getDishShop().getBrandDishId().equals(loytMrulePolicyDish.getDishId())) {
                        isActivity = true;
                        break;
                    }
                }
                if (isActivity) {
                    shopCartItemsCanActivityList.add(shopCartItem);
                    if (shopCartItemsPolicyList.contains(shopCartItem)) {
                        shopCartItemsCanActivityAndpolicyList.add(shopCartItem);
                        activityAndPolicyNumTotal = activityAndPolicyNumTotal.add(shopCartItem.getTotalQty());
                        activityAndPolicyAmountTotal = activityAndPolicyAmountTotal.add(shopCartItem.getAmount());
                    }
                }
            }
        }
        // 政策满额的内容
        CSPSalesPromotionRule rule = csppolicyVo.getRule();
        //商品政策不存在，不参加活动
        if (shopCartItemsPolicyList.size() == 0) {
            return;
        }
        //对应次数还没有达到政策的最小值
        if (policyNumTotal.compareTo(rule.getPolicyValue1()) < 0) {
            return;
        }
        //活动总金额，没有达到最小值
        if (activityAmountTotal.add(activityAndPolicyAmountTotal).compareTo(rule.getLogicValue()) < 0) {
            return;
        }
        // 已经达到政策要求，可用次数默认1次
        BigDecimal maxCanUsePlanFrequency = BigDecimal.ONE;
        // 政策满额金额
        BigDecimal ruleLogicValue = rule.getLogicValue();

        // 支持叠加，计算最大可用次数
        if (rule.isStackRule()) {
            // With stacking, the set count comes from the non-policy amount alone, rounded down,
            // even though the threshold check above also counted shared items; without stacking,
            // one set is used.
            maxCanUsePlanFrequency = activityAmountTotal.divide(ruleLogicValue, 0, RoundingMode.FLOOR);
        }
        // 构造Activity对象
        CSPTradePlanActivity planActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(csptradeEntity, csppolicyVo.getRule());

        //参与活动的优惠总额
        BigDecimal allOfferMoney = BigDecimal.ZERO;
        //如果政策与活动商品没有交集
        if (shopCartItemsCanActivityAndpolicyList.size() == 0) {
            //支持叠加时，可用次数同时受政策商品数量限制
            BigDecimal maxCanPolicyMeetWithActivity = BigDecimal.ZERO;
            if (rule.isStackRule()) {
                maxCanPolicyMeetWithActivity = policyNumTotal.divide(csppolicyVo.getRule().getPolicyValue1(), 0, RoundingMode.FLOOR);
                // The set count is also capped by whole gift sets. Example: threshold 100, 2 gifts
                // per set, non-policy amount 350 and 5 policy units give min(3, 2) = 2 sets.
                maxCanUsePlanFrequency = new BigDecimal(Math.min(maxCanPolicyMeetWithActivity.intValue(), maxCanUsePlanFrequency.intValue()));
            }
            // Non-policy items are linked in cart order while any of the threshold for all sets
            // remains; the item that takes the total to zero or below is linked as well.
            BigDecimal amount = ruleLogicValue.multiply(maxCanUsePlanFrequency);
            //计算金额
            for (int index = 0; index < shopCartItemsOtherCanActivityList.size(); index++) {
                curItem = shopCartItemsOtherCanActivityList.get(index);
                if (amount.compareTo(BigDecimal.ZERO) > 0) {
                    CSPBuildPlanActivityUtil.getTradeItemPlanActivity(curItem, csptradeEntity, csppolicyVo.getRule(), planActivity);
                    amount = amount.subtract(curItem.getAmount());
                }
            }
            //赠送东西
            BigDecimal num = maxCanUsePlanFrequency.multiply(csppolicyVo.getRule().getPolicyValue1());
            // Policy items are gifted in cart order. An item holding more units than still owed
            // gives num units at unit price and ends the loop; otherwise it is gifted in full and
            // num shrinks by its quantity.
            for (int index = 0; index < shopCartItemsPolicyList.size(); index++) {
                curItem = shopCartItemsPolicyList.get(index);
                if (num.compareTo(BigDecimal.ZERO) > 0) {
                    //商品还有剩余
                    if (num.compareTo(curItem.getTotalQty()) < 0) {
                        allOfferMoney = allOfferMoney.add(curItem.getPrice().multiply(num));
                        CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(csptradeEntity, csppolicyVo.getRule().getId(), curItem, planActivity.getUuid());
                        calDishPrivilageShare(csptradeEntity, csppolicyVo, curItem.getUuid(), num);
                        break;
                    } else {
                        allOfferMoney = allOfferMoney.add(curItem.getPrice().multiply(curItem.getTotalQty()));
                        CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(csptradeEntity, csppolicyVo.getRule().getId(), curItem, planActivity.getUuid());
                        calDishPrivilageShare(csptradeEntity, csppolicyVo, curItem.getUuid(), curItem.getTotalQty());
                        num = num.subtract(curItem.getTotalQty());
                    }
                }
            }

        } else if (rule.isStackRule()) {//政策与活动商品有交集，且叠加
            //政策商品中非活动商品
            BigDecimal policyNumFromActive = policyNumTotal.subtract(activityAndPolicyNumTotal);
            //假象可以匹配的活动次数——金额
            BigDecimal maxCanPolicyMeetWithActivityFromAmount = activityAmountTotal.divide(ruleLogicValue, 0, RoundingMode.FLOOR);
            //假象可用的次数——件数
            BigDecimal maxCanPolicyMeetWithActivityFromPolicyNum = policyNumTotal.divide(csppolicyVo.getRule().getPolicyValue1(), 0, RoundingMode.FLOOR);
            //计算假想的可用次数
            BigDecimal planFactCount = new BigDecimal(Math.min(maxCanPolicyMeetWithActivityFromAmount.intValue(), maxCanPolicyMeetWithActivityFromPolicyNum.intValue()));
            //当前金额剩余
            BigDecimal residueNumFromAmount = activityAmountTotal.subtract(planFactCount.multiply(ruleLogicValue));
            //当前政策件数剩余
            BigDecimal residueNumFromNum = policyNumTotal.subtract(planFactCount.multiply(csppolicyVo.getRule().getPolicyValue1()));
            //假象活动与活动政策共有商品，假象需要扣除的数量
            BigDecimal DiffWithNum = planFactCount.multiply(csppolicyVo.getRule().getPolicyValue1()).compareTo(policyNumFromActive) > 0 ? planFactCount.multiply(csppolicyVo.getRule().getPolicyValue1()).subtract(policyNumFromActive) : BigDecimal.ZERO;
            //活动与政策共有商品扣除后剩余的数量
            BigDecimal residueActivityAndPolicyNum = activityAndPolicyNumTotal.subtract(DiffWithNum);
            //假想剩余政策差额
            BigDecimal diffResidueNumFromPolicy = planFactCount.multiply(csppolicyVo.getRule().getPolicyValue1()).compareTo(policyNumFromActive) <= 0 ? policyNumFromActive.subtract(planFactCount.multiply(csppolicyVo.getRule().getPolicyValue1())) : BigDecimal.ZERO;
            //假想的政策剩余数量-差额
            for (CSPShopcartItem curItem1 : shopCartItemsCanActivityAndpolicyList) {
                if (DiffWithNum.compareTo(BigDecimal.ZERO) > 0) {
                    if (DiffWithNum.compareTo(curItem1.getTotalQty()) > 0) {
                        activityAndPolicyAmountTotal = activityAndPolicyAmountTotal.subtract(curItem1.getAmount());
                        DiffWithNum = DiffWithNum.subtract(curItem1.getTotalQty());
                    } else {
                        activityAndPolicyAmountTotal = activityAndPolicyAmountTotal.subtract(curItem1.getPrice().multiply(DiffWithNum));
                        DiffWithNum = DiffWithNum.subtract(DiffWithNum);
                    }
                }

            }
            //对政策与活动共有商品按单价升序排序
            List<CSPShopcartItem> list = new ArrayList<>();
            list.addAll(shopCartItemsCanActivityAndpolicyList);
            Collections.sort(list, new Comparator<CSPShopcartItem>() {
                @Override
                public int compare(CSPShopcartItem shopCartItem, CSPShopcartItem t1) {
                    int result = 0;
                    if (shopCartItem.getPrice().compareTo(t1.getPrice()) > 0) {
                        result = 1;
                    } else if (shopCartItem.getPrice().compareTo(t1.getPrice()) < 0) {
                        result = -1;
                    }
                    return result;
                }
            });
            //预留数量
            Map<String, BigDecimal> uuidAndNumMap = new HashMap<>();
            Map<String, BigDecimal> uuidAndAmountMap = new HashMap<>();
            BigDecimal num = rule.getPolicyValue1().subtract(diffResidueNumFromPolicy);
            for (CSPShopcartItem curItem2 : list) {
                uuidAndNumMap.put(curItem2.getUuid(), curItem2.getTotalQty());
                uuidAndAmountMap.put(curItem2.getUuid(), curItem2.getAmount());
            }
            for (CSPShopcartItem curItem3 : list) {
                //不为0能抵扣的情况剃金额
                if (num.compareTo(BigDecimal.ZERO) > 0) {
                    if (num.compareTo(curItem3.getTotalQty()) > 0) {
                        subtractNum(uuidAndNumMap, curItem3.getUuid(), curItem3.getTotalQty());
                        subtractNum(uuidAndAmountMap, curItem3.getUuid(), curItem3.getAmount());
                        num = num.subtract(curItem3.getTotalQty());
                    } else {//政策和活动共有部分中某商品抵扣不完
                        subtractNum(uuidAndNumMap, curItem3.getUuid(), DiffWithNum);
                        subtractNum(uuidAndAmountMap, curItem3.getUuid(), curItem3.getPrice().multiply(DiffWithNum));
                        num = num.subtract(num);
                    }
                }
            }
            //剩余金额与剩余共有商品数量还可以匹配的次数
            BigDecimal planCount = BigDecimal.ZERO;
            for (BigDecimal residueAmount = residueNumFromAmount.add(activityAndPolicyAmountTotal);
                 residueAmount.compareTo(BigDecimal.ZERO) > 0 && residueActivityAndPolicyNum.compareTo(BigDecimal.ZERO) > 0;
                 residueAmount = residueAmount.subtract(ruleLogicValue), residueActivityAndPolicyNum = residueActivityAndPolicyNum.subtract(rule.getPolicyValue1())) {
                planCount = planCount.add(BigDecimal.ONE);
            }
            System.out.println("  ");
        }
        // Stored negated, the same sign used for offer values elsewhere in this class.
        planActivity.setOfferValue(allOfferMoney.negate());
    }


    public static BigDecimal getNum(Map<String, BigDecimal> valueMap, String uuid) {
        return valueMap.get(uuid);
    }


    /**
     * Both addNum and subtractNum throw NullPointerException when uuid has no entry, because get
     * returns null for a missing key.
     */
    public static void addNum(Map<String, BigDecimal> valueMap, String uuid, BigDecimal value) {
        valueMap.put(uuid, valueMap.get(uuid).add(value));
    }


    public static void subtractNum(Map<String, BigDecimal> valueMap, String uuid, BigDecimal value) {
        valueMap.put(uuid, valueMap.get(uuid).subtract(value));
    }

    /**
     * Finds the first trade-item activity record carrying this rule's id and adds num gift units
     * for uuid to its share map. The share (type GIVE_GOODS) and the map are created on first use,
     * and repeated calls for the same uuid add up. num is truncated by intValue; if no record
     * carries the rule id, nothing is written.
     */
    public static void calDishPrivilageShare(CSPTradeEntity tradeEntity, @NonNull CSPSalesPromotionRuleVo csppolicyVo, String uuid, BigDecimal num) {
        for (CSPTradeItemPlanActivity tradeItemPlanActivity : tradeEntity.getTradeItemPlanActivityList()) {
            if (tradeItemPlanActivity.getRuleId().equals(csppolicyVo.getRule().getId())) {
                if (tradeItemPlanActivity.getSkuPrivilegeShare() == null) {
                    tradeItemPlanActivity.setSkuPrivilegeShare(new CSPSkuPrivilegeShare());
                    tradeItemPlanActivity.getSkuPrivilegeShare().shareType = CSPSkuPrivilegeShare.SharePrivilegeType.GIVE_GOODS;
                }
                if (tradeItemPlanActivity.getSkuPrivilegeShare().giveItemUUidsNum == null) {
                    Map<String, Integer> map = new HashMap<String, Integer>();
                    map.put(uuid, num.intValue());
                    tradeItemPlanActivity.getSkuPrivilegeShare().giveItemUUidsNum = map;
                } else {
                    if (tradeItemPlanActivity.getSkuPrivilegeShare().giveItemUUidsNum.containsKey(uuid)) {
                        tradeItemPlanActivity.getSkuPrivilegeShare().giveItemUUidsNum.put(uuid, tradeItemPlanActivity.getSkuPrivilegeShare().giveItemUUidsNum.get(uuid) + num.intValue());
                    } else {
                        tradeItemPlanActivity.getSkuPrivilegeShare().giveItemUUidsNum.put(uuid, num.intValue());
                    }
                }
                break;
            }

        }

    }

    /***
     * 计算单次满额指定商品让特定商品的“优惠价格”,并且对清算的“叠加次数”记录
     *
     * @param csptradeEntity 当前交易对象
     * @param csppolicyVo
     * @param matchItems     满足商品信息
     */
    private static void mathMatchAmountOnceSpecifiedGoodsRebate(@NonNull CSPTradeEntity csptradeEntity, @NonNull CSPSalesPromotionRuleVo csppolicyVo, @NonNull List<CSPShopcartItem> matchItems) {

        // 构造Activity对象
        CSPTradePlanActivity csptradePlanActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(csptradeEntity, csppolicyVo.getRule());

        // Without a plan activity, the method leaves the trade unchanged.
        if (csptradePlanActivity == null) {
            return;
        }


        // A null stack count leaves the usage count unset but is still passed to the offer-value
        // helper below.
        BigDecimal stackCount = CSPShopCartItemUtil.calculationStackCount(csppolicyVo.getRule(), matchItems);
        //叠加次数
        if (stackCount != null) {
            csptradePlanActivity.setPlanUsageCount(stackCount.intValue());
        }


        // 关联：活动&&商品
        bindTradeItemsPlanActivity(csptradeEntity, csppolicyVo, csptradePlanActivity, matchItems);

        // 优惠金额的计算
        BigDecimal offerValue = CSPShopCartItemUtil.mathSpecifiedGoodsRebateOfferValue(csppolicyVo.getRule(), stackCount);

        // 优惠金额不超过活动中的商品金额
        //活动中的商品金额
        BigDecimal sumPlanDishIem = CSPShopCartItemUtil.getShopCartTotalAmount(matchItems);

        // Caps the offer at the matched items' total. Example: an offer of 30 on items totalling
        // 25 becomes 25, stored as -25.00.
        if (sumPlanDishIem.compareTo(offerValue) == -1) {
            offerValue = sumPlanDishIem;
        }
        csptradePlanActivity.setOfferValue(offerValue.negate().setScale(2, BigDecimal.ROUND_HALF_UP));
        // LOG
        LogUtils.d(TAG, "【CSPSalesPromotionMatchAmountCalculationUtil】单次满额指定商品让价," +
                "\n活动名称" + csppolicyVo.getRule().getPlanName() + "\n活动优惠金额:" + "" + offerValue);
    }


    /***
     * 计算单次满额指定商品打折的优惠金额，并且对清算的“叠加次数”记录
     *
     * @param csptradeEntity 当前交易对象
     * @param csppolicyVo
     * @param matchItems     满足商品信息
     */
    private static void mathMatchAmountOnceSpecifiedGoodsDiscount(@NonNull CSPTradeEntity csptradeEntity, @NonNull CSPSalesPromotionRuleVo csppolicyVo, @NonNull List<CSPShopcartItem> matchItems) {

        // 构造Activity对象
        CSPTradePlanActivity csptradePlanActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(csptradeEntity, csppolicyVo.getRule());

        if (csptradePlanActivity == null) {

            return;
        }

        // The offer is the matched total times (10 - policyValue1) / 10, with the rate rounded
        // half-up to two places, then negated and scaled to two places. Example: policyValue1 8.5
        // on a total of 200 gives rate 0.15 and offer -30.00; policyValue1 8.75 rounds the rate
        // 0.125 up to 0.13.
        BigDecimal stackCount = CSPShopCartItemUtil.calculationStackCount(csppolicyVo.getRule(), matchItems);
        if (stackCount != null) {
            csptradePlanActivity.setPlanUsageCount(stackCount.intValue());
        }

        // 关联：活动&&商品
        bindTradeItemsPlanActivity(csptradeEntity, csppolicyVo, csptradePlanActivity, matchItems);

        // 优惠金额的计算
        csptradePlanActivity.setOfferValue(CSPShopCartItemUtil.getShopCartTotalAmount(matchItems).multiply((BigDecimal.TEN.subtract(csppolicyVo.getRule().getPolicyValue1()).divide(BigDecimal.TEN, 2, BigDecimal.ROUND_HALF_UP))).negate().setScale(2, BigDecimal.ROUND_HALF_UP));

        // LOG
        LogUtils.d(TAG, "【CSPSalesPromotionMatchAmountCalculationUtil】单次满额指定商品折扣," +
                "\n活动名称" + csppolicyVo.getRule().getPlanName() + "\n活动优惠金额:" + "" + csptradePlanActivity.getOfferValue());
    }


    /***
     * 将购物车商品逐个关联到活动
     *
     * @param csptradeEntity             购物车交易对象
     * @param csppolicyVo                CSPPolicyVo
     * @param csptradePlanActivity       CSPTradePlanActivity
     * @param matchItems                 购物车商品
     */
    private static void bindTradeItemsPlanActivity(@NonNull CSPTradeEntity csptradeEntity, @NonNull CSPSalesPromotionRuleVo csppolicyVo, CSPTradePlanActivity csptradePlanActivity, @NonNull List<CSPShopcartItem> matchItems) {

        // Links every matched item to the plan activity in list order; both the rebate and the
        // discount paths use this.
        for (CSPShopcartItem item : matchItems) {
            CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, csptradeEntity, csppolicyVo.getRule(), csptradePlanActivity);
        }
    }


}
