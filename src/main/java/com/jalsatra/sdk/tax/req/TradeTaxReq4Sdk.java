/*
 * Request consumed by TradeTaxCount.countTradeTaxDetail, which changes the amounts inside its
 * item, addition and tip objects in place. For that reason the same request should not be
 * calculated twice.
 */
package com.jalsatra.sdk.tax.req;

import java.util.List;

/**
 * getCountBaseReq, which is passed to every mapper call, is inherited through BaseReq.
 */
public class TradeTaxReq4Sdk extends BaseReq {

    /**
     * 收入商品的优惠明细
     */
    private List<TradeItemTax4Sdk> tradeItemTax4Sdks;

    /**
     * 所有参与优惠计算的赠品
     * addition对于的产品税目暂定为设置时从已有产品下拉列表中选择
     */
    private List<AdditionTax4Sdk> additionTax4Sdks;

    /**
     * 服务费是按照每张tradeItem比例收取
     * 服务费对于的产品税目暂定为设置时从已有产品下拉列表中选择
     */
    private TipTax4Sdk tipTax4Sdk;

    /**
     * 所有使用的优惠及其分摊关系
     */
    private List<TradePrivilege4Sdk> tradePrivilege4Sdks;

    /**
     * Has to be non-empty for any calculation to happen; an empty or null list gives an empty
     * response.
     */
    public List<TradeItemTax4Sdk> getTradeItemTax4Sdks() {
        return tradeItemTax4Sdks;
    }

    public void setTradeItemTax4Sdks(List<TradeItemTax4Sdk> tradeItemTax4Sdks) {
        this.tradeItemTax4Sdks = tradeItemTax4Sdks;
    }

    public List<AdditionTax4Sdk> getAdditionTax4Sdks() {
        return additionTax4Sdks;
    }

    public void setAdditionTax4Sdks(List<AdditionTax4Sdk> additionTax4Sdks) {
        this.additionTax4Sdks = additionTax4Sdks;
    }

    public TipTax4Sdk getTipTax4Sdk() {
        return tipTax4Sdk;
    }

    public void setTipTax4Sdk(TipTax4Sdk tipTax4Sdk) {
        this.tipTax4Sdk = tipTax4Sdk;
    }

    /**
     * Applied in list order, each privilege working on the amounts left by the previous ones.
     */
    public List<TradePrivilege4Sdk> getTradePrivilege4Sdks() {
        return tradePrivilege4Sdks;
    }

    public void setTradePrivilege4Sdks(List<TradePrivilege4Sdk> tradePrivilege4Sdks) {
        this.tradePrivilege4Sdks = tradePrivilege4Sdks;
    }
}
