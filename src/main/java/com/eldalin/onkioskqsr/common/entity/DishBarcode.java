/*
 * ORMLite entity for dish_barcode: each row pairs one dish id with one barcode string for one shop
 * id. The class places no uniqueness on dishId, so several rows can share a dish and give it
 * several barcodes. Column names come from the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 菜品条码：一个菜品可有多个条码
 */
@DatabaseTable(tableName = "dish_barcode")
public class DishBarcode extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain Long with no foreign mapping to a dish row.
     */
    @DatabaseField(columnName = $.dishId)
    private Long dishId;

    /**
     * Stored as a String, so leading zeros in a code are kept.
     */
    @DatabaseField(columnName = $.barcode)
    private String barcode;

    @DatabaseField(columnName = $.shopIdenty)
    private Long shopIdenty;

    public Long getDishId() {
        return dishId;
    }

    public void setDishId(Long dishId) {
        this.dishId = dishId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Long getShopIdenty() {
        return shopIdenty;
    }

    public void setShopIdenty(Long shopIdenty) {
        this.shopIdenty = shopIdenty;
    }

    public interface $ extends BasicEntityBase.$ {
        String dishId = "dish_id";
        String barcode = "barcode";
        String shopIdenty = "shop_identy";
    }
}
