/*
 * Runs a printer check, where the incoming content is the printer IP. When the print server is
 * off, or the IP qualifies for direct printing, the check ticket is printed directly and the
 * callback gets -8. Otherwise the ticket is converted to a NewCommonTicket and posted as JSON to
 * /print/check on the configured print server. The reply code is mapped into printerStateCallback,
 * and any non-success HTTP status, IO failure or malformed reply reports state 14. sendTicket uses
 * OkHttp's blocking execute(), so the calling thread waits for the server.
 */
package com.jalsatra.print.ticketfactory

import com.jalsatra.print.listener.PRTOnPrintListener
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.manager.deal.DirectPrintService
import com.jalsatra.print.service.CheckPrinterService
import com.jalsatra.print.ticket.CheckTicket
import com.jalsatra.print.ticket.NewCommonTicket
import com.jalsatra.print.util.DeviceUtil
import com.jalsatra.print.util.GsonUtil
import com.jalsatra.print.util.PrintUtils

import java.io.IOException

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class CheckFactory : BaseTicketFactory() {
    override fun generateTicket(content: String, listener: PRTOnPrintListener) {
        printListener = listener
        val ticket = CheckTicket()
        // The content string is used directly as the IP and is never parsed as JSON.
        ticket.setPrinterIp(content) //目前的content是ip
        ticket.ticketName = ticketName()

        if (PrintConfigManager.getInstance().isUsePrintServer) {
            if (PrintUtils.isSatisfyDirectPrint(content)) {
                //服务不一体打印机,直连打
                DirectPrintService.getPrinterService().printSingleTicket(ticket)
                // -8 is reported with null data as soon as printSingleTicket returns; the direct
                // print's own outcome is not inspected here.
                onPrintCallBack(-8, null, null, null)
            } else {
                //发送给打印服务
                sendTicket(ticket)
            }
        } else {
            //直连打印机并返回结果
            DirectPrintService.getPrinterService().printSingleTicket(ticket)
            onPrintCallBack(-8, null, null, null)
        }
    }

    fun sendTicket(ticket: CheckTicket) {
        val newTicket = convert(ticket)
        val data = GsonUtil.objectToJson(newTicket)
        PLog.d("PRT_LogData", "${ticket.getTicketName()},printerAddress:${ticket.printerIp},开始发送数据到打印服务")
        PLog.d("PRT_LogData", "打印服务地址：http://${PrintConfigManager.getInstance().printServerAddress}:${PrintConfigManager.getPrintServerPort()}/print/check")
        // A new OkHttpClient is built for each check call.
        val client = OkHttpClient()
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data)
        val requestBuilder = Request.Builder()
                .url("http://" + PrintConfigManager.getInstance().printServerAddress + ":" + PrintConfigManager.getPrintServerPort() + "/print/check")
                .post(body)
        // The device and shop headers are each sent only when their config object is non-null;
        // posBuildType is always added.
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
        val posBuildType = PrintConfigManager.getInstance().posBuildType
        requestBuilder.addHeader("posBuildType", posBuildType.buildType.toString())


        val request = requestBuilder.build()

        try {
            // execute() blocks until the server replies or the call throws.
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val json = JSONObject(response.body()?.string())
                // optInt yields 0 when "code" is absent, so no branch matches and no state
                // callback is made.
                when (json.optInt("code")) {
                    -6 ->
                        PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), 6)
                    -5 ->
                        PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), 0)
                    -4 -> {
                        PLog.i("PRT_LogData", "启动服务，printerIp = " + ticket.printerIp)
                        // For code -4, the converted ticket is handed to CheckPrinterService
                        // instead of reporting a state.
                        CheckPrinterService.startService(newTicket)
                    }
                    1 -> {
                        // For code 1, "message" is itself a JSON string; for example,
                        // {"connectStatus":3} forwards state 3.
                        val msg = json.getString("message")
                        val msgJson = JSONObject(msg)
                        PrintConfigManager.getInstance()
                                .printerStateCallback(ticket.getPrinterIp(), msgJson.getInt("connectStatus"))
                    }
                }
            } else {
                //失败
                response.close()
                // A non-2xx reply is closed and reported as state 14 without reading the body.
                PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), 14)
            }
        } catch (e: IOException) {
            PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), 14)
            PLog.d("PRT_LogData", "${ticket.getTicketName()}},连接打印服务失败;SendData数据:${GsonUtil.objectToJson(data)},错误信息:${e.message}")
        } catch (e: JSONException) {
            // Also covers a code-1 reply whose message lacks connectStatus or is not valid JSON,
            // since getString and getInt throw JSONException.
            PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), 14)
            PLog.d("PRT_LogData", "${ticket.getTicketName()}},打印服务返回数据异常，导致打印失败")
        }

    }

    /**
     * Copies the identity and printer fields from the check ticket and fixes the port and
     * encoding. It leaves contentBytes empty, so the server gets addressing data only. It sets
     * sourceAddress to this device's IPv4 address and destIp to the printer IP.
     */
    fun convert(ticket: CheckTicket): NewCommonTicket {
        val commonTicket = NewCommonTicket()
        commonTicket.setPrinterIp(ticket.getPrinterIp())
        commonTicket.port = 9100
        commonTicket.encodeChar = "GB2312"
        commonTicket.printerName = ticket.printerName
        commonTicket.contentBytes = ByteArray(0)
        commonTicket.ticketName = ticket.ticketName
        commonTicket.identifier = ticket.identifier
        commonTicket.classType = ticket.classType
        commonTicket.printerDeviceType = ticket.printerDeviceType
        commonTicket.printerDeviceModel = ticket.printerDeviceModel
        commonTicket.sourceAddress = DeviceUtil.getLocalIpv4Address(PrintConfigManager.getInstance().context)
        commonTicket.destIp = ticket.printerIp
        commonTicket.businessType = ticket.businessType
        return commonTicket
    }

    /**
     * Name copied onto the ticket in generateTicket and passed on to the server in convert.
     */
    override fun ticketName(): String {
        return "检测票据（一体打印机&普通打印机）"
    }
}
