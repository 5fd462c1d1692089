package me.ele.paganini;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** initialize and start as the app's SafeControlManager calls them, on a machine without the SDK's native core. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaganiniTest {

    @Test
    public void withoutItsNativeCoreNothingIsReported() throws Exception {
        // the instance that an earlier test's app made is let go, as in a new process
        Field instance = Paganini.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PaganiniConfig.setEnv(0);
        LinkedHashMap<String, Object> extra = new LinkedHashMap<>();
        extra.put("euserid", "");
        Paganini paganini = Paganini.getInstance(RuntimeEnvironment.getApplication());

        assertEquals(Paganini.STATUS_NO_CORE, paganini.initialize("app-key", extra));
        LinkedHashMap<String, Object> events = new LinkedHashMap<>();
        events.put("phase", "open");
        assertEquals(Paganini.STATUS_NO_CORE, paganini.start(events));
        assertEquals(RuntimeEnvironment.getApplication(), PaganiniCore.getContext());
    }
}
