/*
 * Prints the business report. It shows a title and a header with shop, date range, operator and
 * print time, then up to four sections for business figures, third-party collections, payment
 * methods and abnormal operations. doPrint runs the steps in a fixed order and returns the
 * IOException message on failure and null on success. Each section is skipped when its part of
 * dataInfo is null or its list is empty. Otherwise it prints name and amount lines through one of
 * three helpers that differ only in where dash rules and indentation go.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTBusinessReportBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * 营业报表
 */
public class BusinessReportTicket extends AbstractTicket {
    final private static String TAG = BusinessReportTicket.class.getSimpleName();

    /**
     * Report data set by the caller before doPrint. A null value throws from printHeader, which
     * doPrint does not catch.
     */
    public PRTBusinessReportBean dataInfo;
    @Override
    public String getTicketName() {
        return TicketTypeEnum.BUSINESS_REPORT.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.BUSINESS_REPORT.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            getPageWidth();

            printTitle(driver);                                     //标题
            printHeader(driver);                                    //表头
            printBusinessSituation(driver);                         //经营情况
            printThirdCollection(driver);                           //三方收款统计
            printPayMode(driver);                                   //支付方式统计
            printAbnormalOperation(driver);                         //异常操作统计
            printFooter(driver);                                    //脚

        } catch (IOException e) {
            // Only IOException is caught, and the full stack trace is logged as one string.
            // Runtime exceptions leave doPrint.
            StringWriter info = new StringWriter();
            e.printStackTrace(new PrintWriter(info, true));
            PLog.e("PRT_LogData", "info:营业报表单据组装票据样式异常,原因:" + info.toString() + ";position:" + TAG + "->doPrint");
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
        driver.printlnCenterAlignLine(mRes.getString(R.string.business_report_ticket), (byte) 17);
        driver.printlnFullRepeatLine("-", pageWidth);
    }

    /**
     * 打印头部
     *
     * @param driver
     * @throws IOException
     */
    private void printHeader(GP_Base_Driver driver) throws IOException {
        // The shop line prints only when the configured name is non-empty. Null dataInfo values in
        // the following lines print as the text null.
        String shopName = PrintConfigManager.getInstance().getShopInfo().shopName;
        if (!TextUtils.isEmpty(shopName)) {
            driver.printlnLeftAlignLine(mRes.getString(R.string.print_shop_name) + shopName, (byte) 0);
        }
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_begin_time) + dataInfo.startDate, (byte) 0);
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_end_time) + dataInfo.endDate, (byte) 0);
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_operator_name) + dataInfo.operator, (byte) 0);
        // The print time is read from the device clock when printing, not from dataInfo.
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_time_print) + DateTimeUtil.getConfigFormatTimeHHmm(System.currentTimeMillis()), (byte) 0);
    }

    /**
     * 打印经营情况
     *
     * @param driver
     * @throws IOException
     */
    private void printBusinessSituation(GP_Base_Driver driver) throws IOException {
        // The whole section, heading included, is skipped when there is nothing to list, so an
        // empty heading never prints.
        if (dataInfo.businessSituation == null || PRTUtil.isEmpty(dataInfo.businessSituation.bizInfoList)) {
            return;
        }

        driver.printlnFullRepeatLine(" ", 17);
        driver.printlnLeftAlignLine(mRes.getString(R.string.business_report_detail), (byte) 17);
        driver.printlnFullRepeatLine(" ", 17);
        printKeyValueList(dataInfo.businessSituation.bizInfoList, driver);
    }

    /**
     * 打印三方收款统计
     *
     * @param driver
     * @throws IOException
     */
    private void printThirdCollection(GP_Base_Driver driver) throws IOException {
        if (dataInfo.thirdCollection == null || PRTUtil.isEmpty(dataInfo.thirdCollection.thirdCollectionList)) {
            return;
        }

        driver.printlnFullRepeatLine(" ", 17);
        driver.printlnLeftAlignLine(mRes.getString(R.string.business_report_third), (byte) 17);
        driver.printlnFullRepeatLine(" ", 17);
        printKeyValueListCutLineTwoItem(dataInfo.thirdCollection.thirdCollectionList, driver); // 两个一切割线
    }

    /**
     * 打印支付方式
     *
     * @param driver
     * @throws IOException
     */
    private void printPayMode(GP_Base_Driver driver) throws IOException {
        if (dataInfo.prtPayMode == null || PRTUtil.isEmpty(dataInfo.prtPayMode.payModeItemList)) {
            return;
        }
        driver.printlnFullRepeatLine(" ", 17);
        driver.printlnLeftAlignLine(mRes.getString(R.string.business_report_paymode), (byte) 17);
        driver.printlnFullRepeatLine(" ", 17);
        printKeyValueListCutLineLastItem(dataInfo.prtPayMode.payModeItemList, driver); // 末尾一项前加切割线
    }

    /**
     * 打印异常操作
     *
     * @param driver
     * @throws IOException
     */
    private void printAbnormalOperation(GP_Base_Driver driver) throws IOException {
        if (dataInfo.abnormalOperation == null || PRTUtil.isEmpty(dataInfo.abnormalOperation.abnormalOpItemList)) {
            return;
        }
        driver.printlnFullRepeatLine(" ", 17);
        driver.printlnLeftAlignLine(mRes.getString(R.string.business_report_Operation), (byte) 17);
        driver.printlnFullRepeatLine(" ", 17);
        printKeyValueList(dataInfo.abnormalOperation.abnormalOpItemList, driver);
    }

    /**
     * 不需要切割线，1列打印
     */
    private void printKeyValueList(List<PRTBusinessReportBean.PRTKeyValue> list, GP_Base_Driver driver) throws IOException {
        // The empty check repeats the callers' own guard, so this helper can also be called
        // directly with a null or empty list.
        if (PRTUtil.isEmpty(list)) {
            return;
        }

        for (PRTBusinessReportBean.PRTKeyValue item : list) {
            // Each row is the name and the formatted amount, laid out by inflateMiddle across
            // pageWidth, with no separators between rows.
            String content = inflateMiddle(item.name, PRTUtil.formatAmount(item.value), pageWidth);
            driver.printlnLeftAlignLine(content, (byte) 0);
        }
    }

    /**
     * 两个一切割线，1列打印
     *
     * @param list
     * @param driver
     * @throws IOException
     */
    private void printKeyValueListCutLineTwoItem(List<PRTBusinessReportBean.PRTKeyValue> list, GP_Base_Driver driver) throws IOException {
        if (PRTUtil.isEmpty(list)) {
            return;
        }
        String content;
        // i counts rows already printed and decides both the indentation and where rules go.
        int i = 0;
        for (PRTBusinessReportBean.PRTKeyValue item : list) {
            // The last two rows get two spaces of padding on each side.
            if (i >= list.size() - 2) {
                content = inflateMiddle("  " + item.name, PRTUtil.formatAmount(item.value) + "  ", pageWidth);
            } else {
                content = inflateMiddle(item.name, PRTUtil.formatAmount(item.value), pageWidth);
            }
            driver.printlnLeftAlignLine(content, (byte) 0);
            // A rule follows every second row except the final one. With five rows, rules come
            // after rows 2 and 4 and rows 4 and 5 are indented. With four rows, one rule after row
            // 2 sets off the indented rows 3 and 4.
            if (++i % 2 == 0 && i != list.size()) {
                driver.printlnFullRepeatLine("-", pageWidth);
            }
        }
    }

    /**
     * 末尾一项前加切割线，1列打印
     *
     * @param list
     * @param driver
     * @throws IOException
     */
    private void printKeyValueListCutLineLastItem(List<PRTBusinessReportBean.PRTKeyValue> list, GP_Base_Driver driver) throws IOException {
        if (PRTUtil.isEmpty(list)) {
            return;
        }
        String content;
        int i = 0;
        for (PRTBusinessReportBean.PRTKeyValue item : list) {
            // Only the last row is indented. A one-row list still gets the indentation but no
            // rule, because size minus 2 is -1 and never equals i.
            if (i == list.size() - 1) {
                content = inflateMiddle("  " + item.name, PRTUtil.formatAmount(item.value) + "  ", pageWidth);
            } else {
                content = inflateMiddle(item.name, PRTUtil.formatAmount(item.value), pageWidth);
            }

            driver.printlnLeftAlignLine(content, (byte) 0);

            // The rule prints right after the next-to-last row, so with three rows it follows the
            // row at index 1 and sits just above the indented last row.
            if (i == list.size() - 2) {
                driver.printlnFullRepeatLine("-", pageWidth);
            }

            i++;
        }
    }

    /**
     * 脚，不打印尾
     */
    private void printFooter(GP_Base_Driver driver) {

    }
}
