/*
 * A ticket that prints nothing: doPrint writes no bytes, while isNeedOpenMoneyBox reports true and
 * isNeedSaveInDB reports false.
 */
package com.jalsatra.print.ticket;

import com.jalsatra.print.R;
import com.jalsatra.print.driver.GP_Base_Driver;

/**
 * 打开钱箱Ticket
 *
 */
public class OpenMoneyBoxTicket extends AbstractTicket {

    private String padNo;

    public String getPadNo() {
        return padNo;
    }

    public void setPadNo(String padNo) {
        this.padNo = padNo;
    }

    @Override
    public String getTicketName() {
        return mRes.getString(R.string.print_open_money_box);
    }

    /**
     * Returns null without touching the driver, so it reports success.
     */
    @Override
    public String doPrint(GP_Base_Driver printerDriver) {
        return null;
    }

    @Override
    public boolean isNeedOpenMoneyBox() {
        return true;
    }

    @Override
    public boolean isNeedSaveInDB() {
        return false;
    }

    @Override
    public int getClassType() {
        // Returns a fixed -1 rather than a stored value.
        return -1;
    }

}
