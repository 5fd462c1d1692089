/*
 * Holds how one privilege applies to a related entry: the entry's id and type, the discount
 * amount, the entry's total discount and its pre-tax sale amount, plus the privilege's own id. It
 * is a plain mutable bean with boxed fields, so each value stays null until set and nothing is
 * checked.
 */
package com.jalsatra.sdk.tax.resp;

import java.math.BigDecimal;

public class TradePrivilegeDetailResp {


	/**
	 * Id of the related entry; relateType tells what kind of entry it is.
	 */
	private String relateUuid;
    /**
     * 关联类型
     */
    private Integer relateType;

    /**
     * 优惠金额
     */
	private BigDecimal privilegeAmount;
    /**
     * 当前项优惠总金额
     */
    private BigDecimal privilegeSum;
    /**
     * 税前金额
     */
    private BigDecimal saleAmount;

    private String privilegeUuid;

    public String getRelateUuid() {
        return relateUuid;
    }

    public void setRelateUuid(String relateUuid) {
        this.relateUuid = relateUuid;
    }

    public Integer getRelateType() {
        return relateType;
    }

    public void setRelateType(Integer relateType) {
        this.relateType = relateType;
    }

    public BigDecimal getPrivilegeAmount() {
		return privilegeAmount;
	}

	public void setPrivilegeAmount(BigDecimal privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    public BigDecimal getPrivilegeSum() {
        return privilegeSum;
    }

    public void setPrivilegeSum(BigDecimal privilegeSum) {
        this.privilegeSum = privilegeSum;
    }

    public BigDecimal getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(BigDecimal saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getPrivilegeUuid() {
        return privilegeUuid;
    }

    public void setPrivilegeUuid(String privilegeUuid) {
        this.privilegeUuid = privilegeUuid;
    }
}
