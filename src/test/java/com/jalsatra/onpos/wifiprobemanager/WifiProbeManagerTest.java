/*
 * Binds WifiProbeManager to DockMcuStandIn for the usart protocol service intent, so the manager's
 * dock calls are answered in-process. One test queues a probe sighting, switches the probe on and
 * reads the sighting back. The other sets the lock property and expects the switch to refuse to
 * close.
 */
package com.jalsatra.onpos.wifiprobemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.jalsatra.onpos.dockmanager.WifiProbeData;
import com.jalsatra.onpos.utils.SystemProperties;
import com.jalsatra.usartprotocol.server.DockMcuStandIn;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The wifi probe module through the dock: switched on, its data read; a locked switch refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiProbeManagerTest {
    private DockMcuStandIn dock;
    private WifiProbeManager probe;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The dock writes its output to a stream that nothing reads.
        dock = new DockMcuStandIn(new ByteArrayOutputStream());
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.jalsatra.usartprotocol.server.AIDL_SERVICE").setPackage("com.jalsatra.usartprotocol.server"),
                new ComponentName("com.jalsatra.usartprotocol.server", "UsartProtocolService"), dock);
        // With this setting, onServiceConnected runs inside the bindService call rather than on a
        // later looper pass.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        probe = new WifiProbeManager(app);
    }

    @Test
    public void switchedOnTheProbeReportsWhatItSees() {
        // Reported before enabling; the timestamp is not checked below.
        dock.reportWifiProbe("a4:5e:60:12:34:56", -61, 1700000000000L);

        assertTrue(probe.enableWifiProbeStatus());
        // Enabling must also set the switch property to "1".
        assertEquals("1", SystemProperties.get("persist.sys.wifiprobe.switch"));
        WifiProbeData[] data = probe.getWifiProbeData();

        assertEquals(1, data.length);
        assertEquals("a4:5e:60:12:34:56", data[0].mac);
        assertEquals(-61, data[0].rssi);
    }

    @Test
    public void aSwitchLockedOpenRefusesToClose() {
        // Set before enabling; with it at "1", disable returns false even after a successful
        // enable.
        SystemProperties.set("persist.sys.jalsatra.wifiprobe", "1");
        assertTrue(probe.enableWifiProbeStatus());

        assertFalse(probe.disableWifiProbeStatus());
    }
}
