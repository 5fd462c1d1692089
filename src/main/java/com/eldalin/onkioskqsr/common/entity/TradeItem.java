/*
 * Holds one line of an order: links to the order by id and uuid, to a table uuid, to a parent item
 * by id and uuid, and to a set-meal group, along with the sku's id, uuid, name and unit.
 * Quantities and money values are BigDecimal, and status, type and flag fields are kept as enums
 * directly. It has no ORMLite annotations and extends OperatedEntityBase. No field is derived from
 * another; each setter stores its value unchanged, so totals must be kept in step by the caller.
 * Besides the enum getter getIsFree, a boolean isFree method reports whether the item is marked
 * free.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.OperatedEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.Bool;
import com.eldalin.onkioskqsr.common.entity.enums.DishFreeFlag;
import com.eldalin.onkioskqsr.common.entity.enums.DishType;
import com.eldalin.onkioskqsr.common.entity.enums.GuestPrinted;
import com.eldalin.onkioskqsr.common.entity.enums.InvalidType;
import com.eldalin.onkioskqsr.common.entity.enums.IssueStatus;
import com.eldalin.onkioskqsr.common.entity.enums.PrepareDishFlag;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;

import java.math.BigDecimal;

/**
 * 订单菜品
 */
public class TradeItem extends OperatedEntityBase {

    private static final long serialVersionUID = 1L;

    /**
     * Order link by numeric id; set separately from tradeUuid, with nothing keeping them in step.
     */
    private Long tradeId;

    private String tradeUuid;

    /**
     * Uuid of a table record; stored as given and not checked.
     */
    private String tradeTableUuid;

    /**
     * Parent item reference by id and uuid; nothing here checks that the parent exists or belongs
     * to the same order.
     */
    private Long parentId;

    private String parentUuid;

    /**
     * Set-meal group id; stored as given.
     */
    private Long dishSetmealGroupId;

    /**
     * Sku identity is kept three ways, by id, uuid and name, each set separately.
     */
    private Long skuId;

    private String skuUuid;

    private String skuName;

    private String unitName;

    /**
     * Enums held directly, so no integer code conversion happens in these accessors.
     */
    private DishType type;

    private SaleType saleType;

    /**
     * Unit price; amount is not computed from it, e.g. price 12.50 and quantity 2 leave amount
     * unchanged unless it is set to 25.00 explicitly.
     */
    private BigDecimal price;

    private BigDecimal quantity;

    /**
     * Total and returned quantities are independent of quantity; nothing subtracts returns or
     * enforces a range.
     */
    private BigDecimal totalQuantity;

    private BigDecimal returnQuantity;

    private BigDecimal amount;

    /**
     * Property and feeds amounts are stored separately from amount and not added in here.
     */
    private BigDecimal propertyAmount;

    private BigDecimal feedsAmount;

    /**
     * Set on its own, with no derivation from amount or privileges in this class.
     */
    private BigDecimal actualAmount;

    /**
     * Display or processing order value stored as given.
     */
    private Integer sort;

    /**
     * Batch number kept as a string, with no format rule here.
     */
    private String batchNo;

    private String tradeMemo;

    /**
     * Bool enums held directly, unlike ExtraCharge, which stores such flags as integer codes.
     */
    private Bool enableWholePrivilege;

    private Bool isChangePrice;

    private InvalidType invalidType;

    private IssueStatus issueStatus;

    private GuestPrinted guestPrinted;

    private PrepareDishFlag prepareFlag;

    /**
     * The field shares its name with the isFree method, which Java permits since fields and
     * methods are in separate namespaces.
     */
    private DishFreeFlag isFree;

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

    public String getTradeTableUuid() {
        return tradeTableUuid;
    }

    public void setTradeTableUuid(String tradeTableUuid) {
        this.tradeTableUuid = tradeTableUuid;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public Long getDishSetmealGroupId() {
        return dishSetmealGroupId;
    }

    public void setDishSetmealGroupId(Long dishSetmealGroupId) {
        this.dishSetmealGroupId = dishSetmealGroupId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getSkuUuid() {
        return skuUuid;
    }

    public void setSkuUuid(String skuUuid) {
        this.skuUuid = skuUuid;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public DishType getType() {
        return type;
    }

    public void setType(DishType type) {
        this.type = type;
    }

    public SaleType getSaleType() {
        return saleType;
    }

    public void setSaleType(SaleType saleType) {
        this.saleType = saleType;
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

    public BigDecimal getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(BigDecimal totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public BigDecimal getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(BigDecimal returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getPropertyAmount() {
        return propertyAmount;
    }

    public void setPropertyAmount(BigDecimal propertyAmount) {
        this.propertyAmount = propertyAmount;
    }

    public BigDecimal getFeedsAmount() {
        return feedsAmount;
    }

    public void setFeedsAmount(BigDecimal feedsAmount) {
        this.feedsAmount = feedsAmount;
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTradeMemo() {
        return tradeMemo;
    }

    public void setTradeMemo(String tradeMemo) {
        this.tradeMemo = tradeMemo;
    }

    public Bool getEnableWholePrivilege() {
        return enableWholePrivilege;
    }

    public void setEnableWholePrivilege(Bool enableWholePrivilege) {
        this.enableWholePrivilege = enableWholePrivilege;
    }

    public Bool getIsChangePrice() {
        return isChangePrice;
    }

    public void setIsChangePrice(Bool isChangePrice) {
        this.isChangePrice = isChangePrice;
    }

    public InvalidType getInvalidType() {
        return invalidType;
    }

    public void setInvalidType(InvalidType invalidType) {
        this.invalidType = invalidType;
    }

    public IssueStatus getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(IssueStatus issueStatus) {
        this.issueStatus = issueStatus;
    }

    public GuestPrinted getGuestPrinted() {
        return guestPrinted;
    }

    public void setGuestPrinted(GuestPrinted guestPrinted) {
        this.guestPrinted = guestPrinted;
    }

    public PrepareDishFlag getPrepareFlag() {
        return prepareFlag;
    }

    public void setPrepareFlag(PrepareDishFlag prepareFlag) {
        this.prepareFlag = prepareFlag;
    }

    /**
     * Returns the raw enum, which may be null when unset.
     */
    public DishFreeFlag getIsFree() {
        return isFree;
    }

    public void setIsFree(DishFreeFlag isFree) {
        this.isFree = isFree;
    }

    /**
     * 是否为免费（赠送）的菜品
     */
    public boolean isFree() {
        // Compares against the enum constant by reference, which works because each enum constant
        // is a single instance; a null isFree gives false, so an unset flag counts as not free.
        return isFree == DishFreeFlag.YES;
    }
}
