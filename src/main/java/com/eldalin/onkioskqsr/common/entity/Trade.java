/*
 * Holds an order in memory: its number, type and status enums, business, delivery and domain
 * types, source codes, time, people count, amounts and memo. It has no ORMLite annotations and
 * extends OperatedEntityBase. Most coded fields are kept directly as enums, but sourceChild is
 * stored as an Integer and converted to an enum only on read through ValueEnums, so its getter and
 * setter take different types. Amounts are BigDecimal, and none is computed from another here.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.OperatedEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.BusinessType;
import com.eldalin.onkioskqsr.common.entity.enums.DeliveryType;
import com.eldalin.onkioskqsr.common.entity.enums.DomainType;
import com.eldalin.onkioskqsr.common.entity.enums.SourceChild;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayForm;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayStatus;
import com.eldalin.onkioskqsr.common.entity.enums.TradeStatus;
import com.eldalin.onkioskqsr.common.entity.enums.TradeType;
import com.eldalin.onkioskqsr.util.ValueEnums;

import java.math.BigDecimal;

/**
 * 订单
 */
public class Trade extends OperatedEntityBase {

    private static final long serialVersionUID = 1L;

    private String tradeNo;

    /**
     * Status and type fields hold enum constants directly, so no code conversion happens in these
     * accessors.
     */
    private TradeType tradeType;

    private TradeStatus tradeStatus;

    private TradePayStatus tradePayStatus;

    private TradePayForm tradePayForm;

    private BusinessType businessType;

    private DeliveryType deliveryType;

    private DomainType domainType;

    /**
     * Raw Integer code, unlike sourceChild, which converts on read.
     */
    private Integer source;

    /**
     * Stored as the integer code, so the setter takes a number while the getter returns a
     * SourceChild.
     */
    private Integer sourceChild;

    /**
     * Long time value; its unit is not defined in this class.
     */
    private Long tradeTime;

    private Integer tradePeopleCount;

    /**
     * A String despite the count-like name, so numeric use needs parsing.
     */
    private String skuKindCount;

    /**
     * Sale, privilege and trade amounts are set independently; changing one does not update the
     * others.
     */
    private BigDecimal saleAmount;

    private BigDecimal privilegeAmount;

    private BigDecimal tradeAmount;

    private String tradeMemo;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public TradeType getTradeType() {
        return tradeType;
    }

    public void setTradeType(TradeType tradeType) {
        this.tradeType = tradeType;
    }

    public TradeStatus getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(TradeStatus tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public TradePayStatus getTradePayStatus() {
        return tradePayStatus;
    }

    public void setTradePayStatus(TradePayStatus tradePayStatus) {
        this.tradePayStatus = tradePayStatus;
    }

    public TradePayForm getTradePayForm() {
        return tradePayForm;
    }

    public void setTradePayForm(TradePayForm tradePayForm) {
        this.tradePayForm = tradePayForm;
    }

    public BusinessType getBusinessType() {
        return businessType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public DomainType getDomainType() {
        return domainType;
    }

    public void setDomainType(DomainType domainType) {
        this.domainType = domainType;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    /**
     * Converts the stored code on each call; copying the value with get then set needs the enum's
     * integer value, and what an unmatched or null code yields is up to ValueEnums.
     */
    public SourceChild getSourceChild() {
        return ValueEnums.toEnum(SourceChild.class, sourceChild);
    }

    /** 下单时按来源子类的代码设置 */
    public void setSourceChild(Integer sourceChild) {
        this.sourceChild = sourceChild;
    }

    public Long getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public Integer getTradePeopleCount() {
        return tradePeopleCount;
    }

    public void setTradePeopleCount(Integer tradePeopleCount) {
        this.tradePeopleCount = tradePeopleCount;
    }

    public String getSkuKindCount() {
        return skuKindCount;
    }

    public void setSkuKindCount(String skuKindCount) {
        this.skuKindCount = skuKindCount;
    }

    public BigDecimal getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(BigDecimal saleAmount) {
        this.saleAmount = saleAmount;
    }

    public BigDecimal getPrivilegeAmount() {
        return privilegeAmount;
    }

    public void setPrivilegeAmount(BigDecimal privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    public BigDecimal getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(BigDecimal tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getTradeMemo() {
        return tradeMemo;
    }

    public void setTradeMemo(String tradeMemo) {
        this.tradeMemo = tradeMemo;
    }
}
