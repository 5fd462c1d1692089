/*
 * Builds the refund receipt for a cashier order and sends it line by line to a printer driver.
 * doPrint casts the shared order to a refund order and stores it in a field that every section
 * method reads. It then prints the header, refunded dishes, totals, payment lines, refund reasons
 * and footer in that fixed order. Sections write straight to the driver, so an exception stops
 * printing partway. doPrint catches it, logs the stack trace with the trade uuid, and returns the
 * error text instead of throwing.
 */
package com.jalsatra.print.ticket;

import android.content.res.Resources;
import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.basics.ExciseTax;
import com.jalsatra.print.bean.basics.PRTCustomer;
import com.jalsatra.print.bean.basics.PRTMacaoPayItem;
import com.jalsatra.print.bean.basics.PRTPayment;
import com.jalsatra.print.bean.basics.PRTPaymentItem;
import com.jalsatra.print.bean.basics.PRTPrivilege;
import com.jalsatra.print.bean.basics.PRTPromotion;
import com.jalsatra.print.bean.ticket.PRTCashierRefundOrCancelOrder;
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.CashBeanUtilKt;
import com.jalsatra.print.util.ExKt;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CashierRefundTicket extends AbsCashierTicket {

    private static final String TAG = "CashierRefundTicket";
    /**
     * Set at the start of every doPrint call. The section methods read it instead of taking the
     * order as a parameter, so they can only run after that assignment.
     */
    private PRTCashierRefundOrCancelOrder refundOrder;

    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            // If the order is not a refund order, the ClassCastException lands in the catch below
            // and is returned as the error text.
            refundOrder = (PRTCashierRefundOrCancelOrder) order;
            getPageWidth();
            getWidth();

            /**
             * 头部信息
             */
            printHeader(driver);

            /**
             * 退货菜品
             */
            printDishes(driver, refundOrder, false);

            /**
             * 合计金额
             */
            printTotalAmount(driver);

            /**
             * 付款项
             */
            printPaymentItems(driver);

            /**
             * 退货原因
             */
            printRefundReason(driver);

            /**
             * 尾部
             */
            printFooter(driver, refundOrder);

        } catch (Exception e) {
            // The full stack trace is captured as text so it fits into a single log entry.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);

            PLog.e("PRT_LogData", "info:快餐退货单据组装票据样式异常原因->" + sw.toString() + ";订单uuid："
                    + (refundOrder != null && refundOrder.orderInfo != null ? refundOrder.orderInfo.tradeUuid : "")
                    + "是否补打：" + isRePrint + ";position:" + TAG + "->doPrint");

            // Some exceptions, such as NullPointerException, can have a null message, so toString
            // is the fallback and the result is never null on failure.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }

        // Reached only when every section printed without throwing.
        return null;
    }

    /**
     * Prints the shop name, title, original trade number, table or number plate, tax number,
     * third-party serial number, member info and delivery label. It reads tradeStatus,
     * deliveryType and source from orderInfo, so a null orderInfo, status or delivery type throws
     * and ends the whole ticket.
     */
    private void printHeader(GP_Base_Driver driver) throws IOException {
        String title = "";
        // tradeStatus is boxed, so equals compares by value. An already closed trade gets the
        // repeated-receipt title instead of the plain refund title.
        if (refundOrder.orderInfo.tradeStatus.equals(10)) {// 支付状态(1,待支付，10已结单，11退单3,挂单.)
            title = mRes.getString(R.string.print_refund_repeated_receipt);
        } else {
            title = mRes.getString(R.string.print_ticket_tuihuodan);
        }
        // A reprint appends a marker to whichever title was chosen.
        if (isRePrint) {
            title = title + mRes.getString(R.string.print_ticket_bu);
        }

        // The serial number from extra replaces the inherited one only when it is non-empty;
        // otherwise the inherited value stays.
        if (refundOrder.extra != null && !TextUtils.isEmpty(refundOrder.extra.serialNumber)) {
            serialNumber = refundOrder.extra.serialNumber;
            this.setSerialNumber(serialNumber);
        }

        String numberPlate = refundOrder.extra != null
                && !TextUtils.isEmpty(refundOrder.extra.numberPlate) ? refundOrder.extra.numberPlate : "";
        String sourceName = CashBeanUtilKt.getThirdOriginName(refundOrder.orderInfo.source, false);
        String delivery = "";
        // Builds the delivery label. Dine-in gets the source suffix only when the source is the
        // map platform, delivery and takeaway get any non-empty source, carry-out never gets one,
        // and unknown types leave the label empty. Example: type 2 with source name S yields the
        // delivery text followed by "-S".
        switch (refundOrder.orderInfo.deliveryType) {
            case 1:
                delivery = mRes.getString(R.string.print_delivery_here);
                if (!TextUtils.isEmpty(sourceName)
                        && TextUtils.equals(mRes.getString(R.string.print_source_baidu_map), sourceName)) {
                    delivery += "-" + sourceName;
                }
                break;
            case 2:
                delivery = mRes.getString(R.string.print_delivery_send);
                if (!TextUtils.isEmpty(sourceName)) {
                    delivery += "-" + sourceName;
                }
                break;
            case 3:
                delivery = mRes.getString(R.string.print_delivery_take);
                if (!TextUtils.isEmpty(sourceName)) {
                    delivery += "-" + sourceName;
                }
                break;
            case 4:
                delivery = mRes.getString(R.string.print_delivery_carry);
                break;
            default:
                break;
        }

        tradeTableName = getTableName(refundOrder);
        if (!TextUtils.isEmpty(numberPlate)) {
            delivery += serialNumber;
        }

        driver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopName, (byte) 17);
        // 标题
        driver.printlnCenterAlignLine(title, (byte) 17);
        // 线
        driver.printlnFullRepeatLine("-", pageWidth);

        // One list is reused for each fixed-width row. It is cleared after every
        // printlnFixedWidthItemLine so items never carry over into the next row.
        List<PRTFixedWidthLineItem> customInfo = new ArrayList<>();

        if (!TextUtils.isEmpty(refundOrder.orderInfo.tradeNo)) {
            customInfo.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_original_no) + refundOrder.orderInfo.tradeNo, (byte) 0, (byte) 0, 65));
        }

        PRTTableOrNumberPlate tableOrNumberPlate;
        // Falls back to a plate built from the order whenever the supplied one is missing or has
        // an empty name or value, so a half-filled plate is never printed.
        if (refundOrder.tableOrNumberPlate == null
                || (TextUtils.isEmpty(refundOrder.tableOrNumberPlate.name) || TextUtils.isEmpty(refundOrder.tableOrNumberPlate.value))) {
            tableOrNumberPlate = CashBeanUtilKt.initTableOrNumberPlate(refundOrder);
        } else {
            tableOrNumberPlate = refundOrder.tableOrNumberPlate;
        }

        String content;
        // The plate item is added only when a value exists. The original number and the plate then
        // share one row.
        if (!TextUtils.isEmpty(tableOrNumberPlate.value)) {
            content = tableOrNumberPlate.name + ":" + tableOrNumberPlate.value;
            customInfo.add(new PRTFixedWidthLineItem(content, (byte) 2, (byte) 0, 35));
        }

        driver.printlnFixedWidthItemLine(customInfo, pageWidth);
        customInfo.clear();

        ExKt.addTaxNumItem(mRes.getString(R.string.print_tax_num),
                order.orderInfo.taxNum, customInfo);
        driver.printlnFixedWidthItemLine(customInfo, pageWidth);
        customInfo.clear();

        // The third-party serial line puts the source name in angle brackets in front of the
        // serial number.
        if (refundOrder.extra != null && !TextUtils.isEmpty(refundOrder.extra.thirdSerialNo)) {
            String sourceStr = CashBeanUtilKt.getThirdOriginName(refundOrder.orderInfo.source, false);
            String thirdSerialNumStr = refundOrder.extra.thirdSerialNo;
            driver.printlnLeftAlignLine("<" + sourceStr + ">" + mRes.getString(R.string.print_serial_no)
                    + ":" + thirdSerialNumStr,
                    (byte) 17);
        }

        // Member info and the delivery label share the last header row. The delivery item is added
        // even when its text is empty.
        String member = getMemberInfo(refundOrder.customers, refundOrder.memberLogin, sourceName);
        if (!TextUtils.isEmpty(member)) {
            customInfo.add(new PRTFixedWidthLineItem(member, (byte) 0, (byte) 0, 65));
        }

        customInfo.add(new PRTFixedWidthLineItem(delivery, (byte) 2, (byte) 0, 35));
        driver.printlnFixedWidthItemLine(customInfo, pageWidth);
        customInfo.clear();
    }

    /**
     * Prints the goods total, extra fees, rounding, exemptions, discounts, excise taxes and the
     * refund total, keeping two running amounts. Example: saleAmount 100, a type-12 privilege of
     * 10 and an excluded excise tax of 5 give a goods total of 85. tradeAmount 80 with depositPay
     * 20 and exemptions of 3 gives a refund total of 57 before promotions.
     */
    private void printTotalAmount(GP_Base_Driver driver) throws IOException {
        List<PRTPayment> payments = refundOrder.payments;

        BigDecimal exemptTotal = BigDecimal.ZERO;
        // Exempt amounts are summed across all payments, skipping null entries. An empty or null
        // list leaves zero.
        if (PRTUtil.isNotEmpty(payments)) {
            for (PRTPayment payment : payments) {
                if (payment.exemptAmount != null) {
                    exemptTotal = exemptTotal.add(payment.exemptAmount);
                }
            }
        }

        // 菜品总价(实退)
        BigDecimal dishTotalRefund = refundOrder.orderInfo.saleAmount;
        // 订单金额(实退)
        BigDecimal orderAmount = refundOrder.orderInfo.tradeAmount;

        // 会员折扣不在其他折扣中展示，扣减在菜品总价中
        List<PRTPrivilege> privileges = refundOrder.privileges;
        if (PRTUtil.isNotEmpty(privileges)) {
            for (PRTPrivilege privilege : privileges) {
                // Every matching privilege is subtracted, so several member privileges add up.
                if (privilege.privilegeType == 12) {
                    dishTotalRefund = dishTotalRefund.subtract(privilege.privilegeAmount);
                }
            }
        }

        // 小票里消费税处理
        List<ExciseTax> exciseTax = refundOrder.exciseTax;
        boolean includeTax = PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude();
        // 税额不包含 在打印小票上把所有消费税金额从小票合计(saleAmount)扣减
        if (!includeTax) {
            // With tax excluded, each excise tax is taken off the goods total here and still
            // listed on its own line further down.
            if (exciseTax != null && exciseTax.size() > 0) {
                int length = exciseTax.size();
                for (int i = 0; i < length; i++) {
                    ExciseTax exciseTaxItem = exciseTax.get(i);
                    dishTotalRefund = dishTotalRefund.subtract(exciseTaxItem.exciseTaxAmout);
                }
            }
        }

        // 预存支付不计入退货合计
        if (refundOrder.orderInfo.depositPay != null) {
            orderAmount = orderAmount.subtract(refundOrder.orderInfo.depositPay);
        }

        // 合计 菜品金额
        driver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_goods_total_amount), PRTUtil.formatAmount(dishTotalRefund), pageWidth), (byte) 0);

        // 加菜费，加码费
        printAddition(driver, refundOrder);
        // 尾数处理
        ruleName(driver);

        // An exemption is printed negated and also lowers the refund total. A zero sum is neither
        // printed nor subtracted.
        if (exemptTotal != null && exemptTotal.doubleValue() > 0) {
            orderAmount = orderAmount.subtract(exemptTotal);

            driver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_exempt_text), PRTUtil.formatAmount(exemptTotal.negate()), pageWidth), (byte) 0);
        }

        // Starts from the order's own privilegeAmount. If that is null, promotions cannot add to
        // it and no discount line prints.
        BigDecimal privilegeAmount = refundOrder.orderInfo.privilegeAmount;

        List<PRTPromotion> promotions = refundOrder.promotions;
        if (!PRTUtil.isEmpty(promotions)) {
            for (PRTPromotion promotion : promotions) {
                // Null promotions, null sources and source 1 are skipped. Only sources 2, 5 and 6
                // change the amounts; any other source is ignored.
                if (promotion == null || promotion.source == null || promotion.source == 1) {
                    continue;
                }

                if (promotion.source == 2 || promotion.source == 5 || promotion.source == 6) {
                    // A null promotion amount counts as zero. The same amount is added to both the
                    // discount line and the refund total.
                    BigDecimal prAmount = PRTUtil.nullToZero(promotion.amount);
                    if (privilegeAmount != null) privilegeAmount = privilegeAmount.add(prAmount);
                    if (orderAmount != null) orderAmount = orderAmount.add(prAmount);
                }

            }
        }

        // 所有折扣
        if (privilegeAmount != null && BigDecimal.ZERO.compareTo(privilegeAmount) != 0) {
            // A zero discount sum is suppressed. compareTo is used, so 0 and 0.00 are treated
            // alike.
            driver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_all_discount), PRTUtil.formatAmount(privilegeAmount), pageWidth), (byte) 0);
        }

        // 所有消费税汇总罗列
        if (exciseTax != null && exciseTax.size() > 0) {
            // Each excise tax is listed whatever the tax mode; only the goods-total deduction
            // above depends on the mode.
            int length = exciseTax.size();
            for (int i = 0; i < length; i++) {
                ExciseTax exciseTaxItem = exciseTax.get(i);
                driver.printlnLeftAlignLine(inflateMiddle(exciseTaxItem.taxName,
                        PRTUtil.formatAmount(exciseTaxItem.exciseTaxAmout), pageWidth), (byte) 0);
            }
        }

        String currencySymbol = PRTUtil.formatCurrencySymbol(PrintConfigManager.getInstance().getShopInfo().currencySymbol);
        String totalText;
        // An empty currency symbol drops the parentheses instead of printing "()".
        if (TextUtils.isEmpty(currencySymbol)) {
            totalText = mRes.getString(R.string.print_refund_total);
        } else {
            totalText = mRes.getString(R.string.print_refund_total) + "(" + currencySymbol + ")";
        }
        // In tax-inclusive mode a marker is appended to the total label. This line is laid out
        // against half the page width.
        driver.printlnLeftAlignLine(inflateMiddle(PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude() ?
                totalText + ("(" + PRTUtil.getString(R.string.print_include) + ")")
                : totalText, PRTUtil.formatAmount(
                orderAmount), pageWidth / 2), (byte) 17);

        driver.printlnFullRepeatLine("-", pageWidth);
    }

    /**
     * Prints one line per remaining payment item and a refund total, then any Macau Pass detail
     * blocks. Nothing prints when there are no payments.
     */
    private void printPaymentItems(GP_Base_Driver driver) throws IOException {
        if (PRTUtil.isNotEmpty(refundOrder.payments)) {
            // Running sum of the printed amounts. Member deposit payments are the exception: they
            // contribute the negated depositPay instead of the item's own amount.
            BigDecimal total = new BigDecimal(0);
            List<PRTMacaoPayItem> macaoPayItems = new ArrayList<>();
            String currencySymbol = "";
            for (PRTPayment payment : refundOrder.payments) {
                // modeTitle is reset per payment, not per item, so an item with no name reuses the
                // previous item's name from the same payment.
                String modeTitle = "";
                for (PRTPaymentItem paymentItem : payment.paymentItems) {

                    // 整单退菜 paystatus 为 1  taStatus 为 9
                    if (paymentItem.payStatus == 1) {
                        continue;
                    }

                    //云打印遍历所有支付明细  支付方式修改后的状态为-999（表示无效） 不打印此支付项
                    if (paymentItem.payStatus == 9 || paymentItem.payStatus == 10 || paymentItem.payStatus == 11 || paymentItem.payStatus == -999) {
                        continue;
                    }

                    // Macau Pass items are gathered only after the status filters, so skipped
                    // items get no detail block.
                    if (paymentItem instanceof PRTMacaoPayItem) {
                        macaoPayItems.add((PRTMacaoPayItem) paymentItem);
                    }

                    //微信小程序会员预存单独处理
                    BigDecimal payTotal;
                    // For a deposit payment (type 8) the line still shows the item amount, but the
                    // total takes the negated depositPay once for each such item. Example:
                    // depositPay 20 with one item adds -20 to the total.
                    if (payment.paymentType == 8 && refundOrder.orderInfo.depositPay != null) {
                        payTotal = paymentItem.usefulAmount;
                        BigDecimal memberPayTotal = refundOrder.orderInfo.depositPay.negate();
                        total = total.add(memberPayTotal);
                    } else {
                        if (paymentItem.payModeId == -23) {//支付宝刷脸
                            // For face-payment items the printed amount is the tendered face
                            // amount minus change; for example, 50 tendered with 8 change prints
                            // 42.
                            payTotal = paymentItem.faceAmount.subtract(paymentItem.changeAmount);
                        } else {
                            payTotal = paymentItem.usefulAmount;
                        }
                        total = total.add(payTotal);
                    }

                    if (!TextUtils.isEmpty(paymentItem.payModeName)) {
                        modeTitle = paymentItem.payModeName;
                    }

                    if (paymentItem.payModeId == -15) {
                        // Appends the entity card number of every type-3 customer. The customers
                        // list is iterated directly, so a null list throws here.
                        for (PRTCustomer customer : refundOrder.customers) {
                            if (customer.customerType == 3) {
                                modeTitle = modeTitle + customer.entityCardNum;
                            }
                        }
                    } else if (paymentItem.payModeId == -20 && !TextUtils.isEmpty(modeTitle)
                            && !TextUtils.isEmpty(paymentItem.relateId)) {
                        //储值卡退款的时候加上卡号  relateId 对应 cardNumber
                        modeTitle = modeTitle + paymentItem.relateId;
                    }

                    // The symbol is overwritten for each item, so the total line uses the last
                    // printed item's symbol, or an empty string if no item printed.
                    currencySymbol = PRTUtil.formatCurrencySymbol(paymentItem.currencySymbol);
                    driver.printlnLeftAlignLine(inflateMiddle(modeTitle,
                            currencySymbol + " " + payTotal.toString(), pageWidth), (byte) 0);
                }
            }

            // The total is right-aligned and laid out against a fixed width of 15 rather than the
            // page width.
            driver.printlnRightAlignLine(inflateMiddle(mRes.getString(R.string.print_real_refund),
                    currencySymbol + " " + total, 15), (byte) 0);

            driver.printlnFullRepeatLine("-", pageWidth);

            // Macau Pass blocks print after the separator so they sit below the payment summary.
            printMacaoPayRefound(macaoPayItems, driver);
        }
    }

    /**
     * Prints one bilingual block per Macau Pass item. Each block holds the merchant id when
     * present, refund and settlement ids, time, type, payable amount, discount when positive and
     * refund amount, and ends with a separator.
     */
    private void printMacaoPayRefound(List<PRTMacaoPayItem> macaoPayItems, GP_Base_Driver driver) throws IOException {
        if (PRTUtil.isEmpty(macaoPayItems)) {
            return;
        }

        for (PRTMacaoPayItem macaoPayItem : macaoPayItems) {
            driver.printlnCenterAlignLine("歡迎使用澳門通支付平台", (byte) 0);
            driver.printlnCenterAlignLine("MACAU PASS Payment Platform", (byte) 0);
            driver.printlnFullRepeatLine("-", pageWidth);
            if (!TextUtils.isEmpty(macaoPayItem.merchantTransId)) {
                driver.printlnRightAlignLine(inflateMiddle("商戶交易號（MTrans ID）", macaoPayItem.merchantTransId, pageWidth), (byte) 0);
            }

            driver.printlnRightAlignLine(inflateMiddle("退款交易號（Refund ID）", macaoPayItem.refundTransId, pageWidth), (byte) 0);
            driver.printlnRightAlignLine(inflateMiddle("交易結算號（Trans ID）", macaoPayItem.transId, pageWidth), (byte) 0);
            driver.printlnRightAlignLine(inflateMiddle("交易時間（D&T）", macaoPayItem.tradeTime, pageWidth), (byte) 0);
            driver.printlnRightAlignLine(inflateMiddle("交易類型（Type）", "退款 Refund", pageWidth), (byte) 0);
            driver.printlnRightAlignLine(inflateMiddle("應付金額（Payable）", PRTUtil.formatCurrencySymbol(macaoPayItem.currencySymbol)
                    + " " + PRTUtil.formatAmount(macaoPayItem.receivableAmount), pageWidth), (byte) 0);
            if (macaoPayItem.discountAmount != null && macaoPayItem.discountAmount.compareTo(BigDecimal.ZERO) > 0) {
                driver.printlnRightAlignLine(inflateMiddle("優惠金額（Discount）", PRTUtil.formatCurrencySymbol(macaoPayItem.currencySymbol)
                        + " " + PRTUtil.formatAmount(macaoPayItem.discountAmount), pageWidth), (byte) 0);
            }
            driver.printlnRightAlignLine(inflateMiddle("退款金額（Refund Amt.）", PRTUtil.formatCurrencySymbol(macaoPayItem.currencySymbol)
                    + " " + PRTUtil.formatAmount(macaoPayItem.actualAmount), pageWidth), (byte) 0);
            driver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    /**
     * Collects the reason texts of refund-type operations into one space-separated line and prints
     * it under a heading.
     */
    private void printRefundReason(GP_Base_Driver driver) throws Resources.NotFoundException, IOException {
        if (PRTUtil.isNotEmpty(refundOrder.reasons)) {
            // 退货原因 operate_type 1 退菜 2 退款 4 整单退菜退款，排除 3 整单删除
            String reason = "";
            for (int i = 0; i < refundOrder.reasons.size(); i++) {
                if (refundOrder.reasons.get(i).operateType == 2 ||
                        refundOrder.reasons.get(i).operateType == 1 ||
                        refundOrder.reasons.get(i).operateType == 4) {
                    // 原因类型 operate_type
                    String content = refundOrder.reasons.get(i).reasonContent;
                    // Empty text and the literal string "null" are skipped, so a missing value
                    // stored as text does not print.
                    if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
                        reason += content;
                        reason += " ";
                    }
                }
            }

            // The whole section, heading included, is left out when no reason text survives the
            // filters.
            if (!TextUtils.isEmpty(reason)) {
                driver.printlnLeftAlignLine(mRes.getString(R.string.print_refund_reason),
                        (byte) 17);
                driver.printlnFullRepeatLine(" ", pageWidth);
                driver.printlnLeftAlignLine(reason, (byte) 0);
                driver.printlnFullRepeatLine("-", pageWidth);
            }
        }
    }

    /**
     * Prints a rounding adjustment equal to tradeAmount minus tradeAmountBefore. A null
     * tradeAmountBefore gives zero, so no line prints. Example: before 10.03 and after 10.00
     * prints -0.03. It uses the raw tradeAmount, not the adjusted refund total from
     * printTotalAmount.
     */
    private void ruleName(GP_Base_Driver driver) throws IOException {
        //tradeAmountBefore 业务方提供的之前金额
        BigDecimal tradeAmountBefore = refundOrder.orderInfo.tradeAmountBefore;
        BigDecimal tradeAmount = refundOrder.orderInfo.tradeAmount;
        String name = mRes.getString(R.string.print_mantissa_processing);
        //没有计算之前的金额
        if (tradeAmountBefore == null) {
            tradeAmountBefore = tradeAmount;
        }
        BigDecimal same = tradeAmount.subtract(tradeAmountBefore);
        if (same.compareTo(BigDecimal.ZERO) != 0) {
            //尾数处理
            driver.printlnLeftAlignLine(inflateMiddle(name,
                    PRTUtil.formatAmount(same), pageWidth), (byte) 0);
        }
    }

    @Override
    public String getTicketName() {
        // Name and code both come from the REFUND ticket type, which keeps them consistent.
        return TicketTypeEnum.REFUND.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.REFUND.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        // Refund tickets are stored in the database, unlike the two check tickets.
        return true;
    }
}
