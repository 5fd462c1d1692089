/*
 * ORMLite entity for crm_level_store_rule_detail: each row carries a rule id and three BigDecimal
 * amounts named full value, send value and send rate. The accessors apply no scaling, rounding or
 * null default, so a caller doing arithmetic must handle a missing amount first. Column names come
 * from the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员储值消费方案明细：满额与赠送
 */
@DatabaseTable(tableName = "crm_level_store_rule_detail")
public class CrmLevelStoreRuleDetail extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain Long column with no foreign mapping, so loading a detail row does not load the rule it
     * names.
     */
    @DatabaseField(columnName = $.levelStoreRuleId)
    private Long levelStoreRuleId;

    @DatabaseField(columnName = $.fullValue)
    private BigDecimal fullValue;

    @DatabaseField(columnName = $.sendValue)
    private BigDecimal sendValue;

    /**
     * Stored exactly as given; its scale is whatever the source value carried.
     */
    @DatabaseField(columnName = $.sendRate)
    private BigDecimal sendRate;

    public Long getLevelStoreRuleId() {
        return levelStoreRuleId;
    }

    public void setLevelStoreRuleId(Long levelStoreRuleId) {
        this.levelStoreRuleId = levelStoreRuleId;
    }

    public BigDecimal getFullValue() {
        return fullValue;
    }

    public void setFullValue(BigDecimal fullValue) {
        this.fullValue = fullValue;
    }

    public BigDecimal getSendValue() {
        return sendValue;
    }

    public void setSendValue(BigDecimal sendValue) {
        this.sendValue = sendValue;
    }

    public BigDecimal getSendRate() {
        return sendRate;
    }

    public void setSendRate(BigDecimal sendRate) {
        this.sendRate = sendRate;
    }

    public interface $ extends BasicEntityBase.$ {
        String levelStoreRuleId = "level_store_rule_id";
        String fullValue = "full_value";
        String sendValue = "send_value";
        String sendRate = "send_rate";
    }
}
