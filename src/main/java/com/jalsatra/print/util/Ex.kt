/*
 * Turns raw order products into the nested category and dish beans that tickets print, and splits
 * or recombines products by quantity. Conversion runs in a fixed order: filterSingleAndComb pulls
 * top-level products out of the list, foreGroundGroupByComb attaches the remaining items to their
 * parent by uuid, groupByCategory buckets the result by brandTypeName and sorts it, and the
 * convertTo functions turn each dish into a PRTGroupDishBean through convertToGroupDishBean.
 * generateGroupMiddleCategory drives that pipeline over meals and sub-meals and carries dish
 * numbering from one pass to the next. The split functions clone a product into pieces and divide
 * its amounts and quantities, sharing one copied combine map per call so each piece is given a
 * combine id. Many functions here change the lists and product objects they receive.
 */
package com.jalsatra.print.util

import android.text.TextUtils
import com.jalsatra.print.R
import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.basics.PRTPrivilege
import com.jalsatra.print.bean.basics.PRTProductExtra
import com.jalsatra.print.bean.basics.PRTProductProperty
import com.jalsatra.print.bean.ticket.PRTKitchenOrder
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem
import com.jalsatra.print.custom.data.PRTGroupDishBean
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundCategoryDish
import com.jalsatra.print.custom.data.foreground.ForegroundDish
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean
import com.jalsatra.print.custom.data.product.DishNameAndPriceBean
import com.jalsatra.print.manager.PrintConfigManager
import java.math.BigDecimal
import java.math.RoundingMode

/*
    内部为原始订单数据处理工具
 */

var orderNumber = 1

// 去除单品和组合商品
fun MutableList<PRTProduct>.filterSingleAndComb(groupUuidList: List<String> = ArrayList()): List<PRTProduct>{
    // Moves matching products out of the receiver: a product is taken when its parentUuid is empty
    // or appears in groupUuidList. With the default empty list only top-level products are taken,
    // so afterwards the receiver holds just child items, which processProduct relies on. Removal
    // goes through removeAll, so it matches by equals.
    val filterList = ArrayList<PRTProduct>()
    this.asSequence().forEach {
        if (TextUtils.isEmpty(it.productInfo.parentUuid) || (!TextUtils.isEmpty(it.productInfo.parentUuid) && groupUuidList.contains(it.productInfo.parentUuid))){
            filterList.add(it)
        }
    }
    // Removal happens after the scan so the sequence being iterated is not modified while it is
    // walked.
    this.removeAll(filterList)

    return filterList
}

// 去除单品和组合商品，不移除原有对象
fun MutableList<PRTProduct>.filterSingleAndCombNotRemove(groupUuidList: List<String> = ArrayList()): List<PRTProduct>{
    // Same selection as filterSingleAndComb, but the receiver is left intact, so the selected
    // products appear both in the result and in the original list.
    val filterList = ArrayList<PRTProduct>()
    this.asSequence().forEach {
        if (TextUtils.isEmpty(it.productInfo.parentUuid) || (!TextUtils.isEmpty(it.productInfo.parentUuid) && groupUuidList.contains(it.productInfo.parentUuid))){
            filterList.add(it)
        }
    }
    return filterList
}

// 计算哪些单品是组合的子项并分组
fun MutableList<PRTProduct>.foreGroundGroupByComb(singleProductList: List<PRTProduct>): List<ForegroundDish>{
    // The receiver holds candidate children and singleProductList the parents. Each parent becomes
    // a ForegroundDish whose child list gets every receiver item whose parentUuid equals the
    // parent's uuid. Only one level is linked, and an item matching no parent appears in no
    // result. Output order follows singleProductList.
    val foreGroundDishList =  ArrayList<ForegroundDish>()
    singleProductList.asSequence().forEach { prd ->

        if (this.isNotEmpty()){
            val childDishList = ArrayList<PRTProduct>()
            val childList = ArrayList<ForegroundDish>()
            val foreGroundDish = ForegroundDish(prd, childDishList)
            this.asSequence().forEach {
                if (it.productInfo?.parentUuid == prd.productInfo?.uuid) {
                    childList.add(ForegroundDish(it, ArrayList()))
                    childDishList.add(it)
                }
                // Reassigned on every inner pass, but always with the same childList object, so
                // after the loop it holds the complete child list.
                foreGroundDish.childDish = childList
            }
            foreGroundDishList.add(foreGroundDish)
        }else{
            foreGroundDishList.add(ForegroundDish(prd, ArrayList()))
        }

    }

    return foreGroundDishList
}

// 按商品的大分类分组
fun List<ForegroundDish>.groupByCategory(): List<ForegroundCategoryDish>{
    // Buckets dishes by brandTypeName in first-seen order, and each dish's own children the same
    // way into its childCategoryDish, which stays unsorted.
    val parentCategoryDishList = LinkedHashMap<String, ForegroundCategoryDish>()

    this.asSequence().forEach {
        setCategoryMap(parentCategoryDishList, it)
        val childDishList = it.childDish
        val childCategoryDishList = LinkedHashMap<String, ForegroundCategoryDish>()
        childDishList?.asSequence()?.forEach { dish ->
            setCategoryMap(childCategoryDishList, dish)
        }
        val childCategoryList = ArrayList<ForegroundCategoryDish>()
        childCategoryDishList.values.asSequence().forEach { dish ->
            childCategoryList.add(dish)
        }
        it.childCategoryDish = childCategoryList
    }
    val parentDishToResultList = ArrayList<ForegroundCategoryDish>()
    parentCategoryDishList.values.asSequence().forEach {
        parentDishToResultList.add((it))
    }
    // sortWith is stable, so categories with equal categorySort keep first-seen order; e.g. sorts
    // 2, 1, 2 for categories A, B, C give B, A, C. The list is sorted in place and returned.
    var dividedList = parentDishToResultList.apply{
        if (size > 1) {
            sortWith(compareBy<ForegroundCategoryDish> { it.categorySort })
        }
    }
    return dividedList
}

// 只有两层
fun List<ForegroundCategoryDish>.convertToMiddleCategoryBeanList(
    isKitchen: Boolean = false,
    tableCount: Int = 0,
    isShowOrderNum: Boolean = false,
    isOpenShowShortName: Boolean = false
): List<PRTMiddleCategoryBean>{
    // Builds two levels: each dish becomes a bean, and its child categories become that bean's
    // categoryBeanList. orderNum runs across all categories from 1 and advances even when numbers
    // are hidden; e.g. two categories with 2 and 3 dishes number them 1 to 2 and 3 to 5.
    val convertList = ArrayList<PRTMiddleCategoryBean>()
    var orderNum = 1
    this.asSequence().forEach { childCategoryDish ->
        val groupDishBeanList = ArrayList<PRTGroupDishBean>()
        childCategoryDish.dishList.asSequence().forEach { dish ->
            val parentDishBean = dish.product.convertToGroupDishBean(isKitchen, 0, isOpenShowShortName).also {
                // With isShowOrderNum false every parent gets -3, the same value
                // convertToMealChildMiddleCategoryBeanList gives its unnumbered beans.
                it.orderNum = if (isShowOrderNum) (orderNum) else -3
                it.tableCount = tableCount
            }
            orderNum += 1
            groupDishBeanList.add(parentDishBean)

            val childCategoryList = dish.childCategoryDish
            val convertChildCategoryBeanList = ArrayList<PRTMiddleCategoryBean>()
            childCategoryList?.asSequence()?.forEach {
                val childDishBeanList = ArrayList<PRTGroupDishBean>()
                // Child dishes are converted with tableCount 0 and the default short-name setting,
                // and get no orderNum or tableCount assigned here.
                it.dishList.forEach { childDish ->
                    val childDishBean = childDish.product.convertToGroupDishBean(isKitchen, 0)
                    childDishBeanList.add(childDishBean)
                }
                convertChildCategoryBeanList.add(it.convertToPRTMiddleCategoryBean(childDishBeanList))
            }
            parentDishBean.categoryBeanList = convertChildCategoryBeanList

        }
        // The category total sums only the parent beans' actualAmount; child beans sit in
        // categoryBeanList and are not added.
        convertList.add(childCategoryDish.convertToPRTMiddleCategoryBean(groupDishBeanList))
    }
    return convertList
}

// 不要数量序号
fun List<ForegroundCategoryDish>.convertToMealChildMiddleCategoryBeanList(
    isKitchen: Boolean,
    tableCount: Int = 0,
    isOpenShowShortName: Boolean = false
): List<PRTMiddleCategoryBean>{
    // Same two-level build as convertToMiddleCategoryBeanList, but every parent is unnumbered and
    // flagged isGroupMeal; generateGroupMiddleCategory uses it for its last pass. Parents here use
    // the default short-name setting.
    val convertList = ArrayList<PRTMiddleCategoryBean>()
    this.asSequence().forEach { childCategoryDish ->
        val groupDishBeanList = ArrayList<PRTGroupDishBean>()
        childCategoryDish.dishList.asSequence().forEach { dish ->
            val parentDishBean = dish.product.convertToGroupDishBean(isKitchen, 0).also {
                it.orderNum = -3  // 不要编号
                it.tableCount = tableCount
                it.isGroupMeal = true
            }
            groupDishBeanList.add(parentDishBean)

            val childCategoryList = dish.childCategoryDish
            val convertChildCategoryBeanList = ArrayList<PRTMiddleCategoryBean>()
            childCategoryList?.asSequence()?.forEach {
                val childDishBeanList = ArrayList<PRTGroupDishBean>()
                it.dishList.forEach { childDish ->
                    val childDishBean = childDish.product.convertToGroupDishBean(isKitchen, 0)
                    childDishBeanList.add(childDishBean)
                }
                convertChildCategoryBeanList.add(it.convertToPRTMiddleCategoryBean(childDishBeanList))
            }
            parentDishBean.categoryBeanList = convertChildCategoryBeanList

        }
        convertList.add(childCategoryDish.convertToPRTMiddleCategoryBean(groupDishBeanList))
    }
    return convertList
}

fun List<ForegroundCategoryDish>.convertToMealMiddleCategoryBeanList(
    indexOrderNum: Int,
    isKitchen: Boolean,
    tableCount: Int = 0,
    isOpenShowShortName: Boolean = false
): ArrayList<PRTMiddleCategoryBean> {
    val convertList = ArrayList<PRTMiddleCategoryBean>()
    // Numbering continues after indexOrderNum, so callers pass the count of dishes already
    // numbered; e.g. 3 makes the first dish here 4.
    var orderNum = indexOrderNum + 1
    this.asSequence().forEach { childCategoryDish ->
        val groupDishBeanList = ArrayList<PRTGroupDishBean>()
        childCategoryDish.dishList.asSequence().forEach { dish ->
            val parentDishBean = dish.product.convertToGroupDishBean(isKitchen, 0)
            parentDishBean.orderNum = (orderNum)
            parentDishBean.tableCount = tableCount
            parentDishBean.isGroupMeal = true
            orderNum += 1
            groupDishBeanList.add(parentDishBean)

            val categoryBeanList = ArrayList<PRTMiddleCategoryBean>()
            // Child categories come from getChildMiddleCategoryBeanList, which, unlike the
            // two-level converters, passes tableCount into convertToGroupDishBean, so child extras
            // are divided per table.
            val mealCategoryList = getChildMiddleCategoryBeanList(dish, isKitchen, tableCount)
            categoryBeanList.addAll(mealCategoryList)
            parentDishBean.categoryBeanList = categoryBeanList
        }
        convertList.add(childCategoryDish.convertToPRTMiddleCategoryBean(groupDishBeanList))
    }
    return convertList
}

private fun getChildMiddleCategoryBeanList(
    parentDish: ForegroundDish,
    isKitchen: Boolean,
    tableCount: Int = 0,
    isMealChild: Boolean = true,
    isGroupMeal: Boolean = true
): ArrayList<PRTMiddleCategoryBean> {
    // Builds one bean list per child category of parentDish. Direct children get orderNum -4 when
    // isMealChild is true; the recursive call passes false, so deeper levels keep whatever
    // orderNum conversion left them. Recursion continues while a child has a non-null
    // childCategoryDish.
    val childCategoryList = parentDish.childCategoryDish
    val convertChildCategoryBeanList = ArrayList<PRTMiddleCategoryBean>()
    childCategoryList?.asSequence()?.forEach {
        val childDishBeanList = ArrayList<PRTGroupDishBean>()
        it.dishList.forEach { childDish ->
            val childDishBean = childDish.product.convertToGroupDishBean(isKitchen, tableCount)
            childDishBean.isGroupMeal = isGroupMeal
            // tableCount is set after conversion because convertToGroupDishBean only uses it to
            // divide extras and does not store it.
            childDishBean.tableCount = tableCount
            if (isMealChild) {
                childDishBean.orderNum = -4
            }
            if (childDish.childCategoryDish != null) {
                val categoryBeanList = ArrayList<PRTMiddleCategoryBean>()
                val mealCategoryList = getChildMiddleCategoryBeanList(childDish, isKitchen, tableCount, false,true)
                categoryBeanList.addAll(mealCategoryList)
                childDishBean.categoryBeanList = categoryBeanList
            }
            childDishBeanList.add(childDishBean)
        }
        convertChildCategoryBeanList.add(it.convertToPRTMiddleCategoryBean(childDishBeanList))
    }
    return convertChildCategoryBeanList
}

fun ForegroundCategoryDish.convertToPRTMiddleCategoryBean(groupDishBeanList: ArrayList<PRTGroupDishBean>): PRTMiddleCategoryBean{
    val prtMiddleCategoryBean = PRTMiddleCategoryBean().also {
        it.sort = categorySort
        it.name = categoryName
        it.dishes = groupDishBeanList
    }
    // Sums actualAmount of the given beans from zero, so an empty list gives a total of 0.
    var totalPrice = BigDecimal.ZERO
    groupDishBeanList.asSequence().forEach {
        totalPrice = totalPrice.add(it.actualAmount)
    }
    prtMiddleCategoryBean.totalPrice = totalPrice

    return prtMiddleCategoryBean
}

private fun setCategoryMap(categoryMap: LinkedHashMap<String, ForegroundCategoryDish>, foregroundDish: ForegroundDish ){
    // A dish whose brandTypeName is already a key joins that category's list; otherwise a new
    // category takes this dish's name and brandTypeSort, so a later dish with the same name but a
    // different sort does not change the category's sort.
    if (categoryMap.containsKey(foregroundDish.product.productInfo.brandTypeName)){
        categoryMap[foregroundDish.product.productInfo.brandTypeName]?.dishList?.add(foregroundDish)
    }else{
        val productInfo = foregroundDish.product.productInfo
        val foregroundList = ArrayList<ForegroundDish>()
        foregroundList.add(foregroundDish)
        categoryMap[productInfo.brandTypeName] = ForegroundCategoryDish(productInfo.brandTypeName, productInfo.brandTypeSort, foregroundList)
    }
}


// 转换为用于多行小票打印的正常数据结构
fun PRTProduct.convertToGroupDishBean(isKitchen: Boolean, tableCount: Int=0, isShortNameOpen: Boolean = false): PRTGroupDishBean {

    // Fills the bean section by section. isKitchen chooses the naming rules, a non-zero tableCount
    // divides extra quantities, and isShortNameOpen only matters on the kitchen path.
    val prtGroupDishBean = PRTGroupDishBean()
    val productInfo = this.productInfo

    prtGroupDishBean.actualAmount = productInfo.actualAmount // 该商品优惠后的价格

    val operators: ArrayList<String> = ArrayList()
    // Only opType 5 adds a label here; convertToKitchenGroupDishBean replaces this list with one
    // covering more types.
    this.opTypes?.asSequence()?.forEach {
        when (it.type) {// 商品行为 5:叫起
            5 -> {
                operators.add("[${PRTUtil.getString(R.string.print_ticket_wake_up)}]")
            }
        }
    }

    if (productInfo.isPack == 1) {
        operators.add(PRTUtil.getString(R.string.print_dinner_pack))
    }
    prtGroupDishBean.dishOperatorList = operators

    // 名称
    val shortSkuName = StringBuilder("")
    val shortSecondLanguageName = StringBuilder("")
    if (isKitchen) {
        // On the kitchen path a product of type 1 gets the combo mark in front of its name.
        if (productInfo.type == 1) {
            shortSkuName.append(PRTUtil.getString(R.string.print_combo_mark))
        }

        // The short name is used only when enabled and non-empty, else skuName; the
        // second-language name follows the same rule, and a null second language becomes an empty
        // string.
        if(isShortNameOpen){
            if (!productInfo.shortName.isNullOrEmpty()){
                shortSkuName.append(productInfo.shortName)
            }else{
                shortSkuName.append(productInfo.skuName)
            }
        }else{
            shortSkuName.append(productInfo.skuName)
        }

        if(isShortNameOpen){
            if (!productInfo.secondLanguageShortName.isNullOrEmpty()){
                shortSecondLanguageName.append(productInfo.secondLanguageShortName)
            }else{
                shortSecondLanguageName.append(productInfo.secondLanguage ?: "")
            }
        }else{
            shortSecondLanguageName.append(productInfo.secondLanguage ?: "")
        }

    } else {
        // Outside the kitchen, a product whose appendProperty has isNotChargeServiceCharge set
        // gets a leading '*', e.g. '*Tea'.
        if (this.appendProperty != null && this.appendProperty.isNotChargeServiceCharge) {
            shortSkuName.append("*")
        }
        shortSkuName.append(productInfo.skuName)
        shortSecondLanguageName.append(productInfo.secondLanguage ?: "")
    }
    prtGroupDishBean.name = shortSkuName.toString()
    prtGroupDishBean.secondLanguage = shortSecondLanguageName.toString()

    // 单价
    prtGroupDishBean.price = productInfo.price

    // 备注
    prtGroupDishBean.memo = productInfo.tradeMemo ?: ""

    // 就餐座位
    prtGroupDishBean.seat = productInfo.seat ?: ""

    // 数量
    prtGroupDishBean.quantity = productInfo.quantity

    // 单位
    prtGroupDishBean.unit = if (productInfo.unitName.isNullOrEmpty()) PRTUtil.getString(R.string.print_default_unit) else productInfo.unitName

    // 应收金额
    prtGroupDishBean.totalPrice = productInfo.amount

    // 退菜原因
    this.reasons?.asSequence()?.forEach {
        // When several reasons have operateType 3, the last one wins because each overwrites
        // refundReason.
        when(it.operateType){
            3 ->{
                prtGroupDishBean.refundReason = it.reasonContent
            }
        }

    }

    // 加料
    val prtExtraList = this.extras
    if (prtExtraList != null) {
        val dishExtraList = ArrayList<DishNameAndPriceBean>()
        prtExtraList.asSequence().forEach {
            val dishExtra = it.convertToDishNameAndPriceBean()
            // The int 6 is BigDecimal.ROUND_HALF_EVEN, so with 2 tables an extra quantity of 3
            // becomes 1.50 and 1 becomes 0.50; with tableCount 0 the quantity is kept.
            if (tableCount != 0){
                dishExtra.quantity = dishExtra.quantity.divide(BigDecimal(tableCount),2, 6)
            }
            dishExtraList.add(dishExtra)
        }
        prtGroupDishBean.extraList = dishExtraList
    }

    // 做法
    val prtPropertyList = this.properties
    if (prtPropertyList != null) {
        val dishProjectList = ArrayList<DishNameAndPriceBean>()
        val dishPracticeList = ArrayList<String>()

        val dishTagList = ArrayList<String>()
        val dishCustomSpList = StringBuffer()
        prtPropertyList.asSequence().forEach {
            // propertyType picks the target: 1 becomes a name-and-price bean in practiceList, 4 a
            // name in tradeItemPropertyList, 2 a name in dishLabelList, and 5 part of
            // customProperty; other types are dropped.
            when (it.propertyType) {
                1 -> {
                    dishProjectList.add(it.convertToDishNameAndPriceBean())
                }
                4 -> {
                    dishPracticeList.add(it.propertyName)
                }
                2 -> {
                    dishTagList.add(it.propertyName)
                }
                5 -> {
                    dishCustomSpList.append(it.propertyName + ",")
                }
            }
        }
        prtGroupDishBean.practiceList = dishProjectList
        prtGroupDishBean.tradeItemPropertyList = dishPracticeList
        prtGroupDishBean.dishLabelList = dishTagList
        // Strips the trailing comma from the joined custom properties, e.g. 'less ice,no sugar,'
        // gives 'less ice,no sugar'; with no type-5 entries the result is an empty string.
        prtGroupDishBean.customProperty = if(dishCustomSpList.length==0) "" else dishCustomSpList.substring(0,dishCustomSpList.length-1)
    }

    // 特权特价
    val prtPrivilegeList = this.privileges
    if (prtPrivilegeList != null) {

        val privilegeList = ArrayList<PRTPrivilegeBean>()
        // Groups privileges by privilegeType in first-seen order and emits one bean per type,
        // built from the group's first item.
        val privilegeMap = LinkedHashMap<Int,ArrayList<PRTPrivilege>>()
        prtPrivilegeList.asSequence().forEach { item ->
            val tempKey = item.privilegeType
            if (privilegeMap.containsKey(tempKey)) {
                privilegeMap[tempKey]?.add(item)
            } else {
                privilegeMap[tempKey] = ArrayList<PRTPrivilege>().apply { add(item) }
            }
        }

        privilegeMap.entries.asSequence().forEach {
            val itemList = it.value
            val originItem = itemList[0]
            val originBean = PRTPrivilegeBean()
            originBean.privilegeName = originItem.privilegeName
            originBean.privilegeType = originItem.privilegeType
            originBean.unit = originItem.unit
            when (originBean.privilegeType) {
                // For type 4 the quantity is the group size when there are several entries; a
                // single entry uses its privilegeCount if positive, else 1.
                4 -> {
                    if (itemList.size > 1) {
                        originBean.quantity = BigDecimal(itemList.size)
                    } else if (itemList.size == 1) {
                        originBean.quantity = if (originItem.privilegeCount > BigDecimal.ZERO) originItem.privilegeCount else BigDecimal(itemList.size)
                    }
                }
                else -> {
                    // Other types take the first item's privilegeValue, and later items of the
                    // same type add nothing to the bean.
                    originBean.quantity = originItem.privilegeValue
                }
            }
            originBean.privilegeAmount = when (originBean.privilegeType) {
                4 -> {
                    // Type 4 multiplies the first item's amount by the group size, e.g. three
                    // entries of 2.5 give formatAmount(7.5); other types use the first item's
                    // amount alone.
                    PRTUtil.formatAmount(originItem.privilegeAmount.multiply(BigDecimal(itemList.size)))
                }
                else ->  PRTUtil.formatAmount(originItem.privilegeAmount)
            }
            privilegeList.add(originBean)
        }


        prtGroupDishBean.privilegeList = privilegeList
    }

    //活动
    val markActivityList = this.markets
    if (markActivityList != null) {
        val marketPrivilegeList = ArrayList<PRTPrivilegeBean>()
        markActivityList.asSequence().forEach {
            val marketItem = PRTPrivilegeBean()
            marketItem.privilegeType = it.activityType
            marketItem.privilegeName = it.ruleName
            marketItem.privilegeAmount = PRTUtil.formatAmount(it.offerValue)
            marketItem.marketUuid = it.planUuid
            marketPrivilegeList.add(marketItem)
        }
        // Market activities are appended after the privileges, one bean each, with activityType as
        // privilegeType and planUuid kept as marketUuid.
        if (prtGroupDishBean.privilegeList != null) {
            prtGroupDishBean.privilegeList.addAll(marketPrivilegeList)
        } else {
            prtGroupDishBean.privilegeList = marketPrivilegeList
        }
    }

    prtGroupDishBean.taxCategory = this.productInfo.taxCategory  // 纳税类别
    prtGroupDishBean.tradeItemUser = this.productInfo.tradeItemUser  // 员工
    prtGroupDishBean.hangerNumber = productInfo.hangerNumber   //衣架号

    return prtGroupDishBean
}


fun PRTProduct.convertToKitchenGroupDishBean(data: PRTOriginData,isKitchen: Boolean=false, modifyBefore: Boolean=false, isShortNameOpen: Boolean = false): PRTGroupDishBean {

    // Starts from convertToGroupDishBean with tableCount 0, so extras are not divided per table,
    // then sets a fuller operator list, the table count, extra quantities and the seat.
    val prtGroupDishBean = convertToGroupDishBean(isKitchen,0,isShortNameOpen)
    // This new list replaces the base bean's dishOperatorList, which is why the pack label is
    // added again below.
    val operator: ArrayList<String> = ArrayList()
    this.opTypes?.asSequence()?.forEach {
        when (it.type) { // 商品行为[3:催上单 5:叫起 6:升菜 21:取消叫起 22:取消升菜]
            5 -> {
                operator.add("[${PRTUtil.getString(R.string.print_ticket_wake_up)}]")
            }
            3 -> {
                operator.add("[${PRTUtil.getString(R.string.print_ticket_remind)}]")
            }
            6 -> {
                operator.add("[${PRTUtil.getString(R.string.print_ticket_rise_dish)}]")
            }

            22 -> {
                operator.add("[${PRTUtil.getString(R.string.print_ticket_cancel_rise_dish)}]")

            }
            21 -> {
                operator.add("[${PRTUtil.getString(R.string.print_ticket_cancel_wake_up)}]")
            }
        }
    }

    // Only businessType 15 records the number of tables on the bean; every other order gets 0.
    prtGroupDishBean.tableCount = if (data.mOrder.orderInfo.businessType == 15) data.mOrder.tables.size else 0

    // After the op-type labels, labels follow in this order: network, pack, reprint, refund for
    // printType 2 or 3, then modify before or after for printType -2.
    if (this.productInfo.isNetWorkDish) {
        operator.add(PRTUtil.getString(R.string.print_network))
    }
    if (this.productInfo.isPack == 1) {
        operator.add(PRTUtil.getString(R.string.print_dinner_pack))
    }
    when {
        data.isReprint -> {
            operator.add(PRTUtil.getString(R.string.print_reprint))
        }

    }
    when(data.printType){
        2, 3->{
            operator.add(PRTUtil.getString(R.string.print_refund))
        }
    }

    when(data.printType){
        -2->{
            if (modifyBefore){
                operator.add(PRTUtil.getString(R.string.print_modify_before))
            }else{
                operator.add(PRTUtil.getString(R.string.print_modify_after))
            }
        }
    }


    prtGroupDishBean.dishOperatorList = operator
    // saleType 1 is passed as weighed, which stops setRightExtra from dividing the extras.
    prtGroupDishBean.setRightExtra(this.productInfo.saleType == 1)
    // Overrides the empty-string default that convertToGroupDishBean applied, so a null seat stays
    // null here.
    prtGroupDishBean.seat = this.productInfo.seat

    return prtGroupDishBean
}


/*
    根据当前数量去判断需不需要将比例加料变为等价加料
 */
fun PRTGroupDishBean.setRightExtra(isWeigh: Boolean) : PRTGroupDishBean {
    // Divides each extra's quantity by the dish quantity when the dish is not weighed, has extras
    // and has a whole-number quantity. divide(quantity, 6) keeps the extra's own scale with
    // half-even rounding; e.g. an extra of 4.00 on a dish of 2 gives 2.00, and an extra of 3 gives
    // 2 at scale 0.
    val extras = this.extraList
    if (!isWeigh && PRTUtil.isNotEmpty(extras) && this.quantity.toFloat() == this.quantity.toInt().toFloat()) {
        extras.asSequence().forEach { extra ->
            extra.quantity = (extra.quantity.divide(quantity, 6))
        }
    }
    return this
}

fun PRTGroupDishBean.setOrderNum(orderNum: Int ){
    this.orderNum = orderNum
}

/**
 * Copies amount, skuName as name, price and quantity into a new bean; the property version below
 * does the same with propertyName.
 */
fun PRTProductExtra.convertToDishNameAndPriceBean(): DishNameAndPriceBean {
    val dishProject = DishNameAndPriceBean()
    dishProject.amount = this.amount
    dishProject.name = this.skuName
    dishProject.price = this.price
    dishProject.quantity = this.quantity
    return dishProject
}

fun PRTProductProperty.convertToDishNameAndPriceBean(): DishNameAndPriceBean {
    val dishProject = DishNameAndPriceBean()
    dishProject.amount = this.amount
    dishProject.name = this.propertyName
    dishProject.price = this.price
    dishProject.quantity = this.quantity
    return dishProject
}

fun PRTKitchenOrder.splitModifyPreClear(){
    // Resets only the delete and add lists to new empty lists; the modify lists and products keep
    // their contents.
    mDelPRTProductList = ArrayList()
    mAddPRTProductList = ArrayList()
}

// 组合后的内层商品
fun PRTKitchenOrder.productCombine(){
    // init runs first so CombineHelper never receives a null list. Each of the four lists is
    // replaced by its combined result, while mModBeforePRTProductList is only null-guarded.
    this.init()

    mDelPRTProductList = CombineHelper(mDelPRTProductList).combine()
    mAddPRTProductList = CombineHelper(mAddPRTProductList).combine()
    mModPRTProductList = CombineHelper(mModPRTProductList).combine()
    products = CombineHelper(products).combine()
}

fun PRTKitchenOrder.productSplit(){
    // Mirrors productCombine, replacing the same four lists with CombineHelper's split result.
    this.init()

    mDelPRTProductList = CombineHelper(mDelPRTProductList).split()
    mAddPRTProductList = CombineHelper(mAddPRTProductList).split()
    mModPRTProductList = CombineHelper(mModPRTProductList).split()
    products = CombineHelper(products).split()
}

fun PRTKitchenOrder.init(){
    // Replaces each null list with an empty one and leaves existing lists and their contents
    // untouched.
    if (mDelPRTProductList == null) {
        mDelPRTProductList =ArrayList()
    }
    if (mAddPRTProductList == null) {
        mAddPRTProductList =ArrayList()
    }
    if (mModPRTProductList == null) {
        mModPRTProductList =ArrayList()
    }

    if (mModBeforePRTProductList == null) {
        mModBeforePRTProductList =ArrayList()
    }

    if (products == null) {
        products =ArrayList()
    }
}

// 单商品是否可拆分
fun PRTProduct.canSplit() : Boolean {
    // Only saleType 2 can split, and only with a whole quantity above 1: 3 or 3.00 qualifies, 2.5
    // and 1 do not, and a null quantity returns false.
    if (productInfo.saleType == 2) {
        val productQuantity = productInfo.quantity
        return productQuantity != null && productQuantity.toFloat() == productQuantity.toInt().toFloat() && productQuantity.toInt() > 1
    } else {
        return false
    }
}

// 商品拆分到最小份数, 如：2A + 1B + 2C 三份， 拆分成三单
fun PRTProduct.splitAll(quantity: BigDecimal): ArrayList<PRTProduct>{
    // Clones the product into quantity.toInt() pieces, dividing extras, properties, privileges and
    // actualAmount by quantity, and gives each piece a combine id through resetProductCombineMap.
    // The HashMap clone is shallow, so decrementing it leaves the product's own combine map
    // unchanged. E.g. quantity 3 gives three pieces, and 2.7 gives two.
    var parentCombineMap: HashMap<Long, BigDecimal> = this.getCombineProductMap().clone() as HashMap<Long, BigDecimal>
    val splitList = ArrayList<PRTProduct>()
    val splitCount = quantity.toInt()

    // 准备好拆分后的数据
    val extraList: ArrayList<PRTProductExtra> = ArrayList()
    val propertyList: ArrayList<PRTProductProperty> = ArrayList()
    val planedPrivilege: ArrayList<PRTPrivilege> = ArrayList()
    val firstIndexPrivilege: ArrayList<PRTPrivilege> = ArrayList()
    if (PRTUtil.isNotEmpty(this.extras)) {
        this.extras.asSequence().forEach{
            val newExtra = it.clone()
            // Amounts are divided at scale 3 HALF_UP, so 10 over 3 gives 3.333. Quantities are
            // divided exactly when the result terminates, otherwise at scale 3 HALF_UP, for
            // example 1 over 3 gives 0.333.
            newExtra.amount = it.amount.divide(quantity, 3, RoundingMode.HALF_UP)
            newExtra.quantity = divideOrRound(it.quantity, quantity, 3, RoundingMode.HALF_UP)
            extraList.add(newExtra)
        }
    }
    if (PRTUtil.isNotEmpty(this.properties)) {
        this.properties.asSequence().forEach{
            val newProperty = it.clone()
            newProperty.amount = it.amount.divide(quantity, 3, RoundingMode.HALF_UP)
            newProperty.quantity = divideOrRound(it.quantity, quantity, 3, RoundingMode.HALF_UP)
            propertyList.add(newProperty)
        }
    }
    if (PRTUtil.isNotEmpty(this.privileges)) {
        this.privileges.asSequence().forEach{
            val newPrivilege = it.clone()
            when(it.privilegeType ){
                // Type 28 with privilegeValue n becomes n entries of privilegeAmount / n, each
                // name suffixed with the count text for '1'; piece i gets entry i, so with 3
                // pieces and n of 2 the last piece gets none. E.g. amount 9 and value 3 give three
                // entries of 3.000.
                28->{
                    try {
                        val count = newPrivilege.privilegeValue.toInt()
                        for (i in 0 until count){
                            val itNewPrivilege = it.clone()
                            itNewPrivilege.privilegeAmount = newPrivilege.privilegeAmount.divide(newPrivilege.privilegeValue, 3, RoundingMode.HALF_UP)
                            itNewPrivilege.privilegeName = "${newPrivilege.privilegeName}${PrintConfigManager.getInstance().getFirstLanguageResources().getString(R.string.print_num_card_reduce_total, "1")}"
                            firstIndexPrivilege.add(itNewPrivilege)
                        }
                    }catch (e: Exception){
                        // If building the per-unit entries throws, this privilege falls back to an
                        // even split across all pieces like any other type.
                        newPrivilege.privilegeAmount = it.privilegeAmount.divide(quantity, 3, RoundingMode.HALF_UP)
                        planedPrivilege.add(newPrivilege)
                    }
                }

                else->{
                    // Every piece shares these same privilege objects, each holding
                    // privilegeAmount / quantity at scale 3 HALF_UP, e.g. 10 over 3 gives 3.333.
                    newPrivilege.privilegeAmount = it.privilegeAmount.divide(quantity, 3, RoundingMode.HALF_UP)
                    planedPrivilege.add(newPrivilege)
                }
            }

        }
    }


    for (index in 0 until splitCount) {
        val splitProduct = this.clone()
        val productInfo = splitProduct.productInfo
        // divide with only a rounding mode keeps the dividend's scale, so 3 over 3 gives 1 and
        // 3.00 over 3 gives 1.00. amount is then reset to the unit price rather than divided.
        val splitQuantity = productInfo.quantity.divide(quantity, RoundingMode.HALF_EVEN)
        productInfo.quantity = splitQuantity
        splitProduct.productInfo.amount = splitProduct.productInfo.price
        splitProduct.productInfo.actualAmount = splitProduct.productInfo.actualAmount.divide(quantity, 3, RoundingMode.HALF_UP)
        // All pieces reference the same extraList and propertyList objects, so editing one piece's
        // extras edits every piece.
        splitProduct.extras = extraList
        val dispatchPrivileges = ArrayList<PRTPrivilege>()
        if (index<firstIndexPrivilege.size){
            dispatchPrivileges.add(firstIndexPrivilege[index])
        }
        // Each piece gets a fresh list: its own type-28 entry first, if any, then the shared
        // evenly split privileges.
        dispatchPrivileges.addAll(planedPrivilege)
        splitProduct.privileges = dispatchPrivileges
        splitProduct.properties = propertyList

        // 重置商品的组合关系
        resetProductCombineMap(parentCombineMap, splitProduct)

        splitList.add(splitProduct)
    }
    return splitList
}









// 拆分
fun PRTProduct.split(quantity: BigDecimal): ArrayList<PRTProduct>{
    // Like splitAll, but only extras are divided; privileges, properties and actualAmount are kept
    // as the clone has them. Each piece's quantity is the original quantity over quantity, so
    // passing the product's own quantity yields pieces of 1.
    var parentCombineMap: HashMap<Long, BigDecimal> = this.getCombineProductMap().clone() as HashMap<Long, BigDecimal>
    val splitList = ArrayList<PRTProduct>()
    val splitCount = quantity.toInt()

    // 准备好拆分后的数据
    val extraList: ArrayList<PRTProductExtra> = ArrayList()
    if (PRTUtil.isNotEmpty(this.extras)) {
        this.extras.asSequence().forEach{
            val newExtra = it.clone()
            // Each split extra is charged its unit price. Its quantity is divided exactly when the
            // result terminates, otherwise at scale 3 HALF_UP.
            newExtra.amount = it.price
            newExtra.quantity = divideOrRound(it.quantity, quantity, 3, RoundingMode.HALF_UP)
            extraList.add(newExtra)
        }
    }

    for (index in 0 until splitCount) {
        val splitProduct = this.clone()
        val productInfo = splitProduct.productInfo
        val splitQuantity = productInfo.quantity.divide(quantity, RoundingMode.HALF_EVEN)
        productInfo.quantity = splitQuantity
        splitProduct.productInfo.amount = splitProduct.productInfo.price
        // Every piece shares this one extraList instance.
        splitProduct.extras = extraList

        // 重置商品的组合关系
        resetProductCombineMap(parentCombineMap, splitProduct)

        splitList.add(splitProduct)
    }
    return splitList
}


// 拆分个数
fun PRTProduct.groupSplit(quantity: BigDecimal, groupCount: BigDecimal): ArrayList<PRTProduct>{
    var parentCombineMap: HashMap<Long, BigDecimal> = this.getCombineProductMap().clone() as HashMap<Long, BigDecimal>
    val splitList = ArrayList<PRTProduct>()
    // Exact divide: quantity 6 with groupCount 2 gives 3 pieces. A quotient that does not
    // terminate, such as 5 over 3, throws ArithmeticException.
    val groupCountAB = quantity.divide(groupCount)

    // 准备好拆分后的数据
    val extraList: ArrayList<PRTProductExtra> = ArrayList()
    if (PRTUtil.isNotEmpty(this.extras)) {
        this.extras.asSequence().forEach{
            val newExtra = it.clone()
            newExtra.amount = it.price
            newExtra.quantity = divideOrRound(it.quantity, groupCountAB, 3, RoundingMode.HALF_UP)
            extraList.add(newExtra)
        }
    }

    for (index in 0 until groupCountAB.toInt()) {
        val splitProduct = this.clone()
        val productInfo = splitProduct.productInfo
        // The piece count, not groupCount, is the divisor here, at the product quantity's scale
        // with half-even rounding; e.g. 6 over 3 pieces gives 2 each.
        val splitQuantity = productInfo.quantity.divide(groupCountAB, RoundingMode.HALF_EVEN)
        productInfo.quantity = splitQuantity
        splitProduct.productInfo.amount = splitProduct.productInfo.price
        splitProduct.extras = extraList

        // 重置商品的组合关系
        resetProductCombineMap(parentCombineMap, splitProduct)

        splitList.add(splitProduct)
    }
    return splitList
}

// 获取改单前的商品信息
fun PRTKitchenOrder.findModifyBefore(product: PRTProduct, allProductList: List<PRTProduct>): PRTProduct? {
    // Returns the first product in allProductList whose uuid equals this product's relateUuid; an
    // empty list, a null relateUuid or no match gives null. The receiver's own lists are not read.
    if (PRTUtil.isEmpty(allProductList)) {
        return null
    }

    val relationUuid = product.productInfo.relateUuid
    if (relationUuid != null) {
        return allProductList.asSequence().firstOrNull{
            TextUtils.equals(it.productInfo.uuid, relationUuid)
        }
    } else {
        return null
    }
}

fun ForegroundDish.split(): List<ForegroundDish> {
    // Splits the parent into single units using its own quantity, splits each child by that same
    // count, then builds one dish per parent piece by taking the next piece from each child list.
    // E.g. a parent of 2 with child C of 4 gives two dishes, each with a parent of 1 and a C of 2.
    // Because parent and children share the count, each child list has as many pieces as the
    // parent.
    val result = ArrayList<ForegroundDish>()
    val bigSplitCount = this.product.productInfo.quantity

    // 大商品拆分单个
    val splitParentProductList = this.product.split(bigSplitCount)

    // 子项拆分单个
    val splitChildDishList = ArrayList<ArrayList<PRTProduct>>()
    this.child.asSequence().forEach { child ->
        splitChildDishList.add(child.split(bigSplitCount))
    }

    // 重组
    splitParentProductList.asSequence().forEach { parentItem ->
        val subDishList = ArrayList<PRTProduct>()
        splitChildDishList.asSequence().forEach { childItem ->
            subDishList.add(childItem[0])
            // Removing the head hands each child piece to exactly one rebuilt dish.
            childItem.removeAt(0)
        }
        val splitItem = ForegroundDish(parentItem, subDishList)
        result.add(splitItem)
    }
    return result
}

fun ForegroundDish.groupSplit(groupCount: BigDecimal): List<ForegroundDish> {
    // Same rebuild as split, but pieces are sized through PRTProduct.groupSplit; e.g. a parent of
    // 6 and groupCount 2 give three dishes, each with a parent of 2.
    val result = ArrayList<ForegroundDish>()
    val bigSplitCount = this.product.productInfo.quantity


    // 大商品拆分单个
    val splitParentProductList = this.product.groupSplit(bigSplitCount, groupCount)

    // 子项拆分单个
    val splitChildDishList = ArrayList<ArrayList<PRTProduct>>()
    this.child.asSequence().forEach { child ->
        splitChildDishList.add(child.groupSplit(bigSplitCount, groupCount))
    }

    // 重组
    splitParentProductList.asSequence().forEach { parentItem ->
        val subDishList = ArrayList<PRTProduct>()
        splitChildDishList.asSequence().forEach { childItem ->
            subDishList.add(childItem[0])
            childItem.removeAt(0)
        }
        val splitItem = ForegroundDish(parentItem, subDishList)
        result.add(splitItem)
    }
    return result
}


fun generateGroupMiddleCategory(productList: MutableList<PRTProduct>, tableCount: Int, isKitchen: Boolean = false, isOpenShowShortName: Boolean= false): List<PRTMiddleCategoryBean>{
    // Builds the category beans in three passes, each removing its products from productList: main
    // meals and top-level items numbered from 1, then type 12 or 13 products numbered after them,
    // then every remaining item as an unnumbered meal child. Product objects are changed in place
    // along the way.
    val tempList = ArrayList<PRTMiddleCategoryBean>()

    // 获取子套餐
    val childMealGroupList = productList.filter {
        (it.productInfo.type == 12 || it.productInfo.type == 13)
    } as MutableList<PRTProduct>
    // Type 12 and 13 products are pulled out first so the later passes never treat them as
    // top-level items or as meal children.
    productList.removeAll(childMealGroupList)

    // 获取子套餐uuid
    val childMealGroupUuidList = ArrayList<String>()
    childMealGroupList.asSequence().forEach{ item ->
        childMealGroupUuidList.add(item.uuid())
    }

    // 保留套餐和组合商品
    val mainGroupFilterList = ArrayList<PRTProduct>()
    // Any remaining product with an empty parentUuid is taken for the first pass.
    productList.asSequence().forEach{ item ->
        if (TextUtils.isEmpty(item.productInfo.parentUuid)){
            mainGroupFilterList.add(item)
        }
    }

    productList.removeAll(mainGroupFilterList)

    // 套餐
    val mealGroupList = mainGroupFilterList.filter {
        it.productInfo.type == 1
    }

    val childItemUuidList = ArrayList<String>()
    mealGroupList.asSequence().forEach {
        childItemUuidList.add(it.productInfo.uuid)
    }

    // 套餐内子项
    val mealItemFilter = ArrayList<PRTProduct>()
    productList.asSequence().forEach {
        // Children of type-1 products join the first pass so foreGroundGroupByComb can attach them
        // to their meal.
        if (childItemUuidList.contains(it.productInfo.parentUuid)){
            mealItemFilter.add(it)
        }
    }
    mainGroupFilterList.addAll(mealItemFilter)
    productList.removeAll(mainGroupFilterList)

    // processProduct strips mainGroupFilterList of its top-level items while building the tree;
    // short names are off for this pass.
    val convertResult = processProduct(mainGroupFilterList).convertToMiddleCategoryBeanList(isKitchen,tableCount,isShowOrderNum = true, isOpenShowShortName = false)
    tempList.addAll(convertResult)

    // 子套餐返单前
    if (tableCount != 0){
        childMealGroupList.asSequence().forEach {
            // An exact divide when it terminates, otherwise scale 2 as sub-meal children use.
            it.productInfo.quantity = divideOrRound(it.productInfo.quantity, BigDecimal.valueOf(tableCount.toLong()), 2, RoundingMode.HALF_EVEN)
        }
    }
    // Sub-meal numbering continues from the number of dishes numbered so far.
    val childMealCategoryBeanList = processProduct(childMealGroupList).convertToMealMiddleCategoryBeanList(tempList.sumOf { it.dishes.size }, isKitchen, tableCount, false)
    tempList.addAll(childMealCategoryBeanList)


    val convertChildMealGroup = ArrayList<PRTMiddleCategoryBean>()
    // Clears the category names of every bean built so far; categories from the third pass keep
    // their names.
    tempList.asSequence().forEach {
        it.name =""
        convertChildMealGroup.add(it)
    }


    // 子套餐子项
    var childGroupTempList = ArrayList(productList)
    // Children of type 12 or 13 products get an empty parentUuid so processProduct treats them as
    // top-level; other items keep theirs. Every remaining item's amount is zeroed and, with
    // tables, its quantity is divided at scale 2 half-even (mode 6), e.g. 3 over 2 gives 1.50. The
    // list copy is shallow, so the products in productList change too.
    childGroupTempList.asSequence().forEach { item ->
        if (childMealGroupUuidList.contains(item.productInfo.parentUuid)){
            item.productInfo.parentUuid = ""
        }
        item.productInfo.amount = BigDecimal.ZERO
        if (tableCount != 0){
            item.productInfo.quantity = (item.productInfo.quantity.divide(BigDecimal(tableCount),2,6))
        }
    }
    val childMealCategoryBeans = processProduct(childGroupTempList).convertToMealChildMiddleCategoryBeanList(isKitchen, tableCount, false)
    convertChildMealGroup.addAll(childMealCategoryBeans)

    //重新赋值
    tempList.clear()
    // tempList is refilled from convertChildMealGroup, which already holds the earlier beans
    // followed by the third pass.
    tempList.addAll(convertChildMealGroup)

    return tempList
}

fun processProduct(normalProductList: MutableList<PRTProduct>): List<ForegroundCategoryDish>{
    // filterSingleAndComb runs before foreGroundGroupByComb starts, so the receiver then holds
    // only non-top-level items to match against the parents. The passed list is left holding those
    // items.
    return normalProductList.foreGroundGroupByComb(normalProductList.filterSingleAndComb()).groupByCategory()
}

private fun divideOrRound(value: BigDecimal, divisor: BigDecimal, scale: Int, mode: RoundingMode): BigDecimal {
    return try {
        // Tries an exact divide, which throws ArithmeticException when the decimal does not
        // terminate; only then are scale and mode applied. An exact result can exceed scale, e.g.
        // 1 over 16 gives 0.0625 even at scale 3. A zero divisor throws from the fallback as well.
        value.divide(divisor)
    } catch (e: ArithmeticException) {
        value.divide(divisor, scale, mode)
    }
}

private fun resetProductCombineMap(combineMap: HashMap<Long, BigDecimal>, splitChildProduct: PRTProduct) {
    // combineMap holds, per combine id, the quantity not yet assigned across the pieces of one
    // split call. An empty map leaves the piece's combine map as it was cloned.
    if (combineMap.size == 0) {
        return
    }

    // 选取父项作为拆分单项
    val splitId = if (combineMap.containsKey(splitChildProduct.productInfo.id)) {
        splitChildProduct.productInfo.id
    } else {
        combineMap.keys.elementAt(0)
    }

    // 获取商品个数
    val splitQuantity = splitChildProduct.productInfo.quantity
    // Subtracts the piece quantity and drops the id once it reaches exactly zero. E.g. map {A: 2}
    // with pieces of 1: the first leaves A at 1, the second removes A, and a third would find the
    // map empty and return early.
    val parentQuantity = combineMap[splitId]!!.subtract(splitChildProduct.productInfo.quantity)

    splitChildProduct.getCombineProductMap().clear()
    // The piece's combine map is emptied and then holds only this one id with the piece's own
    // quantity.
    splitChildProduct.getCombineProductMap().put(splitId, splitQuantity)

    if (BigDecimal.ZERO.compareTo(parentQuantity) == 0) {
        combineMap.remove(splitId)
    } else {
        combineMap[splitId] = parentQuantity
    }
}

// 生成字符
fun generatePRTFixedWidthLineItem(text: String, align: Byte, fontSizeAlign: Byte, weight: Int): PRTFixedWidthLineItem {
    return PRTFixedWidthLineItem(text, align, fontSizeAlign, weight)
}

// 后台各地区订单号
fun addTaxNumItem(prefix: String, orderNum: String?, items: MutableList<PRTFixedWidthLineItem>) {
    if (!orderNum.isNullOrEmpty()) {
        // Adds a prefix-plus-number line only when orderNum is non-empty; e.g. prefix 'No.' and
        // '123' give 'No.123'. The numeric arguments go to PRTFixedWidthLineItem unchanged.
        items.add(generatePRTFixedWidthLineItem("$prefix$orderNum", 0, 0, 65))
    }
}

// 纳税类别
fun addTaxCategory(taxCategory: String?): String{
    if (!taxCategory.isNullOrEmpty()){
        // 'A' gives '(A)'; null or empty gives an empty string, so callers can append the result
        // without checking.
        return "($taxCategory)"
    }
    return ""
}

// 拆分加料拆分成单份加料
fun splitProductExtra(product: PRTProduct): PRTProduct {
    // Only type 0, saleType 2 products with a positive quantity and extras are touched; the
    // product is changed in place and returned.
    if (product.productInfo.type == 0){
        if (product.productInfo.saleType == 2){
            if (product.productInfo.quantity > BigDecimal.ZERO && PRTUtil.isNotEmpty(product.extras)){
                product.extras.asSequence().forEach { extra ->

                    val divide = extra.quantity.divide(product.productInfo.quantity, 2, RoundingMode.HALF_UP)
                    // The check divides at scale 2 HALF_UP and rewrites the quantity only when
                    // that is a whole number of at least 1, using the exact quotient; e.g. an
                    // extra of 4 on quantity 2 becomes 2, while 3 on 2 (1.50) or 1 on 2 (0.50)
                    // stays.
                    if (divide.toFloat().compareTo(divide.toInt()) == 0 && divide.toInt() >= 1){
                        extra.quantity = extra.quantity.divide(product.productInfo.quantity)
                    }
                }
            }
        }
    }
    return product
}


fun splitProductExtra(products : List<PRTProduct>): List<PRTProduct> {
    // Applies the single-product version to each product in place and returns the same list.
    products.asSequence().forEach{
        splitProductExtra(it)
    }
    return products
}
