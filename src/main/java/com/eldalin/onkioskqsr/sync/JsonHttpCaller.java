package com.eldalin.onkioskqsr.sync;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 同步调用的 JSON 接口：把请求对象以 JSON POST 出去，把应答 JSON 解析为响应类型。
 *
 * @param <Q> 请求类型
 * @param <R> 响应类型
 */
public class JsonHttpCaller<Q, R> {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String url;
    private final Class<R> responseClass;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private GsonBuilder builder = new GsonBuilder();
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 30 * 1000;

    public JsonHttpCaller(String url, Class<R> responseClass) {
        this.url = url;
        this.responseClass = responseClass;
    }

    public void setHttpProperty(String key, String value) {
        properties.put(key, value == null ? "" : value);
    }

    public void setBuilder(GsonBuilder builder) {
        this.builder = builder;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * 发送请求并解析应答；HTTP 状态不是 200 时抛出 IOException。
     */
    public R call(Q request) throws IOException {
        Gson gson = builder.create();
        byte[] body = gson.toJson(request).getBytes(UTF8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> e : properties.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) bytes.write(buf, 0, n);
            } finally {
                in.close();
            }
            return gson.fromJson(new String(bytes.toByteArray(), UTF8), responseClass);
        } finally {
            conn.disconnect();
        }
    }
}
