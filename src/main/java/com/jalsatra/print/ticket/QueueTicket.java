/*
 * Lays out the numbered queue slip given to a waiting guest: a welcome header with the shop name,
 * the guest's queue details, optional custom lines and QR codes, and a footer. doPrint runs the
 * three sections in order and returns null on success or the message of an IOException; other
 * exceptions leave the method. printQueueInfo does most of the work, reading the PRTQueueBean held
 * since construction and the inherited pageWidth, qrCodeWidth and mRes. Separators after the
 * custom-content and QR blocks are printed only when those blocks produced output.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTQueueBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class QueueTicket extends AbstractTicket {
    private final String TAG = QueueTicket.class.getSimpleName();
    private PRTQueueBean queueBean;

    public QueueTicket(PRTQueueBean bean) {
        this.queueBean = bean;
    }

    @Override
    public String doPrint(GP_Base_Driver mDriver) {
        try {
            getPageWidth();
            printHeader(mDriver);
            printQueueInfo(mDriver);
            printFooter(mDriver);
        } catch (IOException e) {
            StringWriter sw_exception = new StringWriter();
            PrintWriter pw = new PrintWriter(sw_exception, true);
            e.printStackTrace(pw);
            PLog.e("PRT_LogData", "info:排队单据组装票据样式异常,异常原因:" + sw_exception.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage();
        }
        return null;
    }

    private void printHeader(GP_Base_Driver mDriver) throws IOException {
        // The shop name comes from the PrintConfigManager singleton rather than from the bean.
        mDriver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopName +
                        mRes.getString(R.string.print_welcome)
                , (byte) 17);
        mDriver.printlnBlankLine(1, pageWidth);
    }

    private void printQueueInfo(GP_Base_Driver mDriver) throws IOException {
        // The printed time is taken from DateTimeUtil when the slip is laid out; the bean gives no
        // time.
        mDriver.printlnCenterAlignLine(mRes.getString(R.string.print_queue_date) + DateTimeUtil.getConfigFormatTimeHHmmss(), (byte) 0);
        mDriver.printlnFullRepeatLine("-", pageWidth);
        String customerName = queueBean.customerName == null ? "" : queueBean.customerName;
        Integer sex = queueBean.sex;
        String sexStr = "";
        // A suffix is added only when both a name and a sex code exist: codes 1 and 0 add the male
        // or female label plus a full-width comma, and any other code adds just the comma.
        if (sex != null && !TextUtils.isEmpty(customerName)) {
            if (sex == 1 || sex == 0) {
                sexStr = (sex == 1 ? mRes.getString(R.string.print_male) : mRes.getString(R.string.print_female)) + "，";
            } else {
                sexStr += "，";
            }
        }

        mDriver.printlnLeftAlignLine(customerName + sexStr + mRes.getString(R.string.print_queue_tips), (byte) 0);

        if (!TextUtils.isEmpty(queueBean.queueNo)) {
            mDriver.printlnCenterAlignLine(queueBean.queueNo, (byte) 17);
        }

        if (!TextUtils.isEmpty(queueBean.queueLineName)) {
            mDriver.printlnCenterAlignLine(queueBean.queueLineName + "(" + queueBean.repastPersonCount + mRes.getString(R.string.print_people) + ")", (byte) 0);
        }

        String waitNum = queueBean.waitingCount + "";
        String waitTips = mRes.getString(R.string.print_wait_info, waitNum);
        // Splits the wait text around the count so the number can be printed with a different
        // style byte; "Wait 5 more" gives "Wait " and " more". When the count ends the text, the
        // trailing empty part is dropped and length is 1.
        String[] waitTipsArray = waitTips.split(waitNum);
        if (waitTipsArray != null) {
            mDriver.lineFeed();
            mDriver.setAlign((byte) 1);
            // With the count appearing more than once the split yields more parts, and only the
            // line feed and alignment are sent.
            if (waitTipsArray.length == 2) {
                mDriver.printString(waitTipsArray[0] + " ", (byte) 0, false);
                mDriver.printString(waitNum, (byte) 17, false);
                mDriver.printString(" " + waitTipsArray[1], (byte) 0, false);
            } else if (waitTipsArray.length == 1) {
                mDriver.printString(waitTipsArray[0] + " ", (byte) 0, false);
                mDriver.printString(waitNum, (byte) 17, false);
            }
        }

        mDriver.printlnCenterAlignLine(mRes.getString(R.string.print_queue_warn), (byte) 0);
        mDriver.printlnCenterAlignLine(mRes.getString(R.string.print_queue_tks), (byte) 0);
        mDriver.printlnFullRepeatLine("-", pageWidth);

        // Blank entries are skipped, so the closing separator appears only if at least one real
        // line was printed.
        boolean isPrintCustomContent = false;
        if (PRTUtil.isNotEmpty(queueBean.customContents)) {
            for (String content : queueBean.customContents) {
                if (!TextUtils.isEmpty(content)) {
                    mDriver.printlnCenterAlignLine(content, (byte) 0);
                    isPrintCustomContent = true;
                }
            }
        }
        if (isPrintCustomContent) {
            mDriver.printlnFullRepeatLine("-", pageWidth);
        }

        String qrCode = "";
        boolean isPrintQRCode = false;
        // The queue-code URL wins when enabled and present; customCode is used only otherwise, so
        // at most one of the two is printed.
        if (queueBean.isPrintQueueCode && !TextUtils.isEmpty(queueBean.qrCodeUrl)) {
            mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_queue_process), (byte) 0);
            qrCode = queueBean.qrCodeUrl;
        } else if (!TextUtils.isEmpty(queueBean.customCode)) {
            mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_queue_concern), (byte) 0);
            qrCode = queueBean.customCode;
        }
        if (!TextUtils.isEmpty(qrCode)) {
            mDriver.printQrcode(qrCode, qrCodeWidth);
            isPrintQRCode = true;
        }
        // The elm and meituan codes are each printed only when both the code and its title are
        // present, independently of the code above.
        if (!TextUtils.isEmpty(queueBean.elmQrCode) && !TextUtils.isEmpty(queueBean.elmTitle)) {
            mDriver.printlnLeftAlignLine(queueBean.elmTitle, (byte) 0);
            mDriver.printQrcode(queueBean.elmQrCode, qrCodeWidth);
            isPrintQRCode = true;
        }
        if (!TextUtils.isEmpty(queueBean.meituanCode) && !TextUtils.isEmpty(queueBean.meituanCodeTitle)) {
            mDriver.printlnLeftAlignLine(queueBean.meituanCodeTitle, (byte) 0);
            mDriver.printQrcode(queueBean.meituanCode, qrCodeWidth);
            isPrintQRCode = true;
        }
        if (isPrintQRCode) {
            mDriver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    private void printFooter(GP_Base_Driver mDriver) throws IOException {
        mDriver.printlnCenterAlignLine(mRes.getString(R.string.print_jalsatra_info), (byte) 0);
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.QUEUE.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.QUEUE.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

}
