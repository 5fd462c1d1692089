package com.jalsatra.print.bean.config;

/**
 * 设备信息
 *
 */
public class PRTDeviceInfo {
    /**
     * The Pos version code.
     */
    public String posVersionCode;
    /**
     * The Pos model name.
     */
    public String posModelName;
    /**
     * The Os version name.
     */
    public String osVersionName;
    /**
     * The Os version code.
     */
    public String osVersionCode;
}
