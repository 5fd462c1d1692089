package com.jalsatra.onpos.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Device node helpers of the OnPos library: sysfs reads and writes (GPIO, buzzers, scanner LED,
 * cash box), package lookup and the CRC8/CRC16 checksums of the dock and settlement desk frames.
 */
public class Util {
    private static final String TAG = "OnPosUtil";

    /** Reads the first line of a text node; null when it can't be read. */
    public static String readFileContent(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            Log.w(TAG, "readFileContent " + path + ": " + e.getMessage());
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean writeFile(String path, String content) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(path);
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeFile " + path + ": " + e.getMessage());
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isDirectoryExist(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void SetGpio(String path, boolean on) {
        if (path != null && !Nodes.isNodeAbnormalString(path)) {
            writeFile(path, on ? Values.GPIO_CONTROL_ON : Values.GPIO_CONTROL_OFF);
        }
    }

    /** Sounds the buzzer on the given node for the given milliseconds. */
    private static void doBuzzer(String path, boolean enable, int times) {
        if (!enable) {
            return;
        }
        SetGpio(path, true);
        SystemClock.sleep(times);
        SetGpio(path, false);
    }

    public static void doScanBuzzer(boolean enable, int times) {
        doBuzzer(Nodes.getGpioScanBuzzer(), enable, times);
    }

    public static void doNfcBuzzer(boolean enable, int times) {
        doBuzzer(Nodes.getGpioNfcBuzzer(), enable, times);
    }

    /** Starts the scanner LED flicker with its configured pattern, or stops it. */
    public static void doSetScannerPwmLed(boolean on) {
        String path = Nodes.getScannerFlickerLedPath();
        if (path != null && !Nodes.isNodeAbnormalString(path)) {
            writeFile(path, on ? Nodes.getScannerFlickerLedConfig() : Values.GPIO_CONTROL_OFF);
        }
    }

    /** Two lower-case hex digits of a byte: 0x0A gives "0a". */
    public static String filterHexByteToString(byte data) {
        String strHex = Integer.toHexString(0xFFFFFF00 | (0x000000FF & data));
        return strHex.substring(6);
    }

    /** CRC-8, polynomial x^8 + x^2 + x + 1 (0x07), initial value 0. */
    public static byte calcCrc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                crc = ((crc & 0x80) != 0) ? ((crc << 1) ^ 0x07) : (crc << 1);
                crc &= 0xFF;
            }
        }
        return (byte) crc;
    }

    /** CRC-16/MODBUS: reflected polynomial 0xA001, initial value 0xFFFF. */
    public static int calcCrc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                crc = ((crc & 1) != 0) ? ((crc >> 1) ^ 0xA001) : (crc >> 1);
            }
        }
        return crc & 0xFFFF;
    }
}
