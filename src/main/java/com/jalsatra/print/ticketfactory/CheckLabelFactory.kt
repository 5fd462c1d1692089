/*
 * Builds a printer check ticket whose only data is the printer address passed in as content, then
 * either posts it to the configured print server or hands it to the direct print service.
 * generateTicket chooses the route from PrintConfigManager's isUsePrintServer flag. On the server
 * route, sendTicket uses convert to flatten the ticket into a NewCommonTicket with empty content
 * bytes, serializes it to JSON and turns the server reply into printerStateCallback calls keyed by
 * the printer address. The direct route reports back through onPrintCallBack with -8 instead.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.service.CheckPrinterService
import com.jalsatra.print.ticket.CheckLabelTicket
import com.jalsatra.print.ticket.NewCommonTicket
import com.jalsatra.print.util.DeviceUtil
import com.jalsatra.print.util.GsonUtil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class CheckLabelFactory : BaseTicketFactory() {

    /**
     * content is treated as a bare printer address, not JSON, and the same string later becomes
     * the converted ticket's destIp.
     */
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        // 记录打印回调
        printListener = listener
        // 构建数据
        val ticket = CheckLabelTicket()
        ticket.setPrinterIp(content)
        ticket.ticketName = ticketName()
        ticket.printerDeviceType = 1
        // The server route returns early, so onPrintCallBack(-8, ...) only runs on the direct
        // route; sendTicket reports results through printerStateCallback rather than the listener.
        if (PrintConfigManager.getInstance().isUsePrintServer) {
            sendTicket(ticket)
            return
        }
        // 使用直接打印,推送直接打印服务(DirectPrintService)
        DirectPrintService.getPrinterService().printSingleTicket(ticket)
        // 回调:进入直接打印
        onPrintCallBack(-8, null, null, null)
    }

    /**
     * The call uses execute(), so it blocks the calling thread until the server answers or an
     * IOException is thrown.
     */
    fun sendTicket(ticket: CheckLabelTicket) {
        val newCommonTicket = convert(ticket)
        val data = GsonUtil.objectToJson(newCommonTicket)
        PLog.d("PRT_LogData", ticket.getTicketName() + ",printerAddress:" + ticket.printerIp + ",开始发送数据到打印服务")
        PLog.d("PRT_LogData", "打印服务地址：http://" + PrintConfigManager.getInstance().printServerAddress + ":" + PrintConfigManager.getPrintServerPort() + "/print/check")

        val okHttpClient = OkHttpClient()
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data)
        val requestBuilder = Request.Builder().url("http://" + PrintConfigManager.getInstance().printServerAddress + ":" + PrintConfigManager.getPrintServerPort() + "/print/check").post(requestBody)
        // Device and shop headers are only added when their info object is set, while posBuildType
        // is always dereferenced and added.
        if (PrintConfigManager.getInstance().deviceInfo != null) {
            requestBuilder.addHeader("osVersionCode", PrintConfigManager.getInstance().deviceInfo.osVersionCode)
            requestBuilder.addHeader("osVersionName", PrintConfigManager.getInstance().deviceInfo.osVersionName)
            requestBuilder.addHeader("posVersionCode", PrintConfigManager.getInstance().deviceInfo.posVersionCode)
            requestBuilder.addHeader("posModelName", PrintConfigManager.getInstance().deviceInfo.posModelName)
        }
        if (PrintConfigManager.getInstance().shopInfo != null) {
            requestBuilder.addHeader("shopId", PrintConfigManager.getInstance().shopInfo.shopId)
            requestBuilder.addHeader("brandId", PrintConfigManager.getInstance().shopInfo.brandId)
        }
        requestBuilder.addHeader("posBuildType", PrintConfigManager.getInstance().posBuildType.buildType.toString())
        val request = requestBuilder.build()
        try {
            val response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                // 响应正常
                val respBody = JSONObject(response.body()?.string())

                // A 2xx body is read by code: -6 reports state 6, -5 reports state 0, -4 starts
                // CheckPrinterService with the converted ticket, and 1 reads the state from the
                // message. A missing code reads as 0 through optInt and, like any other code,
                // reports nothing.
                when (respBody.optInt("code")) {
                    -6 -> {
                        PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), 6)
                    }

                    -5 -> {
                        PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), 0)
                    }

                    -4 -> {
                        PLog.i("PRT_LogData", "启动服务，printerIp = ${ticket.printerIp}")
                        CheckPrinterService.startService(newCommonTicket)
                    }

                    1 -> {
                        // 有返回实体
                        val message = respBody.getString("message")
                        // message is itself a JSON string, so it is parsed again; a missing
                        // message or connectStatus throws JSONException, which reports state 14
                        // below.
                        val jMessage = JSONObject(message)
                        // 打印机状态匹配
                        PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), jMessage.getInt("connectStatus"))
                    }
                }
            } else {
                // 打印服务连接状态失败
                response.close()
                // Non-2xx responses, I/O failures and malformed JSON all report the same state 14
                // for this printer.
                PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), 14)
            }
        } catch (e: IOException) {
            PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), 14)
            PLog.d("PRT_LogData", ticket.getTicketName() + "},连接打印服务失败;SendData数据:" + GsonUtil.objectToJson(data) + ",错误信息:" + e.message)
        } catch (e: JSONException) {
            PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), 14)
            PLog.d("PRT_LogData", ticket.getTicketName() + "},打印服务返回数据异常，导致打印失败")
        }
    }

    /**
     * Copies the identity and routing fields onto a NewCommonTicket with fixed port 9100, GB2312
     * encoding and an empty content array, so the request carries no print bytes. sourceAddress is
     * this device's local IPv4 address.
     */
    fun convert(ticket: CheckLabelTicket): NewCommonTicket {
        val newTicket = NewCommonTicket()
        newTicket.setPrinterIp(ticket.getPrinterIp())
        newTicket.port = 9100
        newTicket.encodeChar = "GB2312"
        newTicket.setPrinterName(ticket.getPrinterName())
        newTicket.setContentBytes(ByteArray(0))
        newTicket.ticketName = ticket.ticketName
        newTicket.setIdentifier(ticket.getIdentifier())
        newTicket.setClassType(ticket.getClassType())
        newTicket.printerDeviceType = ticket.printerDeviceType
        newTicket.printerDeviceModel = ticket.printerDeviceModel
        newTicket.sourceAddress =
            DeviceUtil.getLocalIpv4Address(
                PrintConfigManager.getInstance().context
            )
        newTicket.destIp = ticket.printerIp
        newTicket.businessType = ticket.businessType

        return newTicket
    }

    override fun ticketName(): String {
        return "检测票据（标签打印机）"
    }
}
