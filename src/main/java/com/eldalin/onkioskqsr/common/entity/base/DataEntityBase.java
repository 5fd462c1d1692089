/*
 * Base for business records such as orders and payments. The uuid from LocalEntityBase stays the
 * primary key, and the server id is stored here as a plain column next to brand, shop, device and
 * server timestamps. It changes the version source from client time to server time.
 */
package com.eldalin.onkioskqsr.common.entity.base;

import com.j256.ormlite.field.DatabaseField;

/**
 * 业务数据（订单、支付等）：本地以 uuid 为主键，另带服务端 id、门店、设备和服务端时间。
 */
public abstract class DataEntityBase extends LocalEntityBase {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike in IdEntityBase this column is not the key and may be null, for example before the
     * server has assigned an id.
     */
    @DatabaseField(columnName = $.id)
    private Long id;

    @DatabaseField(columnName = $.brandIdenty)
    private Long brandIdenty;

    @DatabaseField(columnName = $.shopIdenty)
    private Long shopIdenty;

    /**
     * The device identity is a String, while the brand and shop identities are Long.
     */
    @DatabaseField(columnName = $.deviceIdenty)
    private String deviceIdenty;

    @DatabaseField(columnName = $.serverCreateTime)
    private Long serverCreateTime;

    @DatabaseField(columnName = $.serverUpdateTime)
    private Long serverUpdateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBrandIdenty() {
        return brandIdenty;
    }

    public void setBrandIdenty(Long brandIdenty) {
        this.brandIdenty = brandIdenty;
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
     * Overrides LocalEntityBase so that the server update time, not the client one, decides which
     * copy is newer; null skips the comparison.
     */
    @Override
    public Long verValue() {
        return serverUpdateTime;
    }

    /**
     * Extends LocalEntityBase.$ so subclasses can reach uuid and status_flag through $ as well.
     */
    public interface $ extends LocalEntityBase.$ {
        String id = "id";
        String brandIdenty = "brand_identy";
        String shopIdenty = "shop_identy";
        String deviceIdenty = "device_identy";
        String serverCreateTime = "server_create_time";
        String serverUpdateTime = "server_update_time";
    }
}
