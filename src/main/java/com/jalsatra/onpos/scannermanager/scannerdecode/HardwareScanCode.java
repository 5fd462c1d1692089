/*
 * Reads barcodes from a serial-port scanner and passes each decoded string to a listener.
 * startHardwareScanCode opens the port, pulses the trigger GPIO and starts one polling ReadThread.
 * The thread gathers each burst of bytes and hands it to onDataReceived, then pulses the trigger
 * again once the line has been quiet for over 200 ms. All state is static and shared between the
 * caller's thread and ReadThread, so the process has one scanner session. stopHardwareScanCode
 * clears readThreadRunning before it closes the port.
 */
package com.jalsatra.onpos.scannermanager.scannerdecode;

import android.os.SystemClock;
import android.util.Log;

import com.android.serialport.SerialPort;
import com.android.serialport.SerialPortBase;
import com.jalsatra.onpos.utils.Nodes;
import com.jalsatra.onpos.utils.SystemProperties;
import com.jalsatra.onpos.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public class HardwareScanCode {

    private static final String TAG = "ScannerManager.HardwareScanCode";

    // Scanners whose module name starts with "SCN9201" are LHZW scanners.
    private static final String MODULE_NAME_LHZW_SCN9201_PREFIX = "SCN9201";

    // Scanners whose module name starts with "SC100A" are LHZW scanners.
    private static final String MODULE_NAME_LHZW_SC100A_PREFIX = "SC100A";

    /**
     * Minimum decoded length, in characters, before a doubled LHZW reading is split; shorter
     * strings are passed on whole even if they repeat.
     */
    private static final int RECEIVED_STRING_DOUBLE_CHECK_LENGTH = 30;

    protected static SerialPort mSerialPort;
    protected static OutputStream mOutputStream;
    protected static InputStream mInputStream;
    protected static SerialPortBase mSerialPortBase;

    private static ReadThread mReadThread;
    /**
     * Checked by ReadThread on each loop and by doTrigger; clearing it ends the thread and stops
     * doTrigger from turning the trigger back on.
     */
    private static boolean readThreadRunning = false;
    private static ScannerDecode.ScannerValueListener mScannerValueListener;

    /**
     * Polls the input stream every 120 ms and joins the bytes of one scan into buffer, which grows
     * in steps of UNIT_BUFFER_SIZE and keeps its grown size for later scans.
     */
    private static class ReadThread extends Thread {

        // define the increasement buffer size, except for the first buffer size.
        private int UNIT_BUFFER_SIZE = 1024 * 4;
        byte[] buffer = new byte[UNIT_BUFFER_SIZE];
        byte[] bufferAppend = new byte[UNIT_BUFFER_SIZE];
        /**
         * Capacity of buffer, kept equal to buffer.length so the growth check below compares
         * against the real array size.
         */
        int currentBufferLength = UNIT_BUFFER_SIZE;
        int size = 0; //buffer data size
        int sizeAppend = 0; //additional buffer data size
        int calculateSize = 0;

        private void clearBufferContent() {
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = 0;
            }
        }

        private void clearBufferAppendContent() {
            for (int i = 0; i < bufferAppend.length; i++) {
                bufferAppend[i] = 0;
            }
        }

        private void clearContents() {
            clearBufferContent();
            clearBufferAppendContent();
        }

        @Override
        public void run() {
            super.run();
            if (!readThreadRunning) {
                return;
            }

            // Tracks whether a scan was delivered since the last trigger pulse, so the trigger is
            // pulsed once per scan and not on every idle cycle.
            boolean isHardwareTriggered = false;
            long lastHardwareTriggerTime = SystemClock.elapsedRealtime();
            try {
                while (!isInterrupted() && readThreadRunning) {
                    size = 0;
                    sizeAppend = 0;
                    calculateSize = 0;
                    // Counters and both arrays are reset each cycle so every scan starts from an
                    // empty buffer.
                    clearContents();
                    // Stop reading when the serial port is not open.
                    if (mInputStream == null || mSerialPort == null) {
                        return;
                    }

                    if (mInputStream.available() > 0) {

                        // Give the scanner time to send its data before the first read.
                        SystemClock.sleep(60);
                        size = mInputStream.read(buffer);

                        // Keep reading until no more data has arrived for 10 ms.
                        long lastReadTime = SystemClock.elapsedRealtime();
                        // The quiet window restarts each time available() reports data, so a scan
                        // arriving in several chunks is joined as long as the gaps stay under 10
                        // ms; each pass sleeps 3 ms.
                        do {
                            SystemClock.sleep(3);
                            if (mInputStream.available() > 0) {
                                sizeAppend = mInputStream.read(bufferAppend);
                                if (sizeAppend > 0) {

                                    calculateSize = size + sizeAppend;
                                    // Example: with 4096 bytes held and 1000 more read,
                                    // calculateSize is 5096, so the loop below raises
                                    // currentBufferLength to 8192 and the first 4096 bytes are
                                    // copied into the new array before the append.
                                    if (calculateSize > currentBufferLength) {
                                        // The buffer size is not big enough,
                                        // increase the buffer size and copy the old buffer content
                                        // into the new buffer.

                                        // backup the old buffer content
                                        byte[] bufferTemp = new byte[size];
                                        for (int i = 0; i < size; i++) {
                                            bufferTemp[i] = buffer[i];
                                        }

                                        // recount the buffer size
                                        buffer = null;
                                        do {
                                            currentBufferLength = currentBufferLength + UNIT_BUFFER_SIZE;
                                        } while (currentBufferLength < calculateSize);
                                        buffer = new byte[currentBufferLength];

                                        // restore the old buffer content
                                        for (int i = 0; i < size; i++) {
                                            buffer[i] = bufferTemp[i];
                                        }
                                    }
                                    // add the appendBuffer to buffer.
                                    for (int i = 0; i < sizeAppend; i++) {
                                        buffer[size + i] = bufferAppend[i];
                                    }
                                    size += sizeAppend;

                                }
                                lastReadTime = SystemClock.elapsedRealtime();
                            }
                        } while (SystemClock.elapsedRealtime() - lastReadTime < 10);

                        // Only a positive byte count is treated as a scan and marks the trigger
                        // for a later pulse.
                        if (size > 0) {
                            isHardwareTriggered = true;
                            lastHardwareTriggerTime = SystemClock.elapsedRealtime();
                            onDataReceived(buffer, size);
                        }

                    } else {
                        if (isHardwareTriggered) {
                            long currentTime = SystemClock.elapsedRealtime();
                            // Example: a scan delivered at time t leaves the trigger alone until
                            // the first idle cycle after t + 200 ms, which pulses it once and
                            // clears the flag.
                            if (currentTime - lastHardwareTriggerTime > 200) {
                                // Re-trigger the scanner for the next scan.
                                doTrigger();
                                isHardwareTriggered = false;
                            }
                        }
                    }
                    // Fixed 120 ms pause between polls, taken after both the data branch and the
                    // idle branch.
                    long cycleInterval = 2 * 60;
                    SystemClock.sleep(cycleInterval);
                }
            } catch (IOException e) {
                Log.e(TAG, "ReadThread IOException e: " + e);
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the scanner's tty at 9600 baud and caches its streams; on failure the error is only
     * logged and the fields keep what they held, and ReadThread exits when it finds them null.
     */
    public static void serialPortInit() {
        String path = Nodes.getScannerTTYDevice();
        int baudrate = 9600;
        Log.d(TAG, "serialPortInit.  path: " + path + " baudrate: " + baudrate);

        mSerialPortBase = new SerialPortBase();
        try {
            mSerialPort = mSerialPortBase.getSerialPort(path, baudrate);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
        } catch (SecurityException e) {
            Log.e(TAG, "serialPortInit security error.");
        } catch (IOException e) {
            Log.e(TAG, "serialPortInit IO error.");
        } catch (InvalidParameterException e) {
            Log.e(TAG, "serialPortInit configuration error.");
        }
    }

    /**
     * readThreadRunning is set before doTrigger because doTrigger turns the trigger back on only
     * while that flag is true; the thread is created only when none is recorded, so repeated
     * starts share one reader.
     */
    public static void startHardwareScanCode(ScannerDecode.ScannerValueListener listener) {
        serialPortInit();

        HardwareScanCode.mScannerValueListener = listener;
        readThreadRunning = true;

        doTrigger();

        if (mReadThread == null) {
            mReadThread = new ReadThread();
            mReadThread.start();
        }
    }

    /**
     * The flag is cleared first so the thread loop and any doTrigger in progress stop touching the
     * trigger; then the trigger is disabled and the streams and port are closed.
     */
    public static void stopHardwareScanCode() {
        readThreadRunning = false;
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        trigger_enable(false);
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mOutputStream != null) {
                mOutputStream.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "onDestroy IO error.");
        }
        mSerialPort = null;
        if (mSerialPortBase != null) {
            mSerialPortBase.closeSerialPort();
        }
    }

    /**
     * The GPIO is written with the inverse of enable, so enabling writes false and disabling
     * writes true.
     */
    static void trigger_enable(boolean enable) {
        String GpioPathScannerTrigger = Nodes.getGpioScannerTrigger();
        Util.SetGpio(GpioPathScannerTrigger, !enable);
    }

    /**
     * Pulses the trigger: off, a 60 ms pause, then on again only if the reader is still running,
     * so after a stop the trigger stays off.
     */
    public static void doTrigger() {
        int interval = 60;
        trigger_enable(false);
        SystemClock.sleep(interval);
        if (readThreadRunning) {
            trigger_enable(true);
        }
    }

    /**
     * Runs on ReadThread, so the listener is called from that thread; the bytes are decoded with
     * the platform default charset.
     */
    private static void onDataReceived(final byte[] buffer, final int size) {
        final String receivedString = new String(buffer, 0, size);

        // LHZW scanners may send the code twice in one buffer.
        // For strings that are long enough and made of two equal halves, keep only one half.
        if (isLHZWHardwareScanner() && isReceivedStringEnoughLong(receivedString) &&
                isReceivedStringDouble(receivedString)) {
            Log.d(TAG, "onDataReceived it should separate the double. receivedString: " + receivedString);
            // Example: a 15-character code sent twice gives 30 characters, which meets the length
            // rule, and substring(15) keeps the second copy.
            mScannerValueListener.onScannerValue(receivedString.substring(receivedString.length() / 2));
        } else {
            mScannerValueListener.onScannerValue(receivedString);
        }
    }

    private static String getInfoByProp(String propStr) {
        return SystemProperties.get(propStr, "");
    }

    private static String getScannerVendor() {
        return getInfoByProp("persist.sys.jalsatra.scanner.id");
    }

    /**
     * Reads the module-name property on every call; an unset property yields the default, which
     * matches neither prefix, so the string is passed on unchanged.
     */
    private static boolean isLHZWHardwareScanner() {
        String scannerModuleName = getScannerVendor();
        return scannerModuleName.startsWith(MODULE_NAME_LHZW_SCN9201_PREFIX) ||
                scannerModuleName.startsWith(MODULE_NAME_LHZW_SC100A_PREFIX);

    }

    private static boolean isReceivedStringEnoughLong(final String str) {
        return str.length() >= RECEIVED_STRING_DOUBLE_CHECK_LENGTH;
    }

    /**
     * For an even length, the string starts with its second half only when both halves are equal;
     * "ABAB" passes and "ABBA" does not.
     */
    private static boolean isReceivedStringDouble(final String str) {
        return ((str.length() % 2 == 0) &&
                str.startsWith(str.substring(str.length() / 2)));
    }
}
