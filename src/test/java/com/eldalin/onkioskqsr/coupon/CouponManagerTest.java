/*
 * Drives CouponManager against a local back-end seeded with member coupons and synced coupon
 * rules, then checks which coupons a member gets for a cart, which coupon is picked, and what the
 * order is charged. Tests log a member in and fill the cart through couponsOfACartWithACola, which
 * waits on the main looper for the fetched list. updateCoupon and changeCoupon then report their
 * pick to a listener. CouponManager, SelectedDishManager and CustomerManager are singletons shared
 * across tests, so tearDown clears them and stops the back-end.
 */
package com.eldalin.onkioskqsr.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.coupon.data.CouponBo;
import com.eldalin.onkioskqsr.coupon.data.CouponVo;
import com.eldalin.onkioskqsr.coupon.data.dao.CouponBoImpl;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CouponManagerTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        JsonObject shop = TestShop.shop();
        // the member holds a cash coupon (5 off from 20) and a discount coupon (20% off, no minimum)
        shop.getAsJsonObject("memberCoupons").add("7001", JsonParser.parseString(
                "[{\"id\":9001,\"couponId\":901},{\"id\":9002,\"couponId\":902,\"validEndDate\":\"4102444800000\"}]"));
        // another holds the same two and one (903) that this kiosk has not synced
        shop.getAsJsonObject("memberCoupons").add("7002", JsonParser.parseString(
                "[{\"id\":9011,\"couponId\":901},{\"id\":9012,\"couponId\":902},{\"id\":9013,\"couponId\":903}]"));
        // Coupons 901, 902 and 904 are synced; 903 is not, so a member's 903 has no local
        // definition.
        JsonObject sync = shop.getAsJsonObject("sync");
        sync.add("coupon", JsonParser.parseString("[{\"id\":901,\"couponName\":\"5 off 20\",\"couponType\":4,\"fullValue\":20,"
                + "\"applyDish\":1,\"createTime\":1,\"isDelete\":0},{\"id\":902,\"couponName\":\"20% off\",\"couponType\":2,"
                + "\"fullValue\":0,\"applyDish\":1,\"createTime\":2,\"isDelete\":0},{\"id\":904,\"couponName\":\"3 back\","
                + "\"couponType\":1,\"fullValue\":30,\"applyDish\":1,\"createTime\":3,\"isDelete\":0}]"));
        // Rules are tied to a coupon by couponId; 904 has two rules, an offerValue and a
        // faceValue.
        sync.add("coupRule", JsonParser.parseString("[{\"id\":911,\"couponId\":901,\"ruleName\":\"faceValue\",\"ruleValue\":\"5\","
                + "\"isDelete\":0},{\"id\":912,\"couponId\":902,\"ruleName\":\"zkValue\",\"ruleValue\":\"8\",\"isDelete\":0},"
                // a rebate coupon no member holds: 3 back, with a face value of 10
                + "{\"id\":913,\"couponId\":904,\"ruleName\":\"offerValue\",\"ruleValue\":\"3\",\"isDelete\":0},"
                + "{\"id\":914,\"couponId\":904,\"ruleName\":\"faceValue\",\"ruleValue\":\"10\",\"isDelete\":0}]"));
        // The server starts with the seeded shop before syncShop, so the sync sees the coupons and
        // rules added above.
        backend = TestShop.start(shop);
        TestShop.syncShop();
    }

    @After
    public void tearDown() {
        // Each singleton keeps its coupons, cart or login between tests; clearing them keeps one
        // test's picks out of the next.
        CouponManager.getInstance().clear();
        SelectedDishManager.getInstance().clear();
        CustomerManager.getInstance().setLoginCustomer(null);
        backend.stop();
    }

    @Test
    public void couponsAreFetchedTheBestIsPickedAndItCanBeChanged() throws Exception {
        // Member 7001 holds 901 and 902, both synced, so two coupons come back.
        assertEquals(2, couponsOfACartWithACola(7001).size());

        // 21 in the cart: 5 off beats 20% off (4.20)
        final CouponVo[] picked = new CouponVo[1];
        // updateCoupon picks the coupon worth most for the cart: 5 off (needs 20, the cart has 21)
        // against 20% of 21 = 4.20, so 901 wins and the selected amount is 5.00.
        CouponManager.getInstance().updateCoupon(couponVo -> picked[0] = couponVo);
        assertEquals(Long.valueOf(901), picked[0].getCoupon().getId());
        assertEquals(new BigDecimal("5.00"), CouponManager.getInstance().getSelectedCouponAmount());

        // The only discount coupon here is 902, the 20% off.
        CouponVo discount = CouponManager.getInstance().discountCouponVos.get(0);
        CouponManager.getInstance().changeCoupon(discount, couponVo -> picked[0] = couponVo);
        assertSame(discount, picked[0]);
        // After the switch the trade is 21 - 4.20 = 16.80.
        assertEquals(new BigDecimal("16.80"), TradeManager.getInstance().getTradeRealityPrice());
    }

    @Test
    public void aCouponNotSyncedIsLeftOutAndThePickedOneKeepsItsOwnValue() throws Exception {
        // Member 7002 holds 901, 902 and 903; 903 was not synced, so only two come back.
        assertEquals(2, couponsOfACartWithACola(7002).size());

        // 5 off is picked, after the 20% off (8) was weighed: the order carries 5
        final CouponVo[] picked = new CouponVo[1];
        CouponManager.getInstance().updateCoupon(couponVo -> picked[0] = couponVo);
        // The picked 901 keeps its own 5, not the value of the 20% coupon that was weighed before
        // it.
        assertEquals(new BigDecimal("5"), picked[0].getCouponprivilege().getPrivilegeValue());
    }

    @Test
    public void withNoCouponsTheUpdateStillTellsItsListener() {
        final boolean[] told = new boolean[1];
        // With no login and an empty cart, updateCoupon still calls its listener, passing null.
        CouponManager.getInstance().updateCoupon(couponVo -> told[0] = couponVo == null);
        assertTrue(told[0]);
    }

    @Test
    public void aRebateCouponIsListedWithItsOfferValue() throws Exception {
        // Coupon 904 is synced but held by no member, so it is read through CouponBoImpl's query
        // instead of being fetched for a customer.
        CouponBo rebate = new CouponBoImpl().query().stream().filter(bo -> bo.getId() == 904L).findFirst().get();
        // Of 904's two rules, the offerValue 3 is the rule value, not the faceValue 10.
        assertEquals("3", rebate.getRuleValue());
    }

    /** A cola in the cart of the given customer, logged in, and the coupons fetched for them. */
    private static List<?> couponsOfACartWithACola(long customerId) throws Exception {
        Customer guest = new Customer();
        guest.setCustomerId(customerId);
        // Coupons are fetched for the logged-in customer, so the login has to come before
        // getCoupons.
        CustomerManager.getInstance().setLoginCustomer(guest);
        // Brand dish 1002 is the cola; the tests above count the cart as 21.
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBrandDishId(1002L));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The array lets the anonymous listener hand back the list; onFailed leaves it null.
        final List<?>[] fetched = new List<?>[1];
        CouponManager.getInstance().getCoupons(activity, new CouponManager.CouponListener() {
            @Override
            public void onSuccess(List<CouponVo> couponVos) {
                fetched[0] = couponVos;
            }

            @Override
            public void onFailed(String message) {
            }
        });
        // Blocks until onSuccess has stored the list.
        TestShop.awaitMain(() -> fetched[0] != null);
        return fetched[0];
    }
}
