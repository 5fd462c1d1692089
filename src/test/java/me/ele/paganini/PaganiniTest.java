package me.ele.paganini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaganiniTest {

    /** As SafeControlManager calls it: without the native library both calls refuse with an Exception. */
    @Test
    public void initializeAndStartRefuseWithoutNativeLibrary() {
        Application app = RuntimeEnvironment.getApplication();
        PaganiniConfig.setEnv(0);
        Paganini paganini = Paganini.getInstance(app);
        assertEquals(app, PaganiniCore.getContext());

        LinkedHashMap<String, Object> extra = new LinkedHashMap<>();
        extra.put("euserid", "");
        try {
            paganini.initialize("key", extra);
            fail("initialize ran without its native library");
        } catch (Exception e) {
            assertEquals("paganini native library not loaded", e.getMessage());
        }

        LinkedHashMap<String, Object> events = new LinkedHashMap<>();
        events.put("phase", "open");
        try {
            Paganini.getInstance(app).start(events);
            fail("start ran without its native library");
        } catch (Exception e) {
            assertEquals("paganini native library not loaded", e.getMessage());
        }
    }
}
