/*
 * Serializable request carrying one string shop id, spelled shopID with the same capitalisation in
 * its accessors, to ask for that store's pay modes.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;


import java.io.Serializable;

/**
 * 门店支付方式请求
 */
public class ShopPayModeReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shopID;

    public String getShopID() {
        return shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }
}
