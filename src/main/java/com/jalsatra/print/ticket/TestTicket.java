/*
 * Prints a printer test page: sample lines in each alignment with style bytes 0, 1 and 17, then a
 * QR code and a barcode sized by the inherited qrCodeWidth, barCodeWidth and barCodeHeight. An
 * IOException is logged and its message returned. Any other exception is only written to the
 * Android log, and doPrint still returns null. The page reports type -1 and is not saved in the
 * database.
 */
package com.jalsatra.print.ticket;

import android.util.Log;

import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;

import java.io.IOException;

/**
 * 測試(paper)
 */
public class TestTicket extends AbstractTicket {

    private final static String TAG = TestTicket.class.getSimpleName();


    @Override
    public String doPrint(GP_Base_Driver printDriver) {
        try {
            printDriver.printlnCenterAlignLine("打印机测试页打印机测试页", (byte) 1);
            printDriver.printlnCenterAlignLine("居中大号字体ABCabc123", (byte) 1);
            printDriver.printlnCenterAlignLine("居中默认字体ABCabc123", (byte) 0);

            printDriver.printlnRightAlignLine("居右字体ABCabc123", (byte) 0);
            printDriver.printlnRightAlignLine("居右大号字体ABCabc123", (byte) 1);

            printDriver.printlnLeftAlignLine("居左默认字体ABCabc123", (byte) 0);
            printDriver.printlnLeftAlignLine("居左大号字体ABCabc123", (byte) 1);

            printDriver.printlnLeftAlignLine("居左大号字体ABCabc123", (byte) 17);
            printDriver.printlnLeftAlignLine("居左大号字体ABCabc123", (byte) 17);

            // The QR code size comes from the inherited qrCodeWidth field.
            printDriver.printQrcode("https://www.printer-vendor.example", qrCodeWidth);

            printDriver.printlnLeftAlignLine("居左大号字体ABCabc123", (byte) 17);
            printDriver.printlnLeftAlignLine("居左大号字体ABCabc123", (byte) 17);
            // Barcode dimensions come from the inherited barCodeWidth and barCodeHeight fields.
            printDriver.printBarCode("TEL.4000000000", barCodeWidth, barCodeHeight);
        } catch (IOException e) {
            PLog.e("PRT_LogData", "{info:doPrint异常 " + e + ";position:" + TAG + "->doPrint()}");
            return e.getMessage();
        } catch (Exception e) {
            // Other exceptions are logged but not returned, so the caller gets null even if the
            // page stopped partway.
            Log.e(TAG, e.getMessage(), e);
        }


        return null;
    }

    /**
     * 类型ID
     */
    @Override
    public int getClassType() {
        return -1;
    }

    @Override
    public String getTicketName() {
        // A fixed name rather than one from TicketTypeEnum, matching the -1 type code.
        return "测试小票";
    }

    @Override
    public boolean isNeedSaveInDB() {
        return false;
    }
}
