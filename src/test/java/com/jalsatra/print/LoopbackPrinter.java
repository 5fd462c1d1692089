/*
 * Listens on a free loopback port and hands each accepted connection to its own reader thread. The
 * reader logs every byte into a shared buffer and replies when the last three bytes form one of
 * two status queries. Tests read the buffer through bytes, text or awaitText, and close clears the
 * port setting and stops accepting.
 */
package com.jalsatra.print;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * A network printer on 127.0.0.1 for the tests: records every byte it is sent and answers the
 * status queries a ready printer answers (DLE EOT 2: online, GS r 1: paper present). The drivers
 * reach it through the setting print.printer.port.
 */
public class LoopbackPrinter implements AutoCloseable {

    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public LoopbackPrinter() throws IOException {
        // Port 0 lets the system pick a free port; the backlog is ten pending connections, and the
        // socket is bound to loopback only.
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        System.setProperty("print.printer.port", String.valueOf(server.getLocalPort()));
        Thread acceptor = new Thread(this::acceptAll, "loopback-printer");
        // Daemon threads, here and for each connection, do not keep the JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void acceptAll() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> serve(socket), "loopback-printer-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // accept throws once close has closed the server, and that ends this thread.
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            // b2 and b1 hold the two bytes before b. The starting value -1 never equals a read
            // byte, so the first two bytes cannot complete a query. For example, 10 04 02 gets a
            // 0x12 reply, written after the 02 is recorded.
            int b2 = -1;
            int b1 = -1;
            int b;
            while ((b = in.read()) != -1) {
                // Locked because connection threads write here while the test thread reads through
                // bytes.
                synchronized (received) {
                    received.write(b);
                }
                if (b2 == 0x10 && b1 == 0x04 && b == 0x02) {
                    out.write(0x12);
                    out.flush();
                } else if (b2 == 0x1D && b1 == 0x72 && b == 0x01) {
                    out.write(0x00);
                    out.flush();
                }
                b2 = b1;
                b1 = b;
            }
        } catch (IOException ignored) {
            // the driver closed the connection
        }
    }

    public byte[] bytes() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    public String text(String charset) {
        return new String(bytes(), Charset.forName(charset));
    }

    /** Waits until the recorded bytes contain the text, or the time is up. */
    public boolean awaitText(String text, String charset, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (text(charset).contains(text)) {
                return true;
            }
            Thread.sleep(50);
        }
        // One last check after the deadline, so text that arrived during the final sleep still
        // counts, and a zero wait still checks once.
        return text(charset).contains(text);
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("print.printer.port");
        server.close();
    }
}
