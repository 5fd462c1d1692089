/*
 * Builds a receipt summary report ticket from the dataInfo bean and writes it line by line to a
 * GP_Base_Driver. doPrint runs the steps in a fixed order: page width lookup, then a centred title
 * and rule, then the shop and period header, then one block per item bean. Each block prints a
 * titled total, a rule, a three-column header, and the item's detail tree flattened into indented
 * rows. An IOException from the driver stops printing; it is logged with its stack trace and its
 * message is returned, while null means success.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTReceiptReportBean;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReceiptReportTicket extends AbstractTicket {

    /**
     * Must be assigned before doPrint, because the header and data steps read its dates, operator
     * and itemBeans without null checks.
     */
    public PRTReceiptReportBean dataInfo;

    @Override
    public String getTicketName() {
        return TicketTypeEnum.RECEIPT_REPORT.getName();
    }

    private static final String TAG = "ReceiptReportTicket";

    @Override
    public String doPrint(GP_Base_Driver bDriver) {
        try {
            // Called before any output, ahead of every step below that reads pageWidth for
            // separators and column lines.
            getPageWidth();
            printTitle(bDriver);
            printHeader(bDriver);
            printData(bDriver);
            // null tells the caller printing succeeded; a non-null return is the error message
            // from the catch below.
            return null;
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            PLog.e("PRT_LogData", "info:收款统计报表单据组装票据样式异常,原因:" + sw.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage();
        }
    }

    private void printTitle(GP_Base_Driver bDriver) throws IOException {
        bDriver.printlnCenterAlignLine(mRes.getString(R.string.print_receipt_report_ticket), (byte) 17);
        bDriver.printlnFullRepeatLine("-", pageWidth);
    }

    private void printHeader(GP_Base_Driver bDriver) throws IOException {
        String shopName = PrintConfigManager.getInstance().getShopInfo().shopName;
        if (!TextUtils.isEmpty(shopName)) {
            // The shop line is skipped when the configured shop name is null or empty. The
            // remaining header lines always print, and the print time comes from the current
            // clock.
            bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_shop_name) + shopName, (byte) 0);
        }
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_begin_time) + dataInfo.startDate, (byte) 0);
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_end_time) + dataInfo.endDate, (byte) 0);
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_operator_name) + dataInfo.operator, (byte) 0);
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_time_print) + DateTimeUtil.getConfigFormatTimeHHmm(System.currentTimeMillis()), (byte) 0);
    }

    private void printData(GP_Base_Driver bDriver) throws IOException {
        for (PRTReceiptReportBean.PRTItemBean itemBean : dataInfo.itemBeans) {
            printItem(bDriver, itemBean);
        }
    }

    /**
     * Lays out one block per item bean: title with its total, rule, column header, then detail
     * rows. The column header therefore repeats for every item rather than printing once per
     * ticket.
     */
    private void printItem(GP_Base_Driver bDriver, @NonNull PRTReceiptReportBean.PRTItemBean itemBean) throws IOException {
        printItemTitle(bDriver, itemBean);
        bDriver.printlnFullRepeatLine("-", pageWidth);
        printItemHeader(bDriver);
        printItemBody(bDriver, itemBean.items);
    }

    private void printItemHeader(GP_Base_Driver bDriver) throws IOException {
        Row headerRow = new Row(mRes.getString(R.string.print_receipt_type), mRes.getString(R.string.print_receipt_count), mRes.getString(R.string.print_receipt_amount));
        printRow(bDriver, headerRow);
    }

    private void printItemTitle(GP_Base_Driver bDriver, @NonNull PRTReceiptReportBean.PRTItemBean itemBean) throws IOException {
        String title = formatItemName(itemBean);
        bDriver.printlnCenterAlignLine(title, (byte) 17);
    }

    private String formatItemName(@NonNull PRTReceiptReportBean.PRTItemBean itemBean) {
        String typeName = getNameByType(itemBean.type);
        BigDecimal total = itemBean.total;

        // The print_total_amount resource is formatted with the type label and the formatted
        // total, so each block title pairs the item's category with its amount.
        return mRes.getString(R.string.print_total_amount, typeName, PRTUtil.formatAmount(total));
    }

    private void printItemBody(GP_Base_Driver bDriver, List<PRTReceiptReportBean.DetailsKeyValue> values) throws IOException {
        // Returns without printing any rows when PRTUtil reports the detail list empty, so the
        // block keeps only its title and column header.
        if (!PRTUtil.isNotEmpty(values)) {
            return;
        }

        for (PRTReceiptReportBean.DetailsKeyValue keyValue : values) {
            // Each top-level entry starts at level 0, so its row carries a count, and its
            // descendants come back in the same list directly after it.
            List<Row> rows = getPrintRows(keyValue, 0);
            for (Row row : rows) {
                printRow(bDriver, row);
            }
        }
    }

    private void printRow(GP_Base_Driver bDriver, @NonNull Row row) throws IOException {
        if (!PRTUtil.isNotEmpty(row.columns)) {
            return;
        }

        List<PRTFixedWidthLineItem> items = new ArrayList<>();
        for (String each : row.columns) {
            // Every column becomes one fixed-width item with identical settings, and the driver
            // lays the items out across pageWidth in the order the row holds them.
            items.add(new PRTFixedWidthLineItem(each, (byte) 0, (byte) 0, 8));
        }
        bDriver.printlnFixedWidthItemLine(items, pageWidth);
    }

    @NonNull
    private String indentStr(int level) {
        StringBuilder stringBuilder = new StringBuilder();
        // Level 0 gets no prefix. Deeper levels get three spaces per level followed by "--"; for
        // example, level 2 yields six spaces then "--".
        if (level > 0) {
            for (int i = 0; i < level; i++) {
                stringBuilder.append("   ");
            }

            stringBuilder.append("--");
            return stringBuilder.toString();
        }

        return "";
    }

    @NonNull
    private String getCountStr(int level, int count) {
        // Only top-level rows show a count; nested rows leave the middle column blank but still
        // show their amount.
        if (level == 0) {
            return String.valueOf(count);
        } else {
            return "";
        }
    }

    /**
     * Flattens one entry and its subItems depth first into rows. Example: "Cash" with a sub entry
     * "Coins" at level 0 yields ["Cash", count, amount] then ["   --Coins", "", amount].
     */
    private List<Row> getPrintRows(@NonNull PRTReceiptReportBean.DetailsKeyValue value, int level) {
        List<Row> temp = new ArrayList<>();
        Row row = new Row(indentStr(level) + value.name, getCountStr(level, value.count), PRTUtil.formatAmount(value.amount));
        temp.add(row);

        if (PRTUtil.isNotEmpty(value.subItems)) {
            for (PRTReceiptReportBean.DetailsKeyValue subValue : value.subItems) {
                temp.addAll(getPrintRows(subValue, level + 1));
            }
        }

        return temp;
    }

    private String getNameByType(@NonNull PRTReceiptReportBean.Type type) {
        switch (type) {
            case SELL:
                return mRes.getString(R.string.print_receipt_report_ticket_sell);
            case STORAGE:
                return mRes.getString(R.string.print_receipt_report_ticket_storage);
            case ADVANCE_PAYMENT:
                return mRes.getString(R.string.print_receipt_report_ticket_advance_payment);
            case WRITE_OFF:
                return mRes.getString(R.string.print_receipt_report_ticket_write_off);
            case OTHER:
                return mRes.getString(R.string.print_receipt_report_ticket_other);
            // Any type not listed here gives an empty label, so that item's title carries only the
            // formatted total.
            default:
                return "";
        }
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.RECEIPT_REPORT.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    class Row {

        /**
         * Holds the column strings in the order passed to the constructor, which printRow emits
         * left to right as type, count and amount.
         */
        List<String> columns = new ArrayList<>();

        Row(@NonNull String ... columns) {
            this.columns.addAll(Arrays.asList(columns));
        }
    }
}
