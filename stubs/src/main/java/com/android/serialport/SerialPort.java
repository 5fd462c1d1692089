/*
 * Stand-in for the android-serialport-api SerialPort (a native tty wrapper that no registry serves).
 * This machine has no serial devices: a device node is a pair of streams attached under its path
 * with attach(); opening a path that has none fails as a missing tty would.
 */
package com.android.serialport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SerialPort {

    private static final Map<String, InputStream> sInputs = new HashMap<>();
    private static final Map<String, OutputStream> sOutputs = new HashMap<>();

    private final InputStream mInputStream;
    private final OutputStream mOutputStream;

    /** Attaches a device under a node path: what it sends is read from in, what is written to it goes to out. */
    public static synchronized void attach(String path, InputStream in, OutputStream out) {
        sInputs.put(path, in);
        sOutputs.put(path, out);
    }

    public static synchronized void detach(String path) {
        sInputs.remove(path);
        sOutputs.remove(path);
    }

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        synchronized (SerialPort.class) {
            mInputStream = sInputs.get(device.getPath());
            mOutputStream = sOutputs.get(device.getPath());
        }
        if (mInputStream == null || mOutputStream == null) {
            throw new IOException("cannot open " + device.getPath());
        }
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    public OutputStream getOutputStream() {
        return mOutputStream;
    }

    public void close() {
        try {
            mInputStream.close();
        } catch (IOException ignored) {
        }
    }
}
