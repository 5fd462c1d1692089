/*
 * Extends the advertising ticket with a printed food-safety card for delivery orders. doPrint
 * calls the parent, which prints the ticket body and any advertisement, then appends the card, so
 * the card comes last; failures while printing the card are only logged and the parent's string is
 * still returned. The card is printed only when the global isPrintAnQuanKa flag is on and
 * isTakeOutOrder confirms the data is a cashier ticket whose delivery type text equals the
 * take-out string resource.
 */
package com.jalsatra.print.custom.bean.normal;

import android.util.Log;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.PRTBaseBean;
import com.jalsatra.print.custom.data.foreground.cashier.PRTCashierTicketBean;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.PRTUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有广告和安全卡的票据打印
 *
 */

public class PRTCustomContainAnQuanKaTicket extends PRTCustomContainADTicket {

    private static final String TAG = PRTCustomContainAnQuanKaTicket.class.getSimpleName();

    public PRTCustomContainAnQuanKaTicket(PRTTemplate printTemplate, PRTBaseBean dataBean) {
        super(printTemplate, dataBean);
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        String s = super.doPrint(driver);
        try {
            printAnQuanKaInfo(driver);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return s;
    }

    private PRTFixedWidthLineItem createItem(String content) {
        PRTFixedWidthLineItem item = new PRTFixedWidthLineItem();
        item.setValueContent(content);
        item.setValueFont((byte) 0);
        item.setAlign((byte) 1);
        item.setWeight(30);
        return item;
    }

    /**
     * 是否是外卖单
     *
     * @return
     */
    private boolean isTakeOutOrder() {
        // Only cashier ticket data can be a take-out order; any other data type, or null, returns
        // false.
        if (mDataBean instanceof PRTCashierTicketBean) {
            String takeOutText = PRTUtil.getString(R.string.print_send_ticket);
            String orderType = ((PRTCashierTicketBean) mDataBean).getDeliveryTypeText();
            // Calling equals on the resource string means a null delivery type simply yields
            // false.
            return takeOutText.equals(orderType);
        }
        return false;
    }

    /**
     * 打印安全卡信息，仅在开启安全卡打印且为外卖单时打印
     *
     * @param driver
     * @throws Exception
     */
    private void printAnQuanKaInfo(GP_Base_Driver driver) throws Exception {
        // The flag is checked first, so isTakeOutOrder runs only when card printing is enabled.
        if (PrintConfigManager.getInstance().isPrintAnQuanKa && isTakeOutOrder()) {
            PLog.i("PRT_LogData", getTicketName() + ",准备打印安全卡信息");
            driver.printlnFullRepeatLine("-", pageWidth);

            // Heading uses font byte 17, the same value the parent uses when an ad content size is
            // not 1.
            driver.printlnCenterAlignLine("食品安心卡", (byte) 17);
            driver.printlnBlankLine(1, pageWidth);

            // Header columns: post, name and temperature; every later row repeats the same byte
            // and number arguments per column so the columns line up.
            PRTFixedWidthLineItem title1 = new PRTFixedWidthLineItem("岗位", (byte) 0, (byte) 0, 30);
            PRTFixedWidthLineItem title2 = new PRTFixedWidthLineItem("姓名", (byte) 1, (byte) 0, 30);
            PRTFixedWidthLineItem title3 = new PRTFixedWidthLineItem("体温", (byte) 1, (byte) 0, 40);

            List<PRTFixedWidthLineItem> content1 = new ArrayList<>();
            content1.add(title1);
            content1.add(title2);
            content1.add(title3);

            driver.printlnFixedWidthItemLine(content1, pageWidth);
            driver.printlnBlankLine(1, pageWidth);

            // Three fill-in rows follow, for cook, packer and delivery rider, with underscore
            // blanks for the name and temperature to be written by hand; a blank line follows each
            // row.
            PRTFixedWidthLineItem title12 = new PRTFixedWidthLineItem("厨师", (byte) 0, (byte) 0, 30);
            PRTFixedWidthLineItem title22 = new PRTFixedWidthLineItem("________", (byte) 1, (byte) 0, 30);
            PRTFixedWidthLineItem title32 = new PRTFixedWidthLineItem("________", (byte) 1, (byte) 0, 40);

            List<PRTFixedWidthLineItem> content2 = new ArrayList<>();
            content2.add(title12);
            content2.add(title22);
            content2.add(title32);
            driver.printlnFixedWidthItemLine(content2, pageWidth);
            driver.printlnBlankLine(1, pageWidth);

            PRTFixedWidthLineItem title13 = new PRTFixedWidthLineItem("打包员", (byte) 0, (byte) 0, 30);
            PRTFixedWidthLineItem title23 = new PRTFixedWidthLineItem("________", (byte) 1, (byte) 0, 30);
            PRTFixedWidthLineItem title33 = new PRTFixedWidthLineItem("________", (byte) 1, (byte) 0, 40);

            List<PRTFixedWidthLineItem> content3 = new ArrayList<>();
            content3.add(title13);
            content3.add(title23);
            content3.add(title33);
            driver.printlnFixedWidthItemLine(content3, pageWidth);
            driver.printlnBlankLine(1, pageWidth);

            PRTFixedWidthLineItem title14 = new PRTFixedWidthLineItem("配送员", (byte) 0, (byte) 0, 30);
            PRTFixedWidthLineItem title24 = new PRTFixedWidthLineItem("________", (byte) 1, (byte) 0, 30);
            PRTFixedWidthLineItem title34 = new PRTFixedWidthLineItem("________", (byte) 1, (byte) 0, 40);

            List<PRTFixedWidthLineItem> content4 = new ArrayList<>();
            content4.add(title14);
            content4.add(title24);
            content4.add(title34);
            driver.printlnFixedWidthItemLine(content4, pageWidth);
            driver.printlnBlankLine(1, pageWidth);

            // Closing note, left-aligned in font byte 0, tells the customer staff temperatures are
            // taken daily.
            driver.printlnLeftAlignLine("本店人员每日测体温，全面保障您的健康和安全，请您放心用餐", (byte) 0);
        }
    }
}
