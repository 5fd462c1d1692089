/*
 * Records how a promotion's discount is spread onto one trade item, with its sku, the shared
 * discount, the sale amount, a count and a leftover difference. Amounts start at zero rather than
 * null, and equality is decided by skuUuid alone.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.trade;

import java.io.Serializable;
import java.math.BigDecimal;

public class CSPItemApportion implements Serializable {

    public String uuid;//交易项UUID  创建时候 使用
    public String skuUuid;//交易项skuUuid
    public String skuName;//交易项skuName
    public String shopcartUUID;
    public BigDecimal privilegeAmount = BigDecimal.ZERO; //交易项优惠金额
    public BigDecimal saleAmount = BigDecimal.ZERO; //交易项菜品的金额
    public int num;//交易项计算数量
    /**
     * Every instance starts with -5 here unless a caller overwrites it.
     */
    public Long ruleId = -5L;//--固定
    public String ruleName;//--固定
    /**
     * Starts at zero and holds the remainder left after the discount is spread across items.
     */
    public BigDecimal privilegeDiffAmount = BigDecimal.ZERO;  //营销平摊之后的差额处理

    @Override
    public String toString() {
        return "CSPItemApportion{" +
                "uuid='" + uuid + '\'' +
                ", skuUuid='" + skuUuid + '\'' +
                ", skuName='" + skuName + '\'' +
                ", shopcartUUID='" + shopcartUUID + '\'' +
                ", privilegeAmount=" + privilegeAmount +
                ", saleAmount=" + saleAmount +
                ", num=" + num +
                ", ruleId=" + ruleId +
                ", ruleName='" + ruleName + '\'' +
                ", privilegeDiffAmount='" + privilegeDiffAmount + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Fields other than skuUuid play no part, so two records for the same sku with different
        // amounts compare equal.
        CSPItemApportion obj = (CSPItemApportion) o;
        if (obj == null) return false;
        // Two null skuUuids count as equal, and a null on only one side gives false.
        return obj.skuUuid == null ? skuUuid == null : obj.skuUuid.equals(skuUuid);
    }
}
