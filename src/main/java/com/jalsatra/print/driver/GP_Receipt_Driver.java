/*
 * Drives a network receipt printer with raw ESC/POS byte commands sent over a TCP socket. Every
 * command is built as a byte array and goes through write(byte[]), which hands it to the intercept
 * when one is set and otherwise to the socket's output stream. setEncodeAndPort must run before
 * connect, because it sets the IP, the text encoding and the port that connect and every text
 * write use. The fixed-width item-line methods turn weights into column byte widths, split each
 * column's text into rows, pad each piece by its alignment, and print row by row, resetting the
 * printer before each row. checkPrinterState and checkTicketOutput reconnect when a stream is
 * missing, send a status query and read one reply byte from the socket.
 */
package com.jalsatra.print.driver;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.jalsatra.onpos.utils.Product;
import com.jalsatra.print.constant.EnumConstant;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.intercept.BytesIntercept;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.util.DeviceUtil;
import com.jalsatra.print.util.PRTUtil;
import com.jalsatra.print.util.StringCanSplitEnterHelper;
import com.jalsatra.print.util.stringhelper.StringSplitHelper;
import com.printer.sdk.exception.PrinterPortNullException;
import com.printer.sdk.exception.ReadException;
import com.printer.sdk.exception.WriteException;
import com.eldalin.print.bean.tool.AliPerformTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用小票机驱动
 */
public class GP_Receipt_Driver extends GP_Base_Driver {

    /**
     * Log tag, also embedded in the PLog position strings of the status checks.
     */
    private static final String TAG = GP_Receipt_Driver.class.getSimpleName();

    /**
     * Target printer address, set by setEncodeAndPort from the ticket; connect throws
     * UnknownHostException while it is empty.
     */
    protected String ip;
    /**
     * Socket opened by connect; disConnect closes it but leaves the reference in place, and the
     * next connect replaces it.
     */
    private Socket socket;
    //item的最小宽度
    public int min_item_width = 4;

    //打印机型号，决定行间距指令
    public int printerDeviceModel = 3;
    /**
     * 占位符对应的字节宽度
     */
    private static Map<String, Integer> ENCODE_LENGTH_MAP = new HashMap<String, Integer>() {
        {
            put("", 1);
        }
    };

    //socket连接和读取超时时间
    private static final int TIME_OUT = 5000;
    //检查打印机状态的时候，每次重试的等待时间
    static final int GET_STATE_IDLE_TIME = 100;

    //检查打印机状态的时候，最多重试几次
    static final int GET_STATE_RETRY_COUNT = 5;

    /**
     * Socket streams, null before connect and after disConnect; the status checks treat either
     * being null as a reason to reconnect.
     */
    InputStream in;
    OutputStream out;

    /**
     * The intercept is handed to the base class; when getIntercept() returns it, write sends bytes
     * there and out is never touched for printing.
     */
    public GP_Receipt_Driver(BytesIntercept intercept) {
        super(intercept);
    }

    /**
     * 控制打印机模式 打印文字字体
     *
     * @param txt
     * @param type
     * @throws IOException
     */
    @Override
    public void printString(String txt, byte type, boolean isCenter) throws IOException {
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        // GS ! with the given byte selects the character size for the text that follows.
        byte[] arrayOfByte = new byte[]{0x1D, 0x21, type};
        write(arrayOfByte);
        // With isCenter the text is framed by line feeds before and after; the fixed-width
        // printers pass their isWhite flag here.
        if (isCenter) {
            byte[] lineFeed = new byte[]{0x0A};
            write(lineFeed);
        }
        // Text is encoded with the current ENCODE_CHAR, so setEncodeAndPort must already have run.
        write(txt.getBytes(ENCODE_CHAR));
        if (isCenter) {
            byte[] lineFeed = new byte[]{0x0A};
            write(lineFeed);
        }

    }

    /**
     * Writes a single LF, which prints whatever is in the printer's line buffer.
     */
    @Override
    public void lineFeed() throws IOException {
        byte[] lineFeed = new byte[]{0x0A};
        write(lineFeed);
    }

    /**
     * 切割纸张
     *
     * @throws IOException
     */
    @Override
    public void cutPage() throws IOException {
        // GS V with m = 0x42 is the feed-and-cut form, here with no extra feed.
        byte[] cutter = new byte[]{0x1D, 0x56, 0x42, 0x00};
        write(cutter);
    }

    /**
     * 设置浓度
     *
     * @param level
     * @throws IOException
     */
    @Override
    public void setPrinterConcentration(int level) throws IOException {
        // GS ( K with two parameter bytes (function 0x31 and the level); the level is cast to a
        // byte, so only its low 8 bits are sent, then an LF follows.
        write(new byte[]{0x1D, 0x28, 0x4B, 0x02, 0x00, 0x31, (byte) level});
        write(new byte[]{0x0A});
    }

    /**
     * 设置对齐方式
     *
     * @param align
     * @throws IOException
     */
    @Override
    public void setAlign(byte align) throws IOException {
        // ESC a sets justification for the following text; the caller supplies the raw align byte.
        byte[] alignBytes = new byte[]{0x1B, 0x61, align};
        write(alignBytes);
    }

    /**
     * 重置打印机状态
     *
     * @throws IOException
     */
    @Override
    public void reset() throws IOException {
        // ESC @ clears all print modes; printRowSpacing then writes the model-specific line
        // spacing again, because the reset wipes it.
        write(new byte[]{0x1B, 0x40});
        printRowSpacing();
    }

    /**
     * 打印空行
     *
     * @param height 空行高度
     * @throws IOException
     */

    @Override
    public void printlnBlankLine(int height, int align) throws IOException {
        // Writes height + 1 line feeds in total, so height 0 still gives one; align is not used.
        byte[] lineFlow = new byte[]{0x0A};
        write(lineFlow);
        for (int i = 0; i < height; i++) {
            write(lineFlow);
        }
    }

    /**
     * 根据宽度重复打印一行
     *
     * @param placeHolder 默认占位符
     * @param width       重复打印的总宽度
     * @throws IOException
     */
    @Override
    public void printlnFullRepeatLine(String placeHolder, int width) throws IOException {
        StringBuilder repeatText = new StringBuilder();
        // A placeholder found in ENCODE_LENGTH_MAP uses its mapped width; any other placeholder
        // uses its encoded byte length. In a one-byte encoding, "-" with width 48 gives 48 copies,
        // and a two-byte character with width 48 gives 24.
        int onceCharwidth = ENCODE_LENGTH_MAP.get(placeHolder) != null ? ENCODE_LENGTH_MAP.get(placeHolder) : placeHolder.getBytes(ENCODE_CHAR).length;
        int repeatNum = width / onceCharwidth;
        for (int i = 0; i < repeatNum; i++) {
            repeatText.append(placeHolder);
        }
        byte[] lineFlow = new byte[]{0x0A};
        // The LF comes before the repeated text, so the line stays in the printer buffer until a
        // later LF prints it.
        write(lineFlow);
        write(repeatText.toString().getBytes(ENCODE_CHAR));
    }

    /**
     * 反白打印,用于打印菜单总标题等
     */
    @Override
    public void printInverse(String content) throws IOException {
        // GS B 1 turns reverse printing on and GS B 0 turns it off after the content; no line feed
        // is written, and content must not be null.
        byte[] inverse = new byte[]{0x1D, 0x42, 0x01};
        write(inverse);
        write(content.getBytes(ENCODE_CHAR));
        byte[] unInverse = new byte[]{0x1D, 0x42, 0x00};
        write(unInverse);
    }

    /**
     * 开钱箱
     *
     * @throws IOException
     */
    @Override
    public void openMoneyBox() throws IOException {
        // ESC p pin 0 with on/off times of 0x32 and 0xC8 units; ESC/POS counts these in 2 ms
        // steps, so 100 ms on and 400 ms off.
        byte[] lineFlow = new byte[]{0x1B, 0x70, 0x00, 0x32, (byte) 0xC8};
        write(lineFlow, 0, lineFlow.length);
    }

    /**
     * 向打印机写数据
     *
     * @param data
     * @return
     * @throws IOException
     */
    @Override
    public int write(byte[] data) throws IOException {
        //如果有拦截器，走拦截器
        if (getIntercept() != null) {
            // With an intercept the bytes go only there; the return value is data.length on either
            // path.
            getIntercept().write(data);
        } else {
            if (out != null) {
                out.write(data);
            } else {
                // Without an intercept, writes before connect (or after disConnect) fail here.
                throw new IOException("You havn't connected to the printer");
            }
        }
        return data.length;
    }

    /**
     * 向打印机写数据
     *
     * @param buffer           要写入的数据
     * @param offset           从哪里开始写
     * @param count            写多少字节
     * @return 写入的数据数量
     * @throws IOException
     */
    @Override
    public int write(byte[] buffer, int offset, int count) throws IOException {
        // The argument checks follow the java.io.OutputStream.write(byte[], int, int) contract.
        if (buffer == null) {
            throw new NullPointerException();
        }
        // The (offset + count) < 0 test catches int overflow of the sum, which the other bounds
        // tests would miss.
        if ((offset < 0) || (offset > buffer.length) ||
                (count < 0) || ((offset + count) > buffer.length) || ((offset + count) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (count == 0) {
            return count;
        }
        // The slice is copied into its own array so the single-argument write, and any intercept,
        // receives exactly count bytes.
        byte[] tempBuffer = new byte[count];
        for (int i = 0; i < count; i++) {
            tempBuffer[i] = buffer[offset + i];
        }
        return write(tempBuffer);
    }


    /**
     * 通用小票机读数据，用不到
     *
     * @param buffer
     * @return
     */
    @Override
    public int read(byte[] buffer) {
        // Always returns 0 without touching the buffer; status replies are read straight from the
        // stream in the check methods.
        return 0;
    }

    /**
     * Single right-aligned line: skips null or empty text and writes a leading LF, then ESC a 2
     * plus GS ! font as one command, then the text.
     */
    @Override
    public void printlnRightAlignLine(String message, byte font) throws IOException {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The LF goes before the text, so this line's text is printed only by the next LF or line
        // command.
        write(new byte[]{0x0A});
        write(new byte[]{0x1B, 0x61, 0x02, 0x1D, 0x21, font});

        write(message.getBytes(ENCODE_CHAR));

    }

    /**
     * The helper breaks the message into pieces that fit bytesPerLine at this font, and each piece
     * becomes its own right-aligned line; empty pieces are skipped by the single-line method.
     */
    @Override
    public void printlnRightAlignLineWithSplit(String message, byte font, int bytesPerLine) throws Exception {
        StringCanSplitEnterHelper helper = new StringCanSplitEnterHelper(message, font, bytesPerLine);
        List<String> splitContent = helper.dataIntegritySplit();
        for (String line : splitContent) {
            printlnRightAlignLine(line, font);
        }

    }

    /**
     * 打印左对齐文字行（普通文字）
     *
     * @param message
     * @throws IOException
     */
    @Override
    public void printlnLeftAlignLine(String message, byte font) throws IOException {
        // Same pattern as the right-aligned line, but ESC a 0 selects left justification.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        write(new byte[]{0x0A});
        write(new byte[]{0x1B, 0x61, 0x00, 0x1D, 0x21, font});

        write(message.getBytes(ENCODE_CHAR));

    }

    /**
     * Splits the message by byte width and prints each piece as a separate left-aligned line.
     */
    @Override
    public void printlnLeftAlignLineWithSplit(String message, byte font, int bytesPerLine) throws Exception {
        StringCanSplitEnterHelper helper = new StringCanSplitEnterHelper(message, font, bytesPerLine);
        List<String> splitContent = helper.dataIntegritySplit();
        for (String line : splitContent) {
            printlnLeftAlignLine(line, font);
        }
    }

    /**
     * 打印居中文字行
     *
     * @param content
     * @throws IOException
     */
    @Override
    public void printlnCenterAlignLine(String content, byte font) throws IOException {
        // Same pattern with ESC a 1 for centered text; empty content writes nothing, not even the
        // line feed.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        write(new byte[]{0x0A});
        write(new byte[]{0x1B, 0x61, 0x01, 0x1D, 0x21, font});

        write(content.getBytes(ENCODE_CHAR));

    }

    /**
     * Splits the message by byte width and prints each piece as a separate centered line.
     */
    @Override
    public void printlnCenterAlignLineWithSplit(String message, byte font, int bytesPerLine) throws Exception {
        StringCanSplitEnterHelper helper = new StringCanSplitEnterHelper(message, font, bytesPerLine);
        List<String> splitContent = helper.dataIntegritySplit();
        for (String line : splitContent) {
            printlnCenterAlignLine(line, font);
        }
    }

    /**
     * 根据字符间距填充
     *
     * @param content
     * @param placeholder 占位符
     * @param alignType   对齐方式
     * @param font        字体
     * @param charWidth   字符宽度
     * @throws IOException
     */
    @Override
    public void printlnCenterAlignLineWithFill(String content, String placeholder, byte alignType, byte font, int charWidth) throws IOException {
        // An empty placeholder prints nothing, so an empty content with an empty placeholder
        // produces no output at all.
        if (TextUtils.isEmpty(placeholder)) {
            return;
        }
        //倍宽字体时宽度减半
        if (font == 16 || font == 17) {
            // Font bytes 16 and 17 set the double-width bit of GS !, so each character takes two
            // columns and only half as many fit; 48 becomes 24.
            charWidth = charWidth / 2;
        }
        StringBuilder formatStr = new StringBuilder();
        if (TextUtils.isEmpty(content)) {
            // Without content the line is charWidth copies of the placeholder.
            for (int i = 0; i < charWidth; i++) {
                formatStr.append(placeholder);
            }
        } else {
            if (alignType == 0) {
                formatStr.append(content);

                // Content width is measured at font 0 whatever font is printed, and each
                // placeholder counts as one unit; when the content is wider than charWidth the
                // fill is negative and the loops add nothing.
                int fillLength = charWidth - StringSplitHelper.getStringWidthWithFont(formatStr.toString(), 0);
                for (int i = 0; i < fillLength; i++) {
                    formatStr.append(placeholder);
                }
            } else if (alignType == 1) {

                // Centering example: charWidth 32 and content width 11 give a total fill of 21, so
                // 10 placeholders before, 10 after and one extra after because 21 is odd.
                int totalFillLength = charWidth - StringSplitHelper.getStringWidthWithFont(content, 0);
                //奇数
                boolean odd = (totalFillLength % 2 != 0);
                int beforeFillLength = totalFillLength / 2;
                for (int i = 0; i < beforeFillLength; i++) {
                    formatStr.append(placeholder);
                }

                formatStr.append(content);

                for (int i = 0; i < beforeFillLength; i++) {
                    formatStr.append(placeholder);
                }
                if (odd) {
                    formatStr.append(placeholder);
                }

            } else if (alignType == 2) {
                // Right alignment puts the whole fill before the content.
                int fillLength = charWidth - StringSplitHelper.getStringWidthWithFont(content, 0);

                for (int i = 0; i < fillLength; i++) {
                    formatStr.append(placeholder);
                }
                formatStr.append(content);
            }
        }
        write(new byte[]{0x0A});
        // alignType is also sent as the ESC a value, so 0, 1 and 2 select left, center and right
        // on the printer too.
        write(new byte[]{0x1B, 0x61, alignType, 0x1D, 0x21, font});

        write(formatStr.toString().getBytes(ENCODE_CHAR));
    }

    /**
     * 打印图片
     *
     * @param bitmap
     * @throws IOException
     */
    @Override
    public void printPic(Bitmap bitmap) throws IOException {
        // A null bitmap is skipped, which also covers barcode or QR encoders that return null.
        if (bitmap == null) {
            return;
        }
        // Centers the image, then ESC 3 0x18 sets a 24-dot line spacing so consecutive 24-dot
        // bands touch without gaps.
        write(new byte[]{0x1B, 0x61, 0x01});

        write(new byte[]{0x1B, 0x33, 0x18});

        // ESC SP 0 sets the right-side character spacing to zero.
        write(new byte[]{0x1B, 0x20, 0x00});

        byte[] imgData = new byte[3];
        // Three zero bytes go to the printer before the first band header.
        write(imgData, 0, imgData.length);
        imgData[0] = 0;
        imgData[1] = 0;
        imgData[2] = 0;
        // ESC * with mode 33 is 24-dot double-density bit-image mode; each column takes three
        // bytes.
        byte[] sendData = new byte[]{0x1B, 0x2A, 33, 0, 0};
        // The width is sent low byte first; a 384-pixel-wide bitmap gives nL = 128 and nH = 1.
        sendData[3] = (byte) (bitmap.getWidth() % 256); // nL
        sendData[4] = (byte) (bitmap.getWidth() / 256); // nH
        Log.i(TAG, sendData[3] + "");
        Log.i(TAG, sendData[4] + "");
        // Bands are height/24 + 1, so a height of 50 gives 3 bands; rows past the bitmap are
        // skipped, so their bits stay 0.
        for (int j = 0; j < bitmap.getHeight() / 24 + 1; j++) {
            write(sendData, 0, sendData.length);
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int k = 0; k < 24; k++) {
                    if (((j * 24) + k) < bitmap.getHeight()) { // if within the BMP size
                        // R + G + B ranges 0 to 765, and a sum below 382 (about half) marks the
                        // dot black.
                        int color = bitmap.getPixel(x, (j * 24) + k);
                        int blue = Color.blue(color);
                        int red = Color.red(color);
                        int green = Color.green(color);
                        int gray = red + blue + green;
                        if (gray < 382) {
                            // Bit k goes into byte k/8 with the top row at the most significant
                            // bit: k = 0 sets 0x80 in byte 0 and k = 9 sets 0x40 in byte 1.
                            imgData[k / 8] += (byte) (128 >> (k % 8));
                        }
                    }
                }
                // After each column's three bytes are sent, the buffer is cleared so bits do not
                // carry into the next column.
                write(imgData, 0, 3);
                imgData[0] = 0;
                imgData[1] = 0;
                imgData[2] = 0;
            }
            // A newline ends each band so the printer advances by the 24-dot spacing set above.
            byte[] newLine = "\n".getBytes();
            write(newLine, 0, newLine.length);
        }

        // ESC 2 restores the default line spacing after the image.
        write(new byte[]{0x1B, 0x32});


    }

    /**
     * 打印条形码
     *
     * @param content
     * @param imgWidth
     * @param imgHeight
     * @throws IOException
     */
    @Override
    public void printBarCode(String content, int imgWidth, int imgHeight) throws IOException {
        // Encodes the content as a CODE_128 bitmap of the given size and prints it through the
        // same bit-image path as pictures.
        Bitmap codeBitmap = PRTUtil.encodeBarCodeAsBitmap(content, BarcodeFormat.CODE_128, imgWidth, imgHeight);
        printPic(codeBitmap);
    }

    /**
     * 打印二维码
     *
     * @param content
     * @param imgWidth
     * @throws IOException
     */
    @Override
    public void printQrcode(String content, int imgWidth) throws IOException {
        // Encodes the content as a square QR bitmap of the given width and prints it as a picture.
        Bitmap codeBitmap = PRTUtil.encodeQRCode(content, imgWidth);
        printPic(codeBitmap);
    }

    /**
     * 打印每个orderItem条目
     * 为每个item分配宽度 item宽度=权重占比×总宽度
     * eg: 当前打印机每页字节宽度：48 一行2个orderItem：agrs1：w:2 args2：w:1
     * args1:占打印宽度的 2/3     即 48×2/3 =32  那么arg1 item打印文字时 最大打印字节位宽 32 超过换行处理
     * args2:占打印宽度的 1/3     即 48×1/3 =16 arg2的所以字符串起始位置是第33个字节处 小于16个字节 剩余空白填充
     *
     * @param prtFixedWidthLineItems
     * @throws IOException
     */
    @Override
    public void printlnFixedWidthItemLine(List<PRTFixedWidthLineItem> prtFixedWidthLineItems, int nPageWidth) throws IOException {
        // Uses an interval of one space between columns; IOExceptions are rethrown, while others,
        // such as the IllegalArgumentException for too-narrow columns, are only printed and the
        // line is dropped.
        try {
            printlnFixedWidthItemLine(prtFixedWidthLineItems, nPageWidth, 1);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印一行数据，根据字体长度平均分配
     *
     * @param prtFixedWidthLineItems(item条目)
     * @param nPageWidth
     * @param interval
     * @throws IOException
     */
    @Override
    public void printlnFixedWidthItemLine(List<PRTFixedWidthLineItem> prtFixedWidthLineItems,
                                          int nPageWidth, int interval) throws IOException {
        // Null or empty input prints nothing; the isWhite flag of the whole line is taken from the
        // first item alone.
        if (prtFixedWidthLineItems == null || prtFixedWidthLineItems.size() == 0) {
            return;
        }
        PRTFixedWidthLineItem firstLineItem = prtFixedWidthLineItems
                .get(0);
        boolean isWhite = false;
        if (firstLineItem != null) {
            isWhite = firstLineItem.isWhite;
        }
        final int totalWidth = nPageWidth;
        //处理间距,把总宽度改成去掉间距，剩余的宽度，在添加空格参与格式化计算。
        if (prtFixedWidthLineItems.size() > 1) {
            // Between n items there are n − 1 gaps; with a page of 48, three items and interval 1,
            // the weighted columns share 46 bytes.
            nPageWidth = nPageWidth - (prtFixedWidthLineItems.size() - 1) * interval;
            List<PRTFixedWidthLineItem> allPrtFixedWidthLineItems = new ArrayList<>();
            allPrtFixedWidthLineItems.add(prtFixedWidthLineItems.get(0));
            StringBuilder blankSb = new StringBuilder();
            for (int i = 0; i < interval; i++) {
                blankSb.append(" ");
            }
            for (int i = 1; i < prtFixedWidthLineItems.size(); i++) {
                // A spacer item holding interval spaces at font 0 is inserted between each pair of
                // real items, so the list becomes first, spacer, second, spacer, third.
                PRTFixedWidthLineItem blankInterval = new PRTFixedWidthLineItem();
                blankInterval.setValueContent(blankSb.toString());
                blankInterval.setValueFont((byte) 0);
                allPrtFixedWidthLineItems.add(blankInterval);
                allPrtFixedWidthLineItems.add(prtFixedWidthLineItems.get(i));
            }
            prtFixedWidthLineItems = allPrtFixedWidthLineItems;
        }
        int[] nOrderItemWidth = new int[prtFixedWidthLineItems.size()];
        int nWeight = 0;
        for (PRTFixedWidthLineItem lm : prtFixedWidthLineItems) {
            nWeight += lm.getWeight();
        }
        for (int i = 0; i < prtFixedWidthLineItems.size(); i++) {
            PRTFixedWidthLineItem lm = prtFixedWidthLineItems.get(i);
            if (lm.getWeight() > 0) {
                // Integer division truncates: weight 2 of total 3 on 47 bytes gives 94 / 3 = 31.
                nOrderItemWidth[i] = lm.getWeight() * nPageWidth / nWeight;
                // A weighted column narrower than min_item_width aborts the whole line with
                // IllegalArgumentException.
                if (nOrderItemWidth[i] < min_item_width) {
                    throw new IllegalArgumentException("weight = " + lm.getWeight()
                            + ""
                            + min_item_width + "！！！item width= " + nOrderItemWidth[i]);
                }
            } else {
                // Items whose weight is not positive get exactly the measured width of their own
                // content at their font.
                nOrderItemWidth[i] = StringSplitHelper.getStringWidthWithFont(lm.getValueContent(), lm.getValueFont());
            }
        }
        //第一个item取总宽度减去其余item后的剩余宽度
        if (nOrderItemWidth.length > 0) {
            // The first column is recomputed as the full page width (before gaps were taken off)
            // minus all other columns, so it absorbs the rounding remainder. With other columns of
            // 1 and 15 on a 48-byte page it gets 32.
            nOrderItemWidth[0] = totalWidth;
            for (int i = 1; i < prtFixedWidthLineItems.size(); i++) {
                nOrderItemWidth[0] -= nOrderItemWidth[i];
            }
        }

        // One list per column holds that column's wrapped pieces, each stored with its measured
        // width for padding.
        List<PRTFixedWidthLineItem>[] allStrList = new List[prtFixedWidthLineItems.size()];
        for (int j = 0; j < allStrList.length; j++) {
            allStrList[j] = new ArrayList<>();
        }
        int maxLinesNum = 0;

        for (int i = 0; i < prtFixedWidthLineItems.size(); i++) {
            PRTFixedWidthLineItem lm = prtFixedWidthLineItems.get(i);
            List<String> itemStrings = null;
            try {
                // If splitting throws, the column keeps no pieces and is printed as spaces in
                // every row.
                StringSplitHelper splitHelper = new StringSplitHelper(lm.getValueContent(), lm.getValueFont(), nOrderItemWidth[i]);
                itemStrings = splitHelper.split();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (PRTUtil.isNotEmpty(itemStrings)) {
                for (String str : itemStrings) {
                    PRTFixedWidthLineItem textItem = getFixedWidthLineItem(str, lm.getAlign(), lm.getValueFont(), StringSplitHelper.getStringWidthWithFont(str, lm.getValueFont()));
                    allStrList[i].add(textItem);
                }
            }
            // The row count of the printed block is the longest column's piece count.
            if (maxLinesNum < allStrList[i].size()) {
                maxLinesNum = allStrList[i].size();
            }
        }
        for (int i = 0; i < maxLinesNum; i++) {
            // reset() runs before every row, so each row starts from cleared modes and the model's
            // line spacing.
            PRTFixedWidthLineItem activeLineItem;
            //初始化打印机
            reset();
            for (int j = 0; j < allStrList.length; j++) {
                //每个item对应[offset,count字符串]
                if (i < allStrList[j].size()) {
                    activeLineItem = allStrList[j].get(i);
                    if (isWhite) {
                        fillStringWithAlignWithWithe(activeLineItem, activeLineItem.getActualWidth(), nOrderItemWidth[j]);
                    } else {
                        fillStringWithAlign(activeLineItem, activeLineItem.getActualWidth(), nOrderItemWidth[j]);
                    }
                } else {
                    //等于null也需要给他填充空格。
                    activeLineItem = new PRTFixedWidthLineItem();
                    StringBuilder prefixDefaultStrings = new StringBuilder();
                    for (int k = 0; k < nOrderItemWidth[j]; k++) {
                        prefixDefaultStrings.append(" ");
                    }
                    activeLineItem.setValueContent(prefixDefaultStrings.toString());
                    activeLineItem.setValueFont((byte) 0);
                    activeLineItem.setAlign((byte) 0);
                }
                StringBuffer prefixBlankSb = new StringBuffer();

                if (activeLineItem.getBeforeBlank() > 0) {
                    for (int k = 0; k < activeLineItem.getBeforeBlank(); k++) {
                        prefixBlankSb.append(" ");
                    }
                    // Leading blanks are printed at font 0 unless isWhite, in which case they use
                    // the item's font and are framed by line feeds like the text.
                    printString(prefixBlankSb.toString(), isWhite ? activeLineItem.getValueFont() : (byte) 0, isWhite);
                }
                if (!TextUtils.isEmpty(activeLineItem.getValueContent())) {
                    printString(activeLineItem.getValueContent(), activeLineItem.getValueFont(), isWhite);
                }

                StringBuffer suffixBlankSb = new StringBuffer();
                if (activeLineItem.getAfterBlank() > 0) {
                    for (int k = 0; k < activeLineItem.getAfterBlank(); k++) {
                        suffixBlankSb.append(" ");
                    }
                    // Trailing blanks follow the same font rule as the leading ones.
                    printString(suffixBlankSb.toString(), isWhite ? activeLineItem.getValueFont() : (byte) 0, isWhite);
                }
            }
        }
    }

    /**
     * 打印每个item条目，保证每个字段的完整性
     *
     * @param prtFixedWidthLineItems
     * @param nPageWidth
     * @param interval
     * @throws IOException
     */
    @Override
    public void printFixedWidthItemLineKeepIntegrity(List<PRTFixedWidthLineItem> prtFixedWidthLineItems, int nPageWidth, int interval) throws IOException {

        // Same layout as printlnFixedWidthItemLine, except each column is split by
        // StringCanSplitEnterHelper.dataIntegritySplit.
        if (prtFixedWidthLineItems == null || prtFixedWidthLineItems.size() == 0) {
            return;
        }
        //每行每个item的总宽度  weight越小 打印长度越短 item间  weight = 1 ,item宽度=1×totalwidth/weightSum  2个字节
        PRTFixedWidthLineItem firstLineItem = prtFixedWidthLineItems
                .get(0);
        boolean isWhite = false;
        if (firstLineItem != null) {
            isWhite = firstLineItem.isWhite;
        }

        final int totalWidth = nPageWidth;
        //处理间距
        if (prtFixedWidthLineItems.size() > 1) {
            // Gap handling matches the plain fixed-width method: page width minus (n − 1) ×
            // interval, with interval-wide spacer items inserted between the real ones.
            nPageWidth = nPageWidth - (prtFixedWidthLineItems.size() - 1) * interval;
            List<PRTFixedWidthLineItem> allPrtFixedWidthLineItems = new ArrayList<>();
            allPrtFixedWidthLineItems.add(prtFixedWidthLineItems.get(0));
            StringBuilder blankSb = new StringBuilder();
            for (int i = 0; i < interval; i++) {
                blankSb.append(" ");
            }
            for (int i = 1; i < prtFixedWidthLineItems.size(); i++) {
                PRTFixedWidthLineItem blankInterval = new PRTFixedWidthLineItem();
                blankInterval.setValueContent(blankSb.toString());
                blankInterval.setValueFont((byte) 0);
                allPrtFixedWidthLineItems.add(blankInterval);
                allPrtFixedWidthLineItems.add(prtFixedWidthLineItems.get(i));
            }
            prtFixedWidthLineItems = allPrtFixedWidthLineItems;
        }


        //获取每个item的对应的宽度，是根据权重获取对应的字节宽度
        int[] nOrderItemWidth = new int[prtFixedWidthLineItems.size()];
        int nWeight = 0;
        //所有item对应的权重
        for (PRTFixedWidthLineItem lm : prtFixedWidthLineItems) {
            nWeight += lm.getWeight();
        }
        //这里是根据权重作了转换，获得对应item的最大宽度
        for (int i = 0; i < prtFixedWidthLineItems.size(); i++) {
            PRTFixedWidthLineItem lm = prtFixedWidthLineItems.get(i);
            if (lm.getWeight() > 0) {
                // Width is weight × reduced page width / total weight, truncated.
                nOrderItemWidth[i] = lm.getWeight() * nPageWidth / nWeight;
                if (nOrderItemWidth[i] < min_item_width) {
                    // The convenience overload without interval does not catch this, so the
                    // exception reaches the caller.
                    throw new IllegalArgumentException("weight = " + lm.getWeight() + " 的item宽度小于4！！！");
                }
            } else {
                // Non-positive weight means the column is exactly as wide as its measured content.
                nOrderItemWidth[i] = StringSplitHelper.getStringWidthWithFont(lm.getValueContent(), lm.getValueFont());
            }
        }
        //第一个item取总宽度减去其余item后的剩余宽度
        if (nOrderItemWidth.length > 0) {
            // The first column takes whatever the full width leaves after all other columns,
            // including the spacers.
            nOrderItemWidth[0] = totalWidth;
            for (int i = 1; i < prtFixedWidthLineItems.size(); i++) {
                nOrderItemWidth[0] -= nOrderItemWidth[i];
            }
        }

        //填充字符，该字符串列表对应的是每行按字节宽度截取之后需要打印的macItem
        List<PRTFixedWidthLineItem>[] allStrList = new List[prtFixedWidthLineItems.size()];
        for (int j = 0; j < allStrList.length; j++) {
            allStrList[j] = new ArrayList();
        }
        int maxLinesNum = 0;
        //遍历macFixedWidthLineItems中的每个item,每个macFixedWidthLineItem代表每个订单的column属性；
        for (int i = 0; i < prtFixedWidthLineItems.size(); i++) {
            PRTFixedWidthLineItem lm = prtFixedWidthLineItems.get(i);
            List<String> itemStrings = null;
            try {
                // A failed split leaves itemStrings null, and the column becomes blank padding in
                // every row.
                StringCanSplitEnterHelper splitEnterHelper = new StringCanSplitEnterHelper(lm.getValueContent(), lm.getValueFont(), nOrderItemWidth[i]);
                itemStrings = splitEnterHelper.dataIntegritySplit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (PRTUtil.isNotEmpty(itemStrings)) {
                for (String str : itemStrings) {
                    //把每一个截取的字符封装成一个LineItem
                    PRTFixedWidthLineItem textItem = getFixedWidthLineItem(str, lm.getAlign(), lm.getValueFont(), StringSplitHelper.getStringWidthWithFont(str, lm.getValueFont()));
                    allStrList[i].add(textItem);
                }
            }
            // Tracks the largest piece count; that many rows are printed.
            if (maxLinesNum < allStrList[i].size()) {
                maxLinesNum = allStrList[i].size();
            }
        }

        //逐行打印，遍历行数
        for (int i = 0; i < maxLinesNum; i++) {
            // Each row begins with reset(), which clears modes and rewrites the line spacing.
            PRTFixedWidthLineItem activeLineItem;
            //初始化打印机
            reset();
            for (int j = 0; j < allStrList.length; j++) {
                //是针对每个对应的macfixedwidthItem做转换,每个item对应[offset,count字符串]
                if (i < allStrList[j].size()) {
                    activeLineItem = allStrList[j].get(i);
                    if (isWhite) {
                        fillStringWithAlignWithWithe(activeLineItem, activeLineItem.getActualWidth(), nOrderItemWidth[j]);
                    } else {
                        fillStringWithAlign(activeLineItem, activeLineItem.getActualWidth(), nOrderItemWidth[j]);
                    }
                } else {
                    //等于null也需要给他填充空格。
                    activeLineItem = new PRTFixedWidthLineItem();
                    StringBuilder prefixDefaultStrings = new StringBuilder();
                    for (int k = 0; k < nOrderItemWidth[j]; k++) {
                        prefixDefaultStrings.append(" ");
                    }
                    activeLineItem.setValueContent(prefixDefaultStrings.toString());
                    activeLineItem.setValueFont((byte) 0);
                    activeLineItem.setAlign((byte) 0);
                }
                StringBuffer prefixBlankSb = new StringBuffer();

                if (activeLineItem.getBeforeBlank() > 0) {
                    for (int k = 0; k < activeLineItem.getBeforeBlank(); k++) {
                        prefixBlankSb.append(" ");
                    }
                    // Blanks use the item font only when isWhite, matching the font-based blank
                    // count from fillStringWithAlignWithWithe.
                    printString(prefixBlankSb.toString(), isWhite ? activeLineItem.getValueFont() : (byte) 0, isWhite);
                }
                if (!TextUtils.isEmpty(activeLineItem.getValueContent())) {
                    printString(activeLineItem.getValueContent(), activeLineItem.getValueFont(), isWhite);
                }

                StringBuffer suffixBlankSb = new StringBuffer();
                if (activeLineItem.getAfterBlank() > 0) {
                    for (int k = 0; k < activeLineItem.getAfterBlank(); k++) {
                        suffixBlankSb.append(" ");
                    }
                    printString(suffixBlankSb.toString(), isWhite ? activeLineItem.getValueFont() : (byte) 0, isWhite);
                }
            }
        }
    }

    /**
     * 打印每个item条目，标识条目整体偏移量为：1
     *
     * @param prtFixedWidthLineItems
     * @param nPageWidth
     * @throws IOException
     */

    @Override
    public void printFixedWidthItemLineKeepIntegrity(List<PRTFixedWidthLineItem> prtFixedWidthLineItems, int nPageWidth) throws IOException {
        //默认间距为1
        printFixedWidthItemLineKeepIntegrity(prtFixedWidthLineItems, nPageWidth, 1);
    }

    /**
     * Writes nothing to the printer.
     */
    @Override
    public void cmdAliGetIID() throws IOException {
        //什么也不做了
    }

    /**
     * Writes nothing to the printer and ignores the task.
     */
    @Override
    public void cmdPointData(AliPerformTask aliPerformTask) throws IOException {
        //也什么不做了

    }

    /**
     * 检查打印机的状态
     *
     * @param ticket 打印票据
     * @return 打印机状态码，-1 表示无法获得打印机状态
     * @throws IOException
     */
    @Override
    public int checkPrinterState(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException,
            PrinterPortNullException, ReadException, WriteException {

        // Either stream missing triggers a full disConnect then connect, so the query below always
        // has a socket to use.
        if (out == null || in == null) {
            disConnect();
            connect();
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + ";" + " info:重新创建connect;" + " position:" + TAG + "->checkDisconnectState;");
        }
        //发送查询状态请求
        byte[] commond = new byte[]{0x10, 0x04, 0x02};
        // DLE EOT 2 is the ESC/POS real-time offline-status request; out.flush() is called
        // directly, so out must be non-null even when an intercept handles write.
        write(commond);
        out.flush();
        PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + "" + TAG + "->checkDisconnectState;");

        // Waits 50 ms, then polls available() every 100 ms; after the fifth empty poll (about 550
        // ms in total) it returns −1.
        Thread.sleep(50);
        int tryTimes = 0;
        while (in.available() == 0) {
            Thread.sleep(GET_STATE_IDLE_TIME);
            tryTimes++;
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + "" + tryTimes + "秒;" + " position:" + TAG + "->checkPrinterStatus;");
            if (tryTimes == GET_STATE_RETRY_COUNT) {
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + ";" + " info:进过" + tryTimes + "次重试后无法获得打印机状态;" + " position:" + TAG + "->checkDisconnectState;");
                return -1;
            }
        }
        int result;
        // Exactly one reply byte is consumed; any further bytes stay in the stream for the next
        // read.
        int b = in.read();
        PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + "" + b + ";" + " position:" + TAG + "->checkDisconnectState;");

        // A zero byte is reported as no status (−1); the bits are then tested in order and the
        // first set one wins: 0x04 → 1, 0x08 → 2, 0x20 → 3, 0x40 → 4, none → 0.
        if (b == 0) {
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + ";" + " info: 无法获得打印机状态;" + " position:" + TAG + "->checkDisconnectState;");
            return -1;
        } else if ((b & 0x04) >>> 2 == 1) {
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + "" + TAG + "->checkDisconnectState;");
            result = 1;
        } else if ((b & 0x08) >>> 3 == 1) {
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + "" + TAG + "->checkDisconnectState;");
            result = 2;
        } else if ((b & 0x20) >>> 5 == 1) {
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + "" + TAG + "->checkDisconnectState;");
            result = 3;
        } else if ((b & 0x40) >>> 6 == 1) {
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + "" + TAG + "->checkDisconnectState;");
            result = 4;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 检查打印机是否出票成功
     *
     * @param ticket 打印票据
     * @throws IOException
     */
    @Override
    public void checkTicketOutput(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException {

        // Reconnects when a stream is missing, as checkPrinterState does.
        if (out == null || in == null) {
            disConnect();
            connect();
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + ";" + " info:重新创建connect;" + " position:" + TAG + "->checkTicketOutput;");
        }
        try {
            // GS r 1 asks for the paper sensor status; the read below blocks up to the 5000 ms
            // socket timeout set in connect.
            byte[] data = new byte[]{0x1D, 0x72, 0x01};
            write(data);
            out.flush();
            Thread.sleep(50);
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + ";" + " info:发送出票确认指令;" + " position:" + TAG + "->checkTicketOutput;");

            int b = in.read();
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + "" + b + ";" + " position:" + TAG + "->checkTicketOutput;");
            // −1 means the stream ended with no reply, reported as a GP_8XXX_State_Exception with
            // code 0.
            if (b == -1) {
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + ";" + " info:没有返回,出票状态无法确认;" + " position:" + TAG + "->checkTicketOutput;");
                throw new GP_8XXX_State_Exception("没有返回,无法确认是否出票", 0);
            } else {
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + "" + TAG + "->checkTicketOutput;");
            }
            // 0x16 or 0x00 is logged as normal output with paper, 0x03 as normal with paper
            // running low, and any other value throws code 9 (no paper).
            if (b == 0x16 || b == 0x00) {
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + ";" + " info:出票正常,有纸;" + " position:" + TAG + "->checkTicketOutput;");
            } else if (b == 0x03) {
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + ";" + " info:出票正常,纸将尽;" + " position:" + TAG + "->checkTicketOutput;");
            } else {
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + ";" + " info:出票异常,无纸;" + " position:" + TAG + "->checkTicketOutput;");
                throw new GP_8XXX_State_Exception("出票异常,无纸", 9);
            }
        } catch (SocketTimeoutException e) {
            // A read that exceeds the socket timeout becomes a GP_8XXX_State_Exception with code
            // 10.
            Log.e(TAG, e.getMessage(), e);
            PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + ";" + " identifier:" + ticket.getIdentifier() + ";" + " ticketName:" + ticket.getTicketName() + ";" + " printerIP:" + ip + "" + TAG + "->checkTicketOutput;");
            throw new GP_8XXX_State_Exception("连接超时,无法确认是否出票", 10);
        }
    }

    @Override
    public void connect() throws IOException {
        // ip comes from setEncodeAndPort, so connect cannot succeed before that call.
        if (TextUtils.isEmpty(ip)) {
            throw new UnknownHostException("unknown host");
        }
        socket = new Socket();
        // Both the connect attempt and each later blocking read are limited to TIME_OUT (5000 ms).
        socket.connect(new InetSocketAddress(ip, DEFAULT_DATA_PORT), TIME_OUT);
        socket.setSoTimeout(TIME_OUT);
        out = socket.getOutputStream();
        in = socket.getInputStream();
    }

    @Override
    public void disConnect() throws IOException {
        // Streams are nulled after closing so the status checks detect the disconnected state and
        // reconnect.
        if (in != null) {
            in.close();
            in = null;
        }
        if (out != null) {
            out.close();
            out = null;
        }
        // The socket is closed but not nulled; connect always creates a new one.
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void setEncodeAndPort(AbstractTicket ticket) {
        // Sets the address, and also the encoding and port that connect and every text write use.
        ip = ticket.printerIp;
        if (TextUtils.isEmpty(ticket.encodeChar)) {
            // With no encoding on the ticket: device type 1 printing to its own local IPv4 address
            // on a supporting product uses UTF-8 on port 9101, and every other case uses GB2312
            // with printerPort().
            if (DeviceUtil.getDeviceType() == 1
                    && TextUtils.equals(ip, DeviceUtil.getLocalIpv4Address(PrintConfigManager.getInstance().getContext()))
                    && Product.isSupportZKGTGBK()) {
                //本机小票机使用UTF-8编码和9101端口
                ENCODE_CHAR = "UTF-8";
                DEFAULT_DATA_PORT = 9101;
            } else {
                ENCODE_CHAR = "GB2312";
                DEFAULT_DATA_PORT = printerPort();
            }
        } else {
            // An explicit ticket encoding wins, and then the ticket's port is used as-is.
            ENCODE_CHAR = ticket.encodeChar;
            DEFAULT_DATA_PORT = ticket.port;
        }
    }

    /**
     * Wraps one split piece with its alignment, font and measured width so the row loop can pad it
     * against its column width.
     */
    private PRTFixedWidthLineItem getFixedWidthLineItem(String textValue, byte align, byte fontBold, int actualWidth) {
        PRTFixedWidthLineItem textItem = new PRTFixedWidthLineItem();
        textItem.setValueContent(textValue);
        textItem.setAlign(align);
        textItem.setActualWidth(actualWidth);
        textItem.setValueFont(fontBold);
        return textItem;
    }

    //按对齐方式计算前后空格数，空格宽度按字体计算
    private void fillStringWithAlignWithWithe(PRTFixedWidthLineItem lineItem, int offset, int count) {
        // offset is the piece's actual width and count the column width; when the piece already
        // fills the column, the blank counts stay as the item already had them.
        int beforeBlank = 0;
        int afterBlank = 0;
        if (offset >= count) {
            return;
        }
        //居左
        if (lineItem.getAlign() == 0) {
            // Left alignment puts all padding after the text, counted in characters of the item
            // font and rounded up: 5 bytes of gap with a character width of 2 gives 3 blanks.
            int spaceWidth = count - offset;
            int charBlankLen = 1;
            try {
                charBlankLen = StringSplitHelper.getCharWidthWithFont("1", lineItem.getValueFont());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (spaceWidth % charBlankLen == 0) {
                afterBlank = spaceWidth / charBlankLen;
            } else {
                afterBlank = spaceWidth / charBlankLen + 1;
            }
        } else if (lineItem.getAlign() == 2) {
            // Right alignment puts the same rounded-up blank count before the text.
            int spaceWidth = count - offset;
            int charBlankLen = 1;
            try {
                charBlankLen = StringSplitHelper.getCharWidthWithFont("1", lineItem.getValueFont());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (spaceWidth % charBlankLen == 0) {
                beforeBlank = spaceWidth / charBlankLen;
            } else {
                beforeBlank = spaceWidth / charBlankLen + 1;
            }
        } else {
            //居中对齐
            int spaceWidth = count - offset;
            int charBlankLen = 1;
            try {
                charBlankLen = StringSplitHelper.getCharWidthWithFont("1", lineItem.getValueFont());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // Centering splits the rounded-up blank count, with the odd one going before: 5 blanks
            // become 3 before and 2 after.
            int compensate = 0;
            if (spaceWidth % charBlankLen == 0) {
                compensate = spaceWidth / charBlankLen;
            } else {
                compensate = spaceWidth / charBlankLen + 1;
            }
            if (compensate % 2 == 0) {
                //偶数直接
                afterBlank = compensate / 2;
                beforeBlank = afterBlank;
            } else {
                //是奇数，前面多一个
                afterBlank = compensate / 2;
                beforeBlank = afterBlank + 1;
            }
        }
        // The values are stored as computed, unlike fillStringWithAlign, which stores them in
        // swapped slots.
        lineItem.setBeforeBlank(beforeBlank);
        lineItem.setAfterBlank(afterBlank);
    }

    /**
     * Counts blanks in bytes, because the non-isWhite path prints blanks at font 0; returns early
     * when the piece fills the column.
     */
    private void fillStringWithAlign(PRTFixedWidthLineItem lineItem, int offset, int count) {
        int beforeBlank = 0;
        int afterBlank = 0;
        if (offset >= count) {
            return;
        }
        if (lineItem.getAlign() == 0) {
            // The gap is computed into beforeBlank for align 0, but the final setters store it as
            // afterBlank, so left-aligned text ends up with trailing spaces.
            beforeBlank = count - offset;
        } else if (lineItem.getAlign() == 2) {
            // For align 2 the gap computed into afterBlank ends up stored as beforeBlank, giving
            // leading spaces.
            afterBlank = count - offset;
        } else {
            // Centering example: a gap of 5 gives before 2 and after 3; after the swapped store, 3
            // spaces precede the text and 2 follow.
            int compensate = count - offset;
            beforeBlank = compensate / 2;
            afterBlank = compensate - beforeBlank;
        }
        // The two setters take each other's variable; the alignment branches above are written to
        // match this swap.
        lineItem.setBeforeBlank(afterBlank);
        lineItem.setAfterBlank(beforeBlank);
    }

    /**
     * Called from reset(); ESC 3 n sets line spacing to n dots (0x1E = 30, 0x28 = 40), ESC 2
     * restores the default, and any other model writes nothing.
     */
    private void printRowSpacing() throws IOException {
        switch (printerDeviceModel) {
            case EnumConstant.PRTPrintDeviceModel.PRINTER_KR_P510:
                write(new byte[]{0x1B, 0x33, 0x1E});
                break;
            case EnumConstant.PRTPrintDeviceModel.PRINTER_KR_P310:
                write(new byte[]{0x1B, 0x33, 0x28});
                break;
            case EnumConstant.PRTPrintDeviceModel.PRINTER_KR_P610:
                write(new byte[]{0x1B, 0x32});
                break;
            default:
                break;
        }
    }
}
