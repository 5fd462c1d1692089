/*
 * Holds the data for printing one label ticket as a serializable bean: display switches, the
 * product, merchant contacts, an optional plate, page counters and delivery text. Fields declared
 * lateinit must be assigned before any read, or Kotlin throws
 * UninitializedPropertyAccessException; the nullable fields may stay unset.
 */
package com.jalsatra.print.bean.ticket

import com.jalsatra.print.custom.data.foreground.LabelProduct

import java.io.Serializable

class LabelTicketBean : Serializable {
    lateinit var configInfo: ConfigInfo
    var labelProduct: LabelProduct? = null
    lateinit var merchantInfo: MerchantInfo
     var plate: PRTTableOrNumberPlate? = null
    lateinit var totalNumber: String
    lateinit var currentNumber: String
    var printerDocumentId: String? = null
    lateinit var thirdInfo: ThirdInfo
     var serialNum: String? = null
     var remark: String? = null
    lateinit var deliverTypeString: String
    var isRePrint: Boolean = false

    /**
     * NO.
     */
    val S_NO = "No."

    /**
     * 缩放比例（用于小标签），放大2倍
     */
    val scaleY = 2.0f

    /**
     * 标签页宽度，默认24
     */
    val PAGE_WITH = 24

    /**
     * Every display switch defaults to false, so each item stays hidden until a caller turns it
     * on.
     */
    class ConfigInfo {
        var showPrice: Boolean = false//展示商品售价
        var isShowMark: Boolean = false//展示商品规格做法
        var isShowOrderTime: Boolean = false//展示下单时间
        var isShowShopPhone: Boolean = false//展示店铺电话
        var isShowShopAddress: Boolean = false//展示店铺地址
        var isShowPageNumber: Boolean = false//展示序号
        var isPrintCombSub: Boolean = false//打印套餐
    }

    class MerchantInfo {
        var phone: String? = null
        var address: String? = null
    }


}
