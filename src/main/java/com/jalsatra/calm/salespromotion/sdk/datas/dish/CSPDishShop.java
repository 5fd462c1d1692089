/*
 * Carries a shop dish into the promotion SDK. Gson fills fields by name, so saleType arrives as
 * its raw Integer code. The saleType getter and setter convert between that code and CSPSaleType
 * through CSPValueEnums, while every other field passes through unchanged.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.dish;

import com.jalsatra.calm.salespromotion.sdk.enums.CSPSaleType;
import com.jalsatra.calm.salespromotion.sdk.enums.CSPValueEnums;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 门店商品：应用把它的DishShop经Gson转成本类，属性名与之相同
 */
public class CSPDishShop implements Serializable {

    private Long id;

    private Long brandDishId;

    private String brandDishUuid;

    private Long dishTypeId;

    private String name;

    /**
     * Integer, so the JSON number maps straight onto the field; only the accessors deal with the
     * enum.
     */
    private Integer saleType; // 1 称重 2 计份

    private BigDecimal marketPrice;

    /**
     * Flags stay boxed, so a missing JSON key leaves them null rather than 0.
     */
    private Integer isDiscountAll; // 1 参与整单优惠

    private Integer statusFlag; // 1 有效 2 无效

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBrandDishId() {
        return brandDishId;
    }

    public void setBrandDishId(Long brandDishId) {
        this.brandDishId = brandDishId;
    }

    public String getBrandDishUuid() {
        return brandDishUuid;
    }

    public void setBrandDishUuid(String brandDishUuid) {
        this.brandDishUuid = brandDishUuid;
    }

    public Long getDishTypeId() {
        return dishTypeId;
    }

    public void setDishTypeId(Long dishTypeId) {
        this.dishTypeId = dishTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CSPSaleType getSaleType() {
        // Converted on every read, not cached.
        return CSPValueEnums.toEnum(CSPSaleType.class, saleType);
    }

    public void setSaleType(CSPSaleType saleType) {
        this.saleType = CSPValueEnums.toValue(saleType);
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(BigDecimal marketPrice) {
        this.marketPrice = marketPrice;
    }

    public Integer getIsDiscountAll() {
        return isDiscountAll;
    }

    public void setIsDiscountAll(Integer isDiscountAll) {
        this.isDiscountAll = isDiscountAll;
    }

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }
}
