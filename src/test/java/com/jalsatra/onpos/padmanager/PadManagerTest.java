/*
 * Points the LED1 red and blue nodes at empty temp files through the nodes file. It sets LED 1
 * through the user call and then through the system call, reading back what each node holds after
 * each call.
 */
package com.jalsatra.onpos.padmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalsatra.onpos.utils.OnPosNodes;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pad LEDs through PadManager on a machine without the pad server: the LED nodes are written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        OnPosNodes.reset();
    }

    @Test
    public void padLedColoursAreWrittenToTheLedNodes() throws Exception {
        File red = folder.newFile("led1_red");
        File blue = folder.newFile("led1_blue");
        OnPosNodes.use(folder.getRoot(), "<LED LED1Red=\"" + red + "\" LED1Blue=\"" + blue + "\"/>");
        PadManager padManager = new PadManager(RuntimeEnvironment.getApplication());

        assertTrue(padManager.setLEDUser(1, 2));
        // read returns the whole file, so each node must hold exactly the digit with no trailing
        // newline. With arguments 1 and 2, both nodes read 1.
        assertEquals("1", OnPosNodes.read(red));
        assertEquals("1", OnPosNodes.read(blue));

        assertTrue(padManager.setLEDSystem(1, 3));
        // With arguments 1 and 3, red is rewritten to 0 while blue stays at 1. So the second call
        // must overwrite each file rather than append to it.
        assertEquals("0", OnPosNodes.read(red));
        assertEquals("1", OnPosNodes.read(blue));
    }
}
