/*
 * Serializable record tying a gift or add-on item to its trade, trade item and rule by numeric id
 * and by UUID, with toString listing every field.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.trade;

import java.io.Serializable;

/**
 * 交易平摊的赠品数据
 */
public class CSPTradeItemActivityGift implements Serializable {

    public Long id;

    public Long tradeId;

    public String tradeUuid;

    public Long tradeItemId;

    public String tradeItemUuid;

    public Long ruleId;

    /**
     * A primitive int, so it reads 0 until set, unlike the nullable Long ids.
     */
    public int statusFlag;

    public String relUuid;

    public String uuid;

    @Override
    public String toString() {
        return "CSPTradeItemActivityGift{" +
                "id=" + id +
                ", tradeId=" + tradeId +
                ", tradeUuid='" + tradeUuid + '\'' +
                ", tradeItemId=" + tradeItemId +
                ", tradeItemUuid='" + tradeItemUuid + '\'' +
                ", ruleId=" + ruleId +
                ", statusFlag=" + statusFlag +
                ", relUuid='" + relUuid + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
