/*
 * Serializable request body for cancelling an order. It names the order by id and serial number,
 * and it carries a status code, a server update time, a reason, client times and the operator. It
 * also holds whether stock should be revised and, as nested InventoryItem rows, the quantities to
 * put back. There is no logic or validation, so every field starts null and keeps whatever the
 * caller sets.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;


import java.io.Serializable;
import java.util.List;

/**
 * 撤单请求（订单作废并退回库存）
 */
public class CancelOrderReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tradeId;

    private String serialNumber;

    /**
     * Held as a raw Integer rather than a TradeStatus, so any value, null included, passes through
     * unchecked.
     */
    private Integer tradeStatus;

    private Long serverUpdateTime;

    private Integer actionType;

    /**
     * reasonId and reasonContent are separate fields, and nothing here ties the text to the id.
     */
    private Long reasonId;

    private String reasonContent;

    /**
     * A Boolean with three states: true, false, and null when never set. A caller must handle null
     * before unboxing it to a boolean.
     */
    private Boolean reviseStock;

    /**
     * Null until set, because no default list is created; the setter stores the given list itself,
     * not a copy.
     */
    private List<InventoryItem> returnInventoryItems;

    private Long clientCreateTime;

    private Long clientUpdateTime;

    /**
     * Numeric here, unlike the String updator id in GeneratePayUrlReq.
     */
    private Long updatorId;

    private String updatorName;

    public Long getTradeId() {
        return tradeId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(Integer tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public Long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public void setServerUpdateTime(Long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public Long getReasonId() {
        return reasonId;
    }

    public void setReasonId(Long reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public Boolean getReviseStock() {
        return reviseStock;
    }

    public void setReviseStock(Boolean reviseStock) {
        this.reviseStock = reviseStock;
    }

    public List<InventoryItem> getReturnInventoryItems() {
        return returnInventoryItems;
    }

    public void setReturnInventoryItems(List<InventoryItem> returnInventoryItems) {
        this.returnInventoryItems = returnInventoryItems;
    }

    public Long getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(Long clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public Long getClientUpdateTime() {
        return clientUpdateTime;
    }

    public void setClientUpdateTime(Long clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }

    public Long getUpdatorId() {
        return updatorId;
    }

    public void setUpdatorId(Long updatorId) {
        this.updatorId = updatorId;
    }

    public String getUpdatorName() {
        return updatorName;
    }

    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    /**
     * 退回库存的菜品
     */
    public static class InventoryItem implements Serializable {
        /**
         * A static nested class, so it serializes without an outer CancelOrderReq instance; it
         * keeps its own version id.
         */
        private static final long serialVersionUID = 1L;

        private String skuUuid;
        /**
         * BigDecimal avoids binary rounding. Compare values with compareTo, because equals treats
         * 2.0 and 2.00 as different.
         */
        private java.math.BigDecimal price;
        private java.math.BigDecimal quantity;
        /**
         * Stored apart from quantity, so a partial return such as 1 of 3 units can be expressed;
         * no check keeps it at or below quantity.
         */
        private java.math.BigDecimal returnQuantity;

        public String getSkuUuid() {
            return skuUuid;
        }

        public void setSkuUuid(String skuUuid) {
            this.skuUuid = skuUuid;
        }

        public java.math.BigDecimal getPrice() {
            return price;
        }

        public void setPrice(java.math.BigDecimal price) {
            this.price = price;
        }

        public java.math.BigDecimal getQuantity() {
            return quantity;
        }

        public void setQuantity(java.math.BigDecimal quantity) {
            this.quantity = quantity;
        }

        public java.math.BigDecimal getReturnQuantity() {
            return returnQuantity;
        }

        public void setReturnQuantity(java.math.BigDecimal returnQuantity) {
            this.returnQuantity = returnQuantity;
        }
    }
}
