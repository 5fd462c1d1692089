/*
 * Describes one discount or surcharge line of an order and builds the text used to print it. The
 * name getters combine the type code with localized prefixes, the quantity and the reason. The
 * amount getters return privilegeAmount unchanged. privilegeName and privilegeAmount are lateinit,
 * so a getter throws UninitializedPropertyAccessException if it reads one that was never set.
 */
package com.jalsatra.print.custom.data.foreground.bean

import android.text.TextUtils
import com.jalsatra.print.R
import com.jalsatra.print.custom.data.PRTBaseBean
import com.jalsatra.print.util.PRTUtil
import java.math.BigDecimal

/**
 *    desc   : 优惠金额Bean
 */

class PRTPrivilegeBean : PRTBaseBean() {
    /** 折扣编号  */
    var marketUuid: String? = null
    /**
     * 折扣方式（1-预设优惠[子单折扣]; 2-自定义优惠[含无价美食、特价、第二道等]; 3-做法的免费属性; 4-做法的折扣属性, 5-多备注项的加价金额，6-多备注项的配送费，7-多备注项的包装费, 8-一物多码, 18-套餐子单免费）
     */
    var privilegeType: Int? = null

    /**
     * 折扣项名称  eg：[预设优惠：8退-2×1(番茄)]
     */
    lateinit var privilegeName: String

    /**
     * 优惠原因
     */
    var privilegeReason: String? = null

    /**
     * 优惠金额
     */
    lateinit var privilegeAmount: String

    /**
     * 优惠数量
     */
    var quantity: BigDecimal? = null

    /**
     * 单位，默认为份
     */
    var unit: String? = null

    /**
     * 优惠选项扩展字段A
     */
    var privilegeExtendA: String? = null

    /**
     * 优惠选项扩展字段B
     */
    var privilegeExtendB: String? = null

    fun getPrivilegeNameText(): String {
        val sb = StringBuilder()
        // Type 18 or type 3 adds the same localized prefix, and type 1 adds a different one. Other
        // types, and null, add nothing before the name.
        privilegeType?.let {
            if (privilegeType != null && privilegeType == 18) {
                sb.append(PRTUtil.getString(R.string.print_trade_free_privilege))
            } else if (privilegeType != null && privilegeType == 3) {
                sb.append(PRTUtil.getString(R.string.print_trade_free_privilege))
            }

            if (privilegeType != null && privilegeType == 1) {
                sb.append(PRTUtil.getString(R.string.print_whole_privilege))
            }
        }
        sb.append(privilegeName)
        // Only a null reason is skipped; an empty reason is still formatted and appended.
        return if (privilegeReason == null) {
            sb.toString()
        } else sb.append(String.format(PRTUtil.getString(R.string.print_privilege_reason), privilegeReason)).toString()

    }

    /**
     * Throws if privilegeAmount was never set, since the amount is lateinit.
     */
    val privilegeAmountText: String
        get() = privilegeAmount


    /**
     * 方法用于点菜项 打印 菜品折扣 名称 例如：  [小菜芹菜折扣]
     */
    fun getDishDiscountNameText(): String {
        var discountNameStr = ""
        // Only type 4 shows a quantity. With quantity 2 the result is two spaces, then "[", the
        // name, the letter x, the 2 as formatted by dealValueZero0Dot, and "]". A null or zero
        // quantity, or any other type, gives two spaces and "[name]".
        if (privilegeType != null && privilegeType == 4) {
            discountNameStr = if (quantity == null || quantity!!.compareTo(BigDecimal.ZERO) == 0) {
                "  [$privilegeName]"
            } else {
                "  [$privilegeName" + 'x'.toString() + PRTUtil.dealValueZero0Dot(quantity) + ']'
            }
        } else {
            discountNameStr = "  [$privilegeName]"
        }
        return discountNameStr
    }

    /**
     * 方法用于点菜项 打印 菜品折扣 后的价格, 例如 -2.0
     */
    fun getDishDiscountPriceText(): String {
        return privilegeAmount
    }


    /**
     * 方法用于点菜项 打印 菜品加价 名称 例如：  [麻辣中辣]
     */
    fun getAdditionNameText(): String {
        return privilegeName
    }

    /**
     * 方法用于点菜项 打印 菜品加价 后的 加价价格, 例如 2.0
     */
    fun getAdditionAmountText(): String {
        return privilegeAmount
    }

    /**
     * 方法用于点菜项 打印 菜品折扣  订单数量  额外拼接类似  1/
     */
    fun getDishOrderNumberText(): String {
        // Only type 18 produces text. For that type, a blank unit is replaced by the default unit
        // string and written back to the field. A quantity of 3 then gives the formatted 3, a
        // slash and the unit, while a null or zero quantity gives an empty string.
        if (privilegeType != null && privilegeType == 18 || privilegeType != null && privilegeType == 18) {
            if (TextUtils.isEmpty(unit)) {
                unit = PRTUtil.getString(R.string.print_default_unit)
            }
            var dishOrderNumberStr = ""
            if (quantity != null && quantity!!.compareTo(BigDecimal.ZERO) != 0) {
                dishOrderNumberStr = "${PRTUtil.dealValueZero0Dot(quantity)}/$unit"
            }
            return dishOrderNumberStr
        }
        return ""
    }

    /**
     * 优惠选项扩展字段A
     */
    fun getPrivilegeExtendAText(): String {
        // Null and empty both map to an empty string, and the B getter below follows the same
        // rule.
        return if (TextUtils.isEmpty(privilegeExtendA)) "" else privilegeExtendA.toString()
    }

    /**
     * 优惠选项扩展字段B
     */
    fun getPrivilegeExtendBText(): String {
        return if (TextUtils.isEmpty(privilegeExtendB)) "" else privilegeExtendB.toString()
    }
}
