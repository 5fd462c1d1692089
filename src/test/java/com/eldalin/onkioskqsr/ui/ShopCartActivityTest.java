/*
 * Drives the menu-and-cart screen, built fresh in setUp after the shop is synced, the shared
 * selection cleared and any logged-in member removed. Dishes reach the cart through the grid, the
 * scan field and the keypad dialog. The test reads the result both from SelectedDishManager's list
 * and from cart rows drawn through the list adapter. The member test logs in by phone on the
 * keypad and waits for CustomerManager to report a member. It then checks the prices shown in the
 * cart, the discounts dialog and TradeManager before going to pay.
 */
package com.eldalin.onkioskqsr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.ui.view.PrivilegeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** The menu and the cart, member login and the discounts, to payment. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {

    private BackendServer server;
    private ShopCartActivity cart;

    @Before
    public void setUp() throws Exception {
        server = TestShop.start();
        assertTrue(TestShop.sync("ShopCartActivityTest", false, null));
        SelectedDishManager.getInstance().clear();
        // Clearing the login keeps a member from an earlier test from giving member prices to
        // dishes added here.
        CustomerManager.getInstance().setLoginCustomer(null);
        cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dishesGoIntoTheCartByTapScanAndTypedCodeAndChangeQuantity() throws Exception {
        ListView types = (ListView) cart.findViewById(R.id.lv_dish_types);
        assertEquals(2, types.getAdapter().getCount());
        // first dish type, Drinks: its one dish, Cola, tapped twice
        GridView dishes = (GridView) cart.findViewById(R.id.gv_dishes);
        // Each click on the first grid cell adds the Cola once. The second click raises its one
        // cart line to quantity 2 rather than adding a line.
        dishes.performItemClick(null, 0, 0);
        dishes.performItemClick(null, 0, 0);
        List<DishTradeItem> items = SelectedDishManager.getInstance().getSelectedItems();
        assertEquals(1, items.size());
        assertEquals(0, new BigDecimal(2).compareTo(items.get(0).getQuantity()));

        View row = cartRow(0);
        // The reduce icon must have a drawable with a width, so the button is not drawn empty.
        assertTrue(((ImageView) row.findViewById(R.id.iv_reduce)).getDrawable().getIntrinsicWidth() > 0);
        row.findViewById(R.id.iv_reduce).performClick();
        assertEquals(0, BigDecimal.ONE.compareTo(items.get(0).getQuantity()));
        // The row is drawn again because the first one was bound to the quantity before the click.
        assertEquals("1", ((TextView) cartRow(0).findViewById(R.id.tv_quantity)).getText().toString());
        cartRow(0).findViewById(R.id.iv_delete).performClick();
        // Delete removes the line outright even at quantity 1, leaving the list empty.
        assertTrue(items.isEmpty());

        // the scanner types a code and a new line: the burger's own barcode
        ((EditText) cart.findViewById(R.id.et_scancode)).setText("6901234567809\n");
        // The scanned code is handled after the text change, so the looper is idled before the
        // cart is searched. item throws if the burger is missing.
        shadowOf(Looper.getMainLooper()).idle();
        item("Burger");

        // typed on the keypad: an electronic-scale code for 6.00 of apples at 12.00 a kilo
        cart.findViewById(R.id.btn_input_barcode).performClick();
        KioskRig.typeOnKeypad(ShadowDialog.getLatestDialog().findViewById(R.id.container), "2000123006001");
        assertEquals(2, items.size());
        // 6.00 at 12.00 a kilo is 6.00 / 12.00 = 0.5, taken as the apples' quantity.
        assertEquals(0, new BigDecimal("0.5").compareTo(item("Apple").getQuantity()));
        // Non-digit characters are stripped from the total label, so its wording does not matter.
        // With the burger and the apples it reads 2.
        assertEquals(2, Integer.parseInt(((TextView) cart.findViewById(R.id.tv_total_quantity)).getText().toString().replaceAll("\\D", "")));
    }

    @Test
    public void plusOnARowCountsUpThatRowNotTheLastOneDrawn() {
        ((EditText) cart.findViewById(R.id.et_scancode)).setText("6901234567809\n");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) cart.findViewById(R.id.et_scancode)).setText("6901234567892\n");
        shadowOf(Looper.getMainLooper()).idle();
        // Both rows are drawn before either is clicked, the second one last. A plus handler tied
        // to the last drawn row would therefore change the second row and not the first.
        View first = cartRow(0);
        View second = cartRow(1);
        first.findViewById(R.id.iv_increase).performClick();
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_quantity)).getText().toString());
        assertEquals("1", ((TextView) second.findViewById(R.id.tv_quantity)).getText().toString());
    }

    @Test
    public void aMemberLogsInByPhoneSeesTheDiscountsAndGoesToPay() throws Exception {
        ((EditText) cart.findViewById(R.id.et_scancode)).setText("6901234567809\n");
        shadowOf(Looper.getMainLooper()).idle();
        cart.findViewById(R.id.tv_member).performClick();
        KioskRig.typeOnKeypad(ShadowDialog.getLatestDialog().findViewById(R.id.container), "13800000001");
        TestShop.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Login completes asynchronously after the phone number is typed, so the test
                // waits until CustomerManager reports a member.
                return CustomerManager.getInstance().isMember();
            }
        });
        // the burger's member price, 15.00 against 18.00
        assertEquals(0, new BigDecimal("15").compareTo(item("Burger").getMemberPrice()));

        cart.findViewById(R.id.btn_discount).performClick();
        PrivilegeDialog discounts = (PrivilegeDialog) ShadowDialog.getLatestDialog();
        // 18.00 and 3.00 for its default size, Large, less the member's 3.00
        assertEquals("¥21.00", ((TextView) discounts.findViewById(R.id.tv_total_amount)).getText().toString());
        assertEquals("¥18.00", ((TextView) discounts.findViewById(R.id.tv_actual_amount)).getText().toString());
        // take away: its one box (1.00) counts once, in the cart, the discounts dialog and the pay screen's price
        cart.findViewById(R.id.cb_take_away).performClick();
        assertEquals("¥19.00", ((TextView) cart.findViewById(R.id.tv_total_amount)).getText().toString());
        assertEquals("¥19.00", ((TextView) discounts.findViewById(R.id.tv_actual_amount)).getText().toString());
        assertEquals("19.00", TradeManager.getInstance().getTradeRealityPrice().toPlainString());
        cart.findViewById(R.id.cb_take_away).performClick();

        cart.findViewById(R.id.btn_go_pay).performClick();
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries a bundle extra that holds an isChargeMoney key, whatever its
        // value.
        assertTrue(pay.getBundleExtra("bundle").containsKey("isChargeMoney"));
    }

    /**
     * Finds the selected item with the given SKU name, failing the test with a message when the
     * cart has none.
     */
    private static DishTradeItem item(String name) {
        for (DishTradeItem item : SelectedDishManager.getInstance().getSelectedItems()) {
            if (name.equals(item.getSkuName())) {
                return item;
            }
        }
        throw new AssertionError(name + " is not in the cart");
    }

    /**
     * Draws the cart row at the position through the list's adapter with no view to reuse, so each
     * call returns a newly bound row.
     */
    private View cartRow(int position) {
        ListView list = (ListView) cart.findViewById(R.id.lv_cart);
        return list.getAdapter().getView(position, null, list);
    }
}
