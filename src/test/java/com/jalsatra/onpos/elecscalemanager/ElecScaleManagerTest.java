/*
 * Drives ElecScaleManager against a DB9 serial port attached to in-memory streams. The nodes file
 * names the tty, the scale's bytes come from a fixed ASCII frame, and everything the manager
 * writes back is collected. The first report is split into weight, unit price and total. Zero and
 * tare are then issued, and the combined output is checked byte for byte.
 */
package com.jalsatra.onpos.elecscalemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.serialport.SerialPort;
import com.jalsatra.onpos.utils.OnPosNodes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An electronic scale on the DB9 tty: its frames read as weight, unit price and total; zero and tare sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElecScaleManagerTest {
    private static final String TTY = "/dev/ttyScaleTest";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept in a field so tearDown can stop the reading even when an assertion fails partway
     * through the test.
     */
    private ElecScaleManager scale;

    @After
    public void tearDown() {
        // Stopping comes first, before the port it reads from is detached and the nodes directory
        // is restored.
        if (scale != null) {
            scale.stopGetElecScaleData();
        }
        SerialPort.detach(TTY);
        OnPosNodes.reset();
    }

    @Test
    public void aScaleFrameReadsAsWeightPriceAndTotalAndZeroAndTareAreSent() throws Exception {
        OnPosNodes.use(folder.getRoot(), "<Others OthersTtyDb9=\"" + TTY + "\"/>");
        ByteArrayOutputStream toScale = new ByteArrayOutputStream();
        // The fields are separated by runs of spaces, and the frame ends in a newline followed by
        // a carriage return.
        SerialPort.attach(TTY, new ByteArrayInputStream(" 1.23  12.50   15.38\n\r".getBytes(StandardCharsets.US_ASCII)),
                toScale);
        final List<String> reports = new ArrayList<>();
        scale = new ElecScaleManager(RuntimeEnvironment.getApplication());

        assertTrue(scale.startGetElecScaleData(new ElecScaleManager.ElecScaleDataListener() {
            @Override
            public void onDataReport(String value) {
                reports.add(value);
            }

            @Override
            public void onDeviceConnect(int status) {
            }

            @Override
            public void onDeviceElecScaleType(String type) {
            }
        }, ElecScaleManager.ELECSCALE_INTERFACE_DB9TTY));
        // Idles the main looper so that callbacks posted there run, and sleeps so the reading side
        // can progress. The loop ends at the first report or after 500 rounds, which is about five
        // seconds.
        for (int i = 0; i < 500 && reports.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // If nothing arrived, get(0) throws and the test fails here. For this frame the fields
        // come back as 01.23, 12.50 and 015.38: the weight and the total each gain one leading
        // zero, and the unit price keeps its text.
        String report = reports.get(0);
        assertEquals("01.23", scale.getWeightFromReportString(report));
        assertEquals("12.50", scale.getUnitPriceFromReportString(report));
        assertEquals("015.38", scale.getTotalPriceFromReportString(report));

        scale.doElecScaleZero(ElecScaleManager.ELEC_TYPE_ACLAS);
        scale.doElecScalePeel(ElecScaleManager.ELEC_TYPE_ACLAS);
        // The output holds every byte written since attach, and zero was sent before tare. So
        // these two bytes must appear in this order, with nothing else written at any point,
        // including while the scale was being read.
        assertArrayEquals(new byte[] {(byte) 0xFD, (byte) 0xFE}, toScale.toByteArray());
    }
}
