/*
 * Carries one whole-order addition through the tax calculation. TradeTaxCount looks it up by
 * additionUuid and rewrites additionAmount with its privilege share. When isIncludeTax is true, it
 * then divides the amount by one plus the summed rates of taxTemplateDtos.
 */
package com.jalsatra.sdk.tax.req;

import com.jalsatra.sdk.tax.dto.TaxTemplateDto;
import com.jalsatra.sdk.tax.resp.TradePrivilegeDetailResp;

import java.math.BigDecimal;
import java.util.List;

public class AdditionTax4Sdk {
    /**
     * 金额：若非含税则直接是商品金额；若为含税，则已经除税
     */
    private BigDecimal additionAmount;

    /**
     * 整单优惠uuid(type为赠品时菜中心会将其变为多个tradeItem)
     */
    private String additionUuid;

    /**
     * 税费信息
     */
    private List<TaxTemplateDto> taxTemplateDtos;

    /**
     * 该整单优惠的优惠明细
     */
    private List<TradePrivilegeDetailResp> tradePrivilegeDetailResps;

    /**
     * 是否含税
     */
    private boolean isIncludeTax = false;

    /**
     * 税费
     */
    private BigDecimal taxAmount;

    public BigDecimal getAdditionAmount() {
        return additionAmount;
    }


    /**
     * TradeTaxCount calls this in place, so after a calculation the stored amount is no longer the
     * value the caller supplied.
     */
    public void setAdditionAmount(BigDecimal additionAmount) {
        this.additionAmount = additionAmount;
    }

    public String getAdditionUuid() {
        return additionUuid;
    }

    public void setAdditionUuid(String additionUuid) {
        this.additionUuid = additionUuid;
    }

    public List<TaxTemplateDto> getTaxTemplateDtos() {
        return taxTemplateDtos;
    }

    public void setTaxTemplateDtos(List<TaxTemplateDto> taxTemplateDtos) {
        this.taxTemplateDtos = taxTemplateDtos;
    }

    /**
     * Defaults to false, in which case the amount is never divided by the tax rates.
     */
    public boolean isIncludeTax() {
        return isIncludeTax;
    }

    public void setIncludeTax(boolean includeTax) {
        isIncludeTax = includeTax;
    }

    public List<TradePrivilegeDetailResp> getTradePrivilegeDetailResps() {
        return tradePrivilegeDetailResps;
    }

    public void setTradePrivilegeDetailResps(List<TradePrivilegeDetailResp> tradePrivilegeDetailResps) {
        this.tradePrivilegeDetailResps = tradePrivilegeDetailResps;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }
}
