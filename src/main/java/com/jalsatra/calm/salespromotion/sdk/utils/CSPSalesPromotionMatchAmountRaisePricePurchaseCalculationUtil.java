/*
 * Applies a one-round rule that needs a spent amount plus a count of policy items. Items are
 * grouped and sorted with the spend-and-give helpers. Activity-only items, then mixed items, cover
 * the required amount, and the mixed items used for it are removed before the rest may cover the
 * policy count. Only when both the amount and the count are fully covered is a plan activity
 * fetched and the qualifying and policy items recorded on it; otherwise nothing is recorded.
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

public class CSPSalesPromotionMatchAmountRaisePricePurchaseCalculationUtil {
    private static final String TAG = "CSPSalesPromotionMatchAmountRaisePricePurchaseCalculationUtil";

    public static void mathMatchAmountOnceRaisePricePurchase(@NonNull final CSPTradeEntity tradeEntity
            , @NonNull CSPSalesPromotionRuleVo ruleVo, @NonNull List<CSPShopcartItem> shopcartItemList) {
        // Only rules of type ACTIVITY_POLICY_TYPE_171_EXCHANGE_RMB_ONCE are handled.
        if (ruleVo.getRule().getPolicyDetailType() != TypeCons.ACTIVITY_POLICY_TYPE_171_EXCHANGE_RMB_ONCE) {
            return;
        }
        CSPSalesPromotionRule rule = ruleVo.getRule();
        List<CSPShopcartItem> activityDishs = new ArrayList<>();
        List<CSPShopcartItem> policyDishs = new ArrayList<>();
        List<CSPShopcartItem> dishs = new ArrayList<>();
        CSPSalesPromotionMatchAmountGiveCalculationUtil.groupByActivty(shopcartItemList, ruleVo, activityDishs, dishs, policyDishs);
        //加入活动的项按价格降序
        CSPSalesPromotionMatchAmountGiveCalculationUtil.sortList(activityDishs, false);
        //加价购项按价格升序
        CSPSalesPromotionMatchAmountGiveCalculationUtil.sortList(policyDishs, true);
        //交集项按价格降序
        CSPSalesPromotionMatchAmountGiveCalculationUtil.sortList(dishs, false);

        BigDecimal activityConditionAmount = rule.getLogicValue();//需要的活动额
        // The required count comes from the second policy value, not the first as in the
        // spend-and-give rule.
        BigDecimal policyConditionCount = new BigDecimal(rule.getPolicyValue2()); //所需的加价购商品数量

        List<CSPShopcartItem> mixCSPShopcartItemsForJoinActivity = new ArrayList<>();
        //剩余未满足的活动额
        BigDecimal realJoinCount = CSPSalesPromotionMatchAmountRaisePricePurchaseCalculationUtil.getRealJoinActivityShopcartItems(activityConditionAmount, activityDishs, mixCSPShopcartItemsForJoinActivity);

        List<CSPShopcartItem> mixCSPShopcartItemsForPolicies = new ArrayList<>();
        //满足条件的赠品数量
        BigDecimal realPolicyCount = CSPSalesPromotionMatchQuantityRaisePricePurchaseCalculationUtil.getRealFreeShopcartItems(policyConditionCount, policyDishs, mixCSPShopcartItemsForPolicies);

        //优先归属活动参与的,移除随机价格参与计算的
        if (realJoinCount.compareTo(BigDecimal.ZERO) > 0) {
            // Mixed items cover what is left, then are removed from dishs so the same item cannot
            // also count toward the policy items.
            realJoinCount = getJoinActivityAndFreeShopcartItemsByJoinActivity(realJoinCount, dishs, mixCSPShopcartItemsForJoinActivity);
            dishs.removeAll(mixCSPShopcartItemsForJoinActivity);
        }

        if (realPolicyCount.compareTo(BigDecimal.ZERO) > 0) {
            realPolicyCount = CSPSalesPromotionMatchQuantityRaisePricePurchaseCalculationUtil.getJoinActivityAndFreeShopcartItemsByFree(realPolicyCount, dishs, mixCSPShopcartItemsForPolicies);
        }

        //活动额和加价购商品数量都已满足
        if (realJoinCount.compareTo(BigDecimal.ZERO) == 0
                && realPolicyCount.compareTo(BigDecimal.ZERO) == 0) {
            //验证通过之后计算营销活动规则
            CSPTradePlanActivity planActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity, ruleVo.getRule());
            // Both remainders reached zero, so the rule applies exactly once and no round count is
            // computed.
            CSPSalesPromotionMatchQuantityRaisePricePurchaseCalculationUtil.addJoinBuyFreeActivityShopItemsRelations(tradeEntity, ruleVo, mixCSPShopcartItemsForJoinActivity, planActivity);
            //添加赠品归属关系 和力度分摊
            CSPSalesPromotionMatchQuantityRaisePricePurchaseCalculationUtil.addBuyFreeFreeShopItemsRelationAndPrivileageShare(tradeEntity, ruleVo, mixCSPShopcartItemsForPolicies, planActivity);
        }
    }

    //将参与活动的随机价格商品改为参与活动,活动用尽之后退出
    private static BigDecimal getJoinActivityAndFreeShopcartItemsByJoinActivity(BigDecimal realJoinActivityShopcartItems,
                                                                                List<CSPShopcartItem> dishs, List<CSPShopcartItem> mixCSPShopcartItems) {
        BigDecimal realJoinCount = realJoinActivityShopcartItems;
        for (CSPShopcartItem shopcartItem : dishs) {
            if (realJoinCount.compareTo(BigDecimal.ZERO) <= 0) {
                break;
            }
            // Subtracts each item's whole amount; an item larger than what is left clamps the
            // remainder to zero and is still appended. Example: 100 needed, items 60 and 50: 40
            // remains, then 0, and both are appended.
            if (realJoinCount.compareTo(shopcartItem.getAmount()) >= 0) {
                realJoinCount = realJoinCount.subtract(shopcartItem.getAmount());
            } else {
                realJoinCount = BigDecimal.ZERO;
            }
            mixCSPShopcartItems.add(shopcartItem);
        }
        return realJoinCount;
    }

    private static BigDecimal getRealJoinActivityShopcartItems(BigDecimal joinCount
            , List<CSPShopcartItem> shopcartItems, List<CSPShopcartItem> mixCSPShopcartItems) {
        BigDecimal realJoinCount = joinCount;
        for (CSPShopcartItem shopcartItem : shopcartItems) {
            if (realJoinCount.compareTo(BigDecimal.ZERO) <= 0) {
                break;
            }
            // Every item visited before the remainder reaches zero is appended, even one that
            // overshoots; a start of zero or less appends nothing.
            if (realJoinCount.compareTo(shopcartItem.getAmount()) >= 0) {
                realJoinCount = realJoinCount.subtract(shopcartItem.getAmount());
            } else {
                realJoinCount = BigDecimal.ZERO;
            }
            mixCSPShopcartItems.add(shopcartItem);
        }
        return realJoinCount;
    }

}
