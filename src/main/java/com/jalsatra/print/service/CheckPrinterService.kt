/*
 * Runs printer status checks against the print service's /print/check endpoint, with at most one
 * check in flight per printer IP. startService packs a check ticket into an intent. onStart
 * records it in checkTicketMap or flags it as a duplicate, and onHandleIntent then posts it over
 * HTTP on the IntentService worker thread. Results go to PrintConfigManager.printerStateCallback.
 * The worker never touches the map itself; it posts messages to mainHandler, which releases the IP
 * or, for a still-checking reply, resubmits the ticket five seconds later.
 */
package com.jalsatra.print.service

import android.app.IntentService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.jalsatra.print.constant.PosBuildTypeEnum
import com.jalsatra.print.constant.PrinterConnectState
import com.jalsatra.print.log.PLog
import com.jalsatra.print.manager.PrintConfigManager
import com.jalsatra.print.ticket.NewCommonTicket
import com.jalsatra.print.util.GsonUtil

import java.io.IOException
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Top-level, so it is visible package-wide; here it names the IntentService worker thread.
 */
val TAG: String = "CheckPrinterService"

/**
 *
 * @des 检测打印机队列轮询检测
 *
 */
class CheckPrinterService : IntentService(TAG) {
    companion object {
        /**
         * Starts through PrintConfigManager's stored context, so that context must be set before
         * any check is requested.
         */
        fun startService(checkTicket: NewCommonTicket) {
            val context = PrintConfigManager.getInstance().context
            val intent = Intent(context, CheckPrinterService::class.java)
            // The ticket travels as a Serializable extra.
            intent.putExtra("checkTicket", checkTicket)
            PrintConfigManager.getInstance().context.startService(intent)
        }
    }

    /**
     * Tickets currently being checked, keyed by printer IP. It is created in onCreate and changed
     * only on the main thread (in onStart and mainHandler), so it never needs locking even though
     * requests run on the worker.
     */
    var checkTicketMap: HashMap<String, NewCommonTicket>? = null
    var mainHandler: Handler? = null
    override fun onCreate() {
        super.onCreate()
        checkTicketMap = HashMap()
        // Bound to the main looper so that map updates sent from the worker run in order with
        // onStart. A what=1 message carries a ticket to retry, and a what=2 message carries an IP
        // whose check has finished.
        mainHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg?.what) {
                    1 -> {
                        val checkTicket = msg!!.obj as NewCommonTicket
                        // Removed first so that the restarted intent is not flagged as a duplicate
                        // in onStart.
                        checkTicketMap!!.remove(checkTicket.printerIp)
                        CheckPrinterService.startService(checkTicket)
                    }
                    2 -> {
                        val printerIp = msg!!.obj as String
                        checkTicketMap!!.remove(printerIp)
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread before the intent is queued. A duplicate is still queued so its start
     * id counts, but it is marked and skipped in onHandleIntent.
     */
    override fun onStart(intent: Intent?, startId: Int) {
        // Throws if the extra is missing or of another type, so every intent must come from
        // startService.
        val checkTicket = intent!!.getSerializableExtra("checkTicket") as NewCommonTicket
        PLog.i("PRT_LogData", "打印机检测服务，收到打印机检测请求，printerIp = " + checkTicket.printerIp)
        //1。判断checkTicketMap 里是否已经包含对应的printerIp,如果已经包含了则放弃
        val printerIp = checkTicket.printerIp
        if (checkTicketMap!!.containsKey(printerIp)) {
            PLog.i("PRT_LogData", "打印机检测服务，正在检测中。。。，printerIp = " + checkTicket.printerIp)
            intent.putExtra("duplicate", true)
        } else {
            checkTicketMap!![printerIp] = checkTicket
        }
        // super.onStart enqueues the intent for the worker, and the duplicate extra set above
        // travels with it.
        super.onStart(intent, startId)
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent!!.getBooleanExtra("duplicate", false)) return
        val checkTicket = intent!!.getSerializableExtra("checkTicket") as NewCommonTicket
        sendTickets(checkTicket)
    }

    /**
     * 将检测小票发送到打印服务，并根据返回结果回调打印机状态
     */
    fun sendTickets(ticket: NewCommonTicket) {
        // Blocks the worker thread for the whole HTTP call, so queued checks for other printers
        // wait behind it.
        val jsonStr = GsonUtil.objectToJson(ticket)

        PLog.d(
            "PRT_LogData",
            "打印机检测服务：" + ticket.ticketName + ",printerAddress:" + ticket.printerIp + "," +
                    "开始发送数据到打印服务"
        )
        PLog.d(
            "PRT_LogData",
            "打印机检测服务：" + "打印服务地址：http://" + PrintConfigManager.getInstance().printServerAddress + ":" + PrintConfigManager.getPrintServerPort() + "/print/check"
        )
        //将客户端数据提交到打印服务
        val okHttpClient = OkHttpClient()
        val JSON = MediaType.parse("application/json; charset=utf-8")
        val body: RequestBody = RequestBody.create(JSON, jsonStr)
        val request: Request.Builder = Request.Builder()
            .url("http://" + PrintConfigManager.getInstance().printServerAddress + ":" + PrintConfigManager.getPrintServerPort() + "/print/check")
            .post(body)

        //添加http请求头
        if (PrintConfigManager.getInstance().deviceInfo != null) {
            request.addHeader(
                "osVersionCode",
                PrintConfigManager.getInstance().deviceInfo.osVersionCode
            )
            request.addHeader(
                "osVersionName",
                PrintConfigManager.getInstance().deviceInfo.osVersionName
            )
            request.addHeader(
                "posVersionCode",
                PrintConfigManager.getInstance().deviceInfo.posVersionCode
            )
            request.addHeader(
                "posModelName",
                PrintConfigManager.getInstance().deviceInfo.posModelName
            )
        }
        if (PrintConfigManager.getInstance().shopInfo != null) {
            request.addHeader(
                "shopId", PrintConfigManager.getInstance()
                    .shopInfo.shopId
            )
            request.addHeader(
                "brandId", PrintConfigManager.getInstance()
                    .shopInfo.brandId
            )
        }
        // Unlike the device and shop headers, this header is added unconditionally.
        val posBuildTypeEnum: PosBuildTypeEnum = PrintConfigManager.getInstance().posBuildType
        request.addHeader(
            "posBuildType",
            posBuildTypeEnum.buildType.toString()
        )

        val httpRequest: okhttp3.Request = request.build()
        var resp: Response
        try {
            // execute() blocks until the reply arrives, and network failures surface as the
            // IOException below.
            resp = okHttpClient.newCall(httpRequest).execute()
            if (resp.isSuccessful) {
                // string() reads the whole body; a body that is not a JSON object goes to the
                // JSONException branch.
                val respObject = JSONObject(resp.body()?.string())
                // optInt yields 0 when code is absent. As the log text in each branch states, 1
                // means a result is ready, -4 means still checking, -5 means an unknown error and
                // -6 means invalid data.
                when (respObject.optInt("code")) {
                    1 -> {
                        PLog.d(
                            "PRT_LogData", "打印机检测服务：" + ticket.ticketName +
                                    ",printerAddress:" + ticket.printerIp +
                                    ",收到打印机状态结果"
                        )
                        // message is itself a JSON string, so it is parsed a second time. A
                        // missing message or connectStatus throws JSONException.
                        val message = respObject.getString("message")
                        val messageObject = JSONObject(message)
                        PrintConfigManager.getInstance().printerStateCallback(
                            ticket.printerIp,
                            messageObject.getInt("connectStatus")
                        )
                        // Releases the IP on the main thread so that a later request for this
                        // printer is accepted.
                        Message.obtain(mainHandler, 2, ticket.printerIp).sendToTarget()
                    }
                    -4 -> {
                        PLog.d(
                            "PRT_LogData", "打印机检测服务：" + ticket.ticketName +
                                    ",printerAddress:" + ticket.printerIp +
                                    ",打印机状态检测中"
                        )
                        // Retries without blocking: after 5000 ms the handler clears the IP and
                        // calls startService again with the same ticket. The handler lives on the
                        // main looper, so the retry still fires after this instance stops, and a
                        // new instance then starts with an empty map.
                        var mg = Message.obtain()
                        mg.what = 1
                        mg.obj = ticket
                        mainHandler!!.sendMessageDelayed(mg, 5000)
                    }
                    -5 -> {
                        PLog.d(
                            "PRT_LogData", "打印机检测服务：" + ticket.ticketName +
                                    ",printerAddress:" + ticket.printerIp +
                                    ",打印机状态检测未知错误"
                        )
                        // -5 reports the fixed state 0 and -6 reports the fixed state 6, rather
                        // than a value from the reply.
                        PrintConfigManager.getInstance().printerStateCallback(ticket.printerIp, 0)
                        Message.obtain(mainHandler, 2, ticket.printerIp).sendToTarget()
                    }
                    -6 -> {
                        PLog.d(
                            "PRT_LogData", "打印机检测服务：" + ticket.ticketName +
                                    ",printerAddress:" + ticket.printerIp +
                                    ",打印机状态检测无效数据"
                        )
                        PrintConfigManager.getInstance().printerStateCallback(ticket.printerIp, 6)
                        Message.obtain(mainHandler, 2, ticket.printerIp).sendToTarget()
                    }
                }
            } else {
                // Closed explicitly because this branch never reads the body.
                resp.body()?.close()
                PrintConfigManager.getInstance().printerStateCallback(ticket.printerIp, PrinterConnectState.STATE_CONNECT_SERVER_FAIL)
                Message.obtain(mainHandler, 2, ticket.printerIp).sendToTarget()
            }
        } catch (e: IOException) {
            // Connection failures and malformed replies both report STATE_CONNECT_SERVER_FAIL and
            // release the IP, the same as a non-2xx reply.
            PrintConfigManager.getInstance().printerStateCallback(ticket.printerIp, PrinterConnectState.STATE_CONNECT_SERVER_FAIL)
            Message.obtain(mainHandler, 2, ticket.printerIp).sendToTarget()
            PLog.d(
                "PRT_LogData",
                "打印机检测服务：" + ticket.ticketName + "}," + ("连接打印服务失败;SendData数据:"
                        + GsonUtil.objectToJson(jsonStr) + ",错误信息:" + e.message)
            )
        } catch (e: JSONException) {
            PrintConfigManager.getInstance().printerStateCallback(ticket.printerIp, PrinterConnectState.STATE_CONNECT_SERVER_FAIL)
            Message.obtain(mainHandler, 2, ticket.printerIp).sendToTarget()
            PLog.d(
                "PRT_LogData",
                "打印机检测服务：" + ticket.ticketName + "}," + "打印服务返回数据异常，导致打印失败"
            )
        }
    }


    /**
     * Called after the last queued intent is handled; messages still pending on mainHandler are
     * not cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        PLog.d("PRT_LogData", "打印机检测服务：处理完成，退出打印机检测服务")
    }
}
