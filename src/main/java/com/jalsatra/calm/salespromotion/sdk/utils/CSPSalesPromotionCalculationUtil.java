/*
 * Routes a matched promotion rule and its cart items to the calculation that fits the rule. It
 * branches on the rule subject type and, for quantity and amount rules, on the policy subject
 * type, then calls into the specific calculation classes with the same trade, rule and item list.
 * Values that no branch knows are logged at debug level and lead to no calculation.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;

import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;

import java.util.List;

/**
 * 计算类集合
 */

public class CSPSalesPromotionCalculationUtil {

    private static final String TAG = "CSPSalesPromotionCalculationUtil";

    /**
     * 营销算法规则入口
     */
    public static void salesPromotionCalculationRoute(@NonNull CSPTradeEntity trade,
                                                      @NonNull List<CSPShopcartItem> cartList,
                                                      @NonNull CSPSalesPromotionRuleVo cspSalesPromotionRuleVo) {

        //营销条件肯定不为空
        int ruleSubjectType = cspSalesPromotionRuleVo.getRule().getRuleSubjectType();
        // Rule subject 11 matches on quantity, 12 on amount, and 13 goes straight to the bundle
        // calculation without any policy-subject branch.
        switch (ruleSubjectType) {
            case 11: //单次匹配数量
                mathMatchQuantityOnce(trade, cspSalesPromotionRuleVo, cartList);
                break;
            case 12: //单次匹配金额
                mathMatchAmountOnce(trade, cspSalesPromotionRuleVo, cartList);
                break;
            case 13: //套餐营销
                CSPSalesPromotionMatchBundleCalculationUtil.calculationBundleSalesPromotion(trade, cspSalesPromotionRuleVo, cartList);
                break;
            default:
                LogUtils.d(TAG, "【活动的RuleSubjectType无效】");
                break;
        }
    }


    /**
     * 单次匹配数量
     */
    private static void mathMatchQuantityOnce(CSPTradeEntity trade, CSPSalesPromotionRuleVo cspSalesPromotionRuleVo,
                                              List<CSPShopcartItem> cspShopcartItemList) {
        int policySubjectType = cspSalesPromotionRuleVo.getRule().getPolicySubjectType();
        // Under quantity matching, policy subjects 12, 13, 15, 16 and 17 each pick a calculation
        // class; 13 and 16 both go to the single-goods quantity class, through different methods.
        switch (policySubjectType) {
            case 12: //指定商品赠的价 (商品对象)
                CSPSalesPromotionMatchQuantityGiveCalculationUtil.mathMatchAmountOnceSpecifiedGoodsGive(trade,
                        cspSalesPromotionRuleVo, cspShopcartItemList);
                break;
            case 13: //次数倍增
                CSPSalesPromotionMatchQuantitySingleCalculationUtil.mathMatchQuantityMultipleNext(trade,
                        cspSalesPromotionRuleVo, cspShopcartItemList);
                break;
            case 15: //组合优惠
                CSPSalesPromotionMatchQuantityCalculationUtil.calculationMatchQuantityCombinationPriv(trade,
                        cspSalesPromotionRuleVo, cspShopcartItemList);
                break;
            case 16: //指定商品获得优惠
                CSPSalesPromotionMatchQuantitySingleCalculationUtil.mathMatchQuantityOnceSingleGoods(trade,
                        cspSalesPromotionRuleVo, cspShopcartItemList);
                break;
            case 17: //再购加价
                CSPSalesPromotionMatchQuantityRaisePricePurchaseCalculationUtil.mathMatchQuantityOnceRaisePricePurchase(trade,
                        cspSalesPromotionRuleVo, cspShopcartItemList);
                break;
            default:
                LogUtils.d(TAG, "【活动的PolicySubjectType无效】");
                break;
        }
    }


    /**
     * 单次匹配金额
     */
    private static void mathMatchAmountOnce(CSPTradeEntity trade, CSPSalesPromotionRuleVo cspSalesPromotionRuleVo,
                                            List<CSPShopcartItem> cspShopcartItemList) {

        int policySubjectType = cspSalesPromotionRuleVo.getRule().getPolicySubjectType();
        // Under amount matching, policy subjects 11, 12 and 17 each have a calculator. Subject 13
        // is taken by its case but runs no calculation and writes no log.
        switch (policySubjectType) {
            case 11: //指定商品降的价 (商品对象，菜品对象)
                CSPSalesPromotionMatchAmountCalculationUtil.mathMatchAmountOnceSpecifiedGoods(trade,
                        cspSalesPromotionRuleVo, cspShopcartItemList);
                break;
            case 12: //指定商品赠的价 (商品对象)
                CSPSalesPromotionMatchAmountGiveCalculationUtil.mathMatchAmountOnceSpecifiedGoodsGive(trade,
                        cspSalesPromotionRuleVo, cspShopcartItemList);
                break;
            case 13: //按 相同菜品累计倍增/增送
                // Leaves the trade and items unchanged for this combination.
                break;
            case 17: //满额再加
                CSPSalesPromotionMatchAmountRaisePricePurchaseCalculationUtil.mathMatchAmountOnceRaisePricePurchase(trade,
                        cspSalesPromotionRuleVo, cspShopcartItemList);
                break;
            default:
                LogUtils.d(TAG, "【活动的PolicySubjectType无效】");
                break;
        }
    }


}
