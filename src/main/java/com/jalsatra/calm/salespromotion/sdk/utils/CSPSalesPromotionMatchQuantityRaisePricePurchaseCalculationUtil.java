/*
 * Applies a once-only raise-price purchase rule (policy type 171) to a cart. It picks purchase
 * lines until their quantities reach the rule's logicValue and free lines until they reach
 * policyValue2, and records the plan activity only when both targets are met. Lines come first
 * from the groups that groupByActivty fills, and any shortfall is drawn from the leftover filter
 * lines: purchase from the front of that list and free from the back. Purchase lines are then
 * linked to the activity, and free lines get gift records, a privilege share and the activity's
 * offer.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;

import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 数量加价购计算-只适用于单个活动
 */
public class CSPSalesPromotionMatchQuantityRaisePricePurchaseCalculationUtil {
    private static final String TAG = "CSPSalesPromotionMatchQuantityRaisePricePurchaseCalculationUtil";

//    1.1 购买菜+加价购一次，优惠1次
//    1.2 购买菜，有N次加价购机会，加价购n次，优惠n次
//    2.1 不管加价购什么菜或者买什么菜加价购， 优惠金额都以其中最优价格算(考虑起来很复杂)---->这个导购写着累，算着累，我哪算得算最优价，所以这个没做考虑
//
//    购买和换购需要满足的条件：
//
//    1.1 购买购买品条目数>=1个，购买数量>=M
//    1.2 换购品条目数>=1个，换购数量>=N，且必须为大于一盘可换购的条目
//

    /**
     * 每一次加价购 规则
     * 条件
     * 1、购买某个品项条目数（总数>=1,
     * ）达到X规则数量
     * 2、加价购品项条目数（总数>=1）达到Y数量，且一个或多个条目必须为大于一盘的,
     * 加价购最后一个品项为半盘则讲半盘的价格优惠掉
     * 优惠：商品原价-Z
     * 优惠次数：N
     *
     * @param tradeEntity
     * @param ruleVO
     * @param shopcartItems
     */
    public static void mathMatchQuantityOnceRaisePricePurchase(@NonNull CSPTradeEntity tradeEntity, @NonNull CSPSalesPromotionRuleVo ruleVO, @NonNull List<CSPShopcartItem> shopcartItems) {
        // Any other policy type returns at once with nothing recorded.
        if (ruleVO.getRule().getPolicyDetailType() != TypeCons.ACTIVITY_POLICY_TYPE_171_EXCHANGE_RMB_ONCE) {
            return;
        }

        //购买品列表，购买品条目数>=1个，且购买数量>=M
        CSPSalesPromotionRule rule = ruleVO.getRule();

        // groupByActivty fills these three lists in place, and filterItems becomes the pool that
        // is drawn on when the purchase or free groups fall short.
        List<CSPShopcartItem> joinActivityShopcartItems = new ArrayList<>();
        List<CSPShopcartItem> freeShopcartItems = new ArrayList<>();
        List<CSPShopcartItem> filterItems = new ArrayList<>();

        //获取参与活动的商品和免费品
        CSPSalesPromotionMatchAmountGiveCalculationUtil.groupByActivty(shopcartItems, ruleVO, joinActivityShopcartItems, filterItems, freeShopcartItems);


        //购买品
        BigDecimal needMinJoinActivityQuantity = rule.getLogicValue();
        //免费品
        BigDecimal freeShopcartQty = new BigDecimal(rule.getPolicyValue2());

        //指定购买品的真正所有条目
        List<CSPShopcartItem> realJoinActivityShopcartItems = new ArrayList<>();
        // Returns the purchase quantity still missing, where zero means the purchase lines alone
        // reach logicValue; with logicValue 3 and lines of quantity 2 and 2 it takes both lines
        // and returns 0.
        BigDecimal needJoinActivityAddBig = getRealJoinActivityShopcartItems(needMinJoinActivityQuantity, joinActivityShopcartItems, realJoinActivityShopcartItems);


        //获取活动的免费品集合和参与品集合
        //获取加价购的免费品的真实条目
        List<CSPShopcartItem> realFreeShopcartItems = new ArrayList<>();
        // Same walk for the free lines against policyValue2; a positive result is the free
        // quantity still to find.
        BigDecimal needFreeAddBig = getRealFreeShopcartItems(freeShopcartQty, freeShopcartItems, realFreeShopcartItems);


        //1.1 购买菜+加价购一次，优惠1次
        BigDecimal resultQuantity = needJoinActivityAddBig;
        if (needJoinActivityAddBig.compareTo(BigDecimal.ZERO) > 0) {
            // Tops up the purchase side from filterItems; the picked lines are appended to
            // realJoinActivityShopcartItems and the return is the quantity still missing.
            resultQuantity = getJoinActivityAndFreeShopcartItemsByJoinActivity(needJoinActivityAddBig, filterItems, realJoinActivityShopcartItems);
            // Lines taken as purchase items are removed from the pool so the free top-up below
            // cannot pick the same line for both roles.
            filterItems.removeAll(realJoinActivityShopcartItems);
        }
        BigDecimal shopcartQuantity = needFreeAddBig;
        //需要从金额大到小找起
        if (needFreeAddBig.compareTo(BigDecimal.ZERO) > 0) {
            shopcartQuantity = getJoinActivityAndFreeShopcartItemsByFree(needFreeAddBig, filterItems, realFreeShopcartItems);
        }
        // The activity is built only when both sides end with zero shortfall; otherwise nothing is
        // recorded for this rule.
        if (resultQuantity.compareTo(BigDecimal.ZERO) == 0 && shopcartQuantity.compareTo(BigDecimal.ZERO) == 0) {
            CSPTradePlanActivity activity = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity, ruleVO.getRule());
            //组装成功返回活动
            //构建购买品活动列表
            addJoinBuyFreeActivityShopItemsRelations(tradeEntity, ruleVO, realJoinActivityShopcartItems, activity);
            //构建一次换购的赠品列表
            addBuyFreeFreeShopItemsRelationAndPrivileageShare(tradeEntity, ruleVO, realFreeShopcartItems, activity);
        }
    }

    /**
     * 从快单中刨去参与活动和免费品之外的可以参与活动的快单集合，按照金额从小到大的排序规则
     *
     * @param resultQuantity
     * @param otherShopcartItems    可能的参与品
     * @param realJoinActivityShopcartItems 购买品
     * @return
     */
    private static BigDecimal getJoinActivityAndFreeShopcartItemsByJoinActivity(BigDecimal resultQuantity, List<CSPShopcartItem> otherShopcartItems, List<CSPShopcartItem> realJoinActivityShopcartItems) {
        // Takes lines in list order while quantity is still missing, and a line larger than the
        // remainder is taken whole and ends the walk: a need of 2 with lines of 1 and 3 takes both
        // and returns 0, while running out of lines returns the positive remainder.
        BigDecimal otherQty = resultQuantity;
        for (CSPShopcartItem item : otherShopcartItems) {
            if (otherQty.compareTo(BigDecimal.ZERO) <= 0) {
                break;
            }
            if (otherQty.compareTo(item.getTotalQty()) >= 0) {
                otherQty = otherQty.subtract(item.getTotalQty());
            } else {
                otherQty = BigDecimal.ZERO;
            }
            realJoinActivityShopcartItems.add(item);
        }
        return otherQty;
    }

    /**
     * 从快单中刨去参与活动和免费品之外的可以参与活动的快单集合，按照金额从大到小的排序规则
     *
     * @param resultQuantity
     * @param shopcartItems
     * @param realFreeShopcartItems
     * @return
     */
    public static BigDecimal getJoinActivityAndFreeShopcartItemsByFree(BigDecimal resultQuantity, List<CSPShopcartItem> shopcartItems, List<CSPShopcartItem> realFreeShopcartItems) {
        BigDecimal otherQty = resultQuantity;
        // Walks from the last line back to the first, the opposite end from the purchase top-up,
        // with the same stopping rule: a line larger than the remainder is taken whole and the
        // remainder becomes zero.
        for (int i = shopcartItems.size() - 1; i >= 0; i--) {
            CSPShopcartItem item = shopcartItems.get(i);
            if (otherQty.compareTo(BigDecimal.ZERO) <= 0) {
                break;
            }
            if (otherQty.compareTo(item.getTotalQty()) >= 0) {
                otherQty = otherQty.subtract(item.getTotalQty());
            } else {
                otherQty = BigDecimal.ZERO;
            }
            realFreeShopcartItems.add(item);
        }
        return otherQty;
    }

    /**
     * 获取真是的免费品的真实条目,按金额排序，从小到大顺序
     *
     * @param needFreeAddBig
     * @param freeShopcartItems
     * @param realFreeShopcartItems
     * @return
     */
    public static BigDecimal getRealFreeShopcartItems(BigDecimal needFreeAddBig, List<CSPShopcartItem> freeShopcartItems, List<CSPShopcartItem> realFreeShopcartItems) {
        // The check comes before the add, so lines are taken only while quantity is still missing;
        // a target of zero or less takes no lines and is returned unchanged.
        BigDecimal needFreeAddQty = needFreeAddBig;
        for (CSPShopcartItem item : freeShopcartItems) {
            if (needFreeAddQty.compareTo(BigDecimal.ZERO) <= 0) {
                break;
            }
            if (needFreeAddQty.compareTo(item.getTotalQty()) >= 0) {
                needFreeAddQty = needFreeAddQty.subtract(item.getTotalQty());
            } else {
                needFreeAddQty = BigDecimal.ZERO;
            }
            realFreeShopcartItems.add(item);
        }
        return needFreeAddQty;
    }

    /**
     * 获取真实的购买品条目
     *
     * @param needMinJoinActivityQuantity
     * @param joinActivityShopcartItems
     * @param realJoinActivityShopcartItems
     * @return
     */
    private static BigDecimal getRealJoinActivityShopcartItems(BigDecimal needMinJoinActivityQuantity, List<CSPShopcartItem> joinActivityShopcartItems, List<CSPShopcartItem> realJoinActivityShopcartItems) {
        // Same greedy walk as the free-line version, applied to the purchase lines in list order
        // against logicValue.
        BigDecimal needJoinActivityAddBig = needMinJoinActivityQuantity;
        for (CSPShopcartItem item : joinActivityShopcartItems) {
            if (needJoinActivityAddBig.compareTo(BigDecimal.ZERO) <= 0) {
                break;
            }
            if (needJoinActivityAddBig.compareTo(item.getTotalQty()) >= 0) {
                needJoinActivityAddBig = needJoinActivityAddBig.subtract(item.getTotalQty());
            } else {
                needJoinActivityAddBig = BigDecimal.ZERO;
            }
            realJoinActivityShopcartItems.add(item);
        }
        return needJoinActivityAddBig;
    }


    /**
     * 构建一次换购的赠品列表, 可能有多个赠品，但是单个赠品的数量并不能超过赠送转换的
     *
     * @param tradeEntity
     * @param ruleVO
     * @param shopcartItems
     * @param tradePlanActivity
     */
    public static void addBuyFreeFreeShopItemsRelationAndPrivileageShare(CSPTradeEntity tradeEntity, @NonNull CSPSalesPromotionRuleVo ruleVO, List<CSPShopcartItem> shopcartItems, CSPTradePlanActivity tradePlanActivity) {
        //需要优惠的免费品的总数量
        BigDecimal needQuantity = new BigDecimal(ruleVO.getRule().getPolicyValue2());
        // offerValue sums the full amount of each line that fits within the remaining free
        // quantity, plus unit price times the remainder for a line that does not fit.
        BigDecimal offerValue = BigDecimal.ZERO;
        BigDecimal itemOfferValue;

        // With policyValue2 3, a first line of quantity 2 and amount 20, and a second of quantity
        // 2 at price 9: the first fits, leaving 1 with an offer of 20; the second exceeds it and
        // adds 1 × 9, for an offer of 29, and its share uses quantity 1.
        for (int i = 0; i < shopcartItems.size(); i++) {
            CSPShopcartItem item = shopcartItems.get(i);
            //单条免费品的数量要小于等于需要赠送的数量
            if (needQuantity.compareTo(item.getTotalQty()) >= 0) {
                needQuantity = needQuantity.subtract(item.getTotalQty());
                //优惠金额为改条快单的金额
                //加价购的免费品，购买品都是免费的，就算购买品有多个，但是只会优惠掉一份
                offerValue = offerValue.add(item.getAmount());
                //构建赠送品赠送信息,
                CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVO.getRule().getId(), item, tradePlanActivity.getUuid());
                //计算优惠信息，梯次为5的价格优惠分摊
                //活动配置的单品分摊比例
                CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVO, item.getUuid(), item.getTotalQty(), TypeCons.TRADETIMES_5);
            } else {
                // A line bigger than the remaining free quantity is discounted only for that
                // remainder, at its unit price, and needQuantity drops to zero afterward.
                itemOfferValue = needQuantity.multiply(item.getPrice());
                offerValue = offerValue.add(itemOfferValue);
                CSPSalesPromotionTradeItemActivityGiftUtil.addTradeItemActivityGift(tradeEntity, ruleVO.getRule().getId(), item, tradePlanActivity.getUuid());
                // The privilege share gets the remaining quantity rather than the line's total, so
                // only the free part is shared.
                CalDishPrivilageShareUtil.calDishPrivilageShare(tradeEntity, ruleVO, item.getUuid(), needQuantity, TypeCons.TRADETIMES_5);
                needQuantity = BigDecimal.ZERO;
            }
        }
        tradePlanActivity.setPlanUsageCount(1);
        // The offer is the value of the free items minus the raise price in policyValue1, stored
        // negative like every other offer: 38 worth of free items with policyValue1 of 10 gives
        // -28. The usage count is fixed at 1 because this rule redeems once.
        tradePlanActivity.setOfferValue(offerValue.subtract(ruleVO.getRule().getPolicyValue1()).negate());
    }

    /**
     * 构建购买品活动列表
     *
     * @param tradeEntity
     * @param ruleVO
     * @param shopcartItems
     * @param tradePlanActivity
     */
    public static void addJoinBuyFreeActivityShopItemsRelations(CSPTradeEntity tradeEntity, @NonNull CSPSalesPromotionRuleVo ruleVO, List<CSPShopcartItem> shopcartItems, CSPTradePlanActivity tradePlanActivity) {
        // getTradeItemPlanActivity is called for its effect of tying each purchase line to the
        // activity; its return value is not used, and this method records no offer for purchase
        // lines.
        for (CSPShopcartItem item : shopcartItems) {
            CSPBuildPlanActivityUtil.getTradeItemPlanActivity(item, tradeEntity, ruleVO.getRule(), tradePlanActivity);
        }
    }

}
