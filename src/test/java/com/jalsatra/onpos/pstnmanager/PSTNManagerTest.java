/*
 * Each test builds the PSTN nodes as temp files and names them in a nodes file before creating
 * PSTNManager. The detect node decides whether start succeeds: "1" lets it start, while "0" or an
 * empty file makes it refuse. Once started, a simulated second on the main looper lets the manager
 * report the status and caller nodes to the listener. Dialling then writes the number into the
 * dial node.
 */
package com.jalsatra.onpos.pstnmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalsatra.onpos.utils.OnPosNodes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PSTN module through its nodes: status and caller number reported, a number dialled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PSTNManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the listener, and checked only after the manager has been stopped.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private final List<String> callers = new ArrayList<>();

    @After
    public void tearDown() {
        OnPosNodes.reset();
    }

    /**
     * Creates the named temp file holding the given ASCII text. It returns the file so its path
     * can go into the nodes XML.
     */
    private File node(String name, String content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.US_ASCII));
        return file;
    }

    @Test
    public void ringingReportsTheCallerAndDialWritesTheNumber() throws Exception {
        File dial = node("dial", "");
        OnPosNodes.use(folder.getRoot(), "<PSTN PSTNDet=\"" + node("det", "1") + "\" PSTNIntr=\"" + node("intr", "OK")
                + "\" PSTNStatus=\"" + node("status", "0x02\n") + "\" PSTNCommingCall=\"" + node("number", "13800138000")
                + "\" PSTNHandOnDial=\"" + dial + "\"/>");
        PSTNManager pstn = new PSTNManager();
        pstn.setPSTNStatusListener(new PSTNManager.PSTNStatusListener() {
            @Override
            public void onStatusChanged(int status) {
                statuses.add(status);
            }

            @Override
            public void onComingCallNumChanged(String number) {
                callers.add(number);
            }
        });

        assertTrue(pstn.startPSTNManager());
        // Runs one simulated second of main-looper tasks, within which the status and caller
        // reports are expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pstn.stopPSTNManager();

        // The status node holds the text 0x02 followed by a newline, and the first reported status
        // must be 2.
        assertEquals(Integer.valueOf(2), statuses.get(0));
        assertEquals("13800138000", callers.get(0));

        pstn.dialNumber("12345");
        // Idled after dialling, so a write posted to the main looper has run before the dial node
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12345", OnPosNodes.read(dial));
    }

    @Test
    public void withoutTheModuleItDoesNotStart() throws Exception {
        OnPosNodes.use(folder.getRoot(), "<PSTN PSTNDet=\"" + node("det", "0") + "\"/>");

        assertFalse(new PSTNManager().startPSTNManager());
    }

    @Test
    public void anEmptyDetectNodeMeansNoModule() throws Exception {
        OnPosNodes.use(folder.getRoot(), "<PSTN PSTNDet=\"" + node("det", "") + "\"/>");

        assertFalse(new PSTNManager().startPSTNManager());
    }
}
