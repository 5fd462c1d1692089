/*
 * Lays out a shift handover receipt from the PRTHandoverBean set through setHandoverData and sends
 * it line by line to the driver passed into doPrint. The receipt runs top to bottom: shop name and
 * title, device number and shift times, and the cash box amount. Then comes a six-column table
 * with one row per payment mode and a totals row, followed by order and card counts, optional bill
 * and void lines, a signature area, and the handover person with the print time. One
 * PRTFixedWidthLineItem list is filled and cleared for each table row. doPrint returns null on
 * success and an error text when any exception occurs.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTHandoverBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 类文件描述：交接单 -- 直接解析数据
 * <p>
 */
public class HandoverTicket extends AbstractTicket {
    private final static String TAG = HandoverTicket.class.getSimpleName();
    /**
     * Input for doPrint; if it is still null, the first read of one of its fields throws, and
     * doPrint returns the exception text.
     */
    private PRTHandoverBean handoverPrintData;

    @Override
    public String doPrint(GP_Base_Driver gp_base_driver) {
        try {
            // Width of the label cell on the cash box line, one fifth of the page.
            int cellWidth;

            gp_base_driver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopName, (byte) 17);

            getPageWidth();
            // getPageWidth is called before pageWidth is read; with a page width of 48, each cell
            // is 9 characters.
            cellWidth = pageWidth / 5;
            // title
            gp_base_driver.printlnCenterAlignLine(mRes.getString(R.string.print_ticket_handover), (byte) 17);
            // pos machine id
            gp_base_driver.printlnLeftAlignLine(mRes.getString(R.string.print_device_num) + PrintConfigManager.getInstance().getShopInfo().tabletNum, (byte) 0);
            String startTimeStr = DateTimeUtil.getConfigFormatTimeHHmmss(handoverPrintData.startTime);
            String endTimeStr = DateTimeUtil.getConfigFormatTimeHHmmss(handoverPrintData.endTime);
            // The embedded newline and spaces put the end time on a second line, indented under
            // the start time.
            gp_base_driver.printlnLeftAlignLine(mRes.getString(R.string.print_start_end_time) + startTimeStr + " - \n         " + endTimeStr, (byte) 0);

            //此处进行非空判断
            if (handoverPrintData.totalCashBoxAmount != null && !TextUtils.isEmpty(handoverPrintData.totalCashBoxAmount.toString()))
                gp_base_driver.printlnLeftAlignLine(inflateRight(mRes.getString(R.string.print_cash_box_amount), cellWidth) + mRes.getString(R.string.print_cash)
                        + PRTUtil.formatQuantity(handoverPrintData.totalCashBoxAmount), (byte) 0);

            // 打印支付方式
            gp_base_driver.printlnFullRepeatLine("-", pageWidth);

            // One list is reused for the header, each payment row and the totals row; it is
            // cleared after every printlnFixedWidthItemLine, so cells never carry over into the
            // next row.
            List<PRTFixedWidthLineItem> items = new ArrayList<PRTFixedWidthLineItem>();
            // title header
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_pay_mode_num), (byte) 0, (byte) 0, 8));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_order_amount), (byte) 0, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_valued_amount), (byte) 0, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_payments), (byte) 0, (byte) 0, 7));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_handover_amount), (byte) 0, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_different_amount), (byte) 0, (byte) 0, 7));
            gp_base_driver.printlnFixedWidthItemLine(items, pageWidth);
            items.clear();
            gp_base_driver.printlnFullRepeatLine("-", pageWidth);

            // Running sums for the three columns that the totals row adds up itself; the
            // handed-over and difference totals are read from the bean instead.
            BigDecimal totalOrderAmount = BigDecimal.ZERO;
            BigDecimal totalValueCardAmount = BigDecimal.ZERO;
            BigDecimal totalIncomeAmount = BigDecimal.ZERO;
            int totalHandoverNum = 0;

            List<PRTHandoverBean.HandoverItem> txPays = handoverPrintData.handoverItems;

            // A null or empty list prints no rows, and the totals row then shows zero for the
            // summed columns.
            if (txPays != null && !txPays.isEmpty()) {
                for (PRTHandoverBean.HandoverItem payItem : txPays) {
                    // A null handoverNum prints as (0) and adds nothing to the total; counts of 3,
                    // null and 2 print (3), (0), (2) and a total of (5).
                    int handoverNum = 0;
                    if (payItem.handoverNum != null) {
                        handoverNum = payItem.handoverNum;
                        totalHandoverNum += payItem.handoverNum;
                    }
                    items.add(new PRTFixedWidthLineItem(payItem.payModeName + "(" + handoverNum + ")", (byte) 0, (byte) 0, 8));
                    items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(payItem.orderAmount), (byte) 0, (byte) 0, 10));
                    items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(payItem.valueCardAmount), (byte) 0, (byte) 0, 10));
                    items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(payItem.income), (byte) 0, (byte) 0, 7));
                    items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(payItem.actualAmount), (byte) 0, (byte) 0, 10));
                    items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(payItem.diffAmount), (byte) 0, (byte) 0, 7));
                    gp_base_driver.printlnFixedWidthItemLine(items, pageWidth);
                    items.clear();

                    // BigDecimal.add throws NullPointerException on a null argument, so a null
                    // orderAmount, valueCardAmount or income stops the print after that row is
                    // printed, and doPrint returns the error text.
                    totalOrderAmount = totalOrderAmount.add(payItem.orderAmount);
                    totalValueCardAmount = totalValueCardAmount.add(payItem.valueCardAmount);
                    totalIncomeAmount = totalIncomeAmount.add(payItem.income);
                }
            }

            gp_base_driver.printlnFullRepeatLine("-", pageWidth);
            // total
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_total) + "(" + totalHandoverNum + ")", (byte) 0, (byte) 0, 8));
            // The first three amounts are the sums built in the loop; the last two come straight
            // from the bean's totalActualAmount and totalDiffAmount.
            items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(totalOrderAmount), (byte) 0, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(totalValueCardAmount), (byte) 0, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(totalIncomeAmount), (byte) 0, (byte) 0, 7));
            items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(handoverPrintData.totalActualAmount), (byte) 0, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(handoverPrintData.totalDiffAmount), (byte) 0, (byte) 0, 7));
            gp_base_driver.printlnFixedWidthItemLine(items, pageWidth);
            items.clear();

            gp_base_driver.printlnFullRepeatLine("-", pageWidth);
            // bill
            if (handoverPrintData.billAmount != null && handoverPrintData.billAmount.compareTo(BigDecimal.ZERO) != 0) {
                // Printed only for a non-null, nonzero billAmount; compareTo treats 0.00 as equal
                // to zero, which equals would not, so 0.00 also skips this block.
                gp_base_driver.printlnLeftAlignLine(inflateRight(mRes.getString(R.string.print_bill_amount) + ":" + handoverPrintData.billAmount, pageWidth / 2), (byte) 0);
                gp_base_driver.printlnFullRepeatLine("-", pageWidth);

            }

            // inflateRight pads each count to half the page width, so the sale and refund counts
            // share one line.
            gp_base_driver.printlnLeftAlignLine(inflateRight(mRes.getString(R.string.print_sale_count) + handoverPrintData.saleOrderCount, pageWidth / 2) + inflateRight(mRes.getString(R.string.print_refund_count) + handoverPrintData.refundOrderCount, pageWidth / 2), (byte) 0);

            gp_base_driver.printlnLeftAlignLine(inflateRight(mRes.getString(R.string.print_sale_valued_count) + handoverPrintData.saleValueCardCount, pageWidth / 2) + inflateRight(mRes.getString(R.string.print_refund_valued_count) + handoverPrintData.refundValueCardCount, pageWidth / 2), (byte) 0);

            // A billCount of 0 leaves out the bill count line.
            if (handoverPrintData.billCount != 0) {
                gp_base_driver.printlnLeftAlignLine(inflateRight(mRes.getString(R.string.print_bill_count) + handoverPrintData.billCount, pageWidth), (byte) 0);
            }
            // The void line needs both count and amount; if either is null, the separator above it
            // is skipped too.
            if (handoverPrintData.invalidOrderCount != null && handoverPrintData.invalidOrderAmount != null) {
                gp_base_driver.printlnFullRepeatLine("-", pageWidth);
                gp_base_driver.printlnLeftAlignLine(inflateRight(mRes.getString(R.string.print_void_count_amount, handoverPrintData.invalidOrderCount, PRTUtil.formatAmount(handoverPrintData.invalidOrderAmount)), pageWidth), (byte) 0);
            }

            gp_base_driver.printlnFullRepeatLine("-", pageWidth);
            // signature area
            gp_base_driver.printlnLeftAlignLine(mRes.getString(R.string.print_signature_area), (byte) 1);
            // Two blank lines leave room to sign by hand.
            gp_base_driver.printlnBlankLine(2, pageWidth);

            // The closing line pairs the handover user, padded to the left half, with the current
            // time placed in the right half by inflateLeft.
            gp_base_driver.printlnFullRepeatLine("-", pageWidth);

            // handover people
            gp_base_driver.printlnLeftAlignLine(inflateRight(mRes.getString(R.string.print_handover_people) + handoverPrintData.handoverUserName, pageWidth / 2)
                    + inflateLeft(DateTimeUtil.getConfigFormatTimeHHmm(System.currentTimeMillis()), pageWidth / 2), (byte) 0);
            // Null tells the caller the layout succeeded; the catch branch always returns a
            // non-null text.
            return null;
        } catch (Exception e) {
            // The full stack trace goes only to the log; the caller gets the message, or toString
            // when the message is null.
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer, true));
            PLog.e("PRT_LogData", "info:" + "交接单据组装票据样式异常;"
                    + "异常原因:" + writer.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.HANDOVER.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        // Handover tickets are marked for storing in the database.
        return true;
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.HANDOVER.getName();
    }

    /**
     * Must be called before doPrint.
     */
    public void setHandoverData(PRTHandoverBean handoverData) {
        this.handoverPrintData = handoverData;
    }

}
