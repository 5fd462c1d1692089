// Replacement for the USB printer SDK's I/O interface (com.szsicod.print.io.InterfaceAPI), which no
// registry serves. The app's USBAPICommon implements it over Android's USB host API; writeBuffer's
// len is the end position in buffer, not a count.
package com.szsicod.print.io;

public interface InterfaceAPI {
    int openDevice();

    int closeDevice();

    Boolean isOpen();

    int readBuffer(byte[] buffer, int offset, int len, int timeout);

    int writeBuffer(byte[] buffer, int offset, int len, int timeout);

    void clear();
}
