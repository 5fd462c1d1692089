/*
 * Builds a USB device tree in a temp folder, with vendor, product and device-release files and a
 * ttyUSB7 entry, and points SettlementDeskDeviceUtil.TTY_ROOT at its tty folder. It attaches
 * /dev/ttyUSB7 to an empty input and a capturing output. The desk must report a connection on
 * start. A block write that gets no answer must then fail, while its frame is still sent.
 */
package com.jalsatra.onpos.settlementdesk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.serialport.SerialPort;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settlement desk found on its USB tty: a block write goes out with its CRC8, unanswered it fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettlementDeskManagerTest {
    /**
     * Saved so tearDown can restore the static root that plugDesk changes.
     */
    private static final String TTY_ROOT = SettlementDeskDeviceUtil.TTY_ROOT;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SettlementDeskManager desk;

    @After
    public void tearDown() {
        if (desk != null) {
            desk.stopSettlementDesk();
        }
        SerialPort.detach("/dev/ttyUSB7");
        SettlementDeskDeviceUtil.TTY_ROOT = TTY_ROOT;
    }

    /**
     * The id files sit at the temp root, three levels above the tty folder, and each is written
     * with a trailing newline. TTY_ROOT is set with a trailing slash.
     */
    private void plugDesk() throws Exception {
        File usb = folder.getRoot();
        File tty = new File(usb, "1-1/1-1:1.0/tty");
        assertTrue(new File(tty, "ttyUSB7").mkdirs());
        Files.write(new File(usb, "idVendor").toPath(), "1a86\n".getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(usb, "idProduct").toPath(), "7523\n".getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(usb, "bcdDevice").toPath(), "0254\n".getBytes(StandardCharsets.US_ASCII));
        SettlementDeskDeviceUtil.TTY_ROOT = tty.getPath() + "/";
    }

    @Test
    public void aBlockWriteGoesToTheDeskWithItsCrcAndFailsUnanswered() throws Exception {
        plugDesk();
        ByteArrayOutputStream toDesk = new ByteArrayOutputStream();
        // The input is empty, so the desk never receives a reply.
        SerialPort.attach("/dev/ttyUSB7", new ByteArrayInputStream(new byte[0]), toDesk);
        final List<Boolean> connected = new ArrayList<>();
        desk = new SettlementDeskManager(RuntimeEnvironment.getApplication());

        desk.startSettlementDesk(new SettlementDeskManager.SettlementDeskDataListener() {
            @Override
            public void onDataReport(ArrayList<SettlementDeskData> items) {
            }

            @Override
            public void onErrorReport(String error) {
            }

            @Override
            public void onDeviceConnect(boolean isConnected) {
                connected.add(isConnected);
            }
        });
        // Checked straight after start without waiting. The connect callback must already have run
        // exactly once, with true.
        assertEquals(Arrays.asList(true), connected);

        assertFalse(desk.setWriteMode(0x0102030405060708L));

        // Holds every byte written since attach, so nothing may have gone out before or after the
        // write frame.
        byte[] frame = toDesk.toByteArray();
        // 0x12 is 18 bytes. The long 0x0102030405060708 appears at offsets 4 to 11 high byte
        // first, as the bytes 1 to 8, and offset 15 must hold 0x3e.
        assertEquals(0x12, frame.length);
        assertEquals(0x02, frame[0]);
        assertEquals(0x04, frame[2]);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, Arrays.copyOfRange(frame, 4, 12));
        assertEquals(0x3e, frame[15]);
        assertEquals(0x03, frame[17]);
    }
}
