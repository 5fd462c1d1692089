/*
 * Prints a card-payment slip from a list of prepared text lines given to the constructor, under a
 * fixed title. A line that reads SIGNFLAG once surrounding spaces are trimmed is replaced by the
 * signature image from FileUtil, and the stored print file is deleted after all lines are printed.
 */
package com.jalsatra.print.ticket;

import android.graphics.Bitmap;

import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.FileUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * 工行刷卡手柄支付票据
 */
public class ICBCPayTicket extends AbstractTicket {
    private static final String TAG = ICBCPayTicket.class.getSimpleName();

    /**
     * Lines are printed in list order; a null or empty list makes doPrint print nothing, delete no
     * file and return null.
     */
    private List<String> ticketList;

    public ICBCPayTicket(List<String> data) {
        ticketList = data;
    }

    @Override
    public String doPrint(GP_Base_Driver gp_base_driver) {
        try {
            if (ticketList != null && ticketList.size() > 0) {
                getPageWidth();
                String title = "POS签购单";
                gp_base_driver.printlnLeftAlignLine(title, (byte) 17);
                for (String str : ticketList) {
                    // The marker line itself is never printed; if no image can be read, it is
                    // simply dropped.
                    if (str.trim().equals("SIGNFLAG")) {
                        Bitmap bitmap = FileUtil.INSTANCE.readTicketPrintSignIcon();
                        if (bitmap != null) {
                            gp_base_driver.printPic(bitmap);
                        }
                        continue;
                    }
                    gp_base_driver.printlnLeftAlignLine(str, (byte) 0);
                }
                // Runs only after every line has printed; an IOException earlier skips the delete.
                FileUtil.INSTANCE.deleteTicketPrintFile();
            }
            return null;
        } catch (IOException e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer, true));
            PLog.e("PRT_LogData", "info:" + "工行刷卡手柄支付成功打印票据异常,"
                    + "原因:" + writer.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage();
        }
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.ICBC_PAY.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        // These slips are not stored in the database.
        return false;
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.ICBC_PAY.getName();
    }
}
