/*
 * Persists one shop's initialization record through ORMLite: an init flag, the shop number, three
 * sync timestamps for table info, table areas and dishes, and a bound print device id. The
 * accessors only read and write these fields. isValid returns false and verValue returns null
 * whatever the record holds.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.base.IdEntityBase;

import java.io.Serializable;

/**
 * 餐饮版账户信息
 *
 */
@DatabaseTable(tableName = "shopinit")
public class ShopInit extends IdEntityBase implements Serializable {
    /**
     * Kept as an int rather than a boolean; this class gives no meaning to particular values.
     */
    @DatabaseField(columnName = $.shopisinit)
    private int isInit;

    @DatabaseField(columnName = $.shopnumber)
    private String shopnumber;

    /**
     * 餐桌的最新同步更新时间戳
     * 默认值：0
     */
    @DatabaseField(columnName = "shop_tableinfotime")
    private long tableinfotime;

    /**
     * 餐桌版区域的最新同步时间戳
     * 默认值：0
     */
    @DatabaseField(columnName = "shop_tableareaandtaletime")
    private long tableareaandtaletime;

    /**
     * 菜品的最新同步时间戳
     * 默认值：0
     */
    @DatabaseField(columnName = "shop_dishtime")
    private long dishtime;

    // 打印机绑定配置
    @DatabaseField(columnName = "shop_print_device_id", defaultValue = "-1")
    private long printdeviceid;

    public int getIsInit() {
        return isInit;
    }

    public void setIsInit(int isInit) {
        this.isInit = isInit;
    }

    public String getShopnumber() {
        return shopnumber;
    }

    public void setShopnumber(String shopnumber) {
        this.shopnumber = shopnumber;
    }

    public long getTableinfotime() {
        return tableinfotime;
    }

    public void setTableinfotime(long tableinfotime) {
        this.tableinfotime = tableinfotime;
    }

    public long getTableareaandtaletime() {
        return tableareaandtaletime;
    }

    public void setTableareaandtaletime(long tableareaandtaletime) {
        this.tableareaandtaletime = tableareaandtaletime;
    }

    public long getDishtime() {
        return dishtime;
    }

    public void setDishtime(long dishtime) {
        this.dishtime = dishtime;
    }

    /**
     * The column's declared default is -1, so a stored row without a configured print device reads
     * back as -1.
     */
    public long getPrintdeviceid() {
        return printdeviceid;
    }

    public void setPrintdeviceid(long printdeviceid) {
        this.printdeviceid = printdeviceid;
    }

    /**
     * Returns false for every instance regardless of field values, so any check through isValid
     * treats a ShopInit as not valid.
     */
    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * Always null, so this entity supplies no version value.
     */
    @Override
    public Long verValue() {
        return null;
    }

    /**
     * Only the init flag and shop number take their names from here. The timestamp and print
     * device columns use literal names in their annotations, so renaming those columns means
     * editing the annotations directly.
     */
    public interface $ extends IdEntityBase.$ {
        String shopisinit = "shop_isinit";

        String shopnumber = "shop_number";
    }


}
