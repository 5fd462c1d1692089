package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 会员权益设置（含会员价限制）
 */
@DatabaseTable(tableName = "crm_customer_rights_config")
public class CrmCustomerRightsConfig extends BasicEntityBase implements ICreator, IUpdator, Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.commercialId)
    private Long commercialId;

    @DatabaseField(columnName = $.priceLimit)
    public Integer priceLimit;

    @DatabaseField(columnName = $.integralRule)
    private Integer integralRule;

    @DatabaseField(columnName = $.creatorId)
    private Long creatorId;

    @DatabaseField(columnName = $.creatorName)
    private String creatorName;

    @DatabaseField(columnName = $.updatorId)
    private Long updatorId;

    @DatabaseField(columnName = $.updatorName)
    private String updatorName;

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

    @Override
    public Long getCreatorId() {
        return creatorId;
    }

    @Override
    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public String getCreatorName() {
        return creatorName;
    }

    @Override
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @Override
    public Long getUpdatorId() {
        return updatorId;
    }

    @Override
    public void setUpdatorId(Long updatorId) {
        this.updatorId = updatorId;
    }

    @Override
    public String getUpdatorName() {
        return updatorName;
    }

    @Override
    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    public interface $ extends BasicEntityBase.$ {
        String commercialId = "commercial_id";
        String priceLimit = "price_limit";
        String integralRule = "integral_rule";
        String creatorId = "creator_id";
        String creatorName = "creator_name";
        String updatorId = "updator_id";
        String updatorName = "updator_name";
    }
}
