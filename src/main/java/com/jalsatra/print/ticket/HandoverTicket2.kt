/*
 * Lays out a shift-handover receipt on a printer driver. It prints a header with the shop name,
 * title, device number, start and end times and cash-box amount, then one block per payment mode.
 * After that come the optional booking-deduct, credit and stored-value lines, the totals and a
 * signature footer. Handover figures come from handoverPrintData, which has to be set before
 * doPrint runs. One reusable list collects the cells of each fixed-width row and is cleared after
 * every printed row. The flag showSplitLine decides whether a dashed separator closes each
 * section.
 */
package com.jalsatra.print.ticket

import com.jalsatra.print.R
import com.jalsatra.print.bean.ticket.PRTHandoverBean2
import com.jalsatra.print.bean.ticket.isPRTZero
import com.jalsatra.print.bean.ticket.isZero
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem
import com.jalsatra.print.driver.GP_Base_Driver
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.DateTimeUtil
import com.jalsatra.print.util.PRTUtil
import java.io.PrintWriter
import java.io.StringWriter

class HandoverTicket2 : AbstractTicket() {
    /**
     * When null, the pay-mode blocks and the totals block are skipped, and both times fall back to
     * the current time.
     */
    var handoverPrintData: PRTHandoverBean2? = null

    override fun getTicketName(): String = TicketTypeEnum.HANDOVER.getName()

    /**
     * Returns null after the ticket is laid out, or the exception message when layout throws; a
     * null driver also returns null without printing anything.
     */
    override fun doPrint(pm: GP_Base_Driver?): String? {
        try {
            if (pm == null) return null
            val configManager = PrintConfigManager.getInstance()
            pm.printlnCenterAlignLine(configManager.shopInfo.shopName, 17)
            val width = pageWidth
            pm.printlnCenterAlignLine(mRes.getString(R.string.print_ticket_handover), 17)
            pm.printlnLeftAlignLine(mRes.getString(R.string.print_device_num2) + configManager.shopInfo.tabletNum, 0)
            // A missing start or end time is printed as the current time instead of being left
            // blank.
            val beginTime = DateTimeUtil.getConfigFormatTimeHHmmss(handoverPrintData?.handoverStartTime ?: System.currentTimeMillis())
            val endTime = DateTimeUtil.getConfigFormatTimeHHmmss(handoverPrintData?.handoverEndTime ?: System.currentTimeMillis())
            pm.printlnLeftAlignLine(mRes.getString(R.string.print_begin_time2) + beginTime, 0)
            pm.printlnLeftAlignLine(mRes.getString(R.string.print_end_time2) + endTime, 0)
            pm.printlnLeftAlignLine(mRes.getString(R.string.print_cash_box_amount2) + PRTUtil.formatQuantity(handoverPrintData?.cashBoxAmount), 0)
            val modelItemList = arrayListOf<PRTFixedWidthLineItem>()
            var showSplitLine = false
            // Only pay modes with a nonzero subtotal or at least one payment or refund get a
            // block, and null counts are treated as 0; for example, subtotal 0 with payCount 0 and
            // refundCount 2 still prints.
            handoverPrintData?.payModes?.filter {
                !it.subTotalAmount.isPRTZero() || (it.payCount ?: 0) != 0 || (it.refundCount ?: 0) != 0
            }?.forEach { payModel ->
                showSplitLine = true
                // Each block opens with its own dashed rule, and showSplitLine records that at
                // least one block printed so that a single closing rule follows the loop.
                pm.printlnFullRepeatLine("-", width)
                // Weights 11/25/19 put the name, handover amount and difference on one line.
                modelItemList.add(PRTFixedWidthLineItem(payModel.payModeName, 0, 0, PAY_MODEL_WEIGHT_1))
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_handover_amount) + "：" + PRTUtil.formatQuantity(payModel.subTotalAmount), 0, 0, PAY_MODEL_WEIGHT_2))
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_different_amount) + "：" + PRTUtil.formatQuantity(payModel.diffAmount), 0, 0, PAY_MODEL_WEIGHT_3))
                pm.printlnFixedWidthItemLine(modelItemList, width)
                modelItemList.clear()

                // The count row reuses the same weights with an empty first cell, so the counts
                // line up under the amounts above.
                modelItemList.add(PRTFixedWidthLineItem("", 0, 0, PAY_MODEL_WEIGHT_1))
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_pay_count, "${payModel.payCount ?: 0}"), 0, 0, PAY_MODEL_WEIGHT_2))
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_refund_count2, "${payModel.refundCount ?: 0}"), 0, 0, PAY_MODEL_WEIGHT_3))
                pm.printlnFixedWidthItemLine(modelItemList, width)
                modelItemList.clear()

                // Each of the five breakdown amounts gets its own label/value row, weighted 20/35,
                // only when it is nonzero.
                if (!payModel.saleAmount.isPRTZero()) {
                    modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_salesperson_sale_amount), 0, 0, PAY_MODEL_CHILD_WEIGHT_2))
                    modelItemList.add(PRTFixedWidthLineItem(PRTUtil.formatQuantity(payModel.saleAmount), 2, 0, PAY_MODEL_CHILD_WEIGHT_3))
                    pm.printlnFixedWidthItemLine(modelItemList, width)
                    modelItemList.clear()
                }
                if (!payModel.bizActivityAmount.isPRTZero()) {
                    modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_activity_amount), 0, 0, PAY_MODEL_CHILD_WEIGHT_2))
                    modelItemList.add(PRTFixedWidthLineItem(PRTUtil.formatQuantity(payModel.bizActivityAmount), 2, 0, PAY_MODEL_CHILD_WEIGHT_3))
                    pm.printlnFixedWidthItemLine(modelItemList, width)
                    modelItemList.clear()
                }
                if (!payModel.creditAmount.isPRTZero()) {
                    modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_credit_amount), 0, 0, PAY_MODEL_CHILD_WEIGHT_2))
                    modelItemList.add(PRTFixedWidthLineItem(PRTUtil.formatQuantity(payModel.creditAmount), 2, 0, PAY_MODEL_CHILD_WEIGHT_3))
                    pm.printlnFixedWidthItemLine(modelItemList, width)
                    modelItemList.clear()
                }
                if (!payModel.bookingAmount.isPRTZero()) {
                    modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_booking_amount), 0, 0, PAY_MODEL_CHILD_WEIGHT_2))
                    modelItemList.add(PRTFixedWidthLineItem(PRTUtil.formatQuantity(payModel.bookingAmount), 2, 0, PAY_MODEL_CHILD_WEIGHT_3))
                    pm.printlnFixedWidthItemLine(modelItemList, width)
                    modelItemList.clear()
                }
                if (!payModel.balanceAmount.isPRTZero()) {
                    modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_balance_amount), 0, 0, PAY_MODEL_CHILD_WEIGHT_2))
                    modelItemList.add(PRTFixedWidthLineItem(PRTUtil.formatQuantity(payModel.balanceAmount), 2, 0, PAY_MODEL_CHILD_WEIGHT_3))
                    pm.printlnFixedWidthItemLine(modelItemList, width)
                    modelItemList.clear()
                }
            }
            if (showSplitLine) {
                pm.printlnFullRepeatLine("-", width)
                // The flag is reset, so the rule after the stored-value section depends only on
                // that section.
                showSplitLine = false
            }
            // Booking deduct and credit are collected into the same list and printed together as
            // one row.
            if (!handoverPrintData?.bookingDeduct.isZero()) {
                modelItemList.add(PRTFixedWidthLineItem(
                        mRes.getString(R.string.print_booking_deduct_amount,
                                PRTUtil.formatQuantity(handoverPrintData?.bookingDeduct?.amount), handoverPrintData?.bookingDeduct?.count.toString()),
                        0, 0, 8))
            }
            if (!handoverPrintData?.credit.isZero()) {
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_bill_amount_2,
                        PRTUtil.formatQuantity(handoverPrintData?.credit?.amount), handoverPrintData?.credit?.count.toString()),
                        0, 0, 8))
            }
            // This print call runs whether or not either of the two cells was added.
            pm.printlnFixedWidthItemLine(modelItemList, width)
            modelItemList.clear()
            // The stored-value pay count, actual stored amount and sent amount share one row with
            // weights 10/9/8.
            if (!handoverPrintData?.storeSend.isZero()) {
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_store_value_pay, handoverPrintData?.storeSend?.storePayCount.toString()), 0, 0, 10))
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_real_store_value, PRTUtil.formatQuantity(handoverPrintData?.storeSend?.storeAmount)), 0, 0, 9))
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_store_value_send, PRTUtil.formatQuantity(handoverPrintData?.storeSend?.storeSendAmount)), 0, 0, 8))
                pm.printlnFixedWidthItemLine(modelItemList, width)
                modelItemList.clear()
                showSplitLine = true
            }
            // At this point the flag is true only if the stored-value row printed, because it was
            // reset after the pay-mode section.
            if (showSplitLine) {
                pm.printlnFullRepeatLine("-", width)
            }
            // The totals block prints two rows of two equal-weight cells: received amount and
            // handover difference, then payment and refund counts. A null count interpolates as
            // the text "null".
            if (handoverPrintData?.totalBean != null) {
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_receive_value, PRTUtil.formatQuantity(handoverPrintData?.totalBean?.totalReceiveAmount)), 0, 1, 30))
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_handover_diff_value, PRTUtil.formatQuantity(handoverPrintData?.totalBean?.totalHandoverDiff)), 0, 1, 30))
                pm.printlnFixedWidthItemLine(modelItemList, width)
                modelItemList.clear()
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_receive_count, "${handoverPrintData?.totalBean?.totalPayCount}"), 0, 1, 30))
                modelItemList.add(PRTFixedWidthLineItem(mRes.getString(R.string.print_handover_refund_count, "${handoverPrintData?.totalBean?.totalRefundCount}"), 0, 1, 30))
                pm.printlnFixedWidthItemLine(modelItemList, width)
                modelItemList.clear()
                // The flag is not reset after the stored-value section, so this rule prints when
                // either that section or the totals printed.
                showSplitLine = true
            }
            if (showSplitLine) {
                pm.printlnFullRepeatLine("-", width)
            }
            // Two blank lines are left under the signature label, followed by a full-width rule.
            pm.printlnLeftAlignLine(mRes.getString(R.string.print_signature_area), 1)
            pm.printlnBlankLine(2, width)
            pm.printlnFullRepeatLine("-", width)
            // Splits the width in half, with the handover user name padded by inflateRight and the
            // current time padded by inflateLeft; a width of 48 gives two halves of 24.
            pm.printlnLeftAlignLine(
                    inflateRight(mRes.getString(R.string.print_handover_people2, handoverPrintData?.handoverUserName), width / 2) + inflateLeft(DateTimeUtil.getConfigFormatTimeHHmmss(System.currentTimeMillis()), width / 2),
                    0)
        } catch (e: Exception) {
            val stringWriter = StringWriter()
            // The full stack trace goes into the log, while the message (or the exception itself
            // when it has none) is returned to the caller.
            e.printStackTrace(PrintWriter(stringWriter, true))
            PLog.e("PRT_LogData", "info:交接单据组装票据样式异常;异常原因:$stringWriter;position:$TAG->doPrint")
            return e.message ?: e.toString()
        }

        // Reaching here means layout finished, signalled by a null result.
        return null
    }

    /**
     * Type code taken from the same HANDOVER entry that getTicketName uses.
     */
    override fun getClassType(): Int {
        return TicketTypeEnum.HANDOVER.getCode()
    }

    /**
     * Handover tickets are always flagged for storage in the database.
     */
    override fun isNeedSaveInDB(): Boolean {
        return true
    }

    companion object {
        private val TAG = HandoverTicket2::class.java.name
        /**
         * Main pay-mode rows use weights 11/25/19, and breakdown rows use 20/35.
         */
        private val PAY_MODEL_WEIGHT_1 = 11
        private val PAY_MODEL_WEIGHT_2 = 25
        private val PAY_MODEL_WEIGHT_3 = 19
        private val PAY_MODEL_CHILD_WEIGHT_2 = 20
        private val PAY_MODEL_CHILD_WEIGHT_3 = 35
    }
}
