/*
 * Groups the tip and addition tax settings for a calculation.
 */
package com.jalsatra.sdk.tax.req;

import com.jalsatra.sdk.common.utils.ParamCheckService;
import com.jalsatra.sdk.tax.dto.AdditionTaxDto;
import com.jalsatra.sdk.tax.dto.TipTaxDto;

import java.util.Collections;
import java.util.List;

public class TradeTaxConfig4Sdk implements ParamCheckService {
    /**
     * 服务费配置
     */
    private TipTaxDto tipTax;

    /**
     * 整单优惠配置
     */
    private List<AdditionTaxDto> additionTaxs = Collections.emptyList();

    public TipTaxDto getTipTax() {
        return tipTax;
    }

    public void setTipTax(TipTaxDto tipTax) {
        this.tipTax = tipTax;
    }

    /**
     * Starts as an empty immutable list, so an unset config returns no additions rather than null;
     * a setter call can still store null.
     */
    public List<AdditionTaxDto> getAdditionTaxs() {
        return additionTaxs;
    }

    public void setAdditionTaxs(List<AdditionTaxDto> additionTaxs) {
        this.additionTaxs = additionTaxs;
    }

    /**
     * Always passes; no check is done.
     */
    @Override
    public boolean check() {
        return true;
    }
}
