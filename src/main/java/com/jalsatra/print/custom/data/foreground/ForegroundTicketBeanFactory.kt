/*
 * Builds a foreground ticket bean from PRTOriginData by filling one shared ticketBean in a fixed
 * order. onConvert first calls the subclass's initBean, which must assign ticketBean, then runs
 * title, header, body and footer, each writing its own group of fields. Most values come from
 * PRTCustomBeanUtil helpers or from the shop info in PrintConfigManager. Subclasses supply the
 * ticket name and bean, and can override the open init methods or setOtherData to change or add
 * fields.
 */
package com.jalsatra.print.custom.data.foreground

import android.annotation.SuppressLint

import com.jalsatra.print.R
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerOrder
import com.jalsatra.print.custom.data.PRTBeanFactory
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.util.PRTCustomBeanUtil
import com.jalsatra.print.util.PRTUtil
import com.jalsatra.print.util.convertToMiddleCategoryBeanList
import com.jalsatra.print.util.generateGroupMiddleCategory
import com.jalsatra.print.util.processProduct

import java.math.BigDecimal

import kotlin.properties.Delegates

/**
 *  Description： 前台单生成抽象类
 *
 */

abstract class ForegroundTicketBeanFactory<T : ForegroundTicketBean>(originData: PRTOriginData) : PRTBeanFactory<T>(originData) {
    //票据数据bean
    var ticketBean: T by Delegates.notNull()

    /**
     * 初始化 Title
     */
    override fun title() {
        initShopName()
        initTicketName()
    }

    /**
     * 门店名称
     */
    private fun initShopName() {
        // The order's shop name wins; the configured shop name is used only when it is null, so an
        // empty string is kept as is.
        ticketBean.shopName = mPRTOriginData?.mOrder?.orderInfo?.shopName
        if (ticketBean.shopName == null) {
            ticketBean.shopName = PrintConfigManager.getInstance().shopInfo.shopName
        }
    }

    /**
     * 票据名称
     */
    abstract fun getTicketName(): String

    /**
     * 初始化票据数据bean
     */
    abstract fun initBean()

    /**
     * 是否是自主买单
     */
    @SuppressLint("SwitchIntDef")
    open fun initTicketName() {
        val sb = StringBuilder()
        // Own-bill orders get a fixed title instead of the subclass name, and the reprint suffix
        // is added after either title.
        if (mPRTOriginData.isOwnBill) {
            sb.append(getString(R.string.print_foreground_bill))
        } else {
            sb.append(getTicketName())
        }
        if (mPRTOriginData.isReprint) {
            sb.append(getString(R.string.print_front_ticket_reprint))
        }
        ticketBean.ticketName = sb.toString()
    }

    override fun header() {
        initTableNum() //台位名称
        initSerialNum() // 流水号
        initTradeOrderNum() //单据编号
        initBusinessType() //业态类型
        initPeopleCount() //就餐人数
        initPeopleDetail()//人数明细
        initMemberName()//会员名称
    }

    /**
     * 台位名称
     */
    open fun initTableNum() {
        val databaseTable = PRTCustomBeanUtil.initTableNumber(mPRTOriginData)
        ticketBean.tableNumber = "$databaseTable"
    }

    /**
     * 流水号
     */
    private fun initSerialNum() {
        ticketBean.serialNumber = PRTCustomBeanUtil.initSerialNumber(mPRTOriginData)
    }

    /**
     * 订单号
     */
    private fun initTradeOrderNum() {
        ticketBean.tradeOrderNumber = PRTCustomBeanUtil.initTradeOrderNumber(mPRTOriginData)
    }

    /**
     * 业态类型 businessType
     */
    private fun initBusinessType() {
        ticketBean.businessType= PRTCustomBeanUtil.initTradeBusinessType(mPRTOriginData)
    }

    /**
     * 就餐人数 peopleCount
     */
    private fun initPeopleCount() {
        ticketBean.peopleCount = PRTCustomBeanUtil.initPeopleCount(mPRTOriginData)
    }

    /**
     * 人数明细
     */
    open fun initPeopleDetail() {
        // This needs mOrder to be a PRTDinnerCustomerOrder, or the cast throws; a null buffet list
        // leaves peopleDetail unchanged.
        val timeTraces = (mPRTOriginData.mOrder as PRTDinnerCustomerOrder).tradeBuffetPeople
        if (timeTraces != null) {
            val peopleDetail = StringBuilder()
            for (bandPeople in timeTraces) {
                // For example, the entries (A, 2) and (B, 1) build "A2<unit>,B1<unit>,", and the
                // substring below removes the trailing comma.
                peopleDetail.append(bandPeople.carteNormsName).append(bandPeople.peopleCount).append(getString(R.string.print_people_detail_company)).append(",")
            }
            // An empty list builds nothing, so peopleDetail keeps its earlier value.
            if (peopleDetail.isNotEmpty()) {
                ticketBean.peopleDetail = peopleDetail.substring(0, peopleDetail.length - 1)
            }
        }
    }

    /**
     * 会员名称
     */
    open fun initMemberName() {
        val customerList = (mPRTOriginData.mOrder as PRTDinnerCustomerOrder).customerList
        if (customerList != null) {
            val customerNameAndPhone = StringBuilder()
            for (customer in customerList) {
                val customerType = customer.customerType
                // Only customer types 2, 3 and -1 are used, with name and masked phone joined with
                // no separator, and matches run together.
                if (customerType == 2 || customerType == 3 || customerType == -1) {
                    customerNameAndPhone
                            .append(customer.customerName)
                            .append(PRTUtil.hidePhoneNum(customer.customerPhone))
                }
                // This check sits inside the loop, so memberName is rewritten after each customer;
                // the last write holds every match.
                if (customerNameAndPhone.isNotEmpty()) {
                    ticketBean.memberName = customerNameAndPhone.toString() + ""
                }
            }
        }
    }

    /**
     * 初始化 Body
     */
    override fun body() {
        initTotalAmount()//商品总数
        initCarryBitRule()//起舍规则
        initTotalPrice()//商品总价
        // Business types 15 and 16 take the group-category path; all other types group products
        // through processProduct.
        when (mPRTOriginData.mOrder.orderInfo.businessType) {
            16, //团购码
            15 -> {//团餐码
                initGroupMiddleCategory()
            }
            else -> {
                initMiddleCategory()
            }
        }
        // The memo is set just before setOtherData, the hook that runs last in body, so overrides
        // see every body field already filled.
        initMemo()//全单备注

        //设置自定义新数据
        setOtherData()
    }

    /**
     *  起舍规则
     */
    private fun initCarryBitRule() {
        ticketBean.prtCarryBitRule = mPRTOriginData.mOrder.orderInfo.carryBitRule
        ticketBean.prtOriginCarryBitRule = mPRTOriginData.mOrder.orderInfo.originCarryBitRule
    }

    /**
     * 初始化bodyTable 列表，子类可根据需求重写该方法
     */
    open fun initMiddleCategory() {
        ticketBean.middleCategories = processProduct(mPRTOriginData.mOrder.products)
                .convertToMiddleCategoryBeanList()
    }

    private fun initGroupMiddleCategory() {
        // Type 16 passes 0 as the second argument, while type 15 passes the order's table count.
        when(mPRTOriginData.mOrder.orderInfo.businessType){
            16->{
                ticketBean.middleCategories = generateGroupMiddleCategory(mPRTOriginData.mOrder.products,0)
            }
            else->{
                ticketBean.middleCategories = generateGroupMiddleCategory(mPRTOriginData.mOrder.products,mPRTOriginData.mOrder.tables.size)
            }
        }

    }

    /**
     * 此方法专门给自定义调用,在body方法中调用
     */
    open fun setOtherData() {}

    /**
     * 初始化商品总数
     */
    private fun initTotalAmount() {
        var totalAmount = BigDecimal.ZERO
        for (product in mPRTOriginData.mOrder.products) {
            // Only top-level products, those with a null or empty parentUuid, are counted, and abs
            // makes a negative quantity count as positive. Top-level quantities 2 and -1 plus a
            // child of 3 give a total of 3.
            if (product.productInfo.parentUuid.isNullOrEmpty()) {
                totalAmount = totalAmount.add(product.productInfo.quantity.abs())
            }
        }
        ticketBean.goodsTotalAmount = totalAmount
    }

    /**
     * 商品总价
     */
    private fun initTotalPrice() {
        var totalPrice = BigDecimal.ZERO
        for (product in mPRTOriginData.mOrder.products) {
            if (product.productInfo.parentUuid.isNullOrEmpty()) {
                // Unlike the quantity total, actualAmount is added with its sign, so a negative
                // amount lowers the total price.
                totalPrice = totalPrice.add(product.productInfo.actualAmount)
            }
        }
        ticketBean.goodsTotalPrice = totalPrice
    }

    /**
     * 全单备注
     */
    private fun initMemo() {
        // A null memo is stored as an empty string.
        ticketBean.memo = PRTCustomBeanUtil.initWholeTradeMemo(mPRTOriginData) ?: ""
    }


    /**
     * 初始化FooterBean
     */
    override fun footer() {
        initActor()
        initWaiter()
        initTableCreateTime()
        initPrintTime()
        initShopAddress()
        initShopPhone()
        initOperationTime()
    }


    /**
     * 操作员姓名 actor
     */
    private fun initActor() {
        ticketBean.actor = PRTCustomBeanUtil.initActor(mPRTOriginData)
    }

    /**
     * 服务员名称 waiter
     */
    private fun initWaiter() {
        ticketBean.waiter = PRTCustomBeanUtil.initWaiter(mPRTOriginData)
    }

    /**
     * 开台时间 tableCreateTime
     */
    open fun initTableCreateTime() {
        ticketBean.tableCreateTime = PRTCustomBeanUtil.initTableCreateTime(mPRTOriginData)
    }

    /**
     * 打印时间 printTime
     */
    open fun initPrintTime() {
        ticketBean.printTime = PRTCustomBeanUtil.initPrintTime()
    }

    /**
     * 门店地址 shopAddress
     */
    private fun initShopAddress() {
        ticketBean.shopAddress = PrintConfigManager.getInstance().shopInfo.shopAddress
    }

    /**
     * 门店电话 shopPhone
     */
    private fun initShopPhone() {
        ticketBean.shopPhone = PrintConfigManager.getInstance().shopInfo.shopTel
    }

    /**
     * 结账时间
     */
    open fun initOperationTime() {
        ticketBean.operationTime = PRTCustomBeanUtil.initOperationTime(mPRTOriginData)
    }

    override fun onConvert() : T?{
        // initBean must run first: ticketBean is a notNull delegate, and reading it before it is
        // assigned throws IllegalStateException.
        initBean()
        title()
        header()
        body()
        footer()
        // The bean returned is the same instance the stages filled.
        return ticketBean
    }
}
