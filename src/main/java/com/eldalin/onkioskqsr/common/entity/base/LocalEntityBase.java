/*
 * Base for locally created records, keyed by a non-null uuid. The status flag decides validity,
 * and the client update time serves as the version. DataEntityBase builds on this class and
 * replaces the version source with server time.
 */
package com.eldalin.onkioskqsr.common.entity.base;

import com.j256.ormlite.field.DatabaseField;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.util.ValueEnums;

/**
 * 只在本地保存的数据，以 uuid 为主键，客户端修改时间即版本。
 */
public abstract class LocalEntityBase implements IEntity<String> {

    private static final long serialVersionUID = 1L;

    /**
     * Must be set before saving; pkValue returns it as the key used on sync.
     */
    @DatabaseField(columnName = $.uuid, id = true, canBeNull = false)
    private String uuid;

    /**
     * Not nullable and stored as an integer; isValid reads it through getStatusFlag.
     */
    @DatabaseField(columnName = $.statusFlag, canBeNull = false)
    private Integer statusFlag;

    @DatabaseField(columnName = $.clientCreateTime)
    private Long clientCreateTime;

    @DatabaseField(columnName = $.clientUpdateTime)
    private Long clientUpdateTime;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public StatusFlag getStatusFlag() {
        return ValueEnums.toEnum(StatusFlag.class, statusFlag);
    }

    public void setStatusFlag(StatusFlag statusFlag) {
        this.statusFlag = ValueEnums.toValue(statusFlag);
    }

    public Long getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(Long clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public Long getClientUpdateTime() {
        return clientUpdateTime;
    }

    public void setClientUpdateTime(Long clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }

    @Override
    public String pkValue() {
        return uuid;
    }

    /**
     * A null client update time means versions are not compared.
     */
    @Override
    public Long verValue() {
        return clientUpdateTime;
    }

    /**
     * Only StatusFlag.VALID is valid; any other flag makes sync delete an existing record.
     */
    @Override
    public boolean isValid() {
        return getStatusFlag() == StatusFlag.VALID;
    }

    public interface $ {
        String uuid = "uuid";
        String statusFlag = "status_flag";
        String clientCreateTime = "client_create_time";
        String clientUpdateTime = "client_update_time";
    }
}
