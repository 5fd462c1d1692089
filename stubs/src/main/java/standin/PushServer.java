/*
 * Stand-in for the shop's push server (push.example:9000 by default), which cannot be had: a TCP
 * server on loopback speaking the push frames (int total length = 4 + header bytes + body bytes,
 * int header length, header text k=v&k=v, body). It answers a client's appClientInit and ping
 * with the same buss, and sends notifications such as /sync/notify to every connected client.
 * Start: PushServer.start(port) or the main method of StandIns.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {

    private final ServerSocket serverSocket;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();
    private volatile boolean running = true;

    private PushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "push-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on the given loopback port (0: any free port) */
    public static PushServer start(int port) throws IOException {
        return new PushServer(port);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Clients whose appClientInit was answered and that are still connected */
    public int connectedClients() {
        int n = 0;
        for (Socket s : clients) {
            if (!s.isClosed()) n++;
        }
        return n;
    }

    /** Headers of every packet received, in order */
    public List<Map<String, String>> received() {
        return received;
    }

    /** Sends /sync/notify naming the modules (tables) that changed to every connected client */
    public void sendSyncNotify(List<String> modules) throws IOException {
        StringBuilder body = new StringBuilder("{\"modules\":[");
        for (int i = 0; i < modules.size(); i++) {
            if (i > 0) body.append(',');
            body.append('"').append(modules.get(i)).append('"');
        }
        body.append("]}");
        send("/sync/notify", body.toString());
    }

    /** Sends a notification of the given api with a text body to every connected client */
    public void send(String api, String body) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("api", api);
        headers.put("time", String.valueOf(System.currentTimeMillis()));
        byte[] frame = frame(headers, body.getBytes(StandardCharsets.UTF_8));
        for (Socket s : clients) {
            if (s.isClosed()) continue;
            synchronized (s) {
                s.getOutputStream().write(frame);
                s.getOutputStream().flush();
            }
        }
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket s = serverSocket.accept();
                Thread reader = new Thread(() -> readLoop(s), "push-standin-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (running) {
                int total = in.readInt();
                int headerLen = in.readInt();
                if (headerLen < 0 || headerLen > total - 4) throw new IOException("bad frame");
                byte[] header = new byte[headerLen];
                in.readFully(header);
                byte[] body = new byte[total - 4 - headerLen];
                in.readFully(body);
                Map<String, String> headers = decode(new String(header, StandardCharsets.UTF_8));
                received.add(headers);
                String buss = headers.get("buss");
                if ("appClientInit".equals(buss) || "ping".equals(buss)) {
                    Map<String, String> reply = new LinkedHashMap<String, String>();
                    reply.put("buss", buss);
                    reply.put("time", String.valueOf(System.currentTimeMillis()));
                    synchronized (s) {
                        s.getOutputStream().write(frame(reply, new byte[0]));
                        s.getOutputStream().flush();
                    }
                    if ("appClientInit".equals(buss) && !clients.contains(s)) clients.add(s);
                }
            }
        } catch (IOException e) {
            clients.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    static byte[] frame(Map<String, String> headers, byte[] body) throws IOException {
        List<String> parts = new ArrayList<String>();
        for (Map.Entry<String, String> e : headers.entrySet()) parts.add(e.getKey() + "=" + e.getValue());
        byte[] header = String.join("&", parts).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(4 + header.length + body.length);
        out.writeInt(header.length);
        out.write(header);
        out.write(body);
        out.flush();
        return bytes.toByteArray();
    }

    private static Map<String, String> decode(String header) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String part : header.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) map.put(part.substring(0, eq), part.substring(eq + 1));
        }
        return map;
    }
}
