/*
 * Plain data holder for a trade request: money totals as BigDecimal, identifiers, trade number,
 * memo, source and people count. It has getters and setters and no logic of its own. Source and
 * people count are primitive ints behind Integer accessors, so they read back 0 until set.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import java.math.BigDecimal;

/**订单请求对象
 *  
 */
public class TradeReq {
    private Long id;
    /**
     * The trade id is kept as a String, while id is a Long.
     */
    private String tradeId;
    private BigDecimal tradeAmount;
    private BigDecimal saleAmount;
    private String skuKindCount;
    private BigDecimal privilegeAmount;
    /**订单来源*/
    private int source;
    private BigDecimal dishAmount;


    /**备注信息*/
    private String tradeMemo;

    /**0-就餐人数*/
    private int tradePeopleCount;

    /**0-服务器更新时间*/
    private Long serverUpdateTime;
    /**0-客户端唯一id*/
    private String uuid;

    /**0-订单编号*/
    private String tradeNo;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public Long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public void setServerUpdateTime(Long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Autoboxes the stored int, so this never returns null.
     */
    public Integer getSource() {
        return source;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setSource(Integer source) {
        this.source = source;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    /**
     * Autoboxes the primitive count and returns 0 when it was never set.
     */
    public Integer getTradePeopleCount() {
        return tradePeopleCount;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setTradePeopleCount(Integer tradePeopleCount) {
        this.tradePeopleCount = tradePeopleCount;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public BigDecimal getDishAmount() {
        return dishAmount;
    }

    public void setDishAmount(BigDecimal dishAmount) {
        this.dishAmount = dishAmount;
    }
}
