/*
 * Robolectric tests of the SelectedDishManager cart singleton, driven through ShoppingCartManager
 * with dishes looked up by brand dish id. They check item counts and the sale amount as dishes and
 * combos are added and removed. They cover the member price with the take-away box charge, the
 * promotion worked out in the background when the cart changes, and editing a weighed row in
 * place. tearDown empties the cart, resets delivery to HERE and logs out the member, because all
 * of these are singleton state shared by later tests.
 */
package com.eldalin.onkioskqsr.trade;

import static org.junit.Assert.assertEquals;

import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.enums.DeliveryType;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SelectedDishManagerTest {
    private BackendServer backend;
    /**
     * The same singleton the app uses, so each test's changes must be undone in tearDown.
     */
    private final SelectedDishManager cart = SelectedDishManager.getInstance();

    @Before
    public void setUp() throws Exception {
        backend = TestShop.start();
    }

    @After
    public void tearDown() {
        cart.clear();
        // One test switches to CARRY; without this reset later tests would pay the box charge.
        cart.setDeliveryType(DeliveryType.HERE);
        CustomerManager.getInstance().setLoginCustomer(null);
        backend.stop();
    }

    @Test
    public void cartAddsChangesAndRemovesDishesCombosAndProperties() throws Exception {
        TestShop.syncShop();
        ShoppingCartManager.addToShoppingCart(dish(1001));
        ShoppingCartManager.addToShoppingCart(dish(1001));
        ShoppingCartManager.addToShoppingCart(dish(1002));
        ShoppingCartManager.addToShoppingCart(dish(1003));
        // cola 2 x 6, burger 18 with its standard size Large (+3), combo 22
        assertEquals(3, cart.getSelectedItems().size());
        // Four units in three rows: the second cola joins the first row instead of adding one.
        assertEquals(4, cart.totalNumOfCart());
        // 2 x 6 + (18 + 3) + 22 = 55.00.
        assertEquals(new BigDecimal("55.00"), cart.getSaleAmount());

        DishTradeItem combo = item(1003);
        cart.removeTradeItem(combo);
        cart.descNumOfTradeItem(item(1001));
        assertEquals(2, cart.totalNumOfCart());
        // Dropping the combo (22) and one cola (6) leaves 6 + 21 = 27.00 over two units.
        assertEquals(new BigDecimal("27.00"), cart.getSaleAmount());
    }

    @Test
    public void memberPriceAndTakeAwayChargeChangeTheTotals() throws Exception {
        TestShop.syncShop();
        Customer member = new Customer();
        member.setCustomerId(7001);
        member.setLevelId(501);
        member.setLevel(com.eldalin.onkioskqsr.customer.MemberLevelEnum.JUNIOR);
        // Logging in a member of level 501 switches the burger to its member price.
        CustomerManager.getInstance().setLoginCustomer(member);
        ShoppingCartManager.addToShoppingCart(dish(1002));
        // burger 21 (Large); the member pays 15 instead of 18 for it
        assertEquals(new BigDecimal("21.00"), cart.getSaleAmount());
        // The reality price uses the member price: 15 + 3 for Large = 18.00.
        assertEquals(new BigDecimal("18.00"), TradeManager.getInstance().getTradeRealityPrice());

        // one box at the box charge's 1
        cart.setDeliveryType(DeliveryType.CARRY);
        // CARRY adds one box at 1: 21 + 1 = 22.00 and 18 + 1 = 19.00.
        assertEquals(new BigDecimal("22.00"), cart.getSaleAmount());
        assertEquals(new BigDecimal("19.00"), TradeManager.getInstance().getTradeRealityPrice());
    }

    @Test
    public void promotionIsWorkedOutWhenTheCartChanges() throws Exception {
        // the shop's promotion: two colas, 3 off
        TestShop.syncShop();
        ShoppingCartManager.addToShoppingCart(dish(1001));
        // One cola alone does not reach the two-cola promotion, so no promotion amount is
        // expected.
        TestShop.awaitMain(() -> TradeManager.getInstance().getmSalesPromotionPrivAmount().signum() == 0);

        ShoppingCartManager.addToShoppingCart(dish(1001));
        // the calculation runs on the promotion pool; give it time before the main looper runs again
        Thread.sleep(2000);
        TestShop.awaitMain(() -> TradeManager.getInstance().getmSalesPromotionPrivAmount().signum() > 0);
        // compareTo is used because the promotion amount's scale is not fixed.
        assertEquals(0, new BigDecimal("3.00").compareTo(TradeManager.getInstance().getmSalesPromotionPrivAmount()));
        // Two colas at 6 less the 3 off: 12 - 3 = 9.00.
        assertEquals(new BigDecimal("9.00"), TradeManager.getInstance().getTradeRealityPrice());

        // The cola row holds both colas, so removing it drops the cart below the promotion.
        cart.removeTradeItem(item(1001));
        TestShop.awaitMain(() -> TradeManager.getInstance().getmSalesPromotionPrivAmount().signum() == 0);
    }

    @Test
    public void aWeighedRowIsWeighedAgainInPlaceAndCanBeRemoved() throws Exception {
        TestShop.syncShop();
        // A weighed dish is added with its weight, 1.5, as the quantity.
        ShoppingCartManager.addToShoppingCart(dish(1004), new BigDecimal("1.5"));
        DishTradeItem apple = item(1004);
        // weighed again on the cart: the row takes the new weight
        apple.setQuantity(new BigDecimal("2"));
        // Editing the existing row with a new weight keeps one row rather than adding a second.
        cart.addOrEditTradeItem(apple);
        assertEquals(1, cart.getSelectedItems().size());

        cart.removeTradeItem(apple);
        assertEquals(0, cart.getSelectedItems().size());
    }

    /**
     * Dishes come from the synced shop by brand dish id, so syncShop must run first.
     */
    private static DishShop dish(long brandDishId) {
        return ShoppingCartManager.getDishShopByBrandDishId(brandDishId);
    }

    private DishTradeItem item(long brandDishId) {
        return cart.getDishTradeItemByDishId(brandDishId);
    }
}
