/*
 * Registers a platform McuCommandManager object as the app's mcu system service under Robolectric
 * and drives the cash drawer control from the wrapper McuCommandManager. It checks status changes,
 * listener events and listener removal. A second test shows the wrapper gives no drawer control
 * when no mcu service is registered.
 */
package com.norvator.sysapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.norvator.sysapi.intf.ICashDrawerControl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Flytech cash drawer through McuCommandManager on the platform "mcu" service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class McuCommandManagerTest {
    /**
     * JUnit makes a fresh test instance for each test, so each test starts with an empty list.
     * Each entry is the drawer id and status joined by a colon.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void openingTheDrawerIsReportedUntilTheListenerIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        com.flytech.core.McuCommandManager mcu = new com.flytech.core.McuCommandManager();
        shadowOf(app).setSystemService("mcu", mcu);
        ICashDrawerControl drawer = new McuCommandManager(app).getICashDrawerControlImpl();
        ICashDrawerControl.OnCashDrawerEventListener listener = new ICashDrawerControl.OnCashDrawerEventListener() {
            @Override
            public void onCashDrawerEvent(int id, int status) {
                events.add(id + ":" + status);
            }
        };
        drawer.setCashDrawerEventListener(listener);
        // Setting the same listener twice must not double the events; each change must show up
        // once.
        drawer.setCashDrawerEventListener(listener);

        // Opening drawer 0 returns 0 and reports 0:1, and closing it on the platform object
        // reports 0:0.
        assertEquals(0, drawer.setCashDrawerStatus(0, 1));
        assertEquals(1, drawer.getCashDrawerStatus(0));
        mcu.closeCashDrawer(0);
        drawer.removeCashDrawerEventListener(listener);
        // After the listener is removed, opening drawer 1 must report nothing.
        drawer.setCashDrawerStatus(1, 1);

        assertEquals(java.util.Arrays.asList("0:1", "0:0"), events);
    }

    @Test
    public void withoutThePlatformServiceThereIsNoDrawer() {
        Context context = RuntimeEnvironment.getApplication();

        // With no mcu service registered, the getter returns null instead of a control.
        assertNull(new McuCommandManager(context).getICashDrawerControlImpl());
    }
}
