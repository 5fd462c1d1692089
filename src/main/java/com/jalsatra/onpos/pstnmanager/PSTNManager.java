/*
 * Drives a PSTN phone-line module through device nodes whose paths come from Nodes, and reports
 * call status and caller numbers through a PSTNStatusListener. startPSTNManager checks that the
 * module is present and then starts two polling threads. IntrThread posts MSG_CMD_INTR every
 * second to trigger a status read. SlaveDetThread posts MSG_CMD_SLAVE_DET whenever the slave
 * handset's hook state changes. The status logic and the hand-on, hand-off and dial node writes
 * all run as messages on mPSTNHandler, so they execute one at a time on that handler's thread. The
 * listener must be set before starting, because the handler calls it without a null check.
 */
package com.jalsatra.onpos.pstnmanager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalsatra.onpos.utils.Nodes;
import com.jalsatra.onpos.utils.Values;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PSTNManager {
    /**
     * 呼叫状态: 空闲态(电话未摘机，可用)
     */
    private static final int RCODE_STATUS_FREE = 0x00;
    /**
     * 呼叫状态: RRing态(来电振铃)
     */
    private static final int RCODE_STATUS_RINGRING = 0x02;
    /**
     * 呼叫状态: 摘机态(摘机通话)
     */
    private static final int RCODE_STATUS_HANDON = 0x03;
    /**
     * 呼叫状态: 拨号态(手动或自动拨号中)
     */
    private static final int RCODE_STATUS_DIALING = 0x04;
    /**
     * 呼叫状态: 通话中(给对方通话accept后)
     */
    private static final int RCODE_STATUS_INCALL = 0x05;
    /**
     * 呼叫状态: 无外线(模块脱离，SLIC应该拉低)
     */
    private static final int RCODE_STATUS_LINEERR = 0x06;
    /**
     * 呼叫状态: 读取模块状态失败
     */
    private static final int RCODE_STATUS_FAIL = 0xFF;


    /**
     * 上报呼叫状态: 空闲态(电话未摘机，可用)
     */
    private static final int REPORT_STATUS_FREE = 0x00;
    /**
     * 上报呼叫状态: RRing态(来电振铃)
     */
    private static final int REPORT_STATUS_RINGRING = 0x02;
    /**
     * 上报呼叫状态: 摘机态(摘机通话)
     */
    private static final int REPORT_STATUS_HANDON = 0x03;
    /**
     * 上报呼叫状态: 拨号态(手动或自动拨号中)
     */
    private static final int REPORT_STATUS_DIALING = 0x04;
    /**
     * 上报呼叫状态: 通话中(给对方通话accept后)
     */
    private static final int REPORT_STATUS_INCALL = 0x05;
    /**
     * 上报呼叫状态: 无外线(模块脱离，SLIC应该拉低)
     */
    private static final int REPORT_STATUS_LINEERR = 0x06;
    /**
     * 上报呼叫状态: 读取模块状态失败
     */
    private static final int REPORT_STATUS_FAIL = 0xFF;
    /**
     * 上报呼叫状态: SLAVE摘机
     */
    private static final int REPORT_STATUS_SLAVE_HANDON = 0x07;

    /**
     * 来电显示号码无效
     */
    private static final String COMING_CALL_ERROR = "xxxx";


    private static final int MSG_CMD_BASE = 0;
    private static final int MSG_CMD_INTR = MSG_CMD_BASE + 1;

    private static final int MSG_CMD_NUMBER = MSG_CMD_BASE + 2;
    private static final int MSG_CMD_HANDON = MSG_CMD_BASE + 3;
    private static final int MSG_CMD_HANDOFF = MSG_CMD_BASE + 4;
    private static final int MSG_CMD_DIAL = MSG_CMD_BASE + 5;
    private static final int MSG_CMD_VOLUME = MSG_CMD_BASE + 6;
    private static final int MSG_CMD_MUTE = MSG_CMD_BASE + 7;
    private static final int MSG_CMD_SLAVE_DET = MSG_CMD_BASE + 8;

    private static final int MSG_COMINGCALL_BASE = MSG_CMD_SLAVE_DET + 2;
    /**
     * 来电显示号码号码更新
     */
    private static final int MSG_COMINGCALL_NUMBER = MSG_COMINGCALL_BASE + 1;


    private static final String TAG = "PSTNManager";

    private IntrThread mIntrThread;
    private SlaveDetThread mSlaveDetThread;

    /**
     * Last slave hook state seen by SlaveDetThread; comparing against it means only changes are
     * posted.
     */
    private boolean mSlaveHandonDet = false;
    /**
     * True while the slave handset is on hook, refreshed on every MSG_CMD_INTR; free status is
     * reported only while this holds.
     */
    private boolean mSlaveDetOffCurrent = true;

    /**
     * mStatus is the latest raw code read, mStatusLast the code handled on the previous
     * MSG_CMD_INTR, and mStatusReport the last code passed to the listener.
     */
    private int mStatus = RCODE_STATUS_FREE;
    private int mStatusLast = RCODE_STATUS_FREE;
    private int mStatusReport = REPORT_STATUS_FREE;
    private String mComingCallNumber = "";
    /**
     * After 5 counted ring polls with no usable number, "PrivateNumber" is reported.
     */
    private int mComingCallNumberTotalRetry = 5;
    private int mComingCallNumberCurrentRetry = 0;
    /**
     * Timestamps of consecutive ring reads; a gap over RINGRING_MAX_THRESHOLD_TIME (8 s) treats
     * the next ring as a new call.
     */
    private long currentTimeMillis = 0;
    private long lastTimeMillis = 0;
    private boolean getComingCallInOneRingring = false;
    private static final int RINGRING_MAX_THRESHOLD_TIME = 8 * 1000;
    /**
     * Written by the caller in start and stop and read by both polling threads on each loop, hence
     * volatile.
     */
    private volatile boolean mPSTNInitialize;

    /**
     * Indexed directly by status code, e.g. 0x05 maps to "Incall Status"; index 1 has no code and
     * holds "Reserved".
     */
    private static String[] StatusString ={
            "Free Status",
            "Reserved",
            "RingRing Status",
            "Hand On Status",
            "Dialing Status",
            "Incall Status",
            "Line Error Status",
    };

    /**
     * Same as StatusString plus index 7 for REPORT_STATUS_SLAVE_HANDON.
     */
    private static String[] StatusReportString ={
            "Free Status",
            "Reserved",
            "RingRing Status",
            "Hand On Status",
            "Dialing Status",
            "Incall Status",
            "Line Error Status",
            "Slave Hand On Status",
    };

    /**
     * 0xFF is the read-failure code rather than an array index, so it is returned as text instead
     * of being looked up.
     */
    public String statusMapString(int status) {
        if(0xFF == status) {
            return "0xFF";
        }
        return  StatusString[status];
    }

    public String statusReportMapString(int status){
        if(0xFF == status) {
            return "0xFF";
        }
        return  StatusReportString[status];
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs PSTNManager, so
     * that thread must have one. All listener callbacks run there.
     */
    private Handler mPSTNHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CMD_INTR:
                    mStatus = getPSTNStatus();
                    mSlaveDetOffCurrent = !getSlaveHandOnDet();    //只有在Slave没拿起来的时候才进行Master的状态的更新
                    Log.d(TAG, "---MSG_CMD_INTR--- mStatus: " + mStatus
                            + " mStatusLast: " + mStatusLast
                            + " mStatusReport: " + mStatusReport
                            + " mFreeStatusCurrentCheck: " + mFreeStatusCurrentCheck
                            + " mSlaveDetOffCurrent: " + mSlaveDetOffCurrent);

                    // 非空闲状态或Slave摘机时，将mFreeStatusCurrentCheck清零
                    if (mStatus != RCODE_STATUS_FREE
                            || !mSlaveDetOffCurrent) {
                        mFreeStatusCurrentCheck = 0;
                    }

                    // 状态值小于10且发生变化时上报
                    if(mStatus < 10 && mStatus != mStatusLast) {
                        mStatusReport = mStatus;
                        if (mStatus != RCODE_STATUS_FREE) {
                            mPSTNStatusListener.onStatusChanged(mStatusReport);
                        } else {
                            if (mSlaveDetOffCurrent
                                && mStatus == RCODE_STATUS_FREE) {
                                mPSTNStatusListener.onStatusChanged(mStatusReport);
                            }
                        }
                    } else if (mSlaveDetOffCurrent
                            && mStatus == RCODE_STATUS_FREE) {
                        mFreeStatusCurrentCheck++;
                        if (mFreeStatusCurrentCheck < mFreeStatusTotalCheck) {
                            mStatusReport = mStatus;
                            mPSTNStatusListener.onStatusChanged(mStatusReport);
                        }
                    } else if(REPORT_STATUS_FAIL == mStatus) {
                        mStatusReport = mStatus;
                        mPSTNStatusListener.onStatusChanged(mStatusReport);
                    }

                    switch (mStatus) {

                        // While ringing, the caller number is read and an extra status check is
                        // scheduled 3 s later, on top of the 1 s polls.
                        case RCODE_STATUS_RINGRING: {
                            // 呼叫状态: RRing态(来电振铃)
                            getValidComingCallNum();
                            forceUpdateStatus(3000);
                        }
                        break;

                        default:
                            break;
                    }

                    // Updated after reporting so the next poll compares against this one,
                    // including 0xFF.
                    mStatusLast = mStatus;
                    break;

                case MSG_CMD_HANDON:
                    handOnCtrl();
                    // 延时1秒后再读取状态，避免状态尚未更新而误判
                    mPSTNHandler.sendEmptyMessageDelayed(MSG_CMD_INTR, 1000);
                    break;

                case MSG_CMD_HANDOFF:
                    handOffCtrl();
                    // 延时1秒后再读取状态，避免状态尚未更新而误判
                    mPSTNHandler.sendEmptyMessageDelayed(MSG_CMD_INTR, 1000);
                    break;

                case MSG_CMD_DIAL:
                    // Only the number is written to the dial node; unlike hand on and hand off, no
                    // follow-up status read is scheduled.
                    String num = (String) msg.obj;
                    handOnDialCtrl(num);
                    break;

                case MSG_CMD_SLAVE_DET:
                    // The slave-off-hook report goes straight to the listener and does not change
                    // mStatusReport; going back on hook hangs up the line through MSG_CMD_HANDOFF,
                    // which re-reads status 1 s later.
                    if ((boolean) msg.obj) {    //Slave摘机
                        mPSTNStatusListener.onStatusChanged(REPORT_STATUS_SLAVE_HANDON);
                    } else {    //Slave挂机
                        mPSTNHandler.sendEmptyMessage(MSG_CMD_HANDOFF);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Counts repeated free reports since the last non-free or slave-off-hook poll; see the
     * handler's free branch.
     */
    private int mFreeStatusCurrentCheck = 0;
    private int mFreeStatusTotalCheck = 5;

    /**
     * Present means the detect node reads '1' and a non-0xFF status is read within three tries.
     */
    public static boolean pstnModuleDetect() {
        return getPSTNDet() && isStatusNotFail();
    }

    /**
     * Resets call state so a restart does not compare against or report values from a previous
     * session.
     */
    private boolean pstnInitialize() {
        if (false == pstnModuleDetect()) {
            return false;
        }
        this.mSlaveHandonDet = false;
        this.mStatus = RCODE_STATUS_FREE;
        this.mStatusLast = RCODE_STATUS_FREE;
        this.mStatusReport = REPORT_STATUS_FREE;
        this.mComingCallNumber = "";
        return true;
    }

    public PSTNManager() {
        Log.d(TAG, "onposmachine.jar Version: " + Values.getSDKVersion());
    }

    /**
     * A fresh pair of threads is created on each successful start, and the first status report is
     * forced 1 s later instead of waiting for a poll.
     */
    public boolean startPSTNManager() {

        if (!pstnInitialize()) {
            mPSTNInitialize = false;
            return false;
        }
        mPSTNInitialize = true;

        mIntrThread = new IntrThread();
        mIntrThread.start();

        mSlaveDetThread = new SlaveDetThread();
        mSlaveDetThread.start();
        forceUpdateStatus(1000);
        return true;
    }

    public void stopPSTNManager() {
        // Both loops also test mPSTNInitialize, because waitForTimeMS catches the
        // InterruptedException thrown by sleep, which clears the interrupt flag that isInterrupted
        // checks.
        if (mPSTNInitialize) {
            mIntrThread.interrupt();
            mSlaveDetThread.interrupt();
        }
        mPSTNInitialize = false;
    }

    private class IntrThread extends Thread {
        public void run() {
            super.run();

            while (!isInterrupted()) {
                if (!mPSTNInitialize) {
                    return;
                }
                // The intr read's result is not used; MSG_CMD_INTR is posted every second either
                // way.
                getIntr();
                mPSTNHandler.sendEmptyMessage(MSG_CMD_INTR);
                waitForTimeMS(1000);
            }
        }
    }

    private boolean slaveHandon = false; // 初始状态未摘机

    private class SlaveDetThread extends Thread {
        public void run() {
            super.run();

            while (!isInterrupted()) {
                if (!mPSTNInitialize) {
                    return;
                }
                slaveHandon = getSlaveHandOnDet();
                if (mSlaveHandonDet != slaveHandon) {
                    mSlaveHandonDet = slaveHandon;
                    // The Boolean is boxed into msg.obj and unboxed by the MSG_CMD_SLAVE_DET case.
                    mPSTNHandler.sendMessage(mPSTNHandler.obtainMessage(MSG_CMD_SLAVE_DET, mSlaveHandonDet));
                }
                waitForTimeMS(1000);
            }
        }
    }

    // 通知上层状态值改变
    public interface PSTNStatusListener {
        /**
         * Receives a raw RCODE or REPORT code, 0x00 to 0x07 or 0xFF, on the handler's thread.
         */
        void onStatusChanged(int status);

        void onComingCallNumChanged(String muber);    //来电显示号码
    }

    private PSTNStatusListener mPSTNStatusListener;

    public void setPSTNStatusListener(PSTNStatusListener listener) {
        mPSTNStatusListener = listener;
    }

    /*摘机/挂机*/
    public void handOnOff(boolean on) {
        if (on) {
            mPSTNHandler.sendMessage(mPSTNHandler.obtainMessage(MSG_CMD_HANDON));
        } else {
            mPSTNHandler.sendMessage(mPSTNHandler.obtainMessage(MSG_CMD_HANDOFF));
        }
    }

    public void dialNumber(String num) {
        // Queued rather than written directly, so the dial write is ordered with other commands on
        // the handler.
        mPSTNHandler.sendMessage(mPSTNHandler.obtainMessage(MSG_CMD_DIAL, num));
    }

    public void setVolume(int volum) {
        mPSTNHandler.sendMessage(mPSTNHandler.obtainMessage(MSG_CMD_VOLUME, volum, 0));
    }

    public void setMicOnOff(boolean muteOn) {
        mPSTNHandler.sendMessage(mPSTNHandler.obtainMessage(MSG_CMD_MUTE, muteOn));
    }

    /*
    get the Status of PSTN module,return true means success, false means failed.
    */
    private static boolean isStatusNotFail() {
        /* 如果连续读3次status，都是FF，就认为是获取状态失败。
         */
        boolean status = false;
        // Three reads spaced 500 ms apart, including a wait after the last failure, so a dead
        // module costs about 1.5 s.
        int checkTime = 3;
        for (int i = 0; i < checkTime; i++) {
            if (RCODE_STATUS_FAIL != getPSTNStatus()) {
                status = true;
                break;
            }
            waitForTimeMS(500);
        }
        if (status == false) {
            Log.e(TAG, "Warning: isStatusNotFail get status Fail." );
        }
        return status;
    }

    /**
     * An interrupt during the sleep is logged and swallowed, so the caller simply returns early.
     */
    public static void waitForTimeMS(int timeMs) {
        try {
            Thread.sleep(timeMs);
        } catch (InterruptedException e) {
            Log.d(TAG, "waitForTimeMS InterruptedException");
        }
    }

    /**
     * Matches every character that is not an ASCII letter or digit; used to strip whitespace and
     * punctuation from node contents.
     */
    public final static Pattern NUMBERORENGLISHLETTER = Pattern.compile("[^a-zA-Z0-9]");

    private void writeFile(String WFilePath, byte[] data) {
        File file = new File(WFilePath);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs a single read of up to 4096 bytes. A failed open or read leaves outBitNum at 0, and
     * an end-of-file result of -1 is clamped by Math.max, so both give an empty array.
     */
    private static byte[] readFile(String RFilePath) {
        File file = new File(RFilePath);
        byte[] buffer = new byte[4096];
        int outBitNum = 0;
        try (FileInputStream fis = new FileInputStream(file)) {
            outBitNum = fis.read(buffer, 0, 4096);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] realByte = new byte[Math.max(outBitNum, 0)];
        for (int i = 0; i < outBitNum; i++) {
            realByte[i] = buffer[i];
        }
        return realByte;
    }

    public static boolean getPSTNDet() {
        String detPath = Nodes.getPSTNNodeDet();
        boolean ret = false;
        if (false == Nodes.isNodeAbnormalString(detPath)) {
            byte[] data = readFile(detPath);
            if (data.length >= 1 && '1' == data[0]) {
                ret = true;
            } else {
                Log.e(TAG, "Warning: getPSTNDet get detect Fail." );
            }
        } else {
            Log.d(TAG, "getPSTNDet detPath abnormal.");
        }
        return ret;
    }

    private boolean getIntr() {
        String intrPath = Nodes.getPSTNNodeIntr();
        boolean ret = false;
        if (false == Nodes.isNodeAbnormalString(intrPath)) {
            byte[] data = readFile(intrPath);
            if (data.length >= 2 && 'O' == data[0] && 'K' == data[1]) {
                ret = true;
            }
        } else {
            Log.d(TAG, "getIntr intrPath abnormal.");
        }
        return ret;
    }

    /**
     * The node reads '0' when the slave is off hook.
     */
    private boolean getSlaveHandOnDet() {
        String slaveHandonDetPath = Nodes.getPSTNNodeSlaveHandonDet();
        /**
         * 无此节点，或节点信息为异常字符串时，判定slave没摘机.
         */
        boolean ret = false;
        if (false == Nodes.isNodeAbnormalString(slaveHandonDetPath)) {
            byte[] intrRec = readFile(slaveHandonDetPath);
            if (intrRec.length >= 1 && '0' == intrRec[0]) {
                ret = true;
            }
        } else {
            Log.d(TAG, "getSlaveHandOnDet slaveHandonDetPath abnormal.");
        }
        return ret;
    }

    /**
     * Example: "0x05\n" is filtered to "0x05" and then has its first two characters dropped,
     * leaving "05", which parses as 5. A filtered value of two characters or fewer, such as "05",
     * is parsed whole. An empty node gives "", which fails to parse and leaves 0xFF.
     */
    private static int getPSTNStatus() {

        String statusPath = Nodes.getPSTNNodeStatus();
        /**
         * 读取空文件时没有任何内容，无法确定统一的回复用来进行错误判断，
         * 因此以FF作为读取失败判定
         */
        int status = 0xFF;
        if (false == Nodes.isNodeAbnormalString(statusPath)) {
            byte[] statusRec = readFile(statusPath);
            String filter = filterOutPatternString(new String(statusRec), NUMBERORENGLISHLETTER);
            if (filter.length() > 2) {
                filter = filter.substring(2);
            }
            try {
                status = Integer.parseInt(filter, 16);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Warning: getPSTNStatus parse status Fail.");
            }
        } else {
            Log.d(TAG, "getPSTNStatus statusPath abnormal.");
        }
        return status;
    }

    /**
     * The contents are returned unfiltered, so they are compared exactly against "" and
     * COMING_CALL_ERROR.
     */
    private String readComingCallNum() {
        String number = "";
        String commingCallNumPath = Nodes.getPSTNNodeCommingCallNumber();
        if (false == Nodes.isNodeAbnormalString(commingCallNumPath)) {
            byte[] numberRec = readFile(commingCallNumPath);
            number = new String(numberRec);
        } else {
            Log.d(TAG, "readComingCallNum commingCallNumPath abnormal.");
        }
        return number;
    }

    //获取来电显示
    private void getValidComingCallNum() {
        String number = readComingCallNum();
        Log.d(TAG, "getValidComingCallNum: " + number);
        //如果一次电话响铃过程中超过一定时间，则清零不获取来电显示，以防止出现误报来电显示情况，如果超过此时间之后，还是可以获取来电显示
        currentTimeMillis = System.currentTimeMillis();
        // Example: ring reads at 0 s and 3 s stay within one call; a read arriving 9 s after the
        // previous one clears the flag and starts a new call.
        if (currentTimeMillis - lastTimeMillis > RINGRING_MAX_THRESHOLD_TIME) {
            getComingCallInOneRingring = false;
        }
        lastTimeMillis = currentTimeMillis;

        // After a valid number, invalid reads for the rest of that ring are ignored. Before one
        // arrives, each invalid read counts; on the fifth, "PrivateNumber" is sent and counting
        // restarts from 0.
        if (!"".equals(number) && !COMING_CALL_ERROR.equals(number)) {    //获取到可用的号码
            mComingCallNumberCurrentRetry = 0;
            getComingCallInOneRingring = true;
            mPSTNStatusListener.onComingCallNumChanged(number);
        } else if (!getComingCallInOneRingring) {    //本次振铃中尚未获取到有效号码时才计数重试
            mComingCallNumberCurrentRetry++;
            if (mComingCallNumberCurrentRetry >= mComingCallNumberTotalRetry) {    //重试几次来电显示都没获取到，则设为隐私号码
                mComingCallNumberCurrentRetry = 0;
                mPSTNStatusListener.onComingCallNumChanged("PrivateNumber");
            }
        } else {
            Log.d(TAG, "getValidComingCallNum Ignore: coming call invalid but have been get valid number in one call ringring.");
        }
    }

    /**
     * Hand on and hand off each write '1', but to separate nodes.
     */
    private void handOnCtrl() {
        String handonPath = Nodes.getPSTNNodeHandon();
        if (false == Nodes.isNodeAbnormalString(handonPath)) {
            writeFile(handonPath, new byte[]{'1'});
        } else {
            Log.d(TAG, "handOnCtrl handonPath abnormal.");
        }
    }

    private void handOffCtrl() {
        String handoffPath = Nodes.getPSTNNodeHandoff();
        if (false == Nodes.isNodeAbnormalString(handoffPath)) {
            writeFile(handoffPath, new byte[]{'1'});
        } else {
            Log.d(TAG, "handOffCtrl handoffPath abnormal.");
        }
    }

    private void handOnDialCtrl(String num) {
        String handonDialPath = Nodes.getPSTNNodeHandonDial();
        if (false == Nodes.isNodeAbnormalString(handonDialPath)) {
            writeFile(handonDialPath, num.getBytes());
        } else {
            Log.d(TAG, "handOnDialCtrl handonDialPath abnormal.");
        }
    }

    /**
     * Schedules an extra status read in addition to the IntrThread polls; its callers use 1000 ms
     * and 3000 ms.
     */
    private void forceUpdateStatus(int delayTime) {
        mPSTNHandler.sendEmptyMessageDelayed(MSG_CMD_INTR, delayTime);
    }

    /**
     * A null input gives "" rather than an exception; otherwise every match of the pattern is
     * removed.
     */
    public static String filterOutPatternString(String s, Pattern pattern) {
        if (s != null) {
            Matcher m = pattern.matcher(s);
            return m.replaceAll("");
        } else {
            return "";
        }
    }

}
