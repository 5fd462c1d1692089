/*
 * Carries one trade item through the tax calculation. saleAmount is read for privilege shares and
 * for the tip, and is rewritten with the item's privilege share. It is then turned into
 * goodsAmount: divided by one plus the summed template rates when isIncludeTax is true, and left
 * unchanged otherwise.
 */
package com.jalsatra.sdk.tax.req;

import com.jalsatra.sdk.tax.dto.TaxTemplateDto;
import com.jalsatra.sdk.tax.resp.TradePrivilegeDetailResp;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description 用于做入库
 */
public class TradeItemTax4Sdk {

    /**
     * 商品分摊优惠后的金额
     */
    private BigDecimal saleAmount;
    /**
     * 计算结果（除税）：用于未含税、商品分摊优惠后的金额
     */
    private BigDecimal goodsAmount;
    /**
     * tradeItemUuid，可以用来获取积分、服务费、折扣等
     */
    private String tradeItemUuid;
    /**
     * 所有适用于计算的css的混合值
     */
    private List<TaxTemplateDto> taxTemplateDtos;

    /**
     * 是否含税
     */
    private boolean isIncludeTax = false;

    /**
     * 优惠明细：对应TradeItemTradePrivilege
     */
    private List<TradePrivilegeDetailResp> tradePrivilegeDetailResps;

    /**
     * Lists only the number of tax templates, not their contents.
     */
    @Override
    public String toString() {
        return("goodsTaxAmount:" + goodsAmount
            + " saleAmount:" + saleAmount
            + " tradeItemUuid:" + tradeItemUuid
            + " taxTemplateDtos:" + taxTemplateDtos.size());
    }

    public BigDecimal getSaleAmount() {
        return saleAmount;
    }

    /**
     * TradeTaxCount overwrites this in place for every privilege that names the item, so several
     * privileges compound on one another.
     */
    public void setSaleAmount(BigDecimal saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public List<TaxTemplateDto> getTaxTemplateDtos() {
        return taxTemplateDtos;
    }

    public void setTaxTemplateDtos(List<TaxTemplateDto> taxTemplateDtos) {
        this.taxTemplateDtos = taxTemplateDtos;
    }

    public boolean isIncludeTax() {
        return isIncludeTax;
    }

    public void setIncludeTax(boolean includeTax) {
        isIncludeTax = includeTax;
    }

    public BigDecimal getGoodsAmount() {
        return goodsAmount;
    }

    /**
     * Written by the calculation, at scale 16 for tax-inclusive items; any value set beforehand is
     * replaced.
     */
    public void setGoodsAmount(BigDecimal goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public List<TradePrivilegeDetailResp> getTradePrivilegeDetailResps() {
        return tradePrivilegeDetailResps;
    }

    public void setTradePrivilegeDetailResps(List<TradePrivilegeDetailResp> tradePrivilegeDetailResps) {
        this.tradePrivilegeDetailResps = tradePrivilegeDetailResps;
    }
}
