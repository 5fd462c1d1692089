package com.eldalin.onkioskqsr.common;

import com.yolanda.nohttp.rest.Request;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 让请求接受服务端的任意证书和主机名（服务端用自签证书时）。
 */
public class HTTPSTrustManager implements X509TrustManager {

    private static final HTTPSTrustManager INSTANCE = new HTTPSTrustManager();
    private static final X509Certificate[] ACCEPTED = new X509Certificate[0];

    private SSLSocketFactory socketFactory;

    public static HTTPSTrustManager getInstance() {
        return INSTANCE;
    }

    public void allowAllSSL(Request<?> request) {
        request.setSSLSocketFactory(getSocketFactory());
        request.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
    }

    private synchronized SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{this}, new SecureRandom());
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
