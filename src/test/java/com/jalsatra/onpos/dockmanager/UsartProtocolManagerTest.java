/*
 * Exercises UsartProtocolManager against a DockMcuStandIn bound as the dock service through
 * Robolectric. Commands sent through the manager end up as bytes in mcuTty, which lastFrame checks
 * and decodes into fid, flag and content. Tests that skip bindDock have no service to connect to,
 * so they cover the unattached paths.
 */
package com.jalsatra.onpos.dockmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.jalsatra.usartprotocol.server.DockMcuStandIn;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The dock MCU through UsartProtocolManager, bound to the dock service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsartProtocolManagerTest {
    /**
     * Bytes the dock writes; they accumulate across commands until reset.
     */
    private final ByteArrayOutputStream mcuTty = new ByteArrayOutputStream();
    private DockMcuStandIn dock;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dock = new DockMcuStandIn(mcuTty);
    }

    private UsartProtocolManager bindDock() {
        // Robolectric answers a bindService for this intent with the dock binder and calls
        // onServiceConnected at once, so attaching succeeds without waiting.
        Intent intent = new Intent("com.jalsatra.usartprotocol.server.AIDL_SERVICE")
                .setPackage("com.jalsatra.usartprotocol.server");
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.jalsatra.usartprotocol.server", "UsartProtocolService"), dock);
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        UsartProtocolManager manager = new UsartProtocolManager(app);
        assertTrue(manager.ensureUsartProtocolManagerAttached());
        return manager;
    }

    /**
     * Requires the whole captured output to be one legal frame, so a second command needs
     * mcuTty.reset() first.
     */
    private Protocol.ProtocolItem lastFrame() {
        byte[] frame = mcuTty.toByteArray();
        assertTrue(Protocol.isLegalPackge(frame));
        return Protocol.protocolDecode(frame);
    }

    @Test
    public void openCashBoxSendsTheCashBoxFrameToTheMcu() {
        UsartProtocolManager manager = bindDock();

        assertTrue(manager.openCashBox(Protocol.PROTOCOL_REQUEST_CONTENT_CASHBOX_2));

        Protocol.ProtocolItem frame = lastFrame();
        assertEquals(Protocol.PROTOCOL_FID_CASHBOX, frame.fid);
        assertEquals(Protocol.PROTOCOL_FLAG_CASHBOX, frame.flag);
        // CASHBOX_2 arrives as the two content bytes 0, 2.
        assertArrayEquals(new byte[] {0, 2}, frame.content);
    }

    @Test
    public void ledAndBuzzerGoToTheMcu() {
        UsartProtocolManager manager = bindDock();

        assertTrue(manager.setLED(1, true, 500, 200, 3));
        assertEquals(Protocol.PROTOCOL_FID_LED, lastFrame().fid);
        // The 500 and 200 arrive as 50 and 20, and the count 3 as the two bytes 0, 3.
        assertArrayEquals(new byte[] {1, 1, 50, 20, 0, 3}, lastFrame().content);

        mcuTty.reset();
        assertTrue(manager.openBuzzer(100, false, 100, 2));
        assertEquals(Protocol.PROTOCOL_FID_BUZZER, lastFrame().fid);
    }

    @Test
    public void theDockReportsItsBattery() {
        UsartProtocolManager manager = bindDock();
        // The status, capacity and voltage the dock reports come back unchanged through the
        // manager.
        dock.reportBattery(1, 80, 12400);

        DockBatteryInfo battery = manager.getDockBatteryInfo();
        assertEquals(1, battery.status);
        assertEquals(80, battery.capacity);
        assertEquals(12400, battery.voltage);
    }

    @Test
    public void aDockServiceThatNeverConnectsIsGivenUpOn() throws Exception {
        // No bind answer is registered, so the service never connects. The flag starts true, so
        // only a returned false passes.
        final UsartProtocolManager manager = new UsartProtocolManager(app);
        final AtomicBoolean attached = new AtomicBoolean(true);
        Thread caller = new Thread(() -> attached.set(manager.ensureUsartProtocolManagerAttached()));
        // A daemon thread with a 30 second join makes a call that never returns fail the test
        // instead of hanging the run.
        caller.setDaemon(true);
        caller.start();
        caller.join(30000);

        assertFalse("still waiting for the dock service", caller.isAlive());
        assertFalse(attached.get());
        manager.detach();
    }

    @Test
    public void withoutTheDockServiceNothingIsSent() {
        UsartProtocolManager manager = new UsartProtocolManager(app);

        // Without a bound service the command is refused and no byte reaches mcuTty.
        assertFalse(manager.isServiceReady());
        assertFalse(manager.openCashBox(Protocol.PROTOCOL_REQUEST_CONTENT_CASHBOX_1));
        assertEquals(0, mcuTty.size());
    }
}
