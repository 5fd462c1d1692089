/*
 * Checks ConfigAPIImpl against IotServiceStandIn, which IotService.install binds under the config
 * action. It checks three things: a value read once and its later change both reach their
 * callbacks, a change listener may drop itself from inside its own callback, and with nothing
 * installed getValue refuses. Each test initializes, idles the main looper before using the API,
 * acts, then calls finallize. Callback output is gathered in answers as strings and compared
 * whole, so both order and count matter.
 */
package com.alipay.iot.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alipay.iot.sdk.IotService;
import com.alipay.iot.service.IotServiceStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Alipay IoT config values through ConfigAPIImpl, bound to the IoT service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigAPIImplTest {
    /**
     * JUnit creates a fresh test instance for each test method, so entries never carry over from
     * one test to the next.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void aValueIsReadAndItsChangesAreTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IotServiceStandIn service = new IotServiceStandIn();
        service.setConfig("device.sn", "K2-000123");
        IotService.install(app, "com.alipay.iot.service.config", service.config());
        ConfigAPIImpl config = new ConfigAPIImpl();
        config.initialize(app, "isv-test");
        // Runs whatever initialize posted to the main looper before the first call on config.
        shadowOf(Looper.getMainLooper()).idle();

        // getValue must return true with the service bound, and its callback records
        // success:key=value, so the first expected entry is true:device.sn=K2-000123.
        assertTrue(config.getValue("device.sn", new GetConfigCallback() {
            @Override
            public void onGetValue(boolean success, String key, String value) {
                answers.add(success + ":" + key + "=" + value);
            }
        }));
        config.registerValueChangedNotification("device.sn", new ConfigValueChangedCallback() {
            @Override
            public void onValueChanged(String key, String value) {
                answers.add("changed:" + key + "=" + value);
            }
        });
        // A change made on the service side after registration must reach the change callback
        // before finallize, giving the second expected entry.
        service.setConfig("device.sn", "K2-000124");
        config.finallize();

        assertEquals(java.util.Arrays.asList("true:device.sn=K2-000123", "changed:device.sn=K2-000124"), answers);
    }

    @Test
    public void aListenerMayUnregisterItselfWhenTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IotServiceStandIn service = new IotServiceStandIn();
        IotService.install(app, "com.alipay.iot.service.config", service.config());
        final ConfigAPIImpl config = new ConfigAPIImpl();
        config.initialize(app, "isv-test");
        shadowOf(Looper.getMainLooper()).idle();
        config.registerValueChangedNotification("device.sn", new ConfigValueChangedCallback() {
            @Override
            public void onValueChanged(String key, String value) {
                answers.add("changed:" + key + "=" + value);
                // Unregistering from inside onValueChanged: the second setConfig below must then
                // not reach this listener, so answers ends with only the K2-000124 change.
                config.unregisterValueChangedNotification(key, this);
            }
        });

        service.setConfig("device.sn", "K2-000124");
        service.setConfig("device.sn", "K2-000125");
        config.finallize();

        assertEquals(java.util.Arrays.asList("changed:device.sn=K2-000124"), answers);
    }

    @Test
    public void withoutTheServiceNoValueIsAsked() {
        // No IotService.install in this test, so nothing answers the bind.
        ConfigAPIImpl config = new ConfigAPIImpl();
        config.initialize(RuntimeEnvironment.getApplication(), "isv-test");
        shadowOf(Looper.getMainLooper()).idle();

        // getValue must return false here, and its callback must never run, which the isEmpty
        // check after finallize confirms.
        assertFalse(config.getValue("device.sn", new GetConfigCallback() {
            @Override
            public void onGetValue(boolean success, String key, String value) {
                answers.add(value);
            }
        }));
        config.finallize();
        assertTrue(answers.isEmpty());
    }
}
