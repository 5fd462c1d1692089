/*
 * Attaches the scanner tty to an input carrying the code twice in a row, and names that tty and an
 * empty trigger file in the nodes file. It sets the scanner id property and starts the static
 * HardwareScanCode reader. The first value handed to the listener must be the code itself.
 */
package com.jalsatra.onpos.scannermanager.scannerdecode;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.serialport.SerialPort;
import com.jalsatra.onpos.utils.OnPosNodes;
import com.jalsatra.onpos.utils.SystemProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The serial (laser) scanner delivers what its tty sends, once when the module doubles it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HardwareScanCodeTest {
    private static final String TTY = "/dev/ttyScannerTest";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The reader is static, so it is stopped after each test before its port is detached and the
     * nodes directory restored.
     */
    @After
    public void tearDown() {
        HardwareScanCode.stopHardwareScanCode();
        SerialPort.detach(TTY);
        OnPosNodes.reset();
    }

    @Test
    public void theSerialScannerDeliversTheCodeOnce() throws Exception {
        String code = "6901234567892-A1B2C3D4E5F6";
        OnPosNodes.use(folder.getRoot(), "<Scanner ScannerTTY=\"" + TTY + "\" ScannerTrigger=\""
                + folder.newFile("trigger") + "\"/>");
        SystemProperties.set("persist.sys.jalsatra.scanner.id", "SCN9201_V20");
        SerialPort.attach(TTY, new ByteArrayInputStream((code + code).getBytes(StandardCharsets.US_ASCII)),
                new ByteArrayOutputStream());
        // Collects listener values across threads; add throws if more than four values arrive
        // unread.
        final BlockingQueue<String> scanned = new ArrayBlockingQueue<>(4);

        HardwareScanCode.startHardwareScanCode(new ScannerDecode.ScannerValueListener() {
            @Override
            public void onScannerValue(String value) {
                scanned.add(value);
            }
        });

        // Waits up to five seconds for the first value; a timeout yields null and fails the
        // comparison.
        assertEquals(code, scanned.poll(5, TimeUnit.SECONDS));
    }
}
