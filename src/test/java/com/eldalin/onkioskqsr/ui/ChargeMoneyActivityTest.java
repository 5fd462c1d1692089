/*
 * Robolectric test of ChargeMoneyActivity for a logged-in member whose stored value is short of
 * the cart total. It syncs the shop and fills the cart with six burgers, then waits for the top-up
 * tiers to load. It then sets the balance so the first tier's charge plus bonus covers the 108.00
 * exactly, taps that tier, and expects PayActivity to open as a top-up with that tier's charge
 * amount.
 */
package com.eldalin.onkioskqsr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.util.ChargeMoneyVo;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import standin.BackendServer;

/** A member short of stored value tops the card up, then pays. */
@RunWith(RobolectricTestRunner.class)
public class ChargeMoneyActivityTest {

    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTopUpTierThatJustCoversTheShortfallGoesToPayment() throws Exception {
        server = TestShop.start();
        assertTrue(TestShop.sync("ChargeMoneyActivityTest", false, null));
        // Both singletons may hold state from earlier tests, so they are emptied before the member
        // logs in.
        SelectedDishManager.getInstance().clear();
        TradeManager.getInstance().clear();
        Customer member = TestShop.logInMember();
        // six large burgers at the member's price, 108.00
        member.setRemainValue(BigDecimal.ZERO);
        // Six units of the dish with this barcode at 18.00 each make the 108.00 shown on screen.
        ShoppingCartManager.addToShoppingCart(ShoppingCartManager.getDishShopByBarCode("6901234567809"), new BigDecimal(6));

        final ChargeMoneyActivity charge = Robolectric.buildActivity(ChargeMoneyActivity.class).setup().get();
        assertEquals("¥108.00", ((TextView) charge.findViewById(R.id.tv_pay_amount)).getText().toString());
        final GridView tiers = (GridView) charge.findViewById(R.id.gridView);
        // The tiers arrive from the back end, so the grid is empty until the main looper has
        // delivered them.
        TestShop.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tiers.getAdapter().getCount() > 0;
            }
        });
        // the card holds just what leaves the shop's one tier (charge and bonus) covering the shortfall exactly
        ChargeMoneyVo tier = (ChargeMoneyVo) tiers.getAdapter().getItem(0);
        // For example, if the tier is 100 plus 8 bonus, the balance becomes 108 - 108 = 0 and the
        // top-up covers the total exactly.
        member.setRemainValue(new BigDecimal("108").subtract(tier.getFullMoney().add(tier.getSendMoney())));
        // A null view is enough here, since only the position selects the tier.
        tiers.performItemClick(null, 0, 0);
        Intent pay = shadowOf(charge).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBundleExtra("bundle").getBoolean("isChargeMoney"));
        // fullMoney travels as a string, so it is parsed and compared with compareTo to ignore
        // scale.
        assertEquals(0, tier.getFullMoney().compareTo(new BigDecimal(pay.getBundleExtra("bundle").getString("fullMoney"))));
    }
}
