package com.eldalin.onkioskqsr.trade;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldalin.onkioskqsr.cache.DishCache;
import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.RespPadInfo;
import com.eldalin.onkioskqsr.salespromotion.SalesPromotionClient;
import com.eldalin.onkioskqsr.sync.SyncUtil;
import com.eldalin.onkioskqsr.util.ResetAppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * Test helper for the cart, order, payment and receipt tests: starts the back-end stand-in on
 * loopback, points the app's server setting at it, gives the app the shop's pad info and runs the
 * first sync into the database.
 */
public final class TradeStandIns {

    private TradeStandIns() {
    }

    /** Starts the stand-in and makes the app ready to order from the synced shop data. */
    public static BackendServer start() throws Exception {
        return start(shop());
    }

    /** The shipped shop data, for a test to change before start */
    public static JsonObject shop() {
        return JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/standin/shop.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts the stand-in on the given shop data and makes the app ready to order from it. */
    public static BackendServer start(JsonObject shop) throws Exception {
        BackendServer backend = BackendServer.start(0,
                new java.io.ByteArrayInputStream(shop.toString().getBytes(StandardCharsets.UTF_8)));
        TowerApplication app = TowerApplication.getInstance();
        // the app's own reset: a test starts from an empty database, as a new kiosk does
        ResetAppUtils.resetApp(app);
        GlobalFileStorage.saveBaseServerAddress(app, backend.baseUrl());
        app.setPadInfo(new Gson().fromJson(shop.get("padInfo"), RespPadInfo.class));
        return backend;
    }

    /** Runs one sync of every module and waits for it, then loads the tax cache and the promotions as the loader does. */
    public static void sync() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Exception[] error = new Exception[1];
        SyncUtil.getInstance().putSync("trade-test", false, null, new SyncUtil.OnSyncListener() {
            @Override
            public void onCompleted() {
                done.countDown();
            }

            @Override
            public void onError(Exception ex) {
                error[0] = ex;
                done.countDown();
            }
        });
        await(() -> done.getCount() == 0);
        if (error[0] != null) {
            throw error[0];
        }
        DishCache.getInstance().init();
        SalesPromotionClient.LazySingleton.INSTANCE.init();
    }

    /** Places an order for the cart and waits for the trade id. */
    public static long order() throws Exception {
        final String[] result = new String[1];
        TradeManager.getInstance().fastFoodOrdering(new TradeManager.TradeOrderingListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onDuplicatedOrdering() {
                result[0] = "duplicated";
            }

            @Override
            public void onFailed(String msg) {
                result[0] = "failed: " + msg;
            }
        });
        await(() -> result[0] != null);
        if (!"ok".equals(result[0])) {
            throw new AssertionError(result[0]);
        }
        return TradeManager.getInstance().getTradeId();
    }

    /** Runs the main looper until the condition holds (HTTP answers and pool threads post to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
