/*
 * Decides whether a coupon fits the current cart, and how much of the cart a discount coupon may
 * apply to. Both public methods read the selected items from the shared SelectedDishManager
 * singleton, so results follow whatever is in the cart at call time. Each item is tested by
 * isInScope, which turns the coupon's ApplyDishType into a rule over isListed: everything for ALL,
 * in the list for PART, outside it for PART_NOT. isListed matches an entry either on brand dish id
 * or on dish type id, depending on the entry's type.
 */
package com.eldalin.onkioskqsr.util;

import com.eldalin.onkioskqsr.coupon.data.ApplyDishType;
import com.eldalin.onkioskqsr.coupon.data.Coupon;
import com.eldalin.onkioskqsr.coupon.data.CouponDishBo;
import com.eldalin.onkioskqsr.coupon.data.CouponVo;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;

import java.math.BigDecimal;
import java.util.List;

/**
 * 优惠券校验：按券的适用商品范围(全部/部分/部分除外)判断当前购物车能否使用此券
 */
public class CouponCheckManager {

    /**
     * 券适用菜品类型：按菜品
     */
    private static final int DISH_TYPE_DISH = 2;

    /**
     * 当前订单是否可用此券：全部可用的券总可用；部分/部分除外的券需购物车里有适用范围内的商品
     */
    public static boolean checkCouponUseful(CouponVo couponVo) {
        Coupon coupon = couponVo.getCoupon();
        // A CouponVo without a coupon can never be used; couponVo itself must not be null.
        if (coupon == null) {
            return false;
        }
        ApplyDishType applyDish = coupon.getApplyDish();
        if (applyDish == ApplyDishType.ALL) {
            return true;
        }
        // Any other ApplyDishType, null included, falls through to false. For PART and PART_NOT,
        // one in-scope cart item is enough.
        if (applyDish == ApplyDishType.PART || applyDish == ApplyDishType.PART_NOT) {
            for (DishTradeItem item : SelectedDishManager.getInstance().getSelectedItems()) {
                if (isInScope(couponVo, item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 折扣券适用范围内的商品金额，不超过可用券的商品金额 remain
     */
    public static BigDecimal getDiscountScopeTotalAmount(CouponVo couponVo, BigDecimal remain) {
        Coupon coupon = couponVo.getCoupon();
        // With no scope restriction the whole remain counts, so the input is returned unchanged.
        if (coupon == null || coupon.getApplyDish() == ApplyDishType.ALL) {
            return remain;
        }
        BigDecimal scopeAmount = BigDecimal.ZERO;
        for (DishTradeItem item : SelectedDishManager.getInstance().getSelectedItems()) {
            // Free items add nothing to the base; each other in-scope item adds its recalcPrice().
            if (!item.isFree() && isInScope(couponVo, item)) {
                scopeAmount = scopeAmount.add(item.recalcPrice());
            }
        }
        // Capped by remain: in-scope items worth 30.00 with remain 25.00 give 25.00, and items
        // worth 18.00 give 18.00.
        return scopeAmount.min(remain);
    }

    /**
     * 商品是否在券的适用范围：部分可用的券要求商品在券的菜品列表里，部分除外的券要求不在
     */
    private static boolean isInScope(CouponVo couponVo, DishTradeItem item) {
        ApplyDishType applyDish = couponVo.getCoupon().getApplyDish();
        if (applyDish == ApplyDishType.ALL) {
            return true;
        }
        // Computed once for both scoped cases. PART_NOT inverts it, so an item with no DishShop,
        // or a coupon with no dish list, counts as in scope for PART_NOT.
        boolean listed = isListed(couponVo.getCouponRuleDishes(), item.getDishShop());
        if (applyDish == ApplyDishType.PART) {
            return listed;
        }
        if (applyDish == ApplyDishType.PART_NOT) {
            return !listed;
        }
        return false;
    }

    /**
     * 按菜品的券比较品牌菜品id，按菜品类别的券比较类别id
     */
    private static boolean isListed(List<CouponDishBo> dishes, DishShop dishShop) {
        if (dishes == null || dishShop == null) {
            return false;
        }
        for (CouponDishBo dish : dishes) {
            // Entries typed 2 match on brand dish id; any other type, null included, matches the
            // item's dish type id instead.
            if (dish.getType() != null && dish.getType() == DISH_TYPE_DISH) {
                if (dish.getDishBrandId() != null && dish.getDishBrandId().equals(dishShop.getBrandDishId())) {
                    return true;
                }
            } else if (dish.getDishBrandTypeId() != null && dish.getDishBrandTypeId().equals(dishShop.getDishTypeId())) {
                return true;
            }
        }
        return false;
    }
}
