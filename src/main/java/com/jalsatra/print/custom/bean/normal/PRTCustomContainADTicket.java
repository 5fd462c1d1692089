/*
 * Prints a ticket through the inherited template printing and then appends an advertisement block
 * chosen from configured entries. doPrint runs the parent first, so the ad follows the ticket
 * body, and any failure while printing the ad is logged without changing the returned string.
 * printADInfo matches entries against the ticket type and, for checkout tickets, against an
 * order-source code from orderDetailFrom, then prints title, QR code and closing text only when a
 * match exists and the global ad flag is on.
 */
package com.jalsatra.print.custom.bean.normal;

import android.util.Log;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.config.PRTADPrintInfo;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.data.PRTBaseBean;
import com.jalsatra.print.custom.data.foreground.cashier.PRTCashierTicketBean;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.PRTUtil;

import java.util.List;

/**
 * 带有广告的票据打印
 *
 */

public class PRTCustomContainADTicket extends PRTCustomTicket {

    private static final String TAG = PRTCustomContainADTicket.class.getSimpleName();

    public PRTCustomContainADTicket(PRTTemplate printTemplate, PRTBaseBean dataBean) {
        super(printTemplate, dataBean);
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        String s = super.doPrint(driver);
        try {
            printADInfo(driver);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return s;
    }

    /**
     * 打印广告信息
     *
     * @param driver
     * @throws Exception
     */
    private void printADInfo(GP_Base_Driver driver) throws Exception {
        List<PRTADPrintInfo> adPrintInfoList = PrintConfigManager.getInstance().getAdPrintInfoList();
        PRTADPrintInfo targetInfo = null;
        //获取外卖订单类型
        checkoutTicketDetail = orderDetailFrom();
        if (PRTUtil.isNotEmpty(adPrintInfoList)) {
            for (PRTADPrintInfo info : adPrintInfoList) {
                if (info != null && info.isValid()) {
                    if (ticketType == info.ticketType) {
                        //不是结账小票的，只需要判断父类型正确与否即可
                        if (ticketType != TicketTypeEnum.CHECK_OUT.getCode()) {
                            targetInfo = info;
                            break;
                        }
                        //结账小票的，需要根据下发的子类型进行区分
                        //外卖：饿了么
                        if (info.detailTicketType == 2 && checkoutTicketDetail == 2) {
                            targetInfo = info;
                        }
                        //外卖：美团
                        if (info.detailTicketType == 3 && checkoutTicketDetail == 3) {
                            targetInfo = info;
                        }
                        //收银的外卖
                        if (info.detailTicketType == 1 && checkoutTicketDetail == 1) {
                            targetInfo = info;
                        }
                        //如果有匹配到符合的子类型配置，则结束查找
                        if (targetInfo != null) {
                            break;
                        }
                    }
                }
            }
        }

        // A match alone is not enough; the global isPrintAdInfo flag must also be set.
        if (targetInfo != null && PrintConfigManager.getInstance().isPrintAdInfo) {
            PLog.i("PRT_LogData", getTicketName() + ",准备打印广告信息");
            driver.printlnFullRepeatLine("-", pageWidth);

            // Copies the matched entry's id into the inherited adInfoId field once printing
            // begins.
            adInfoId = targetInfo.adInfoId;
            //先打印广告标题
            if (targetInfo.topContent != null && targetInfo.topContent.isValid()) {
                // contentSize 1 prints with font byte 0; any other size uses 17.
                driver.printlnCenterAlignLine(targetInfo.topContent.content,
                        targetInfo.topContent.contentSize == 1 ? (byte) 0 : (byte) 17);
            }

            //打印二维码
            driver.printQrcode(targetInfo.url, qrCodeWidth);

            //再打印广告内容
            if (targetInfo.bottomContent != null && targetInfo.bottomContent.isValid()) {
                driver.printlnCenterAlignLine(targetInfo.bottomContent.content,
                        targetInfo.bottomContent.contentSize == 1 ? (byte) 0 : (byte) 17);
            }
        }
    }

    /**
     * 找到外卖第三方平台的区分类型 1：收银外卖   2:饿了么   3:美团，非收银票据为-1
     */
    private int orderDetailFrom() {
        if (mDataBean == null || !(mDataBean instanceof PRTCashierTicketBean)) {
            return -1;
        }
        PRTCashierTicketBean cashierTicketBean = (PRTCashierTicketBean) mDataBean;

        int checkoutTicketDetail = 1;//默认收银的外卖
        // The source string is compared against two string resources; the first match gives 2, the
        // second 3, and anything else, including a null source, keeps 1.
        if (PRTUtil.getString(R.string.print_source_eleme).equals(cashierTicketBean.orderSourceDevice)) {
            checkoutTicketDetail = 2;
        } else if (PRTUtil.getString(R.string.print_source_meituan).equals(cashierTicketBean.orderSourceDevice)) {
            checkoutTicketDetail = 3;
        }
        return checkoutTicketDetail;
    }
}
