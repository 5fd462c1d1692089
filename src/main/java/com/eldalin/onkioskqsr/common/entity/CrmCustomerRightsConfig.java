/*
 * ORMLite entity for crm_customer_rights_config: per row a commercial id plus a price-limit code
 * and an integral-rule code, all stored as raw numbers with no enum mapping. Column names come
 * from the nested $ interface, which extends the base entity's set.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 会员权益设置（含会员价限制）
 */
@DatabaseTable(tableName = "crm_customer_rights_config")
public class CrmCustomerRightsConfig extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.commercialId)
    private Long commercialId;

    /**
     * Reachable both directly and through getPriceLimit/setPriceLimit; both routes touch the same
     * value persisted to price_limit.
     */
    @DatabaseField(columnName = $.priceLimit)
    public Integer priceLimit;

    /**
     * Raw Integer code, returned as stored.
     */
    @DatabaseField(columnName = $.integralRule)
    private Integer integralRule;

    public Long getCommercialId() {
        return commercialId;
    }

    public void setCommercialId(Long commercialId) {
        this.commercialId = commercialId;
    }

    public Integer getPriceLimit() {
        return priceLimit;
    }

    public void setPriceLimit(Integer priceLimit) {
        this.priceLimit = priceLimit;
    }

    public Integer getIntegralRule() {
        return integralRule;
    }

    public void setIntegralRule(Integer integralRule) {
        this.integralRule = integralRule;
    }

    public interface $ extends BasicEntityBase.$ {
        String commercialId = "commercial_id";
        String priceLimit = "price_limit";
        String integralRule = "integral_rule";
    }
}
