package com.eldalin.onkioskqsr.customer.util;

import java.math.BigDecimal;

/**
 * 虚拟卡充值接口的交易信息
 */
public class RechargeTradeInfo {
    private Long clientCreateTime;
    private Long clientUpdateTime;
    private Long creatorId;
    private String creatorName;
    private Long updatorId;
    private String updatorName;
    /** 交易号 */
    private String tradeNo;
    private String uuid;
    /** 储值金额 */
    private BigDecimal totalValueCard;
    /** 赠送金额 */
    private BigDecimal sendValue;
    /** 来源 */
    private Integer source;

    public void setClientCreateTime(Long clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public void setClientUpdateTime(Long clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setUpdatorId(Long updatorId) {
        this.updatorId = updatorId;
    }

    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTotalValueCard(BigDecimal totalValueCard) {
        this.totalValueCard = totalValueCard;
    }

    public void setSendValue(BigDecimal sendValue) {
        this.sendValue = sendValue;
    }

    public void setSource(Integer source) {
        this.source = source;
    }
}
