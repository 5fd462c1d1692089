/*
 * Lays out a closing report on a printer driver, one section after another, from the closing data
 * set through setClosingData or setDataInfo. doPrint drives the fixed order: header, then the
 * column widths chosen by paper size, then each section, then the signature footer. Each section
 * checks its own show flag and, where it has one, a non-empty list before printing anything, so an
 * absent section leaves no trace on the ticket. The shared state is the closing data plus three
 * column widths that the three-column rows depend on. An IOException from the driver ends printing
 * and comes back as a message.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTClosingBean;
import com.jalsatra.print.bean.ticket.PRTClosingBean.BillDishTypeInfo;
import com.jalsatra.print.bean.ticket.PRTClosingBean.DetailsKeyValue;
import com.jalsatra.print.bean.ticket.PRTClosingBean.Item;
import com.jalsatra.print.bean.ticket.PRTClosingBean.KeyValue;
import com.jalsatra.print.bean.ticket.PRTClosingBean.OrderInnerSaleDetail;
import com.jalsatra.print.bean.ticket.PRTClosingBean.PrePayDetailBean;
import com.jalsatra.print.bean.ticket.PRTClosingBean.PrivilegeItem;
import com.jalsatra.print.bean.ticket.PRTClosingBean.PrivilegeItemDetails;
import com.jalsatra.print.bean.ticket.PRTClosingBean.TradeAVGCount;
import com.jalsatra.print.bean.ticket.PRTClosingBean.TradeTypeCount;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.List;

/**
 * 关账单
 */
public class ClosingTicket extends AbstractTicket {
    /**
     * Tag used only in log messages, to point at where an entry came from.
     */
    private static final String TAG = "ClosingTicket";
    /**
     * Source of every printed value; must be set before doPrint, because each section reads its
     * fields directly with no null check on the object itself.
     */
    private PRTClosingBean dataInfo;

    /**
     * Widths of the name, quantity and amount columns in three-column rows; they stay 0 until
     * getWidth runs and keep their old values for a paper size it does not match.
     */
    private int leftWidth;
    /**
     * 中间长度
     */
    private int middleWidth;
    /**
     * 右边宽度
     */
    private int rightWidth;

    /**
     * Returns null when every section printed, or the IOException message when the driver failed
     * partway; only IOException is caught here, so any other exception reaches the caller.
     */
    @Override
    public String doPrint(GP_Base_Driver bp) {
        PLog.i("PRT_LogData", "info:start print 关账单;position:" + TAG + "->doPrint");
        try {
            printHeader(bp);
            // Runs after the header because the header uses no column widths, but before every
            // section that builds three-column rows, which would otherwise pad to zero width.
            getWidth();
            printBusinessIncomeBasic(bp);
            printCloseWholeInfo(bp);
            printSaleTotalInfo(bp);
            printPrivilegeDetails(bp);
            //第三方外卖平台信息
            printThirdPartyTakeoutPlatformInfo(bp);
            //第三方账单详情
            printThirdBillDetail(bp);
            printThirdPrivilegeDetails(bp);
            printHangInfo(bp);
            printTradeType(bp);
            printClosingAudit(bp);
            printDishType(bp);
            printBigDishType(bp);

            printFooter(bp);
        } catch (IOException e) {
            // The full stack trace is written into a string so it can go into a single log entry
            // together with the position tag.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            PLog.e("PRT_LogData", "info:关账单据组装票据样式异常,异常原因:" + sw.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage();
        }
        return null;
    }

    /**
     * 第三方账单详情
     */
    private void printThirdBillDetail(GP_Base_Driver bp) throws IOException {
        // Both the show flag and a non-empty list are needed; with either missing, not even the
        // title is printed.
        if (dataInfo.showThirdBillDetailList && PRTUtil.isNotEmpty(dataInfo.thirdBillDetailList)) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_third_bill_detail), (byte) 0x11);
            bp.printlnFullRepeatLine("-", pageWidth);


            for (Item item : dataInfo.thirdBillDetailList) {
                // Total rows differ from ordinary rows only in the style byte passed to the driver
                // (0x01 instead of 0x00); the name and value are printed as given, with no
                // formatting.
                if (item.isTotal) {
                    bp.printlnLeftAlignLine(inflateMiddle(item.name, item.value, pageWidth), (byte) 0x01);
                } else {
                    bp.printlnLeftAlignLine(inflateMiddle(item.name, item.value, pageWidth), (byte) 0x00);
                }
            }

            bp.printlnBlankLine(1, pageWidth);
        }
    }

    /**
     * 经营收入基础项
     */
    private void printBusinessIncomeBasic(GP_Base_Driver bp) throws IOException {
        // Same layout as the third-party bill detail section: a title, a rule, one name/value row
        // per item, and total items printed with style 0x01.
        if (dataInfo.showBusinessInfoList && PRTUtil.isNotEmpty(dataInfo.businessInfoList)) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_business_income_basic), (byte) 0x11);
            bp.printlnFullRepeatLine("-", pageWidth);


            for (Item item : dataInfo.businessInfoList) {
                if (item.isTotal) {
                    bp.printlnLeftAlignLine(inflateMiddle(item.name, item.value, pageWidth), (byte) 0x01);
                } else {
                    bp.printlnLeftAlignLine(inflateMiddle(item.name, item.value, pageWidth), (byte) 0x00);
                }
            }

            bp.printlnBlankLine(1, pageWidth);
        }
    }

    /**
     * 打印第三方订单来源统计
     */
    private void printThirdPartyTakeoutPlatformInfo(GP_Base_Driver bp) throws IOException {

        // The section prints when either list has entries; each sub-block then checks its own
        // list, so one block can appear without the other while sharing the title and the closing
        // blank line.
        if (dataInfo.thirdPartTotalInfoBean != null && dataInfo.thirdPartTotalInfoBean.isShowThirdPartPlatform && (PRTUtil.isNotEmpty(dataInfo.thirdPartTotalInfoBean.thirdPartyTakeoutPlatformInfoList) || PRTUtil.isNotEmpty(dataInfo.thirdPartTotalInfoBean.customerPayInfoList))) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_thirdPartyTakeoutPlatformInfo_title), (byte) 0x11);

            if (PRTUtil.isNotEmpty(dataInfo.thirdPartTotalInfoBean.thirdPartyTakeoutPlatformInfoList)) {
                bp.printlnLeftAlignLine(mRes.getString(R.string.print_thirdPartyTakeoutPlatformInfo_amount), (byte) 0x00);
                bp.printlnFullRepeatLine("-", pageWidth);

                for (PRTClosingBean.ThirdPartyTakeoutPlatformInfo thirdPartyTakeoutPlatformInfo : dataInfo.thirdPartTotalInfoBean.thirdPartyTakeoutPlatformInfoList) {
                    bp.printlnLeftAlignLine(inflateMiddle(thirdPartyTakeoutPlatformInfo.platformName, PRTUtil.formatAmount(thirdPartyTakeoutPlatformInfo.amount), pageWidth), (byte) 0x00);
                }
                //总合计
                bp.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_total), PRTUtil.formatAmount(dataInfo.thirdPartTotalInfoBean.totalAmount), pageWidth), (byte) 0x01);
            }


            if (PRTUtil.isNotEmpty(dataInfo.thirdPartTotalInfoBean.customerPayInfoList)) {
                bp.printlnLeftAlignLine(mRes.getString(R.string.print_thirdPartyTakeout_customer_should_pay), (byte) 0x00);
                bp.printlnFullRepeatLine("-", pageWidth);

                for (PRTClosingBean.ThirdPartyTakeoutPlatformInfo thirdPartyTakeoutPlatformInfo : dataInfo.thirdPartTotalInfoBean.customerPayInfoList) {
                    bp.printlnLeftAlignLine(inflateMiddle(thirdPartyTakeoutPlatformInfo.platformName, PRTUtil.formatAmount(thirdPartyTakeoutPlatformInfo.amount), pageWidth), (byte) 0x00);
                }

                //总合计
                bp.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_total), PRTUtil.formatAmount(dataInfo.thirdPartTotalInfoBean.payTotalAmount), pageWidth), (byte) 0x01);
            }
            bp.printlnBlankLine(1, pageWidth);
        }
    }

    /**
     * 票据头部信息
     */
    private void printHeader(GP_Base_Driver bp) throws IOException {
        // The shop name and id come from the global print configuration, not from the closing
        // data.
        bp.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopName, (byte) 0x01);
        bp.printlnCenterAlignLine(mRes.getString(R.string.print_ticket_closing), (byte) 0x01);

        String shopId = PrintConfigManager.getInstance().getShopInfo().shopId;
        bp.printlnLeftAlignLine(mRes.getString(R.string.print_shop_identity) + shopId, (byte) 0x00);

        // The period is split over two lines: the start date with a trailing dash after the label,
        // then the end date indented by nine spaces on the next line.
        String startDate = dataInfo.startDate + "-";
        String spaceString = "         ";
        String endDate = spaceString + dataInfo.endDate;
        bp.printlnLeftAlignLine(mRes.getString(R.string.print_start_end_time) + startDate, (byte) 0x00);
        bp.printlnLeftAlignLine(endDate, (byte) 0x00);

        bp.printlnBlankLine(1, pageWidth);
    }

    /**
     * 本店收银
     */
    private void printCloseWholeInfo(GP_Base_Driver bp) throws IOException {
        // When the flag is set, the total row for closeBillAmount prints even if totalBillList is
        // empty; the detail rows and their heading are what depend on the list.
        if (dataInfo.showTotalBillList) {
            if (PRTUtil.isNotEmpty(dataInfo.totalBillList)) {
                bp.printlnLeftAlignLine(mRes.getString(R.string.print_collect_pay_detail_inside_shop), (byte) 0x11);
                bp.printlnLeftAlignLine(mRes.getString(R.string.print_close_total_amount), (byte) 0x00);
                bp.printlnFullRepeatLine("-", pageWidth);

                for (DetailsKeyValue detailsKeyValue : dataInfo.totalBillList) {
                    bp.printlnLeftAlignLine(inflateMiddle(detailsKeyValue.name, detailsKeyValue.value, pageWidth), (byte) 0x00);
                }
            }
            bp.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_total), PRTUtil.formatAmount(dataInfo.closeBillAmount), pageWidth), (byte) 0x01);
            bp.printlnBlankLine(1, pageWidth);

            /* 点餐付款 */

            printOrderSaleInnerDetails(dataInfo.orderSaleList, mRes.getString(R.string.print_order_consume_amount), bp);

            /* 账单点餐实收 */

            showDetail(dataInfo.memberAmountList, mRes.getString(R.string.print_biz_member_amount), bp);


            /* 次卡收入 */

            showDetail(dataInfo.numCardAmountList, "次卡收入", bp);


            /* 预付款支付信息 */

            printPrePayInfo(bp);


            /* 弃单（冲正） */

            showDetail(dataInfo.chargeOffsList, mRes.getString(R.string.print_charge_offs_amount), bp);


            /* 其他账单收入 */

            showDetail(dataInfo.otherIncomeList, mRes.getString(R.string.print_other_account), bp);


            /* 支出账单 */

            showDetail(dataInfo.expendAccountList, mRes.getString(R.string.print_expend_account), bp);


        }
    }

    /**
     * 设置预付款实收信息打印
     */
    private void printPrePayInfo(GP_Base_Driver bp) throws IOException {
        // Both the bean and its show flag must be present, and the list must be non-empty;
        // otherwise nothing prints, including the blank line.
        if (null != dataInfo.prePayBean && dataInfo.prePayBean.isShowPrePayBean) {
            if (null != dataInfo.prePayBean.prePayDetailBeanList && dataInfo.prePayBean.prePayDetailBeanList.size() > 0) {
                bp.printlnLeftAlignLine(mRes.getString(R.string.print_closing_pre_pay_info), (byte) 0x00);
                bp.printlnFullRepeatLine("-", pageWidth);
                for (PrePayDetailBean prePayDetailBean : dataInfo.prePayBean.prePayDetailBeanList) {
                    bp.printlnLeftAlignLine(inflateMiddle(prePayDetailBean.prePayName, PRTUtil.formatAmount(prePayDetailBean.amount), pageWidth), (byte) 0x00);
                }
                // As in other sections, the printed total is the bean's totalAmount and is not
                // recomputed from the rows.
                bp.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_total), PRTUtil.formatAmount(dataInfo.prePayBean.totalAmount), pageWidth), (byte) 0x01);
                bp.printlnBlankLine(1, pageWidth);
            }
        }
    }

    /**
     * 有关键字（name）显示详情列表
     */
    private void showDetail(List<KeyValue> list, String printTitle, GP_Base_Driver bp) throws IOException {
        // The total is summed here from the rows that are printed. For example, pay amounts
        // "10.5", "" and "4" give two rows and a total of 14.5. If every amount is empty, the
        // title and a total of 0 still print.
        if (PRTUtil.isNotEmpty(list)) {
            bp.printlnLeftAlignLine(printTitle, (byte) 0x00);
            bp.printlnFullRepeatLine("-", pageWidth);
            BigDecimal total = BigDecimal.ZERO;
            for (KeyValue keyValue : list) {
                // An empty payAmount drops its row and adds nothing to the total, so rows and
                // total always match.
                if (TextUtils.isEmpty(keyValue.payAmount)) {
                    //payAmount underfined/null，不展示key为keyValue.payName 的一行收款项
                } else {
                    // A payAmount that is not a valid number makes new BigDecimal throw
                    // NumberFormatException, which doPrint does not catch.
                    total = total.add(new BigDecimal(keyValue.payAmount));
                    bp.printlnLeftAlignLine(inflateMiddle(keyValue.payName, PRTUtil.formatAmount(new BigDecimal(keyValue.payAmount)), pageWidth), (byte) 0x00);
                }
            }
            bp.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_total), PRTUtil.formatAmount(total), pageWidth), (byte) 0x01);
            bp.printlnBlankLine(1, pageWidth);
        }
    }


    /**
     * 打印下单内转账详情
     */
    private void printOrderSaleInnerDetails(List<OrderInnerSaleDetail> list, String printTitle, GP_Base_Driver bp) throws IOException {
        // Each entry can add up to three kinds of rows: currency rows or its own pay row, then its
        // assist rows. Only the entry's keyValue.payAmount counts toward the section total.
        if (PRTUtil.isNotEmpty(list)) {
            bp.printlnLeftAlignLine(printTitle, (byte) 0x00);
            bp.printlnFullRepeatLine("-", pageWidth);
            BigDecimal total = BigDecimal.ZERO;

            for (OrderInnerSaleDetail orderInnerSaleDetail : list) {
                KeyValue keyValue = orderInnerSaleDetail.keyValue;


                List<DetailsKeyValue> currencySymbolKeyValuess = orderInnerSaleDetail.currencySymbolKeyValuess;


                // When a currency breakdown exists, it replaces the entry's own pay row. Each
                // currency row shows the name with its unit in full-width brackets, and its value
                // must parse as a number.
                if (PRTUtil.isNotEmpty(currencySymbolKeyValuess)) {
                    for (DetailsKeyValue currencySymbolKeyValue : currencySymbolKeyValuess) {
                        bp.printlnLeftAlignLine(inflateMiddle(currencySymbolKeyValue.name + "（" + currencySymbolKeyValue.unit + "）", PRTUtil.formatAmount(new BigDecimal(currencySymbolKeyValue.value)), pageWidth), (byte) 0x00);

                    }
                } else {
                    if (keyValue != null) {
                        if (!TextUtils.isEmpty(keyValue.payAmount)) {
                            bp.printlnLeftAlignLine(inflateMiddle(keyValue.payName, PRTUtil.formatAmount(new BigDecimal(keyValue.payAmount)), pageWidth), (byte) 0x00);
                        }
                    }
                }


                // The entry's payAmount is added whether its row was printed or replaced by
                // currency rows. For example, an entry of 50 split into two currency rows of 30
                // and 20 adds 50 to the total, not 100.
                if (keyValue != null) {
                    if (!TextUtils.isEmpty(keyValue.payAmount)) {
                        total = total.add(new BigDecimal(keyValue.payAmount));
                    }
                }


                List<DetailsKeyValue> keyValues = orderInnerSaleDetail.keyValues;

                // Assist rows with an empty value are skipped; the others print below the entry
                // and are never added to the total.
                if (PRTUtil.isNotEmpty(keyValues)) {
                    for (DetailsKeyValue assitKeyValue : keyValues) {
                        if (!TextUtils.isEmpty(assitKeyValue.value)) {
                            bp.printlnLeftAlignLine(inflateMiddle(assitKeyValue.name, PRTUtil.formatAmount(new BigDecimal(assitKeyValue.value)), pageWidth), (byte) 0x00);
                        }
                    }
                }

            }

            bp.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_total), PRTUtil.formatAmount(total), pageWidth), (byte) 0x01);
            bp.printlnBlankLine(1, pageWidth);
        }
    }


    private void printHangInfo(GP_Base_Driver bp) throws IOException {
        //挂账
        if (PRTUtil.isNotEmpty(dataInfo.hangBillList) && dataInfo.showHangBillList) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_hang_account_total), (byte) 0x11);
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_hang_account_amount), (byte) 0x00);
            bp.printlnFullRepeatLine("-", pageWidth);

            for (DetailsKeyValue detailsKeyValue : dataInfo.hangBillList) {
                //挂账优惠
                if (PRTUtil.isNotEmpty(detailsKeyValue.privilegeGroups)) {
                    for (PrivilegeItem privilegeItem : detailsKeyValue.privilegeGroups) {
                        // A single-space value keeps the right side blank, so the row reads as a
                        // group heading.
                        bp.printlnLeftAlignLine(inflateMiddle(privilegeItem.privilegeTypeName, " ", pageWidth), (byte) 0x00);
                        if (PRTUtil.isNotEmpty(privilegeItem.privilegeItems)) {
                            for (PrivilegeItemDetails privilegeItemDetails : privilegeItem.privilegeItems) {
                                bp.printlnLeftAlignLine(inflateMiddle("    [" + privilegeItemDetails.privilegeName + "]", PRTUtil.formatAmount(privilegeItemDetails.privilegeAmount), pageWidth), (byte) 0x00);
                            }
                        }
                    }
                }
                // Summary row in three columns: the name, the count joined directly to the unit,
                // and the value as given. The first two are built with inflateRight and the value
                // with inflateLeft, using the paper-size widths.
                bp.printlnLeftAlignLine(inflateRight(detailsKeyValue.name, leftWidth) + inflateRight(detailsKeyValue.count + detailsKeyValue.unit, middleWidth) + inflateLeft(detailsKeyValue.value, rightWidth),
                        (byte) 0x01);
            }

            bp.printlnBlankLine(1, pageWidth);
        }
    }

    /**
     * 门店实际详情
     */
    private void printSaleTotalInfo(GP_Base_Driver bp) throws IOException {
        //门店实际详情
        if (dataInfo.showActualDetailList && PRTUtil.isNotEmpty(dataInfo.actualDetailList)) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_sale_total_inside_shop), (byte) 0x11);
            bp.printlnFullRepeatLine("-", pageWidth);

            for (DetailsKeyValue detailsKeyValue : dataInfo.actualDetailList) {
                bp.printlnLeftAlignLine(inflateMiddle(detailsKeyValue.name, detailsKeyValue.value, pageWidth), (byte) 0x00);
            }
            bp.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_total), dataInfo.bizAmount, pageWidth), (byte) 0x01);
            bp.printlnBlankLine(1, pageWidth);
        }
    }

    /**
     * 优惠明细
     */
    private void printPrivilegeDetails(GP_Base_Driver bp) throws IOException {
        //优惠
        if (PRTUtil.isNotEmpty(dataInfo.privilegeGroups) && dataInfo.showPrivilegeGroups) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_privilege_details), (byte) 0x11);
            bp.printlnFullRepeatLine("-", pageWidth);

            for (PrivilegeItem privilegeItem : dataInfo.privilegeGroups) {
                bp.printlnLeftAlignLine(inflateMiddle(privilegeItem.privilegeTypeName, " ", pageWidth), (byte) 0x00);

                if (PRTUtil.isNotEmpty(privilegeItem.privilegeItems)) {
                    for (PrivilegeItemDetails privilegeItemDetails : privilegeItem.privilegeItems) {
                        bp.printlnLeftAlignLine(inflateMiddle("    [" + privilegeItemDetails.privilegeName + "]", PRTUtil.formatAmount(privilegeItemDetails.privilegeAmount), pageWidth), (byte) 0x00);
                    }
                }
            }

            // Starting from ZERO and adding only a non-null value turns a missing total into a
            // printed 0 instead of a NullPointerException.
            BigDecimal total = BigDecimal.ZERO;
            if (dataInfo.privilegeAmountTotal != null) {
                total = total.add(dataInfo.privilegeAmountTotal);
            }
            bp.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_total), PRTUtil.formatAmount(total), pageWidth), (byte) 0x01);
            bp.printlnBlankLine(1, pageWidth);
        }
    }

    /**
     * 第三方平台优惠明细
     */
    private void printThirdPrivilegeDetails(GP_Base_Driver bp) throws IOException {
        //第三方优惠
        if (PRTUtil.isNotEmpty(dataInfo.privilegeThirdGroups) && dataInfo.showThirdPrivilegeGroups) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_third_privilege_details), (byte) 0x11);
            bp.printlnFullRepeatLine("-", pageWidth);

            for (PrivilegeItem privilegeItem : dataInfo.privilegeThirdGroups) {
                bp.printlnLeftAlignLine(inflateMiddle(privilegeItem.privilegeTypeName, " ", pageWidth), (byte) 0x00);

                if (PRTUtil.isNotEmpty(privilegeItem.privilegeItems)) {
                    for (PrivilegeItemDetails privilegeItemDetails : privilegeItem.privilegeItems) {
                        bp.printlnLeftAlignLine(inflateMiddle("    [" + privilegeItemDetails.privilegeName + "]", PRTUtil.formatAmount(privilegeItemDetails.privilegeAmount), pageWidth), (byte) 0x00);
                    }
                }
            }

            BigDecimal total = BigDecimal.ZERO;
            if (dataInfo.privilegeThirdAmountTotal != null) {
                total = total.add(dataInfo.privilegeThirdAmountTotal);
            }
            bp.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_total), PRTUtil.formatAmount(total), pageWidth), (byte) 0x01);

            bp.printlnBlankLine(1, pageWidth);
        }
    }


    /**
     * 业务概况
     */
    private void printTradeType(GP_Base_Driver bp) throws IOException {
        // Only the flag is checked; with an empty or null list, the heading still prints along
        // with a total row of 0 orders and 0.
        if (dataInfo.showTradeTypeList) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_business_overview), (byte) 0x11);
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_order_type), (byte) 0x00);
            bp.printlnFullRepeatLine("-", pageWidth);

            Integer totalCount = 0;
            Double deviceTotal = 0d;
            if (PRTUtil.isNotEmpty(dataInfo.tradeTypeList)) {
                for (TradeTypeCount tradeTypeCount : dataInfo.tradeTypeList) {
                    // An empty type name becomes a single space so the padded name column keeps
                    // its width.
                    String billName = TextUtils.isEmpty(tradeTypeCount.typeName) ? " " : tradeTypeCount.typeName;
                    String billFormat;
                    double billValue = 0d;
                    // A null count shows as "0.00" in the quantity column and adds nothing to
                    // totalCount. A present count adds its intValue.
                    if (null != tradeTypeCount.tradeCount) {
                        billFormat = tradeTypeCount.tradeCount.toString();

                        totalCount += tradeTypeCount.tradeCount.intValue();
                    } else {
                        billFormat = "0.00";
                    }

                    // A null amount leaves billValue at 0, so the row shows a zero amount and the
                    // sum is unchanged. For example, rows with (3, 12.5) and (null, 2) give 3
                    // orders and an amount of 14.5.
                    if (tradeTypeCount.tradeAmount != null && !TextUtils.isEmpty(tradeTypeCount.tradeAmount.toString())) {
                        billValue = tradeTypeCount.tradeAmount.doubleValue();

                        deviceTotal += billValue;
                    }
                    billFormat += mRes.getString(R.string.print_dan);
                    /* 退押金项目没有单数时，数量列显示为空 */
                    if (billName != null && billName.trim().equals(mRes.getString(R.string.print_refund_deposit)) && tradeTypeCount.tradeCount == null) {
                        billFormat = " ";
                    }
                    // Amounts are summed as doubles and turned into BigDecimal only for
                    // formatting, so the value passed to formatAmount carries the binary value of
                    // the double.
                    bp.printlnLeftAlignLine(
                            inflateRight(billName, leftWidth) + inflateRight(billFormat, middleWidth) +
                                    inflateLeft(PRTUtil.formatAmount(new BigDecimal(billValue)), rightWidth), (byte) 0x00);
                }
            }

            bp.printlnLeftAlignLine(
                    inflateRight(mRes.getString(R.string.print_total), leftWidth) + inflateRight(totalCount + mRes.getString(R.string.print_dan), middleWidth)
                            + inflateLeft(PRTUtil.formatAmount(new BigDecimal(deviceTotal)), rightWidth), (byte) 0x01);
            bp.printlnBlankLine(1, pageWidth);
        }
    }

    /**
     * 关账凭证证明
     */
    private void printClosingAudit(GP_Base_Driver bp) throws IOException {
        // Each field that is empty becomes a single space so every column still pads to its width.
        // The amount is printed as given, without formatAmount.
        if (dataInfo.showCheckTradeList && PRTUtil.isNotEmpty(dataInfo.checkTradeList)) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_closing_audit), (byte) 0x00);
            bp.printlnFullRepeatLine("-", pageWidth);

            for (TradeAVGCount tradeAVGCount : dataInfo.checkTradeList) {

                String auditTitleString = TextUtils.isEmpty(tradeAVGCount.name) ? " " : tradeAVGCount.name;
                String auditUnitString = TextUtils.isEmpty(tradeAVGCount.unitDisplayName) ? " " : tradeAVGCount.unitDisplayName;
                String auditAmountString = TextUtils.isEmpty(tradeAVGCount.tradeAmount) ? " " : tradeAVGCount.tradeAmount;

                bp.printlnLeftAlignLine(
                        inflateRight(auditTitleString, leftWidth) + inflateRight(auditUnitString, middleWidth)
                        + inflateLeft(auditAmountString, rightWidth), (byte) 0x00);
            }

            bp.printlnBlankLine(1, pageWidth);
        }

    }


    /**
     * 菜品分类销售统计
     */
    private void printDishType(GP_Base_Driver bp) throws IOException {
        // The column heading row uses the same three widths as the data rows so the labels line up
        // above the columns.
        if (dataInfo.showDishTypeList && PRTUtil.isNotEmpty(dataInfo.dishTypeList)) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_close_sale_type_statistical), (byte) 0x11);
            bp.printlnFullRepeatLine("-", pageWidth);

            bp.printlnLeftAlignLine(
                    inflateRight(mRes.getString(R.string.print_goods_type_name), leftWidth) + inflateRight(mRes.getString(R.string.print_sale_qty), middleWidth) + inflateLeft(mRes.getString(R.string.print_goods_amount), rightWidth), (byte) 0x00);

            bp.printlnFullRepeatLine("-", pageWidth);

            // Unlike most sections, there is no total row and no trailing blank line here; the
            // next section or the footer rule follows directly.
            printDishTypeDetail(bp, dataInfo.dishTypeList);
        }
    }

    /**
     * Same layout as printDishType, but it checks the list before the flag and prints the big-type
     * list under its own heading.
     */
    private void printBigDishType(GP_Base_Driver bp) throws IOException {
        if (PRTUtil.isNotEmpty(dataInfo.dishBigTypeList) && dataInfo.showDishBigTypeList) {
            bp.printlnLeftAlignLine(mRes.getString(R.string.print_close_sale_big_type_statistical), (byte) 0x11);
            bp.printlnFullRepeatLine("-", pageWidth);


            bp.printlnLeftAlignLine(inflateRight(mRes.getString(R.string.print_goods_big_type_name), leftWidth) + inflateRight(mRes.getString(R.string.print_sale_qty), middleWidth) + inflateLeft(mRes.getString(R.string.print_goods_amount), rightWidth),
                    (byte) 0x00);

            bp.printlnFullRepeatLine("-", pageWidth);

            printDishTypeDetail(bp, dataInfo.dishBigTypeList);
        }
    }


    private void printDishTypeDetail(GP_Base_Driver bp, List<BillDishTypeInfo> dishTypeList) throws IOException {
        // Type name, quantity and actual amount are all printed as given. The caller has already
        // checked that the list is non-empty.
        for (BillDishTypeInfo billDishTypeInfo : dishTypeList) {
            bp.printlnLeftAlignLine(
                    inflateRight(billDishTypeInfo.typeName, leftWidth) + inflateRight(billDishTypeInfo.quantity, middleWidth) + inflateLeft(billDishTypeInfo.actualAmount, rightWidth), (byte) 0x00);
        }
    }

    /**
     * 票据尾部
     */
    private void printFooter(GP_Base_Driver bp) throws IOException {
        // Three blank lines between two rules leave room for a handwritten signature under the
        // signature label.
        bp.printlnFullRepeatLine("-", pageWidth);

        bp.printlnLeftAlignLine(mRes.getString(R.string.print_signature_area), (byte) 0x01);

        bp.printlnBlankLine(3, pageWidth);

        bp.printlnFullRepeatLine("-", pageWidth);

        // The time is taken when the footer prints, not when the closing data was built, and it
        // sits on the same line as the closer's name.
        String nowTime = DateTimeUtil.getConfigFormatTimeHHmm();
        String creatorName = dataInfo.creatorName;
        bp.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_closing_people) + creatorName, nowTime, pageWidth), (byte) 0x00);
    }


    /**
     * 设置关账数据
     */
    public void setClosingData(PRTClosingBean dataInfo) {
        // Does the same as setDataInfo; either one must be called before doPrint.
        this.dataInfo = dataInfo;
    }

    @Override
    public boolean isNeedSaveInDB() {
        // Returns true for every closing ticket, whatever its data.
        return true;
    }

    public PRTClosingBean getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(PRTClosingBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    @Override
    public int getClassType() {
        // Type code and name both come from the CLOSING entry, so the two stay consistent.
        return TicketTypeEnum.CLOSING.getCode();
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.CLOSING.getName();
    }

    @Override
    protected void getWidth() {
        super.getWidth();
        // Each known paper size splits its width into name, quantity and amount columns: 80 gives
        // 20+14+14=48, 76 gives 18+12+12=42, and 58 gives 16+6+10=32. Any other size leaves the
        // fields as they were.
        if (paperSize == 80) {
            leftWidth = 20;
            middleWidth = 14;
            rightWidth = 14;
        } else if (paperSize == 76) {
            leftWidth = 18;
            middleWidth = 12;
            rightWidth = 12;
        } else if (paperSize == 58) {
            leftWidth = 16;
            middleWidth = 6;
            rightWidth = 10;
        }
    }

}
