/*
 * Lays out a sign-bill receipt on the given driver: an optional shop-name header, a title whose
 * wording switches when the bean is flagged as a reprint, then time, company and price rows, a
 * signature area and a cashier footer. Each row is built with inflateMiddle against the page width
 * that getPageWidth sets first, and sections are split by full-width dash lines. doPrint returns
 * null on success, or the IOException message after logging its stack trace; the type code and
 * name come from TicketTypeEnum, and this ticket asks to be saved in the database.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTSignBillBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 寄存单据打印文档
 */
public class SignBillTicket extends AbstractTicket {

    private static final String TAG = SignBillTicket.class.getSimpleName();

    private PRTSignBillBean mSignBillBean;

    /**
     * The bean is kept as given and only read when doPrint runs, so it must be non-null by then.
     */
    public SignBillTicket(PRTSignBillBean bean) {
        this.mSignBillBean = bean;
    }

    @Override
    public String doPrint(GP_Base_Driver printDriver) {
        try {
            // Must run first: it fills pageWidth, which every inflateMiddle call and dash line
            // below uses.
            getPageWidth();
            String shopName = PrintConfigManager.getInstance().getShopInfo().shopName;
            // The shop-name header is skipped when the configured name is null or empty; the title
            // line is printed either way.
            if (!TextUtils.isEmpty(shopName)) {
                printDriver.printlnCenterAlignLine(shopName, (byte) 17);
            }
            printDriver.printlnCenterAlignLine(mRes.getString(mSignBillBean.isReprint ? R.string.print_sign_bill_ticket_reprint : R.string.print_sign_bill_ticket), (byte) 17);
            printDriver.printlnFullRepeatLine("-", pageWidth);

            // time is a string parsed with Long.valueOf, so it must hold digits; a
            // NumberFormatException is not caught by the IOException handler.
            String str = inflateMiddle(mRes.getString(R.string.print_sign_bill_time), DateTimeUtil.formatYMDDate(Long.valueOf(mSignBillBean.time)), pageWidth);
            printDriver.printlnLeftAlignLine(str, (byte) 0);
            str = inflateMiddle(mRes.getString(R.string.print_sign_bill_company), mSignBillBean.signCompany, pageWidth);
            printDriver.printlnLeftAlignLine(str, (byte) 0);
            printDriver.printlnFullRepeatLine("-", pageWidth);

            str = inflateMiddle(mRes.getString(R.string.print_sign_bill_price), PRTUtil.formatAmount(mSignBillBean.signPrice), pageWidth);
            printDriver.printlnLeftAlignLine(str, (byte) 0);
            printDriver.printlnFullRepeatLine("-", pageWidth);

            str = mRes.getString(R.string.print_signature_area);
            printDriver.printlnLeftAlignLine(str, (byte) 17);
            // Five blank lines leave room for a handwritten signature between the heading and the
            // closing rule.
            printDriver.printlnBlankLine(5, pageWidth);
            printDriver.printlnFullRepeatLine("-", pageWidth);

            // The footer date is the moment of printing, not the bill time printed above.
            str = inflateMiddle(mRes.getString(R.string.print_cashier) + mSignBillBean.userName, DateTimeUtil.formatYMDDate(System.currentTimeMillis()), pageWidth);
            printDriver.printlnLeftAlignLine(str, (byte) 0);

        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            PLog.e("PRT_LogData", "info:寄存单据组装票据样式异常，原因:" + sw.toString() + ";position:" + TAG + "->doPrint");
            // A non-null return tells the caller the layout failed; reaching the final null means
            // every line was sent.
            return e.getMessage();
        }
        return null;
    }

    /**
     * 类型ID
     */
    @Override
    public int getClassType() {
        return TicketTypeEnum.SING_BILL.getCode();
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.SING_BILL.getName();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }
}
