/*
 * Serializable response that holds the highest and lowest usable version, both as plain strings.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;


import java.io.Serializable;

/**
 * 版本节点检查结果
 */
public class CheckVersionsAreaResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text, so comparing versions needs parsing first; ordering the raw strings would
     * place "10" before "9".
     */
    private String maxAvaliableVersion;

    private String minAvaliableVersion;

    public String getMaxAvaliableVersion() {
        return maxAvaliableVersion;
    }

    public void setMaxAvaliableVersion(String maxAvaliableVersion) {
        this.maxAvaliableVersion = maxAvaliableVersion;
    }

    public String getMinAvaliableVersion() {
        return minAvaliableVersion;
    }

    public void setMinAvaliableVersion(String minAvaliableVersion) {
        this.minAvaliableVersion = minAvaliableVersion;
    }
}
