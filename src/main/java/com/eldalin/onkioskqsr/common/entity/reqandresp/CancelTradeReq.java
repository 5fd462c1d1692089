/*
 * Mutable request body for cancelling a trade, with trade, reason, table, operator and
 * version-control times held as plain fields behind getters and setters.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

/**
 * Description: <br> 取消订单请求体
 */
public class CancelTradeReq {
    /**
     * 订单id
     */
    private Long tradeId;
    /**
     * 取消退单原因id
     */
    private long reasonId;
    /**
     * 取消退单原因text
     */
    private String reasonContent;
    /**
     * 版本控制用的服务器时间
     */
    private Long serverUpdateTime;
    /**
     * 操作者id
     */
    private String updatorId;
    /**
     * 操作者名称
     */
    private String updatorName;
    /**
     * 版本控制用的客户端时间
     */
    private long clientUpdateTime;
    /**
     * 桌台id
     */
    private Long tableId;

    /**
     * Starts at 0 unless setIsPrint is called; the setter stores any int as given, with no range
     * check.
     */
    private int isPrint = 0;

    public int getIsPrint() {
        return isPrint;
    }

    public void setIsPrint(int isPrint) {
        this.isPrint = isPrint;
    }

    /**
     * Boxed Long, so this returns null when no trade id has been set.
     */
    public Long getTradeId() {
        return tradeId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    /**
     * Primitive long, so an unset reason reads as 0 rather than null, unlike tradeId.
     */
    public long getReasonId() {
        return reasonId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    /**
     * Boxed Long that returns null until set, while clientUpdateTime, a primitive, reads 0.
     */
    public Long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public void setServerUpdateTime(Long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    public String getUpdatorId() {
        return updatorId;
    }

    public void setUpdatorId(String updatorId) {
        this.updatorId = updatorId;
    }

    public String getUpdatorName() {
        return updatorName;
    }

    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    public long getClientUpdateTime() {
        return clientUpdateTime;
    }

    public void setClientUpdateTime(long clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }

    /**
     * Null until set; because it is a boxed Long, callers must check it before unboxing.
     */
    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }
}
