/*
 * Resolves one host through an HTTP DNS service. The host is encrypted into a GET URL, and the
 * short response body is decrypted and parsed into a DnsModel stamped with the current SP id, the
 * time and a system-resolved fallback IP. Responses that fail the checks give null, while network
 * errors propagate as IOException.
 */
package com.eldalin.onkioskqsr.httpdns;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DnsPod implements IDns {

	private String id;
	private String key;
	private String url;

	public DnsPod(String url, String id, String key) {
		this.url = url;
		this.id = id;
		this.key = key;
	}

	String genericUrl(String host) {
		StringBuffer sb = new StringBuffer("");
		// The encrypted host is appended straight after the base URL, followed by "&id=" and the
		// id.
		sb.append(url).append(Cipher.encrypt(host, key)).append("&id=")
				.append(id);
		return sb.toString();
	}

	@Override
	public DnsModel resolve(String domain) throws IOException {

		URL url = new URL(genericUrl(domain));
		Log.i("DNS", "HOST=" + domain + " url=" + url.toString());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestMethod("GET");
		String result = null;
		DnsModel model = null;
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			int len = conn.getContentLength();
			// Only a declared length of 1 to 1024 bytes is read; an unknown length (-1) or a
			// larger body gives null.
			if (len > 0 && len <= 1024) {
				InputStream is = conn.getInputStream();
				byte[] data = new byte[len];
				int read = 0;
				try {
					int n;
					while (read < len && (n = is.read(data, read, len - read)) > 0) {
						read += n;
					}
				} catch (IOException e) {
					conn.disconnect();
					throw e;
				} finally {
					is.close();
				}
				if (read > 0) {
					// The expected plain text is "ips,ttl" with the ips separated by ';'. For
					// example, "A;B,300" keeps A as the DNS IP and 300 as the ttl, while a
					// non-numeric ttl returns null.
					result = Cipher.decrypt(new String(data, 0, read), key);
					String[] values = result.split(",");
					if (values.length != 2) {
						return null;
					}
					int ttl = 0;
					try {
						ttl = Integer.parseInt(values[1]);
					} catch (Exception e) {
						return model;
					}

					String[] ips = values[0].split(";");
					if (ips.length == 0) {
						return null;
					}
					model = new DnsModel();
					model.setHost(domain);
					model.setDnsIp(ips[0]);
					model.setTtl(ttl);
					model.setUpdateTime(System.currentTimeMillis());
					model.setSp(NetManager.getInstance().getSPID());
					model.setLocalIp(DnsUtil.getLocalDns(domain));
					Log.i(DnsPod.class.getSimpleName(), model.toString());
				}
			}
		}
		return model;
	}

}
