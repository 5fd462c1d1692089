/*
 * Serializable request with a has-trade flag, a serial number and an integer source, each behind a
 * getter and setter.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import java.io.Serializable;

public class GetGroupTicketReq implements Serializable{

    private boolean hasTrade;

    private String serialNumber;

    private int source;

    /**
     * False by default; the name isHasTrade follows the JavaBean rule for boolean getters.
     */
    public boolean isHasTrade() {
        return hasTrade;
    }

    public void setHasTrade(boolean hasTrade) {
        this.hasTrade = hasTrade;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
