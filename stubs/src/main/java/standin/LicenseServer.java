/*
 * Stand-in for the Cortex decoder's licence server (its address is hidden in
 * com.quasavex.licensing and is not decoded), which cannot be had: an HTTP server on 127.0.0.1
 * that takes every licence request (activate, validate) and always refuses it with
 * 403 Forbidden and an empty body. It grants no licence. Point the library at it with the
 * system property quasavex.license.url (NetworkMgr.URL_PROPERTY) set to url().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LicenseServer {

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    private LicenseServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                requests.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
                exchange.sendResponseHeaders(403, -1);
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static LicenseServer start(int port) throws IOException {
        return new LicenseServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The requests refused so far, each as "METHOD body". */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }
}
