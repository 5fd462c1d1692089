/*
 * Splits a batch of tickets between direct printing and an HTTP print service, and sends the
 * service part with retries. filterDirectTicket works on a mutable list: it takes out the tickets
 * whose printer passes PrintUtils' IP, USB or Bluetooth checks, marks their return state through
 * the implementer's callbacks and hands them to DirectPrintService. A caller that then passes the
 * same list to sendTickets sends only what is left. sendTickets posts the remaining tickets as one
 * JSON body to the configured print service, trying up to three times. It reports through
 * sendPrintServerSuccess or sendPrintServerFailed. Implementers supply the name, order number,
 * local packaging and the state callbacks.
 */
package com.jalsatra.print.ticketfactory

import android.text.TextUtils

import com.jalsatra.print.R
import com.jalsatra.print.bean.ticket.PRTSendData
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.ticket.AbstractTicket
import com.jalsatra.print.ticketdata.updateSendTicketAmount
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PRTToastUtils
import com.jalsatra.print.util.PrintUtils

import java.io.IOException

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

interface TicketFactory {

    /**
     * 小票名称
     */
    fun ticketName(): String

    /**
     * 组装本地直连打印的小票
     */
    fun packageCommonTicketLocal(tickets: List<AbstractTicket>): ArrayList<AbstractTicket>

    /**
     * 直连打印
     */
    fun filterDirectTicket(printTickets: ArrayList<AbstractTicket>) {
        val prtConfigManager = PrintConfigManager.getInstance()
        val mContext = prtConfigManager.context
        // The amount is recorded before any direct tickets are removed, so it counts both direct
        // and service tickets.
        updateSendTicketAmount(mContext, printTickets.size)
        val orderNum = orderNumber()
        // 直连打印的小票
        val directPrintTickets = ArrayList<AbstractTicket>()

        printTickets.forEach {
            if (PrintUtils.isSatisfyDirectPrint(it.printerIp)
                    || PrintUtils.isUsbPrinter(it)
                    || PrintUtils.isBluetoothPrinter(it)) {
                directPrintTickets.add(it)
            }
        }

        val filterDirectTicket = ArrayList<AbstractTicket>()
        directPrintTickets.forEach {
            filterDirectTicket.add(it)
        }

        filterDirectTicket.forEach {
            // The IP check comes first, so a ticket that passes both the IP and the USB or
            // Bluetooth check only triggers changReturnStateSuccess with its own address.
            if (PrintUtils.isSatisfyDirectPrint(it.printerIp)) {
                changReturnStateSuccess(it.printerIp)
            } else if (PrintUtils.isUsbPrinter(it) || PrintUtils.isBluetoothPrinter(it)) {
                changReturnStateSuccessForUsb()
            }
        }

        // 直连打印的小票不再发送给打印服务
        printTickets.removeAll(filterDirectTicket)
        // By this point printTickets has already lost its direct tickets; the number logged is the
        // direct-print count.
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNum + ",票据直连打印的票据数量为--->" + filterDirectTicket.size)
        if (directPrintTickets.isNotEmpty()) {
            // The address rewrite below acts on the list this returns, not on filterDirectTicket.
            val tempTickets = packageCommonTicketLocal(filterDirectTicket)

            // 配置了打印服务时，网络打印机的小票IP改为127.0.0.1
            val printServerAddress = prtConfigManager.printServerAddress
            if (!TextUtils.isEmpty(printServerAddress)) {
                tempTickets.forEach {
                    // USB, Bluetooth and printerDeviceType 1 tickets keep their address; every
                    // other ticket is pointed at loopback so the configured local print service
                    // receives it.
                    if (PrintUtils.isUsbPrinter(it) || it.printerDeviceType == 1 || PrintUtils.isBluetoothPrinter(it)) {
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNum + ",票据是usb打印或者票据为标签打印，不需要转换为127.0.0.1")
                    } else {
                        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNum + ",票据直连打印需要将目标打印机IP转成127.0.0.1")
                        it.printerIp = "127.0.0.1"
                    }
                }
            }
            // Reached only when at least one ticket qualified for direct printing.
            DirectPrintService.getPrinterService().printMultiTicket(tempTickets)
        }
        // This size is what remains for sendTickets after removeAll.
        PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNum + ",票据发送给打印服务票据数量为:" + printTickets.size)

    }

    /**
     * Nullable and used here only to tag log lines.
     */
    fun orderNumber(): String?


    /**
     * 发送给打印服务
     */
    fun sendTickets(sendData: PRTSendData,
                    tickets: ArrayList<AbstractTicket>) {

        // 组装通用数据
        val prtCommonPrintContent = PrintUtils.packageCommonTicketNet(tickets)

        // Serialized once and reused as the request body on every retry.
        val ticketsContent = GsonUtil.objectToJson(prtCommonPrintContent)
        // 使用生成的uuid替换原本order的uuid
        sendData.uuid = prtCommonPrintContent.uuid
        sendData.content = ticketsContent
        // Needs a non-empty list, since an empty one throws IndexOutOfBoundsException here; trade
        // number and batch number come from the first ticket only.
        sendData.tradeNo = tickets[0].orderNum
        // When the first ticket has no batch number, sendData keeps whatever batchNo it already
        // held.
        if (!TextUtils.isEmpty(tickets[0].batchNo)) {
            sendData.batchNo = tickets[0].batchNo
        }

        // 发送次数
        var sendCount = 1
        // 是否发送成功
        var sendSuccess = false

        // Example: if HTTP fails on attempts 1, 2 and 3, sendCount reaches 4 and the loop ends in
        // sendPrintServerFailed. If the service answers code -1 on attempt 1, sendSuccess stops
        // the loop and sendPrintServerFailed still runs.
        while (sendCount <= 3 && !sendSuccess) {

            PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",开始发送数据到打印服务，第" + sendCount + "次")

            // Read again on every attempt, so a changed address is used on the next retry.
            val printServerAddress = PrintConfigManager.getInstance()?.printServerAddress
            PLog.d("PRT_LogData", "打印服务地址：http://" + printServerAddress + ":" + PrintConfigManager.getPrintServerPort() + "/print/commonticket")

            val okHttpClient = OkHttpClient()
            val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), ticketsContent)

            val builder = Request.Builder()
                    .url("http://" + printServerAddress + ":" + PrintConfigManager.getPrintServerPort() + "/print/commonticket")
                    // 告诉服务器提交的是个json文件
                    .post(requestBody)

            // The device headers are added only when device info is configured.
            if (PrintConfigManager.getInstance()?.deviceInfo != null) {
                builder.addHeader("osVersionCode", PrintConfigManager.getInstance()?.deviceInfo?.osVersionCode)
                builder.addHeader("osVersionName", PrintConfigManager.getInstance()?.deviceInfo?.osVersionName)
                builder.addHeader("posVersionCode", PrintConfigManager.getInstance()?.deviceInfo?.posVersionCode)
                builder.addHeader("posModelName", PrintConfigManager.getInstance()?.deviceInfo?.posModelName)
            }
            if (PrintConfigManager.getInstance()?.shopInfo != null) {
                builder.addHeader("shopId", PrintConfigManager.getInstance()?.shopInfo?.shopId)
                builder.addHeader("brandId", PrintConfigManager.getInstance()?.shopInfo?.brandId)
            }
            // When posBuildType is absent, toString on the null value sends the text "null".
            builder.addHeader("posBuildType", PrintConfigManager.getInstance()?.posBuildType?.buildType.toString())
            val request = builder.build()
            try {
                // execute blocks the calling thread until the response or an IOException arrives.
                val response = okHttpClient.newCall(request).execute()
                if (response.isSuccessful) {
                    val result = response.body()?.string()
                    val jsonObject = JSONObject(result)
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",打印数据已成功发给打印服务;返回信息:" + jsonObject)
                    // Codes 0 and -3 both count as delivered; the return skips the failure
                    // callback.
                    if (jsonObject.optInt("code") == 0 || -3 == jsonObject.optInt("code")) {
                        sendPrintServerSuccess()
                        return
                    } else {
                        when (jsonObject.optInt("code")) {
                            -2 -> PLog.e("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",发送打印服务成功,但是获取的是异常的Code;Code:-2")
                            -1 -> PRTToastUtils.showLongToast(R.string.print_has_error)
                            else -> PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",发送打印服务成功,但是获取的是异常的Code;")
                        }
                        // Any other code ends the retries without calling the success callback, so
                        // control falls through to sendPrintServerFailed.
                        sendSuccess = true
                    }
                } else {
                    // Releases the connection for the unsuccessful response before the next
                    // attempt.
                    response.close()
                    PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",连接打印服务失败;SendData数据:" + GsonUtil.objectToJson(sendData))
                }
            } catch (e: IOException) {
                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",连接打印服务失败;SendData数据:" + GsonUtil.objectToJson(sendData) + ",错误信息:" + e.message)

            } catch (e: JSONException) {
                // A response body that is not valid JSON is retried like a connection failure.
                PLog.d("PRT_LogData", ticketName() + ",orderNum:" + orderNumber() + ",打印服务返回数据异常，导致打印失败")
            }
            sendCount++

        }

        // Reached after three failed attempts, or after a response whose code was not accepted.
        sendPrintServerFailed()
    }

    fun sendPrintServerFailed()
    fun sendPrintServerSuccess()

    /**
     * Receives the printer address of each direct network ticket.
     */
    fun changReturnStateSuccess(ipAddress: String?)
    /**
     * Called once for each USB or Bluetooth ticket; it takes no address.
     */
    fun changReturnStateSuccessForUsb()

}
