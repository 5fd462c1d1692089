/*
 * ORMLite entity for table calm_setting_config, holding one key/value setting with a type code, an
 * extra data string, a shop id and a device id. Each field maps to the column named by the
 * matching constant in the nested $ interface, which extends the base entity's set so every column
 * name can be reached through one type. All accessors store and return exactly what they are
 * given, with no conversion.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 云端配置：按品牌、门店或设备的键值
 */
@DatabaseTable(tableName = "calm_setting_config")
public class CalmSettingConfig extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.key)
    private String key;

    @DatabaseField(columnName = $.value)
    private String value;

    /**
     * Kept as a raw Integer with no enum mapping, so callers interpret the code themselves.
     */
    @DatabaseField(columnName = $.type)
    private Integer type;

    @DatabaseField(columnName = $.data)
    private String data;

    @DatabaseField(columnName = $.shopIdenty)
    private Long shopIdenty;

    /**
     * The device id is a String, while shopIdenty is a Long.
     */
    @DatabaseField(columnName = $.deviceIdenty)
    private String deviceIdenty;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getShopIdenty() {
        return shopIdenty;
    }

    public void setShopIdenty(Long shopIdenty) {
        this.shopIdenty = shopIdenty;
    }

    public String getDeviceIdenty() {
        return deviceIdenty;
    }

    public void setDeviceIdenty(String deviceIdenty) {
        this.deviceIdenty = deviceIdenty;
    }

    /**
     * Column names used by the field annotations; changing a value renames the column ORMLite
     * maps, so existing tables must have a column of that name.
     */
    public interface $ extends BasicEntityBase.$ {
        String key = "key";
        String value = "value";
        String type = "type";
        String data = "data";
        String shopIdenty = "shop_identy";
        String deviceIdenty = "device_identy";
    }
}
