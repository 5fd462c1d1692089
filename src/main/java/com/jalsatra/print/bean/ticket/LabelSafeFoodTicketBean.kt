/*
 * Gathers what a label ticket prints: document and serial ids, reprint flag, merchant details,
 * merged table plate, delivery contacts and third-party info. The lateinit fields must be assigned
 * before any read, or Kotlin throws; isElmOrder reads thirdInfo.
 */
package com.jalsatra.print.bean.ticket

import com.jalsatra.print.R
import com.jalsatra.print.util.PRTUtil

import java.io.Serializable

class LabelSafeFoodTicketBean : Serializable {
    // 单据ID
    var printerDocumentId: String? = null

    //平台流水号
    var serialNum: String? = null

    // 是否是补打
    var isRePrint: Boolean = false

    // 商家信息
    lateinit var merchantInfo: MerchantInfo

    // 合单后的桌台信息
    var plate: PRTTableOrNumberPlate? = null

    // 桌台创建时间
    var tableCreateTime: Long? = null
    /**
     * Defaults to an empty string, unlike the null-defaulted fields above it.
     */
    var tradeId: String? = ""

    // 配送类型
    lateinit var deliverTypeString: String

    // 备注
    var remark: String? = null

    // 外卖平台订单号
    var thirdOrderNo: String? = ""

    //收件人手机号
    var receiverPhone: String? = ""

    //收件人姓名
    var receiverName: String? = ""

    //收件地址的手机号
    var receivingUserPhone: String? = ""

    //收货地址
    var deliverAddress: String? = ""

    // 第三方信息
    lateinit var thirdInfo: ThirdInfo

    var expectTime: Long? = null   // 预计送达时间，第三方订单用

    /**
     * Shop details for the ticket; every field is a nullable string starting as null.
     */
    class MerchantInfo {
        var shopName: String? = null

        var city: String? = null

        var phone: String? = null

        var address: String? = null

        var shopId: String? = null

        var brandId: String? = null

        var safeFoodStr: String? = null
    }

    val S_NO: String = "No."
    val scaleY: Float = 2.0F
    val PAGE_WITH: Int = 24


    /**
     * Compares the third-party platform name with the print_source_eleme string resource; a null
     * name is turned into an empty string before comparing.
     */
    fun isElmOrder(): Boolean {
        return (thirdInfo.thirdPlateName ?: "").equals(PRTUtil.getString(R.string.print_source_eleme))
    }
}
