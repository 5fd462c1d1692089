/*
 * Describes one privilege to spread: privilegeAmount is divided among the listed items and
 * additions in proportion to their current amounts.
 */
package com.jalsatra.sdk.tax.req;

import com.jalsatra.sdk.common.utils.ParamCheckService;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description 分摊用
 */
public class TradePrivilege4Sdk implements ParamCheckService {
    /**
     * 优惠金额
     */
    private BigDecimal privilegeAmount;
    /**
     * 优惠明细：对应TradeItemTradePrivilege；对于赠品的需转换为tradeItemUuids
     */
    private List<String> tradeItemUuids;
    /**
     * 整单优惠明细；对于赠品的需转换为tradeItemUuids
     */
    private List<String> additionUuids;

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Added to the targets in proportional shares, so a reduction is given as a negative amount;
     * zero skips the privilege.
     */
    public BigDecimal getPrivilegeAmount() {
        return privilegeAmount;
    }

    public void setPrivilegeAmount(BigDecimal privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    /**
     * Every uuid here has to match a trade item in the request, or the calculation throws
     * DataConflict.
     */
    public List<String> getTradeItemUuids() {
        return tradeItemUuids;
    }

    public void setTradeItemUuids(List<String> tradeItemUuids) {
        this.tradeItemUuids = tradeItemUuids;
    }

    public List<String> getAdditionUuids() {
        return additionUuids;
    }

    public void setAdditionUuids(List<String> additionUuids) {
        this.additionUuids = additionUuids;
    }

    /**
     * Accepts every instance; no field is validated here.
     */
    @Override
    public boolean check() {
        return true;
    }
}
