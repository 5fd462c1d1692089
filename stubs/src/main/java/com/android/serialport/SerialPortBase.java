/*
 * Stand-in for the android-serialport-api SerialPortBase helper: opens and closes one SerialPort
 * (see SerialPort for how this machine stands in for the tty devices).
 */
package com.android.serialport;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;

public class SerialPortBase {

    private SerialPort mSerialPort;

    public SerialPort getSerialPort(String path, int baudrate)
            throws SecurityException, IOException, InvalidParameterException {
        if (mSerialPort == null) {
            if (path == null || path.length() == 0 || baudrate <= 0) {
                throw new InvalidParameterException();
            }
            mSerialPort = new SerialPort(new File(path), baudrate, 0);
        }
        return mSerialPort;
    }

    public void closeSerialPort() {
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }
}
