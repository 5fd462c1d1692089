/*
 * Collects a trade's promotion results under its trade UUID: trade-level plan activities, per-item
 * plan activities, per-item discount apportionments and gift or add-on purchase records. Each list
 * stays null until set, and the getters return the stored list itself, so changing a returned list
 * changes the entity. toString prints every list through each element's own toString.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.trade;

import java.io.Serializable;
import java.util.List;

public class CSPTradeEntity implements Serializable {

    private String tradeUuid; // 交易UUID

    private List<CSPTradePlanActivity> tradePlanActivityList; // 交易促销计划活动

    private List<CSPTradeItemPlanActivity> tradeItemPlanActivityList; // 交易项促销计划活动

    /**
     * Elements compare by skuUuid only, so contains, indexOf or remove on this list match any
     * record for the same sku.
     */
    private List<CSPItemApportion> itemApportionList; //交易项平摊活动

    private List<CSPTradeItemActivityGift> tradeItemGifts; // 交易项赠品或加价购

    public String getTradeUuid() {
        return tradeUuid;
    }

    public void setTradeUuid(String tradeUuid) {
        this.tradeUuid = tradeUuid;
    }

    public List<CSPTradePlanActivity> getTradePlanActivityList() {
        return tradePlanActivityList;
    }

    public void setTradePlanActivityList(List<CSPTradePlanActivity> tradePlanActivityList) {
        this.tradePlanActivityList = tradePlanActivityList;
    }

    public List<CSPTradeItemPlanActivity> getTradeItemPlanActivityList() {
        return tradeItemPlanActivityList;
    }

    public void setTradeItemPlanActivityList(List<CSPTradeItemPlanActivity> tradeItemPlanActivityList) {
        this.tradeItemPlanActivityList = tradeItemPlanActivityList;
    }

    public List<CSPItemApportion> getItemApportionList() {
        return itemApportionList;
    }

    public void setItemApportionList(List<CSPItemApportion> itemApportionList) {
        this.itemApportionList = itemApportionList;
    }

    public List<CSPTradeItemActivityGift> getTradeItemGifts() {
        return tradeItemGifts;
    }

    public void setTradeItemGifts(List<CSPTradeItemActivityGift> tradeItemGifts) {
        this.tradeItemGifts = tradeItemGifts;
    }

    /**
     * Unset lists print as null instead of failing, because string concatenation turns a null
     * reference into "null".
     */
    @Override
    public String toString() {
        return "CSPTradeEntity{" +
                "tradeUuid='" + tradeUuid + '\'' +
                ", tradePlanActivityList=" + tradePlanActivityList +
                ", tradeItemPlanActivityList=" + tradeItemPlanActivityList +
                ", itemApportionList=" + itemApportionList +
                ", tradeItemGifts=" + tradeItemGifts +
                '}';
    }
}
