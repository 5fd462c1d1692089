package com.eldalin.onkioskqsr.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldalin.onkioskqsr.cache.DishCache;
import com.eldalin.onkioskqsr.common.entity.RespPadInfo;
import com.eldalin.onkioskqsr.coupon.CouponManager;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.db.DBManager;
import com.eldalin.onkioskqsr.salespromotion.SalesPromotionClient;
import com.eldalin.onkioskqsr.sync.SyncUtil;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.util.ResetAppUtils;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsatra.print.custom.bean.normal.PRTReflectDataFinder;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.BackendServer;

/**
 * Test support: the back-end stand-in on loopback with every server setting of the app pointed at it,
 * the shop's pad info in place, ways to run a sync and wait for its end, and to place the cart's order.
 */
public final class TestShop {

    private TestShop() {
    }

    /** The shipped shop data, for a test to change before start */
    public static JsonObject shop() {
        return JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/standin/shop.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts the back-end stand-in on the shipped shop data, registers this device and points the app's settings at it */
    public static BackendServer start() throws Exception {
        return start(shop());
    }

    /** Starts the back-end stand-in on the given shop data, registers this device and points the app's settings at it */
    public static BackendServer start(JsonObject shop) throws Exception {
        BackendServer server = BackendServer.start(0, new ByteArrayInputStream(shop.toString().getBytes(StandardCharsets.UTF_8)));
        server.registerDevice(SystemUtil.getMacAddress());
        // the app reads its settings through TowerApplication.getInstance(), the first application
        // of this process, which outlives Robolectric's application of each test
        for (Context app : new Context[]{RuntimeEnvironment.getApplication(), TowerApplication.getInstance()}) {
            point(app.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit(), server);
        }
        // the database reference that DBManager kept from the last test's look-ups is let go, so
        // the database opens in this test's storage, as in a new process
        DBManager.close();
        // the app's own reset: a test starts from an empty database, as a new kiosk does
        ResetAppUtils.resetApp(TowerApplication.getInstance());
        // the last test's cart, order, member and coupon are let go, as in a new process
        SelectedDishManager.getInstance().clear();
        TradeManager.getInstance().clear();
        CustomerManager.getInstance().clear();
        CouponManager.getInstance().clear();
        // the print library reads its configure list once; a print library test may have left its own
        java.lang.reflect.Field printKeys = PRTReflectDataFinder.class.getDeclaredField("sJsonBeanMap");
        printKeys.setAccessible(true);
        printKeys.set(null, null);
        TowerApplication.getInstance().setPadInfo(new Gson().fromJson(shop.get("padInfo"), RespPadInfo.class));
        return server;
    }

    private static void point(SharedPreferences.Editor settings, BackendServer server) {
        for (String key : new String[]{"base_server_address", "erp_server_address", "kpierp_server_address",
                "auth_server_address", "invoice_server_address"}) {
            settings.putString(key, server.baseUrl());
        }
        settings.putString("httpdns_server_api", server.baseUrl() + "/d?ttl=1&dn=");
        settings.commit();
    }

    /**
     * Waits for the condition, running the main looper's callbacks (the HTTP answers and the
     * pollers' messages arrive there) meanwhile.
     */
    public static void awaitMain(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Logs the stand-in's member (13800000001) in by phone, as the member login does */
    public static Customer logInMember() throws Exception {
        final Customer[] member = new Customer[1];
        CustomerManager.getInstance().login("13800000001", null, new CustomerManager.MemberLoginListener() {
            @Override
            public void onSuccess(Customer customer) {
                member[0] = customer;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        awaitMain(() -> member[0] != null);
        CustomerManager.getInstance().setLoginCustomer(member[0]);
        return member[0];
    }

    /** Runs a sync of the given modules (null: all) and waits for it; true when it completed */
    public static boolean sync(String tag, boolean notify, List<String> modules) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] ok = new boolean[1];
        SyncUtil.getInstance().putSync(tag, notify, modules, new SyncUtil.OnSyncListener() {
            @Override
            public void onCompleted() {
                ok[0] = true;
                done.countDown();
            }

            @Override
            public void onError(Exception ex) {
                done.countDown();
            }
        });
        if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("sync did not end");
        return ok[0];
    }

    /** Runs the first sync of every module, then loads the tax cache and the promotions as the loader does */
    public static void syncShop() throws Exception {
        if (!sync("init", false, null)) throw new AssertionError("sync failed");
        DishCache.getInstance().init();
        SalesPromotionClient.LazySingleton.INSTANCE.init();
    }

    /** Places an order for the cart and waits for the trade id */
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
        awaitMain(() -> result[0] != null);
        if (!"ok".equals(result[0])) throw new AssertionError(result[0]);
        return TradeManager.getInstance().getTradeId();
    }
}
