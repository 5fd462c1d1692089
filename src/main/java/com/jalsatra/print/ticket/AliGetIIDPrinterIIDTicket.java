/*
 * Command-only ticket: doPrint returns null without touching the driver, it is not saved to the
 * database, its class type is -1, and isCMDToGetIID returning true marks it as the identifier
 * request.
 */
package com.jalsatra.print.ticket;

import com.jalsatra.print.driver.GP_Base_Driver;

public class AliGetIIDPrinterIIDTicket extends AbstractTicket {
    @Override
    public String doPrint(GP_Base_Driver printer) {
        return null;
    }

    @Override
    public boolean isNeedSaveInDB() {
        return false;
    }

    @Override
    public boolean isCMDToGetIID() {
        return true;
    }

    @Override
    public int getClassType() {
        return -1;
    }

    @Override
    public String getTicketName() {
        return "获取风控唯一编识码";
    }
}
