package com.eldalin.onkioskqsr.customer.util;

import com.eldalin.onkioskqsr.common.entity.enums.FullSend;
import com.eldalin.onkioskqsr.common.entity.enums.SendType;

import java.math.BigDecimal;

/**
 * 储值金额档位：充值金额与赠送金额
 */
public class ChargeMoneyVo {
    /** 是否选中 */
    private boolean selected;
    private BigDecimal fullMoney;
    private BigDecimal sendMoney;
    private FullSend isFullSend;
    private SendType sendType;
    private BigDecimal sendRate;

    public ChargeMoneyVo(boolean selected) {
        this.selected = selected;
    }

    public BigDecimal getFullMoney() {
        return fullMoney;
    }

    public void setFullMoney(BigDecimal fullMoney) {
        this.fullMoney = fullMoney;
    }

    public BigDecimal getSendMoney() {
        return sendMoney;
    }

    public void setSendMoney(BigDecimal sendMoney) {
        this.sendMoney = sendMoney;
    }

    public void setIsFullSend(FullSend isFullSend) {
        this.isFullSend = isFullSend;
    }

    public void setSendType(SendType sendType) {
        this.sendType = sendType;
    }

    public void setSendRate(BigDecimal sendRate) {
        this.sendRate = sendRate;
    }
}
