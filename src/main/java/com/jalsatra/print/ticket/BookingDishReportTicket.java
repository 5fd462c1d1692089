/*
 * Builds the printed booking-dish report. It prints a centered title, then a header with shop,
 * date range, booking statuses, operator and print time, then a table of dishes sorted by quantity
 * and a closing total row. doPrint runs the three print steps in order on the given driver and
 * reports an IOException by returning its message instead of throwing. All content comes from the
 * public dataInfo field, which the caller fills before printing.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTBookingDishReportBean;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 预点菜报表单据
 */
public class BookingDishReportTicket extends AbstractTicket {
    final private static String TAG = BookingDishReportTicket.class.getSimpleName();
    /**
     * Report data read by the header and table steps. It must be assigned before doPrint, because
     * a null value throws from printHeader and doPrint does not catch that.
     */
    public PRTBookingDishReportBean dataInfo;

    @Override
    public String getTicketName() {
        return TicketTypeEnum.THIRD_REPORT.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.BOOKING_DISH_REPORT.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            // Runs before any drawing, ahead of every use of pageWidth below.
            getPageWidth();

            printTitle(driver);                 //标题
            printHeader(driver);                //表头
            printDishReport(driver);            //报表主体

        } catch (IOException e) {
            // Only IOException is caught, and the stack trace is gathered into a string so the
            // whole trace fits one log entry. Runtime exceptions, such as one from a null
            // dataInfo, leave doPrint unhandled.
            StringWriter info = new StringWriter();
            e.printStackTrace(new PrintWriter(info, true));
            PLog.e("PRT_LogData", "info:预点菜报表单据组装票据样式异常,原因:" + info.toString() + ";position:" + TAG + "->doPrint");
            // A returned message marks the print as failed, while the null at the end means every
            // step finished.
            return e.getMessage();
        }
        return null;
    }

    /**
     * 打印标题
     *
     * @param driver
     * @throws IOException
     */
    private void printTitle(GP_Base_Driver driver) throws IOException {
        driver.printlnCenterAlignLine(mRes.getString(R.string.ticket_type_booking_dish_report), (byte) 17);
        driver.printlnFullRepeatLine("-", pageWidth);
    }

    /**
     * 打印头部
     *
     * @param driver
     * @throws IOException
     */
    private void printHeader(GP_Base_Driver driver) throws IOException {
        // The shop line prints only when the configured name is non-empty. The other header lines
        // always print, and a null dataInfo value shows up as the text null after its label.
        String shopName = PrintConfigManager.getInstance().getShopInfo().shopName;
        if (!TextUtils.isEmpty(shopName)) {
            driver.printlnLeftAlignLine(mRes.getString(R.string.print_shop_name) + shopName, (byte) 0);
        }

        driver.printlnLeftAlignLine(mRes.getString(R.string.print_begin_time) + dataInfo.startDate, (byte) 0);
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_end_time) + dataInfo.endDate, (byte) 0);
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_booking_status) + getBookingStatusStr(), (byte) 0);
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_operator_name) + dataInfo.operator, (byte) 0);
        // The print time comes from the device clock at the moment of printing, not from dataInfo.
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_time_print) + DateTimeUtil.getConfigFormatTimeHHmm(System.currentTimeMillis()), (byte) 0);

        driver.printlnFullRepeatLine(" ", pageWidth);
        driver.printlnFullRepeatLine("-", pageWidth);
    }

    /**
     * 打印报表菜品列表
     *
     * @param driver
     * @throws IOException
     */
    private void printDishReport(GP_Base_Driver driver) throws IOException {
        // One list is reused for the column header, every dish row and the total row, and it is
        // cleared before each refill.
        List<PRTFixedWidthLineItem> fixedWidthLineItems = new ArrayList<>();

        // Header columns use the same alignment bytes and last-argument values (3, 2, 2, 1) as the
        // dish rows below, so headings and values line up.
        fixedWidthLineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_name),
                (byte) 0,
                (byte) 0, 3));

        fixedWidthLineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_product_major_type),
                (byte) 1,
                (byte) 0, 2));

        fixedWidthLineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_prodoct_middle_type),
                (byte) 1,
                (byte) 0, 2));

        fixedWidthLineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_quantity_name),
                (byte) 2,
                (byte) 0, 1));
        driver.printlnFixedWidthItemLine(fixedWidthLineItems, pageWidth);
        driver.printlnFullRepeatLine(" ", pageWidth);

        // With no items the table body is skipped, but the header row and the total still print.
        if (PRTUtil.isNotEmpty(dataInfo.dishReportItemList)) {
            //根据数量从大到小排序
            Collections.sort(dataInfo.dishReportItemList, new Comparator<PRTBookingDishReportBean.PRTBookingDishReportItem>() {
                @Override
                public int compare(PRTBookingDishReportBean.PRTBookingDishReportItem o1, PRTBookingDishReportBean.PRTBookingDishReportItem o2) {
                    return o2.amount.compareTo(o1.amount);
                }
            });
            //打印菜品报表项
            for (int i = 0; i < dataInfo.dishReportItemList.size(); ) {
                fixedWidthLineItems.clear();
                PRTBookingDishReportBean.PRTBookingDishReportItem dishReportItem = dataInfo.dishReportItemList.get(i);
                // The pre-increment gives 1-based numbering, so the item at index 0 prints as "1."
                // followed by its dish name.
                fixedWidthLineItems.add(new PRTFixedWidthLineItem(++i + "." + dishReportItem.dishName,
                        (byte) 0,
                        (byte) 0, 3));

                fixedWidthLineItems.add(new PRTFixedWidthLineItem(dishReportItem.majorTypeName,
                        (byte) 1,
                        (byte) 0, 2));

                fixedWidthLineItems.add(new PRTFixedWidthLineItem(dishReportItem.middleTypeName,
                        (byte) 1,
                        (byte) 0, 2));

                fixedWidthLineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(dishReportItem.amount),
                        (byte) 2,
                        (byte) 0, 1));
                driver.printlnFixedWidthItemLine(fixedWidthLineItems, pageWidth);
            }
        }

        driver.printlnFullRepeatLine(" ", pageWidth);
        driver.printlnFullRepeatLine("-", pageWidth);
        fixedWidthLineItems.clear();
        // The total is dataInfo.total as supplied and is not summed from the rows above. Name and
        // value each get the last-argument value 50.
        fixedWidthLineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_total),
                (byte) 0,
                (byte) 0, 50));
        fixedWidthLineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(dataInfo.total),
                (byte) 2,
                (byte) 0, 50));
        driver.printlnFixedWidthItemLine(fixedWidthLineItems, pageWidth);
    }

    /**
     * Turns dataInfo.bookingStatusList into comma-joined status labels for the header. A list that
     * PRTUtil.isNotEmpty rejects prints the all label instead.
     */
    private String getBookingStatusStr() {
        StringBuffer statusStr = new StringBuffer("");
        if (PRTUtil.isNotEmpty(dataInfo.bookingStatusList)) {
            for (int i : dataInfo.bookingStatusList) {
                // Codes -1, 1, 2, 9, -3, -2 and -4 each add one label plus a comma, and any other
                // code adds nothing. For example, [1, 9] gives the arrived label, a comma, then
                // the cancel label.
                switch (i) {
                    case -1:
                        statusStr.append(mRes.getString(R.string.print_booking_unarrived) + ",");
                        break;
                    case 1:
                        statusStr.append(mRes.getString(R.string.print_booking_arrived) + ",");
                        break;
                    case 2:
                        statusStr.append(mRes.getString(R.string.print_booking_leave) + ",");
                        break;
                    case 9:
                        statusStr.append(mRes.getString(R.string.print_booking_cancel) + ",");
                        break;
                    case -3:
                        statusStr.append(mRes.getString(R.string.print_booking_refused) + ",");
                        break;
                    case -2:
                        statusStr.append(mRes.getString(R.string.print_booking_unprocess) + ",");
                        break;
                    case -4:
                        statusStr.append(mRes.getString(R.string.print_booking_timeout) + ",");
                        break;
                }
            }
            // Drops the trailing comma. The length check matters when every code was unknown,
            // leaving an empty string that is returned as is.
            if (statusStr.length() > 0) {
                statusStr.deleteCharAt(statusStr.length() - 1);
            }
        } else {
            statusStr.append(mRes.getString(R.string.sale_channels_all));
        }
        return statusStr.toString();
    }

}
