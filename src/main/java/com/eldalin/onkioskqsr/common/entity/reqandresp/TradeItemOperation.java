/*
 * Pairs a trade item id with the operation type to apply to it.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.entity.enums.TradeItemOperationType;

/**
 * 菜品操作类型
 */
public class TradeItemOperation {
    /**
     * Both fields are references, so either may be null until its setter runs.
     */
    private TradeItemOperationType opType;
    private Long tradeItemId;

    public Long getTradeItemId() {
        return tradeItemId;
    }

    public void setTradeItemId(Long tradeItemId) {
        this.tradeItemId = tradeItemId;
    }
    public TradeItemOperationType getOpType() {
        return opType;
    }

    public void setOpType(TradeItemOperationType opType) {
        this.opType = opType;
    }
}
