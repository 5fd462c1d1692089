/*
 * Extends the base foreground order with cashier-ticket extras: delivery, payment and refund
 * details, the QR-code label, value and channel, the diner count and invoice fields. Each added
 * property is nullable and starts null, so readers must handle it being absent.
 */
package com.jalsatra.print.bean.ticket

import com.jalsatra.print.bean.ticket.foreground.PRTBaseForegroundOrder

class PRTCashierCashOrder : PRTBaseForegroundOrder() {

    var sFCodeValue: String? = null
    var evaluateCodeValue: String? = null
    var barcodeFoodReady: String? = null
    var deliveryInfo: DeliveryInfo? = null
    var payInfo: PayInfo? = null
    var refundData: RefundData? = null

    var qrCodeContentLabel: String? = null//键
    var qrCodeContentValue: String? = null//值
    var qrCodeContentChannel: String? = null
    var dinnerCount: Int? = null//就餐人数
    var JDReceiveCode: String? = null
    var invoiceOpenUrl: String? = null
    var invoiceName: String? = null
    var thirdInfo: ThirdInfo? = null

}
