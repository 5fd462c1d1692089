/*
 * Sends one setting change to the printer: doPrint passes the concentration value held in the bean
 * given to the constructor to the driver's setPrinterConcentration. The ticket has an empty name,
 * class type -1, and is never saved to the database.
 */
package com.jalsatra.print.ticket;

import android.util.Log;

import com.jalsatra.print.bean.ticket.PrinterConcentrationBean;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;

import java.io.IOException;

public class PrinterConcentrationTicket extends AbstractTicket {
    private static final String TAG = PrinterConcentrationTicket.class.getSimpleName();
    /**
     * Not checked for null; a null bean makes doPrint fail inside the generic catch, which logs
     * and returns null.
     */
    private PrinterConcentrationBean concentrationBean;

    public PrinterConcentrationTicket(PrinterConcentrationBean concentrationBean) {
        this.concentrationBean = concentrationBean;
    }

    @Override
    public String doPrint(GP_Base_Driver printerDriver) {
        try {
            printerDriver.setPrinterConcentration(concentrationBean.concentration);
        } catch (IOException ex) {
            // An IOException from the driver is logged and its message returned as the error
            // result.
            PLog.e("PRT_LogData", "{info:doPrint异常 " + ex + ";position:" + TAG + "->doPrint()}");
            return ex.getMessage();
        } catch (Exception e) {
            // Any other exception is only logged, and doPrint then returns null as if it had
            // succeeded.
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    @Override
    public int getClassType() {
        return -1;
    }

    @Override
    public boolean isNeedSaveInDB() {
        return false;
    }

    @Override
    public String getTicketName() {
        return "";
    }
}
