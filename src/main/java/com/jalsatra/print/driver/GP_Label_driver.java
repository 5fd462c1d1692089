package com.jalsatra.print.driver;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.jalsatra.print.bean.ticket.PRTLabelSource;
import com.jalsatra.print.driver.intercept.BytesIntercept;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.util.PRTUtil;
import com.printer.sdk.exception.PrinterPortNullException;
import com.printer.sdk.exception.ReadException;
import com.printer.sdk.exception.WriteException;
import com.security.diagnosesdkout.Ddhfsdbf374ikkfj;
import com.eldalin.print.bean.tool.AliPerformTask;

import ele.me.aressdk.AresSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterTSC;

public class GP_Label_driver extends GP_Base_Driver {

    /**
     * 标签
     */
    private static int ONE_LINE_HEIGHT = 24;
    private static String CHINESE_SIMPLE = "TSS24.BF2";//光标英文字符24点阵，中文内码24点阵
    private static String CHINESE_TRADITION = "TST24.BF2";
    private static final double CHAR_WIDTH = 12;
    private static final int PAGE_CHARS = 26;
    private static final String TAG = GP_Label_driver.class.getSimpleName();

    private int count;
    private boolean isInterrupt = false;

    public void interrupt() {
        isInterrupt = true;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public GP_Label_driver(BytesIntercept intercept){
        super(intercept);
    }

    @Override
    public void reset() throws IOException {

    }

    @Override
    public int read(byte[] buffer) {
        return 0;
    }

    @Override
    public void print(List<PRTLabelSource> list) throws IOException {
        if (PRTUtil.isEmpty(list)) {
            return;
        }
        write(getLabelBytes(list));
    }

    @Override
    public void print(ArrayList<String> list) throws IOException {
        if (PRTUtil.isEmpty(list)) {
            return;
        }
        for(String str : list){
            write((str+"\n").getBytes("gb18030"));
        }
    }

    @Override
    public void print(List<PRTLabelSource> list, int width, int height) throws IOException {
        if (PRTUtil.isEmpty(list)) {
            return;
        }
        write(getLabelBytes(list, width, height));
    }

    byte[] getLabelBytes(List<PRTLabelSource> list, int width, int height) {
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(width, height); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addCls();// 清除打印缓冲区
        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        // 设置原点坐标
        tsc.addReference(0, 0);

        int y = 10;
        int printTextXOffset = getPrintTextXOffset();
        for (PRTLabelSource labelSource : list) {
            String source = escapeTsplText(labelSource.source);
            float yScale = labelSource.yScale;
            float height2 = (yScale == 1 ? 25 : 24) * yScale;
            tsc.addUserCommand("TEXT " + printTextXOffset + "," + y + ",\"" + LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE.getValue() + "\"," + LabelCommand.ROTATION.ROTATION_0.getValue() + "," + LabelCommand.FONTMUL.MUL_1.getValue() + "," + (yScale == 1 ? LabelCommand.FONTMUL.MUL_1 : LabelCommand.FONTMUL.MUL_2).getValue() + ",\"" + source + "\"\r\n");
            y += height2;
        }
        tsc.addPrint(getCount(), 1); // 打印标签
        return GpUtils.ByteTo_byte(tsc.getCommand());
    }

    @Override
    public int checkPrinterState(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException, PrinterPortNullException, ReadException, WriteException {
        return 0;
    }

    @Override
    public void checkTicketOutput(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException {

    }

    @Override
    public int printText(String text, int x, int y, int width, int height,
                         byte numValue, byte style, byte numUnit) throws IOException {
        return printText(text, x, y, width, height, getXYScale(numValue)[0], getXYScale(numValue)[1], style, numUnit);
    }


    public int measureTextHeight(String text, int width, int xScale, int yScale) {
        List<String> split2Strs = split2Strs(text, widthShowChars(width, xScale));
        return getTextHeight(text, CHINESE_SIMPLE, yScale) * split2Strs.size();
    }

    public int measureTextHeight(String text, int width, byte numValue) {
        int xScale = getXYScale(numValue)[0];
        int yScale = getXYScale(numValue)[1];
        List<String> split2Strs = split2Strs(text, widthShowChars(width, xScale));
        return getTextHeight(text, CHINESE_SIMPLE, yScale) * split2Strs.size();
    }

    public int printText(String text, int x,int orginY, int width,int height, int xScale, int yScale, byte style, byte numUnit) throws IOException {
        int y = orginY;
        List<byte[]> data = new ArrayList<>();
        List<String> split2Strs = split2Strs(text, widthShowChars(width, xScale));
        int textHeight = getTextHeight(text, CHINESE_SIMPLE, yScale) * split2Strs.size();
        switch (numUnit) {
            case 16: {//顶部
                break;
            }

            case 17: {//居中
                if (textHeight < height) {
                    y = orginY + (height-textHeight)/2;
                }
                break;
            }

            case 18: {//底部
                if (textHeight < height) {
                    y = orginY + (height-textHeight);
                }
                break;
            }
        }
        switch (split2Strs.size()) {
            case 1:
                switch (style) {
                    case 0: {//居左
                        break;
                    }

                    case 1: {//居中
                        int textWidth = getTextWidth(text, CHINESE_SIMPLE, xScale);
                        if (textWidth <  width) {
                            x += (width - textWidth) / 2;
                        }
                        break;
                    }

                    case 2: {//居右
                        int textWidth = getTextWidth(text, CHINESE_SIMPLE, xScale);
                        if (textWidth < width) {
                            x += width - textWidth;
                        }
                        break;
                    }
                }
                data.add(DataForSendToPrinterTSC.text(x, y, CHINESE_SIMPLE, 0, xScale, yScale, escapeTsplText(text)));
                break;
            default:
                for (int i = 0; i < split2Strs.size(); i++) {
                    data.add(DataForSendToPrinterTSC.text(x, y, CHINESE_SIMPLE, 0, xScale, yScale, escapeTsplText(split2Strs.get(i))));
                    y += getTextHeight(split2Strs.get(i), CHINESE_SIMPLE, yScale);
                }
                break;
        }

        byte[] bytes = mergeArrayByteList(data);
        write(bytes);

        return textHeight;
    }

    public int printTextLimit(String text, int x, int orginY, int width, int height, int xScale, int yScale, byte align, byte vrtAlign) throws IOException {
        int y = orginY;
        List<byte[]> data = new ArrayList<>();
        List<String> split2Strs = split2Strs(text, widthShowChars(width, xScale));
        int textHeigit = getTextHeight(text, CHINESE_SIMPLE, yScale);
        List<String> temp = new ArrayList<>();
        int textHeight = 0;
        for(String v:split2Strs){
            if(!temp.isEmpty() && textHeight + textHeigit > height){
                break;
            }
            textHeight += textHeigit;
            temp.add(v);
        }
        int height2 = getTextHeight(text, CHINESE_SIMPLE, yScale) * temp.size();
        switch (vrtAlign) {
            case 16: {//顶部
                break;
            }

            case 17: {//居中
                if (height2 < height) {
                    y = orginY + (height-height2)/2;
                }
                break;
            }

            case 18: {//底部
                if (height2 < height) {
                    y = orginY + (height-height2);
                }
                break;
            }
        }
        switch (temp.size()) {
            case 1:
                switch (align) {
                    case 0: {//居左
                        break;
                    }

                    case 1: {//居中
                        int textWidth = getTextWidth(text, CHINESE_SIMPLE, xScale);
                        if (textWidth < width) {
                            x += (width - textWidth) / 2;
                        }
                        break;
                    }

                    case 2: {//居右
                        int textWidth = getTextWidth(text, CHINESE_SIMPLE, xScale);
                        if (textWidth < width) {
                            x += width - textWidth;
                        }
                        break;
                    }
                }
                data.add(DataForSendToPrinterTSC.text(x, y, CHINESE_SIMPLE, 0, xScale, yScale, escapeTsplText(temp.get(0))));
                break;
            default:
                for (int i = 0; i < temp.size(); i++) {
                    data.add(DataForSendToPrinterTSC.text(x, y, CHINESE_SIMPLE, 0, xScale, yScale, escapeTsplText(temp.get(i))));
                    y += getTextHeight(temp.get(i), CHINESE_SIMPLE, yScale);
                }
                break;
        }

        byte[] bytes = mergeArrayByteList(data);
        write(bytes);

        return height2;
    }

    @Override
    public void setPageSize(int pageWidth, int pageHeight) throws IOException {
        ArrayList<byte[]> list;
        byte[] bArrary;
        byte[] result;

        list = new ArrayList<>();
        bArrary = DataForSendToPrinterTSC.cls();
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.sizeBymm(pageWidth, pageHeight);
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.gapBymm(2, 0);
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.speed(4);
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.direction(1);
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.reference(0, 0);
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.cls();
        list.add(bArrary);
        result = mergeArrayByteList(list);
        write(result);

    }

    public void setLabelPrintConfig(int pageWidth, int pageHeight, int direction) throws IOException {
        ArrayList<byte[]> list;
        byte[] bArrary;
        byte[] result;

        list = new ArrayList<>();
        bArrary = DataForSendToPrinterTSC.cls();
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.sizeBymm(pageWidth, pageHeight);
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.gapBymm(2, 0);
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.speed(4);
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.direction(direction);
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.reference(0, 0);
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.cls();
        list.add(bArrary);
        result = mergeArrayByteList(list);
        write(result);

    }

    @Override
    public void printPic(Bitmap bitmap, int x, int y, int width, int height, byte align, byte vrtAlign) throws IOException {
        switch (align) {
            case 0: {//居左

                break;
            }

            case 1: {//居中
                x += (width - bitmap.getWidth()) / 2;
                break;
            }

            case 2: {//居右
                x += width - bitmap.getWidth();
                break;
            }
        }

        switch (vrtAlign) {
            case 16: {//顶部

                break;
            }

            case 17: {//居中
                y += (height - bitmap.getHeight()) / 2;
                break;
            }

            case 18: {//底部
                y += height - bitmap.getHeight();
                break;
            }
        }
        write(DataForSendToPrinterTSC.bitmap(x, y, 0, bitmap, BitmapToByteData.BmpType.Threshold));
    }

    @Override
    public void finishPrint() throws IOException {
        ArrayList<byte[]> list;
        byte[] bArrary;
        byte[] result;

        list = new ArrayList<>();
        bArrary = DataForSendToPrinterTSC.print(getCount());
        list.add(bArrary);
        bArrary = DataForSendToPrinterTSC.eop();
        list.add(bArrary);
        result = mergeArrayByteList(list);
        write(result);

    }

    @Override
    public void setEncodeAndPort(AbstractTicket mTicketConfig) {
        ip = mTicketConfig.printerIp;
        if (TextUtils.isEmpty(mTicketConfig.encodeChar)) {
            ENCODE_CHAR = "GB2312";
            DEFAULT_DATA_PORT = printerPort();
        } else {
            ENCODE_CHAR = mTicketConfig.encodeChar;
            DEFAULT_DATA_PORT = mTicketConfig.port;
        }
    }

    @Override
    public void openMoneyBox() throws IOException {
        byte[] command = new byte[]{0x1b, '@', 0x1b, 'p', '\u0000', '2', (byte) 0xc8};
        write(command, 0, command.length);
    }

    @Override
    public void cmdAliGetIID() throws IOException {
        write(("ALI_GET_IID \n").getBytes());
        try {
            out.flush();
            Thread.sleep(50);
            byte[] buffer = new byte[1024];
            StringBuilder responseData = new StringBuilder();
            int length = in.read(buffer);
            if (length > 0) {
                responseData.append(new String(buffer, 0, length));
            }
            PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: CMD NetWork GetIID 获取风控码数据 length: " + length + "}");
            PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: CMD NetWork GetIID 获取风控码数据: " + responseData.toString() + "}");
            AresSDK.getInstance().uploadSram(responseData.toString());
            PLog.d("PRT_DirectData", "getIIDPrinterPointData->上传IID数据");
        } catch (Exception e) {
            PLog.e("PRT_DirectData", "getIIDPrinterPointData->{info: CMD NetWork GetIID 获取风控码数据 出现异常} ");
            e.printStackTrace();
        }
    }

    @Override
    public void cmdPointData(AliPerformTask task) throws IOException {
        StringBuilder stringBuffer = new StringBuilder();
        try {
            PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: CMD NetWork GetPointData 获取埋点数据开始");
            cmdPointDataItem(stringBuffer, task);
            PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: CMD NetWork GetPointData 获取埋点数据结束");
        } catch (Exception e) {
            PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: 获取埋点数据出异常，直接返回! ");
            e.printStackTrace();
        }
    }

    private void cmdPointDataItem(StringBuilder stringBuffer, AliPerformTask task) throws Exception {
        write(("ALI_GET_DIAGNOSE  600" + " \n").getBytes());
        out.flush();
        byte[] buffer = new byte[1024];
        int length = in.read(buffer);
        if (length > 0) {
            stringBuffer.append(new String(buffer, 0, length));
            PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: CMD NetWork GetPointData 本次获取埋点数据并准备上传: length: " + stringBuffer.length() + "内容: " + stringBuffer.toString() + "}");
            Ddhfsdbf374ikkfj.getInstance().uuuussssdddd(stringBuffer.toString(), Build.SERIAL);
            stringBuffer.delete(0, stringBuffer.length());
        }
        // 读满说明可能还有剩余数据，未被中断则继续读取
        if (length >= 600) {
            if (!task.getPerformTask()) {
                PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: CMD NetWork GetPointData 是否被中断 " + task.getPerformTask());
                cmdPointDataItem(stringBuffer, task);
                return;
            }
        }
    }

    @Override
    public void connect() throws IOException {
        if (!TextUtils.isEmpty(ip)) {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, DEFAULT_DATA_PORT), TIME_OUT);
            socket.setSoTimeout(TIME_OUT);
            out = socket.getOutputStream();
            in = socket.getInputStream();
        } else {
            throw new UnknownHostException("unknown host");
        }
    }

    @Override
    public void disConnect() throws IOException {
        if (null != in) {
            in.close();
            in = null;

        }
        if (null != out) {
            out.close();
            out = null;
        }
        if (null != socket) {
            socket.close();
        }
    }

    private Socket socket;
    protected OutputStream out;
    protected InputStream in;

    static final int GET_STATE_RETRY_COUNT = 5;
    static final int GET_STATE_IDLE_TIME = 100;
    private static final int TIME_OUT = 5000;
    protected String ip;

    @Override
    public int write(byte[] buffer) throws IOException {
        if(getIntercept() != null){
            getIntercept().write(buffer);
        }else{
            if (null == out) {
                throw new IOException("You havn't connected to the printer");
            }
            out.write(buffer);
        }
        return buffer.length;
    }

    @Override
    public int write(byte[] buffer, int offset, int count) throws IOException {
        if (buffer == null) {
            throw new NullPointerException();
        } else if ((offset < 0) || (offset > buffer.length) || (count < 0) || ((offset + count) > buffer.length) || ((offset + count) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (count == 0) {
            return count;
        }
        byte[] modifyBuffer = new byte[count];
        for (int i = 0; i < count; i++) {
            modifyBuffer[i] = buffer[offset + i];

        }
        write(modifyBuffer);
        return count;
    }

    /**
     * 合并集合
     */
    private static byte[] mergeArrayByteList(List<byte[]> list) {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        for (byte[] data : list) {
            try {
                dataStream.write(data);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return dataStream.toByteArray();

    }

    public byte[] getLabelBytes(List<PRTLabelSource> list) {
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addCls();// 清除打印缓冲区
        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        // 设置原点坐标
        tsc.addReference(0, 0);

        int y = 10;
        int printTextXOffset = getPrintTextXOffset();
        for (PRTLabelSource labelSource : list) {
            String source = escapeTsplText(labelSource.source);
            float yScale = labelSource.yScale;
            float height2 = (yScale == 1 ? 25 : 24) * yScale;
            tsc.addUserCommand("TEXT " + printTextXOffset + "," + y + ",\"" + LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE.getValue() + "\"," + LabelCommand.ROTATION.ROTATION_0.getValue() + "," + LabelCommand.FONTMUL.MUL_1.getValue() + "," + (yScale == 1 ? LabelCommand.FONTMUL.MUL_1 : LabelCommand.FONTMUL.MUL_2).getValue() + ",\"" + source + "\"\r\n");
            y += height2;
        }
        tsc.addPrint(getCount(), 1); // 打印标签
        return GpUtils.ByteTo_byte(tsc.getCommand());
    }

    public int getCount() {
        return count < 1 ? 1 : count;
    }

    public int[] getXYScale(byte numValue) {
        int xScale = 1;
        int yScale = 1;
        if (numValue == 0) {
            xScale = 1;
            yScale = 1;
        } else if (numValue == 1) {
            xScale = 1;
            yScale = 2;
        } else if (numValue == 16) {
            xScale = 2;
            yScale = 1;
        } else if (numValue == 17) {
            xScale = 2;
            yScale = 2;
        }
        return new int[]{xScale, yScale};
    }


    private static List<String> split2Strs(String content, int charsToLineCount) {
        int start = 0;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < content.length(); i++) {
            if (getChars(content.substring(start, i)) > charsToLineCount) {
                list.add(content.substring(start, i - 1));
                start = i - 1;
            }
            if (getChars(content.substring(start, i)) == charsToLineCount) {
                list.add(content.substring(start, i));
                start = i;
            }

            if (getChars(content.substring(start, i)) < charsToLineCount) {
                if (i == content.length() - 1) {
                    if (i > start && getChars(content.substring(start)) > charsToLineCount) {
                        list.add(content.substring(start, i));
                        start = i;
                    }
                    list.add(content.substring(start));
                }
            }
        }
        return list;
    }

    private static int getChars(String strs) {
        int charWidth = 0;
        for (int i = 0; i < strs.length(); i++) {
            String indexValue = strs.substring(i, i + 1);
            try {
                if (indexValue.getBytes("GB2312").length > 1) {
                    charWidth += 2;
                } else {
                    charWidth += 1;
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        return charWidth;
    }

    private int widthShowChars(int itemWidth, int xScale) {
        return (int) (itemWidth / (CHAR_WIDTH * xScale));
    }

    private int getTextHeight(String content, String CHINESE_font, int yScale) {
        int textHeight;
        if (CHINESE_SIMPLE.equals(CHINESE_font)) {
            textHeight = ONE_LINE_HEIGHT;
        } else {
            textHeight = ONE_LINE_HEIGHT;
        }
        return textHeight * yScale;
    }

    public int getTextWidth(String text, String CHINESE_SIMPLE, int xScale) {
        return (int) (getChars(text) * CHAR_WIDTH * xScale);
    }

    public int getPrintTextXOffset() {
        return 0;
    }

    public static String escapeTsplText(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\"", "\\[\"]").replace("\r", " ").replace("\n", " ");
    }
}
