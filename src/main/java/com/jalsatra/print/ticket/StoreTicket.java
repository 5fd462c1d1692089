/*
 * Builds a stored-value card receipt whose wording depends on chargingType: 0 uses the store
 * labels, 1 the refund labels and 2 the store-out labels. doPrint runs the sections in a fixed
 * order: title, member info, a four-column amount table, a payment section and a signature and
 * cashier footer. printTitle also sets the isNoAnonymousCardRefund flag that doPrint reads right
 * after, so it has to run before the payment layout is chosen. The bean comes from setStoreBean
 * and must be set before doPrint; an IOException is logged and its message returned, otherwise
 * null.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.basics.PRTTradeUser;
import com.jalsatra.print.bean.ticket.PRTStoreBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.List;

public class StoreTicket extends AbstractTicket {
    private final String TAG = StoreTicket.class.getSimpleName();

    /**
     * Receipt data read by every section; there is no constructor taking it, so setStoreBean is
     * the only way to supply it.
     */
    private PRTStoreBean changingPrint;

    @Override
    public String doPrint(GP_Base_Driver printDriver) {
        // Sets pageWidth before any section runs; every inflate call and dash line depends on it.
        getPageWidth();
        try {
            printTitle(printDriver);
            printMemberInfo(printDriver);
            printChargingAmount(printDriver);
            // 退款单，且非匿名卡，特殊处理
            if (isNoAnonymousCardRefund) {
                // Refund to a named card: pay methods go on one joined line followed by the
                // balance after refund, instead of per-method rows and totals.
                printAfterChargingInfoBack(printDriver);
            } else {
                printAfterChargingInfo(printDriver);
            }
            printFooter(printDriver);
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            PLog.e("PRT_LogData", "info:储值单据组装票据样式异常,异常原因:" + sw.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage();
        }
        return null;
    }

    private void printTitle(GP_Base_Driver printDriver) throws IOException {
        // commercialName is printed without an empty check, unlike the optional rows below.
        printDriver.printlnCenterAlignLine(changingPrint.commercialName, (byte) 17);
        String title = "";
        // Any chargingType other than 0, 1 or 2 leaves the title empty, so only the anonymous or
        // reprint suffixes, if any, are printed.
        if (changingPrint.chargingType == 0) {
            title = mRes.getString(R.string.print_ticket_store);
        } else if (changingPrint.chargingType == 1) {
            title = mRes.getString(R.string.print_ticket_tuihuodan);
        } else if (changingPrint.chargingType == 2) {
            title = mRes.getString(R.string.print_ticket_store_out);
        }

        if (changingPrint.isAnonymousCard) {
            title += mRes.getString(R.string.print_anonymous_card);
        }
        // Only a refund on a named card sets the flag; e.g. chargingType 1 with isAnonymousCard
        // false sets it, while an anonymous refund keeps the normal payment layout.
        if (changingPrint.chargingType == 1 && !changingPrint.isAnonymousCard) {
            isNoAnonymousCardRefund = true;
        }

        // isRePrint is inherited; the reprint suffix goes after the anonymous-card suffix when
        // both apply.
        title = isRePrint ? title + mRes.getString(R.string.print_ticket_bu) : title;
        printDriver.printlnCenterAlignLine(title, (byte) 17);
        printDriver.printlnFullRepeatLine("-", pageWidth);
    }

    /**
     * 是否为非匿名卡的退款单
     */
    private boolean isNoAnonymousCardRefund = false;

    /**
     * 打印会员信息
     */
    private void printMemberInfo(GP_Base_Driver printDriver) throws IOException {
        // hasCardCost becomes true for types 0 and 1, which print a card-cost row; type 2 prints
        // none.
        boolean hasCardCost = false;
        String strChargingTime = "";
        if (changingPrint.chargingType == 0) {
            strChargingTime = mRes.getString(R.string.print_store_time);
        } else if (changingPrint.chargingType == 2) {
            strChargingTime = mRes.getString(R.string.print_store_out_time);
        } else if (changingPrint.chargingType == 1) {
            strChargingTime = mRes.getString(R.string.print_refund_time);
        }

        // The order number row is printed right-aligned, and only when an order number is present.
        if (!TextUtils.isEmpty(changingPrint.orderNumber)) {
            String strRightAlign = inflateMiddle(PRTUtil.getString(R.string.print_order_no_text),
                    changingPrint.orderNumber, pageWidth);
            printDriver.printlnRightAlignLine(strRightAlign, (byte) 0);
        }

        // Skipped for unknown types, where no time label was chosen; the time uses the configured
        // HH:mm:ss format.
        if (!TextUtils.isEmpty(strChargingTime)) {
            String strValues = inflateMiddle(strChargingTime, DateTimeUtil.getConfigFormatTimeHHmmss(changingPrint.chargingTime), pageWidth);
            printDriver.printlnLeftAlignLine(strValues, (byte) 0);
        }

        // printBaseMemberInfo draws its own dash line when it printed anything, which feeds the
        // rule decision below.
        boolean isHasMemberInfo = printBaseMemberInfo(printDriver);

        if (changingPrint.chargingType == 0) {
            String str = mRes.getString(R.string.print_should_pay_card_cost);
            String strCardDespot = PRTUtil.formatAmount(changingPrint.cardDespot);
            String str2 = inflateMiddle(str, strCardDespot, pageWidth);
            printDriver.printlnRightAlignLine(str2, (byte) 0);
            hasCardCost = true;
        } else if (changingPrint.chargingType == 1) {
            String str = mRes.getString(R.string.print_refund_pay_card_cost);
            String strCardDespot = PRTUtil.formatAmount(changingPrint.cardDespot);
            String str2 = inflateMiddle(str, strCardDespot, pageWidth);
            printDriver.printlnRightAlignLine(str2, (byte) 0);
            hasCardCost = true;
        }

        // Draws the closing rule after a card-cost row, or when no member block printed so the
        // time rows still get closed; e.g. type 2 with only a phone number relies on the rule
        // printBaseMemberInfo drew, while type 0 always draws one here.
        if (hasCardCost || !isHasMemberInfo) {
            printDriver.printlnFullRepeatLine("-", pageWidth);
        }

    }


    /**
     * 打印 会员 基础信息
     */
    private boolean printBaseMemberInfo(GP_Base_Driver printDriver) throws IOException {
        // Returns true when at least one of name, phone, card number or, for type 0, the seller
        // list was printed.
        boolean isHasMemberInfo = false;
        String str = "";
        if (!TextUtils.isEmpty(changingPrint.customerName)) {
            String strSex;
            // customerSex "0" gives the female label; any other value, including null, gives the
            // male label.
            if (TextUtils.equals("0", changingPrint.customerSex)) {
                strSex = mRes.getString(R.string.print_female);
            } else {
                strSex = mRes.getString(R.string.print_male);
            }
            str = changingPrint.customerName + strSex;
            isHasMemberInfo = true;
        }
        String strValues;
        if (!TextUtils.isEmpty(str)) {
            strValues = inflateMiddle(mRes.getString(R.string.print_member_short), str, pageWidth);
            printDriver.printlnLeftAlignLine(strValues, (byte) 0);
        }

        String temp;
        if (!TextUtils.isEmpty(changingPrint.phoneNo)) {
            // The phone number is masked by PRTUtil.hidePhoneNum before printing; the raw value is
            // never printed.
            str = PRTUtil.hidePhoneNum(changingPrint.phoneNo);
            temp = inflateMiddle(mRes.getString(R.string.print_customer_phone), str, pageWidth);
            printDriver.printlnLeftAlignLine(temp, (byte) 0);
            isHasMemberInfo = true;
        }


        if (!TextUtils.isEmpty(changingPrint.cardNum)) {
            temp = inflateMiddle(mRes.getString(R.string.print_customer_anonymous_card_no), changingPrint.cardNum, pageWidth);
            printDriver.printlnRightAlignLine(temp, (byte) 0);
            isHasMemberInfo = true;
        }

        // Sellers are listed only on type 0 receipts, even when other types carry tradeUsers.
        if (PRTUtil.isNotEmpty(changingPrint.tradeUsers) && changingPrint.chargingType == 0) {
            temp = inflateMiddle(mRes.getString(R.string.print_trade_sale_user), getTradeUsersName(changingPrint.tradeUsers), pageWidth);
            printDriver.printlnLeftAlignLine(temp, (byte) 0);
            isHasMemberInfo = true;
        }

        if (isHasMemberInfo) {
            printDriver.printlnFullRepeatLine("-", pageWidth);
        }
        return isHasMemberInfo;
    }

    /**
     * 获取售卖人名字
     */
    private String getTradeUsersName(List<PRTTradeUser> tradeUsers) {
        // Joins user names with "、" and drops the trailing one; e.g. users A and B give "A、B". A
        // null or empty list gives an empty string, and the guard keeps deleteCharAt from running
        // on an empty builder.
        StringBuilder nameInf = new StringBuilder();
        if (PRTUtil.isNotEmpty(tradeUsers)) {
            for (PRTTradeUser tradeUser : tradeUsers) {
                nameInf.append(tradeUser.userName).append("、");
            }
            nameInf.deleteCharAt(nameInf.length() - 1);
        }
        return nameInf.toString();
    }

    /**
     * 打印 储值金额 信息
     */
    private void printChargingAmount(GP_Base_Driver printDriver) throws IOException {
        // Four equal columns of pageWidth / 4 with integer division; e.g. pageWidth 32 gives 8.
        // blockThree here is two columns wide, so the first header cell spans the row-label column
        // and the principal column.
        int blockOne = pageWidth / 4;
        int blockThree = blockOne * 2;

        String str1 = inflateLeft(mRes.getString(R.string.print_store_amount_benjin), blockThree);
        str1 += inflateLeft(mRes.getString(R.string.print_store_amount_zengsong), blockOne);
        str1 += inflateLeft(mRes.getString(R.string.print_total), blockOne);
        printDriver.printlnLeftAlignLine(str1, (byte) 0);

        String strChargingAmount;
        // Any type other than 0 or 2 uses the refund labels here, whereas the title leaves unknown
        // types without a title.
        if (changingPrint.chargingType == 0) {
            strChargingAmount = inflateRight(mRes.getString(R.string.print_store_amount_before), blockOne);
        } else if (changingPrint.chargingType == 2) {
            strChargingAmount = inflateRight(mRes.getString(R.string.print_store_amount_before_xaiaofei), blockOne);
        } else {
            strChargingAmount = inflateRight(mRes.getString(R.string.print_store_amount_before_refund), blockOne);
        }
        // Second row: balance before the transaction as principal, gift and total.
        strChargingAmount += inflateLeft(PRTUtil.formatAmount(changingPrint.capitalStart), blockOne);
        strChargingAmount += inflateLeft(PRTUtil.formatAmount(changingPrint.presentStart), blockOne);
        strChargingAmount += inflateLeft(PRTUtil.formatAmount(changingPrint.beforeValueCard), blockOne);
        printDriver.printlnLeftAlignLine(strChargingAmount, (byte) 0);

        if (changingPrint.chargingType == 0) {
            strChargingAmount = inflateRight(mRes.getString(R.string.print_store_amount_benci), blockOne);
        } else if (changingPrint.chargingType == 2) {
            strChargingAmount = inflateRight(mRes.getString(R.string.print_store_amount_benci_after), blockOne);
        } else {
            strChargingAmount = inflateRight(mRes.getString(R.string.print_store_amount_benci_refund), blockOne);
        }
        // The gift column is derived as chargeValueCard minus trueIncomeValueCard; e.g. 120.00
        // charged with 100.00 true income prints 100.00, 20.00, 120.00.
        strChargingAmount += inflateLeft(PRTUtil.formatAmount(changingPrint.trueIncomeValueCard), blockOne);
        strChargingAmount += inflateLeft(PRTUtil.formatAmount(changingPrint.chargeValueCard.subtract(changingPrint.trueIncomeValueCard)), blockOne);
        strChargingAmount += inflateLeft(PRTUtil.formatAmount(changingPrint.chargeValueCard), blockOne);
        printDriver.printlnLeftAlignLine(strChargingAmount, (byte) 0);

        if (changingPrint.chargingType == 0) {
            strChargingAmount = inflateRight(mRes.getString(R.string.print_store_amount_after), blockOne);
        } else if (changingPrint.chargingType == 2) {
            strChargingAmount = inflateRight(mRes.getString(R.string.print_store_amount_xiaofei), blockOne);
        } else {
            strChargingAmount = inflateRight(mRes.getString(R.string.print_store_amount_after_refund), blockOne);
        }

        // Last row: balance after the transaction as principal, gift and total, closed by a rule.
        strChargingAmount += inflateLeft(PRTUtil.formatAmount(changingPrint.capitalEnd), blockOne);
        strChargingAmount += inflateLeft(PRTUtil.formatAmount(changingPrint.presentEnd), blockOne);
        strChargingAmount += inflateLeft(PRTUtil.formatAmount(changingPrint.endValueCard), blockOne);
        printDriver.printlnLeftAlignLine(strChargingAmount, (byte) 0);
        printDriver.printlnFullRepeatLine("-", pageWidth);
    }

    // 退款单
    private void printAfterChargingInfoBack(GP_Base_Driver printDriver) throws IOException {
        // 有支付方式才显示支付方式
        if (PRTUtil.isNotEmpty(changingPrint.payMethods)) {
            // Builds "name:value" pairs joined by "、", adding the separator only once text exists;
            // e.g. two methods give "A:10、B:5". Values are concatenated as they are, not passed
            // through formatAmount.
            String valuesStrin = "";
            for (PRTStoreBean.PRTPayMethod payMethod : changingPrint.payMethods) {
                if (!TextUtils.isEmpty(valuesStrin)) {
                    valuesStrin += "、";
                }
                valuesStrin += payMethod.name + ":" + payMethod.value;
            }
            String strName = inflateMiddle(mRes.getString(R.string.print_pay_mode_name), valuesStrin, pageWidth);
            printDriver.printlnLeftAlignLine(strName, (byte) 0);
        }

        // endValueCard is concatenated directly, not formatted with formatAmount as in the amount
        // table.
        String strName = inflateMiddle(mRes.getString(R.string.print_refund_amount_after), "" + changingPrint.endValueCard, pageWidth);
        printDriver.printlnLeftAlignLine(strName, (byte) 0);
        printDriver.printlnFullRepeatLine("-", pageWidth);
    }

    /**
     * 打印会员支付方式及金额
     */
    private void printAfterChargingInfo(GP_Base_Driver printDriver) throws IOException {
        // 有支付方式才显示支付方式
        if (PRTUtil.isNotEmpty(changingPrint.payMethods)) {
            // Running totals of change given, face amount paid and, for cash only, the amount
            // actually received; null change or face amounts are skipped.
            BigDecimal totalChange = BigDecimal.ZERO;
            BigDecimal totalPay = BigDecimal.ZERO;
            BigDecimal totalRealPay = BigDecimal.ZERO;
            for (PRTStoreBean.PRTPayMethod payMethod : changingPrint.payMethods) {
                if (payMethod.changeAmount != null) {
                    totalChange = totalChange.add(payMethod.changeAmount);
                }
                if (payMethod.faceAmount != null) {
                    totalPay = totalPay.add(payMethod.faceAmount);
                }

                // 如果是现金，把实收现金求和
                if (payMethod.paymentType != null && payMethod.paymentType == -3) {
                    // usefulAmount is added without a null check, so cash entries must carry it.
                    totalRealPay = totalRealPay.add(payMethod.usefulAmount);
                }

                // Each pay method gets its own row with its face amount, printed before the
                // totals.
                String strName = inflateMiddle(payMethod.name, PRTUtil.formatAmount(payMethod.faceAmount), pageWidth);
                printDriver.printlnLeftAlignLine(strName, (byte) 0);
            }


            // Here the label cell spans three of the four columns and the amount takes the last;
            // e.g. pageWidth 32 gives 24 and 8.
            int blockOne = pageWidth / 4;
            int blockThree = blockOne * 3;
            if (totalPay != null) {
                String strName = inflateLeft(mRes.getString(R.string.print_payed), blockThree) +
                        inflateLeft(PRTUtil.formatAmount(totalPay), blockOne);
                printDriver.printlnLeftAlignLine(strName, (byte) 0);
            }

            // Change and cash-received rows appear only when non-zero; compareTo treats 0.00 as
            // zero regardless of scale.
            if (totalChange != null && BigDecimal.ZERO.compareTo(totalChange) != 0) {
                String strName = inflateLeft(mRes.getString(R.string.print_odd_change), blockThree) +
                        inflateLeft(PRTUtil.formatAmount(totalChange), blockOne);
                printDriver.printlnLeftAlignLine(strName, (byte) 0);
            }

            if (totalRealPay != null && BigDecimal.ZERO.compareTo(totalRealPay) != 0) {
                String strName = inflateLeft(mRes.getString(R.string.print_real_cash), blockThree) +
                        inflateLeft(PRTUtil.formatAmount(totalRealPay), blockOne);
                printDriver.printlnLeftAlignLine(strName, (byte) 0);
            }


            // The rule is drawn only inside the pay-method branch, so with no pay methods this
            // section prints nothing.
            printDriver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    /**
     * 打印签名区及收银员信息
     */
    private void printFooter(GP_Base_Driver printDriver) throws IOException {
        String str = mRes.getString(R.string.print_signature_area);
        printDriver.printlnLeftAlignLine(str, (byte) 17);
        // One blank line is left below the signature heading before the rule.
        printDriver.printlnBlankLine(1, pageWidth);
        printDriver.printlnFullRepeatLine("-", pageWidth);

        // Shows the cashier label followed by userId and the current time in the configured HH:mm
        // format.
        String strCashierName = inflateMiddle(mRes.getString(R.string.print_cashier) + changingPrint.userId, DateTimeUtil.getConfigFormatTimeHHmm(Long.valueOf(System.currentTimeMillis())), pageWidth);
        printDriver.printlnLeftAlignLine(strCashierName, (byte) 0);
    }


    public PRTStoreBean getStoreBean() {
        return changingPrint;
    }

    /**
     * Must be called before doPrint; every section reads this bean.
     */
    public void setStoreBean(PRTStoreBean changingPrint) {
        this.changingPrint = changingPrint;
    }

    /**
     * 类型ID
     */
    @Override
    public int getClassType() {
        return TicketTypeEnum.STORE.getCode();
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.STORE.getName();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }
}
