/*
 * Lays out a kitchen slip from a PRTKitchenCellBean whose values arrive ready-made; this class
 * only arranges and prints them. doPrint runs title, header, body and footer in that order after
 * reading the page width. The header rows hold table, serial number, people count, batch number
 * and an optional page number. The body holds an optional whole-order memo and, only when
 * needPrintDish is set, the nested dish tree. The caller must assign bean before doPrint or
 * getTicketName. Exceptions are logged and returned as text, and null means success.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;
import android.util.Log;

import com.jalsatra.print.R;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.custom.data.PRTGroupDishBean;
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean;
import com.jalsatra.print.custom.data.kitchenCell.PRTKitchenCellBean;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 正餐厨打单据
 */
public class DinnerNoticeTicket extends AbstractTicket {

    private static final String TAG = "DinnerNoticeTicket";

    /**
     * Must be assigned before doPrint or getTicketName, both of which dereference it.
     */
    public PRTKitchenCellBean bean;
    /**
     * Defaults to false, so the dish section is left out unless the caller sets it.
     */
    public boolean            needPrintDish;

    @Override
    public String getTicketName() {
        // The same string is printed as the centered title.
        return bean.ticketName;
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.KITCHENCELL.getCode();
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            // Must run first so pageWidth is ready for the separator rules and fixed-width rows.
            printInit();

            printTitle(driver);

            printHeader(driver);

            printBody(driver);

            printFooter(driver);

        } catch (Exception e) {
            // Returns toString rather than the message, so the result names the exception class
            // and is never null on failure.
            Log.e(TAG, e.getMessage(), e);
            return e.toString();
        }
        return null;
    }

    private void printInit() {
        getPageWidth();
    }

    /**
     * 标题：厨打是显示单据名称
     */
    private void printTitle(GP_Base_Driver driver)
            throws IOException {
        driver.printlnCenterAlignLine(bean.ticketName, (byte) 17);
        driver.printlnFullRepeatLine("-", pageWidth);
    }

    private void printHeader(GP_Base_Driver driver)
            throws IOException {
        driver.printlnLeftAlignLine(
                PRTUtil.getString(R.string.print_table_number_include_colon) + bean.tableNumber,
                (byte) 17);

        List<PRTFixedWidthLineItem> fixedWidthLineItems;
        fixedWidthLineItems = new ArrayList<PRTFixedWidthLineItem>();
        // Two half-width columns of 50: serial number on one side, people count on the other.
        fixedWidthLineItems.add(new PRTFixedWidthLineItem(
                PRTUtil.getString(R.string.print_serial_number_include_colon) + bean.serialNumber,
                (byte) 0,
                (byte) 17, 50));
        fixedWidthLineItems.add(new PRTFixedWidthLineItem(
                PRTUtil.getString(R.string.print_people_count_include_colon) + bean.peopleCount,
                (byte) 2,
                (byte) 17, 50));
        driver.printlnFixedWidthItemLine(fixedWidthLineItems, pageWidth);

        // The list is reused, so it is cleared to keep the first row's items out of the second
        // row.
        fixedWidthLineItems.clear();

        fixedWidthLineItems.add(new PRTFixedWidthLineItem(
                PRTUtil.getString(R.string.print_batch_no_include_colon) + bean.batchNumber,
                (byte) 0,
                (byte) 17, 50));
        // The page number column is added only when pageIndex is non-empty; otherwise the row
        // holds just the batch number.
        if (!TextUtils.isEmpty(bean.pageIndex)) {
            fixedWidthLineItems.add(
                    new PRTFixedWidthLineItem(
                            PRTUtil.getString(R.string.print_page_number_include_colon) + bean.pageIndex,
                            (byte) 2,
                            (byte) 17, 50));
        }
        driver.printlnFixedWidthItemLine(fixedWidthLineItems, pageWidth);

        driver.printlnFullRepeatLine("-", pageWidth);
    }

    private void printBody(GP_Base_Driver driver)
            throws IOException {

        // The whole-order memo block, with its two-space indent and closing rule, appears only
        // when a memo exists.
        if (!TextUtils.isEmpty(bean.memo)) {
            driver.printlnLeftAlignLine(
                    "  " + mRes.getString(R.string.print_whole_memo) + bean.memo,
                    (byte) 0);
            driver.printlnFullRepeatLine("-", pageWidth);
        }

        if (needPrintDish) {
            this.printDish(driver);
            driver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    private void printFooter(GP_Base_Driver driver)
            throws IOException {

        // Footer rows are waiter|actor and creation|print time; the times are printed as the
        // bean's strings, with no formatting here.
        String waiter = PRTUtil.getString(R.string.print_waiter_include_colon) + bean.waiter;
        String actor = PRTUtil.getString(R.string.print_actor_include_colon) + bean.actor;
        driver.printlnLeftAlignLine(inflateMiddle(waiter, actor, pageWidth), (byte) 0);

        String tableCreateTime = PRTUtil.getString(R.string.print_create_order_include_colon) + bean.tableCreateTime;
        String printTime = PRTUtil.getString(R.string.print_print_order_include_colon) + bean.printTime;
        driver.printlnLeftAlignLine(inflateMiddle(tableCreateTime, printTime, pageWidth), (byte) 0);
    }

    /**
     * 菜品打印
     */
    private void printDish(GP_Base_Driver driver)
            throws IOException {

        // The column heading uses the same 70/30 split as the dish rows, so headings line up with
        // names and quantities.
        List<PRTFixedWidthLineItem> fixedWidthLineItems;
        fixedWidthLineItems =
                initFixedItemList(PRTUtil.getString(R.string.print_goods_name_hint),
                        PRTUtil.getString(R.string.print_quantity_name)
                );
        driver.printlnFixedWidthItemLine(fixedWidthLineItems, pageWidth);

        // bean.middleCategoryList must be non-null whenever needPrintDish is true.
        for (PRTMiddleCategoryBean middleCategoryBean : bean.middleCategoryList) {
            driver.printlnCenterAlignLineWithFill(middleCategoryBean.name, "-", (byte) 1, (byte) 17,
                                                  pageWidth);
            printMiddleCategoryBean(middleCategoryBean, driver);
        }
    }

    /**
     * 打印中类
     */
    private void printMiddleCategoryBean(PRTMiddleCategoryBean middleCategoryBean, GP_Base_Driver driver)
            throws IOException {
        // Recursive: a dish with child categories prints itself, then each child heading and that
        // category's dishes. Null or empty lists print nothing.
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
        // Name and quantity share one row, followed by separate extra, property and memo lines.
        List<PRTFixedWidthLineItem> fixedWidthLineItems =
                initFixedItemList(groupDishBean.getNameText(), groupDishBean.getQuantityText());
        driver.printlnFixedWidthItemLine(fixedWidthLineItems, pageWidth);
        driver.printlnLeftAlignLine(groupDishBean.getExtraText(), (byte) 17);
        driver.printlnLeftAlignLine(groupDishBean.getPropertyText(), (byte) 17);
        driver.printlnLeftAlignLine(groupDishBean.getMemoText(), (byte) 17);
    }

    /**
     * The name takes 70 and the count 30 of the fixed-width row.
     */
    private List<PRTFixedWidthLineItem> initFixedItemList(String itemName, String itemCount) {
        List<PRTFixedWidthLineItem> fixedWidthLineItems = new ArrayList<PRTFixedWidthLineItem>();
        fixedWidthLineItems.add(
                new PRTFixedWidthLineItem(itemName, (byte) 0, (byte) 17,
                                          70));
        fixedWidthLineItems.add(new PRTFixedWidthLineItem(itemCount, (byte) 2,
                                                          (byte) 17, 30));
        return fixedWidthLineItems;

    }

}
