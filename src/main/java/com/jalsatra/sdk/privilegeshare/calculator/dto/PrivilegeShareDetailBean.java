/*
 * Records how one privilege was shared onto one trade item: which privilege, the amount shared,
 * the item's price before and after, the original share amount, the sale amount, and when and in
 * what order the share ran. It is a plain holder whose fields all start null, and its setters
 * store whatever they receive without checks.
 */
package com.jalsatra.sdk.privilegeshare.calculator.dto;

import com.jalsatra.calm.money.KryMoney;

import java.sql.Timestamp;

/**
 * 分摊后，商品的详情
 */
public class PrivilegeShareDetailBean {
    /**
     * 订单项uuid
     */
    private String tradeItemUuid;

    /**
     * 整单优惠uuid
     */
    private String tradePrivilegeUuid;

    /**
     * 整单优惠名称
     */
    private String tradePrivilegeName;

    /**
     * 整单优惠类型
     */
    private Integer privilegeType;

    /**
     * 整单优惠金额 求和
     */
    private KryMoney sumPrivilegeAmount;

    /**
     * 分摊前单价
     */
    private KryMoney beforePrivilegeShareAmount;

    /**
     * 分摊后单价
     */
    private KryMoney afterPrivilegeShareAmount;

    /**
     * 分摊总金额
     */
    private KryMoney privilegeShareAmount;


    /**
     * 原始商品分摊金额:
     * 1-计算用于在不足下次分摊时的判断
     * 2-业务用于退优惠时的分摊金额计算
     */
    private KryMoney originPrivilegeShareAmount;

    /**
     * 分摊执行时间
     */
    private Timestamp executeTime;

    /**
     * 分摊顺序
     */
    private Integer shareOrder;

    /**
     * 销售金额
     */
    private KryMoney saleAmount;

    /**
     * Nothing in this class ties the before, share and after amounts together, so a relation such
     * as after being before minus share is not enforced here.
     */
    public KryMoney getBeforePrivilegeShareAmount() {
        return beforePrivilegeShareAmount;
    }

    public void setBeforePrivilegeShareAmount(KryMoney beforePrivilegeShareAmount) {
        this.beforePrivilegeShareAmount = beforePrivilegeShareAmount;
    }

    public KryMoney getPrivilegeShareAmount() {
        return privilegeShareAmount;
    }

    public void setPrivilegeShareAmount(KryMoney privilegeShareAmount) {
        this.privilegeShareAmount = privilegeShareAmount;
    }

    public KryMoney getAfterPrivilegeShareAmount() {
        return afterPrivilegeShareAmount;
    }

    public void setAfterPrivilegeShareAmount(KryMoney afterPrivilegeShareAmount) {
        this.afterPrivilegeShareAmount = afterPrivilegeShareAmount;
    }

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public String getTradePrivilegeUuid() {
        return tradePrivilegeUuid;
    }

    public void setTradePrivilegeUuid(String tradePrivilegeUuid) {
        this.tradePrivilegeUuid = tradePrivilegeUuid;
    }

    public String getTradePrivilegeName() {
        return tradePrivilegeName;
    }

    public void setTradePrivilegeName(String tradePrivilegeName) {
        this.tradePrivilegeName = tradePrivilegeName;
    }

    /**
     * A boxed Integer holding a privilege type code; it may be null, so unboxing it without a
     * check can throw NullPointerException.
     */
    public Integer getPrivilegeType() {
        return privilegeType;
    }

    public void setPrivilegeType(Integer privilegeType) {
        this.privilegeType = privilegeType;
    }

    public KryMoney getSumPrivilegeAmount() {
        return sumPrivilegeAmount;
    }

    public void setSumPrivilegeAmount(KryMoney sumPrivilegeAmount) {
        this.sumPrivilegeAmount = sumPrivilegeAmount;
    }

    /**
     * A java.sql.Timestamp is a mutable Date subclass, and the setter keeps the given reference
     * instead of a copy.
     */
    public Timestamp getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(Timestamp executeTime) {
        this.executeTime = executeTime;
    }

    /**
     * The boxed position of this share within the run; it stays null until it is set.
     */
    public Integer getShareOrder() {
        return shareOrder;
    }

    public void setShareOrder(Integer shareOrder) {
        this.shareOrder = shareOrder;
    }

    public KryMoney getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(KryMoney saleAmount) {
        this.saleAmount = saleAmount;
    }

    public KryMoney getOriginPrivilegeShareAmount() {
        return originPrivilegeShareAmount;
    }

    public void setOriginPrivilegeShareAmount(KryMoney originPrivilegeShareAmount) {
        this.originPrivilegeShareAmount = originPrivilegeShareAmount;
    }

    /**
     * Builds one comma-separated key=value line; privilegeType, originPrivilegeShareAmount,
     * executeTime and saleAmount are left out, and any unset field prints as the word null because
     * append turns a null reference into that text.
     */
    @Override
    public String toString() {
        // StringBuffer locks on each append, but the buffer is local, so the locking has no effect
        // on the output.
        StringBuffer builder = new StringBuffer();
        builder.append("tradeItemUuid=")
                .append(tradeItemUuid);
        builder.append(",tradePrivilegeUuid=")
                .append(tradePrivilegeUuid);
        builder.append(",tradePrivilegeName=")
                .append(tradePrivilegeName);
        builder.append(",beforePrivilegeShareAmount=")
                .append(beforePrivilegeShareAmount);
        builder.append(",privilegeShareAmount=")
                .append(privilegeShareAmount);
        builder.append(",afterPrivilegeShareAmount=")
                .append(afterPrivilegeShareAmount);
        builder.append(",sumPrivilegeAmount=")
                .append(sumPrivilegeAmount);
        builder.append(",shareOrder=")
                .append(shareOrder);
        return builder.toString();
    }
}
