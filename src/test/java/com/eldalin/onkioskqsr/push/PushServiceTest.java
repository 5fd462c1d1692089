/*
 * Robolectric test of the push path. After an initial sync, it writes the push server's host and
 * port into the app_setting preferences and creates PushService. It then expects one client
 * connection whose first message is an appClientInit for shop 810001. The test changes a synced
 * row on the back end and sends a sync notify that names one known table and one unknown table. It
 * passes when the new price reaches the local store and the last sync request asked for exactly
 * one table by notify.
 */
package com.eldalin.onkioskqsr.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

import standin.BackendServer;
import standin.PushServer;

/** The push service connects to the push server, and /sync/notify syncs the named tables. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private BackendServer server;
    private PushServer push;
    private ServiceController<PushService> service;

    @After
    public void tearDown() {
        // service stays null if the test fails before the service is built.
        if (service != null) service.destroy();
        push.stop();
        server.stop();
    }

    @Test
    public void syncNotifySyncsTheNamedTablesItKnows() throws Exception {
        server = TestShop.start();
        assertTrue(TestShop.sync("init", false, null));
        // Port 0 lets the server choose a free port, which port() reports below.
        push = PushServer.start(0);
        // Both contexts get the settings, so whichever one the service reads from holds the server
        // address.
        for (Context app : new Context[]{RuntimeEnvironment.getApplication(), TowerApplication.getInstance()}) {
            // commit() writes synchronously, so the values are stored before the service is
            // created.
            app.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit()
                    .putString("push_server_host", "127.0.0.1")
                    .putString("push_server_port", String.valueOf(push.port())).commit();
        }

        service = Robolectric.buildService(PushService.class).create();
        TestShop.awaitMain(() -> push.connectedClients() == 1);
        // The first message received after the connection is expected to be the client's init.
        Map<String, String> init = push.received().get(0);
        assertEquals("appClientInit", init.get("buss"));
        assertEquals("810001", init.get("shopID"));

        JsonObject cola = JsonParser.parseString(server.lastSyncRow("dishShop", 101)).getAsJsonObject();
        cola.addProperty("marketPrice", 5.50);
        server.putSyncRow("dishShop", cola);
        // One table the app syncs and one it does not; the assert on content size shows that only
        // dishShop was requested.
        push.sendSyncNotify(Arrays.asList("dishShop", "tableThatIsNotSynced"));

        // compareTo ignores scale, so a stored 5.5 matches 5.50.
        TestShop.awaitMain(() -> new BigDecimal("5.50").compareTo(
                ShoppingCartManager.getDishShopByUuid("dish-cola").getMarketPrice()) == 0);
        JsonObject request = JsonParser.parseString(server.lastBody("/CalmRouter/v1/sync/owns")).getAsJsonObject();
        assertEquals("notify", request.get("approachBy").getAsString());
        assertEquals(1, request.getAsJsonObject("content").size());
    }
}
