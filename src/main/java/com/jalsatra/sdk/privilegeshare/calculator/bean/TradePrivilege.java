/*
 * Describes one privilege applied to a trade. It is either item-level, tied to one trade item, or
 * whole-order, with tradeItemUuid left null. Each privilege carries a type code, a display name,
 * its amount, the plan it came from and a validity flag. Whole-order privileges can be limited to
 * chosen items through TradePrivilegeShareRelation rows, which reference this class's uuid.
 */
package com.jalsatra.sdk.privilegeshare.calculator.bean;

import java.math.BigDecimal;

/**
 * 交易优惠
 */
public class TradePrivilege {

    /**
     * Both a numeric id and a uuid are kept; relations such as TradePrivilegeShareRelation refer
     * to the uuid, not the id.
     */
    private Long id;

    private String uuid;

    private String tradeItemUuid; // 单品优惠时的交易项uuid，整单优惠为空

    private Integer privilegeType; // 见TradePrivilegeEnum.PrivilegeType

    private String privilegeName;

    /**
     * Because the amount is stored negative, adding it to a sale amount lowers that amount; for
     * example, 100 plus -10 gives 90.
     */
    private BigDecimal privilegeAmount; // 优惠金额，负数

    /**
     * This field matches TradePlanActivity.planId, which ties the privilege to the activity that
     * granted it.
     */
    private String promoId; // 营销活动的planId

    private Integer statusFlag; // 1 有效 2 无效

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public Integer getPrivilegeType() {
        return privilegeType;
    }

    public void setPrivilegeType(Integer privilegeType) {
        this.privilegeType = privilegeType;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    public BigDecimal getPrivilegeAmount() {
        return privilegeAmount;
    }

    public void setPrivilegeAmount(BigDecimal privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }

}
