/*
 * Checks that BootCompleteReceiver, given ACTION_BOOT_COMPLETED, starts SplashActivity.
 */
package com.eldalin.onkioskqsr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the device boots, the kiosk starts itself from its launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {

    @Test
    public void bootStartsTheKioskFromItsLauncherScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly, so no broadcast dispatch is involved.
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
