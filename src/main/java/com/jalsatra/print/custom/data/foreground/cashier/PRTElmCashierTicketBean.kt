/*
 * Reshapes cashier ticket fields for a delivery-platform layout. It masks the receiver's name and
 * phone, blanks the address and delivery time for self-pickup, and strips a trailing phone note
 * from the memo. It reformats stored times, and it also supplies 0/1 flags and a status line.
 * Self-pickup and order source are worked out by comparing deliveryType and orderSourceDevice with
 * localized strings, so those fields must hold text in the same language as the resources.
 */
package com.jalsatra.print.custom.data.foreground.cashier

import android.text.TextUtils

import com.jalsatra.print.R
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.DateTimeUtil
import com.jalsatra.print.util.PRTUtil

class PRTElmCashierTicketBean : PRTCashierTicketBean() {

    override fun getTradeOrderNumberText(): String {
        return this.tradeOrderNumber ?: ""
    }

    override fun getThirdPartyOrderNoText(): String {
        return thirdPartyOrderNo
    }

    // 收货人姓名第二位字符以后*代替
    override fun getReceiverNameText(): String? {
        val receiverName = this.receiverName
        // Names of one character are returned unchanged. Longer names keep their first character,
        // and the rest goes through the "(.*)" regex replacement with "*".
        if (receiverName.isNotEmpty() && receiverName.length > 1) {
            return "${receiverName[0]}${receiverName.substring(1).replace("(.*)".toRegex(), "*")}"
        }
        return this.receiverName
    }

    override fun getDeliveryAddressText(): String {
        return if (isSelfTake()) {
            ""
        } else {
            PRTUtil.getString(R.string.print_elm_delivery_address, deliveryAddress)
        }
    }

    override fun getPriceText(): String {
        return PRTUtil.getString(R.string.print_goods_price_text)
    }

    override val privilegeTotalText: String get() {
        return PRTUtil.getString(R.string.print_all_discount_elm)
    }

    override val goodsCostPriceTotalText: String get() {
        return PRTUtil.getString(R.string.print_goods_cost_price_total_elm)
    }

    // 收货人电话号码去中划线，中间4位用****替代
    override fun getReceiverPhoneText(): String? {
        // Hyphens are removed first, so a formatted number still matches the virtual phone and the
        // 11-character check. "13812345678" becomes "138****5678". A number equal to the virtual
        // phone prints blank, and any other length prints unmasked.
        val phone = (this.receiverPhone ?: "").replace("-", "")
        return if (receiverVirtualPhone == phone) {
            ""
        } else if (phone.isNotEmpty() && phone.length == 11) {
            phone.replaceRange(3, 7, "****").toString()
        } else {
            phone
        }
    }

    // 实付
    override val actuallyPayAmountText: String get() {
        return PRTUtil.getString(R.string.print_real_pay_text_elm)
    }

    /**
     * 打印时间
     */
    override fun getPrintTimeText(): String? {
        // printTime is parsed with oldDateFormat into a timestamp and then formatted again. A
        // stored value that does not match the shop format will not parse as expected.
        return DateTimeUtil.formatElmDate(DateTimeUtil.date2TimeStamp(printTime, oldDateFormat))
    }

    /**
     * 开单时间
     */
    override fun getOpenBillTimeText(): String? {
        return DateTimeUtil.formatElmDate(DateTimeUtil.date2TimeStamp(tableCreateTime, oldDateFormat))
    }

    private fun getRealMemo(): String? {
        if (isElmOrder()) {
            // 去掉gateway写入的手机号信息
            if (receiverVirtualPhone.isNotEmpty() && memo.isNotEmpty()) {
                PLog.d("PRT_LogData", "去掉gateway写入的手机号信息", "备注=$memo")
                // Everything from the last " 手机号" onward is cut, so "少辣 手机号..." becomes "少辣".
                // substringBeforeLast returns the whole memo when the marker is absent.
                return memo.substringBeforeLast(" 手机号")
            }
            return memo
        }
        return memo
    }

    // 备注
    override fun getMemoText(): String? {
        return getRealMemo()
    }

    override fun getDeliveryTimeText(): String? {
        return if (isSelfTake()) {
            ""
        } else {
            // A null expectTime prints as an empty string rather than a date.
            expectTime?.let { DateTimeUtil.formatElmDate(it) } ?: ""
        }
    }

    // 配送时间length
    val deliveryTimeLengthText: Int
        get() = if (expectTime != null && !isSelfTake()) 1 else 0

    // 订单备注
    val orderMemoLengthText: Int
        get() {
            val memo = getRealMemo()
            // Checks the trimmed memo, so a memo that was only the phone note gives 0.
            return if (!memo.isNullOrEmpty()) 1 else 0
        }

    // 发票信息
    val invoiceLengthText: Int
        get() {
            return if (!invoiceName.isNullOrEmpty()) 1 else 0
        }

    // 订单状态信息
    val orderStatusText: String?
        get() {
            // The checks run in order: cancelled (status 8) first, then self-pickup, then booking
            // (tradeMarkType 6). Everything else counts as finished.
            return if (orderStatus == 8) {
                PRTUtil.getString(R.string.print_order_status_cancel)
            } else if (isSelfTake()) {
                val expectTime = DateTimeUtil.timeStamp2Date(
                        expectTime,
                        if (!DateTimeUtil.isToday(System.currentTimeMillis(), expectTime)) "MM-dd HH:mm" else "HH:mm"
                )
                PRTUtil.getString(
                        R.string.print_order_for_self,
                        expectTime,
                        thirdPartySerialNumber
                )
            } else if (tradeMarkType == 6) {
                PRTUtil.getString(
                        R.string.print_order_for_booking,
                        DateTimeUtil.timeStamp2Date(
                                expectTime,
                                if (!DateTimeUtil.isToday(System.currentTimeMillis(), expectTime)) "MM-dd HH:mm" else "HH:mm"
                        )
                )
            } else {
                PRTUtil.getString(R.string.print_order_status_finish)
            }
        }

    // 取餐码
    val takeFoodCodeText: String?
        get() {
            return if (isSelfTake()) {
                PRTUtil.getString(
                        R.string.print_elm_meal_code,
                        thirdPartySerialNumber
                )
            } else {
                ""
            }
        }

    private fun isSelfTake(): Boolean {
        return deliveryType == PRTUtil.getString(R.string.print_take_ticket)
    }

    private fun isElmOrder(): Boolean {
        return orderSourceDevice == PRTUtil.getString(R.string.print_source_eleme)
    }

    companion object {

        /**
         * 店铺日期格式加时分，未配置时用 yyyy/MM/dd
         */
        val oldDateFormat: String
            get() = (if (TextUtils.isEmpty(PrintConfigManager.getInstance().shopInfo.dateFormat))
                "yyyy/MM/dd"
            else
                PrintConfigManager.getInstance().shopInfo.dateFormat!!) + " HH:mm"
    }
}
