/*
 * Cancel-trade response holding one integer health status, 0 until set.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

public class CancelTradeResp {
    private int healthStatus;

    public int getHealthStatus() {
        return healthStatus;
    }

    public void setHealthStatus(int healthStatus) {
        this.healthStatus = healthStatus;
    }
}
