package com.jalsatra.print.driver;

import android.graphics.Bitmap;

import com.jalsatra.print.bean.ticket.PRTLabelSource;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.intercept.BytesIntercept;
import com.jalsatra.print.ticket.AbstractTicket;
import com.printer.sdk.exception.PrinterPortNullException;
import com.printer.sdk.exception.ReadException;
import com.printer.sdk.exception.WriteException;
import com.eldalin.print.bean.tool.AliPerformTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class GP_Base_Driver
        implements GP_Driver {

    /**
     * 字符集
     */
    public String ENCODE_CHAR = "";
    /**
     * 默认端口
     */
    public int DEFAULT_DATA_PORT = printerPort();

    /** The network printers' data port: the setting print.printer.port, 9100 when unset. */
    public static int printerPort() {
        return Integer.getInteger("print.printer.port", 9100);
    }

    public int printerDeviceModel = 3;


    public interface PrintConstants {

        // 默认字体大小，不放大不缩小
        byte FONT_SIZE_DEFAULT = 0x00;

        byte FONT_SIZE_ONE = 0x01;

        byte FONT_SIZE_TWO = 0x10;

        byte FONT_SIZE_THREE = 0x11;

        // 左对齐
        byte ALIGN_LEFT = 0x00;

        // 居中对齐
        byte ALIGN_CENTER = 0x01;

        // 右对齐
        byte ALIGN_RIGHT = 0x02;

        byte VERTICAL_ALIGN_START = 0x10;

        byte VERTICAL_ALIGN_CENTER = 0x11;

        byte VERTICAL_ALIGN_BOTTOM = 0x12;


        byte INVALID_DATA = (byte) 'c';
    }

    private BytesIntercept intercept;

    public GP_Base_Driver(BytesIntercept intercept) {
        this.intercept = intercept;
    }

    protected BytesIntercept getIntercept() {
        return intercept;
    }

    public byte[] getContentBytes() {
        if (intercept == null) {
            return new byte[0];
        }
        return intercept.getInterceptContent();
    }

    /**
     * 设置编码和端口
     */
    public void setEncodeAndPort(AbstractTicket ticket) {

    }

    /**
     * 检查打印机状态
     *
     * @param ticket
     * @return
     */
    public abstract int checkPrinterState(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException, PrinterPortNullException, ReadException, WriteException;

    /**
     * 检查小票输出
     */
    public abstract void checkTicketOutput(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException;

    /**
     * 完成打印
     *
     * @throws IOException
     */
    public void finishPrint() throws IOException {

    }

    /**
     * 设置打印页宽度
     *
     * @param width
     * @param height
     * @throws IOException
     */
    public void setPageSize(int width, int height) throws IOException {

    }

    /**
     * 包装的printText
     *
     * @param text       输出内容
     * @param x          输出起始X坐标
     * @param y          输出起始Y坐标
     * @param width      输出宽度限制，按换行符换行
     * @param height     输出高度限制，按换行符换行
     * @param font       字体
     * @param align      对齐方式
     * @param valignType 垂直对齐方式
     * @return 累计打印的高度
     * @throws IOException
     */
    public int printText(String text, int x, int y, int width, int height, byte font, byte align, byte valignType) throws IOException {
        return 0;
    }


    /**
     * 打印并进纸
     *
     * @throws IOException
     */
    public void lineFeed() throws IOException {

    }

    /**
     * 设置响应的对齐方式
     *
     * @param align
     * @throws IOException
     */
    public void setAlign(byte align) throws IOException {

    }

    public void cutPage() throws IOException {
    }

    /**
     * 手动设置打印浓度
     * @param value 不同打印机，取值可能不同
     * @throws IOException
     */
    public void setPrinterConcentration(int value) throws IOException{

    }
    /**
     * 打印字体
     *
     * @param s
     * @param sizeAndBold
     * @param isCenter
     * @throws IOException
     */
    public void printString(String s, byte sizeAndBold, boolean isCenter)
            throws IOException {
    }

    /**
     * 打印黑白颠倒字体
     *
     * @param str
     * @throws IOException
     */
    public void printInverse(String str)
            throws IOException {
    }


    /**
     * 打印右对齐分隔行
     *
     * @param str               字符串
     * @param sizeAndBold       打印大小和加粗属性
     * @param divisionCharacter 分割字符
     * @throws Exception
     */
    public void printlnRightAlignLineWithSplit(String str,
                                               byte sizeAndBold,
                                               int divisionCharacter) throws Exception {
    }


    /**
     * 打印重复的全行字符串
     *
     * @param str
     * @param size
     * @throws IOException
     */
    public void printlnFullRepeatLine(String str, int size)
            throws IOException {
    }

    /**
     * 打印空白行
     *
     * @param repeatCount
     * @param sizeAndBold
     * @throws IOException
     */
    public void printlnBlankLine(int repeatCount, int sizeAndBold)
            throws IOException {
    }

    /**
     * 打印居中分隔行
     *
     * @param str
     * @param fontSize
     * @param divisionCharacter 分隔符所在位置（英文按位处理）
     * @throws Exception
     */
    public void printlnCenterAlignLineWithSplit(String str,
                                                byte fontSize,
                                                int divisionCharacter) throws Exception {
    }

    /**
     * 打印右对齐行
     *
     * @param str
     * @param sizeAndBold
     * @throws IOException
     */
    public void printlnRightAlignLine(String str, byte sizeAndBold)
            throws IOException {
    }

    /**
     * 打印左对齐行
     *
     * @param str
     * @param sizeAndBold
     * @throws IOException
     */
    public void printlnLeftAlignLine(String str, byte sizeAndBold)
            throws IOException {
    }

    /**
     * 打印左对齐分隔行
     *
     * @param str               字符串
     * @param sizeAndBold       打印大小和加粗属性
     * @param divisionCharacter 分隔符所在位置（英文按位处理）
     */
    public void printlnLeftAlignLineWithSplit(String str,
                                              byte sizeAndBold,
                                              int divisionCharacter)
            throws Exception {
    }

    /**
     * 打印居中对齐行
     *
     * @param str
     * @param sizeAndBold
     * @throws IOException
     */
    public void printlnCenterAlignLine(String str, byte sizeAndBold)
            throws IOException {
    }

    /**
     * 打印居中但要求字符串满width_max，两边填充输出
     *
     * @param str
     * @param fillStr
     * @param fillFontSize
     * @param fontSize
     * @param width_max
     * @throws IOException
     */
    public void printlnCenterAlignLineWithFill(String str,
                                               String fillStr,
                                               byte fillFontSize,
                                               byte fontSize,
                                               int width_max)
            throws IOException {
    }


    //*********打印条码相关*********//

    /**
     * 打印二维码
     *
     * @param qrCodeString 二维码内容
     * @param zoomSize     二维码大小
     * @throws IOException
     */
    public void printQrcode(String qrCodeString, int zoomSize)
            throws IOException {

    }

    /**
     * 打印条形码
     *
     * @param barCodeString
     * @param barCodeWidth
     * @param barCodeHeight
     * @throws IOException
     */
    public void printBarCode(String barCodeString, int barCodeWidth, int barCodeHeight)
            throws IOException {

    }

    /**
     * 打印点阵图
     *
     * @param bitmap
     * @throws IOException
     */
    public void printPic(Bitmap bitmap) throws IOException {

    }

    /**
     * 图片位置
     *
     * @param bitmap
     * @param x
     * @param y
     * @param width
     * @param height
     * @param align
     * @param valign
     * @throws IOException
     */
    public void printPic(Bitmap bitmap, int x, int y, int width, int height, byte align, byte valign) throws IOException {

    }

    /**
     * 打印一行多个数据项
     *
     * @param itemValues 数据列表
     * @param fontSize
     * @throws IOException
     */
    public void printlnFixedWidthItemLine(List<PRTFixedWidthLineItem> itemValues,
                                          int fontSize) throws IOException {

    }

    /**
     * 打印一行多个数据项
     *
     * @param itemValues  数据列表
     * @param fontSize    有效值 : FONT_SIZE_DEFAULT 或 FONT_SIZE_ONE
     * @param splitGap    数据之间的间隔
     */
    public void printlnFixedWidthItemLine(List<PRTFixedWidthLineItem> itemValues,
                                          int fontSize,
                                          final int splitGap) throws IOException {

    }

    /**
     * 打印一行项目，保持内容完整
     *
     * @param itemValues    数据列表
     * @param fontSize
     */
    public void printFixedWidthItemLineKeepIntegrity(List<PRTFixedWidthLineItem> itemValues,
                                                     int fontSize)
            throws IOException {

    }

    /**
     * 打印一行项目，保持内容完整
     *
     * @param itemValues    数据列表
     * @param splitGap      数据之间的间隔
     */
    public void printFixedWidthItemLineKeepIntegrity(List<PRTFixedWidthLineItem> itemValues,
                                                     int fontSize,
                                                     int splitGap)
            throws IOException {

    }

    /**
     * 重置打印机
     */
    public abstract void reset() throws IOException;

    public abstract void openMoneyBox() throws IOException;

    /**
     * 标签打印
     *
     * @param listSource
     * @throws IOException
     */
    public void print(List<PRTLabelSource> listSource) throws IOException {

    }

    /**
     * 标签打印
     *
     * @param listSource
     * @param labelsize
     * @param dpi        标签精度
     */
    public void print(List<PRTLabelSource> listSource, int labelsize, int dpi) throws IOException {

    }


    /**
     * 标签打印
     *
     * @param strList
     * @throws IOException
     */
    public void print(ArrayList<String> strList) throws IOException {

    }


    public abstract void cmdPointData(AliPerformTask aliPerformTask) throws IOException;

    public abstract void cmdAliGetIID() throws IOException;

}
