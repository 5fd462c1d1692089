/*
 * Extra trade details for a request; holds one string, null until set.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

public class TradeExtraReq {
    /**
     * 车牌号
     */
    private String numberPlate;

    public String getNumberPlate() {
        return numberPlate;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

}
