/*
 * Holds one push message as ordered string headers plus an optional raw body, and turns it into a
 * length-prefixed binary frame and back. toByteArray joins the headers as "k=v&k=v" and writes a
 * total length, a header length, the header bytes and the body. decode reads a header length and
 * the header text, and treats every later byte as body; decodeUrlParameters splits the text back
 * into pairs, which are merged into the header map.
 */
package com.eldalin.onkioskqsr.push;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushPacket {

    /**
     * LinkedHashMap keeps insertion order, so headers are written in the order setHeader added
     * them.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();// 请求参数
    private byte[] body;

    protected void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    public byte[] getBody() {
        return body;
    }

    protected void setBody(byte[] body) {
        this.body = body;
    }

    byte[] toByteArray() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> headEntry : headers.entrySet()) {
            sb.append(headEntry.getKey()).append("=").append(headEntry.getValue()).append("&");
        }
        // Drops the trailing "&": headers {api=x, id=1} give "api=x&id=1". With no headers the
        // string stays empty and headerBytes has length 0.
        int lastIndex = sb.length();
        if (lastIndex > 0) {
            sb.setLength(lastIndex - 1);
        }
        byte[] headerBytes = sb.toString().getBytes();

        int bodyLen = 0;
        byte[] bodyBts = body;
        if (bodyBts != null) {
            bodyLen = bodyBts.length;
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dout;
        try {
            dout = new DataOutputStream(bout);
            // The first int counts the header-length int itself plus the header and the body: a
            // 10-byte header and a 5-byte body give 4 + 10 + 5 = 19.
            dout.writeInt(4 + headerBytes.length + bodyLen);
            dout.writeInt(headerBytes.length);
            dout.write(headerBytes);
            if (body != null) {
                dout.write(body);
            }
            dout.flush();
        } catch (IOException e) {
        }
        return bout.toByteArray();
    }

    protected void decodeHeader(byte[] headerBytes) {
        String header;
        try {
            header = new String(headerBytes, "UTF-8");
        } catch (Exception e) {
            header = new String(headerBytes);
        }
        Map<String, String> headerMap = decodeUrlParameters(header);
        headers.putAll(headerMap);
    }

    @Override
    public String toString() {
        return "header: " + headers + ", body: " + body;
    }

    private static Map<String, String> decodeUrlParameters(String query) {
        String[] split = query.split("[&]");
        Map<String, String> ret = new LinkedHashMap<String, String>();

        for (String s : split) {
            // Splits at the first "=", so "a=b=c" gives key "a" and value "b=c". Pieces with no
            // "=" are dropped, a repeated key keeps its last value, and nothing is
            // percent-decoded.
            int i = s.indexOf('=');
            if (i != -1) {
                ret.put(s.substring(0, i), s.substring(i + 1));
            }
        }
        return ret;
    }

    public static byte[] encode(PushPacket pn) {
        return pn.toByteArray();
    }

    public static PushPacket decode(byte[] buffer) throws IOException {
        DataInputStream dip = new DataInputStream(new ByteArrayInputStream(buffer));
        PushPacket pp = new PushPacket();
        // The first int read is taken as the header length, so this reads a frame that starts
        // after the total length that toByteArray writes.
        int headerLen = dip.readInt();
        if (headerLen < 0 || headerLen > buffer.length - 4) {
            throw new IOException("Invalid header length: " + headerLen);
        }
        byte[] headerBytes = new byte[headerLen];
        dip.readFully(headerBytes);
        pp.decodeHeader(headerBytes);

        // Everything after the header is body: a 20-byte buffer with headerLen 10 leaves 20 - 10 -
        // 4 = 6 body bytes. With nothing left, body stays null.
        int remaining = buffer.length - headerLen - 4;
        if (remaining > 0) {
            byte[] bodyBytes = new byte[remaining];
            dip.readFully(bodyBytes);
            pp.setBody(bodyBytes);
        }
        return pp;
    }
}
