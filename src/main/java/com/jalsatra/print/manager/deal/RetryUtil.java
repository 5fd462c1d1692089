/*
 * Resends a stored print request to the print server over a blocking HTTP POST and reports the
 * result through PRTOnPrintListener. The listener receives -1 when no data is given, -8 when the
 * server accepts the request and -9 on any failure. dealRetry first stores the listener and the
 * data in fields. It then turns the JSON dish map into dishMap and marks every dish 1, sets the
 * retry flag in the request body, and calls sendPrintRequest. sendPrintRequest marks every dish 2
 * on failure and leaves it at 1 on success. Because of this per-call state, each retry needs its
 * own instance or must wait for the previous retry to finish.
 */
package com.jalsatra.print.manager.deal;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTSendData;
import com.jalsatra.print.listener.PRTOnPrintListener;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.GsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RetryUtil {
    private static final String TAG = "RetryUtil";

    /**
     * Loaded once at construction and used only for the error toast text. Marked transient, so
     * both Java serialization and Gson's default settings skip it.
     */
    private transient Resources mRes = PrintConfigManager.getInstance().getFirstLanguageResources();
    /**
     * Maps each dish id to a print flag: 1 while the request is in flight, 2 after a failed send.
     * The same map is passed to the listener.
     */
    private HashMap<Long, Integer> dishMap;
    private PRTSendData sendData;
    private PRTOnPrintListener printListener;

    public void dealRetry(Object arg, PRTOnPrintListener printListener) {
        this.printListener = printListener;
        // Any argument that is not a PRTSendData throws ClassCastException here. A null argument
        // reaches the -1 callback below.
        sendData = (PRTSendData) arg;
        if (sendData == null) {
            PLog.e(
                    "PRT_LogData", "info:重试，数据异常，导致无法重试成功;position:" + TAG + "->dealRetry");
            if (this.printListener != null)
                this.printListener.onPrintCallBack(-1, null,
                        null, sendData);
            return;
        }
        PLog.e("PRT_LogData", "info:重试，准备往打印服务发送打印数据,重试数据：" + GsonUtil.objectToJson(sendData)
                + ";position:" + TAG + "->dealRetry");
        if (!TextUtils.isEmpty(sendData.dishMapContent)) {
            dishMap = (HashMap<Long, Integer>) GsonUtil.jsonToObject(
                    sendData.dishMapContent,
                    new TypeToken<HashMap<Long, Integer>>() {
                    }.getType());
            //标记为打印中
            changeDishMapState(1);
        }

        String content = "";

        // 重打标志
        try {
            // 找到原有标志，进行替换，标志用于判断真正的打印是不是在数据重试
            content = sendData.content.replaceAll("\"isRealRetry\":false",
                    "\"isRealRetry\":true");

        } catch (Exception ex) {
            PLog.e("PRT_LogData",
                    "info:重试，设置重试标志异常，" + ex.getMessage() + ";position:" + TAG + "->dealRetry");
            content = sendData.content;
        }

        sendPrintRequest(content);
    }

    /**
     * execute() blocks the calling thread, so this chain must not run on Android's main thread,
     * where network calls throw NetworkOnMainThreadException.
     */
    private void sendPrintRequest(String content) {
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, content);
        Request request = new Request.Builder()
                .url("http://" + PrintConfigManager.getInstance().getPrintServerAddress() + ":" + PrintConfigManager.getPrintServerPort() + "/print/commonticket")
                .post(body)
                .addHeader("posBuildType", String.valueOf(PrintConfigManager.getInstance().getPosBuildType().getBuildType())).build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                PLog.e("PRT_LogData", "info:重试，发送打印服务成功，发送数据：" + content + "，返回信息："
                        + jsonObject.toString() + ";position:" + TAG + "->sendPrintRequest");
                // optInt returns 0 when "code" is missing or not numeric, so a 2xx reply without a
                // code counts as success. In that case the dish flags stay at 1.
                if (jsonObject.optInt("code") == 0
                        || -3 == jsonObject.optInt("code")) {
                    if (printListener != null)
                        printListener.onPrintCallBack(-8, null, dishMap, sendData);
                } else {
                    // Only code -1 also shows a toast. Every code other than 0 and -3 marks the
                    // dishes 2 and reports -9.
                    if (-1 == jsonObject.optInt("code")) {
                        Toast.makeText(PrintConfigManager.getInstance().getContext(), mRes.getString(R.string.print_has_error), Toast.LENGTH_SHORT).show();
                    }
                    //标记为已失效
                    changeDishMapState(2);
                    PLog.e("PRT_LogData", "{info:重试，发送打印服务失败，发送数据："
                            + content + "，返回信息：" + jsonObject.toString() + ";position:" + TAG + "->sendPrintRequest");
                    if (printListener != null)
                        printListener.onPrintCallBack(-9, null, dishMap, sendData);
                }
            } else {
                // A non-2xx reply closes the response without reading the body, then takes the
                // same failure path as a rejected request.
                response.close();
                PLog.e("PRT_LogData", "info:重试，发送打印服务失败，发送数据：" + content +
                        ",异常信息:网络访问异常;position:" + TAG + "->sendPrintRequest");

                //标记为已失效
                changeDishMapState(2);
                if (printListener != null)
                    printListener.onPrintCallBack(-9, null, dishMap, sendData);
            }
        } catch (IOException | JSONException e) {
            PLog.e("PRT_LogData", "info:重试，发送打印服务失败，发送数据："
                    + content + ",异常信息：" + e.getMessage() + ";position:" + TAG + "->sendPrintRequest");

            //标记为已失效
            changeDishMapState(2);
            if (printListener != null)
                printListener.onPrintCallBack(-9, null, dishMap, sendData);
        }
    }

    /**
     * 标记菜品的打印状态
     */
    private void changeDishMapState(Integer printFlag) {
        if (dishMap == null) {
            return;
        }
        // Replacing the value of an existing key is not a structural change to a HashMap, so
        // writing through put while iterating keySet does not throw
        // ConcurrentModificationException.
        Iterator<Long> sListIterator = dishMap.keySet().iterator();
        while (sListIterator.hasNext()) {
            Long key = sListIterator.next();
            dishMap.put(key, printFlag);
        }
    }
}
