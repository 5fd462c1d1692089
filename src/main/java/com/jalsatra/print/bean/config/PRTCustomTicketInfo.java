package com.jalsatra.print.bean.config;

/**
 * Plain holder; type and statusFlag are boxed and are null until set.
 */
public class PRTCustomTicketInfo {
    /**
     * The Key.
     */
    public String objectKey;
    /**
     * The Value.
     */
    public String objectValue;
    /**
     * The Type.
     */
    public Integer type;
    /**
     * The Status flag.
     */
    public Integer statusFlag;
}
