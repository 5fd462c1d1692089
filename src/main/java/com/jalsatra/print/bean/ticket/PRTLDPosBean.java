/*
 * Plain serializable holder for one card-terminal transaction. Every identifier, date and time is
 * kept as a string, and only posOpType and amount are nullable Integer values, which stay null
 * until set.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

/**
 * 连迪刷卡机信息Bean
 */
public class PRTLDPosBean implements Serializable {
    public String acqNumber;
    public String batchNumber;
    public String cardNumber;
    public String expireDate;
    public String hostSerialNumber;
    public String issName;
    public String memo;
    public String merchantName;
    public String merchantNumber;
    public String posTraceNumber;
    public String terminalNumber;
    public String transDate;
    public String transTime;
    public String tradeNo;

    public Integer posOpType;
    public Integer amount;
}
