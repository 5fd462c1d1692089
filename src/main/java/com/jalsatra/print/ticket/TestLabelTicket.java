/*
 * Sends a fixed set of sample text lines to a label printer as a test. doPrint casts the driver to
 * GP_Label_driver, so it must be given a label driver; a ClassCastException is not caught by the
 * IOException handler. It reports type -1 and is not saved in the database.
 */
package com.jalsatra.print.ticket;

import com.jalsatra.print.bean.ticket.PRTLabelSource;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.driver.GP_Label_driver;
import com.jalsatra.print.log.PLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签测试 小票
 */
public class TestLabelTicket extends AbstractTicket {

    private final static String TAG = TestLabelTicket.class.getSimpleName();
    private static final long serialVersionUID = 1L;

    @Override
    public String doPrint(GP_Base_Driver printDriver) {
        GP_Label_driver labelDriver = (GP_Label_driver) printDriver;
        List<PRTLabelSource> sourceList = new ArrayList<>();
        // Each PRTLabelSource pairs a line of text with a float; the second line uses 2.0 while
        // the others use 1.0.
        PRTLabelSource source = new PRTLabelSource("补No.132外卖-饿了么星选No.132 5/13", 1.0F);
        sourceList.add(source);
        source = new PRTLabelSource("红豆抹茶", 2.0F);
        sourceList.add(source);
        source = new PRTLabelSource("+加冰", 1.0F);
        sourceList.add(source);
        source = new PRTLabelSource("备注:多加红豆", 1.0F);
        sourceList.add(source);
        source = new PRTLabelSource("03/02 13:10", 1.0F);
        sourceList.add(source);
        source = new PRTLabelSource("+10000000000", 1.0F);
        sourceList.add(source);

        try {
            // The whole list goes to the driver in one call, in insertion order.
            labelDriver.print(sourceList);
        } catch (IOException e) {
            PLog.e("PRT_LogData", "{info:doPrint异常 " + e + ";position:" + TAG + "->doPrint()}");
            // The exception message tells the caller the test failed; null below means it was
            // sent.
            return e.getMessage();
        }
        return null;
    }

    /**
     * 类型ID
     */
    @Override
    public int getClassType() {
        // Returns -1, the same type code TestTicket uses, instead of a TicketTypeEnum code.
        return -1;
    }

    @Override
    public String getTicketName() {
        return "标签测试小票";
    }

    @Override
    public boolean isNeedSaveInDB() {
        return false;
    }
}
