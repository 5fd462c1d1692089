/*
 * Resolves host names over HTTP DNS and caches the results per carrier and host. findIpByHost
 * answers from DnsCache and starts background resolves for missing or expired entries. Each
 * successful host is remembered in mHosts, and when NetManager reports a network change, change()
 * clears the cache and resolves every remembered host again. init picks the server from
 * preferences and registers this object with NetManager as its callback.
 */
package com.eldalin.onkioskqsr.httpdns;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DnsManager implements IDnsCallback {
	public static final String DNSPOD_SERVER_API = "http://119.29.29.29/d?ttl=1&dn=";
	public static final String DNSPOD_ID = "YOUR_DNSPOD_ID";
	public static final String DNSPOD_KEY = "YOUR_DNSPOD_KEY";
	
    Context mContext;
    IDns mDns = new DnsPod(DNSPOD_SERVER_API, DNSPOD_ID, DNSPOD_KEY);
    Set<String> mHosts = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * NetManager calls this from its update thread after a connectivity broadcast.
     */
    @Override
    public void change() {
        initDns(mHosts);
    }

    public void init(Context context) {
        mContext = context;
        // The server is a setting (app_setting / httpdns_server_api), DNSPOD_SERVER_API by default.
        mDns = new DnsPod(context.getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .getString("httpdns_server_api", DNSPOD_SERVER_API), DNSPOD_ID, DNSPOD_KEY);
        NetManager.getInstance().init(context.getApplicationContext(), this);
    }

    public static DnsManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    DnsManager() {

    }

    /**
     * An IP literal, an active proxy or an empty host gives null at once. An expired entry still
     * answers this call while a refresh runs in the background, and a missing entry gives null now
     * and is filled later. The DNS-server IP is preferred over the system-resolved local IP.
     */
    public String findIpByHost(String host) {
        if (DnsUtil.isIP(host)) {
            return null;
        }
        if (DnsUtil.detectIfProxyExist(mContext)) {
            return null;
        }

        if (TextUtils.isEmpty(host)) {
            return null;
        }
        DnsModel model = DnsCache.getInstance().getDns(toKey(NetManager.getInstance().getSPID(), host));
        if (model == null || model.invalidate()) {
            getDns(host);
        }
        if (model == null) {
            return null;
        }

        if (model.getDnsIp() != null && model.getDnsIp().length() > 0) {
            return model.getDnsIp();
        } else if (model.getLocalIp() != null && model.getLocalIp().length() > 0) {
            return model.getLocalIp();
        }
        return null;
    }

    private String toKey(String sp, String host) {
        return sp + "_" + host;
    }

    /**
     * Empties the cache and then starts one background resolve per host, so lookups made in
     * between miss and return null.
     */
    public void initDns(Set<String> hosts) {
        DnsCache.getInstance().clear();
        for (String host : hosts) {
            getDns(host);
        }

    }

    /**
     * Starts a new thread on every call, with no de-duplication. A host joins mHosts only when
     * resolve returns a record, and an IOException is only printed.
     */
    public void getDns(final String host) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    DnsModel model = mDns.resolve(host);
                    if (model != null) {
                        mHosts.add(host);
                        DnsCache.getInstance().addDns(model);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static class SingleHolder {
        static final DnsManager INSTANCE = new DnsManager();
    }

}
