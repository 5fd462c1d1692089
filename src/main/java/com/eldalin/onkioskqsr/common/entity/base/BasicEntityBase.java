/*
 * Base for records synced from the server, keyed by server id through IdEntityBase. It adds brand,
 * a status flag and server timestamps. isValid and verValue read these fields so that IEntity
 * consumers can decide whether to keep or drop a record and which copy is newer.
 */
package com.eldalin.onkioskqsr.common.entity.base;

import com.j256.ormlite.field.DatabaseField;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.util.ValueEnums;

/**
 * 服务端同步下来的基础数据：品牌、状态和服务端时间，服务端修改时间即版本。
 */
public abstract class BasicEntityBase extends IdEntityBase {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.brandIdenty)
    private Long brandIdenty;

    /**
     * The column is not nullable, so setStatusFlag must be called before the record is saved. The
     * value is stored as an integer and converted through ValueEnums.
     */
    @DatabaseField(columnName = $.statusFlag, canBeNull = false)
    private Integer statusFlag;

    @DatabaseField(columnName = $.serverCreateTime)
    private Long serverCreateTime;

    @DatabaseField(columnName = $.serverUpdateTime)
    private Long serverUpdateTime;

    public Long getBrandIdenty() {
        return brandIdenty;
    }

    public void setBrandIdenty(Long brandIdenty) {
        this.brandIdenty = brandIdenty;
    }

    public StatusFlag getStatusFlag() {
        return ValueEnums.toEnum(StatusFlag.class, statusFlag);
    }

    public void setStatusFlag(StatusFlag statusFlag) {
        this.statusFlag = ValueEnums.toValue(statusFlag);
    }

    public Long getServerCreateTime() {
        return serverCreateTime;
    }

    public void setServerCreateTime(Long serverCreateTime) {
        this.serverCreateTime = serverCreateTime;
    }

    public Long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public void setServerUpdateTime(Long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    /**
     * Only StatusFlag.VALID counts as valid; any other flag marks the record for removal on sync.
     */
    @Override
    public boolean isValid() {
        return getStatusFlag() == StatusFlag.VALID;
    }

    /**
     * The server update time is the version; a null time means versions are not compared.
     */
    @Override
    public Long verValue() {
        return serverUpdateTime;
    }

    /**
     * Column names for ORMLite; extending IdEntityBase.$ lets subclasses write $.id alongside
     * these names.
     */
    public interface $ extends IdEntityBase.$ {
        String brandIdenty = "brand_identy";
        String statusFlag = "status_flag";
        String serverCreateTime = "server_create_time";
        String serverUpdateTime = "server_update_time";
    }
}
