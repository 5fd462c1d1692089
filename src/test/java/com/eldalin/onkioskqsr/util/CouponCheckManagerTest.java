/*
 * Tests CouponCheckManager's scope checks against a shop synced from a backend server, with brand
 * dish 1001 in the cart from setUp. Coupons are built from JSON with an applyDish value and a
 * single rule dish, given either by brand dish id or by dish type. The test checks both whether a
 * coupon is usable with the current cart and what amount its scope covers.
 */
package com.eldalin.onkioskqsr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.coupon.data.Coupon;
import com.eldalin.onkioskqsr.coupon.data.CouponDishBo;
import com.eldalin.onkioskqsr.coupon.data.CouponVo;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CouponCheckManagerTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestShop.start();
        TestShop.syncShop();
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1001L));
    }

    @After
    public void tearDown() {
        // Clearing the shared selection after each test keeps the cart from carrying dishes into
        // the next one.
        SelectedDishManager.getInstance().clear();
        backend.stop();
    }

    @Test
    public void partCouponsNeedTheirDishAndPartExceptCouponsAnotherOne() throws Exception {
        // scope: the burger (brand dish 1002), listed by dish
        CouponVo part = coupon(2, dish(1002L, null));
        CouponVo partExcept = coupon(3, dish(1002L, null));
        // With only brand dish 1001 in the cart, the coupon with applyDish 2 is not usable and the
        // one with applyDish 3 is.
        assertFalse(CouponCheckManager.checkCouponUseful(part));
        assertTrue(CouponCheckManager.checkCouponUseful(partExcept));

        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1002L));
        assertTrue(CouponCheckManager.checkCouponUseful(part));
        // cola 6 and burger 21: only the burger is in the part coupon's scope, only the cola in the other's
        assertEquals(new BigDecimal("21.00"), CouponCheckManager.getDiscountScopeTotalAmount(part, new BigDecimal("27.00")));
        // Scope totals are taken from a 27.00 order: 21.00 for the dish the applyDish 2 coupon
        // names, and 6.00 for the rest under applyDish 3.
        assertEquals(new BigDecimal("6.00"), CouponCheckManager.getDiscountScopeTotalAmount(partExcept, new BigDecimal("27.00")));
        // never more than the amount coupons may still take
        assertEquals(new BigDecimal("20.00"), CouponCheckManager.getDiscountScopeTotalAmount(part, new BigDecimal("20.00")));
    }

    @Test
    public void dishTypeScopesMatchTheDishCategory() throws Exception {
        // the drinks category (dish type 11) holds the cola
        assertTrue(CouponCheckManager.checkCouponUseful(coupon(2, dish(null, 11L))));
        assertFalse(CouponCheckManager.checkCouponUseful(coupon(2, dish(null, 12L))));
    }

    /**
     * Builds a rule dish that names either a brand dish or a dish type, setting its type to 2 when
     * a brand dish id is given and 1 otherwise.
     */
    private static CouponDishBo dish(Long dishBrandId, Long dishBrandTypeId) {
        CouponDishBo dish = new CouponDishBo();
        dish.setDishBrandId(dishBrandId);
        dish.setDishBrandTypeId(dishBrandTypeId);
        dish.setType(dishBrandId != null ? 2 : 1);
        return dish;
    }

    /**
     * Wraps a Coupon parsed from JSON, where only applyDish varies, together with the one rule
     * dish into a CouponVo.
     */
    private static CouponVo coupon(int applyDish, CouponDishBo dish) {
        CouponVo vo = new CouponVo();
        vo.setCoupon(new Gson().fromJson("{\"id\":1,\"couponType\":2,\"fullValue\":0,\"applyDish\":" + applyDish + "}", Coupon.class));
        vo.setCouponRuleDishes(Collections.singletonList(dish));
        return vo;
    }
}
