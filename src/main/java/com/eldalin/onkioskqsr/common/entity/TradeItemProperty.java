/*
 * Records one property chosen for an ordered dish and ties it to its order and order line. Each
 * link is held twice, as a server id and as a uuid. Price, quantity and amount are stored as given
 * by the caller. The uuid primary key, server fields and creator and updator come from
 * OperatedEntityBase.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.OperatedEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.PropertyKind;

import java.math.BigDecimal;

/**
 * 订单菜品的属性（口味、规格、备注）
 */
public class TradeItemProperty extends OperatedEntityBase {

    private static final long serialVersionUID = 1L;

    /**
     * Server id of the owning order; tradeUuid below is the local key of the same order.
     */
    private Long tradeId;

    private String tradeUuid;

    /**
     * Server id of the order line this property belongs to; tradeItemUuid names the same line
     * locally.
     */
    private Long tradeItemId;

    private String tradeItemUuid;

    /**
     * Identifies the property definition; propertyName keeps its display text with the record.
     */
    private String propertyUuid;

    private String propertyName;

    private PropertyKind propertyType;

    /**
     * Nothing in this class derives amount from price and quantity, so a caller that changes one
     * must update the others. Compare these BigDecimal values with compareTo, because equals also
     * compares scale (1.0 is not equal to 1.00).
     */
    private BigDecimal price;

    private BigDecimal quantity;

    private BigDecimal amount;

    public Long getTradeId() {
        return tradeId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeUuid() {
        return tradeUuid;
    }

    public void setTradeUuid(String tradeUuid) {
        this.tradeUuid = tradeUuid;
    }

    public Long getTradeItemId() {
        return tradeItemId;
    }

    public void setTradeItemId(Long tradeItemId) {
        this.tradeItemId = tradeItemId;
    }

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public String getPropertyUuid() {
        return propertyUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public PropertyKind getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(PropertyKind propertyType) {
        this.propertyType = propertyType;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
