/*
 * Lays out the slip printed when a dinner order's tables are merged, its dishes are moved, or it
 * is transferred, and writes it line by line through a GP_Base_Driver. doPrint runs the steps in a
 * fixed order. The page width is read first. The header follows: title, source-to-destination
 * line, table list, serial number and guest count. Next comes the nested dish tree, which is
 * skipped when isShowDish is false or isOnlyGroupMeal is true. The footer with waiter, operator
 * and times comes last. The caller must set the public flags and bean before doPrint. Any
 * exception is caught and returned as text, and null means success.
 */
package com.jalsatra.print.ticket;

import android.content.res.Resources;
import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.basics.PRTTable;
import com.jalsatra.print.bean.ticket.PRTBaseOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerMergeOrder;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.custom.data.PRTGroupDishBean;
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean;
import com.jalsatra.print.custom.data.kitchenAll.MergeOrMovingBean;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;
import com.jalsatra.print.util.PrintUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class DinnerMergeOrMovingTicket extends AbstractTicket {
    private static final String TAG = DinnerCancelTicket.class.getSimpleName();
    /**
     * 是否为团餐
     */
    public        boolean             isOnlyGroupMeal     = false;
    /**
     * 团餐时参与的台位数
     */
    private       int                 tableCount          = 0;
    /**
     * 合并或移菜数据bean
     */
    public        MergeOrMovingBean   bean;
    /**
     * 是否显示简称
     */
    public        boolean             isOpenShowShortName = false;
    /**
     * 是否展示菜品
     */
    public        boolean             isShowDish          = true;
    /**
     * Set once by the constructor and read by every print step for tables, serial numbers, ticket
     * type and order info.
     */
    private       PRTDinnerMergeOrder order;

    /**
     * The cast requires a PRTDinnerMergeOrder; any other PRTBaseOrder subtype throws
     * ClassCastException here, before any printing.
     */
    public DinnerMergeOrMovingTicket(PRTBaseOrder order) {
        this.order = (PRTDinnerMergeOrder) order;
    }

    @Override
    public String getTicketName() {
        return null;
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    @Override
    public int getClassType() {
        // Reports the MERGETABLE code whatever order.getTicketType() is, so move-dish and transfer
        // slips carry the same class type.
        return TicketTypeEnum.MERGETABLE.getCode();
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            // Runs before any line is printed and its return value is ignored; every later step
            // reads the pageWidth field.
            getPageWidth();
            printHeader(driver);
            // The dish section reads bean.middleCategoryList, so bean must be set whenever this
            // condition holds.
            if (isShowDish && !isOnlyGroupMeal) {
                printDish(driver);
            }
            printFooter(driver);
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            PrintWriter out = new PrintWriter(writer, true);
            e.printStackTrace(out);
            PLog.e("PRT_LogData", "订单uuid:" + PrintUtils.getOrderUuid(order) +
                                  ";info:正餐合台单据组装票据样式异常,原因:" + writer.toString() + ";position:" + TAG + "->doPrint");
            // Falls back to toString when the exception has no message, so a failure never returns
            // null, which is reserved for success.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
        return null;
    }

    private void printHeader(GP_Base_Driver driver)
            throws Resources.NotFoundException, IOException {
        // The title block must come first because printTicketName also prints the
        // source-to-destination line right under the title.
        printTicketName(driver);
        driver.printlnFullRepeatLine("-", pageWidth);
        StringBuilder stringBuilder = new StringBuilder();
        if (PRTUtil.isNotEmpty(order.tables)) {
            if (isOnlyGroupMeal) {
                // For a group meal the list is prefixed with a table count, e.g. three tables
                // gives "(" + print_total_desk(3) + ")".
                stringBuilder.append("(").append(mRes.getString(R.string.print_total_desk, order.tables.size()))
                        .append(")");
                tableCount = order.tables.size();
            }
            for (PRTTable table : order.tables) {
                // Overwritten on each pass, so the inherited tradeTableName ends up holding the
                // last table's full, untruncated name.
                tradeTableName = table.tableName;
                // 桌台显示名称  超过6个字符  只显示前6个
                String tmpTableName =
                        table.tableName.length() > 6 ?
                                table.tableName.substring(0, 6) : table.tableName;
                // Area and table name are each cut to six characters, e.g. area "Terrace Hall" and
                // table "VIP01" become "Terrac-VIP01"; entries are joined with "、".
                if (!TextUtils.isEmpty(table.areaName)) {
                    stringBuilder.append(table.areaName.length() > 6
                                         ? table.areaName.substring(0, 6) :
                                           table.areaName).append("-").append(tmpTableName).append("、");
                } else {
                    stringBuilder.append(tmpTableName).append("、");
                }
            }
            // Removes the trailing "、" left by the loop; the length check keeps an empty builder
            // from throwing.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        String sourceSerialNumber = "";
        // The serial number is printed only when order.extra carries a non-empty one; otherwise
        // the label is printed with an empty value.
        if (order.extra != null && !TextUtils.isEmpty(order.extra.serialNumber)) {
            sourceSerialNumber = order.extra.serialNumber;
            setSerialNumber(sourceSerialNumber);
        }

        // In the group-meal case the list built above is not printed; printGroupMealTicket
        // rebuilds the line from both the source and destination lists.
        if (isOnlyGroupMeal) {
            printGroupMealTicket(order.getSorceTableList(), order.tables, driver);
        } else {
            driver.printlnLeftAlignLine(mRes.getString(R.string.print_table_no) + stringBuilder.toString(),
                                        (byte) 17);
        }
        List<PRTFixedWidthLineItem> fixedWidthLineItems2 = new ArrayList<PRTFixedWidthLineItem>();
        // Single-item row, so the serial number stands alone on its line.
        fixedWidthLineItems2.add(
                new PRTFixedWidthLineItem(mRes.getString(R.string.print_serial_no_colon) + sourceSerialNumber,
                                          (byte) 0,
                                          (byte) 17, 50));

        driver.printlnFixedWidthItemLine(fixedWidthLineItems2, pageWidth);
        // order.orderInfo must be non-null here and again in printFooter.
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_people_count) + order.orderInfo.tradePeopleCount,
                                    (byte) 17);

    }

    /**
     * 打印团餐转台的桌台信息
     */
    private void printGroupMealTicket(List<PRTTable> sourceTables, List<PRTTable> destTables, GP_Base_Driver driver)
            throws IOException {
        // Builds "(count)sources transfer destinations". For example, three source tables A-1,
        // A-2, A-3 moved to B-9 give "(…3…)A-1、A-2、A-3 transfer B-9", and the count shown is the
        // number of source tables.
        StringBuilder stringBuilder = new StringBuilder().append("(")
                .append(mRes.getString(R.string.print_total_desk, sourceTables.size()))
                .append(")");
        StringBuilder tempSb = new StringBuilder();
        for (PRTTable table : sourceTables) {
            tradeTableName = table.tableName;
            // 桌台显示名称  超过6个字符  只显示前6个
            String tmpTableName = table.tableName.length() > 6 ? table.tableName.substring(
                    0, 6) :
                                          table.tableName;
            if (!TextUtils.isEmpty(table.areaName)) {
                tempSb.append(table.areaName.length() > 6
                              ? table.areaName.substring(0, 6) :
                                table.areaName).append("-").append(tmpTableName).append("、");
            } else {
                tempSb.append(tmpTableName).append("、");
            }
        }
        // Strips the trailing separator before the transfer label is appended.
        if (tempSb.length() > 0) {
            tempSb.deleteCharAt(tempSb.length() - 1);
        }
        tempSb = tempSb.append(" ").append(mRes.getString(R.string.print_ticket_transfer)).append(" ");

        StringBuilder tempSb2 = new StringBuilder();
        for (PRTTable table : destTables) {
            tradeTableName = table.tableName;
            // 桌台显示名称  超过6个字符  只显示前6个
            String tmpTableName =
                    table.tableName.length() > 6 ? table.tableName.substring(
                            0, 6) : table.tableName;
            if (!TextUtils.isEmpty(table.areaName)) {
                tempSb2.append(table.areaName.length() > 6
                               ? table.areaName.substring(0, 6) :
                                 table.areaName).append("-").append(tmpTableName).append("、");
            } else {
                tempSb2.append(tmpTableName).append("、");
            }
        }
        if (tempSb2.length() > 0) {
            tempSb2.deleteCharAt(tempSb2.length() - 1);
        }
        // Source part first, then destination part, after the count prefix.
        tempSb = stringBuilder.append(tempSb).append(tempSb2);
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_table_no) + tempSb.toString(), (byte) 17);
    }

    /**
     * 打印单据名称
     */
    private void printTicketName(GP_Base_Driver driver) throws IOException {
        // getTicketType must be non-null; the name is wrapped as "[ticketName-typeName]", or
        // "[typeName]" when ticketName is empty.
        String ticketTypeStr = order.getTicketType().getName();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        if (!TextUtils.isEmpty(ticketName)) {
            stringBuilder.append(ticketName).append("-");
        }
        stringBuilder.append(ticketTypeStr);
        stringBuilder.append("]");

        // Only MERGETABLE, MOVEDISH and TRANSFERTABLE print anything here; for any other type the
        // slip has no title line.
        if (TicketTypeEnum.MERGETABLE == order.getTicketType()) {
            driver.printlnCenterAlignLine(
                    mRes.getString(R.string.print_ticket_merge_table_operator) + stringBuilder.toString(),
                    (byte) 17
            );
            // Uses only the first source and first destination table; an empty list throws
            // IndexOutOfBoundsException, which doPrint catches.
            printTableInfo(mRes.getString(R.string.print_ticket_merge),
                           order.getSorceTableList().get(0), order.getTables().get(0), driver, true
            );

        } else if (TicketTypeEnum.MOVEDISH == order.getTicketType()) {
            driver.printlnCenterAlignLine(
                    mRes.getString(R.string.print_ticket_move_dish_operator) + stringBuilder.toString(),
                    (byte) 17
            );
            printTableInfo(mRes.getString(R.string.print_ticket_move),
                           order.getSorceTableList().get(0), order.getTables().get(0), driver, true
            );
        } else if (TicketTypeEnum.TRANSFERTABLE == order.getTicketType()) {
            // A group-meal transfer prints only the title here, because the full source and
            // destination lists are printed later in the header.
            if (isOnlyGroupMeal) {
                driver.printlnCenterAlignLine(
                        mRes.getString(R.string.print_ticket_transfer_table_operator_group_meal) + stringBuilder
                                .toString(), (byte) 17);
            } else {
                driver.printlnCenterAlignLine(
                        mRes.getString(R.string.print_ticket_transfer_table_operator) + stringBuilder.toString(),
                        (byte) 17);
                // Transfers pass false, so their source/destination line carries no serial
                // numbers, unlike merge and move-dish.
                printTableInfo(mRes.getString(R.string.print_ticket_transfer),
                               order.getSorceTableList().get(0), order.getTables().get(0), driver, false
                );
            }
        }
    }

    /**
     * 打印台位信息
     */
    private void printTableInfo(String desc, PRTTable sourceTable, PRTTable destTable, GP_Base_Driver driver,
                                boolean printSerialNumber)
            throws IOException {
        // 源台位  台位名字
        String sourceTableName = "";
        // 目标台位  台位名字
        String destTableName = "";
        // 超过6个字符 截取前6个字符
        sourceTableName = getMaxLength(sourceTable.areaName, 6);
        // The "-" separator is added only when an area name exists, so a table without an area
        // prints just its name.
        sourceTableName = TextUtils.isEmpty(sourceTableName) ? "" : (sourceTableName + "-");
        destTableName = getMaxLength(destTable.areaName, 6);
        destTableName = TextUtils.isEmpty(destTableName) ? "" : (destTableName + "-");

        sourceTableName += getMaxLength(sourceTable.tableName, 6);
        destTableName += getMaxLength(destTable.tableName, 6);

        if (printSerialNumber) {
            // For example, area "Garden", table "T5" and destination serial "12" give
            // "Garden-T5No.12". The destination falls back to getSerialNumber() when the order has
            // no destination serial. printHeader calls setSerialNumber only after this line, so
            // the fallback sees the value held before this header.
            sourceTableName +=
                    TextUtils.isEmpty(order.getSourceSerialNumber()) ? "" : ("No." + order.getSourceSerialNumber());
            destTableName += TextUtils.isEmpty(order.getDestSerialNumber()) ? ("No." + getSerialNumber()) : (
                    "No." + order.getDestSerialNumber());
        }
        // Produces "[source]desc[destination]", e.g. "[Garden-T5]merge[Hall-T9]".
        driver.printlnCenterAlignLine("[" +
                                      sourceTableName +
                                      "]" + desc + "[" + destTableName + "]", (byte) 17
        );

    }

    /**
     * 获取最大长度
     */
    private String getMaxLength(String tableName, int maxCharacter) {
        // Null or empty input returns "", so callers can append without null checks.
        if (TextUtils.isEmpty(tableName)) {
            return "";
        }
        // Keeps the first maxCharacter characters, e.g. "ABCDEFGH" with 6 gives "ABCDEF".
        return tableName.length() > maxCharacter ? tableName.substring(0, maxCharacter) : tableName;
    }

    private void printDish(GP_Base_Driver driver) throws IOException {
        // Each top-level category gets a centered heading padded with "-", then its dishes; a full
        // rule closes the section.
        for (PRTMiddleCategoryBean middleCategoryBean : bean.middleCategoryList) {

            driver.printlnCenterAlignLineWithFill(middleCategoryBean.name, "-", (byte) 1, (byte) 17,
                                                  pageWidth);
            printMiddleCategoryBean(middleCategoryBean, driver);
        }

        driver.printlnFullRepeatLine("-", pageWidth);
    }

    /**
     * 打印中类
     */
    private void printMiddleCategoryBean(PRTMiddleCategoryBean middleCategoryBean, GP_Base_Driver driver)
            throws IOException {
        // Recursive: a dish that owns child categories is printed first, then each child
        // category's heading and its dishes, nesting as deep as the data goes. Null or empty dish
        // lists print nothing.
        List<PRTGroupDishBean> middleDishes = middleCategoryBean.dishes;
        if (PRTUtil.isNotEmpty(middleDishes)) {
            for (PRTGroupDishBean middleDish : middleDishes) {
                if (PRTUtil.isNotEmpty(middleDish.categoryBeanList)) {
                    printSingleDishBean(middleDish, driver);
                    for (PRTMiddleCategoryBean childMidScategoryBean : middleDish.categoryBeanList) {
                        driver.printlnCenterAlignLineWithFill(childMidScategoryBean.name, "-", (byte) 1,
                                                              (byte) 17,
                                                              pageWidth);
                        printMiddleCategoryBean(childMidScategoryBean, driver);
                    }
                } else {
                    printSingleDishBean(middleDish, driver);
                }
            }
        }
    }

    /**
     * 打印单个菜
     */
    private void printSingleDishBean(PRTGroupDishBean groupDishBean, GP_Base_Driver driver)
            throws IOException {
        // Move-dish slips prefix every dish name with the bracketed move operator label.
        if (order.getTicketType() == TicketTypeEnum.MOVEDISH) {
            driver.printlnFixedWidthItemLine(initFixedItemList(
                    "[" + mRes.getString(R.string.print_ticket_move_dish_operator) + "]" +
                    groupDishBean.getNameText(),
                    groupDishBean.getQuantityText()), pageWidth);
        } else {
            driver.printlnFixedWidthItemLine(initFixedItemList(groupDishBean.getNameText(),
                                                               groupDishBean.getQuantityText()), pageWidth);
        }
        // Extra, property and memo lines are issued for every dish, in this order.
        driver.printlnLeftAlignLine(groupDishBean.getExtraText(), (byte) 17);
        driver.printlnLeftAlignLine(groupDishBean.getPropertyText(), (byte) 17);
        driver.printlnLeftAlignLine(groupDishBean.getMemoText(), (byte) 17);
    }


    /**
     * The name column takes 70 and the quantity column 30, the same split on every dish row.
     */
    private List<PRTFixedWidthLineItem> initFixedItemList(String name, String num) {
        List<PRTFixedWidthLineItem> fixedWidthLineItems = new ArrayList<PRTFixedWidthLineItem>();
        fixedWidthLineItems.add(
                new PRTFixedWidthLineItem(name, (byte) 0, (byte) 17, 70));
        fixedWidthLineItems.add(
                new PRTFixedWidthLineItem(num, (byte) 2, (byte) 17,
                                          30));
        return fixedWidthLineItems;
    }

    private void printFooter(GP_Base_Driver driver)
            throws IOException {

        // 操作人，取order.orderInfo的updaterName，如果空，再取creatorName
        String actor = "";
        // The operator is updaterName when present, otherwise creatorName.
        if (!TextUtils.isEmpty(order.orderInfo.updaterName)) {
            actor += order.orderInfo.updaterName;
        } else {
            actor += order.orderInfo.creatorName;
        }

        // The order creation time is formatted as hours and minutes by DateTimeUtil.
        String createOrderTime =
                DateTimeUtil.getConfigFormatTimeHHmm(order.orderInfo.serverCreateTime);

        // 服务员取第一个台位的服务员名字
        String serviceName = "";
        // Only the first table's waiter is used; an empty table list, a null first entry or a
        // blank name leaves the waiter empty.
        if (PRTUtil.isNotEmpty(order.tables) && order.tables.get(0) != null && !TextUtils
                .isEmpty(order.tables.get(0).waiterName)) {
            serviceName = order.tables.get(0).waiterName;
        }

        String waiter = mRes.getString(R.string.print_waiter) + serviceName;
        String operator = mRes.getString(R.string.print_operator) + actor;
        // The inherited inflateMiddle combines the two texts into one line sized to pageWidth,
        // waiter first and operator second.
        String inflateMiddle = inflateMiddle(waiter, operator, pageWidth);
        // 服务员|操作人
        driver.printlnLeftAlignLine(inflateMiddle, (byte) 0);

        // Creation time on one side and, from the no-argument call, the print time on the other.
        String inflateMiddle2 = inflateMiddle(mRes.getString(R.string.print_create_time) + " " + createOrderTime,
                                              mRes.getString(R.string.print_time_print) + " " + DateTimeUtil
                                                      .getConfigFormatTimeHHmm(), pageWidth);
        // 点单时间|打印时间
        driver.printlnLeftAlignLine(inflateMiddle2, (byte) 0);

    }
}
