/*
 * Drives the kiosk's attract screen under Robolectric against a backend server that each test
 * starts and stops. setUp syncs the shop from that server and empties the shared selected-dish
 * list, so a cart left by an earlier test cannot reach these assertions. One test feeds a barcode
 * through the scan field and checks that the matching dish lands in the cart, the menu opens and
 * the attract screen finishes. The other taps the screen and checks that the menu opens with
 * nothing selected.
 */
package com.eldalin.onkioskqsr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.ui.view.NoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The attract screen with the shop's banners; a scan or a tap starts ordering. */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestShop.start();
        // The sync must succeed before any screen is built, since the banner count and the barcode
        // lookup below depend on the synced data.
        assertTrue(TestShop.sync("LogoActivityTest", false, null));
        SelectedDishManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aScannedBarcodePutsTheDishInTheCartAndOpensTheMenu() throws Exception {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // the shop's one banner is one page
        assertEquals(1, ((NoScrollViewPager) logo.findViewById(R.id.nsv_pager)).getAdapter().getCount());
        // Cola's second barcode, from the barcode table
        ((EditText) logo.findViewById(R.id.et_scancode)).setText("6901234567915\n");
        // The scanned text is handled after the field changes, so the main looper is idled before
        // the cart is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cola", SelectedDishManager.getInstance().getSelectedItems().get(0).getSkuName());
        assertEquals(ShopCartActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        // Finishing means the attract screen is not left under the menu.
        assertTrue(logo.isFinishing());
    }

    @Test
    public void aTapOnTheScreenOpensTheMenuWithAnEmptyCart() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        logo.findViewById(R.id.ll_logo_content).performClick();
        assertEquals(ShopCartActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SelectedDishManager.getInstance().getSelectedItems().isEmpty());
    }
}
