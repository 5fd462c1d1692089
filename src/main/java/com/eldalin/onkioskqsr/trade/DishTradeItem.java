/*
 * Holds an order line for a dish, adding stock, member price, step, display and coupon data to the
 * TradeItem fields. recalcPrice sets the amount to price times quantity. compare decides whether
 * two lines count as the same by sku uuid, name, type, memo, set-meal group, whole-privilege flag,
 * unit, sale type and free flag, treating null and empty text alike. ComboTradeItem overrides
 * recalcPrice, compare, allMemoString and changeTableData to take its sub lines into account.
 */
package com.eldalin.onkioskqsr.trade;

import android.text.TextUtils;

import com.eldalin.onkioskqsr.common.MemberSpecial;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.TradeLabel;
import com.eldalin.onkioskqsr.common.entity.enums.ClearStatus;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.customer.MemberLevelEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Being Serializable lets ComboTradeItem.deepClone copy these lines, but every value stored in the
 * fields must be Serializable too or the copy throws.
 */
public class DishTradeItem extends TradeItem implements Serializable {

    protected DishShop dishShop;

    //已售总量
    private BigDecimal saleTotal;
    //剩余总量
    private BigDecimal residueTotal;
    //品牌菜品id
    private Long brandDishId;

    private PrivilegeType privilegeType;
    //套餐中单品的展示名称, TradeItem中的sku会被用作唯一标识号
    private String displayName;

    //类目id
    private Long dishTypeId;

    //会员价
    private BigDecimal memberPrice;

    /**
     * 存储菜品的vip价格
     */
    private HashMap<MemberLevelEnum, MemberSpecial> memberSpecialHashMap = new HashMap<>();

    /**
     * Returns the live map, not a copy, so a caller's changes show up here.
     */
    public HashMap<MemberLevelEnum, MemberSpecial> getMemberSpecialHashMap() {
        return memberSpecialHashMap;
    }

    public void setMemberSpecialHashMap(HashMap<MemberLevelEnum, MemberSpecial> memberSpecialHashMap) {
        this.memberSpecialHashMap = memberSpecialHashMap;
    }

    /**
     * Starts at zero rather than null, so it can be added to before any privilege is set.
     */
    private BigDecimal privilegeAmount = BigDecimal.ZERO;

    public BigDecimal getPrivilegeAmount() {
        return privilegeAmount;
    }

    public void setPrivilegeAmount(BigDecimal privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    //菜品中stepNum递进单位
    private BigDecimal dishIncreaseUnit;

    public BigDecimal getDishIncreaseUnit() {
        return dishIncreaseUnit;
    }

    public void setDishIncreaseUnit(BigDecimal dishIncreaseUnit) {
        this.dishIncreaseUnit = dishIncreaseUnit;
    }

    //递进最小购买量
    private BigDecimal stepNum;


    public BigDecimal getStepNum() {
        return stepNum;
    }

    public void setStepNum(BigDecimal stepNum) {
        this.stepNum = stepNum;
    }


    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public BigDecimal getSaleTotal() {
        return saleTotal;
    }

    public void setSaleTotal(BigDecimal saleTotal) {
        this.saleTotal = saleTotal;
    }

    public BigDecimal getResidueTotal() {
        return residueTotal;
    }

    public void setResidueTotal(BigDecimal residueTotal) {
        this.residueTotal = residueTotal;
    }

    public Long getBrandDishId() {
        return brandDishId;
    }

    public void setBrandDishId(Long brandDishId) {
        this.brandDishId = brandDishId;
    }

    public DishShop getDishShop() {
        return dishShop;
    }

    public void setDishShop(DishShop dishShop) {
        this.dishShop = dishShop;
    }

    public PrivilegeType getPrivilegeType() {
        return privilegeType;
    }

    public void setPrivilegeType(PrivilegeType privilegeType) {
        this.privilegeType = privilegeType;
    }

    /**
     * Price 12.5 and quantity 2 give 25.0; the stored amount is replaced, not accumulated.
     */
    public BigDecimal recalcPrice() {
        BigDecimal amount = BigDecimal.ZERO.add(getPrice());
        amount = amount.multiply(getQuantity());
        setAmount(amount);
        return amount;
    }

    /**
     * Text fields compare ignoring case, with null and empty counted as equal. Price and quantity
     * are not compared, so lines that differ only in quantity compare as equal.
     */
    public boolean compare(Object another) {
        if (another == null) {
            return false;
        }
        if (!(another instanceof DishTradeItem)) {
            return false;
        }
        DishTradeItem item = (DishTradeItem) another;
        if (!item.getSkuUuid().equalsIgnoreCase(getSkuUuid())) {
            return false;
        }
        if (!convertString(item.getSkuName()).equalsIgnoreCase(convertString(getSkuName()))) {
            return false;
        }
        if (item.getType() != getType()) {
            return false;
        }
        if (!convertString(item.getTradeMemo()).equalsIgnoreCase(convertString(getTradeMemo()))) {
            return false;
        }
        if (item.getDishSetmealGroupId() != getDishSetmealGroupId()) {
            return false;
        }
        if (item.getEnableWholePrivilege() != getEnableWholePrivilege()) {
            return false;
        }
        if (!convertString(item.getUnitName()).equalsIgnoreCase(convertString(getUnitName()))) {
            return false;
        }
        if (item.getSaleType() != getSaleType()) {
            return false;
        }
        if (item.getIsFree() != getIsFree()) {
            return false;
        }

        return true;
    }

    /**
     * Maps null to empty so that equalsIgnoreCase is never called on null.
     */
    public String convertString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }


    /**
     * Copies the table uuid, trade uuid and trade id from the label onto this line.
     */
    public void changeTableData(TradeLabel tradeLabel) {
        setTradeTableUuid(tradeLabel.getTradeTableUuid());
        setTradeUuid(tradeLabel.getTradeUuid());
        setTradeId(tradeLabel.getTradeId());
    }

    private ClearStatus clearStatus;

    public ClearStatus getClearStatus() {
        return clearStatus;
    }

    /**
     * 设置清台状态
     */
    public void setClearStatus(ClearStatus clearStatus) {
        this.clearStatus = clearStatus;
    }

    /**
     * A plain flag set by callers; nothing here computes it.
     */
    private boolean isBetweenValidTime;

    /**
     * 目前是否在限时菜品的限时范围内
     */
    public boolean isBetweenValidTime() {
        return isBetweenValidTime;
    }

    public void setBetweenValidTime(boolean betweenValidTime) {
        isBetweenValidTime = betweenValidTime;
    }

    private String dishDesc;

    public void setDishDesc(String dishDesc) {
        this.dishDesc = dishDesc;
    }

    public String getDishDesc() {
        return dishDesc;
    }

    public Long getDishTypeId() {
        return dishTypeId;
    }

    public void setDishTypeId(Long dishTypeId) {
        this.dishTypeId = dishTypeId;
    }

    public BigDecimal getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(BigDecimal memberPrice) {
        this.memberPrice = memberPrice;
    }

    private boolean isCoupon;

    public boolean isCoupon() {
        return isCoupon;
    }

    public void setCoupon(boolean coupon) {
        isCoupon = coupon;
    }

    /**
     * Empty by default; ComboTradeItem overrides it to show its memo.
     */
    public String allMemoString() {
        return "";
    }
}
