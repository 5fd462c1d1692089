/*
 * Builds the printed refund-dish report: a centred title, shop and period details, then a table
 * with one numbered row per refunded dish and an optional totals row, all sent line by line to the
 * driver given to doPrint. The bean must be set through setDishRefundReportBean before doPrint
 * runs, because both print steps read it. doPrint returns null when every line was sent, and
 * returns the exception message when the driver throws an IOException.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTDishRefundReportBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class DishRefundReportTicket extends AbstractTicket {
    private static final String TAG = DishRefundReportTicket.class.getSimpleName();

    /**
     * Report data read by printHeader and printDish; it stays null until setDishRefundReportBean
     * is called.
     */
    private PRTDishRefundReportBean mDishRefundReportBean;
    /**
     * Column buffer shared by every table line; it is cleared before each line is filled, so no
     * column from the previous row carries over.
     */
    private ArrayList<PRTFixedWidthLineItem> items = new ArrayList<>();

    public void setDishRefundReportBean(PRTDishRefundReportBean dishRefundReportBean) {
        this.mDishRefundReportBean = dishRefundReportBean;
    }

    @Override
    public String doPrint(GP_Base_Driver port) {
        try {
            // Called first, ahead of every step that lays lines out with pageWidth.
            getPageWidth();
            //打印单据标题
            printHeader(port);
            //打印退菜明细
            printDish(port);
            return null;
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            PLog.e("PRT_LogData", "info:退货明细单据组装票据样式异常，原因:" +
                    sw.toString() + ";position:" + TAG + "->doPrint");
            // Only IOException is caught here; the returned message marks a failure for the
            // caller, while the null above marks success.
            return e.getMessage();
        }
    }

    private void printHeader(GP_Base_Driver port) throws IOException {
        String msg;
        port.printlnCenterAlignLine(mRes.getString(R.string.print_refund_dish_report_ticket), (byte) 17);
        port.printlnFullRepeatLine("-", pageWidth);
        //门店名称
        msg = PrintConfigManager.getInstance().getShopInfo().shopName;
        // The shop name line is dropped when the configured name is null or empty; the other
        // header lines always print.
        if (!TextUtils.isEmpty(msg)) {
            port.printlnLeftAlignLine(mRes.getString(R.string.print_shop_name) + msg, (byte) 0);
        }
        //营业时间
        port.printlnLeftAlignLine(mRes.getString(R.string.print_business_time) + mDishRefundReportBean.startDate +
                "-" + mDishRefundReportBean.endDate, (byte) 0);
        //营业员工
        port.printlnLeftAlignLine(mRes.getString(R.string.print_operator_name) + mDishRefundReportBean.operator, (byte) 0);
        //打印时间
        port.printlnLeftAlignLine(mRes.getString(R.string.print_time_print) +
                DateTimeUtil.getConfigFormatTimeHHmm(System.currentTimeMillis()), (byte) 0);

    }

    private void printDish(GP_Base_Driver port) throws IOException {
        PRTDishRefundReportBean.PRTDishRefundItem totalDishRefundItem = null;
        // When PRTUtil.isNotEmpty rejects the list, the whole table is skipped, including the
        // separator and headings.
        if (PRTUtil.isNotEmpty(mDishRefundReportBean.mDishRefundItemList)) {
            port.printlnFullRepeatLine("-", pageWidth);
            //产品、中类、总数、金额、交易订单数
            items.clear();
            // Column widths 30+20+10+20+20 add up to 100, and the data and totals rows below reuse
            // the same widths so their columns line up under these headings.
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_product_name), (byte) 0, (byte) 0, 30));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_product_middle_type), (byte) 1, (byte) 0, 20));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_product_total), (byte) 1, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_product_sale_total), (byte) 1, (byte) 0, 20));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_product_trade_total), (byte) 2, (byte) 0, 20));
            port.printlnFixedWidthItemLine(items, pageWidth);
            port.printlnFullRepeatLine("-", pageWidth);
            int index = 1;
            for (PRTDishRefundReportBean.PRTDishRefundItem dishRefundItem : mDishRefundReportBean.mDishRefundItemList) {
                // A null isTotal counts as a regular row. Only regular rows take a number, so for
                // the list [A, total, B] the rows print as 1.A and 2.B, and the total follows
                // after the loop.
                if (dishRefundItem.isTotal == null || !dishRefundItem.isTotal) {
                    //产品、中类、总数、金额、交易订单数
                    items.clear();
                    items.add(new PRTFixedWidthLineItem((index++) + "." + dishRefundItem.dishName, (byte) 0, (byte) 0, 30));
                    items.add(new PRTFixedWidthLineItem(dishRefundItem.middleType, (byte) 1, (byte) 0, 20));
                    items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(dishRefundItem.count), (byte) 1, (byte) 0, 10));
                    items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(dishRefundItem.amount), (byte) 1, (byte) 0, 20));
                    items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(dishRefundItem.tradeCount), (byte) 2, (byte) 0, 20));
                    port.printlnFixedWidthItemLine(items, pageWidth);
                } else {
                    // The total is held back and printed after all regular rows, wherever it sits
                    // in the list; if several entries are marked total, the last one wins.
                    totalDishRefundItem = dishRefundItem;
                }
            }
            if (totalDishRefundItem != null) {
                //合计
                port.printlnFullRepeatLine("-", pageWidth);
                items.clear();
                items.add(new PRTFixedWidthLineItem(PRTUtil.getString(R.string.print_total),
                        (byte) 0, (byte) 0, 30));
                // The empty middle-type cell keeps the count, amount and trade count under their
                // own headings.
                items.add(new PRTFixedWidthLineItem("", (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(totalDishRefundItem.count),
                        (byte) 1, (byte) 0, 10));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(totalDishRefundItem.amount),
                        (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(totalDishRefundItem.tradeCount),
                        (byte) 2, (byte) 0, 20));
                port.printlnFixedWidthItemLine(items, pageWidth);
            }
        }
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.REFUND_DISH_REPORT.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.REFUND_DISH_REPORT.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }
}
