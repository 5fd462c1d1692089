/*
 * Records on a trade entity how many units of each cart item a rule's discount is shared over, in
 * the giveItemUUidsNum map keyed by cart item uuid. Both overloads find the first plan activity
 * whose rule id equals the rule's id, create its CSPSkuPrivilegeShare if absent, and add the
 * quantity to that item's running count. They differ only in the share type set when the share
 * object is created: GIVE_GOODS for the first, the caller's type for the second. An existing share
 * object keeps its type. If no plan activity matches, nothing is recorded.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;

import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPSkuPrivilegeShare;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class CalDishPrivilageShareUtil {

    /**
     * 设置分摊的数据
     *
     * @param quantity         和购物车的商品数量对应
     */
    public static void calDishPrivilageShare(CSPTradeEntity entity, @NonNull CSPSalesPromotionRuleVo ruleVo, String shopcartItemUuid, BigDecimal quantity) {
        // entity.getTradeItemPlanActivityList() must not be null, since it is iterated directly.
        for (CSPTradeItemPlanActivity planActivity : entity.getTradeItemPlanActivityList()) {
            if (planActivity.getRuleId().equals(ruleVo.getRule().getId())) {
                // 计算优惠分摊
                if (planActivity.getSkuPrivilegeShare() == null) {
                    planActivity.setSkuPrivilegeShare(new CSPSkuPrivilegeShare());
                    // The share type is set only when the share object is created here. An
                    // existing share keeps whatever type it already has.
                    planActivity.getSkuPrivilegeShare().shareType = CSPSkuPrivilegeShare.SharePrivilegeType.GIVE_GOODS;
                }
                if (planActivity.getSkuPrivilegeShare().giveItemUUidsNum == null) {
                    Map<String, Integer> tempMap = new HashMap<>();
                    // Quantities are stored as ints, so 1.5 is recorded as 1.
                    tempMap.put(shopcartItemUuid, quantity.intValue());
                    planActivity.getSkuPrivilegeShare().giveItemUUidsNum = tempMap;
                } else {
                    // Repeated calls for the same uuid accumulate. For example, 2 and then 1
                    // record 3.
                    if (planActivity.getSkuPrivilegeShare().giveItemUUidsNum.containsKey(shopcartItemUuid)) {
                        int number = planActivity.getSkuPrivilegeShare().giveItemUUidsNum.get(shopcartItemUuid);
                        number = number + quantity.intValue();
                        planActivity.getSkuPrivilegeShare().giveItemUUidsNum.put(shopcartItemUuid, number);
                    } else {
                        planActivity.getSkuPrivilegeShare().giveItemUUidsNum.put(shopcartItemUuid, quantity.intValue());
                    }
                }
                // Only the first plan activity with the rule id is updated.
                break;
            }
        }
    }

    /**
     * 设置分摊的数据
     * @param type 分摊类型
     */
    public static void calDishPrivilageShare(CSPTradeEntity entity, @NonNull CSPSalesPromotionRuleVo ruleVo,
                                             String shopcartItemUuid, BigDecimal quantity,int type) {
        for (CSPTradeItemPlanActivity planActivity : entity.getTradeItemPlanActivityList()) {
            if (planActivity.getRuleId().equals(ruleVo.getRule().getId())) {
                // 计算优惠分摊
                if (planActivity.getSkuPrivilegeShare() == null) {
                    planActivity.setSkuPrivilegeShare(new CSPSkuPrivilegeShare());
                    // The caller's type is applied only when the share object is created.
                    // Otherwise it is ignored.
                    planActivity.getSkuPrivilegeShare().shareType = type;
                }
                if (planActivity.getSkuPrivilegeShare().giveItemUUidsNum == null) {
                    Map<String, Integer> tempMap = new HashMap<>();
                    tempMap.put(shopcartItemUuid, quantity.intValue());
                    planActivity.getSkuPrivilegeShare().giveItemUUidsNum = tempMap;
                } else {
                    // Accumulates per uuid exactly as in the overload above, truncating each
                    // quantity to an int before adding.
                    if (planActivity.getSkuPrivilegeShare().giveItemUUidsNum.containsKey(shopcartItemUuid)) {
                        int number = planActivity.getSkuPrivilegeShare().giveItemUUidsNum.get(shopcartItemUuid);
                        number = number + quantity.intValue();
                        planActivity.getSkuPrivilegeShare().giveItemUUidsNum.put(shopcartItemUuid, number);
                    } else {
                        planActivity.getSkuPrivilegeShare().giveItemUUidsNum.put(shopcartItemUuid, quantity.intValue());
                    }
                }
                break;
            }
        }
    }
}
