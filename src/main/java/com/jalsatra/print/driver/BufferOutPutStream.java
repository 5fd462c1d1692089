/*
 * Collects written byte arrays in one growable buffer, which starts at 1024 bytes, and returns
 * everything written so far as a single array.
 */
package com.jalsatra.print.driver;

import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

public class BufferOutPutStream {
    private ByteArrayBuffer arrayBuffer;

    public BufferOutPutStream() {
        arrayBuffer = new ByteArrayBuffer(1024);
    }

    public void write(byte[] bytes) throws IOException {
        // Null and zero-length arrays are skipped.
        if (bytes != null && bytes.length > 0) {
            arrayBuffer.append(bytes, 0, bytes.length);
        }
    }

    public byte[] toByteArray() {
        return arrayBuffer.toByteArray();
    }
}
