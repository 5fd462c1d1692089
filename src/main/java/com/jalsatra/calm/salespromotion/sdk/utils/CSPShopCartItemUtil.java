/*
 * Cart arithmetic for promotion rules: amount and quantity totals, how many times a stacking rule
 * applies, the amount of the units beyond a fixed portion, and a rebate value.
 * calculationStackCount chooses between getShopCartTotalAmount and getShopCartTotalQuantity by
 * subject type. Its result is the kind of stackCount that getNotFixedAmount takes. The methods
 * only read the cart items and return new BigDecimal values.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;

import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车Item的计算
 */
public class CSPShopCartItemUtil {


    /**
     * 计算购物车商品数量对应参与活动获得的叠加次数
     */
    public static BigDecimal calculationStackCount(@NonNull CSPSalesPromotionRule rule, List<CSPShopcartItem> shopcartItemList) {
        // A non-stacking rule always counts as applying once.
        if (!rule.isStackRule()) {
            return BigDecimal.ONE;
        }
        BigDecimal stackCount = BigDecimal.ONE;
        // Amount rules (ruleSubjectType 12) count thresholds of the amount, the others of the quantity.
        BigDecimal shopingCartCont = rule.getRuleSubjectType() == 12 ? getShopCartTotalAmount(shopcartItemList) : getShopCartTotalQuantity(shopcartItemList);
        BigDecimal logicValue = rule.getLogicValue();
        if (logicValue != null && logicValue.compareTo(BigDecimal.ZERO) > 0) {
            // Counts whole multiples of logicValue in the cart, e.g. 7 items with logicValue 3
            // gives 2, or 250 spent with logicValue 100 gives 2; less than logicValue gives 0. A
            // missing or non-positive logicValue leaves the count at 1.
            stackCount = shopingCartCont.divideToIntegralValue(logicValue);
        }
        return stackCount;
    }

    /**
     * 按件展开购物车（倒序），累加超出 stackCount * policyValueQty 件部分的商品金额
     */
    public static BigDecimal getNotFixedAmount(List<CSPShopcartItem> shopcartItems, @NonNull BigDecimal stackCount, @NonNull BigDecimal policyValueQty) {
        // Expands the cart into one entry per unit, starting from the last item. For example, A
        // (qty 2, price 10) followed by B (qty 1, price 30) becomes [B, A, A]. Fractional
        // quantities are truncated by intValue.
        List<CSPShopcartItem> items = new ArrayList<>();
        for (int i = shopcartItems.size() - 1; i >= 0; i--) {
            for (int j = 0; j < shopcartItems.get(i).getTotalQty().intValue(); j++) {
                items.add(shopcartItems.get(i));
            }
        }
        int totalQuantity = items.size();
        // Units left over after stackCount groups of policyValueQty. Continuing the example,
        // policyValueQty 1 and stackCount 1 leave 2. The tail [A, A] is summed to 20, so the
        // leftover units are taken from the front of the original cart.
        int canOprQt = totalQuantity - policyValueQty.multiply(stackCount).intValue();
        BigDecimal orgAmt = BigDecimal.ZERO;
        // Zero or negative leftover gives an amount of zero.
        if (canOprQt > 0) {
            for (CSPShopcartItem item : items.subList(totalQuantity - canOprQt, totalQuantity))
                orgAmt = orgAmt.add(item.getPrice());
        }
        return orgAmt;
    }

    /**
     * Returns policyValue1 times priceTotal with no rounding. For example, 0.8 and 100 give 80.0.
     * A null on either side gives zero.
     */
    public static BigDecimal mathSpecifiedGoodsRebateOfferValue(@NonNull CSPSalesPromotionRule rule, BigDecimal priceTotal) {
        BigDecimal policyValue1 = rule.getPolicyValue1();
        if (policyValue1 != null && priceTotal != null) {
            return policyValue1.multiply(priceTotal);
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 获取购物车总金额
     */
    public static BigDecimal getShopCartTotalAmount(List<CSPShopcartItem> shopcartItems) {
        // When CSPCommonUtil.isNotEmpty reports the list empty, the total stays zero. Null items
        // and null amounts are skipped.
        BigDecimal totalAmount = BigDecimal.ZERO;
        if (CSPCommonUtil.isNotEmpty(shopcartItems)) {
            for (int index = 0, isize = shopcartItems.size(); index < isize; index++) {
                CSPShopcartItem shopcartItem = shopcartItems.get(index);
                if (shopcartItem != null) {
                    BigDecimal amount = shopcartItem.getAmount();
                    if (null != amount) {
                        totalAmount = totalAmount.add(amount);
                    }
                }

            }
        }
        return totalAmount;
    }

    public static BigDecimal getShopCartTotalQuantity(List<CSPShopcartItem> shopcartItems) {
        // Same rules as the amount total: an empty list gives zero, and null items and null
        // quantities are skipped.
        BigDecimal totalQuantity = BigDecimal.ZERO;
        if (CSPCommonUtil.isNotEmpty(shopcartItems)) {
            for (int index = 0, isize = shopcartItems.size(); index < isize; index++) {
                CSPShopcartItem shopcartItem = shopcartItems.get(index);
                if (shopcartItem != null) {
                    //商品数量
                    BigDecimal productQty = shopcartItem.getTotalQty();
                    if (productQty != null) {
                        totalQuantity = totalQuantity.add(productQty);
                    }
                }
            }
        }
        return totalQuantity;
    }
}
