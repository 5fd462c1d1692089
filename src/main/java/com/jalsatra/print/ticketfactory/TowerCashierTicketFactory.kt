/*
 * Turns a JSON cashier order into a rendered checkout ticket for the built-in Tower printer and
 * returns the bytes to the listener. The public generateTicket parses the order, loads the retail
 * template into the inherited docTemplate and stops with code -2 when no template exists or -1
 * when there are no products. The private generateTicket builds a PRTCustomTicket from
 * docTemplate, so the template must be loaded before it runs. The ticket is rendered through a
 * driver, and the driver's contentBytes go to PRTTowerPrintListener.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.ticket.PRTCashierCashOrder
import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.bean.normal.PRTCustomTicket
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.TicketBeanFactory
import com.jalsatra.print.driver.DriverFactory
import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.listener.PRTTowerPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.util.GsonUtil

class TowerCashierTicketFactory : BaseTicketFactory(){

    override fun generateTicket(content: String, listener: PRTOnPrintListener) {

        // The cast throws ClassCastException for any other PRTOnPrintListener.
        printListener = listener as PRTTowerPrintListener


        PLog.d("PRT_LogData", ticketName() + ",收到打印数据,开始转换为实体:" + content)
        val prtCashierCashOrder = GsonUtil.jsonToObject(content, PRTCashierCashOrder::class.java)
        PLog.d("PRT_LogData", ticketName() + ",数据实体转换完成:" + prtCashierCashOrder)

        PLog.d("PRT_LogData", ticketName() + ",数据和配置校验开始")
        // The return value is ignored because this override always returns false; success is
        // judged by docTemplate below.
        queryTemplateError(TicketTypeEnum.CHECK_OUT, null)
        if (docTemplate == null) {
            PLog.d("PRT_LogData", ticketName() + ",配置校验错误,结束打印")
            onPrintCallBack(-2, null, null, null)
            return
        }
        PLog.d("PRT_LogData", ticketName() + ",配置校验结束,校验正常,票据模板数据为--->" + GsonUtil.objectToJson(docTemplate))
        val prtSimpleDishInfoList = prtCashierCashOrder.products
        // An order without products ends with -1 before any ticket is built.
        if (prtSimpleDishInfoList.isEmpty()) {

            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + prtCashierCashOrder.orderInfo.tradeNo + ",没有传递正常菜品信息")
            onPrintCallBack(-1, null, null, null)
            return
        } else {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + prtCashierCashOrder.orderInfo.tradeNo + ",正常菜品同品项合并开始,源数据-->" + GsonUtil.objectToJson(prtSimpleDishInfoList))
        }

        // This is null only when TicketBeanFactory produced no bean.
        val mTickets = generateTicket(prtCashierCashOrder)
        if (mTickets == null) {
            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + prtCashierCashOrder.orderInfo.tradeNo + ",打印通用数据组装异常")
            onPrintCallBack(-1, null, null, null)
            return
        }
        val driver = DriverFactory.getDriverByTicket(mTickets, true)
        mTickets.doPrint(driver)
        // The non-null assertion throws if DriverFactory returned no driver.
        val ticketContentData = driver!!.contentBytes
        PLog.d("PRT_LogData", "零售Tower打印回调成功;票据名称:(" + ticketName() + "),orderNum:" + orderNumber() + ";是否有传递回调:" + (printListener != null) + ";prtSendData:" + GsonUtil.objectToJson(ticketContentData))

        (printListener as PRTTowerPrintListener).onPrintCallBack(ticketContentData)
    }

    /**
     * 组装Tower打印数据
     */
    private fun generateTicket(cashOrder: PRTCashierCashOrder): AbstractTicket? {

        // The origin data describes a first print of a checkout ticket, neither a reprint nor an
        // own bill.
        val mOriginData = PRTOriginData()
        mOriginData.mTicketType = TicketTypeEnum.CHECK_OUT
        mOriginData.isReprint = false
        mOriginData.isOwnBill = false
        mOriginData.mOrder = cashOrder

        PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",生成票据bean实体开始")
        val mBaseBean = TicketBeanFactory.getTicketBean(TicketTypeEnum.CHECK_OUT, mOriginData)
        if (mBaseBean == null) {
            PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",生成票据bean实体出错,不用打印直接返回")
            return null
        }
        PLog.e("PRT_LogData", ticketName() + ",orderNum:" + cashOrder.orderInfo.tradeNo + ",生成票据bean实体成功,数据为--->" + GsonUtil.objectToJson(mBaseBean))
        // Captures the current docTemplate, which the public generateTicket has already checked is
        // non-null.
        val mTicket = PRTCustomTicket(docTemplate, mBaseBean)
        // These fixed settings target the built-in printer: loopback on port 9100, GB2312 text and
        // 80 paper width. printerDeviceType 2 also keeps it out of the type-1 exception in
        // filterDirectTicket.
        mTicket.port = 9100
        mTicket.encodeChar = "GB2312"
        mTicket.printerDeviceModel = 3
        mTicket.printerDeviceType = 2
        mTicket.printerIp = "127.0.0.1"
        mTicket.printerName = "Tower 内嵌打印机"
        mTicket.paperSize = 80
        mTicket.isOpenTwinkle = false
        mTicket.ringCount = 1

        mTicket.ticketName = mBaseBean.ticketName
        mTicket.orderNum = mBaseBean.tradeOrderNumber
        mTicket.serialNumber = mBaseBean.serialNumber
        mTicket.mTickName = ticketName()

        return mTicket
    }

    override fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean {
        // Looks up the retail template by the ticket type's code and always reports no error.
        docTemplate = printDao.queryRetailDocTemplates(ticketTypeEnum.code)
        return false
    }

    /**
     * Used as the prefix of every log line in this factory.
     */
    override fun ticketName(): String {
        return "消费清单"
    }

}
