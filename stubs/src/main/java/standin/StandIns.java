/*
 * Command that starts the back-end and push stand-ins (BackendServer, PushServer) on loopback and
 * prints the app settings (SharedPreferences app_setting) that point the kiosk at them.
 * Usage: StandIns [backend port, default 8088] [push port, default 9000]
 */
package standin;

import java.io.IOException;

public final class StandIns {

    private StandIns() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int backendPort = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        int pushPort = args.length > 1 ? Integer.parseInt(args[1]) : 9000;
        BackendServer backend = BackendServer.start(backendPort);
        PushServer push = PushServer.start(pushPort);
        String base = backend.baseUrl();
        System.out.println("back-end stand-in on " + base + ", push stand-in on 127.0.0.1:" + push.port());
        System.out.println("app_setting: base_server_address, erp_server_address, kpierp_server_address,");
        System.out.println("  auth_server_address, invoice_server_address = " + base);
        System.out.println("  httpdns_server_api = " + base + "/d?ttl=1&dn=");
        System.out.println("  push_server_host = 127.0.0.1, push_server_port = " + push.port());
        Thread.currentThread().join();
    }
}
