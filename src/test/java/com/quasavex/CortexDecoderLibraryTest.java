/*
 * Runs the decoder library's licensing against a local LicenseServer under Robolectric and checks
 * that nothing becomes licensed. initLicensing must report LicenseNotFound. A direct
 * ValidateLicense run must return -1 after exactly one request to the server. The decode value
 * must stay 0 throughout. The server address goes in through the NetworkMgr URL system property,
 * which is cleared in a finally block along with stopping the server.
 */
package com.quasavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.quasavex.licensing.LicenseInfo;
import com.quasavex.licensing.NetworkMgr;
import com.quasavex.licensing.ValidateLicense;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.LicenseServer;

/** The Cortex decoder's licence stays in force: activation and the licence server refuse, and nothing is decoded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CortexDecoderLibraryTest {

    @Test
    public void activationAndTheLicenceServerRefuseAndDecodingStaysOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID in secure settings keeps the device id the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5ab1e0c4d2f7a901");
        LicenseServer server = LicenseServer.start(0);
        // The address, port included, is taken from server.url() rather than assumed.
        System.setProperty(NetworkMgr.URL_PROPERTY, server.url());
        try {
            CortexDecoderLibrary library = CortexDecoderLibrary.sharedObject(app);
            // The licence values' storage names are blanked in this source, so they share one
            // entry and the expiry date, written last, hides the not-activated status the
            // constructor stored: store that status again.
            LicenseInfo.setLicenseStatusCode("" + CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseNotActivated.ordinal());
            BlockingQueue<CortexDecoderLibrary.LicenseStatusCode> codes = new LinkedBlockingQueue<>();
            // The callback pushes each status code into the queue, and the test waits up to 10
            // seconds for the first one.
            library.initLicensing(null, codes::add);

            assertEquals(CortexDecoderLibrary.LicenseStatusCode.LicenseStatus_LicenseNotFound, codes.poll(10, TimeUnit.SECONDS));
            assertFalse(library.isDeviceLicensed());
            assertEquals(0, library.getDecodeVal());

            BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
            new ValidateLicense(results::add).execute();
            Integer result = null;
            // Robolectric leaves main-looper work queued until it is idled. So each round runs
            // that work and then polls 100 ms for a result, giving up after 100 rounds.
            for (int i = 0; i < 100 && result == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                result = results.poll(100, TimeUnit.MILLISECONDS);
            }
            assertEquals(Integer.valueOf(-1), result);
            // Exactly one request must have reached the local server, and decoding must still be
            // off afterwards.
            assertEquals(1, server.requests().size());
            assertEquals(0, library.getDecodeVal());
            library.closeSharedObject();
        } finally {
            // Cleared so the property does not outlive this test, even when an assertion fails.
            System.clearProperty(NetworkMgr.URL_PROPERTY);
            server.stop();
        }
    }
}
