/*
 * Static helpers for the HTTP DNS path: a system-resolver lookup, a proxy check and an IPv4
 * literal test.
 */
package com.eldalin.onkioskqsr.httpdns;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DnsUtil {
    /**
     * Uses the platform resolver and returns the first address, or null when the lookup fails or
     * finds nothing; the call blocks on the network.
     */
    public static String getLocalDns(String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            int i = 0;
            String r[] = new String[addresses.length];
            for (InetAddress ir : addresses) {
                r[i] = ir.getHostAddress();
                ++i;
            }
            if (r.length > 0) {
                return r[0];
            }
        } catch (Exception xe) {
            xe.printStackTrace();
        }
        return null;
    }

    public static boolean detectIfProxyExist(Context ctx) {
        String proxyHost = "";
        int proxyPort = -1;
        // From API 14 the proxy comes from the JVM properties http.proxyHost and http.proxyPort,
        // and older releases use android.net.Proxy with the context. A missing port counts as -1,
        // so no proxy is reported.
        boolean useProxy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (useProxy) {
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt(port != null ? port : "-1");
        } else {
            proxyHost = Proxy.getHost(ctx);
            proxyPort = Proxy.getPort(ctx);
        }

        if (!TextUtils.isEmpty(proxyHost) && proxyPort >= 0) {
            return true;
        }
        return false;
    }

    public static boolean isIP(String host) {
        // Quick length filter: four one-digit octets with dots make 7 characters, and four
        // three-digit octets make 15.
        if (host.length() < 7 || host.length() > 15) {
            return false;
        }
        // The first octet must be 1 to 255 and the others 0 to 255, with no leading zeros, so a
        // leading octet of 0 or a padded octet fails.
        Pattern pat = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

        Matcher mc = pat.matcher(host);
        return mc.matches();
    }

}
