/*
 * Keeps a TCP long connection to the push server and passes each incoming packet to a
 * PacketHandler. connect opens the socket, starts a PacketReceiver on a single-thread executor,
 * and sends the init packet. The client counts as connected only when the server echoes that
 * packet. Every non-ping send restarts a heartbeat that pings every heartbeatDelay seconds. Read
 * timeouts, read failures and write failures feed one reconnect path with growing delays. The
 * connecting flag keeps a single connect attempt in progress at a time. Setters must be called
 * before connect, and close is final because it shuts down both executors.
 */
package com.eldalin.onkioskqsr.push;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 推送客户端，和服务端进行tcp长连接
 */
public class PushClient {

    public static final String TAG = PushClient.class.getSimpleName(); // log tag
    /**
     * In seconds. It is multiplied by 1000 when passed to Socket.connect, giving 4000 ms by
     * default.
     */
    private static final int CONNECT_TIMEOUT = 4; // 连接超时时间-秒
    /**
     * In seconds. It sets both the ping interval and, through the socket read timeout, how long a
     * silent connection survives.
     */
    private static final int HEARTBEAT_DELAY = 100; // 心跳间隔-秒

    /**
     * Runs the current PacketReceiver and queued reconnect tasks one at a time on a single thread.
     */
    private final ExecutorService execService; // 数据读取执行线程
    /**
     * Used only for the repeating heartbeat task.
     */
    private final ScheduledExecutorService scheduledExecService; // 心跳检测预定执行线程

    private final String hostname;
    private final int port;

    private int connectTimeout = CONNECT_TIMEOUT;
    private int heartbeatDelay = HEARTBEAT_DELAY;

    private final PacketHandler handler;

    private PacketReceiver receiver;
    private Future<?> receiverFuture;
    private ScheduledFuture<?> heartbeatFuture;

    private volatile Socket socket;
    private volatile boolean closed = false;
    /**
     * Set by connect and markConnecting, and cleared only after a successful connect or by the
     * queued reconnect task just before it retries.
     */
    private volatile boolean connecting = false;

    private ClientStatusListener clientStatusListener;

    private int reconnectCount = 0;

    public PushClient(String hostname, int port, PacketHandler handler) {
        this.hostname = hostname;
        this.port = port;
        this.handler = handler;
        this.execService = Executors.newSingleThreadExecutor();
        this.scheduledExecService = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Takes effect at the next connect, since the value is read only when the socket connects.
     */
    public void setConnectTimeout(int seconds) {// 超时时间设置
        this.connectTimeout = seconds;
    }

    /**
     * Read when connect sets the socket timeout and whenever a non-ping send reschedules the
     * heartbeat, so change it before connect.
     */
    public void setHeartbeatDelay(int seconds) {// 设置心跳
        this.heartbeatDelay = seconds;
    }

    public void setClientStatusListener(ClientStatusListener listener) {
        this.clientStatusListener = listener;
    }

    /** 连接并启动读线程 */
    public void connect() {
        try {
            // A connect already running, or a reconnect waiting to run, makes this call a no-op.
            if (connecting) { // prevent repeat
                return;
            }
            connecting = true;
            // connecting is set before the old socket closes, so when the old receiver fails from
            // that close, markConnecting refuses and no second reconnect is queued.
            closeSocket();
            Log.i(TAG, "connect...");

            this.socket = new Socket();
            this.socket.setTcpNoDelay(true);
            this.socket.setKeepAlive(true);
            // setSoTimeout takes milliseconds, so the default 100 s gives 150000 ms. A read that
            // waits longer throws and sends the receiver into reconnect.
            this.socket.setSoTimeout(1500 * heartbeatDelay); // 1.5个心跳周期无数据,则读取超时,重连
            // 连接服务端
            this.socket.connect(new InetSocketAddress(hostname, port), connectTimeout * 1000);
            // A new receiver is bound to this socket. Its task is kept in receiverFuture so
            // closeSocket can cancel it.
            this.receiver = new PacketReceiver(this, handler, socket);
            this.receiverFuture = execService.submit(receiver);

            // 连接完成，返回初始化信息
            sendPacket(new AppClientInitPacket());
            // The init send above also starts the heartbeat schedule. If anything before this
            // fails, connecting stays true until the reconnect task clears it.
            connecting = false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(getClass().getSimpleName(), e.getMessage());
            reconnect();
        }
    }

    private void reconnect() {
        try {
            // The count stops at 6, so the delay tops out at 30000 ms. It drops back to 0 only in
            // fireConnected, once the server echoes the init packet.
            if (reconnectCount < 6)
                reconnectCount++;
            // 5, 10, 15, 20, 25, 30, 30...
            Thread.sleep(reconnectCount * 5000);
            // The sleep blocks the calling thread. Because the executor has one thread, a task
            // queued from a receiver runs only after that receiver's run returns. After close,
            // execute throws RejectedExecutionException, which the catch below logs.
            execService.execute(new Runnable() {
                @Override
                public void run() {
                    connecting = false;
                    connect();
                }
            });
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage()))
                Log.i(getClass().getSimpleName(), e.getMessage());
        }
    }

    public boolean isConnected() {
        // closeSocket nulls the field, so this reads false after a disconnect until the next
        // socket connects.
        return (socket != null && socket.isConnected());
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // closed is set first so that pending sends become no-ops and the receiver's failure from
        // the closing socket does not reconnect.
        closed = true;
        closeSocket();
        execService.shutdownNow();
        scheduledExecService.shutdownNow();
    }

    private void closeSocket() {
        if (socket != null) {
            // Read before closing so that onDisconnected fires only for a socket that had actually
            // connected.
            boolean connected = socket.isConnected();
            try {
                // cancel(true) interrupts the receiver thread, but closing the socket is what
                // makes its blocked read throw and end the loop.
                if (receiverFuture != null)
                    receiverFuture.cancel(true);
                if (heartbeatFuture != null)
                    heartbeatFuture.cancel(true);
                socket.close();
                socket = null;
            } catch (Exception e) {
            }
            if (connected)
                fireDisconnected();
        }
    }

    /** 发送数据 */
    public void sendPacket(PushPacket packet) throws IOException {
        sendPacket(packet, false);
    }

    /** 发送一个心跳请求包 */
    private void ping() {
        try {
            sendPacket(new PingPacket(), true);
        } catch (Exception e) {
        }
    }

    private void sendPacket(PushPacket packet, boolean isPing) throws IOException {
        // After close, sends are dropped silently with no exception.
        if (!closed) {
            Log.i(TAG, ">>" + packet);
            byte[] data = PushPacket.encode(packet);
            try {
                socket.getOutputStream().write(data);
                socket.getOutputStream().flush();
                // Pings do not reset the schedule, so the first ping goes heartbeatDelay seconds
                // after the last real packet and then repeats every heartbeatDelay seconds. The
                // lock is the same monitor markConnecting uses.
                if (!isPing) {
                    synchronized (this) {
                    if (heartbeatFuture != null) {
                        heartbeatFuture.cancel(true);
                    }

                    Runnable heartbeatTask = new Runnable() {// 心跳定时线程
                        @Override
                        public void run() {
                            // Reads the socket field when the task runs, not when it was
                            // scheduled.
                            if (socket.isConnected())
                                ping();
                        }
                    };
                    // 定时发送心跳
                    heartbeatFuture =
                            scheduledExecService.scheduleWithFixedDelay(heartbeatTask, // run task
                                    heartbeatDelay, heartbeatDelay, TimeUnit.SECONDS); // delay
                    }
                }
            } catch (IOException e) {
                // Unless a connect is in progress, reconnects, including the backoff sleep,
                // before the error reaches the caller.
                if (markConnecting())
                    reconnect();
                throw e;
            }
        }
    }

    /** Sets connecting if no connect is in progress; returns whether it did. */
    private synchronized boolean markConnecting() {
        if (connecting)
            return false;
        connecting = true;
        return true;
    }

    private void fireConnected() {
        // The backoff resets only on the server's init echo, not when the TCP connect succeeds, so
        // a server that accepts but never answers keeps the delay growing.
        reconnectCount = 0;
        if (clientStatusListener != null)
            try {
                clientStatusListener.onConnected(this);
            } catch (Exception e) {
            }
    }

    private void fireDisconnected() {
        if (clientStatusListener != null)
            try {
                clientStatusListener.onDisconnected(this);
            } catch (Exception e) {
            }
    }


    /** 数据读取 */
    private static class PacketReceiver implements Runnable {

        private final PushClient client;
        private final PacketHandler handler;
        private final Socket socket;

        PacketReceiver(PushClient client, PacketHandler handler, Socket socket) {
            this.client = client;
            this.handler = handler;
            this.socket = socket;
        }

        /** 数据处理 */
        @Override
        public void run() {

            try {
                // Each frame is a 4-byte big-endian length from readInt, followed by that many
                // bytes of encoded packet.
                DataInputStream is = new DataInputStream(socket.getInputStream());
                while (true) {
                    Log.i(TAG, "read...");
                    int len = is.readInt();
                    Log.i(TAG, "len=" + len);
                    byte[] ps = readPacket(is, len);
                    PushPacket res = PushPacket.decode(ps);
                    // The init echo is consumed here and never reaches the handler.
                    if ("appClientInit".equals(res.getHeader("buss"))) {
                        Log.i(TAG, "##" + res);

                        client.fireConnected();
                    } else {
                        // Handler exceptions are swallowed so that one bad message does not end
                        // the read loop.
                        try {
                            handler.handle(client, res);
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure ends the loop: read timeout, EOF, a negative length or a decode
                // error. A reconnect is queued only if the client is still open and no connect is
                // already in progress.
                if (!client.isClosed()) {
                    if (client.markConnecting()) {
                        client.reconnect();
                    }
                }
            }
        }

        /** 按长度读取数据包，缓冲区随实际收到的数据增长 */
        private static byte[] readPacket(DataInputStream is, int len) throws IOException {
            // A negative length ends the loop through the outer catch, which starts a reconnect.
            if (len < 0) {
                throw new IOException("invalid packet length: " + len);
            }
            byte[] buf = new byte[8192];
            // The initial capacity is capped at the buffer size, so a large declared length does
            // not allocate memory up front. With len 0 the loop is skipped and an empty array
            // comes back.
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, buf.length));
            int remaining = len;
            while (remaining > 0) {
                // read may return fewer bytes than asked, so the loop keeps going until the count
                // is met. Example: len 20000 takes reads of 8192, 8192 and 3616, or more reads if
                // they come back short.
                int n = is.read(buf, 0, Math.min(buf.length, remaining));
                if (n < 0) {
                    throw new EOFException();
                }
                out.write(buf, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        }
    }

    public interface PacketHandler {
        void handle(PushClient client, PushPacket packet);
    }

    public interface ClientStatusListener {
        void onConnected(PushClient client);

        void onDisconnected(PushClient client);
    }

    /**
     * Heartbeat packet with the business name "ping" and the current time in milliseconds. It is
     * sent with isPing set so that it does not reset the heartbeat schedule.
     */
    private class PingPacket extends PushPacket {
        public PingPacket() {
            setHeader("time", String.valueOf(System.currentTimeMillis()));
            setHeader("buss", "ping");
        }
    }
}
