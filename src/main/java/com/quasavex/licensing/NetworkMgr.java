package com.quasavex.licensing;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the licence server: posts a licence request and returns the server's answer.
 */
public class NetworkMgr {

    /**
     * The licence server's address. The system property {@value #URL_PROPERTY}, when set, takes
     * the place of the address the caller passes in (runs and tests point it at this machine).
     */
    public static final String URL_PROPERTY = "quasavex.license.url";

    /**
     * Posts request to url and returns the response body; an empty string when the server
     * answers with an error status or can't be reached.
     */
    public static String a(String url, String request) {
        String address = System.getProperty(URL_PROPERTY, url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8").trim();
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
