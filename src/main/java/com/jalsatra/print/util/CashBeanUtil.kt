/*
 * Turns foreground order, settlement and payment data into print-ready beans: voided products,
 * grouped privileges, discount statistics, surcharges, excise taxes, settlement totals, payment
 * lines and label strings. Almost every function reads its input, builds new beans and returns
 * them, logging progress through PLog under the PRT_LogData tag. Privilege grouping pairs a
 * SparseArray cache with a result list, so each type bucket is created once and buckets keep the
 * order in which they were first seen. initSingleAndMutablePrivilege also strips the marketing
 * privileges it collects from the caller's dish groups, so a second call on the same list finds
 * none left.
 */
package com.jalsatra.print.util

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.SparseArray
import com.jalsatra.print.R
import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.basics.PRTMacaoPayItem
import com.jalsatra.print.bean.basics.PRTPaymentDiscount
import com.jalsatra.print.bean.basics.PRTSRDDPaymentItem
import com.jalsatra.print.bean.basics.PRTSettlement
import com.jalsatra.print.bean.ticket.PRTBaseOrder
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate
import com.jalsatra.print.bean.ticket.PayInfo
import com.jalsatra.print.bean.ticket.foreground.PRTBaseForegroundOrder
import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerPreCashOrder
import com.jalsatra.print.custom.bean.local.PRTMacaoPayBean
import com.jalsatra.print.custom.bean.local.PRTSRDDPayBean
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean
import com.jalsatra.print.custom.data.foreground.bean.PRTDiscountCountBean
import com.jalsatra.print.custom.data.foreground.bean.PRTExciseTaxBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPaymentBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPaymentDiscountBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPaymentInfoBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean
import com.jalsatra.print.custom.data.foreground.bean.PRTTotalInfoBean
import com.jalsatra.print.log.PLog
import java.math.BigDecimal

/**
 * 用于将源数据转换为便于打印使用的bean
 *
 */
@SuppressLint("SwitchIntDef")
fun PRTBaseForegroundOrder.initCancelProductList(): List<PRTMiddleCategoryBean>? {
    // Only a null cancelProducts skips conversion and returns null; an empty but non-null list
    // still goes through the branch below and returns whatever the conversion yields.
    if (cancelProducts != null) {
        PLog.d(
            "PRT_LogData",
            "orderNum:${orderInfo.tradeNo},有作废菜品,作废菜品转换为DishBean开始"
        )
        // businessType picks the grouping: 15 passes the table count to initGroupMiddleCategory,
        // 16 calls its no-argument form, and every other value uses initMiddleCategory.
        val cancelProductList = when (orderInfo.businessType) {
            15 -> {
                PLog.d(
                    "PRT_LogData",
                    "orderNum:${orderInfo.tradeNo},有作废菜品,是团餐菜品,桌台数量:${tables.size}"
                )
                // Only this branch passes a count; tables.size is 0 when the order has no tables.
                cancelProducts!!.initGroupMiddleCategory(tables.size) //团餐菜品处理
            }
            16 -> {
                PLog.d(
                    "PRT_LogData",
                    "orderNum:${orderInfo.tradeNo},有作废菜品,是自助餐菜品"
                )
                cancelProducts!!.initGroupMiddleCategory() //自助餐菜品处理
            }
            else -> {
                PLog.d(
                    "PRT_LogData",
                    "orderNum:${orderInfo.tradeNo},有作废菜品,是普通菜品"
                )
                cancelProducts!!.initMiddleCategory()
            }
        }
        PLog.d(
            "PRT_LogData",
            "orderNum:${orderInfo.tradeNo},有作废菜品,作废菜品转换为DishBean结束:$cancelProductList"
        )
        return cancelProductList
    }
    PLog.d(
        "PRT_LogData",
        "orderNum:${orderInfo.tradeNo},有作废菜品,作废菜品转换为DishBean结束:null"
    )
    // Callers get null rather than an empty list here, so they must null-check before iterating.
    return null
}

/**
 * 按优惠类型对订单中的优惠进行分组
 */
@SuppressLint("SwitchIntDef")
fun PRTBaseForegroundOrder.initPrivilegeTypeBeanList(): List<PRTPrivilegeTypeBean> {
    // Holds the buckets in the order they are first created; this list is what gets returned and
    // printed.
    val privilegeTypeBeanList = ArrayList<PRTPrivilegeTypeBean>()
    // Maps a privilege type key to its bucket so repeated privileges of one type join the same
    // bucket; it is filled only through getPrivilegeTypeBean, together with the list above.
    val typeAndBeanCache = SparseArray<PRTPrivilegeTypeBean>()
    //处理普通优惠
    orderPrivilegeList?.asSequence()?.forEach {
        // Types 16, 5 and 14 overwrite the converted privilege name with a fixed string before
        // adding, while 4, 15 and 30 keep the converted name; any type not listed is dropped. For
        // example, privileges of types 4, 7, 4, 23 produce two buckets: the coupons bucket with
        // two entries, then the other bucket with two entries.
        when {
            it.privilegeType == 16 -> {
                val privilegeBean = it.convertToPRTPrivilegeBean()
                privilegeBean.privilegeName = PRTUtil.getString(R.string.print_fete_privilege)
                getPrivilegeTypeBean(
                    typeAndBeanCache,
                    privilegeTypeBeanList,
                    16,
                    R.string.print_fete
                ).privilegeBeanList
                    .add(privilegeBean)
            }
            it.privilegeType == 4 -> {
                getPrivilegeTypeBean(
                    typeAndBeanCache,
                    privilegeTypeBeanList,
                    4,
                    R.string.print_coupons
                ).privilegeBeanList.add(it.convertToPRTPrivilegeBean())
            }
            it.privilegeType == 5 -> {
                val privilegeBean = it.convertToPRTPrivilegeBean()
                privilegeBean.privilegeName = PRTUtil.getString(R.string.print_integral_privelge)
                getPrivilegeTypeBean(
                    typeAndBeanCache,
                    privilegeTypeBeanList,
                    5,
                    R.string.print_points
                ).privilegeBeanList
                    .add(privilegeBean)
            }
            it.privilegeType == 15 -> {
                getPrivilegeTypeBean(
                    typeAndBeanCache,
                    privilegeTypeBeanList,
                    15,
                    R.string.print_wechat_coupons
                ).privilegeBeanList.add(
                    it.convertToPRTPrivilegeBean()
                )
            }
            it.privilegeType == 14 -> {
                val privilegeBean = it.convertToPRTPrivilegeBean()
                privilegeBean.privilegeName = PRTUtil.getString(R.string.print_returnguest_benefit_privilege)
                getPrivilegeTypeBean(
                    typeAndBeanCache,
                    privilegeTypeBeanList,
                    14,
                    R.string.print_shuke
                ).privilegeBeanList
                    .add(privilegeBean)
            }
            it.privilegeType == 30 -> {
                getPrivilegeTypeBean(
                    typeAndBeanCache,
                    privilegeTypeBeanList,
                    30,
                    R.string.print_third_part_coupons
                ).privilegeBeanList.add(
                    it.convertToPRTPrivilegeBean()
                )
            }
            // Key -1 differs from every type key used above, so these five types share one other
            // bucket without colliding with a real type.
            it.privilegeType == 7
                    || it.privilegeType == 8
                    || it.privilegeType == 9
                    || it.privilegeType == 10
                    || it.privilegeType == 23 -> {
                getPrivilegeTypeBean(
                    typeAndBeanCache,
                    privilegeTypeBeanList,
                    -1, R.string.print_privilege_type_other
                ).privilegeBeanList.add(
                    it.convertToPRTPrivilegeBean()
                )
            }
            else -> {
            }
        }
    }
    //处理手动打折优惠
    orderManualDiscountPrivilegeList?.let {
        // Manual discount privileges bypass the cache and always form one extra bucket, appended
        // after all regular buckets; an empty list adds no bucket.
        if (!it.isEmpty()) {
            val bean = PRTPrivilegeTypeBean()
            // Only the first element's type decides the title: 31 gives print_free_extra, anything
            // else gives print_manual_discount.
            when (it[0].privilegeType) { //都是一样的类型,所以拿第一个出来判断就行
                31 -> {
                    bean.privilegeTypeName = PRTUtil.getString(R.string.print_free_extra)
                }
                else -> {
                    bean.privilegeTypeName = PRTUtil.getString(R.string.print_manual_discount)
                }
            }
            bean.privilegeBeanList = ArrayList()
            privilegeTypeBeanList.add(bean)
            for (itemType in it.asSequence()) {
                bean.privilegeBeanList.add(itemType.convertToPRTPrivilegeBean())
            }
        }
    }
    // Returns the regular buckets in first-seen order, then at most one manual-discount bucket;
    // the list is empty when the order has neither kind of privilege.
    return privilegeTypeBeanList
}

/**
 * 处理菜单中的营销优惠
 * 缺陷：这里目前实现会将两个类型都相同的营销优惠合一在一起，其实两个只是金额，其他都一样，所以还是比较合理的，
 * 但是如果有多个营销优惠，并且类型相同，可能导致视觉上有点问题，所以如果需要将营销优惠分列开来，需要在模板中进行修改
 */
fun initSingleAndMutablePrivilege(middleCategoryList: List<PRTMiddleCategoryBean>): List<PRTPrivilegeTypeBean> {
    // Holds at most two buckets, the single one and then the mutable one, each created only if
    // that map ends up non-empty.
    val privilegeTypeBeanList = ArrayList<PRTPrivilegeTypeBean>()
    val typeAndBeanCache = SparseArray<PRTPrivilegeTypeBean>()
    // Both maps are keyed by privilegeName, so privileges of the same type and name from different
    // dishes merge into one printed line; singles and mutables live in separate maps and never
    // merge with each other.
    val singleMarketMap = HashMap<String, PRTPrivilegeBean>()
    val mutableMarketMap = HashMap<String, PRTPrivilegeBean>()
    // Reused for every dish group: it collects the marketing privileges found in that group so
    // they can be removed from the group after the scan.
    val arr = ArrayList<PRTPrivilegeBean>()
    //处理营销优惠
    middleCategoryList.asSequence().forEach {
        // Cleared before each group so removals apply only to the privileges found in the current
        // group.
        it.dish.asSequence().forEach { group ->
            arr.clear()
            group.privilegeList.asSequence().forEach { priv ->
                if (priv.privilegeType != null && priv.marketUuid != null) {
                    when (priv.privilegeType) {
                        1 -> {
                            arr.add(priv)
                            var bean = singleMarketMap[priv.privilegeName]
                            if (bean == null) {
                                bean = PRTPrivilegeBean()
                                // The first hit formats the name as two spaces, the bracketed
                                // privilege name, then the group's orderNum, takes the privilege's
                                // amount text, and marks the bean with privilegeType 13.
                                bean.privilegeName = "  [${priv.privilegeName}]${group.orderNum}"
                                bean.privilegeAmount = priv.privilegeAmountText
                                bean.privilegeType = 13
                                bean.marketUuid = priv.marketUuid
                                singleMarketMap[priv.privilegeName] = bean
                            } else {
                                //名字追加
                                bean.privilegeName = "${bean.privilegeName} ${group.orderNum}"
                                // The orderNum is appended on every repeat, but the amount is
                                // summed only when marketUuid differs from the one stored when the
                                // bean was created. For example, dishes with orderNum 1 and 2
                                // under the same name, each with amount 5, print as [name]1 2 with
                                // 5 if they share a marketUuid, and with 10 as formatted by
                                // formatAmount if they do not.
                                if (bean.marketUuid != priv.marketUuid) { //说明不是一个营销优惠,将金额叠加
                                    // Both amounts are read back as text and parsed with
                                    // BigDecimal, so the stored text must remain parseable for a
                                    // third merge to work.
                                    bean.privilegeAmount = PRTUtil.formatAmount(
                                        BigDecimal(bean.privilegeAmountText)
                                            .add(BigDecimal(priv.privilegeAmountText))
                                    )
                                }
                            }
                        }
                        // Same merge rules as type 1, kept in a separate map so a single and a
                        // mutable privilege with the same name print under their own headings.
                        2 -> {
                            arr.add(priv)
                            var bean = mutableMarketMap[priv.privilegeName]
                            if (bean == null) {
                                bean = PRTPrivilegeBean()
                                bean.privilegeName = "  [${priv.privilegeName}]${group.orderNum}"
                                bean.privilegeAmount = priv.privilegeAmountText
                                bean.privilegeType = 13
                                bean.marketUuid = priv.marketUuid
                                mutableMarketMap[priv.privilegeName] = bean
                            } else {
                                //名字追加
                                bean.privilegeName = "${bean.privilegeName} ${group.orderNum}"
                                if (bean.marketUuid != priv.marketUuid) { //说明不是一个营销优惠,将金额叠加
                                    bean.privilegeAmount = PRTUtil.formatAmount(
                                        BigDecimal(bean.privilegeAmountText)
                                            .add(BigDecimal(priv.privilegeAmountText))
                                    )
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            // Removal happens after the inner scan of privilegeList, since removing from a
            // standard mutable list while iterating over it would break the iteration; this
            // changes the caller's dish groups.
            if (arr.size > 0) { //将营销优惠去掉
                group.privilegeList.removeAll(arr)
            }
        }
    }
    // The single bucket is requested first, so when both maps have entries the single heading
    // prints before the mutable one.
    if (singleMarketMap.size > 0) { //单品
        val bean = getMarketingPrivilegeTypeBean(
            typeAndBeanCache,
            1,
            R.string.print_single_market,
            privilegeTypeBeanList
        )
        // HashMap values come out in no guaranteed order, so merged lines inside a bucket may not
        // follow dish order.
        bean.privilegeBeanList.addAll(singleMarketMap.values)
    }
    if (mutableMarketMap.size > 0) { //多品
        val bean = getMarketingPrivilegeTypeBean(
            typeAndBeanCache,
            2,
            R.string.print_mutable_market,
            privilegeTypeBeanList
        )
        bean.privilegeBeanList.addAll(mutableMarketMap.values)
    }
    return privilegeTypeBeanList
}

/**
 * Returns the bucket for privilegeType from the cache or, on first request, creates it with a
 * localised title and an empty list, appends it to the result list and caches it; later calls with
 * the same type return that same bucket.
 */
fun getMarketingPrivilegeTypeBean(
    privilegeTypeMap: SparseArray<PRTPrivilegeTypeBean>,
    privilegeType: Int,
    resStringId: Int,
    privilegeTypeBeanList: MutableList<PRTPrivilegeTypeBean>
): PRTPrivilegeTypeBean {
    var bean = privilegeTypeMap[privilegeType]
    if (bean == null) {
        bean = PRTPrivilegeTypeBean()
        bean.privilegeTypeName = PRTUtil.getString(resStringId)
        bean.privilegeBeanList = ArrayList()
        privilegeTypeBeanList.add(bean)
        privilegeTypeMap.put(privilegeType, bean)
    }
    return bean
}

/**
 * Behaves exactly like getMarketingPrivilegeTypeBean with the list parameter moved second; the
 * cache and list passed in must belong together, otherwise a bucket could be cached without ever
 * being returned.
 */
private fun getPrivilegeTypeBean(
    privilegeTypeMap: SparseArray<PRTPrivilegeTypeBean>,
    privilegeTypeBeanList: MutableList<PRTPrivilegeTypeBean>,
    privilegeType: Int,
    resStringId: Int
): PRTPrivilegeTypeBean {
    var bean = privilegeTypeMap[privilegeType]
    if (bean == null) {
        bean = PRTPrivilegeTypeBean()
        bean.privilegeTypeName = PRTUtil.getString(resStringId)
        bean.privilegeBeanList = ArrayList()
        privilegeTypeBeanList.add(bean)
        privilegeTypeMap.put(privilegeType, bean)
    }
    return bean
}

/**
 * 初始化打印优惠信息统计
 */
fun initDiscountStatistics(
    productList: List<PRTProduct>,
    saleAmount: BigDecimal
): PRTDiscountCountBean {
    // Fields that are not assigned below keep the bean's default values, which lets the template
    // tell unset totals from zero ones.
    val discountCountBean = PRTDiscountCountBean()
    var tmpActualAmount = BigDecimal.ZERO
    // Sums actualAmount over products with enableWholePrivilege set, counting only those with an
    // empty parentUuid so a parent and its child items are not added twice.
    productList.asSequence().forEach {
        if (it.productInfo.enableWholePrivilege) {
            //父子商品只要一个
            if (TextUtils.isEmpty(it.productInfo.parentUuid)) {
                tmpActualAmount = tmpActualAmount.add(it.productInfo.actualAmount)
            }
        }
    }
    // joinDiscountCount is left unset only when the joined sum is zero and saleAmount is also
    // zero; any other combination records the joined sum, even if that sum is zero.
    if (tmpActualAmount.compareTo(BigDecimal.ZERO) != 0 || saleAmount.subtract(
            tmpActualAmount
        ).compareTo(BigDecimal.ZERO) != 0
    ) {
        discountCountBean.joinDiscountCount = tmpActualAmount
    }
    //没有参加整单优惠的金额,等于0则不设置,这里用actualAmount减过后的值和原价对比
    if (saleAmount.subtract(tmpActualAmount).compareTo(BigDecimal.ZERO) != 0) {
        val remainAmount = saleAmount.subtract(tmpActualAmount)
        if (0 > remainAmount.signum()) {
            discountCountBean.unJoinDiscountCount = BigDecimal.ZERO
        } else {
            discountCountBean.unJoinDiscountCount = remainAmount
        }
    }
    return discountCountBean
}

/**
 * 初始化附加费
 */
fun PRTBaseForegroundOrder.initAdditionPrivilegeBean(): List<PRTPrivilegeBean> {
    val privilegeBeanList = ArrayList<PRTPrivilegeBean>()
    // A null additionPrivilegeList yields an empty list rather than null.
    additionPrivilegeList?.let {
        PLog.d(
            "PRT_LogData",
            "orderNum:${orderInfo.tradeNo},有附加费,组装附加费开始:${it.size}"
        )
        // compareTo is used rather than equals so that 0 and 0.00 both count as zero and are
        // skipped along with null amounts.
        for (privilege in it
            .asSequence()
            .filterNot { data ->
                //过滤掉为null或者为0的附加费
                data.privilegeAmount == null
                        || BigDecimal.ZERO.compareTo(data.privilegeAmount) == 0
            }) {
            PLog.d(
                "PRT_LogData",
                "orderNum:${orderInfo.tradeNo},当前附加费,附加费名称:${privilege.privilegeName},金额:${privilege.privilegeAmount}"
            )
            val bean = PRTPrivilegeBean()
            bean.privilegeName = privilege.privilegeName
            // Only name and formatted amount are copied; other fields of the printed bean keep
            // their defaults.
            bean.privilegeAmount = PRTUtil.formatAmount(privilege.privilegeAmount)
            privilegeBeanList.add(bean)
        }
    }
    return privilegeBeanList
}


/**
 * 初始化消费税
 */
fun PRTBaseForegroundOrder.initExciseTaxBean(): List<PRTExciseTaxBean> {
    val exciseTaxBeanList = ArrayList<PRTExciseTaxBean>()
    // Returns an empty list, never null, when the order has no excise tax entries.
    if (this.exciseTax == null || this.exciseTax!!.isEmpty()) {
        PLog.d(
            "PRT_LogData",
            "orderNum:${orderInfo.tradeNo},没有消费税不传值}"
        )
        return exciseTaxBeanList
    }
    PLog.d(
        "PRT_LogData",
        "orderNum:${orderInfo.tradeNo},有消费税,组装消费税开始"
    )
    // Entries missing an amount or a taxName are skipped; taxRate is copied as is even when it is
    // null.
    this.exciseTax?.asSequence()?.filterNot {
        it.exciseTaxAmout == null || it.taxName == null
    }?.forEach {
        PLog.d(
            "PRT_LogData",
            "orderNum:${orderInfo.tradeNo},当前消费税,名称：${it.taxName},金额:${it.exciseTaxAmout}"
        )
        val exciseTaxBean = PRTExciseTaxBean()
        exciseTaxBean.exciseTaxName = it.taxName
        exciseTaxBean.exciseTaxRate = it.taxRate
        exciseTaxBean.exciseTaxAmount = PRTUtil.formatAmount(it.exciseTaxAmout)
        exciseTaxBeanList.add(exciseTaxBean)
    }
    return exciseTaxBeanList
}

/**
 * 初始化结算明细
 */
fun PRTBaseForegroundOrder.initSettlementDetail(): PRTTotalInfoBean {
    val totalInfoBean = PRTTotalInfoBean()
    // Without a settlement the bean is returned with only its default values.
    this.settlement?.let {
        // Serialises the whole order to JSON for the log before conversion, and the result after
        // it, so both sides can be compared when a printed total looks wrong.
        PLog.d(
            "PRT_LogData",
            "组装结算明细数据,orderNum: ${orderInfo.tradeNo},源数据${GsonUtil.objectToJson(this)}"
        )
        // Each nullable amount falls back to zero so the template always has a number; prePayName
        // and exciseTaxAmount are copied without a fallback.
        totalInfoBean.dishOriginalAmount = it.dishTotalAmount ?: BigDecimal.ZERO
        totalInfoBean.privilegeAmount = it.discountAmount ?: BigDecimal.ZERO
        totalInfoBean.additionAmount = it.additionPrivilegeAmount ?: BigDecimal.ZERO
        totalInfoBean.roundingAmount = it.roundingAmount ?: BigDecimal.ZERO
        totalInfoBean.originalDeposit = it.depositPayAmount ?: BigDecimal.ZERO
        totalInfoBean.refundDeposit = it.depositRefundAmount ?: BigDecimal.ZERO
        totalInfoBean.amount = it.shouldPayAmount ?: BigDecimal.ZERO
        totalInfoBean.preAmount = it.prePayAmount ?: BigDecimal.ZERO
        totalInfoBean.prePayName = it.prePayName
        totalInfoBean.exciseTaxAmount = it.exciseTaxAmount
        PLog.d(
            "PRT_LogData",
            "组装结算明细数据,orderNum: ${orderInfo.tradeNo},目标数据:${GsonUtil.objectToJson(totalInfoBean)}"
        )
    }
    return totalInfoBean
}

/**
 * 初始化结算明细
 */
fun initSettlementDetail(settlement: PRTSettlement): PRTTotalInfoBean {
    // Unlike the order-based overload, this copies every field directly with no null-to-zero
    // fallback, so whatever the settlement holds reaches the bean unchanged.
    val totalInfoBean = PRTTotalInfoBean()
    totalInfoBean.dishOriginalAmount = settlement.dishTotalAmount
    totalInfoBean.privilegeAmount = settlement.discountAmount
    totalInfoBean.additionAmount = settlement.additionPrivilegeAmount
    totalInfoBean.roundingAmount = settlement.roundingAmount
    totalInfoBean.originalDeposit = settlement.depositPayAmount
    totalInfoBean.refundDeposit = settlement.depositRefundAmount
    totalInfoBean.amount = settlement.shouldPayAmount
    totalInfoBean.preAmount = settlement.prePayAmount
    totalInfoBean.prePayName = settlement.prePayName
    totalInfoBean.exciseTaxAmount = settlement.exciseTaxAmount
    return totalInfoBean
}

/**
 * 初始化支付优惠
 */
@SuppressLint("SwitchIntDef")
fun initPayDiscount(paymentDiscountList: List<PRTPaymentDiscount>): List<PRTPaymentDiscountBean> {
    val discountBeanList = ArrayList<PRTPaymentDiscountBean>()
    // Each recognised discountType, 1 to 13 and 20, yields one bean named by its own string
    // resource indented by two spaces, with the amount from mout and the currency symbol copied;
    // other types are dropped, so the output can be shorter than the input while keeping its
    // order.
    for (payDiscount in paymentDiscountList.asSequence()) {
        when (payDiscount.discountType) {
            1 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_meituan_group_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            2 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_meituan_quick_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            3 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_nuomi_group_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            4 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_custom_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            5 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_weixin_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            6 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_alipay_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            7 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_koubei_group_coupon_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            8 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_union_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            9 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_ICBC_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            10 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_CT_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            11 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_koubei_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            12 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_CCB_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            13 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_third_group_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            20 -> {
                val discountBean = PRTPaymentDiscountBean()
                discountBean.payDiscountName = "  ${PRTUtil.getString(R.string.print_elm_voucher_discount)}"
                discountBean.payDiscountAmount = payDiscount.mout
                discountBean.currencySymbol = payDiscount.currencySymbol
                discountBeanList.add(discountBean)
            }
            else -> {
            }
        }
    }
    return discountBeanList
}

/**
 * 初始化支付信息
 */
fun initPaymentInfoBean(payInfo: PayInfo): PRTPaymentInfoBean {
    // Top-level amounts are copied field by field, and integralBalanceValue stays null when
    // integral is null.
    val paymentInfoBean = PRTPaymentInfoBean()
    paymentInfoBean.extraAmount = payInfo.extraAmount
    paymentInfoBean.changeAmount = payInfo.changeAmount
    paymentInfoBean.amount = payInfo.amount
    paymentInfoBean.realCash = payInfo.realCash
    paymentInfoBean.realPayAmount = payInfo.realPayAmount
    paymentInfoBean.customerRealPayAmount = payInfo.customerRealPayAmount
    paymentInfoBean.memberPayment = payInfo.memberPayment
    paymentInfoBean.quickPassDiscount = payInfo.quickPassDiscount
    paymentInfoBean.quiteZero = payInfo.quiteZero
    paymentInfoBean.storeCardBefore = payInfo.storeCardBefore
    paymentInfoBean.storeCardRemain = payInfo.storeCardRemain
    paymentInfoBean.currencySymbol = payInfo.currencySymbol
    paymentInfoBean.integralBalanceValue = payInfo.integral?.let {
        BigDecimal.valueOf(it)
    }
    // Both builders accumulate across every payment item, so several matching items append several
    // blocks to one section of the receipt.
    val macaoPayBeanBuilder = PRTMacaoPayBean.Builder()
    val srddPayBeanBuilder = PRTSRDDPayBean.Builder()
    // With a null payInfoList, macaoPassPay, SRDDPay and paymentList all keep the bean's defaults.
    payInfo.payInfoList?.let { list ->
        val paymentList = ArrayList<PRTPaymentBean>()
        for (payment in list.asSequence()) {
            payment.paymentItems?.asSequence()?.forEach {
                // An item becomes a payment line when its payStatus is 3, or when its payment's
                // paymentType is 1 and the item's payStatus is 5; items that fail this are still
                // checked for the channel blocks below.
                if (it.payStatus == 3
                    || (payment.paymentType != null && payment.paymentType == 1
                            && it.payStatus == 5)
                ) {
                    // Any payment discounts attached to the item are converted through
                    // initPayDiscount and stored on that line.
                    val paymentBean = PRTPaymentBean()
                    paymentBean.name = it.payModeName
                    paymentBean.amount = it.faceAmount
                    paymentBean.currencySymbol = it.currencySymbol
                    //组装支付优惠
                    it.paymentDiscountList?.let { discounts ->
                        paymentBean.payDiscountList = initPayDiscount(discounts)
                    }
                    paymentList.add(paymentBean)
                }
                //处理澳门账户支付
                if (it.payChannel == 2) {
                    //支付成功
                    if (it.payStatus == 3 && it is PRTMacaoPayItem) {
                        // Added only for payChannel 2 items with payStatus 3 that are
                        // PRTMacaoPayItem; the builder calls run in print order, so a line, title
                        // and line come first and the amounts are prefixed with the currency
                        // symbol.
                        macaoPayBeanBuilder.line().title()
                            .line()
                            .merchantTransId(it.merchantTransId)
                            .transId(it.transId)
                            .tradeTime(it.tradeTime)
                            .type("手機支付 Mobile Payment")
                            .accType(it.accountType)
                            .receivableAmount("${it.currencySymbol} ${PRTUtil.formatAmount(it.receivableAmount)}")
                        // The discount line is printed only for a positive discountAmount; zero or
                        // null leaves it out.
                        if (it.discountAmount != null
                            && it.discountAmount.compareTo(BigDecimal.ZERO) > 0
                        ) {
                            macaoPayBeanBuilder.discountAmount(
                                "${it.currencySymbol} ${PRTUtil.formatAmount(it.discountAmount)}"
                            )
                        }
                        macaoPayBeanBuilder.actualAmount("${it.currencySymbol} ${PRTUtil.formatAmount(it.actualAmount)}")
                            .line()
                    }
                }
                // payModeId -32 with payStatus 3 and a PRTSRDDPaymentItem adds a title, a line,
                // one item per key and value in dataBeanList in list order, then a closing line; a
                // null dataBeanList adds nothing.
                if (it.payModeId == -32) {
                    if (it.payStatus == 3 && it is PRTSRDDPaymentItem) {
                        val list = it.dataBeanList
                        if (list != null) {
                            srddPayBeanBuilder.title().line()
                            for (data in list) {
                                srddPayBeanBuilder.item(data.key, data.value)
                            }
                            srddPayBeanBuilder.line()
                        }
                    }
                }
            }
        }
        // Built only after every payment has been scanned, so all appended blocks end up in a
        // single value per section.
        paymentInfoBean.macaoPassPay = macaoPayBeanBuilder.build()
        paymentInfoBean.SRDDPay = srddPayBeanBuilder.build()
        paymentInfoBean.paymentList = paymentList
    }
    return paymentInfoBean
}

/**
 * 初始化配送方式
 */
@SuppressLint("SwitchIntDef")
fun initDeliveryType(deliveryType: Int): String? {
    // Values 1 to 4 map to string resources; any other value gives null, which callers must
    // handle.
    return when (deliveryType) {
        1 -> PRTUtil.getString(R.string.print_hereticket)
        2 -> PRTUtil.getString(R.string.print_send_ticket)
        3 -> PRTUtil.getString(R.string.print_take_ticket)
        4 -> PRTUtil.getString(R.string.print_carryticket)
        else -> null
    }
}

/**
 * 初始化支付状态
 */
fun PRTCashierCashOrder.initPayStatus(): String {
    // Only tradePayStatus 3 prints as paid; every other value prints as not paid.
    return when (orderInfo.tradePayStatus) {
        3 -> PRTUtil.getString(R.string.print_trade_payed)
        else -> PRTUtil.getString(R.string.print_trade_not_pay)
    }
}

/**
 * 获取预结单的二维码数据
 */
fun PRTDinnerPreCashOrder.initPaymentCode(): String {
    // Returns the paymentCode when present, otherwise an empty string, so callers always receive a
    // non-null value.
    paymentCode?.let {
        PLog.d(
            "PRT_LogData",
            "orderNum:${orderInfo.tradeNo},组装预结单二维码数据:${this.paymentCode}"
        )
        return it
    }
    return ""
}

/**
 * 判断当前配送方式是否可用,deliveryTypeAll为按位组合的配送方式开关
 */
fun isDeliveryTypeSelected(deliveryTypeAll: Int?, order: PRTBaseOrder): Boolean {
    // A null mask means no delivery type is enabled.
    if (deliveryTypeAll == null) return false
    val deliveryMode = order.orderInfo.deliveryType
    val businessType = order.orderInfo.businessType
    // Bit 1 enables deliveryType 1, bit 2 enables 2, bit 4 enables 3 and bit 8 enables 4; for
    // businessType 2, bit 16 also enables deliveryType 1. For example, mask 6 with deliveryType 3
    // gives true and with deliveryType 1 gives false, while mask 16 with deliveryType 1 is true
    // only when businessType is 2.
    return if (businessType == 2) {
        (deliveryTypeAll and 16) == 16 && deliveryMode == 1
                || (deliveryTypeAll and 1) == 1 && deliveryMode == 1
                || (deliveryTypeAll and 4) == 4 && deliveryMode == 3
                || (deliveryTypeAll and 2) == 2 && deliveryMode == 2
                || (deliveryTypeAll and 8) == 8 && deliveryMode == 4
    } else {
        (deliveryTypeAll and 1) == 1 && deliveryMode == 1
                || (deliveryTypeAll and 8) == 8 && deliveryMode == 4
                || (deliveryTypeAll and 2) == 2 && deliveryMode == 2
                || (deliveryTypeAll and 4) == 4 && deliveryMode == 3
    }
}

/**
 * 判断是否选中了取餐方式(32),同时订单是否是取餐类型的订单
 */
fun isDeliveryCanteenSlected(deliveryTypeAll: Int?, order: PRTBaseOrder): Boolean {
    // A null mask gives false regardless of the order.
    if (deliveryTypeAll == null) return false
    val businessType = order.orderInfo.businessType
    // True only for businessType 7 orders whose mask has bit 32 set; for example, mask 33 with
    // businessType 7 gives true, and mask 1 gives false.
    return businessType == 7
            && (deliveryTypeAll and 32) == 32
}

/**
 * 初始化台位单号,兼容桌台单号,排号,流水号,数据优先级为桌台>排号>流水号
 */
fun initTableOrNumberPlate(order: PRTBaseOrder): PRTTableOrNumberPlate {
    val bean = PRTTableOrNumberPlate()
    val tables = order.tables
    // The first table with a non-empty tableName wins and returns at once; null entries and blank
    // names are skipped.
    if (PRTUtil.isNotEmpty(tables)) { //有桌台数据以桌台为准
        tables.asSequence().forEach {
            if (it != null && !TextUtils.isEmpty(it.tableName)) {
                bean.value = it.tableName
                bean.name = PRTUtil.getString(R.string.print_take_type_table_number)
                return bean
            }
        }
    }
    //然后判断是否是排号
    if (order.extra != null && !TextUtils.isEmpty(order.extra.numberPlate)) {
        bean.value = order.extra.numberPlate
        bean.name = PRTUtil.getString(R.string.print_take_type_numplate)
        return bean
    }
    // When extra exists but has no plate, the serial number is copied as is; when extra is null,
    // the bean is returned with its default name and value.
    order.extra?.let {
        bean.name = PRTUtil.getString(R.string.print_take_type_serial)
        bean.value = order.extra.serialNumber
    }
    return bean
}

/**
 * 获取订单来源
 */
fun getThirdOriginName(sourceId: Int, isLabel: Boolean = false): String {
    // Unknown ids, and -999 explicitly, leave the empty string, so the result is never null.
    var sourceName = ""
    when (sourceId) {
        -999 -> {
        }
        3 -> sourceName =
            PRTUtil.getString(R.string.print_source_weixin)
        4 -> sourceName = PRTUtil.getString(R.string.print_source_baidu_takout)
        5 -> sourceName = PRTUtil.getString(R.string.print_source_baidu_zhida)
        6 -> sourceName = PRTUtil.getString(R.string.print_source_baidu_nuomi)
        7 -> sourceName = PRTUtil.getString(R.string.print_source_baidu_map)
        8 -> sourceName = PRTUtil.getString(R.string.print_source_call_center)
        9 -> sourceName = PRTUtil.getString(R.string.print_source_kiosk)
        // isLabel affects only id 10, where true picks the short resource; the default false picks
        // the full name.
        10 -> sourceName = if (isLabel) {    //是否为标签打印，标签打印使用简称
            PRTUtil.getString(R.string.print_source_pos_short)
        } else {
            PRTUtil.getString(R.string.print_source_pos)
        }
        11 -> sourceName = PRTUtil.getString(R.string.print_source_merchant_home)
        16 -> sourceName = PRTUtil.getString(R.string.print_source_eleme)
        17 -> sourceName = PRTUtil.getString(R.string.print_source_dianping)
        18 -> sourceName = PRTUtil.getString(R.string.print_source_meituan)
        14 -> sourceName = PRTUtil.getString(R.string.print_source_on_mobile)
        15 -> sourceName = PRTUtil.getString(R.string.print_source_familiar)
        21 -> sourceName = PRTUtil.getString(R.string.print_source_jd)
        22 -> sourceName = PRTUtil.getString(R.string.print_source_xinmeida)
        23 -> sourceName = PRTUtil.getString(R.string.print_source_koubei)
        24 -> sourceName = PRTUtil.getString(R.string.print_source_didi_take_out)
        25 -> sourceName = PRTUtil.getString(R.string.print_source_e_bai_take_out)
    }
    return sourceName
}
