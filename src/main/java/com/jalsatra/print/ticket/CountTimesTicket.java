/*
 * Prints a count-times consumption or return slip from a PRTCountTimesBean onto a GP_Base_Driver.
 * doPrint first reads the page width into the inherited pageWidth, then runs the title, service
 * rows, payment rows and footer in that fixed order, each writing lines straight to the driver.
 * The bean must be set through setPRTCountTimesBean before doPrint, since every section reads it.
 * The sections share the inherited mRes resources and pageWidth, and an IOException from any
 * section stops the rest and its message becomes doPrint's result.
 */
package com.jalsatra.print.ticket;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTCountTimesBean;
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
import java.util.List;

public class CountTimesTicket extends AbstractTicket {
    private final String TAG = CountTimesTicket.class.getSimpleName();
    private PRTCountTimesBean mPRTCountTimesBean;

    @Override
    public String doPrint(GP_Base_Driver driver) {
        // Must run before the sections, because every divider and fixed-width row is sized by
        // pageWidth.
        getPageWidth();

        try {
            printTitle(driver);
            printServicesInfo(driver);
            printPayInfo(driver);
            printFooter(driver);
        } catch (IOException e) {
            // The stack trace is rendered into a string so the whole trace goes into one log
            // entry. The exception message is then returned as the failure result, while success
            // returns null. Only IOException is caught, so other exceptions leave doPrint.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);

            PLog.e("PRT_LogData", "info:储值单据组装票据样式异常,异常原因:" + sw.toString() + ";position:" + TAG + "->doPrint");

            return e.getMessage();
        }

        return null;
    }

    /**
     * Prints the order number, a header row and one row per service, then a totals block when
     * operateType is 1. The same lineItemList is cleared before every row, so a row never carries
     * columns from the previous one. The widths 50, 20 and 30 add up to 100 in both the header and
     * the service rows, so the columns line up.
     */
    private void printServicesInfo(GP_Base_Driver driver) throws IOException {
        //订单号
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_order_no) + mPRTCountTimesBean.orderNumber, (byte) 0);
        driver.printlnFullRepeatLine("-", pageWidth);
        //声明列表对象
        List<PRTFixedWidthLineItem> lineItemList = new ArrayList<>();
        //定义表头
        lineItemList.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_text), (byte) 0, (byte) 0, 50));
        lineItemList.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_quantity_text), (byte) 1, (byte) 0, 20));
        lineItemList.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_price_text), (byte) 2, (byte) 0, 30));
        driver.printlnFixedWidthItemLine(lineItemList, pageWidth);
        driver.printlnFullRepeatLine("-", pageWidth);

        //商品
        List<PRTCountTimesBean.PRTService> services = mPRTCountTimesBean.services;
        // With a null or empty service list, no rows and no closing divider are printed.
        if (null != services && services.size() > 0) {
            for (int i = 0; i < services.size(); i++) {
                lineItemList.clear();
                // Rows are numbered from 1, so the third service prints as "3." followed by its
                // name. The quantity is printed through intValue.
                lineItemList.add(new PRTFixedWidthLineItem((i + 1) + "." + services.get(i).name, (byte) 0, (byte) 0, 50));
                lineItemList.add(new PRTFixedWidthLineItem(services.get(i).quantity.intValue() + "", (byte) 1, (byte) 0, 20));
                lineItemList.add(new PRTFixedWidthLineItem(services.get(i).amount.toString(), (byte) 2, (byte) 0, 30));
                driver.printlnFixedWidthItemLine(lineItemList, pageWidth);
            }
            driver.printlnFullRepeatLine("-", pageWidth);
        }

        // Totals appear only when operateType is 1. For any other value, such as 2, the section
        // ends after the service rows. These rows use widths 60 and 40.
        if (1 == mPRTCountTimesBean.operateType) {
            //总金额
            lineItemList.clear();
            lineItemList.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_total_amount), (byte) 0, (byte) 0, 60));
            lineItemList.add(new PRTFixedWidthLineItem(mPRTCountTimesBean.saleAmount.toString(), (byte) 2, (byte) 0, 40));
            driver.printlnFixedWidthItemLine(lineItemList, pageWidth);

            //折扣
            if (null != mPRTCountTimesBean.privAmount && BigDecimal.ZERO.compareTo(mPRTCountTimesBean.privAmount) != 0) {
                lineItemList.clear();
                lineItemList.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_all_discount), (byte) 0, (byte) 0, 60));
                lineItemList.add(new PRTFixedWidthLineItem(mPRTCountTimesBean.privAmount.toString(), (byte) 2, (byte) 0, 40));
                driver.printlnFixedWidthItemLine(lineItemList, pageWidth);
            }

            lineItemList.clear();
            lineItemList.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_total), (byte) 0, (byte) 17, 60));
            lineItemList.add(new PRTFixedWidthLineItem(mPRTCountTimesBean.tradeAmount.toString(), (byte) 2, (byte) 17, 40));
            driver.printlnFixedWidthItemLine(lineItemList, pageWidth);

            //底下的线
            lineItemList.clear();
            driver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    /**
     * Prints one line per payment method with its face amount. It then prints summary lines for
     * the paid or refunded total, the change and the cash received, followed by the order and
     * print times. With no payment methods it returns at once, so the time row is not printed
     * either.
     */
    private void printPayInfo(GP_Base_Driver driver) throws IOException {
        //具体支付信息
        if (!PRTUtil.isNotEmpty(mPRTCountTimesBean.payMethods)) {
            return;
        }
        BigDecimal changeTotalAmount = BigDecimal.ZERO;
        BigDecimal realityPayTotalAmount = BigDecimal.ZERO;
        BigDecimal realCashTotalAmount = BigDecimal.ZERO;

        // Null change or face amounts are skipped rather than added, and a method with paymentType
        // -3 adds its usefulAmount to the cash total. For example, face amounts 50 and 30 with
        // change 0 and 5 give a paid total of 80 and a change total of 5.
        for (PRTCountTimesBean.PRTPayMethod payMethod : mPRTCountTimesBean.payMethods) {
            if (null != payMethod.changeAmount) {
                changeTotalAmount = changeTotalAmount.add(payMethod.changeAmount);
            }

            if (null != payMethod.faceAmount) {
                realityPayTotalAmount = realityPayTotalAmount.add(payMethod.faceAmount);
            }

            //实收现金金额(支付类型 -3)
            if (null != payMethod.paymentType && payMethod.paymentType.intValue() == -3) {
                realCashTotalAmount = realCashTotalAmount.add(payMethod.usefulAmount);
            }

            driver.printlnLeftAlignLine(inflateMiddle(payMethod.name, PRTUtil.formatAmount(payMethod.faceAmount), pageWidth), (byte) 0);
        }

        // The summary lines split the page into a three-quarter label column and a one-quarter
        // amount column. With pageWidth 48, the label is padded to 36 and the amount to 12.
        // Integer division drops any remainder, so pageWidth 50 gives 12, and 36 plus 12 is 48.
        int unitPageWidth = pageWidth / 4;

        //已付金额
        if (null != realityPayTotalAmount) {
            // The total starts at zero and add never yields null, so this line prints even when
            // every face amount was null. Its label reads as paid for operateType 1 and as
            // refunded otherwise.
            String payTotalStrLeft = (1 == mPRTCountTimesBean.operateType) ? mRes.getString(R.string.print_payed) : mRes.getString(R.string.print_has_refund);
            String str = inflateLeft(payTotalStrLeft, unitPageWidth * 3) + inflateLeft(PRTUtil.formatAmount(realityPayTotalAmount), unitPageWidth);
            driver.printlnLeftAlignLine(str, (byte) 0);
        }

        //找零金额
        if (null != changeTotalAmount && BigDecimal.ZERO.compareTo(changeTotalAmount) != 0) {
            // The change line and the cash line below print only when their totals are nonzero.
            String str = inflateLeft(mRes.getString(R.string.print_odd_change), unitPageWidth * 3) + inflateLeft(PRTUtil.formatAmount(changeTotalAmount), unitPageWidth);
            driver.printlnLeftAlignLine(str, (byte) 0);
        }
        //实收现金金额
        if (null != realCashTotalAmount && BigDecimal.ZERO.compareTo(realCashTotalAmount) != 0) {
            String str = inflateLeft(mRes.getString(R.string.print_real_cash), unitPageWidth * 3) + inflateLeft(PRTUtil.formatAmount(realCashTotalAmount), unitPageWidth);
            driver.printlnLeftAlignLine(str, (byte) 0);
        }

        //下单和打印时间
        driver.printlnFullRepeatLine("-", pageWidth);
        List<PRTFixedWidthLineItem> printTimeItemList = new ArrayList<>();
        // The left half shows the transaction time and the right half the current time at
        // printing, each taking 50 of the 100 width units.
        printTimeItemList.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_create_order_include_colon) + DateTimeUtil.getConfigFormatTimeHHmm(mPRTCountTimesBean.transactionDate), (byte) 0,
                (byte) 0, 50));
        printTimeItemList.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_print_order_include_colon) + DateTimeUtil.getConfigFormatTimeHHmm(), (byte) 2, (byte) 0, 50));
        driver.printlnFixedWidthItemLine(printTimeItemList, pageWidth);
    }

    /**
     * Prints the merchant name and a slip title chosen by operateType. Values 1 and 2 select
     * different titles, and any other value leaves the title empty. A reprint appends the reprint
     * suffix, so a reprinted operateType 2 slip shows the title for 2 plus that suffix.
     */
    private void printTitle(GP_Base_Driver driver) throws IOException {
        //商户名
        driver.printlnCenterAlignLine(mPRTCountTimesBean.commercialName, (byte) 17);

        //单据类型
        String ticketType = "";
        if (1 == mPRTCountTimesBean.operateType) {
            ticketType = mRes.getString(R.string.print_ticket_xiaofeiqingdan);
        } else if (2 == mPRTCountTimesBean.operateType) {
            ticketType = mRes.getString(R.string.print_ticket_tuihuodan);
        }
        if (isRePrint) {
            ticketType += mRes.getString(R.string.print_ticket_bu);
        }
        driver.printlnCenterAlignLine(ticketType, (byte) 17);

        //底下的线
        driver.printlnFullRepeatLine("-", pageWidth);
    }

    /**
     * The shop address and phone come from the PrintConfigManager shop info, not from the bean,
     * and are followed by a fixed resource line.
     */
    private void printFooter(GP_Base_Driver driver) throws IOException {
        driver.printlnFullRepeatLine("-", pageWidth);
        driver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopAddress, (byte) 0);
        driver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopTel, (byte) 0);
        driver.printlnCenterAlignLine(mRes.getString(R.string.print_jalsatra_info), (byte) 0);
    }

    /**
     * Reports the CHECK_OUT code, and getTicketName the CHECK_OUT name, so this slip is classed
     * and named as CHECK_OUT.
     */
    @Override
    public int getClassType() {
        return TicketTypeEnum.CHECK_OUT.getCode();
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.CHECK_OUT.getName();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }


    /**
     * Must be called before doPrint. The bean is held as given and read by each section.
     */
    public void setPRTCountTimesBean(PRTCountTimesBean mPRTCountTimesBean) {
        this.mPRTCountTimesBean = mPRTCountTimesBean;
    }
}
