package com.eldalin.onkioskqsr.printerticket;

import java.io.Serializable;

/**
 * 小票关联的商品
 */
public class PrinterDish implements Serializable {
    /**
     * 商品(sku) uuid
     */
    private String dishUuid;

    public String getDishUuid() {
        return dishUuid;
    }
}
