/*
 * Runs on one looper thread and turns each incoming message into printer work. A ticket message is
 * printed or status-checked through a driver chosen for that ticket, and the outcome is reported
 * as the printer being online or offline. A DEAL_ALI_IID_WHAT message instead schedules a one-shot
 * idle task that sends an IID or point-data command to one printer. Before any ticket is handled,
 * the handler looks for printers that need an IID and counts print requests per IP, so that point
 * data is requested periodically. The driver field, the per-IP counter map and the set of pending
 * point-data IPs are shared by these paths, and all of them are touched from this handler's
 * thread, since idle handlers are added to the queue of the thread running handleMessage.
 */
package com.jalsatra.print.manager.deal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;

import com.jalsatra.print.bean.config.PRTPrintDevice;
import com.jalsatra.print.constant.EnumConstant;
import com.jalsatra.print.driver.DriverFactory;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.printeriid.AliPrinterIIDUtilsKt;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.ticket.AliGetIIDPrinterIIDTicket;
import com.jalsatra.print.ticket.AliGetIIDPrinterPointDataTicket;
import com.jalsatra.print.ticket.CheckLabelTicket;
import com.jalsatra.print.ticket.CheckTicket;
import com.jalsatra.print.ticketdata.UploadTicketDataKt;
import com.jalsatra.print.util.GsonUtil;
import com.jalsatra.print.util.PRTUtil;
import com.eldalin.print.bean.tool.AliPerformTask;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 打印线程的Handler：处理出票、检测打印机状态以及阿里IID打印机的闲置任务
 */
class HandlerPrintRunning extends Handler {

    /**
     * Message what value for IID tasks, whose obj is an AliIIDPrinterTaskInfo; any other what
     * value with a non-null obj is treated as a ticket, and retries copy the original what.
     */
    public static final int DEAL_ALI_IID_WHAT = 1;

    /**
     * Driver for the current operation; it is reassigned for each ticket and by each idle IID
     * task, so it is only meaningful between that assignment and the disconnect that follows.
     */
    private GP_Base_Driver mPrintDriver;

    /**
     * Per printer IP, the number of print requests counted since the last point-data request; see
     * dealGetIIDPrinterPoint for the cycle.
     */
    private HashMap<String, Integer> IIDPrinterPrintCountMap = new HashMap<>();
    /**
     * IPs whose point-data request has been scheduled but whose idle task has not run yet; it
     * stops a second request from being queued for the same IP.
     */
    private Set<String> joinedIdleHandlerTag = new HashSet<>();
    private String TAG;

    /**
     * Single instance, reused by every point-data command this handler sends.
     */
    AliPerformTask aliPerformTask;

    HandlerPrintRunning(Looper looper) {
        super(looper);
        // The looper thread's name is used as the tag in every log line from this handler.
        TAG = looper.getThread().getName();
        aliPerformTask = new AliPerformTask();
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with no obj are dropped, so both ticket messages and IID task messages must
        // carry their payload in obj.
        if (msg == null || msg.obj == null) {
            return;
        }
        if (msg.what == DEAL_ALI_IID_WHAT) {
            AliIIDPrinterTaskInfo info = (AliIIDPrinterTaskInfo) msg.obj;
            // The IID command is not run here but deferred to an idle handler on this thread's
            // queue, so it only executes once no queued message is due.
            Looper.myQueue().addIdleHandler(new GetIIDPrinterHandler(
                    info.printerIp,
                    info.printDeviceType,
                    info.printerDeviceModule,
                    info.getIIDModule));
            return;
        }

        AbstractTicket ticket = (AbstractTicket) msg.obj;
        // IID bookkeeping runs for every ticket, including status checks and cash-drawer tickets,
        // before any check below can return early.
        dealAliIIDPrinter(ticket);

        PLog.i("PRT_DirectData", "orderNum:" + ticket.orderNum + "; isReprint:" + ticket.isRePrint + ";identifier:" + ticket.getIdentifier() +
                "; ticketName:" + ticket.ticketName + "; printerIP:" + ticket.getPrinterIp() + ";打印线程开始处理票据; position:HandlerPrintRunning->handleMessage; threadName:" + TAG + ";");

        //打印机ip为空，无法直连打印
        if (TextUtils.isEmpty(ticket.getPrinterIp()) && EnumConstant.PRTPrintDeviceType.PRINT_DEVICE_LABEL != ticket.printerDeviceType && EnumConstant.PRTPrintDeviceModel.USB_LABEL_PRINTER == ticket.printerDeviceModel) {
            // The early return applies only when the IP is empty, the device type is not label and
            // the model is USB_LABEL_PRINTER; an empty IP with any other combination goes on to
            // driver lookup.
            PLog.e("PRT_DirectData", "orderNum:" + ticket.orderNum + ",打印机ip为空，无法执行直连打印;position:%s->run()", this.TAG);
            return;
        }
        // A driver is chosen for every ticket, which also replaces any driver left behind by an
        // idle IID task.
        mPrintDriver = DriverFactory.getDriverByTicket(ticket, false);

        if (ticket.isNeedOpenMoneyBox()) {
            PLog.i("PRT_DirectData", "info:openMoneyBox;position:%s->run()", this.TAG);
            // Cash-drawer requests return without calling printerStateCallback, so they never
            // change the reported printer state.
            openMoneyBox();
            return;
        }

        boolean result = false;

        // Status-check tickets only query the printer; they skip the age check and the local
        // redirect, and never enter the retry path.
        if (ticket instanceof CheckTicket || ticket instanceof CheckLabelTicket) {
            try {
                result = doCheckPrint(ticket);
            } catch (Exception e) {
                PLog.e("PRT_DirectData", "orderNum:" + ticket.orderNum + ",检测打印机状态连接状态;" +
                        "打印机IP:%s;info:连接失败,错误信息是" + e.getMessage() +
                        "; position:HandlerPrintRunning->handleMessage; threadName:" + TAG + ";", ticket.getPrinterIp());
            }
        } else {
            long now = System.currentTimeMillis();
            // Tickets whose print time is one hour (3,600,000 ms) or more in the past are dropped
            // without a state callback; for example, a ticket stamped 61 minutes ago is discarded
            // here.
            if (now - ticket.getPrintTime() >= 3600000) {//打印时间无效
                PLog.i("PRT_DirectData", "orderNum:" + ticket.orderNum + "; identifier:" + ticket.getIdentifier() +
                        "; ticketName:" + ticket.ticketName + "; printerIP:" + ticket.printerIp + "; info:打印时间异常" +
                        "; position:HandlerPrintRunning->handleMessage; threadName:" + TAG + ";");
                return;
            } else {
                if ((EnumConstant.PRTPrintDeviceType.PRINT_DEVICE_LABEL != ticket.printerDeviceType && EnumConstant.PRTPrintDeviceModel.USB_RECEIPT_PRINTER != ticket.printerDeviceModel && EnumConstant.PRTPrintDeviceModel.PRINTER_GP_BLUETOOTH_ICL58 != ticket.printerDeviceModel)//一体机
                        && !TextUtils.isEmpty(PrintConfigManager.getInstance().getPrintServerAddress())) {//本机服务存在
                    ticket.setPrinterIp("127.0.0.1");
                    // Called after the IP is rewritten, so the driver is given the ticket with its
                    // new address.
                    mPrintDriver.setEncodeAndPort(ticket);

                    PLog.d(TAG, "orderNum:" + ticket.orderNum + "断网以及满足直连条件下,所有票据除标签外默认都从Acme一体机本机出票;之前出票IP地址: " +
                            ticket.destIp + "; 现在出票IP地址: 127.0.0.1");
                }

                result = false;
                try {
                    // doPrint also returns true when it has scheduled a retry, so a retried ticket
                    // reports the printer as online below.
                    result = doPrint(ticket, msg);
                } catch (Exception e) {
                    PLog.e("PRT_DirectData",
                            "orderNum:" + ticket.orderNum + "; identifier:" + ticket.getIdentifier() +
                                    "; ticketName:" + ticket.ticketName + "; printerIP:" + ticket.printerIp +
                                    "; 打印出现异常,错误信息是" + e.getMessage() +
                                    "; position:HandlerPrintRunning->handleMessage; threadName:" + TAG + ";");
                }
            }
        }

        // Both the check path and the print path reach this point; a true result maps to state 1,
        // and false, including after an exception caught above, maps to 0.
        PLog.e("PRT_DirectData", "orderNum:" + ticket.orderNum + ",打印机状态连接回调状态;打印机IP:%s; 连接状态:" + result + ";position:" + this.TAG + "->handleMessage;", ticket.getPrinterIp());
        //检查、出单成功 > 设置状态为在线
        PrintConfigManager.getInstance().printerStateCallback(ticket.getPrinterIp(), result ? 1 : 0);
    }

    /**
     * 检查打印机状态
     *
     * @param ticket
     * @return
     */
    private boolean doCheckPrint(AbstractTicket ticket) {
        boolean result = false;
        try {
            mPrintDriver.connect();
            int state = mPrintDriver.checkPrinterState(ticket);
            // Any state other than 0, such as cover open or paper out, counts as a failed check.
            result = state == 0;
        } catch (Exception e) {
            PLog.e("PRT_DirectData", "orderNum:" + ticket.orderNum + ",检测打印机状态连接状态;打印机IP:%s;info:检测打印机状态出现异常,错误信息是" + e.getMessage() +
                    "; position:HandlerPrintRunning->doCheckPrint; threadName:" + TAG + ";", ticket.getPrinterIp());
        } finally {
            try {
                // Disconnect runs on every path, including after a failed connect.
                mPrintDriver.disConnect();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * 执行正常出票
     *
     * @param ticket
     * @param msg
     * @return
     */
    private boolean doPrint(AbstractTicket ticket, Message msg) {
        boolean result = false;
        // resultType 1 means no error handling is needed; it stays 0 only when a generic Exception
        // or Error was caught, and dealErrorTicket does not retry that code.
        int resultType = 0;
        String msgInfo = null;

        try {
            mPrintDriver.connect();
            int state = mPrintDriver.checkPrinterState(ticket);
            // Maps the driver's state to a result code and message: -1 unknown gives 12, 1 cover
            // open gives 3, 2 feed key gives 11, 3 paper out gives 5 and 4 fault gives 13; only
            // state 0 prints.
            switch (state) {
                case -1:
                    resultType = 12;
                    msgInfo = "打印机状态不明确";
                    break;
                case 0:
                    // ticket.doPrint returns null on success and an error text otherwise; a
                    // non-null text gives code 9, which is never retried.
                    msgInfo = ticket.doPrint(this.mPrintDriver);
                    if (msgInfo == null) {
                        PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" +
                                ticket.getIdentifier() + "; ticketName:" + ticket.getTicketName() + "; printerIP:" +
                                ticket.getPrinterIp() + ";info:票据打印成功;position:HandlerPrintRunning->doPrint; threadName:" + TAG + ";");
                        result = true;
                        resultType = 1;
                        // The success counter is raised by exactly one per printed ticket.
                        UploadTicketDataKt.updateSuccessTicketAmount(PrintConfigManager.getInstance().getContext(), 1);
                    } else {
                        PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" +
                                ticket.getIdentifier() + "; ticketName:" + ticket.getTicketName() + "; printerIP:" +
                                ticket.getPrinterIp() + "; info:出单异常; position:HandlerPrintRunning->doPrint; threadName:" + TAG + ";");
                        resultType = 9;
                    }

                    break;
                case 1:
                    resultType = 3;
                    msgInfo = "打印机打开盖子";
                    break;
                case 2:
                    resultType = 11;
                    msgInfo = "按下走纸键";
                    break;
                case 3:
                    resultType = 5;
                    msgInfo = "打印机缺纸";
                    break;
                case 4:
                    resultType = 13;
                    msgInfo = "打印机故障";
                    break;
                default:
                    // An unrecognised state sets code 1, so no error handling runs, yet result
                    // stays false and the callback reports offline.
                    resultType = 1;
            }
        } catch (UnknownHostException e) {
            Log.e(TAG, e.getMessage(), e);
            resultType = 6;
            msgInfo = "没有找到打印机";
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            // Other I/O failures give code 7, one of the retryable codes.
            resultType = 7;
            msgInfo = "与打印机连接出错";
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            msgInfo = e.getMessage();
        } catch (Error e) {
            Log.e(TAG, e.getMessage(), e);
            msgInfo = e.getMessage();
        } finally {
            try {
                this.mPrintDriver.disConnect();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        // Any code other than 1 goes to dealErrorTicket, whose return value replaces result.
        if (resultType != 1) {
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" +
                    ticket.getIdentifier() + "; ticketName:" + ticket.getTicketName() + "; printerIP:" +
                    ticket.getPrinterIp() + "; info:错误信息=" + msgInfo + "; position:HandlerPrintRunning->doPrint,threadName:" + TAG + ";");
            result = dealErrorTicket(ticket, resultType, msgInfo, msg);
        }

        return result;
    }

    private void openMoneyBox() {
        try {
            // A null driver skips the command; failures are only logged and nothing is reported
            // back.
            if (mPrintDriver != null) {
                mPrintDriver.connect();
                mPrintDriver.openMoneyBox();
            }
        } catch (IOException e) {
            PLog.e("PRT_DirectData", "{info:Exception 异常：" + e + ";position:" + this.TAG + "->openMoneyBox()}");
        } catch (Exception e) {
            PLog.e("PRT_DirectData", "{info:Exception 异常：" + e + ";position:" + this.TAG + "->openMoneyBox()}");
        } finally {
            try {
                if (mPrintDriver != null) {
                    mPrintDriver.disConnect();
                }
            } catch (IOException e) {
                PLog.e("PRT_DirectData", "{info:mPrintDriver.disConnect异常:" + e + ";position:" + this.TAG + "->openMoneyBox()}");
            }
        }
    }

    /**
     * 处理错误票据
     * 特定情况，打印失败，重试，5秒延迟。
     * 需要存库单据 打印失败获取失败原因
     */
    private boolean dealErrorTicket(AbstractTicket ticket, int resultType, String msgInfo, Message msg) {
        // Tickets that are not stored in the database get no retry and no listener call, and the
        // method returns false.
        if (ticket.isNeedSaveInDB()) {

            long now = System.currentTimeMillis();
            // Age is measured from the ticket's original print time, which retries keep, so the
            // window limits the total time spent retrying.
            long alreadyTime = now - ticket.getPrintTime();
            //如果是连接失败、打印机盖开、按下走纸键、缺纸或状态不明确，且打印时间离现在没有超过360秒
            if ((7 == resultType || 3 == resultType || 5 == resultType || 11 == resultType
                    || 12 == resultType) && alreadyTime <= 360000) {
                // For example, paper out (5) at 300 s old is retried in 5 s; at 365 s old, or with
                // code 6, 9, 13 or 0, it goes to the abnormal listener instead. With 5 s between
                // attempts, at most about 72 retries fit into 360 s.
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() +
                        "; ticketName:" + ticket.getTicketName() + "; printerIP:" + ticket.getPrinterIp() +
                        "; info:连接错误、或者打印机盖开或者打印机无纸，发送到队列消息队列中重试" + ",现在已经延迟=" + alreadyTime / 1000 + "秒" +
                        "; position:HandlerPrintRunning->doPrint,threadName:" + TAG + ";");
                //打印失败
                Message msg_ = Message.obtain();
                // A new Message is obtained because the one being dispatched is recycled by the
                // Looper after handleMessage returns; what and obj are copied so the retry takes
                // the same ticket path.
                msg_.what = msg.what;
                msg_.obj = msg.obj;
                this.sendMessageDelayed(msg_, 5 * 1000);
                // Returning true makes the caller report the printer as online while the retry is
                // pending.
                return true;
            } else {
                // An empty message is replaced by a default text before it is logged; the listener
                // receives only the ticket and the code.
                msgInfo = !TextUtils.isEmpty(msgInfo) ? msgInfo : "出单异常,请检查打印机是否出票后操作";
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() +
                        "; ticketName:" + ticket.getTicketName() + "; printerIP:" + ticket.getPrinterIp() +
                        "; info:" + msgInfo + ",修改数据库状态成功" +
                        "; position:HandlerPrintRunning->doPrint,threadName:" + TAG + ";");
                // Without a registered listener, the failure is only logged.
                if (PrintConfigManager.getInstance().getTicketAbnormalListener() != null) {
                    PrintConfigManager.getInstance().getTicketAbnormalListener().ticketPrinterAbnormal(ticket, resultType);
                }
            }
        }
        return false;
    }


    private void dealAliIIDPrinter(AbstractTicket ticket) {
        //第一步，查看有无需要获取IIDPrinterIID的打印机
        dealAliPrinterIID();
        //第二步，判断本次打印机是否为阿里打印机且打印5次需要取打印机IID的点位数据
        dealGetIIDPrinterPoint(ticket);
    }

    private void dealAliPrinterIID() {
        // This is queried on every ticket message, so a device is scheduled again each time for as
        // long as the list still contains it.
        List<PRTPrintDevice> devices = AliPrinterIIDUtilsKt.getNeedGetIIDPrinter();
        if (PRTUtil.isNotEmpty(devices)) {
            PLog.i("PRT_LogData", "getIIDPrinterIID->" + "获取到有需要获取风控IID的打印机，准备加入闲置任务"
                    + GsonUtil.objectToJson(devices));
            for (PRTPrintDevice device : devices) {
                // Each device gets its own idle handler that captures that device; when the queue
                // is next idle, it posts a DEAL_ALI_IID_WHAT message for 10 s later, which
                // handleMessage turns into a second idle task that actually sends the command.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        //发送异步消息获取IID
                        Message msg = new Message();
                        // 定义消息
                        msg.what = DEAL_ALI_IID_WHAT;

                        AliIIDPrinterTaskInfo info = new AliIIDPrinterTaskInfo();
                        info.printerIp = device.address;
                        // A null device type falls back to 1 and a null model to 13, because the
                        // task info holds primitive ints.
                        info.printDeviceType = device.deviceType == null ? 1 : device.deviceType.intValue();
                        info.printerDeviceModule = device.printDeviceModel == null ? 13 : device.printDeviceModel.intValue();
                        info.getIIDModule = GetIIDPrinterHandler.IID_MODULE;
                        msg.obj = info;
                        // 10秒钟后发送消息msg
                        sendMessageDelayed(msg, 10000);

                        PLog.i("PRT_LogData", "getIIDPrinterIID->" + "正在获取打印IID信息；printerDeviceId = " + device.address);
                        //移除IdleHandler
                        return false;
                    }
                });
            }
        }
    }

    private void dealGetIIDPrinterPoint(AbstractTicket ticket) {
        //打印机为风控识别打印机
        boolean isAliPrinter = AliPrinterIIDUtilsKt.isIIDPrinter(ticket.getPrinterIp(), ticket.printerDeviceModel);
        // The counter is read before the printer check, but only IID printers update it.
        Integer count = IIDPrinterPrintCountMap.get(ticket.getPrinterIp());
        if (isAliPrinter) {
            PLog.i("PRT_LogData", "getIIDPrinterPointData ->" + "info:需要获取IID埋点的打印机发起了打印请求;printerIp:" + ticket.getPrinterIp());
            if (count == null) {
                IIDPrinterPrintCountMap.put(ticket.getPrinterIp(), 1);
                PLog.i("PRT_LogData", "getIIDPrinterPointData ->" + "info:需要获取IID埋点的打印机发起了打印请求;第" + (String.valueOf(IIDPrinterPrintCountMap.get(ticket.getPrinterIp())) + "次发起打印请求;") + "printerIp:" + ticket.getPrinterIp());
            } else if (count < 5) {
                IIDPrinterPrintCountMap.put(ticket.getPrinterIp(), count + 1);
                PLog.i("PRT_LogData", "getIIDPrinterPointData ->" + "info:需要获取IID埋点的打印机发起了打印请求;第" + (String.valueOf(IIDPrinterPrintCountMap.get(ticket.getPrinterIp())) + "次发起打印请求;") + "printerIp:" + ticket.getPrinterIp());
            } else {
                // Trace for one IP: requests 1 to 5 raise the count from 1 to 5; the sixth finds
                // 5, resets it to 0 and schedules point data; later cycles count from 0 to 5
                // again, so every sixth request triggers it.
                if (joinedIdleHandlerTag.contains(ticket.getPrinterIp())) {
                    // While an earlier request for this IP is still pending, the count stays at 5
                    // and nothing new is queued until the idle task clears the tag.
                    PLog.i("PRT_LogData", "getIIDPrinterPointData ->" + "info:已加入闲置任务，不需要重复添加，需要获取埋点数据;printerIp:" + ticket.getPrinterIp());
                } else {
                    PLog.i("PRT_LogData", "getIIDPrinterPointData ->" + "info:需要获取IID埋点的打印机发起了打印请求;第" + "5次发起打印请求，需要获取埋点数据;" + "printerIp:" + ticket.getPrinterIp());

                    // Resetting to 0 starts the next counting cycle.
                    IIDPrinterPrintCountMap.put(ticket.getPrinterIp(), 0);

                    //发送异步消息获取IIDPrinter下的点位数据
                    Message msg = new Message();
                    // 定义消息
                    msg.what = DEAL_ALI_IID_WHAT;

                    AliIIDPrinterTaskInfo info = new AliIIDPrinterTaskInfo();
                    info.printerIp = ticket.printerIp;
                    info.printDeviceType = ticket.printerDeviceType;
                    info.printerDeviceModule = ticket.printerDeviceModel;
                    info.getIIDModule = GetIIDPrinterHandler.IID_POINT_MODULE;
                    msg.obj = info;
                    // 10秒钟后发送消息msg
                    sendMessageDelayed(msg, 1000 * 10);
                    // The IP is marked pending right after scheduling;
                    // GetIIDPrinterHandler.queueIdle removes it when the command begins.
                    joinedIdleHandlerTag.add(ticket.printerIp);
                }
            }
        }
    }

    /**
     * Payload of DEAL_ALI_IID_WHAT messages; getIIDModule selects which command the idle task
     * runs.
     */
    private class AliIIDPrinterTaskInfo {
        String printerIp;
        int printDeviceType;
        int printerDeviceModule;
        int getIIDModule;
    }

    /**
     * One-shot idle task that builds a command ticket for one printer and sends the matching IID
     * command through a newly chosen driver.
     */
    private class GetIIDPrinterHandler implements MessageQueue.IdleHandler {

        public static final int IID_MODULE = 1;

        public static final int IID_POINT_MODULE = 2;

        AbstractTicket ticket;

        public GetIIDPrinterHandler(String printerIp, int printerDeviceType, int printerDeviceModel, int IIDModule) {
            // A module value other than IID_MODULE or IID_POINT_MODULE leaves ticket null.
            if (IIDModule == IID_MODULE) {
                ticket = new AliGetIIDPrinterIIDTicket();
                ticket.setPrinterIp(printerIp);
                ticket.printerDeviceType = printerDeviceType;
                ticket.printerDeviceModel = printerDeviceModel;
            } else if (IIDModule == IID_POINT_MODULE) {
                ticket = new AliGetIIDPrinterPointDataTicket();
                ticket.setPrinterIp(printerIp);
                ticket.printerDeviceType = printerDeviceType;
                ticket.printerDeviceModel = printerDeviceModel;
            }
        }

        @Override
        public boolean queueIdle() {

            //任务开始执行，从已加入的闲置任务中移除
            joinedIdleHandlerTag.remove(ticket.printerIp);

            if (ticket != null) {
                // Replaces the shared driver; the next ticket message picks its own driver again
                // before use.
                mPrintDriver = DriverFactory.getDriverByTicket(ticket, false);

                //获取IIDPrinter的IID信息
                if (ticket.isCMDToGetIID()) {
                    PLog.i("PRT_LogData", "getIIDPrinterPointData ->" + "info:正在处理获取IIDPrinterIID信息;printerIp:" + ticket.getPrinterIp());
                    PLog.i("PRT_DirectData", "info:CMDGetIID;position:%s->handleMessage()", HandlerPrintRunning.this.TAG);
                    cmdToGetIID();
                }

                //获取IIDPrinter埋点信息
                if (ticket.isCMDToGetPointData()) {
                    PLog.i("PRT_LogData", "getIIDPrinterPointData ->" + "info:正在处理获取IIDPrinter埋点信息;printerIp:" + ticket.getPrinterIp());
                    PLog.i("PRT_DirectData", "info:CMDToGetPointData;position:%s->handleMessage()", HandlerPrintRunning.this.TAG);
                    cmdToGetPointData();
                }
            }
            // Returning false removes this idle handler after one run.
            return false;
        }
    }

    /**
     * Sends the point-data command with the driver set by queueIdle and the handler's shared
     * aliPerformTask; failures are logged, and disconnect runs on every path.
     */
    private void cmdToGetPointData() {
        PLog.e("PRT_DirectData", "getIIDPrinterPointData ->", this.TAG);
        try {
            if (mPrintDriver != null) {
                mPrintDriver.connect();
                mPrintDriver.cmdPointData(aliPerformTask);
            }
        } catch (IOException e) {
            PLog.e("PRT_DirectData", "{info:Exception 异常：" + e + ";position:" + this.TAG + "getIIDPrinterPointData}");
        } catch (Exception e) {
            PLog.e("PRT_DirectData", "{info:Exception 异常：" + e + ";position:" + this.TAG + "getIIDPrinterPointData}");
        } finally {
            try {
                if (mPrintDriver != null) {
                    mPrintDriver.disConnect();
                }
            } catch (IOException e) {
                PLog.e("PRT_DirectData", "{info:mPrintDriver.disConnect异常:" + e + ";position:" + this.TAG + "->getIIDPrinterPointData}");
            }
        }
    }

    /**
     * Follows the same connect, command, disconnect pattern as cmdToGetPointData but sends the IID
     * query; errors are only logged.
     */
    private void cmdToGetIID() {
        PLog.e("PRT_DirectData", "getIIDPrinterIID >> ", this.TAG);
        try {
            if (mPrintDriver != null) {
                mPrintDriver.connect();
                mPrintDriver.cmdAliGetIID();
            }
        } catch (IOException e) {
            PLog.e("PRT_DirectData", "{info:Exception 异常：" + e + ";position:" + this.TAG + "->getIIDPrinterIID}");
        } catch (Exception e) {
            PLog.e("PRT_DirectData", "{info:Exception 异常：" + e + ";position:" + this.TAG + "->getIIDPrinterIID}");
        } finally {
            try {
                if (mPrintDriver != null) {
                    mPrintDriver.disConnect();
                }
            } catch (IOException e) {
                PLog.e("PRT_DirectData", "{info:mPrintDriver.disConnect异常:" + e + ";position:" + this.TAG + "->getIIDPrinterIID}");
            }
        }
    }

}
