/*
 * Lays out a report ticket: a centered title, a header block, then up to three optional sections
 * built from dataInfo's order, group and flash data. doPrint calls the steps in a fixed order.
 * Each section prints a centered total line and a dash rule. Its details are then turned into
 * ItemBean blocks, each holding a source name and label/value pairs, with labels taken from a
 * localized string array. printDetail writes each block as a name line followed by fixed-width
 * indented rows. Any IOException from the driver skips the remaining steps and is reported through
 * the return value.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTThirdReportBean;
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
import java.util.Collections;
import java.util.List;

public class ThirdReportTicket extends AbstractTicket {
    private static final String TAG = ThirdReportTicket.class.getSimpleName();
    /**
     * Must be set before doPrint, because printHeader reads startDate, endDate and operator
     * without a null check. Each of order, group and flash may be null, and a null one only skips
     * its section.
     */
    public PRTThirdReportBean dataInfo;

    @Override
    public String getTicketName() {
        return TicketTypeEnum.THIRD_REPORT.getName();
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            // Runs before anything is printed, ahead of every step that passes pageWidth to the
            // driver for rules, blank lines and fixed-width rows.
            getPageWidth();
            printTitle(driver);
            printHeader(driver);
            printOrder(driver);
            printGroup(driver);
            printFlash(driver);
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            PLog.e("PRT_LogData", "info:第三方对账报表单据组装票据样式异常,原因:" + sw.toString() + ";position:" + TAG + "->" + "doPrint");
            return e.getMessage();
        }
        return null;
    }

    private void printTitle(GP_Base_Driver driver) throws IOException {
        // The title uses a different style byte than the body lines, which all pass 0. A
        // full-width dash rule follows it.
        driver.printlnCenterAlignLine(mRes.getString(R.string.print_third_report_ticket), (byte) 17);
        driver.printlnFullRepeatLine("-", pageWidth);
    }

    private void printHeader(GP_Base_Driver driver) throws IOException {
        String shopName = PrintConfigManager.getInstance().getShopInfo().shopName;
        // The shop line is left out when the configured shop name is null or empty. The date,
        // operator and print-time lines are always printed.
        if (!TextUtils.isEmpty(shopName)) {
            driver.printlnLeftAlignLine(mRes.getString(R.string.print_shop_name) + shopName, (byte) 0);
        }
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_begin_time) + dataInfo.startDate, (byte) 0);
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_end_time) + dataInfo.endDate, (byte) 0);
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_operator_name) + dataInfo.operator, (byte) 0);
        // The print time comes from the device clock at print time, not from dataInfo.
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_time_print) + DateTimeUtil.getConfigFormatTimeHHmm(System.currentTimeMillis()), (byte) 0);
        printBlankLine(driver);
    }

    private void printOrder(GP_Base_Driver driver) throws IOException {
        // A missing section prints nothing at all, including its trailing blank line.
        if (dataInfo.order == null) {
            return;
        }
        printItemTitle(mRes.getString(R.string.print_third_order), dataInfo.order.totalAmount, dataInfo.order.totalCount, driver);
        printLine(driver);
        printDetail(convert2ItemBean(dataInfo.order), driver);
        printBlankLine(driver);
    }

    private void printGroup(GP_Base_Driver driver) throws IOException {
        if (dataInfo.group == null) {
            return;
        }
        printItemTitle(mRes.getString(R.string.print_group), dataInfo.group.totalAmount, dataInfo.group.totalCount, driver);
        printLine(driver);
        printDetail(convert2ItemBean(dataInfo.group), driver);
        printBlankLine(driver);
    }


    /**
     * Unlike the order and group sections, this last section ends without a blank line.
     */
    private void printFlash(GP_Base_Driver driver) throws IOException {
        if (dataInfo.flash == null) {
            return;
        }
        printItemTitle(mRes.getString(R.string.print_flash), dataInfo.flash.totalAmount, dataInfo.flash.totalCount, driver);
        printLine(driver);
        printDetail(convert2ItemBean(dataInfo.flash), driver);
    }


    /**
     * Each group detail becomes one block named by sourceName, with seven pairs in a fixed order.
     * The label array must therefore hold at least seven entries. If there are no details, an
     * immutable empty list is returned, which printDetail only iterates.
     */
    private List<ItemBean> convert2ItemBean(PRTThirdReportBean.Group group) {
        ItemBean itemBean;
        List<ItemBean> items;
        if (PRTUtil.isNotEmpty(group.details)) {
            items = new ArrayList<>();
            String[] groupItemTitles = mRes.getStringArray(R.array.print_group_items);
            for (PRTThirdReportBean.Group.PRTGroupItem item : group.details) {
                itemBean = new ItemBean();
                itemBean.name = item.sourceName;
                // privilegeName is shown as is. Every other value goes through formatQuantity or
                // formatAmount.
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[0], item.privilegeName));
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[1], PRTUtil.formatQuantity(item.countNum)));

                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[2], PRTUtil.formatAmount(item.usefulAmount)));
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[3], PRTUtil.formatAmount(item.customerActualPay)));
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[4], PRTUtil.formatAmount(item.shopPrivilegeAmt)));
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[5], PRTUtil.formatAmount(item.thirdServiceFee)));
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[6], PRTUtil.formatAmount(item.shopActualAmt)));
                items.add(itemBean);
            }

        } else {
            items = Collections.emptyList();
        }
        return items;


    }

    /**
     * Builds six pairs per flash detail, using labels 0 to 5 of the flash label array. The
     * platform privilege amount sits between the useful amount and the customer payment.
     */
    private List<ItemBean> convert2ItemBean(PRTThirdReportBean.Flash flash) {
        ItemBean itemBean;
        List<ItemBean> items;
        if (PRTUtil.isNotEmpty(flash.details)) {
            items = new ArrayList<>();
            String[] groupItemTitles = mRes.getStringArray(R.array.print_flash_items);
            for (PRTThirdReportBean.Flash.PRTFlashItem item : flash.details) {
                itemBean = new ItemBean();
                itemBean.name = item.sourceName;
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[0], PRTUtil.formatQuantity(item.countNum)));
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[1], PRTUtil.formatAmount(item.usefulAmount)));
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[2], PRTUtil.formatAmount(item.privilegeAmountOfPlatform)));
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[3], PRTUtil.formatAmount(item.customerActualPay)));
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[4], PRTUtil.formatAmount(item.thirdServiceFee)));
                itemBean.items.add(new ItemBean.KeyValue(groupItemTitles[5], PRTUtil.formatAmount(item.shopActualAmt)));
                items.add(itemBean);
            }

        } else {
            items = Collections.emptyList();
        }
        return items;
    }


    /**
     * Builds eight pairs per order detail, so the order label array needs at least eight entries.
     * The sale amount comes second and the shop's actual amount comes last, after the platform
     * delivery fee.
     */
    private List<ItemBean> convert2ItemBean(PRTThirdReportBean.Order order) {
        ItemBean itemBean;
        List<ItemBean> items;
        if (PRTUtil.isNotEmpty(order.details)) {
            items = new ArrayList<>();
            String[] orderItemTitles = mRes.getStringArray(R.array.print_third_order_items);
            for (PRTThirdReportBean.Order.PRTOrderItem item : order.details) {
                itemBean = new ItemBean();
                itemBean.name = item.sourceName;
                itemBean.items.add(new ItemBean.KeyValue(orderItemTitles[0], PRTUtil.formatQuantity(item.countNum)));
                itemBean.items.add(new ItemBean.KeyValue(orderItemTitles[1], PRTUtil.formatAmount(item.saleAmount)));
                itemBean.items.add(new ItemBean.KeyValue(orderItemTitles[2], PRTUtil.formatAmount(item.shopPrivilegeAmt)));
                itemBean.items.add(new ItemBean.KeyValue(orderItemTitles[3], PRTUtil.formatAmount(item.privilegeAmountOfPlatform)));
                itemBean.items.add(new ItemBean.KeyValue(orderItemTitles[4], PRTUtil.formatAmount(item.customerActualPay)));
                itemBean.items.add(new ItemBean.KeyValue(orderItemTitles[5], PRTUtil.formatAmount(item.thirdServiceFee)));
                itemBean.items.add(new ItemBean.KeyValue(orderItemTitles[6], PRTUtil.formatAmount(item.platformDeliveryFee)));
                itemBean.items.add(new ItemBean.KeyValue(orderItemTitles[7], PRTUtil.formatAmount(item.shopActualAmt)));
                items.add(itemBean);
            }

        } else {
            items = Collections.emptyList();
        }
        return items;

    }

    /**
     * For each block, prints the name left-aligned, then one row per pair. Each row has a blank
     * 6-wide indent, a 10-wide label and an 8-wide value column. For example, a group section with
     * two sources prints 2 name lines and 14 rows.
     */
    private void printDetail(@NonNull List<ItemBean> items, GP_Base_Driver driver) throws IOException {
        for (ItemBean item : items) {
            driver.printlnLeftAlignLine(item.name, (byte) 0);
            for (ItemBean.KeyValue kv : item.items) {
                // Sized for the three columns added just below.
                List<PRTFixedWidthLineItem> itemList = new ArrayList<>(3);
                itemList.add(new PRTFixedWidthLineItem("  ", (byte) 0, (byte) 0, 6));
                itemList.add(new PRTFixedWidthLineItem(kv.name, (byte) 0, (byte) 0, 10));
                // The value column passes alignment byte 2, while the indent and label pass 0.
                itemList.add(new PRTFixedWidthLineItem(kv.value, (byte) 2, (byte) 0, 8));
                driver.printlnFixedWidthItemLine(itemList, pageWidth);
            }
        }
    }

    private void printItemTitle(String orderSource, BigDecimal totalAmount, BigDecimal totalCount, GP_Base_Driver driver) throws IOException {
        driver.printlnCenterAlignLine(formatItemTitle(orderSource, totalAmount, totalCount), (byte) 0);
    }

    /**
     * The section name is joined directly to the formatted totals with no separator added here.
     */
    private String formatItemTitle(String orderSource, BigDecimal totalAmount, BigDecimal totalCount) {
        // The resource string takes two format arguments: the amount first, then the count. The
        // amount goes through formatAmount and the count through formatQuantity.
        return orderSource + mRes.getString(R.string.print_total_amount_and_count, PRTUtil.formatAmount(totalAmount), PRTUtil.formatQuantity(totalCount));
    }

    private void printLine(GP_Base_Driver driver) throws IOException {
        // Same full-width dash rule that is printed under the title.
        driver.printlnFullRepeatLine("-", pageWidth);
    }

    private void printBlankLine(GP_Base_Driver driver) throws IOException {
        // Writes one blank line across the page width to separate sections.
        driver.printlnBlankLine(1, pageWidth);
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.THIRD_REPORT.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        // Always true, so every ticket of this type is marked for saving.
        return true;
    }

    /**
     * Holds one detail block: name is printed as its heading, and items keeps its pairs in
     * insertion order, which is also their print order. The list is created with the object so
     * converters can add to it at once.
     */
    static class ItemBean {
        public String name;
        public List<KeyValue> items = new ArrayList<>();

        public static class KeyValue {
            public String name;
            public String value;

            /**
             * Package-private, so only code in this package builds pairs. Both fields stay public
             * and mutable after construction.
             */
            KeyValue(String name, String value) {
                this.name = name;
                this.value = value;
            }
        }
    }
}
