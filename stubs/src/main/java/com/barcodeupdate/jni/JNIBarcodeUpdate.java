/*
 * Stand-in for the barcode module updater's JNI wrapper (libbarcodeupdate, not available here).
 * It plays one laser scanner module on the scanner tty: none is attached until attachModule()
 * is called; the module answers its firmware version at its current baud, changes baud on
 * request, and takes an update whose data file matches its .md5 file.
 */
package com.barcodeupdate.jni;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JNIBarcodeUpdate {

    private static JNIBarcodeUpdate sInstance;

    private String mModuleVersion;
    private int mModuleBaud;
    private int mOpenBaud;
    private int mNextFd = 3;
    private int mOpenFd = -1;

    public static synchronized JNIBarcodeUpdate getInstance() {
        if (sInstance == null) {
            sInstance = new JNIBarcodeUpdate();
        }
        return sInstance;
    }

    /** Attaches a module with the given firmware version, listening at the given baud (null: none). */
    public synchronized void attachModule(String version, int baud) {
        mModuleVersion = version;
        mModuleBaud = baud;
    }

    public synchronized int jniOpenDevice(int baud) {
        if (mModuleVersion == null || mOpenFd > 0) {
            return -1;
        }
        mOpenBaud = baud;
        mOpenFd = mNextFd++;
        return mOpenFd;
    }

    public synchronized int jniCloseDevice(int fd) {
        if (fd != mOpenFd) {
            return -1;
        }
        mOpenFd = -1;
        return 0;
    }

    /** The module answers only when the host talks at its baud. */
    public synchronized String jniGetVer(int fd) {
        if (fd != mOpenFd || mOpenBaud != mModuleBaud) {
            return "";
        }
        return mModuleVersion;
    }

    public synchronized int jniSetBaud(int fd, int baud) {
        if (fd != mOpenFd || mOpenBaud != mModuleBaud) {
            return -1;
        }
        mModuleBaud = baud;
        return 0;
    }

    public synchronized int jniCheckFile(byte[] dataPath, byte[] md5Path) {
        try {
            String expected;
            try (BufferedReader reader = new BufferedReader(new FileReader(new String(md5Path)))) {
                String line = reader.readLine();
                expected = line == null ? "" : line.trim().split("\\s+")[0];
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (InputStream in = new FileInputStream(new String(dataPath))) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    md5.update(buffer, 0, n);
                }
            }
            StringBuilder actual = new StringBuilder();
            for (byte b : md5.digest()) {
                actual.append(String.format("%02x", b & 0xFF));
            }
            return actual.toString().equalsIgnoreCase(expected) ? 0 : -2;
        } catch (IOException | NoSuchAlgorithmException e) {
            return -1;
        }
    }

    /** Flashes the data file: the module then reports the version the file name carries. */
    public synchronized int jniUpdate(int fd, byte[] dataPath, byte[] md5Path) {
        if (fd != mOpenFd || mOpenBaud != mModuleBaud) {
            return -1;
        }
        int check = jniCheckFile(dataPath, md5Path);
        if (check != 0) {
            return check;
        }
        String name = new String(dataPath);
        name = name.substring(name.lastIndexOf('/') + 1);
        // Barcode_Update_<yyyyMMdd>_<rest>.data
        String[] parts = name.substring(0, name.length() - ".data".length()).split("_");
        if (parts.length >= 3) {
            mModuleVersion = parts[2] + mModuleVersion.substring(Math.min(8, mModuleVersion.length()));
        }
        return 0;
    }
}
