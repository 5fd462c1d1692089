/*
 * Command-only ticket like the get-IID one: doPrint returns null, nothing is saved to the
 * database, its class type is -1, and isCMDToGetPointData returning true marks it as the
 * point-data request.
 */
package com.jalsatra.print.ticket;

import com.jalsatra.print.driver.GP_Base_Driver;

public class AliGetIIDPrinterPointDataTicket extends AbstractTicket{

    @Override
    public String doPrint(GP_Base_Driver printer) {
        return null;
    }

    @Override
    public boolean isNeedSaveInDB() {
        return false;
    }

    @Override
    public int getClassType() {
        return -1;
    }

    @Override
    public String getTicketName() {
        return "获取埋点数据";
    }

    @Override
    public boolean isCMDToGetPointData() {
        return true;
    }
}
