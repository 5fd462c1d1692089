/*
 * Lays out a sign-bill closing ticket from the PRTSignBillClosingBean passed to the constructor.
 * doPrint prints, in order, the optional shop name, a title that switches to a reprint variant
 * when isReprint is set, time and company lines, a two-row amount table, one line per payment
 * item, a signature area and a cashier-and-date footer. An IOException from the driver is logged
 * with its stack trace and its message is returned; null means success.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.basics.PRTPaymentItem;
import com.jalsatra.print.bean.ticket.PRTSignBillClosingBean;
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
 * @Description: 签单结账单
 */
public class SignBillClosingTicket extends AbstractTicket {

    private static final String TAG = SignBillClosingTicket.class.getSimpleName();

    private PRTSignBillClosingBean mBillClosingBean;

    public SignBillClosingTicket(PRTSignBillClosingBean PRTSignBillClosingBean) {
        this.mBillClosingBean = PRTSignBillClosingBean;
    }

    @Override
    public String doPrint(GP_Base_Driver mDriver) {
        try {
            this.getPageWidth();
            // Shop info is null-checked before its name is read, and the shop line is left out
            // when the name is empty.
            String shopName = PrintConfigManager.getInstance().getShopInfo() != null
                    ? PrintConfigManager.getInstance().getShopInfo().shopName : null;
            if (!TextUtils.isEmpty(shopName)) {
                mDriver.printlnCenterAlignLine(shopName, (byte) 17);
            }
            // 签单结账单
            mDriver.printlnCenterAlignLine(
                    mRes.getString(mBillClosingBean.isReprint
                            ? R.string.print_sign_bill_closing_ticket_reprint
                            : R.string.print_sign_bill_closing_ticket), (byte) 17);
            mDriver.printlnFullRepeatLine("-", pageWidth);
            // Each label and its value are passed with pageWidth to inflateMiddle, and the string
            // it returns is printed left-aligned.
            mDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_sign_bill_closing_ticket_time),
                    DateTimeUtil.formatYMDDate(mBillClosingBean.time), pageWidth), (byte) 0);
            // 挂账公司
            mDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_sign_bill_closing_company),
                    mBillClosingBean.signCompany, pageWidth), (byte) 0);

            mDriver.printlnFullRepeatLine("-", pageWidth);

            // Four columns of width 10. The heading row leaves its first cell empty so that it
            // sits above the row label in the value row.
            ArrayList<PRTFixedWidthLineItem> items = new ArrayList<>();
            items.add(new PRTFixedWidthLineItem("", (byte) 0,
                    (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_sign_bill_closing_capital),
                    (byte) 1, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(
                    mRes.getString(R.string.print_sign_bill_closing_privilege),
                    (byte) 1, (byte) 0, 10));
            // The fourth heading carries the formatted currency symbol in parentheses when the
            // shop info has one; otherwise it falls back to the plain total label.
            if (PrintConfigManager.getInstance().getShopInfo() != null && PrintConfigManager.getInstance().getShopInfo().currencySymbol != null) {
                String currencySymbol = PRTUtil.formatCurrencySymbol(PrintConfigManager.getInstance().getShopInfo().currencySymbol);
                items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_sign_bill_closing_real_pay)
                        + "(" + currencySymbol + ")",
                        (byte) 1, (byte) 0, 10));
            } else {
                items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_total),
                        (byte) 1, (byte) 0, 10));
            }
            mDriver.printlnFixedWidthItemLine(items, pageWidth);
            items.clear();

            // The value row keeps the heading order: the price label first, then the capital,
            // privilege and total amounts.
            items.add(new PRTFixedWidthLineItem(
                    mRes.getString(R.string.print_sign_bill_closing_price),
                    (byte) 0, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(
                    PRTUtil.formatAmount(mBillClosingBean.capital),
                    (byte) 1, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(
                    PRTUtil.formatAmount(mBillClosingBean.privilege),
                    (byte) 1, (byte) 0, 10));
            items.add(new PRTFixedWidthLineItem(
                    PRTUtil.formatAmount(mBillClosingBean.total),
                    (byte) 1, (byte) 0, 10));
            mDriver.printlnFixedWidthItemLine(items, pageWidth);
            mDriver.printlnFullRepeatLine("-", pageWidth);
            // 添加支付信息
            if (null != mBillClosingBean.paymentItems) {
                for (PRTPaymentItem paymentItem : mBillClosingBean.paymentItems) {
                    mDriver.printlnLeftAlignLine(inflateMiddle(paymentItem.payModeName,
                            PRTUtil.formatAmount(paymentItem.usefulAmount), pageWidth), (byte) 0);
                }
            }

            mDriver.printlnFullRepeatLine("-", pageWidth);
            mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_signature_area), (byte) 17);
            // Five blank lines leave room for a handwritten signature.
            mDriver.printlnBlankLine(5, pageWidth);
            mDriver.printlnFullRepeatLine("-", pageWidth);
            // The footer date is the current time, not the bean's time field printed at the top.
            mDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_cashier) + mBillClosingBean.userName,
                    DateTimeUtil.formatYMDDate(System.currentTimeMillis()), pageWidth), (byte) 0);

            return null;
        } catch (IOException e2) {
            StringWriter errors = new StringWriter();
            e2.printStackTrace(new PrintWriter(errors, true));
            PLog.e("PRT_LogData", "info:签单结账单组装票据样式异常，原因:" + errors.toString() +
                    ";position:" + TAG + "->doPrint");
            return e2.getMessage();
        }

    }


    @Override
    public String getTicketName() {
        // Both name and code come from the SING_BILL_CHARGE_OFF entry of TicketTypeEnum, so they
        // always match each other.
        return TicketTypeEnum.SING_BILL_CHARGE_OFF.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.SING_BILL_CHARGE_OFF.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }
}
