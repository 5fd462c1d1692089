/*
 * Prints an electronic invoice request slip from the public bean field: shop name and title,
 * optional desk, order and amount lines, a QR code of the invoice url with a memo, then operator
 * and print time. doPrint logs the bean, calls getPageWidth, then runs printTitle, printHeader,
 * printContext and printFoot in that order. It returns null on success and the IOException message
 * on failure.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.config.PRTShopInfo;
import com.jalsatra.print.bean.ticket.PRTInvoiceBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 打印发票申请单, 直接解析数据
 * <p>
 */
public class InvoiceTicket extends AbstractTicket {
    private static final String TAG = InvoiceTicket.class.getSimpleName();

    /**
     * Must be set before doPrint; the opening log call reads bean.toString, so a null bean throws
     * a NullPointerException, which the IOException handler does not catch.
     */
    public PRTInvoiceBean bean;

    @Override
    public String doPrint(GP_Base_Driver gp_driver) {
        try {
            PLog.i("PRT_LogData","info:" + "开始打印电子发票申请单;"
                    + "内容:" + bean.toString() + ";position:" + TAG + "->doPrint()");

            // Called before the section methods, all of which read pageWidth.
            getPageWidth();
            printTitle(gp_driver);
            printHeader(gp_driver);
            printContext(gp_driver);
            printFoot(gp_driver);

            return null;
        } catch (IOException e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer,true));
            PLog.e("PRT_LogData","info:" + "电子发票单据组装票据样式异常,"
                    + "原因:" + writer.toString() + ";position:" + TAG + "->doPrint()");
            return e.getMessage();
        }
    }

    private void printContext(GP_Base_Driver gp_driver) throws IOException {
        // With an empty url, no QR code is printed and only an error is logged; the memo and
        // separator still follow.
        if(TextUtils.isEmpty(bean.url)){
            PLog.e("PRT_LogData","info:" + "电子发票打印二维码失败，url为空;position:"+TAG+"->printContext");
        }else{
            gp_driver.printQrcode(bean.url,qrCodeWidth);
        }
        gp_driver.printlnCenterAlignLine(mRes.getString(R.string.print_invoice_memo),(byte) 0);
        gp_driver.printlnFullRepeatLine("-",pageWidth);
    }

    private void printFoot(GP_Base_Driver gp_driver) throws IOException {
        // A single space takes the place of an empty operator or time, so inflateMiddle always
        // gets two non-empty parts.
        String leftStr = TextUtils.isEmpty(bean.operator) ? " " : mRes.getString(R.string.print_operator_name) + bean.operator;
        String timeStr = DateTimeUtil.getConfigFormatTimeHHmm();
        String rightStr = TextUtils.isEmpty(timeStr) ? " " : mRes.getString(R.string.print_time_print) + " " + timeStr;

        // leftStr and rightStr are joined into one line sized to pageWidth.
        gp_driver.printlnLeftAlignLine(inflateMiddle(leftStr,rightStr,pageWidth),
                (byte) 0);
    }

    private void printTitle(GP_Base_Driver gp_driver) throws IOException {
        PRTShopInfo shopInfo = PrintConfigManager.getInstance().getShopInfo();
        // The shop name is left out when shop info is missing or its name is empty; the invoice
        // title always prints.
        if(shopInfo != null && !TextUtils.isEmpty(shopInfo.shopName)){
            gp_driver.printlnCenterAlignLine(shopInfo.shopName, (byte) 17);
        }
        gp_driver.printlnCenterAlignLine(mRes.getString(R.string.print_invoice_title),(byte) 17);
        gp_driver.printlnFullRepeatLine("-",pageWidth);
    }

    private void printHeader(GP_Base_Driver gp_driver) throws IOException {
        // Each header line appears only when its field is non-empty, so a bean with none of them
        // prints no header at all.
        if(!TextUtils.isEmpty(bean.deskNo)){
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_desk_or_take_no) + bean.deskNo,(byte) 0);
        }
        if(!TextUtils.isEmpty(bean.orderNo)){
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_order_no) + bean.orderNo, (byte) 0);
        }
        if(!TextUtils.isEmpty(bean.amount)){
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_invoice_amount) + bean.amount,(byte) 0);
        }
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.INVOICE.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.INVOICE.getCode();
    }

}
