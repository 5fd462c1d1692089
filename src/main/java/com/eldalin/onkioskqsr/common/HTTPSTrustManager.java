/*
 * Configures nohttp requests for HTTPS with an SSL socket factory built from the platform's
 * default trust and key managers, and with the platform's default hostname verifier. When a
 * request carries a "host" header, the first value of that header is checked against the server
 * certificate instead of the connection's hostname. The factory is built lazily once and shared by
 * all requests through the single instance.
 */
package com.eldalin.onkioskqsr.common;

import com.yolanda.nohttp.rest.Request;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 让请求使用平台默认的证书和主机名校验；按 DNS 解析出的 IP 发出的请求以 host 头中的域名校验。
 */
public class HTTPSTrustManager implements X509TrustManager {

    private static final HTTPSTrustManager INSTANCE = new HTTPSTrustManager();
    private static final X509Certificate[] ACCEPTED = new X509Certificate[0];

    private SSLSocketFactory socketFactory;

    public static HTTPSTrustManager getInstance() {
        return INSTANCE;
    }

    public void allowAllSSL(final Request<?> request) {
        request.setSSLSocketFactory(getSocketFactory());
        request.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // If the URL names an IP address but the host header names a domain, the
                // certificate is matched against that domain; without the header the connection's
                // own hostname is used.
                List<String> host = request.getHeaders().get("host");
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host == null ? hostname : host.get(0), session);
            }
        });
    }

    /**
     * Synchronized so concurrent first calls build only one factory; passing null managers makes
     * SSLContext use the platform defaults, and any setup failure surfaces as
     * IllegalStateException from allowAllSSL.
     */
    private synchronized SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, (TrustManager[]) null, new SecureRandom());
                socketFactory = context.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return socketFactory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return ACCEPTED;
    }
}
