/*
 * Canteen cashier ticket that blanks each amount, quantity and total line it overrides by
 * returning empty strings. The unjoined-discount count is the exception: it is fixed at 0 instead
 * of blank.
 */
package com.jalsatra.print.custom.data.foreground.cashier;

public class PRTCashierCanteenTicketBean extends PRTCashierTicketBean {

    @Override
    public String getGoodsAmountText() {
        return "";
    }

    @Override
    public String getDishAmountText() {
        return "";
    }

    @Override
    public String getGoodsCostPriceTotalText() {
        return "";
    }

    @Override
    public String getGoodsQuantityText() {
        return "";
    }

    @Override
    public String getTotalText() {
        return "";
    }

    @Override
    public String getUnJoinDiscountCountText() {
        return "0";
    }
}
