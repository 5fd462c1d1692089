package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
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
public class CrmLevelStoreRule extends BasicEntityBase implements ICreator, IUpdator, Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.name)
    private String name;

    @DatabaseField(columnName = $.isFullSend)
    private Integer isFullSend;

    @DatabaseField(columnName = $.sendType)
    private Integer sendType;

    @DatabaseField(columnName = $.commercialId)
    private Long commercialId;

    @DatabaseField(columnName = $.creatorId)
    private Long creatorId;

    @DatabaseField(columnName = $.creatorName)
    private String creatorName;

    @DatabaseField(columnName = $.updatorId)
    private Long updatorId;

    @DatabaseField(columnName = $.updatorName)
    private String updatorName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
        String name = "name";
        String isFullSend = "is_full_send";
        String sendType = "send_type";
        String commercialId = "commercial_id";
        String creatorId = "creator_id";
        String creatorName = "creator_name";
        String updatorId = "updator_id";
        String updatorName = "updator_name";
    }
}
