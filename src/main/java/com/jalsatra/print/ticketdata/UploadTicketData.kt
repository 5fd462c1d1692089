/*
 * Keeps per-day counts of tickets sent for printing and tickets printed successfully in
 * SharedPreferences, keyed by the day formatted as yyyy-MM-dd. Each counter update is queued on
 * its own single-thread executor, so its increments run one after another in submit order. The
 * success counts are read back and removed on the caller's thread.
 */
package com.jalsatra.print.ticketdata

import android.content.Context
import android.content.SharedPreferences

import com.jalsatra.print.log.PLog

import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 发送小票的文件名称
 */
const val share_file_send_ticket = "share_file_send_ticket"

/**
 * 打印小票成功的文件名称
 */
const val share_file_success_ticket = "share_file_success_ticket"

/**
 * 当前时间文件名称
 */
const val share_file_start_day = "share_file_current_day"

/**
 * Holds the same string as share_file_start_day, so init and the update functions use one
 * preferences file.
 */
const val share_file_current_day = "share_file_current_day"

/**
 * 当前时间的key
 */
const val share_key_start_day = "share_file_current_day"

/**
 * Same string as both file names and share_key_start_day, so the stored day lives under one key.
 */
const val share_key_current_day = "share_file_current_day"

/**
 * 发送打印小票出去的线程池
 */
val sendThreadPool: ExecutorService = Executors.newSingleThreadExecutor()

/**
 * 打印小票成功的线程池
 */
val successThreadPool: ExecutorService = Executors.newSingleThreadExecutor()


/**
 * Saves today as the stored day only when no day is saved yet.
 */
fun init(context: Context) {
    var savetime = context.getSharedPreferences(share_file_start_day, Context.MODE_PRIVATE).getString(share_key_start_day, "")!!
    if (0 == savetime.length) {
        savetime = getCurrentDay()
        context.getSharedPreferences(share_file_start_day, Context.MODE_PRIVATE).edit().putString(share_file_start_day, savetime).apply()
    }
}

/**
 * 更新发送打印的小票的数量
 * @param context 上下文
 * @param sendTicketNum 需要增加的数量
 */
fun updateSendTicketAmount(context: Context, sendTicketNum: Int) {
    // Returns before the count is written; the read, add and write run later on the executor's
    // single thread.
    synchronized(sendThreadPool) {
        sendThreadPool.submit(Runnable {
            var day = context.getSharedPreferences(share_file_current_day, Context.MODE_PRIVATE).getString(share_key_current_day, getCurrentDay())
            // On the first update of a new day the stored day is replaced, so counting starts from
            // zero under the new key.
            if (day != getCurrentDay()) {
                day = getCurrentDay()
                context.getSharedPreferences(share_file_current_day, Context.MODE_PRIVATE).edit().putString(share_key_current_day, day).apply()
            }
            val share = context.getSharedPreferences(share_file_send_ticket, Context.MODE_PRIVATE)
            var sendTicketAmount = share.getInt(day, 0)
            PLog.d("PRT_LogData", "当前已经存储的发送打印的时间：" + day + " ----> 数量：" + sendTicketAmount)
            sendTicketAmount += sendTicketNum;
            share.edit().putInt(day, sendTicketAmount).apply()
        })
    }
}

/**
 * 更新打印成功的小票数量
 * @param context 上下文
 * @param successTicketNum 更新的打印成功的小票数量
 */
fun updateSuccessTicketAmount(context: Context, successTicketNum: Int) {
    synchronized(successThreadPool) {
        successThreadPool.submit(Runnable {
            // Same day check as the send counter, against the same stored day.
            var day = context.getSharedPreferences(share_file_current_day, Context.MODE_PRIVATE).getString(share_key_current_day, getCurrentDay())
            if (day != getCurrentDay()) {
                day = getCurrentDay()
                context.getSharedPreferences(share_file_current_day, Context.MODE_PRIVATE).edit().putString(share_key_current_day, day).apply()
            }
            val share = context.getSharedPreferences(share_file_success_ticket, Context.MODE_PRIVATE)
            var successTicketAmount = share.getInt(day, 0)
            PLog.d("PRT_LogData", "当前已经存储的打印成功的时间：" + day + " ----> 数量" + successTicketAmount)
            successTicketAmount += successTicketNum
            share.edit().putInt(day, successTicketAmount).apply()
        })
    }
}

/**
 * 获取需要打印的小票的份数，数据类型是hashMap
 */
fun getNeedPrintTicketAmount(context: Context): HashMap<String, Int> {
    val hashMap: HashMap<String, Int> = HashMap()

    // Only the success file is read; counts of zero or less are left out, and an empty file gives
    // an empty map.
    val share: SharedPreferences = context.getSharedPreferences(share_file_success_ticket, Context.MODE_PRIVATE)
    if (share.all.keys.isNotEmpty()) {
        share.all.keys.forEach({ key ->
            var num = share.getInt(key, 0)
            if (num > 0) {
                hashMap.put(key, share.getInt(key, 0))
            }
        })
    }
    return hashMap
}

/**
 * Drops one day's success count; the send count for that day stays.
 */
fun clearDataByDate(context: Context, date: String) {
    val share = context.getSharedPreferences(share_file_success_ticket, Context.MODE_PRIVATE).edit()
    share.remove(date).apply()
}

private fun getCurrentDay(): String {
    // Builds a new formatter on each call, since SimpleDateFormat is not thread-safe and this runs
    // on both executors and the caller's thread.
    return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis())
}
