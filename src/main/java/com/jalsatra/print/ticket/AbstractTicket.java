/*
 * Base for every print job. It carries the job's metadata (target printer, order and batch
 * numbers, retry and reprint flags, paper size, barcode sizes) and the text helpers that
 * subclasses use to lay out fixed-width lines. Width is measured as GBK byte length, so a Chinese
 * character takes two columns and an ASCII character takes one. Subclasses supply doPrint,
 * isNeedSaveInDB, getClassType and getTicketName, and the optional hooks default to false.
 * getPageWidth or getWidth must run after paperSize is set: until then pageWidth and the column
 * widths stay 0 and the barcode keeps its 480x120 default.
 */
package com.jalsatra.print.ticket;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;

import com.jalsatra.print.bean.ticket.PRTBaseOrder;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 打印小票基类,无论是日结小票还是订单小票，都需要基础的打印功能
 */
public abstract class AbstractTicket implements Serializable {

    /**
     * Used only to mark the position in encoding-error log messages.
     */
    private static final String TAG = AbstractTicket.class.getSimpleName();

    /**
     * 打印任务唯一标识符
     * 生成策略 System.nanoTime()
     */
    private String identifier;


    /**
     * 小票打印机ip
     */
    public String printerIp;

    /**
     * 小票名称
     */
    public String ticketName;

    /**
     * Ticket Uuid
     */
    public String uuid;

    /**
     * 小票打印机名称
     */
    public String printerName;

    /**
     * 订单号
     */
    public String orderNum = "";

    /**
     * 订单打印序号
     */
    public String serialNumber = "";

    /**
     * 设备类型，默认为0
     */
    public int printerDeviceType = 0;
    /**
     * 设备型号，默认值为3
     */
    public int printerDeviceModel = 3;

    /**
     * Zero until getPageWidth, getWidth or setPageWidth assigns them; the three column widths are
     * set only by getWidth.
     */
    public  int pageWidth;
    protected  int leftWidth;
    protected  int middleWidth;
    protected  int rightWidth;


    /**
     * 打印时间
     */
    protected long printTime = System.currentTimeMillis();

    /**
     * Created lazily from System.nanoTime() on the first read while empty, then kept, so repeated
     * calls return the same value unless setIdentifier replaces it.
     */
    public String getIdentifier() {
        if (TextUtils.isEmpty(identifier)) {
            identifier = "" + System.nanoTime();
        }
        return identifier;
    }

    public void setIdentifier(String mIdentifier) {
        this.identifier = mIdentifier;
    }

    /**
     * 是否是重印
     */
    public boolean isRePrint = false;

    /**
     * 保存一些可能需要使用的信息
     */
    protected HashMap<String, Integer> mExtraMap = new HashMap<>();

    /**
     * 条形码宽
     */
    public int barCodeWidth = 480;
    /**
     * 条形码高
     */
    public int barCodeHeight = 120;
    /**
     * 二维码宽
     */
    public int qrCodeWidth = 320;

    /**
     * 是否自动重试，默认为false：不是，true：是
     */
    public boolean isRetry = false;


    /**
     * 是否自动重试到达最大，默认为false：不是，true：是
     */
    public boolean isRealRetry = false;

    public boolean isOpenTwinkle = false;

    /**
     * 来源地址
     */
    public String sourceAddress;

    public boolean isRePrint() {
        return isRePrint;
    }

    public boolean isRealRetry() {
        return isRealRetry;
    }

    public void setRealRetry(boolean realRetry) {
        isRealRetry = realRetry;
    }

    public long getPrintTime() {
        return printTime;
    }

    public void setPrintTime(long printTime) {
        this.printTime = printTime;
    }

    public String getPrinterIp() {
        return printerIp;
    }

    public void setPrinterIp(String printerIp) {
        this.printerIp = printerIp;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }



    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public void setRePrint(boolean rePrint) {
        isRePrint = rePrint;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Loaded when the ticket is constructed. Being transient, it is not written by Java
     * serialization, and a deserialized ticket has it null because field initializers of a
     * Serializable class are not rerun.
     */
    protected transient Resources mRes = PrintConfigManager.getInstance().getFirstLanguageResources();

    /** 下面是生成小票所必需的信息 **/

    /**
     * 二维码打印参数
     */
    public String destIp;
    public int port;
    public String encodeChar;

    /**
     * 标签打印参数
     */
    public PRTBaseOrder order;
    public Integer paperSize;
    public Integer businessType;

    public String tradeTableName;
    /**
     * 预结账单明细
     */
    public Integer checkoutTicketDetail;
    /**
     * 打印批次号
     */
    public String batchNo;


    public String printPointName;

    public Long adInfoId;

    public Long orderTime;

    /**
     * 响铃次数
     */
    public Integer ringCount;
    /**
     * 是否已获取安全数据
     */
    public boolean isGetSecurityData;

    private String tag;

    /**
     * 普通的订单直接打印，少数小票需要根据实际情况处理，比如不打印等
     *
     * @param printer
     * @return
     */
    public abstract String doPrint(GP_Base_Driver printer);

    /**
     * 是否需要进入数据库保存信息
     *
     * @return
     */
    public abstract boolean isNeedSaveInDB();

    /**
     * 是否需要打开钱箱
     *
     * @return
     */
    public boolean isNeedOpenMoneyBox() {
        // Default false; subclasses override it to ask for the money box to be opened.
        return false;
    }

    /**
     * 获取Class Type
     *
     * @return
     */
    public abstract int getClassType();

    public abstract String getTicketName();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns true in AliGetIIDPrinterIIDTicket, whose doPrint returns null without using the
     * driver.
     */
    public boolean isCMDToGetIID() {
        return false;
    }

    /**
     * Returns true in AliGetIIDPrinterPointDataTicket, which likewise prints nothing.
     */
    public boolean isCMDToGetPointData() {
        return false;
    }


    public void setPageWidth(int pageWidth) {
           this.pageWidth=pageWidth;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * Returns the live map, so callers' changes affect this ticket; setmHashMap swaps the
     * reference rather than copying entries.
     */
    public HashMap<String, Integer> getmHashMap() {
        return mExtraMap;
    }

    public void setmHashMap(HashMap<String, Integer> m) {
        this.mExtraMap = m;
    }

    public Integer getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(Integer paperSize) {
        this.paperSize = paperSize;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean retry) {
        isRetry = retry;
    }

    public boolean isOpenTwinkle() {
        return isOpenTwinkle;
    }

    public void setOpenTwinkle(boolean openTwinkle) {
        isOpenTwinkle = openTwinkle;
    }

    public String getTradeTableName() {
        return tradeTableName;
    }

    public void setTradeTableName(String tradeTableName) {
        this.tradeTableName = tradeTableName;
    }

    public Long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Long orderTime) {
        this.orderTime = orderTime;
    }

    public Integer getRingCount() {
        return ringCount;
    }

    public void setRingCount(Integer ringCount) {
        this.ringCount = ringCount;
    }

    /**
     * 内容后面填充空格；内容超宽时换行后填充整行空格
     */
    protected String inflateRight(String content, int width) {

        // Null or empty content yields an empty string with no padding at all.
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        StringBuilder space = new StringBuilder();
        int spaceLength = width;
        try {

            // Too-wide content is kept whole and followed by a newline and a full row of width
            // spaces, since spaceLength stays at width. For example, width 10 with 12 GBK bytes
            // gives the text, a line break, then 10 spaces.
            if (content.getBytes("gbk").length > width) {
                space.append(content);
                space.append("\n");
            } else {
                space.append(content);
                // Example: width 10 and "ab" (2 bytes) gives "ab" plus 8 spaces.
                spaceLength = width - content.getBytes("gbk").length;
            }

        } catch (UnsupportedEncodingException e) {
            PLog.e("PRT_LogData" , "{info:UnsupportedEncodingException " + e + ";position:" + TAG
                    + "->inflateRight()}");
            // On encoding failure the content is returned with no padding.
            spaceLength = 0;
        }

        for (int i = 0; i < spaceLength; i++) {
            space.append(" ");
        }

        return space.toString();
    }
    /**
     * 内容前面填充空格
     */
    protected String inflateLeft(String content, int width) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        StringBuilder space = new StringBuilder();
        int spaceLength = 0;
        try {
            // A negative result for content wider than width makes the loop below add nothing, so
            // the content comes back unpadded. Example: width 8 and "12.5" gives four spaces then
            // "12.5".
            spaceLength = width - content.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            PLog.e("PRT_LogData" , "{info:UnsupportedEncodingException " + e + ";position:" + TAG + "->inflateLeft()}");
        }

        for (int i = 0; i < spaceLength; i++) {
            space.append(" ");
        }
        space.append(content);
        return space.toString();
    }

    protected String inflateMiddle(String left, String right, int width, int gravity) {
        if (Gravity.CENTER_VERTICAL == gravity || Gravity.CENTER == gravity) {
            // Only an exact match halves the width, using integer division, so 48 becomes 24 and
            // 33 becomes 16; any other gravity keeps the full width.
            width = width / 2;
        }
        return inflateMiddle(left, right, width);
    }

    /**
     * 中间填充空格 left 左边的字符串 right 右边的字符串 width 总宽度
     */
    protected String inflateMiddle(String left, String right, int width) {

        // Both sides must be non-empty; otherwise the whole line is dropped as "".
        if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
            return "";
        }

        StringBuilder space = new StringBuilder();
        space.append(left);
        int spaceLength = 0;
        int value = 0;
        try {

            value = left.getBytes("gbk").length + right.getBytes("gbk").length;
            // When left plus right fits, the gap fills the line to exactly width: width 48 with 10
            // and 6 bytes gives 32 spaces. Past width, the modulo wraps the total: width 10 with
            // 13 bytes gives 13 % 11 = 2, so 8 spaces.
            spaceLength = width - value % (width + 1);
        } catch (UnsupportedEncodingException e) {
            PLog.e("PRT_LogData" , "{info:UnsupportedEncodingException " + e + ";position:" + TAG + "->inflateMiddle()}");
        }

        for (int i = 0; i < spaceLength; i++) {
            space.append(" ");
        }

        space.append(right);
        return space.toString();

    }


    /**
     * 居中填充字符串
     */
    protected String inflateMiddle(String text, int width) {

        if (TextUtils.isEmpty(text)) {
            return "";
        }

        StringBuilder space = new StringBuilder();
        int spaceLength = 0;
        boolean isOdd = false;
        try {

            // Example: width 32 and 9 GBK bytes leaves 23, which is odd, so 11 spaces go left, 11
            // go right and one more goes right, filling 32 columns.
            spaceLength = width - text.getBytes("gbk").length;

            if (spaceLength % 2 != 0) {
                isOdd = true;
            }

            spaceLength = spaceLength / 2;

        } catch (UnsupportedEncodingException e) {
            PLog.e("PRT_LogData" , "{info:UnsupportedEncodingException " + e + ";position:" + TAG + "->inflateMiddle()}");
        }

        int d = 0;
        // The builder is still empty here, so its length counts only the left padding; a negative
        // spaceLength from over-wide text adds none.
        while (space.length() < spaceLength) {
            space.append(" ");
        }
        space.append(text);
        d = 0;
        while (d < spaceLength) {
            space.append(" ");
            d++;
        }

        // The odd check also sees negative remainders, since -3 % 2 is -1, so over-wide text with
        // an odd overflow still gets one trailing space.
        if (isOdd) {
            space.append(" ");
        }
        return space.toString();
    }


    /**
     * Despite its name it returns nothing. It sets pageWidth from paperSize (80 to 48, 76 to 42,
     * 58 to 32 columns), and for 58 it also shrinks the barcode to 384x96. paperSize must not be
     * null, because unboxing it throws NullPointerException; other sizes leave every field
     * unchanged.
     */
    public void getPageWidth() {
        if (paperSize == 80) {
            pageWidth=48;
        } else if (paperSize == 76) {
            pageWidth=42;
        } else if (paperSize == 58) {
            pageWidth=32;
            barCodeWidth = 384;
            barCodeHeight = 96;
        }

    }

    /**
     * Sets the same page widths and barcode change as getPageWidth, plus left, middle and right
     * column widths for three-column rows. Their sums (40, 34, 24) leave 8 columns of the page
     * unassigned for each size.
     */
    protected void getWidth() {
        if (paperSize == 80) {
            pageWidth=48;
            leftWidth=22;
            middleWidth=10;
            rightWidth=8;
        } else if (paperSize == 76) {
            pageWidth=42;
            leftWidth=18;
            middleWidth=8;
            rightWidth=8;
        } else if (paperSize == 58) {
            pageWidth= 32;
            leftWidth=12;
            middleWidth=4;
            rightWidth=8;
            barCodeWidth = 384;
            barCodeHeight = 96;
        }
    }

}
