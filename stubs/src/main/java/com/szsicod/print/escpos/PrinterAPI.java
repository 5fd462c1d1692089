// Replacement for the USB printer SDK's ESC/POS printer (com.szsicod.print.escpos.PrinterAPI), which
// no registry serves. It connects through the InterfaceAPI it is given (the app's USBAPICommon) and
// writes the ESC/POS bytes itself: text in the requested charset, LF for a feed.
package com.szsicod.print.escpos;

import com.szsicod.print.io.InterfaceAPI;

import java.io.UnsupportedEncodingException;

public class PrinterAPI {
    private static final byte LF = 0x0A;

    private static PrinterAPI instance;

    private InterfaceAPI io;

    public static synchronized PrinterAPI getInstance() {
        if (instance == null) {
            instance = new PrinterAPI();
        }
        return instance;
    }

    /** Opens the device; 0 on success, otherwise the interface's error code. */
    public int connect(InterfaceAPI io) {
        int result = io.openDevice();
        if (result == 0) {
            this.io = io;
        }
        return result;
    }

    public int disconnect() {
        if (io != null && io.isOpen()) {
            io.closeDevice();
        }
        io = null;
        return 0;
    }

    public boolean isConnect() {
        return io != null && io.isOpen();
    }

    /** Writes count bytes of buffer from offset; answers the bytes written, -1 when not connected. */
    public int writeIO(byte[] buffer, int offset, int count, int timeout) {
        if (!isConnect()) {
            return -1;
        }
        return io.writeBuffer(buffer, offset, offset + count, timeout);
    }

    public int printString(String text, String charsetName, boolean flush)
            throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes(charsetName);
        return writeIO(bytes, 0, bytes.length, 10000);
    }

    public int printFeed() {
        return writeIO(new byte[]{LF}, 0, 1, 10000);
    }
}
