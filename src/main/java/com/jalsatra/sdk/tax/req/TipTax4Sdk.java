/*
 * Holds the trade's single tip. TradeTaxCount either keeps a preset tipAmount or, when tipAmount
 * is null, fills it from tipRate and the sale amounts of the items keyed in tradeItemTipMap. When
 * isIncludeTax is true, it then divides the tip by one plus the summed template rates.
 */
package com.jalsatra.sdk.tax.req;

import com.jalsatra.sdk.tax.dto.TaxTemplateDto;
import com.jalsatra.sdk.tax.resp.TradePrivilegeDetailResp;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class TipTax4Sdk {
    /**
     * 金额：若非含税则直接是服务费；若为含税，则已经除税
     */
    private BigDecimal tipAmount;

    /**
     * tip调整率
     */
    private BigDecimal tipRate;

    /**
     * 该tip下所有tradeItemUuid（用于计算tipRate）
     */
    private Map<String, BigDecimal> tradeItemTipMap;

    /**
     * 本tip的标志id
     */
    private String tipUuid;

    /**
     * 计算服务费时是否除去了优惠金额
     */
    private Boolean countAfterPrivilege = true;
    /**
     * 税费
     */
    private BigDecimal taxAmount;

    /**
     * 所有适用于计算的css的混合值
     */
    private List<TaxTemplateDto> taxTemplateDtos;

    /**
     * 是否含税
     * 注意：拆除服务费时无法除去商品分摊后的含税，只能除含税服务费带来的影响
     */
    private boolean isIncludeTax = false;

    /**
     * 如果是比例优惠，这里是该tip下的总优惠明细
     */
    private List<TradePrivilegeDetailResp> tradePrivilegeDetailResps;

    public BigDecimal getTipAmount() {
        return tipAmount;
    }

    /**
     * A null amount is what selects the rate-based calculation; any non-null value, zero included,
     * is treated as fixed.
     */
    public void setTipAmount(BigDecimal tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * Multiplied by each linked item's sale amount, so 0.1 takes ten percent; it has to be set
     * whenever tipAmount is null and the map is non-empty.
     */
    public BigDecimal getTipRate() {
        return tipRate;
    }

    public void setTipRate(BigDecimal tipRate) {
        this.tipRate = tipRate;
    }

    /**
     * Only the keys are read as input; the values are overwritten with each item's computed tip
     * share.
     */
    public Map<String, BigDecimal> getTradeItemTipMap() {
        return tradeItemTipMap;
    }

    public void setTradeItemTipMap(Map<String, BigDecimal> tradeItemTipMap) {
        this.tradeItemTipMap = tradeItemTipMap;
    }

    public String getTipUuid() {
        return tipUuid;
    }

    public void setTipUuid(String tipUuid) {
        this.tipUuid = tipUuid;
    }

    public List<TaxTemplateDto> getTaxTemplateDtos() {
        return taxTemplateDtos;
    }

    public void setTaxTemplateDtos(List<TaxTemplateDto> taxTemplateDtos) {
        this.taxTemplateDtos = taxTemplateDtos;
    }

    public Boolean getCountAfterPrivilege() {
        return countAfterPrivilege;
    }

    public void setCountAfterPrivilege(Boolean countAfterPrivilege) {
        this.countAfterPrivilege = countAfterPrivilege;
    }

    /**
     * Defaults to false, which leaves tipAmount as computed.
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
