/*
 * Lays out a sales-ranking ticket on a printer driver from a PRTSaleRankBean, which must be set
 * through setPRTSaleRankBean before doPrint runs. doPrint calls the section printers in a fixed
 * order: header, major-category table, category table, dish sales table, unsold-dish table and
 * closing remark. Each table section prints nothing at all when its list is empty. All tables
 * share one reusable items list that is cleared before every row, and they use the same 50/20/30
 * column widths so data rows line up under their headings. An IOException from the driver is
 * logged with its stack trace and its message is returned; null means the ticket was built.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTSaleRankBean;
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

/**
 * @description : 销量排行单
 */
public class SaleRankTicket extends AbstractTicket {
    private static final String TAG = SaleRankTicket.class.getSimpleName();
    /**
     * Data source for every section; it stays null until setPRTSaleRankBean is called, and reading
     * its fields while null throws a NullPointerException, which the IOException handler in
     * doPrint does not catch.
     */
    private PRTSaleRankBean PRTSaleRankBean;
    /**
     * Scratch row buffer shared by every table section; each row clears it, fills three cells and
     * passes it to printlnFixedWidthItemLine, so a row never carries cells over from the one
     * before.
     */
    private ArrayList<PRTFixedWidthLineItem> items = new ArrayList<>();

    public SaleRankTicket() {
    }

    /**
     * Runs the sections top to bottom in the order they appear on paper. getPageWidth is called
     * first and its result is not used; every section reads the inherited pageWidth. Returns null
     * when all sections finish, or the IOException message when the driver fails partway, after
     * logging the full stack trace under the PRT_LogData tag.
     */
    @Override
    public String doPrint(GP_Base_Driver mDriver) {
        try {
            this.getPageWidth();
            this.printHeader(mDriver);
            this.printBig(mDriver);
            this.printMiddle(mDriver);
            this.printDish(mDriver);
            this.printNoSaleDish(mDriver);
            this.printRemark(mDriver);
            return null;
        } catch (IOException e2) {
            StringWriter errors = new StringWriter();
            e2.printStackTrace(new PrintWriter(errors, true));
            PLog.e("PRT_LogData", "info:销量排行单据组装票据样式异常，原因:" + errors.toString() + ";position:" + TAG +
                    "->doPrint");
            return e2.getMessage();
        }
    }

    // 打印小票表头
    private void printHeader(GP_Base_Driver mDriver) throws IOException {

        // Centered title followed by a dashed separator as wide as the page.
        mDriver.printlnCenterAlignLine(mRes.getString(R.string.print_ticket_sale_rank), (byte) 17);
        mDriver.printlnFullRepeatLine("-", pageWidth);

        // The shop name line is printed only when the shop info gives a non-empty name.
        String shopName = PrintConfigManager.getInstance().getShopInfo().shopName;
        if (!TextUtils.isEmpty(shopName)) {
            mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_shop_name) + shopName, (byte) 0);
        }
        // Start and end dates are printed as stored in the bean, with no formatting applied here.
        mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_begin_time) + PRTSaleRankBean.startDate, (byte) 0);
        mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_end_time) + PRTSaleRankBean.endDate, (byte) 0);
        // The sales-channel line appears only when saleChannels is non-null, because
        // getSaleChannels switches on it and unboxing a null Integer would throw.
        if (PRTSaleRankBean.saleChannels != null) {
            mDriver.printlnLeftAlignLine(mRes.getString(R.string.sale_rank_ticket_sale_channels) + getSaleChannels(), (byte) 0);

        }
        mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_operator_name) + PRTSaleRankBean.operator, (byte) 0);
        // The print time is the current clock formatted by DateTimeUtil, not a value taken from
        // the bean.
        mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_time_print) + DateTimeUtil.getConfigFormatTimeHHmm(System.currentTimeMillis
                ()), (byte) 0);
    }

    // 大分类实现
    private void printBig(GP_Base_Driver mDriver) throws IOException {
        // The whole section, separators and heading included, is skipped when majorTypeList is
        // empty.
        if (PRTUtil.isNotEmpty(PRTSaleRankBean.majorTypeList)) {
            mDriver.printlnFullRepeatLine("-", pageWidth);
            mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_sale_big_type_statistical), (byte) 17);
            mDriver.printlnFullRepeatLine("-", pageWidth);
            // The heading row uses the same three widths as the data rows below, 50, 20 and 30,
            // adding up to 100, so the columns line up.
            items.clear();
            // 大分类统计
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_big_type_name),
                    (byte) 0, (byte) 0, 50));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_sale_qty),
                    (byte) 1, (byte) 0, 20));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_amount),
                    (byte) 2, (byte) 0, 30));
            mDriver.printlnFixedWidthItemLine(items, pageWidth);
            mDriver.printlnFullRepeatLine("-", pageWidth);

            // A total entry is held back and printed after the loop wherever it sits in the list;
            // if several entries are marked total, only the last one is kept.
            PRTSaleRankBean.PRTSaleItem subTotal = null;
            // Row numbers count printed rows only. With entries A (count 3), B (count null) and C
            // (count 5), the ticket shows 1.A and 2.C, because skipped entries and the total entry
            // do not advance j.
            int j = 1;
            // isTotal is a Boolean, so the loop checks it for null before unboxing it.
            for (PRTSaleRankBean.PRTSaleItem item : PRTSaleRankBean.majorTypeList) {
                // 如果是总计项目，先记下，最后打印
                if (null != item.isTotal && item.isTotal) {
                    subTotal = item;
                    continue;
                }
                if (null == item.count) {
                    // 没有销量的分类不显示出来
                    continue;
                }
                items.clear();
                // The sequence number and the type name share the first, widest cell.
                items.add(new PRTFixedWidthLineItem(j + "." + item.typeName, (byte) 0, (byte) 0, 50));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(item.count),
                        (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(item.amount),
                        (byte) 2, (byte) 0, 30));

                mDriver.printlnFixedWidthItemLine(items, pageWidth);
                j++;
            }

            // The total row has no sequence number and is printed only when the list held an entry
            // marked total.
            if(subTotal != null) {
                items.clear();
                items.add(new PRTFixedWidthLineItem(subTotal.typeName,
                        (byte) 0, (byte) 0, 50));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(subTotal.count),
                        (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(subTotal.amount),
                        (byte) 2, (byte) 0, 30));
                mDriver.printlnFixedWidthItemLine(items, pageWidth);
            }
        }
    }

    // 中分类实现
    private void printMiddle(GP_Base_Driver mDriver) throws IOException {
        // The section is skipped entirely when typeList is empty.
        if (PRTUtil.isNotEmpty(PRTSaleRankBean.typeList)) {
            mDriver.printlnFullRepeatLine("-", pageWidth);
            // type selects the heading. A value of 3 or 0 gives the category title and heading
            // row, and any other value reuses the major-category title and heading row. The data
            // rows below are built the same way in both cases.
            if (PRTSaleRankBean.type == 3 || PRTSaleRankBean.type == 0) {
                mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_sale_type_statistical), (byte) 17);
            } else {
                mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_sale_big_type_statistical), (byte) 17);
            }

            mDriver.printlnFullRepeatLine("-", pageWidth);
            if (PRTSaleRankBean.type == 3 || PRTSaleRankBean.type == 0) {
                items.clear();
                // 分类统计
                items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_type_name),
                        (byte) 0, (byte) 0, 50));
                items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_sale_qty),
                        (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_amount),
                        (byte) 2, (byte) 0, 30));
                mDriver.printlnFixedWidthItemLine(items, pageWidth);
            } else {
                items.clear();
                // 大分类统计
                items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_big_type_name),
                        (byte) 0, (byte) 0, 50));
                items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_sale_qty),
                        (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_amount),
                        (byte) 2, (byte) 0, 30));
                mDriver.printlnFixedWidthItemLine(items, pageWidth);
            }
            mDriver.printlnFullRepeatLine("-", pageWidth);

            // Rows are selected as in printBig: the total entry waits until after the loop,
            // entries with a null count are left out, and j advances only for printed rows.
            PRTSaleRankBean.PRTSaleItem subTotal = null;
            int j = 1;
            for (PRTSaleRankBean.PRTSaleItem item : PRTSaleRankBean.typeList) {
                // 如果是总计项目，先记下，最后打印
                if (null != item.isTotal && item.isTotal) {
                    subTotal = item;
                    continue;
                }
                if (null == item.count) {
                    // 没有销量的分类不显示出来
                    continue;
                }
                items.clear();
                items.add(new PRTFixedWidthLineItem(j + "." + item.typeName, (byte) 0, (byte) 0, 50));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(item.count), (byte) 1,
                        (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(item.amount), (byte) 2,
                        (byte) 0, 30));
                mDriver.printlnFixedWidthItemLine(items, pageWidth);
                j++;
            }

            if(subTotal != null) {
                items.clear();
                items.add(new PRTFixedWidthLineItem(subTotal.typeName,
                        (byte) 0, (byte) 0, 50));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(subTotal.count),
                        (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(subTotal.amount),
                        (byte) 2, (byte) 0, 30));
                mDriver.printlnFixedWidthItemLine(items, pageWidth);
            }
        }
    }


    private void printDish(GP_Base_Driver mDriver) throws IOException {
        // The section is skipped entirely when the sale list is empty.
        if (PRTUtil.isNotEmpty(PRTSaleRankBean.sale)) {

            mDriver.printlnFullRepeatLine("-", pageWidth);

            // The count after the title is sale.size() - 1, so a list of 11 entries prints 10,
            // however many entries are actually marked total.
            mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_sale_statistical) + ((PRTSaleRankBean.sale.size() - 1))
                    , (byte) 17);
            // 若勾选了打印目标收银机，则打印出来（放于销量统计下面）

            if (!TextUtils.isEmpty(PRTSaleRankBean.printerCashierTicketDeviceName)) {
                mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_selected_cashier) + PRTSaleRankBean
                        .printerCashierTicketDeviceName, (byte) 0);
            }

            // 若果菜品品牌不是空且长度大于1，则打印品牌
            if (PRTUtil.isNotEmpty(PRTSaleRankBean.dishBrandName)) {
                // Joins the non-empty brand names with commas and then drops the trailing comma:
                // A, empty and B become "A,B," and then "A,B". When every name is empty the string
                // stays empty and no brand line is printed.
                String dishBrandStr = "";
                for (String brand : PRTSaleRankBean.dishBrandName) {
                    if (!TextUtils.isEmpty(brand)) {
                        dishBrandStr += brand + ",";
                    }
                }
                if (!TextUtils.isEmpty(dishBrandStr) && dishBrandStr.length() > 1) {
                    dishBrandStr = dishBrandStr.substring(0, dishBrandStr.length() - 1); // 去掉最后一个逗号
                    if (!TextUtils.isEmpty(dishBrandStr)) {
                        // 如果选择了菜品或者分类，则打印该内容
                        if (!TextUtils.isEmpty(PRTSaleRankBean.selectedClassesOrDishesName)) {
                            // A non-empty selected classes-or-dishes label replaces the default
                            // selected-kind text as the prefix of the brand line.
                            mDriver.printlnLeftAlignLine(PRTSaleRankBean.selectedClassesOrDishesName + dishBrandStr,
                                    (byte) 0);
                        } else {
                            mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_selected_kind) + dishBrandStr,
                                    (byte) 0);
                        }
                    }
                }
            }
            mDriver.printlnFullRepeatLine("-", pageWidth);

            items.clear();
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_name), (byte) 0, (byte) 0, 50));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_sale_qty), (byte) 1, (byte) 0, 20));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_amount), (byte) 2, (byte) 0, 30));
            mDriver.printlnFixedWidthItemLine(items, pageWidth);
            mDriver.printlnFullRepeatLine("-", pageWidth);


            // Unlike the category tables, dish entries with a null count are not skipped. Only the
            // total entry is held back, to be printed after the loop.
            PRTSaleRankBean.PRTDishSaleItem subTotal = null;
            int i = 1;
            for (PRTSaleRankBean.PRTDishSaleItem item : PRTSaleRankBean.sale) {
                // 如果是总计项目，先记下，最后打印
                if (null != item.isTotal && item.isTotal) {
                    subTotal = item;
                    continue;
                }
                items.clear();
                items.add(new PRTFixedWidthLineItem(i + "." + item.dishName, (byte) 0, (byte) 0, 50));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(item.count)
                        , (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(item.amount)
                        , (byte) 2, (byte) 0, 30));
                mDriver.printlnFixedWidthItemLine(items, pageWidth);
                i++;
                // 打印子项
                if (PRTUtil.isNotEmpty(item.childList)) {
                    // Child entries print right under their parent, indented by two spaces, with
                    // no sequence number and a dash in the amount column; they do not advance i.
                    for (PRTSaleRankBean.PRTDishSaleItem child : item.childList) {
                        items.clear();
                        items.add(new PRTFixedWidthLineItem("  " + child.dishName, (byte) 0,
                                (byte) 0, 50));

                        items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(child.count)
                                , (byte) 1, (byte) 0, 20));
                        items.add(new PRTFixedWidthLineItem("-  ", (byte) 2, (byte) 0,
                                30));
                        mDriver.printlnFixedWidthItemLine(items, pageWidth);
                    }
                }
            }
            // The dish total row has no sequence number and is printed only when an entry was
            // marked total.
            if(subTotal != null) {
                items.clear();
                items.add(new PRTFixedWidthLineItem(subTotal.dishName,
                        (byte) 0, (byte) 0, 50));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(subTotal.count),
                        (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(subTotal.amount),
                        (byte) 2, (byte) 0, 30));
                mDriver.printlnFixedWidthItemLine(items, pageWidth);
            }
        }
    }

    /**
     * 打印未销售菜品
     *
     * @param mDriver 打印机驱动
     * @throws IOException
     */
    private void printNoSaleDish(GP_Base_Driver mDriver) throws IOException {
        // Uses the same layout, cashier line and brand logic as printDish, but lists
        // noSaleDishList and has no count in its title. Row amounts are formatted with
        // formatAmount2, while the total row uses formatAmount.
        if (PRTUtil.isNotEmpty(PRTSaleRankBean.noSaleDishList)) {
            mDriver.printlnFullRepeatLine("-", pageWidth);

            mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_salerank_nosale_dish_title)
                    , (byte) 17);
            // 若勾选了打印目标收银机，则打印出来

            if (!TextUtils.isEmpty(PRTSaleRankBean.printerCashierTicketDeviceName)) {
                mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_selected_cashier) + PRTSaleRankBean
                        .printerCashierTicketDeviceName, (byte) 0);
            }

            // 若果菜品品牌不是空且长度大于1，则打印品牌
            if (PRTUtil.isNotEmpty(PRTSaleRankBean.dishBrandName)) {
                // The brand line is built exactly as in printDish.
                String dishBrandStr = "";
                for (String brand : PRTSaleRankBean.dishBrandName) {
                    if (!TextUtils.isEmpty(brand)) {
                        dishBrandStr += brand + ",";
                    }
                }
                if (!TextUtils.isEmpty(dishBrandStr) && dishBrandStr.length() > 1) {
                    dishBrandStr = dishBrandStr.substring(0, dishBrandStr.length() - 1); // 去掉最后一个逗号
                    if (!TextUtils.isEmpty(dishBrandStr)) {
                        // 如果选择了菜品或者分类，则打印该内容
                        if (!TextUtils.isEmpty(PRTSaleRankBean.selectedClassesOrDishesName)) {
                            mDriver.printlnLeftAlignLine(PRTSaleRankBean.selectedClassesOrDishesName + dishBrandStr,
                                    (byte) 0);
                        } else {
                            mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_selected_kind) + dishBrandStr,
                                    (byte) 0);
                        }
                    }
                }
            }
            mDriver.printlnFullRepeatLine("-", pageWidth);

            items.clear();
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_name), (byte) 0, (byte) 0, 50));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_sale_qty), (byte) 1, (byte) 0, 20));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_amount), (byte) 2, (byte) 0, 30));
            mDriver.printlnFixedWidthItemLine(items, pageWidth);
            mDriver.printlnFullRepeatLine("-", pageWidth);


            PRTSaleRankBean.PRTDishSaleItem subTotal = null;
            int i = 1;
            for (PRTSaleRankBean.PRTDishSaleItem item : PRTSaleRankBean.noSaleDishList) {
                // 如果是总计项目，先记下，最后打印
                if (null != item.isTotal && item.isTotal) {
                    subTotal = item;
                    continue;
                }
                items.clear();
                items.add(new PRTFixedWidthLineItem(i + "." + item.dishName, (byte) 0, (byte) 0, 50));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(item.count)
                        , (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount2(item.amount)
                        , (byte) 2, (byte) 0, 30));
                mDriver.printlnFixedWidthItemLine(items, pageWidth);
                i++;
                // 打印子项
                if (PRTUtil.isNotEmpty(item.childList)) {
                    for (PRTSaleRankBean.PRTDishSaleItem child : item.childList) {
                        items.clear();
                        items.add(new PRTFixedWidthLineItem("  " + child.dishName, (byte) 0,
                                (byte) 0, 50));

                        items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(child.count)
                                , (byte) 1, (byte) 0, 20));
                        items.add(new PRTFixedWidthLineItem("-  ", (byte) 2, (byte) 0,
                                30));
                        mDriver.printlnFixedWidthItemLine(items, pageWidth);
                    }
                }
            }
            if(subTotal != null) {
                items.clear();
                items.add(new PRTFixedWidthLineItem(subTotal.dishName,
                        (byte) 0, (byte) 0, 50));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(subTotal.count),
                        (byte) 1, (byte) 0, 20));
                items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(subTotal.amount),
                        (byte) 2, (byte) 0, 30));
                mDriver.printlnFixedWidthItemLine(items, pageWidth);
            }
        }

    }

    // 打印小票尾部
    private void printRemark(GP_Base_Driver mDriver) throws IOException {

        // Two lines filled with spaces leave a gap before the closing remark.
        mDriver.printlnFullRepeatLine(" ", pageWidth);
        mDriver.printlnFullRepeatLine(" ", pageWidth);
        mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_goods_sell_rank_remark), (byte) 0);
    }



    /**
     * 生成销售范围
     */
    String getSaleChannels() {

        String timeCategoryName;

        // Maps the channel code to a localized label: -1, 0, 1, 2, 3 and 4 each have their own
        // string, and any other code gives an empty string, so the header line then shows only its
        // label. Callers must make sure saleChannels is non-null, since switching on a null
        // Integer throws.
        switch (PRTSaleRankBean.saleChannels) {
            case -1:
                timeCategoryName = mRes.getString(R.string.sale_channels_all); // 全部
                break;
            case 0:
                timeCategoryName = mRes.getString(R.string.sale_channels_other); // 其他
                break;
            case 1:
                timeCategoryName = mRes.getString(R.string.sale_channels_dine_in); // 堂食
                break;
            case 2:
                timeCategoryName = mRes.getString(R.string.sale_channels_take_out); // 外卖
                break;
            case 3:
                timeCategoryName = mRes.getString(R.string.sale_channels_take); // 自取
                break;
            case 4:
                timeCategoryName = mRes.getString(R.string.sale_channels_carry);
                break;
            default:
                timeCategoryName = "";
                break;
        }
        return timeCategoryName;

    }

    /**
     * Must be called before doPrint; every section reads this same bean.
     */
    public void setPRTSaleRankBean(PRTSaleRankBean PRTSaleRankBean) {
        this.PRTSaleRankBean = PRTSaleRankBean;
    }

    /**
     * Name and class code both come from the SALERANK entry of TicketTypeEnum, so they always
     * match each other.
     */
    @Override
    public String getTicketName() {
        return TicketTypeEnum.SALERANK.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.SALERANK.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }
}
