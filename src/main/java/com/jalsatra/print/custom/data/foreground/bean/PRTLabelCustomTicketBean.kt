/*
 * Carries the data for one flower-basket label and turns it into the text pieces a label template
 * reads. Each lateinit field must be set before any getter that reads it runs, or Kotlin throws
 * UninitializedPropertyAccessException. Resources for the first configured language are fetched
 * once at construction and supply the reprint mark and the whole-order memo prefix.
 */
package com.jalsatra.print.custom.data.foreground.bean

import android.content.res.Resources
import android.text.TextUtils
import com.jalsatra.print.R
import com.jalsatra.print.bean.ticket.LabelTicketBean
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate
import com.jalsatra.print.bean.ticket.ThirdInfo
import com.jalsatra.print.custom.data.PRTBaseTicketBean
import com.jalsatra.print.custom.data.foreground.LabelProduct
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.DateTimeUtil
import java.util.Date

/**
 * 花篮陈列架的标签打印
 */
class PRTLabelCustomTicketBean : PRTBaseTicketBean() {
    var name: String = "" // 商品名称
    var priceStr: String = "" // 价格

    lateinit var labelProduct: LabelProduct // 标签信息

    lateinit var currentNumber: String // 花篮标签信息二：当前花篮标签的产品序号
    lateinit var totalNumber: String // 花篮标签信息二：本单总花篮标签数
    lateinit var deliverTypeString: String // 花篮标签信息三：配送类型

    lateinit var merchantInfo: LabelTicketBean.MerchantInfo // 花篮标签信息四：门店电话
    var remark: String? = null // 全单备注
    lateinit var extraSB: StringBuilder // 花篮标签信息五：加价
    lateinit var properSB: StringBuilder // 花篮标签信息六：属性
    lateinit var practiceSB: StringBuilder // 花篮标签信息七做法
    lateinit var configInfo: LabelTicketBean.ConfigInfo // 花篮标签配置

    /**
     * Marked transient so Java serialization leaves it out; it has no initializer here because the
     * init block assigns it.
     */
    @Transient
    protected var mRes: Resources

    //自定义取号相关内容
    var customTakeNumber: String = "" // 花篮标签信息八：取号 2位字母
    var singleRemark: String = "" //备注（单品备注）
    lateinit var allIndex: String // 产品序号
    lateinit var allTotalNumber: String // 点餐当前选中商品的总的数量

    var isRePrint: Boolean = false   //是否是重打

    var plate: PRTTableOrNumberPlate? = null // 桌台或号牌

    var printerDocumentId: String? = null

    lateinit var thirdInfo: ThirdInfo // 第三方来源信息

    //过敏原
    var allergen:String=""    //过敏原
    //单位卡路里
    var foodCalories:String=""    //卡路里

    val propertyText:String
        get() {
            return properSB.toString()
        }

    val labelDishTypeText:String
        get() {
            return deliverTypeString
        }

    val labelPageNumText:String
        get() {
            // Builds the page counter, so currentNumber 2 and totalNumber 5 give "2/5".
            return "$currentNumber/$totalNumber"
        }

    override fun getNumTypeAndTableText(): String
        {
            // A non-null, non-empty third-party serial wins; otherwise the plate value is used
            // when a plate is set, else the inherited serialNumber.
            val thirdSerialNum =
                if (thirdInfo.thirdSerialNum != null && thirdInfo.thirdSerialNum!!.isNotEmpty()) {
                    thirdInfo.thirdSerialNum // 第三方单号
                } else {
                    if (plate != null) plate?.value else serialNumber
                }

            // On a reprint the localized reprint mark is prefixed directly, with no separator.
            return (if (this.isRePrint) {
                mRes.getString(R.string.print_ticket_reprint) // 重打标识
            } else {
                ""
            }) + thirdSerialNum
        }

     val nameText:String
        get() {
            return name
        }

    /**
     * 获取过敏原
     * @return String
     */
    val allergenText:String
        get() {
            return allergen
        }

    /**
     * 获取卡路里
     * @return String
     */
    val foodCaloriesText:String
        get() {
            return foodCalories
        }



    fun getLabelCookingChargingText(): String {

        return extraSB.toString()
    }

    override  fun getMemoText(): String {
        // Trimming with it <= ' ' strips spaces and control characters, so a null or blank remark
        // yields an empty string instead of a bare prefix.
        return if (remark != null && "" != remark!!.trim { it <= ' ' }) {
            mRes.getString(R.string.print_whole_memo).toString() + remark
        } else ""
    }

    fun getLabelSingleRemarksText(): String {

        return singleRemark
    }

     fun getOrderSourceDeviceText(): String {
        var returnStr = ""
        val thirdPlateName = thirdInfo.thirdPlateName
        if (!TextUtils.isEmpty(thirdPlateName)) {
            returnStr += thirdPlateName
        }
        return returnStr
    }

    /**
     * 花篮标签五： 花篮标签信息八：取号
     */
    fun getCallNoBarCodeText(): String {
        //打印取号条形码使用 2位字母+3位点单产品类型+3位当前产品数量+3位点单产品总数组成
        var barCodeStr = ""
        // With no take number the barcode stays empty; otherwise take number AB, sort 7, allIndex
        // "2" and allTotalNumber "12" give AB007002012, and because %3s pads but never cuts,
        // values longer than three characters make the code longer.
        if (customTakeNumber.isNotEmpty()) {
            val productType = labelProduct.parentProduct.productInfo.sort
            val chooseProducts = allTotalNumber

            barCodeStr =
                "$customTakeNumber${String.format("%03d", productType)}${
                    String.format(
                        "%3s",
                        allIndex
                    ).replace(" ", "0")
                }${String.format("%3s", chooseProducts).replace(" ", "0")}"
        }

        return barCodeStr
    }

    /**
     * 花篮标签 19、门店电话
     */
    val labelPhoneText: String get() = shopPhone ?: ""

    /**
     * 花篮标签 20、下单时间
     */
    val orderTimeText: String get() = DateTimeUtil.formatDate(Date(), "MM-dd HH:mm")

    /**
     * Both read merchantInfo, so it must be assigned first; a null address or phone becomes an
     * empty string.
     */
    override fun getShopAddressText(): String = merchantInfo.address ?: ""
    override fun getShopPhoneText(): String = merchantInfo.phone ?: ""


    init {
        mRes = PrintConfigManager.getInstance().firstLanguageResources
    }

    override fun getPriceText(): String {
        return priceStr
    }
}
