/*
 * Serializable pay response holding loyalty store values.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayResp implements Serializable {

    public LoyaltyStore loyaltyStore;

    public static class LoyaltyStore implements Serializable {
        /**
         * All four amounts start at BigDecimal.ZERO, so an amount that is never set reads as zero,
         * not null.
         */
        public BigDecimal valueCard = BigDecimal.ZERO;
        public BigDecimal currentAdd = BigDecimal.ZERO;
        public BigDecimal beforeSendValue = BigDecimal.ZERO;
        public BigDecimal currentSendValue = BigDecimal.ZERO;
    }
}
