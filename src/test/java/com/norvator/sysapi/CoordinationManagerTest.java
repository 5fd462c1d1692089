/*
 * Registers a platform CoordinationManager object as the app's coord_ctrl system service under
 * Robolectric, then builds the wrapper CoordinationManager on the same app. The test checks that
 * navigation bar, login mode and password calls read back what was set. It also checks that a key
 * pressed on the platform object reaches a listener set through getCoordKeyEventImpl.
 */
package com.norvator.sysapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.norvator.sysapi.intf.ICoordinationKeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Flytech coordination calls through CoordinationManager on the platform "coord_ctrl" service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoordinationManagerTest {

    @Test
    public void coordinationCallsReachThePlatformAndKeysReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        com.flytech.core.coordination.CoordinationManager platform = new com.flytech.core.coordination.CoordinationManager();
        // The service is registered before the wrapper is created, and every later call goes
        // through the wrapper while the key press goes through this same platform object.
        shadowOf(app).setSystemService("coord_ctrl", platform);
        CoordinationManager coordination = new CoordinationManager(app);

        // After showNaviBar(false, true), isShowNaviBar must read false, and setLoginPassword must
        // report success.
        coordination.showNaviBar(false, true);
        coordination.setCurrentLoginMode(CoordinationManager.LOGIN_MODE_USER);
        assertTrue(coordination.setLoginPassword("2468"));
        assertFalse(coordination.isShowNaviBar());
        assertEquals(CoordinationManager.LOGIN_MODE_USER, coordination.getCurrentLoginMode());
        assertTrue(coordination.checkLoginPassword("2468"));
        // Any password other than the one set must fail the check.
        assertFalse(coordination.checkLoginPassword("1357"));

        final List<Integer> keys = new ArrayList<>();
        coordination.getCoordKeyEventImpl().setCoordinationKeyEventListener(
                new ICoordinationKeyEvent.OnCoordinationKeyEventListener() {
                    @Override
                    public boolean onKeyEvent(int keycode, boolean down, int repeat) {
                        keys.add(keycode);
                        return true;
                    }
                });
        // The listener records the key code and returns true. The press through the platform
        // object is expected to return true too, with exactly that one code recorded.
        assertTrue(platform.pressKey(131, true, 0));
        assertEquals(java.util.Arrays.asList(131), keys);
    }
}
