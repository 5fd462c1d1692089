/*
 * Process-wide map from "sp_host" keys to resolved DNS records, wrapped for use from several
 * threads.
 */
package com.eldalin.onkioskqsr.httpdns;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DnsCache {
	private static Map<String, DnsModel> mCache;

	public static DnsCache getInstance() {
		return SingleHolder.INSTANCE;
	}

	DnsCache() {
		mCache = Collections.synchronizedMap(new HashMap<String, DnsModel>());
	}

	public void addDns(DnsModel modle) {
		// The key is the SP id, an underscore, then the host; sp "4" and host "api" give "4_api",
		// the same form DnsManager.toKey builds.
		mCache.put(modle.getSp() + "_" + modle.getHost(), modle);
	}

	public DnsModel getDns(String key) {
		return mCache.get(key);
		
	}

	public void clear() {
		mCache.clear();
	}

	private static class SingleHolder {
		static final DnsCache INSTANCE = new DnsCache();
	}

}
