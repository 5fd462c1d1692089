package com.eldalin.onkioskqsr.httpdns;

/**
 * 一条 HTTP-DNS 解析结果：域名、解析到的 IP、本地 DNS 的 IP、运营商和有效期。
 */
public class DnsModel {

    private String host;
    private String dnsIp;
    private String localIp;
    private String sp;
    /** 有效期（秒） */
    private int ttl;
    /** 解析时间（毫秒） */
    private long updateTime;

    /**
     * 是否已过期：解析时间加有效期早于现在
     */
    public boolean invalidate() {
        return System.currentTimeMillis() > updateTime + ttl * 1000L;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDnsIp() {
        return dnsIp;
    }

    public void setDnsIp(String dnsIp) {
        this.dnsIp = dnsIp;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "DnsModel{host=" + host + ", dnsIp=" + dnsIp + ", localIp=" + localIp + ", sp=" + sp
                + ", ttl=" + ttl + ", updateTime=" + updateTime + '}';
    }
}
