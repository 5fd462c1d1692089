/*
 * Builds a wine-bar cash ticket from the order's products, grouping them into checkout batches by
 * cash tag and then, within each top-level dish, by brand type, and folds per-dish marketing
 * privileges into order-level summary lines. initMiddleCategory passes the products through the
 * shared combo-grouping helpers, then groupByPagTag, then converts the result to middle-category
 * beans on ticketBean. initSingleAndMutablePrivilegeList walks a list of middle-category beans,
 * moves type 1 and type 2 privileges off each dish, and regroups them by marketUuid. Both methods
 * override hooks of the dinner cash factory and use its mPRTOriginData and ticketBean.
 */
package com.jalsatra.print.custom.data.foreground.dinnercash

import android.util.SparseArray
import com.jalsatra.print.R
import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundCategoryDish
import com.jalsatra.print.custom.data.foreground.ForegroundDish
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.convertToMiddleCategoryBeanList
import com.jalsatra.print.util.filterSingleAndComb
import com.jalsatra.print.util.foreGroundGroupByComb
import com.jalsatra.print.util.getMarketingPrivilegeTypeBean
import java.math.BigDecimal

class PRTWineBarCashTicketTicketBeanFactory(originData: PRTOriginData) :
    PRTDinnerCashTicketTicketBeanFactory(originData) {
    override fun initMiddleCategory() {
        val normalProductList = mPRTOriginData.mOrder.products
        ticketBean.middleCategories =
            processProduct(normalProductList).convertToMiddleCategoryBeanList(false, 0, true, false)
    }

    /**
     * groupByPagTag builds an ArrayList, so the cast to MutableList succeeds.
     */
    private fun processProduct(normalProductList: MutableList<PRTProduct>): MutableList<ForegroundCategoryDish> =
        normalProductList.foreGroundGroupByComb(normalProductList.filterSingleAndComb())
            .groupByPagTag() as MutableList<ForegroundCategoryDish>

    /**
     * Each top-level dish goes into exactly one batch, and its child dishes are regrouped into
     * childCategoryDish. Batches are sorted by their sort value and then renamed, so batch numbers
     * follow that sort and not insertion order.
     */
    fun List<ForegroundDish>.groupByPagTag(): List<ForegroundCategoryDish> {
        var categoryMap = LinkedHashMap<String, ForegroundCategoryDish>()
        asSequence().forEach {
            categoryMap.setPayTagMap(it)
            val dishList = it.childDish
            var childCategoryMap = LinkedHashMap<String, ForegroundCategoryDish>()
            dishList?.asSequence()?.forEach {
                childCategoryMap.setCategoryMap(it)
            }
            val childCategoryList = ArrayList<ForegroundCategoryDish>()
            childCategoryMap.values.asSequence().forEach {
                childCategoryList.add(it)
            }
            // This replaces any earlier childCategoryDish. A dish with no children gets an empty
            // list, not null.
            it.childCategoryDish = childCategoryList
        }
        val categoryList = ArrayList<ForegroundCategoryDish>()
        categoryMap.values.asSequence().forEach {
            categoryList.add(it)
        }
        // If stringToInteger yields 5 and 3 for tags "5" and "3", the tag-3 batch moves first and
        // becomes 第1批次结账.
        if (categoryList.size > 1) {
            categoryList.sortBy { it.categorySort }
        }
        // This overwrites the empty name that setPayTagMap gave each batch.
        categoryList.forEachIndexed { index, foregroundCategoryDish ->
            foregroundCategoryDish.categoryName = "第${index + 1}批次结账"
        }
        return categoryList
    }

    private fun LinkedHashMap<String/*key分单付款标签*/, ForegroundCategoryDish>.setPayTagMap(foregroundDish: ForegroundDish) {
        // A missing product, appendProperty or cashTagId sends the dish to the shared "-1" batch.
        val key = foregroundDish.product?.appendProperty?.cashTagId ?: "-1"
        if (this.containsKey(key)) {
            // Later dishes with the same tag are appended, so dish order within a batch matches
            // input order.
            this[key]?.dishList?.add(foregroundDish)
        } else {
            var dishList = ArrayList<ForegroundDish>()
            dishList.add(foregroundDish)
            // The batch's sort value comes from the tag string itself, and is fixed when the first
            // dish with that tag is seen.
            val sort = PRTUtil.stringToInteger(key)
            val dish = ForegroundCategoryDish("", sort, dishList)
            this[key] = dish
        }
    }

    private fun LinkedHashMap<String/*key菜品类型名称*/, ForegroundCategoryDish>.setCategoryMap(foregroundDish: ForegroundDish) {
        // Grouping is by brand type name, so two types sharing a name merge into one category.
        if (this.containsKey(foregroundDish.product.productInfo.brandTypeName)) {
            this[foregroundDish.product.productInfo.brandTypeName]?.dishList?.add(foregroundDish)
        } else {
            val typeInfo = foregroundDish.product.productInfo

            var dishList = ArrayList<ForegroundDish>()
            dishList.add(foregroundDish)
            val name = typeInfo.brandTypeName
            // Name and sort are taken from the first child dish of that type. Later dishes with
            // the same name do not change them.
            val sort = typeInfo.brandTypeSort
            val dish = ForegroundCategoryDish(name, sort, dishList)
            this[name] = dish
        }
    }

    /*
* 创建 List<PRTPrivilegeTypeBean>
* */
    override fun initSingleAndMutablePrivilegeList(middleCategoryList: List<PRTMiddleCategoryBean>): MutableList<PRTPrivilegeTypeBean> {
        // Only privileges with both privilegeType and marketUuid set are touched. Type 1 goes to
        // memberMap and type 2 goes to couponMap, and every other type stays on its dish. For
        // example, dishes with orderNum 1 and 3 that both carry a type-2 privilege X with
        // marketUuid "m" become one bean named "  [X]1 3", whose amount is the first privilege's
        // amount text.
        val resultList = ArrayList<PRTPrivilegeTypeBean>()
        // key 优惠类型 value为该优惠类型的优惠列表
        val privilegeTypeMap: SparseArray<PRTPrivilegeTypeBean> = SparseArray()
        //一单中同一营销id的营销都折叠起来
        val couponMap: HashMap<String, PRTPrivilegeBean> = HashMap<String, PRTPrivilegeBean>()
        // memberMap works like couponMap but for type-1 privileges. Both are keyed by marketUuid
        // and hold one summary bean per marketing activity.
        val memberMap: HashMap<String, PRTPrivilegeBean> = HashMap<String, PRTPrivilegeBean>()
        // 每个product指定的优惠
        val privilegeList: MutableList<PRTPrivilegeBean> = ArrayList<PRTPrivilegeBean>()
        for (i in middleCategoryList.asSequence()) {
            for (groupDish in i.dish.asSequence()) {
                //清空上一次product的优惠列表
                privilegeList.clear()
                // Matched privileges are gathered here and removed only after this loop finishes,
                // so the list is not changed while it is being walked.
                for (j in groupDish.privilegeList.asSequence()) {
                    if (j.privilegeType != null && j.marketUuid != null) {
                        if (j.privilegeType == null || j.privilegeType != 1) {//非单品营销
                            if (j.privilegeType != null && j.privilegeType == 2) {//变价 数据要合并
                                privilegeList.add(j)
                                //同一营销的优惠折叠为一条
                                var coupon: PRTPrivilegeBean? = couponMap[j.marketUuid!!]
                                if (coupon == null) {
                                    coupon = PRTPrivilegeBean()
                                    coupon.privilegeName = "  [" + j.privilegeName + "]" + groupDish.orderNum
                                    coupon.privilegeAmount = j.privilegeAmountText
                                    // Summary beans are stamped with type 13, whatever the source
                                    // type was.
                                    coupon.privilegeType = 13
                                    coupon.marketUuid = j.marketUuid
                                    couponMap[j.marketUuid!!] = coupon
                                } else {
                                    // A repeat marketUuid appends this dish's order number to the
                                    // existing line.
                                    coupon.privilegeName = coupon.privilegeName + " " + groupDish.orderNum
                                    if (coupon.marketUuid != j.marketUuid) {//不是一个营销
                                        coupon.privilegeAmount = PRTUtil.formatAmount(
                                            BigDecimal(coupon.privilegeAmountText)
                                                .add(BigDecimal(j.privilegeAmountText))
                                        )
                                    }
                                }
                            }
                        } else {
                            privilegeList.add(j)
                            var member: PRTPrivilegeBean? = memberMap.get(j.marketUuid!!)
                            if (member == null) {
                                member = PRTPrivilegeBean()
                                member.privilegeName = "  [" + j.privilegeName + "]" + groupDish.orderNum
                                member.privilegeAmount = j.privilegeAmountText
                                member.privilegeType = 13
                                member.marketUuid = j.marketUuid
                                memberMap[j.marketUuid!!] = member
                            } else {
                                member.privilegeName = member.privilegeName + " " + groupDish.orderNum
                                if (member.marketUuid != j.marketUuid) {//不是一个营销
                                    member.privilegeAmount = PRTUtil.formatAmount(
                                        BigDecimal(member.privilegeAmountText)
                                            .add(BigDecimal(j.privilegeAmountText))
                                    )
                                }
                            }
                        }
                    }
                }
                // removeAll drops the matched entries from this dish, so they print only in the
                // summary sections.
                if (privilegeList.size > 0) {
                    groupDish.privilegeList.removeAll(privilegeList)  //相同的优惠移除
                }
            }
        }
        //以防同一张单子中有 多个营销优惠，小票上只显示一个，所以合并下
        if (memberMap != null && memberMap.size > 0) {
            // The type-1 group, with the single-market label, is requested before the type-2
            // group. resultList and privilegeTypeMap are handed to the helper that returns the
            // group bean.
            val memberTypeBean: PRTPrivilegeTypeBean = getMarketingPrivilegeTypeBean(
                privilegeTypeMap,
                1,
                R.string.print_single_market,
                resultList
            )
            val privilegeList: MutableList<PRTPrivilegeBean> = memberTypeBean.privilegeBeanList
            // HashMap values have no guaranteed order, so summary lines may print in any order.
            privilegeList.addAll(memberMap.values)
        }
        //相同的优惠合并
        if (couponMap != null && couponMap.size > 0) {
            // The type-2 group uses the multiple-market label and is requested only when some
            // coupon was collected.
            val couponTypeBean: PRTPrivilegeTypeBean = getMarketingPrivilegeTypeBean(
                privilegeTypeMap,
                2,
                R.string.print_mutable_market,
                resultList
            )
            val couponPrivilegeList: MutableList<PRTPrivilegeBean> =
                couponTypeBean.privilegeBeanList
            couponPrivilegeList.addAll(couponMap.values)
        }
        // resultList holds only what getMarketingPrivilegeTypeBean added to it. If neither map has
        // entries, it comes back empty.
        return resultList
    }
}
