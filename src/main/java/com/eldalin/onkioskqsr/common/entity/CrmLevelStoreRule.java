/*
 * ORMLite entity for crm_level_store_rule: a named rule per commercial id with two coded settings.
 * isFullSend and sendType are stored as Integer columns but exposed as FullSend and SendType
 * enums, converted by ValueEnums on every get and set, so callers never handle the raw codes.
 * Column names come from the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.FullSend;
import com.eldalin.onkioskqsr.common.entity.enums.SendType;
import com.eldalin.onkioskqsr.util.ValueEnums;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 会员储值消费方案
 */
@DatabaseTable(tableName = "crm_level_store_rule")
public class CrmLevelStoreRule extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.name)
    private String name;

    /**
     * Holds the integer ValueEnums.toValue produced; ORMLite persists this code, never the enum.
     */
    @DatabaseField(columnName = $.isFullSend)
    private Integer isFullSend;

    @DatabaseField(columnName = $.sendType)
    private Integer sendType;

    @DatabaseField(columnName = $.commercialId)
    private Long commercialId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Converted anew on each call, so the returned enum always reflects the current stored code.
     */
    public FullSend getIsFullSend() {
        return ValueEnums.toEnum(FullSend.class, isFullSend);
    }

    public void setIsFullSend(FullSend isFullSend) {
        this.isFullSend = ValueEnums.toValue(isFullSend);
    }

    public SendType getSendType() {
        return ValueEnums.toEnum(SendType.class, sendType);
    }

    public void setSendType(SendType sendType) {
        this.sendType = ValueEnums.toValue(sendType);
    }

    public Long getCommercialId() {
        return commercialId;
    }

    public void setCommercialId(Long commercialId) {
        this.commercialId = commercialId;
    }

    public interface $ extends BasicEntityBase.$ {
        String name = "name";
        String isFullSend = "is_full_send";
        String sendType = "send_type";
        String commercialId = "commercial_id";
    }
}
