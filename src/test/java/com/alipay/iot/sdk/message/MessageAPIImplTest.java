/*
 * Checks MessageAPIImpl with IotServiceStandIn bound under the message action. A message pushed
 * for a registered key reaches the callback exactly once. A message for another key does not reach
 * it. The consumption report sent from inside the callback comes back to the service as
 * id:key:success.
 */
package com.alipay.iot.sdk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alipay.iot.sdk.IotService;
import com.alipay.iot.service.IotServiceStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Alipay IoT messages through MessageAPIImpl: a message for a registered key comes, its consumption is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageAPIImplTest {

    @Test
    public void aMessageComesAndItsConsumptionIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IotServiceStandIn service = new IotServiceStandIn();
        IotService.install(app, "com.alipay.iot.service.message", service.message());
        final MessageAPIImpl messages = new MessageAPIImpl();
        messages.initialize(app, "isv-test");
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> received = new ArrayList<>();
        MessageComeCallback callback = new MessageComeCallback() {
            @Override
            public void onMessageCome(String messageId, String key, long timestamp, String message) {
                received.add(key + ":" + message);
                // Reports consumption with success true while still inside the callback; the
                // service records it as messageId:key:true, which the last assert compares using
                // the id pushMessage returned.
                messages.reportMessageConsume(messageId, key, true, "", "");
            }
        };
        messages.registerMessageNotification("order.notify", callback);
        // The same callback registered a second time for the same key must still run only once,
        // since received must end with a single entry.
        messages.registerMessageNotification("order.notify", callback);

        String id = service.pushMessage("order.notify", "{\"orderId\":\"A1\"}", 1700000000000L);
        // Nothing is registered for other.key, so this message must not appear in received.
        service.pushMessage("other.key", "ignored", 1700000000001L);
        messages.finallize();

        assertEquals(Arrays.asList("order.notify:{\"orderId\":\"A1\"}"), received);
        assertEquals(Arrays.asList(id + ":order.notify:true"), service.getConsumed());
    }
}
