/*
 * Prints the front-desk booking list. It shows a title built from the first booking's date, then a
 * line with the print time, period name and booking count, then one three-line block per booking,
 * then a footer. doPrint calls these steps in order and turns any exception into a returned
 * message. Each block shows number, time, customer, masked phone and party size, then source and
 * status, then the booked tables.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.basics.PRTTable;
import com.jalsatra.print.bean.ticket.PRTBookingListBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.List;

/**
 * 预订单清单详情(前台清单消息)入口
 */
public class BookingListTicket extends AbstractTicket {
    private static final String TAG = BookingListTicket.class.getSimpleName();
    private PRTBookingListBean dataBean;

    public BookingListTicket(PRTBookingListBean data) {
        dataBean = data;
    }

    @Override
    public String getTicketName() {
        return "预订列表单";
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            getPageWidth();

            printHeader(driver);                 //打印头
            printBookingListTip(driver);         //打印预订单提示

            for (int i = 0; i < dataBean.bookingList.size(); i++) {
                printBookingListItem(driver, dataBean.bookingList.get(i), i + 1);
            }

            printFooter(driver);                 //打印尾

        } catch (Exception e) {
            // Every exception is caught here, so callers only see a returned message. This
            // includes an empty bookingList failing in printHeader or a short date string failing
            // in formatChineseDate.
            StringWriter info = new StringWriter();
            e.printStackTrace(new PrintWriter(info, true));
            PLog.e("PRT_LogData", "info:预订详情单据组装票据样式异常,原因:" + info.toString() + ";position:" + TAG + "->doPrint()");
            // Exceptions without a message fall back to toString, so the failure text returned
            // here is never null.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }

        return null;
    }

    private void printHeader(GP_Base_Driver driver) throws IOException {
        // The title date comes from the first booking only, and an empty list makes get(0) throw.
        StringBuilder strMsg = formatChineseDate(DateTimeUtil.formatYMDDate(dataBean.bookingList.get(0).orderTime));
        strMsg.append(mRes.getString(R.string.print_book_list));
        driver.printlnCenterAlignLine(strMsg.toString(), (byte) 17);
        driver.printlnBlankLine(2, pageWidth);
    }

    /**
     * Replaces the characters at indexes 4 and 7 with the year and month labels and inserts the
     * day label at index 10. These fixed offsets line up only when both labels are one character
     * long, and a string shorter than ten characters makes replace or insert throw. For a
     * yyyy-MM-dd shaped value the day label lands at the end; with a time after the date, it lands
     * before the time.
     */
    private StringBuilder formatChineseDate(String date) {
        StringBuilder strMsg = new StringBuilder();
        strMsg.append(date);
        strMsg.replace(4, 5, mRes.getString(R.string.print_year));
        strMsg.replace(7, 8, mRes.getString(R.string.print_month));
        strMsg.insert(10, mRes.getString(R.string.print_day));
        return strMsg;
    }

    private void printBookingListTip(GP_Base_Driver driver) throws IOException {
        StringBuilder strMsg = new StringBuilder();
        strMsg.append(mRes.getString(R.string.print_book_list_time));
        // The print time goes through the same date formatting, so its first ten characters must
        // follow the same layout.
        strMsg.append(formatChineseDate(DateTimeUtil.getConfigFormatTimeHHmmss()));
        strMsg.append(" ").append(dataBean.periodName);
        strMsg.append(" ").append(dataBean.bookingList.size());
        strMsg.append(mRes.getString(R.string.print_book_list_count));
        driver.printlnCenterAlignLine(strMsg.toString(), (byte) 0);

        driver.printlnFullRepeatLine("-", pageWidth);
    }

    /**
     * Prints one booking as three lines in style byte 1, after a blank line. i is the 1-based
     * position passed from doPrint.
     */
    private void printBookingListItem(GP_Base_Driver driver, PRTBookingListBean.PRTBookingItem bookingItem, int i) throws IOException {
        driver.printlnBlankLine(1, pageWidth);
        StringBuilder strMsg = new StringBuilder();
        strMsg.append(i);
        strMsg.append(" ").append(DateTimeUtil.formatHMDate(bookingItem.orderTime));
        strMsg.append(" ");

        // The dish label is added only when hasBookingDish is true, and the member label further
        // on only when levelId is non-null.
        if (bookingItem.hasBookingDish) {
            strMsg.append(mRes.getString(R.string.print_book_dish));
        }

        strMsg.append(bookingItem.customerName);
        strMsg.append(" ");

        if (bookingItem.levelId != null) {
            strMsg.append(mRes.getString(R.string.print_book_member));
        }

        strMsg.append(PRTUtil.hidePhoneNum(bookingItem.customerMobile));
        strMsg.append("  ");

        // Party size appears only when positive, so a zero count leaves it off the line.
        if (bookingItem.bookingCount > 0) {
            strMsg.append(mRes.getString(R.string.print_book_count)).append(bookingItem.bookingCount).append(mRes.getString(R.string.print_people));
        }

        driver.printlnLeftAlignLine(strMsg.toString(), (byte) 1);

        // The builder is emptied and reused for the second and third lines.
        strMsg.delete(0, strMsg.length());
        strMsg.append(" ").append(mRes.getString(R.string.print_book_list_source));
        strMsg.append(bookingItem.orderSource).append(" ").append(mRes.getString(R.string.print_book_list_status));
        strMsg.append(getOrderStatusName(bookingItem)).append(" ");
        driver.printlnLeftAlignLine(strMsg.toString(), (byte) 1);

        strMsg.delete(0, strMsg.length());
        strMsg.append(" ").append(mRes.getString(R.string.print_book_list_table));
        strMsg.append(getTableName(bookingItem));
        driver.printlnLeftAlignLine(strMsg.toString(), (byte) 1);
    }

    /**
     * Maps orderStatus to a label. Unlike the report ticket, an unknown code here falls to the
     * unprocessed label instead of being skipped.
     */
    private String getOrderStatusName(PRTBookingListBean.PRTBookingItem bookingItem) {
        String preBookingOrderStatusName = "";
        switch (bookingItem.orderStatus) {
            case -4:
                preBookingOrderStatusName = mRes.getString(R.string.print_booking_timeout);
                break;
            case -3:
                preBookingOrderStatusName = mRes.getString(R.string.print_booking_refused);
                break;
            case -2:
                preBookingOrderStatusName = mRes.getString(R.string.print_booking_unprocess);
                break;
            case -1:
                // A -1 booking whose order time is not later than the current time in milliseconds
                // is shown as timed out instead of unarrived.
                if (bookingItem.orderTime.compareTo(Calendar.getInstance().getTimeInMillis()) > 0) {
                    preBookingOrderStatusName = mRes.getString(R.string.print_booking_unarrived);
                } else {
                    preBookingOrderStatusName = mRes.getString(R.string.print_booking_timeout);
                }
                break;
            case 1:
                preBookingOrderStatusName = mRes.getString(R.string.print_booking_arrived);
                break;
            case 2:
                preBookingOrderStatusName = mRes.getString(R.string.print_booking_leave);
                break;
            case 9:
                preBookingOrderStatusName = mRes.getString(R.string.print_booking_cancel);
                break;
            default:
                preBookingOrderStatusName = mRes.getString(R.string.print_booking_unprocess);
        }
        return preBookingOrderStatusName;
    }

    /**
     * 返回订单的桌位信息字符串
     *
     * @return 桌位1-A,桌位2-B,桌位3-C
     */
    public String getTableName(PRTBookingListBean.PRTBookingItem bookingItem) {
        StringBuilder sBuilder = new StringBuilder();
        List<PRTTable> tables = bookingItem.bookingTables;
        // Only tables with a non-empty areaName are listed, as area-table pairs joined by commas;
        // areas A and B with tables x and y give A-x,B-y. If tables exist but none has an area the
        // result is empty, while a list with no tables gives the unset label.
        if (PRTUtil.isNotEmpty(bookingItem.bookingTables)) {
            for (PRTTable table : tables) {
                if (!TextUtils.isEmpty(table.areaName)) {
                    sBuilder.append(table.areaName).append("-").append(table.tableName).append(",");
                }
            }
            if (sBuilder.length() > 0) {
                // Drops the trailing comma left by the loop.
                return sBuilder.subSequence(0, sBuilder.length() - 1).toString();
            }
        } else {
            sBuilder.append(mRes.getString(R.string.print_table_unset));
        }

        return sBuilder.toString();
    }

    private void printFooter(GP_Base_Driver driver) throws IOException {
        driver.printlnBlankLine(1, pageWidth);
        driver.printlnFullRepeatLine("-", pageWidth);
        driver.printlnCenterAlignLine(mRes.getString(R.string.print_jalsatra_info), (byte) 0);
    }

    @Override
    public boolean isNeedSaveInDB() {
        return false;
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.BOOKING.getCode();
    }
}
