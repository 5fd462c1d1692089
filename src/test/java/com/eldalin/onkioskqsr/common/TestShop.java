package com.eldalin.onkioskqsr.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldalin.onkioskqsr.common.entity.RespPadInfo;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.sync.SyncUtil;
import com.eldalin.onkioskqsr.util.ACacheUtils;
import com.eldalin.onkioskqsr.util.SystemUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.BackendServer;

/**
 * Test support: the back-end stand-in on loopback with every server setting of the app pointed at it,
 * the shop's pad info in place, and a way to run a sync and wait for its end.
 */
public final class TestShop {

    private TestShop() {
    }

    /** Starts the back-end stand-in, registers this device and points the app's settings at it */
    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start(0);
        server.registerDevice(SystemUtil.getMacAddress());
        // the app reads its settings through TowerApplication.getInstance(), the first application
        // of this process, which outlives Robolectric's application of each test
        for (Context app : new Context[]{RuntimeEnvironment.getApplication(), TowerApplication.getInstance()}) {
            point(app.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit(), server);
        }
        RespPadInfo pad = new RespPadInfo();
        pad.shopId = "810001";
        pad.commercialGroupId = "32001";
        ACacheUtils.getInstance().putCache(GlobalConstants.KEY_PADINFO, pad);
        GlobalFileStorage.setIsInit(TowerApplication.getInstance(), false);
        // the database outlives each test as the application does: every test starts empty
        try {
            TowerDBManager.getHelper().clearData();
        } finally {
            TowerDBManager.releaseHelper();
        }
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
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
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
}
