/*
 * Builds the printed receipt for a stored-value card sale from a PRTCardSaleOrder, sending each
 * line to the driver's align, fixed-width and repeat-line calls. doPrint measures the page width
 * first, then prints the header, the card line items, the amount and payment blocks chosen by the
 * order's tradeStatus, the member balance block and the footer, in that order. printPay records a
 * member or card payment amount and its label in fields that PrintMemberPayInfo reads afterwards,
 * so the payment block must run before the balance block. Any exception is logged with its stack
 * trace and its message is returned; a null return means the ticket was built.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTCustomer;
import com.jalsatra.print.bean.basics.PRTPayment;
import com.jalsatra.print.bean.basics.PRTPaymentItem;
import com.jalsatra.print.bean.ticket.PRTCardSaleOrder;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;
import com.jalsatra.print.util.PrintUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 储值卡售卖
 *
 */

public class CardSaleTicket extends AbstractTicket {

    /**
     * Used only as the position text in the doPrint error log.
     */
    private final String TAG = CardSaleTicket.class.getSimpleName();
    private PRTCardSaleOrder order;
    /**
     * Running item number printed before each product name; it starts at 1, rises once per printed
     * product and is never reset within this object.
     */
    private int index = 1;
    /**
     * Face amount of the last member-balance (payModeId -1) or card (payModeId -15) payment item
     * seen by printPay; it stays null when there is none, which makes PrintMemberPayInfo print
     * nothing.
     */
    private BigDecimal memberPay;
    /**
     * Label printed as the first line of the balance block, set together with memberPay.
     */
    private String memberPayName;

    public CardSaleTicket(PRTCardSaleOrder order) {
        this.order = order;
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            // pageWidth must be set before any section runs, because every separator and padded
            // line is sized from it.
            getPageWidth();
            printHeader(driver);
            printDish(driver);
            // Status 4 prints the amount summary and the paid block, status 5 prints only the paid
            // block in refund mode, and any other status skips both; since memberPay is set only
            // inside printPay, those other statuses also print no balance block.
            if (order.orderInfo.tradeStatus == 4) {
                printNeedPay(driver);
                printPay(driver, false);
            } else if (order.orderInfo.tradeStatus == 5) {
                printPay(driver, true);
            }
            PrintMemberPayInfo(driver);
            printFooter(driver);
            // A null return tells the caller the ticket was built; any non-null value is error
            // text.
            return null;
        } catch (Exception e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors, true));
            PLog.e("PRT_LogData", "info:预订单据组装票据样式异常,原因:" + errors.toString() + ";position:" + TAG + "->doPrint");
            // Falls back to toString when the exception has no message, so a failure always
            // returns non-null text.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    /**
     * 打印头部
     *
     * @param mPrintProxy
     * @throws IOException
     */
    private void printHeader(GP_Base_Driver mPrintProxy) throws IOException {

        // The shop name and title use size byte 17, while the body lines use 0.
        mPrintProxy.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopName, (byte) 17);
        // For statuses other than 4, 5 and 6 the title stays empty, yet a centred title line is
        // still printed.
        String title = "";
        if (order.orderInfo.tradeStatus == 4) {
            // 结账单
            title = mRes.getString(R.string.print_ticket_jiezhangdan);
        } else if (order.orderInfo.tradeStatus == 5) {
            // 退货单
            title = mRes.getString(R.string.print_ticket_tuihuodan);
        } else if (order.orderInfo.tradeStatus == 6) {
            // 作废单
            title = mRes.getString(R.string.print_ticket_zuofeidan);
        }
        // A reprint appends the reprint marker to whichever title was chosen, including an empty
        // one.
        if (isRePrint) {
            title += mRes.getString(R.string.print_ticket_bu);
        }

        mPrintProxy.printlnCenterAlignLine(title, (byte) 17);
        mPrintProxy.printlnFullRepeatLine("-", pageWidth);

        // orderNum is read from the base class, not from order.
        mPrintProxy.printlnLeftAlignLine(mRes.getString(R.string.print_order_no) + orderNum, (byte) 0);
        // The customer list takes precedence; the login's customer name is used only when that
        // list is empty, and no member line is printed if neither gives text.
        if (PRTUtil.isNotEmpty(order.customers)) {
            String memberInfo = PrintUtils.getCustomerInfo(order.customers);
            if (!TextUtils.isEmpty(memberInfo)) {
                String memberAllInfo = mRes.getString(R.string.print_member) + memberInfo;
                mPrintProxy.printlnLeftAlignLine(memberAllInfo, (byte) 0);
            }
        } else {
            if (order.memberLogin != null && !TextUtils.isEmpty(order.memberLogin.customerName)) {
                String memberAllInfo = mRes.getString(R.string.print_member) + order.memberLogin.customerName;
                mPrintProxy.printlnLeftAlignLine(memberAllInfo, (byte) 0);
            }
        }
        mPrintProxy.printlnFullRepeatLine("-", pageWidth);
    }

    private void printDish(GP_Base_Driver mPrintProxy) throws IOException {

        List<PRTFixedWidthLineItem> list = new ArrayList<>();
        // The heading and every item row use the same 80 and 20 width split, so amounts line up
        // under the amount heading.
        list.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods), (byte) 0, (byte) 0, 80));
        list.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_amount), (byte) 2, (byte) 0, 20));
        mPrintProxy.printlnFixedWidthItemLine(list, pageWidth);

        mPrintProxy.printlnFullRepeatLine("-", pageWidth);

        for (PRTProduct dish : order.products) {
            // Products with zero quantity are skipped and use up no item number.
            if (dish.productInfo.quantity.compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }

            String productName = dish.productInfo.skuName;// 商品名称
            BigDecimal price = dish.productInfo.amount;  //金额
            // Only the first card sale entry is read: a non-empty card number is added in
            // brackets, and a non-null, non-zero card cost replaces the product amount. Example:
            // skuName "Gold", cardNum "8801", cardCost 100 and index 1 print "1.Gold(8801)" with
            // 100 formatted on the right.
            if (PRTUtil.isNotEmpty(dish.cardSales)) {
                if (!TextUtils.isEmpty(dish.cardSales.get(0).cardNum)) {
                    productName = productName + "(" + dish.cardSales.get(0).cardNum + ")";
                }
                if (dish.cardSales.get(0).cardCost != null && dish.cardSales.get(0).cardCost.compareTo(BigDecimal.ZERO) != 0) {
                    price = dish.cardSales.get(0).cardCost;
                }
            }

            list.clear();
            list.add(new PRTFixedWidthLineItem(index + "." + productName, (byte) 0, (byte) 0, 80));
            list.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(price), (byte) 2, (byte) 0, 20));
            mPrintProxy.printlnFixedWidthItemLine(list, pageWidth);

            index++;
        }

        mPrintProxy.printlnFullRepeatLine("-", pageWidth);
    }


    private void printNeedPay(GP_Base_Driver mPrintProxy) throws IOException {

        // exemptAmount is still zero when the discount text is built below, so that line shows
        // privilegeAmount alone; the first payment's exempt amount is read only afterwards.
        BigDecimal exemptAmount = BigDecimal.ZERO;

        String desc_1 = mRes.getString(R.string.print_goods_total_amount);
        String desc_2 = mRes.getString(R.string.print_all_discount);
        String all_discounted_str = PRTUtil.formatAmount(order.orderInfo.privilegeAmount.add(exemptAmount.negate()));
        // The goods total and discount lines are printed together, and only when the formatted
        // discount text is non-empty.
        if (!TextUtils.isEmpty(all_discounted_str)) {
            String needPay = inflateMiddle(desc_1, PRTUtil.formatAmount(order.orderInfo.saleAmount), pageWidth);
            mPrintProxy.printlnLeftAlignLine(needPay, (byte) 0);

            needPay = inflateMiddle(desc_2, all_discounted_str, pageWidth);
            mPrintProxy.printlnLeftAlignLine(needPay, (byte) 0);
        }

        if (PRTUtil.isNotEmpty(order.payments)) {
            // Only the first payment's exemptAmount is used; when positive it prints as a negated
            // exempt line and is taken off the total. Example: tradeAmount 50.00 and exemptAmount
            // 0.50 print an exempt line of -0.50 and a total of 49.50.
            exemptAmount = order.payments.get(0).exemptAmount;
            if (exemptAmount.compareTo(BigDecimal.ZERO) == 1) {
                String exemptContent = mRes.getString(R.string.print_exempt_text);
                String exemptAmountStr = PRTUtil.formatAmount(exemptAmount.negate());
                exemptContent = inflateMiddle(exemptContent, exemptAmountStr, pageWidth);
                mPrintProxy.printlnLeftAlignLine(exemptContent, (byte) 0);
            }
        }
        String total = mRes.getString(R.string.print_total);
        // The total is padded to only half the page width and printed at size byte 17, unlike the
        // body lines.
        total = inflateMiddle(total, PRTUtil.formatAmount(order.orderInfo.tradeAmount.subtract(exemptAmount)), pageWidth / 2);

        mPrintProxy.printlnLeftAlignLine(total, (byte) 17);
        mPrintProxy.printlnFullRepeatLine("-", pageWidth);

        // 发票
        if (order.extra != null && !TextUtils.isEmpty(order.extra.invoiceTitle)) {
            mPrintProxy.printlnLeftAlignLine(mRes.getString(R.string.print_invoice) + order.extra.invoiceTitle, (byte) 1);
            mPrintProxy.printlnFullRepeatLine("-", pageWidth);
        }

    }


    private void printPay(GP_Base_Driver mPrintProxy, boolean isRefund) throws IOException {
        // With no payments nothing is printed, not even the closing separator.
        if (PRTUtil.isNotEmpty(order.payments)) {
            BigDecimal change = BigDecimal.ZERO;//找零
            BigDecimal Payed = BigDecimal.ZERO;//已付款
            BigDecimal isReceived = BigDecimal.ZERO;//多收
            BigDecimal realPayCash = BigDecimal.ZERO;//实收现金
            String payment_name = "";
            for (PRTPayment payment : order.payments) {
                for (PRTPaymentItem item : payment.paymentItems) {
                    // Items with payStatus 1, 9, 10 or 11 are left out of every printed line and
                    // every sum.
                    if (item.payStatus == 1 || item.payStatus == 9 || item.payStatus == 10 || item.payStatus == 11) {
                        continue;
                    }
                    // payment_name carries over from the previous item when this item's name is
                    // empty.
                    if (!TextUtils.isEmpty(item.payModeName)) {
                        payment_name = item.payModeName;
                    }

                    if (item.payModeId == -15) {//会员卡消费，支付方式名后加实体卡号
                        // For card consumption, the entity card number of every customer of type 3
                        // is appended directly to the payment name.
                        for (PRTCustomer customer : order.customers) {
                            if (customer.customerType == 3) {
                                payment_name = payment_name + customer.entityCardNum;
                            }
                        }
                    }

                    BigDecimal money;
                    // 会员消费方式：-1
                    if (item.payModeId == -1) {
                        this.memberPay = item.faceAmount;
                        memberPayName = mRes.getString(R.string.print_memberbalance);
                    } else if (item.payModeId == -15) {//实体卡消费，本店卡消费
                        this.memberPay = item.faceAmount;
                        memberPayName = mRes.getString(R.string.print_card_balance);
                    }

                    // In refund mode, items with payStatus 5 count their usefulAmount; all other
                    // items count faceAmount and add their changeAmount to the change total.
                    if (isRefund && item.payStatus == 5) {
                        money = item.usefulAmount;
                        Payed = Payed.add(item.usefulAmount);
                    } else {
                        money = item.faceAmount;
                        Payed = Payed.add(item.faceAmount);
                        change = change.add(item.changeAmount);
                    }
                    // The amount on each payment line is the raw BigDecimal text, not the
                    // formatted value used for the totals below.
                    String payInfo = inflateMiddle(payment_name, money.toString(), pageWidth);
                    mPrintProxy.printlnLeftAlignLine(payInfo, (byte) 0);

                    // id -3 对应现金
                    if (item.payModeId == -3) {
                        // Only payModeId -3 items add their printed amount to the cash total.
                        realPayCash = realPayCash.add(money);
                    }
                }

                // Over-collection per payment is actualAmount minus receivableAmount, e.g. 100
                // minus 95 gives 5; negative values are summed too, and only a positive sum is
                // printed.
                BigDecimal amount = payment.actualAmount.subtract(payment.receivableAmount);
                isReceived = isReceived.add(amount);
            }

            String payed_content;
            if (isRefund) {
                // The refund and paid summary lines are padded to 16 and 15 and right-aligned.
                payed_content = inflateMiddle(mRes.getString(R.string.print_has_refund), PRTUtil.formatAmount(Payed), 16);
                mPrintProxy.printlnRightAlignLine(payed_content, (byte) 0);
            } else {
                payed_content = inflateMiddle(mRes.getString(R.string.print_payed), PRTUtil.formatAmount(Payed), 15);
                mPrintProxy.printlnRightAlignLine(payed_content, (byte) 0);
            }

            // Change and over-collection lines are printed only for sales, and only when their
            // sums are positive.
            if (!isRefund && change.compareTo(BigDecimal.ZERO) > 0) {
                payed_content = inflateMiddle(mRes.getString(R.string.print_odd_change), PRTUtil.formatAmount(change), 16);
                mPrintProxy.printlnRightAlignLine(payed_content, (byte) 0);
            }

            if (!isRefund && isReceived.compareTo(BigDecimal.ZERO) == 1) {
                payed_content = inflateMiddle(mRes.getString(R.string.print_extra_amount), PRTUtil.formatAmount(isReceived), 16);
                mPrintProxy.printlnRightAlignLine(payed_content, (byte) 0);
            }

            // Real cash is the cash total minus all change. Example: cash items of 100 and change
            // of 12.50 print 87.50.
            realPayCash = realPayCash.subtract(change);
            payed_content = inflateMiddle(mRes.getString(R.string.print_real_cash), PRTUtil.formatAmount(realPayCash), 16);
            mPrintProxy.printlnRightAlignLine(payed_content, (byte) 0);

            mPrintProxy.printlnFullRepeatLine("-", pageWidth);
        }
    }

    private void PrintMemberPayInfo(GP_Base_Driver mPrintProxy) throws IOException {//打印会员储值扣款记录
        // Needs a logged-in member with a known balance and a memberPay set by printPay; the after
        // value is balance minus memberPay, e.g. 200 minus 35 gives 165.
        if(order.memberLogin != null && order.memberLogin.valueCardBalance != null && this.memberPay != null){
            BigDecimal before = order.memberLogin.valueCardBalance;
            BigDecimal after = before.subtract(this.memberPay);
            String before_txt = mRes.getString(R.string.print_store_amount_before_xaiaofei)+":"+PRTUtil.formatAmount(before);
            String after_txt = mRes.getString(R.string.print_store_amount_xiaofei)+":"+PRTUtil.formatAmount(after);

            mPrintProxy.printlnLeftAlignLine(memberPayName, (byte) 0);
            String xiaofei_info = inflateMiddle(before_txt, after_txt, pageWidth);
            mPrintProxy.printlnLeftAlignLine(xiaofei_info, (byte) 0);
            mPrintProxy.printlnFullRepeatLine("-", pageWidth);
        }

    }

    /**
     * 打印尾部
     *
     * @param mPrintProxy
     * @throws IOException
     */
    protected void printFooter(GP_Base_Driver mPrintProxy) throws IOException {
        //开单时间
        String orderCreateTime = DateTimeUtil.getConfigFormatTimeHHmm(order.orderInfo.serverCreateTime);
        //操作人
        String reviseName = "";
        // The operator is the updater when one is named, otherwise the creator.
        if (!TextUtils.isEmpty(order.orderInfo.updaterName)) {
            reviseName += order.orderInfo.updaterName;
        } else {
            reviseName += order.orderInfo.creatorName;
        }

        String waiterName = "";
        // Only the first table entry is checked for a waiter name.
        if (PRTUtil.isNotEmpty(order.tables) && order.tables.get(0) != null && !TextUtils.isEmpty(order.tables.get(0).waiterName)) {
            waiterName = order.tables.get(0).waiterName;
        }

        String orderWaiter = "";
        // Without a waiter the left text passed to inflateMiddle is empty and only the operator
        // text is given.
        if (!"".equals(waiterName)) {
            orderWaiter = mRes.getString(R.string.print_waiter) + waiterName;
        }

        String orderOperator = mRes.getString(R.string.print_operator) + reviseName;

        String waiterOperator = inflateMiddle(orderWaiter, orderOperator, pageWidth);
        mPrintProxy.printlnLeftAlignLine(waiterOperator, (byte) 0);

        // The print time is taken when the footer is built, while the creation time comes from the
        // order's server time.
        String currentTime = DateTimeUtil.getConfigFormatTimeHHmm();
        String timeInfo = inflateMiddle(mRes.getString(R.string.print_create_time) + orderCreateTime, mRes.getString(R.string.print_time_print) + currentTime, pageWidth);

        mPrintProxy.printlnLeftAlignLine(timeInfo, (byte) 0);

        mPrintProxy.printlnFullRepeatLine("-", pageWidth);
        mPrintProxy.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopAddress, (byte) 0);
        mPrintProxy.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopTel, (byte) 0);
        String prtSponsor = mRes.getString(R.string.print_jalsatra_info);
        mPrintProxy.printlnCenterAlignLine(prtSponsor, (byte) 0);
    }

    @Override
    public String getTicketName() {
        // Card sale tickets report the STORE type name and code.
        return TicketTypeEnum.STORE.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.STORE.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        // Returns true for the base class's save-in-database check.
        return true;
    }


}
