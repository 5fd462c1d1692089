package com.eldalin.onkioskqsr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.PayManager;
import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import standin.BackendServer;

/** The loader registers the device, loads the shop and opens the attract screen; an offered update is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class LoaderActivityTest {

    /**
     * Compared against the request the shadow DownloadManager records.
     */
    private static final String APK_URL = "http://127.0.0.1:9/OnKiosk-1.14.3.apk";

    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLoaderRegistersLoadsTheShopDownloadsTheOfferedUpdateAndOpensTheAttractScreen() throws Exception {
        startBackendOfferingAnUpdate();
        // The test reports external storage as mounted before the loader starts, so the update
        // download is requested under that state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();

        // The update dialog appears only after the version check answers, so the test waits for it
        // while running the main looper.
        TestShop.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // the optional update: taken, it downloads and the loading goes on
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Runs the work posted by the confirm click, including the download request.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(APK_URL, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // nextStarted waits until the loader has started its next activity.
        Intent next = KioskRig.nextStarted(loader);
        assertEquals(LogoActivity.class.getName(), next.getComponent().getClassName());
        // The shop's dishes are in the local store once loading is done.
        assertEquals("Cola", ShoppingCartManager.getDishShopByBarCode("6901234567892").getName());
        assertTrue(PayManager.getInstance().checkWeiXinZsEnable());
    }

    @Test
    public void aVersionCheckAnsweredWithAnUnexpectedStatusStillOpensTheAttractScreen() throws Exception {
        JsonObject shop = TestShop.shop();
        // A status the loader is not expected to act on; loading must still continue to the
        // attract screen.
        shop.getAsJsonObject("version").addProperty("status", -2);
        server = TestShop.start(shop);
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();

        assertEquals(LogoActivity.class.getName(), KioskRig.nextStarted(loader).getComponent().getClassName());
    }

    /** The stand-in with its shipped shop, offering version 1.14.3 as an optional update */
    private void startBackendOfferingAnUpdate() throws Exception {
        JsonObject shop = TestShop.shop();
        JsonObject version = shop.getAsJsonObject("version");
        // The version code is sent as a string, as the back end's version object carries it.
        version.addProperty("versionCode", "2110011403");
        version.addProperty("updateType", 2);
        version.addProperty("updateUrl", APK_URL);
        server = TestShop.start(shop);
    }
}
