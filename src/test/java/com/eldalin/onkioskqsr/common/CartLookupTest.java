/*
 * Tests the cart's look-ups on the menu that a full "init" sync copies from BackendServer's shop
 * data: dishes by barcode or uuid, weights from scale barcodes, the box charge, member prices and
 * tax catalogs. setUp starts the server through TestShop.start, which empties the database and the
 * cart, and then syncs. tearDown logs any member out and stops the server. The scale barcode cases
 * pair BarCodeUtil, which splits a scale code into a dish code and a weight, with
 * ShoppingCartManager's barcode look-up.
 */
package com.eldalin.onkioskqsr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.util.BarCodeUtil;
import com.eldalin.onkioskqsr.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Locale;

import standin.BackendServer;

/** The cart's look-ups on the synced menu: barcodes, scale barcodes, uuid, box charge, member price, taxes. */
@RunWith(RobolectricTestRunner.class)
public class CartLookupTest {

    /**
     * A new server for each test; its shop data holds the dishes, barcodes, member prices and
     * taxes the look-ups find.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestShop.start();
        assertTrue(TestShop.sync("init", false, null));
    }

    @After
    public void tearDown() {
        // CustomerManager is reached through getInstance and outlives the test, so a member logged
        // in here would otherwise still be logged in for the next test.
        CustomerManager.getInstance().setLoginCustomer(null);
        server.stop();
    }

    @Test
    public void dishFoundByEitherBarcodeOrUuidAndScaleBarcodeGivesItsWeight() {
        assertEquals("Cola", ShoppingCartManager.getDishShopByBarCode("6901234567892").getName());
        // the dish's second barcode is in the barcode table
        assertEquals("Cola", ShoppingCartManager.getDishShopByBarCode("6901234567915").getName());
        // A barcode that matches no dish yields null rather than an exception.
        assertNull(ShoppingCartManager.getDishShopByBarCode("6900000000000"));
        assertEquals("Burger", ShoppingCartManager.getDishShopByUuid("dish-burger").getName());

        // scale code 20 + dish 00123 + price 012.00 + check digit: 12.00 at 12.00/kg is 1 kg
        String scale = "2000123012008";
        // Only the dish code is taken here; the weight is worked out separately from the same
        // barcode together with the dish's price.
        String code = BarCodeUtil.parseBarCodeFromElectronicScale(scale);
        assertEquals("00123", code);
        DishShop apple = ShoppingCartManager.getDishShopByBarCode(code);
        // Weight is the barcode's price over the dish's price per kg: 12.00 / 12.00 = 1.000.
        // compareTo is used so that a result of 1 or 1.00 also matches 1.000.
        assertEquals(0, new BigDecimal("1.000").compareTo(BarCodeUtil.parseWeightFromElectronicScale(scale, apple, false)));
    }

    @Test
    public void scaleBarcodeIsReadWhereTheLocaleWritesADecimalCommaAndATooShortOneIsRefused() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, yet the parse must still give 1.000. The
        // finally block restores the old default so that later tests do not run under it.
        Locale.setDefault(Locale.GERMANY);
        try {
            DishShop apple = ShoppingCartManager.getDishShopByBarCode("00123");
            assertEquals(0, new BigDecimal("1.000").compareTo(BarCodeUtil.parseWeightFromElectronicScale("2000123012008", apple, false)));
            // Nine characters, shorter than the thirteen of a full scale code, so no weight is
            // read and the result is null.
            assertNull(BarCodeUtil.parseWeightFromElectronicScale("200012301", apple, false));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void boxChargeMemberPriceAndTaxesComeFromTheSyncedTables() {
        // The box extra charge is read from the synced table, and its content is "1".
        assertEquals("1", DishCache.getInstance().getBoxExtraCharge().getContent());

        Customer member = new Customer();
        member.setCustomerId(7001);
        member.setLevelId(501);
        // The member is logged in before the look-ups, which take only a dish id. Dish 1002 has a
        // member price of 15.00, while dish 1001 has no member special, so it returns null.
        CustomerManager.getInstance().setLoginCustomer(member);
        MemberSpecial special = DishCache.getInstance().getMemberSpecialByDishId(1002);
        assertEquals(15.00f, special.getMemberPrice(), 0.001f);
        assertNull(DishCache.getInstance().getMemberSpecialByDishId(1001));

        // A different DishCache class, from the cache package. Its init loads the tax holders read
        // below, as TestShop.syncShop does after a sync.
        com.eldalin.onkioskqsr.cache.DishCache.getInstance().init();
        // Dish 1002 maps to tax catalog 581, whose rate description is "6%".
        assertEquals(Long.valueOf(581), com.eldalin.onkioskqsr.cache.DishCache.getDishTaxRetailHolder().get(1002L).getTaxCatalogId());
        assertEquals("6%", com.eldalin.onkioskqsr.cache.DishCache.getProductTaxCatalogHolder().get(581L).getTaxRateDesc());
    }

    @Test
    public void aMemberAddsAWeighedDishWithAMemberPrice() throws Exception {
        // the apple at 10.00/kg for members; 4.00 on the scale is 0.333 kg at 12.00/kg
        JsonObject apple = JsonParser.parseString(server.lastSyncRow("memberPriceTempletDetail", 531)).getAsJsonObject();
        // The server's member price row 531 is copied as a new row 532 for dish 1004 at 10.0, so
        // every other field matches an existing row. The push sync brings it into the local
        // database. After that the member logs in through CustomerManager.login instead of being
        // set by hand.
        apple.addProperty("id", 532);
        apple.addProperty("brandDishId", 1004);
        apple.addProperty("memberPrice", 10.0);
        server.putSyncRow("memberPriceTempletDetail", apple);
        assertTrue(TestShop.sync("push_sync", true, Collections.singletonList("memberPriceTempletDetail")));
        TestShop.logInMember();

        // A barcode price of 4.00 for the apple at 12.00/kg gives 4.00 / 12.00 = 0.333 kg.
        String scale = "2000123004008";
        DishShop dish = ShoppingCartManager.getDishShopByBarCode(BarCodeUtil.parseBarCodeFromElectronicScale(scale));
        try {
            ShoppingCartManager.addToShoppingCart(dish, BarCodeUtil.parseWeightFromElectronicScale(scale, dish, false));
            // TestShop.start emptied the cart, so the weighed apple is item 0. Its member price
            // works out as follows: 0.333 kg at 10.00 costs 3.33, so the saving is 4.00 - 3.33 =
            // 0.67. Spread over the weight, 0.67 / 0.333 = 2.01, and 12.00 - 2.01 = 9.99, not
            // 10.00.
            DishTradeItem item = SelectedDishManager.getInstance().getSelectedItems().get(0);
            // 12.00 less the saving 0.67 spread over 0.333 kg
            assertEquals(new BigDecimal("9.99"), Utils.setBigDecimalScale(item.getMemberPrice()));
        } finally {
            // Emptied in finally so that a failed assertion still leaves the cart empty.
            SelectedDishManager.getInstance().clear();
        }
    }
}
