/*
 * Checks that cloud settings resolve from synced rows and that a later push sync changes a
 * resolved value. Each test gets a new BackendServer from TestShop.start, which also empties the
 * app's database and cached state. setUp then adds a device-level row for this device's MAC
 * address, runs a full "init" sync, and only after that calls CalmSettingManager.init, so the
 * manager starts from the rows the sync stored. tearDown stops the server.
 */
package com.eldalin.onkioskqsr.cloudconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.BackendServer;

/** Cloud settings resolve by brand, shop and device, and follow a later sync. */
@RunWith(RobolectricTestRunner.class)
public class CalmSettingManagerTest {

    /**
     * Started for each test in setUp and stopped in tearDown, so rows added by one test never
     * reach the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestShop.start();
        // A device-type row keyed to this device's MAC address that sets the multi pre-cash ticket
        // key to "0"; the first test expects it to read back as false.
        JsonObject device = new JsonObject();
        device.addProperty("id", 625);
        device.addProperty("key", CalmSettingKey.KEY_DE_C_PRINT_MULTI_PRECASHTICKET.getKeyName());
        device.addProperty("value", "0");
        device.addProperty("type", CalmSettingConstant.TYPE_DEVIE);
        device.addProperty("shopIdenty", 810001);
        device.addProperty("deviceIdenty", SystemUtil.getMacAddress());
        device.addProperty("statusFlag", 1);
        device.addProperty("brandIdenty", 32001);
        // The row goes in before the sync so that the "init" sync carries it into the local
        // database together with the shipped rows.
        server.putSyncRow("calmSettingConfig", device);
        assertTrue(TestShop.sync("init", false, null));
        // init follows the sync so that it reads the rows the sync has just stored.
        CalmSettingManager.getInstance().init();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shopOverBrandDeviceOverDefaultOtherShopsIgnored() {
        CalmSettingManager settings = CalmSettingManager.getInstance();
        // Expects 0 from the shipped shop data's rows for this shop-level key; by the test's name,
        // a shop row wins over a brand row and rows of other shops do not count.
        assertEquals(0, settings.getIntValueByKey(CalmSettingKey.KEY_SH_C_HAL_PRICE_SCALE_MODE));
        assertFalse(settings.getBooleanValueByKey(CalmSettingKey.KEY_DE_C_PRINT_MULTI_PRECASHTICKET));
        // No row is expected for this key, so the answer is the key's own default value.
        assertEquals(CalmSettingKey.KEY_DE_C_HAL_READ_CARD_DEVICE.getDefaultValueInt(),
                settings.getIntValueByKey(CalmSettingKey.KEY_DE_C_HAL_READ_CARD_DEVICE));
    }

    @Test
    public void aSyncedChangeReachesTheSettings() throws Exception {
        // A shop-level row for shop 810001 that sets the price scale mode to "2"; it is added
        // after setUp's sync, so only the push sync below can deliver it.
        JsonObject shop = new JsonObject();
        shop.addProperty("id", 622);
        shop.addProperty("key", CalmSettingKey.KEY_SH_C_HAL_PRICE_SCALE_MODE.getKeyName());
        shop.addProperty("value", "2");
        shop.addProperty("type", CalmSettingConstant.TYPE_SHOP);
        shop.addProperty("shopIdenty", 810001);
        shop.addProperty("statusFlag", 1);
        shop.addProperty("brandIdenty", 32001);
        server.putSyncRow("calmSettingConfig", shop);

        // The push sync is limited to the calmSettingConfig module and has notify on. No init call
        // follows, so the new value must reach the manager through the sync itself.
        assertTrue(TestShop.sync("push_sync", true, Collections.singletonList("calmSettingConfig")));

        assertEquals(2, CalmSettingManager.getInstance().getIntValueByKey(CalmSettingKey.KEY_SH_C_HAL_PRICE_SCALE_MODE));
    }
}
