package com.eldalin.onkioskqsr.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.common.entity.CalmSettingConfig;
import com.eldalin.onkioskqsr.common.entity.DishBarcode;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.DishSetmeal;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;

import standin.BackendServer;

/** First sync in pages, sync of named modules, the periodic sync and a failing back-end. */
@RunWith(RobolectricTestRunner.class)
public class SyncUtilTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestShop.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each count borrows the database helper and gives it back in finally, so the helper is
     * released even if countOf throws.
     */
    private static long count(Class<?> table) throws Exception {
        try {
            return TowerDBManager.getHelper().getDao(table).countOf();
        } finally {
            TowerDBManager.releaseHelper();
        }
    }

    @Test
    public void firstSyncFillsTheTablesPageByPageUntilDone() throws Exception {
        // With two rows a page, five dishes need three rounds (2, 2, 1).
        server.setPageSize(2);

        assertTrue(TestShop.sync("init", false, null));

        assertEquals(5, count(DishShop.class));
        assertEquals(1, count(DishBarcode.class));
        assertEquals(2, count(DishSetmeal.class));
        assertEquals(4, count(CalmSettingConfig.class));
        // five dishes at two a round: the client asked again until the server said it was done
        assertTrue(Collections.frequency(server.requests(), "/CalmRouter/v1/sync/owns") >= 2);
    }

    @Test
    public void syncOfNamedModulesAsksOnlyForThemAndTakesTheNewRows() throws Exception {
        assertTrue(TestShop.sync("init", false, null));
        // Row 101 is the dish stored under uuid dish-cola; only its price is changed before it is
        // put back.
        JsonObject cola = JsonParser.parseString(server.lastSyncRow("dishShop", 101)).getAsJsonObject();
        cola.addProperty("marketPrice", 7.50);
        server.putSyncRow("dishShop", cola);

        // A notify sync limited to dishShop; the request body must name only that module.
        assertTrue(TestShop.sync("push_sync", true, Collections.singletonList("dishShop")));

        JsonObject request = JsonParser.parseString(server.lastBody("/CalmRouter/v1/sync/owns")).getAsJsonObject();
        assertEquals("notify", request.get("approachBy").getAsString());
        assertEquals(1, request.getAsJsonObject("content").size());
        assertTrue(request.getAsJsonObject("content").has("dishShop"));
        DishShop stored = com.eldalin.onkioskqsr.common.ShoppingCartManager.getDishShopByUuid("dish-cola");
        assertEquals(0, new BigDecimal("7.50").compareTo(stored.getMarketPrice()));
    }

    @Test
    public void aRowSyncedAsInvalidIsDeleted() throws Exception {
        assertTrue(TestShop.sync("init", false, null));
        JsonObject burger = JsonParser.parseString(server.lastSyncRow("dishShop", 102)).getAsJsonObject();
        // A statusFlag of 2 makes the client delete the row, as the counts below show.
        burger.addProperty("statusFlag", 2);
        server.putSyncRow("dishShop", burger);

        assertTrue(TestShop.sync("push_sync", true, Collections.singletonList("dishShop")));

        // Five dishes from the first sync, less the burger just marked invalid.
        assertEquals(4, count(DishShop.class));
        assertEquals(null, com.eldalin.onkioskqsr.common.ShoppingCartManager.getDishShopByUuid("dish-burger"));
    }

    @Test
    public void periodicSyncRunsAtOnceThenOnItsSchedule() throws Exception {
        final java.util.concurrent.CountDownLatch first = new java.util.concurrent.CountDownLatch(1);
        SyncUtil.getInstance().putSync("timer", new SyncUtil.OnSyncListener() {
            @Override
            public void onCompleted() {
                first.countDown();
            }

            @Override
            public void onError(Exception ex) {
            }
        });
        // Returning within 30 seconds shows the timer sync runs at once, without waiting for its
        // first period.
        assertTrue(first.await(30, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(5, count(DishShop.class));
        JsonObject request = JsonParser.parseString(server.lastBody("/CalmRouter/v1/sync/owns")).getAsJsonObject();
        // A timer-driven sync reports itself to the back end as "schedule".
        assertEquals("schedule", request.get("approachBy").getAsString());
    }

    @Test
    public void aSyncAskedForWhileAnotherRunsIsDoneToo() throws Exception {
        // Counts down once per completed sync, so both syncs must finish.
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(2);
        SyncUtil.OnSyncListener listener = new SyncUtil.OnSyncListener() {
            @Override
            public void onCompleted() {
                done.countDown();
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        SyncUtil.getInstance().putSync("init", false, null, listener);
        SyncUtil.getInstance().putSync("push_sync", true, Collections.singletonList("dishShop"), listener);
        assertTrue(done.await(30, java.util.concurrent.TimeUnit.SECONDS));
        // The last request being the notify one shows the second sync ran after the first rather
        // than being dropped.
        assertEquals("notify", JsonParser.parseString(server.lastBody("/CalmRouter/v1/sync/owns")).getAsJsonObject()
                .get("approachBy").getAsString());
    }

    @Test
    public void syncFailsAfterItsRetriesWhenTheBackEndIsDown() throws Exception {
        // Stopped before the sync, so every attempt fails and sync returns false after its
        // retries.
        server.stop();

        assertFalse(TestShop.sync("init", false, null));
        assertEquals(0, count(DishShop.class));
    }
}
