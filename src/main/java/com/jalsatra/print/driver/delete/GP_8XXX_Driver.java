/*
 * Drives a network receipt printer by writing raw ESC/POS-style command bytes to a TCP socket.
 * setEncodeAndPort or setIp picks the host, text encoding and port, and connect opens the socket
 * and its two streams. Every print method then sends its bytes through the two write overloads,
 * which throw IOException while no output stream is set. Text lines go out as a newline, an
 * alignment and size command, then text encoded with ENCODE_CHAR; multi-column rows are sized by
 * weight, split into sub-lines and padded with blanks, and bitmaps are sent in 24-dot bands.
 * checkPrinterState and checkTicketOutput reconnect when the streams are missing, send a status
 * query and judge the single byte the printer sends back.
 */
package com.jalsatra.print.driver.delete;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.jalsatra.onpos.utils.Product;
import com.jalsatra.print.constant.EnumConstant;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_8XXX_State_Exception;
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

import java.io.ByteArrayOutputStream;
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
 * An instance holds at most one connection in socket, in and out, and every method that prints
 * needs connect to have succeeded first. The public static fields are mutable and shared by all
 * instances.
 */
public class GP_8XXX_Driver {
    public static final byte ALIGN_CENTER = 1;
    public static final byte ALIGN_LEFT = 0;
    public static final byte ALIGN_RIGHT = 2;
    /**
     * printBarCode takes its bitmap size from the ticket's barCodeWidth and barCodeHeight, not
     * from these two statics.
     */
    public static int BAR_CODE_HEIGHT = 120;
    public static int BAR_CODE_WIDTH = 480;
    public static final byte CONSTANT_FONT_SIZE_DEFAULT = 0;
    public static final byte CONSTANT_FONT_SIZE_ONE = 1;
    /**
     * Size bytes are sent unchanged after the 0x1D 0x21 prefix, and the fill-line method treats 16
     * and 17 as double width, halving the characters per line.
     */
    public static final byte CONSTANT_FONT_SIZE_THREE = 17;
    public static final byte CONSTANT_FONT_SIZE_TWO = 16;
    /**
     * These mutable copies are the font given to spacer items, filler items and blank runs built
     * during row layout.
     */
    public static byte FONT_SIZE_DEFAULT = 0;
    public static byte FONT_SIZE_ONE = 1;
    public static byte FONT_SIZE_THREE = 17;
    public static byte FONT_SIZE_TWO = 16;
    /**
     * checkPrinterState uses the literals 100 ms and 5 attempts, which match these two values.
     */
    static final int GET_STATE_IDLE_TIME = 100;
    static final int GET_STATE_RETRY_COUNT = 5;
    public static final byte INVALID_DATA = 99;
    /**
     * During row layout, a weighted column narrower than this many characters aborts the layout
     * with IllegalArgumentException before any byte is written.
     */
    public static int MIN_ITEM_WIDTH = 4;
    private static final String TAG = "";
    /**
     * connect sets this as the socket read timeout, so the blocking read in checkTicketOutput
     * gives up after 5000 ms with SocketTimeoutException.
     */
    private static final int TIME_OUT = 5000;
    public static final byte VERTICAL_ALIGN_BOTTOM = 18;
    public static final byte VERTICAL_ALIGN_CENTER = 17;
    public static final byte VERTICAL_ALIGN_START = 16;
    /**
     * printlnFullRepeatLine uses a width from this map when the repeat string is a key, and
     * otherwise measures the string by its encoded byte count.
     */
    private static Map<String, Integer> ENCODE_LENGTH_MAP = new HashMap<String, Integer>() {
        {
            put("", Integer.valueOf(1));
        }
    };
    /**
     * in and out are null until connect runs and go back to null after disConnect; write only
     * checks out.
     */
    protected InputStream in;
    protected String ip;
    protected OutputStream out;
    private Socket socket;
    /**
     * The charset name for every String.getBytes call in this class; setEncodeAndPort replaces it
     * before printing.
     */
    public String ENCODE_CHAR = "";
    /**
     * The TCP port connect dials; setEncodeAndPort sets it to 9100, 9101 or the ticket's own port.
     */
    public int DEFAULT_DATA_PORT = 9100;
    /**
     * Selects the line-spacing command in printRowSpacing, which reset sends after each
     * initialise.
     */
    public int printerDeviceModel = 3;

    public GP_8XXX_Driver() {
        init();
    }

    /**
     * Starts with no streams, so any print call before connect fails in write with IOException.
     */
    private void init() {
        this.in = null;
        this.out = null;
    }

    /**
     * Chooses host, charset and port from the ticket. A ticket that names its own encoding also
     * supplies its port; otherwise the local-printer case below or the 9100 default applies.
     */
    public void setEncodeAndPort(AbstractTicket ticket) {
        this.ip = ticket.printerIp;
        if (TextUtils.isEmpty(ticket.encodeChar)) {
            // Only when the device type is 1, the ticket's printer IP equals this device's own
            // IPv4 address and Product.isSupportZKGTGBK() is true does the driver use UTF-8 on
            // port 9101.
            if (DeviceUtil.getDeviceType() == 1 && TextUtils.equals(this.ip, DeviceUtil.getLocalIpv4Address(PrintConfigManager.getInstance().getContext())) && Product.isSupportZKGTGBK()) {
                this.ENCODE_CHAR = "UTF-8";
                this.DEFAULT_DATA_PORT = 9101;
                return;
            }
            this.ENCODE_CHAR = "";
            this.DEFAULT_DATA_PORT = 9100;
            return;
        }
        // The ticket's port is taken as is here, so it must be valid whenever encodeChar is set.
        this.ENCODE_CHAR = ticket.encodeChar;
        this.DEFAULT_DATA_PORT = ticket.port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Opens a fresh socket to ip on DEFAULT_DATA_PORT and keeps its streams; an empty or null ip
     * fails at once with UnknownHostException before any socket is made.
     */
    public void connect() throws IOException {
        if (TextUtils.isEmpty(this.ip)) {
            throw new UnknownHostException("unknown host");
        }
        this.socket = new Socket();
        // Allows 5000 ms for the TCP connect, separate from the read timeout set on the next line.
        this.socket.connect(new InetSocketAddress(this.ip, this.DEFAULT_DATA_PORT), 5000);
        this.socket.setSoTimeout(TIME_OUT);
        this.out = this.socket.getOutputStream();
        this.in = this.socket.getInputStream();
    }

    /**
     * Closes the input, then the output, then the socket, nulling both streams so write and the
     * status checks see the driver as disconnected. A close failure stops the sequence and
     * propagates.
     */
    public void disConnect() throws IOException {
        if (this.in != null) {
            this.in.close();
            this.in = null;
        }
        if (this.out != null) {
            this.out.close();
            this.out = null;
        }
        if (this.socket != null) {
            this.socket.close();
        }
    }

    /**
     * Sends the bytes unchanged, with no newline or formatting command.
     */
    public void printBytes(byte[] Buff) throws IOException {
        write(Buff);
    }

    /**
     * Writes lineCount + 1 newline bytes; for example lineCount 2 feeds three lines.
     */
    public void printlnBlankLine(int lineCount, int lineHeight) throws IOException {
        write(new byte[]{0x0A});
        for (int i = 0; i < lineCount; i++) {
            write(new byte[]{0x0A});
        }
    }

    /**
     * Repeats repeatStr enough times to fill the line: the count is the line width divided by the
     * string's width, an integer division that drops any remainder.
     */
    public void printlnFullRepeatLine(String repeatStr, int fullLineWidthWithFont) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Example: "-" encodes to 1 byte in a single-byte or UTF-8 charset, so a width of 48 gives
        // 48 copies; a string whose width divides 48 with a remainder leaves the line short.
        int repeatCount = fullLineWidthWithFont / (ENCODE_LENGTH_MAP.get(repeatStr) != null ? ENCODE_LENGTH_MAP.get(repeatStr).intValue() : repeatStr.getBytes(this.ENCODE_CHAR).length);
        for (int i = 0; i < repeatCount; i++) {
            builder.append(repeatStr);
        }
        // The newline goes first, so this line starts on a fresh row and is itself ended by
        // whatever is printed next.
        write(new byte[]{0x0A});
        write(builder.toString().getBytes(this.ENCODE_CHAR));
    }

    /**
     * Wraps the text in the inverse-on and inverse-off commands with no leading newline, so it
     * continues the current row.
     */
    public void printInverse(String contentStr) throws IOException {
        byte[] byteCmd = new byte[]{0x1D, 0x42, 0x00};
        write(new byte[]{0x1D, 0x42, 0x01});
        write(contentStr.getBytes(this.ENCODE_CHAR));
        write(byteCmd);
    }

    /**
     * Empty or null text writes nothing, not even the newline.
     */
    public void printlnRightAlignLine(String contentStr, byte fontSize) throws IOException {
        if (!TextUtils.isEmpty(contentStr)) {
            // Each println variant writes the newline before its text rather than after, so the
            // last line of a job is only fed by a later newline, blank line or cut.
            write(new byte[]{0x0A});
            // Alignment byte 2 matches ALIGN_RIGHT; the font size byte follows 0x1D 0x21
            // unchanged.
            write(new byte[]{0x1B, 0x61, 0x02, 0x1D, 0x21, fontSize});
            write(contentStr.getBytes(this.ENCODE_CHAR));
        }
    }

    /**
     * The helper splits the text into pieces that fit lineWidthWithFont at this font, and each
     * piece becomes its own right-aligned line; splitting failures propagate as Exception.
     */
    public void printlnRightAlignLineWithSplit(final String contentStr, final byte fontSize, final int lineWidthWithFont) throws Exception {
        for (String str : new StringCanSplitEnterHelper(contentStr, fontSize, lineWidthWithFont).dataIntegritySplit()) {
            printlnRightAlignLine(str, fontSize);
        }
    }

    public void printlnLeftAlignLine(String contentStr, byte fontSize) throws IOException {
        if (!TextUtils.isEmpty(contentStr)) {
            write(new byte[]{0x0A});
            write(new byte[]{0x1B, 0x61, 0x00, 0x1D, 0x21, fontSize});
            write(contentStr.getBytes(this.ENCODE_CHAR));
        }
    }

    /**
     * Same split-then-print loop as the right-aligned variant, with each piece printed
     * left-aligned.
     */
    public void printlnLeftAlignLineWithSplit(final String contentStr, final byte fontSize, final int lineWidthWithFont) throws Exception {
        for (String str : new StringCanSplitEnterHelper(contentStr, fontSize, lineWidthWithFont).dataIntegritySplit()) {
            printlnLeftAlignLine(str, fontSize);
        }
    }

    public void printlnCenterAlignLine(String contentStr, byte fontSize) throws IOException {
        if (!TextUtils.isEmpty(contentStr)) {
            write(new byte[]{0x0A});
            write(new byte[]{0x1B, 0x61, 0x01, 0x1D, 0x21, fontSize});
            write(contentStr.getBytes(this.ENCODE_CHAR));
        }
    }

    /**
     * Same split-then-print loop, with each piece printed centred.
     */
    public void printlnCenterAlignLineWithSplit(final String contentStr, final byte fontSize, final int lineWidthWithFont) throws Exception {
        for (String str : new StringCanSplitEnterHelper(contentStr, fontSize, lineWidthWithFont).dataIntegritySplit()) {
            printlnCenterAlignLine(str, fontSize);
        }
    }

    /**
     * Splits the text into pieces that fit the line, then pads each piece with fillChar out to the
     * full width before printing it.
     */
    public void printlnCenterAlignLineWithFill(String contentStr, String fillChar, byte fillAlign, byte fontSize, int lineWidthWithFont) throws IOException {
        for (String str : new StringCanSplitEnterHelper(contentStr, fontSize, lineWidthWithFont).dataIntegritySplit()) {
            printlnCenterAlignOneLineWithFill(str, fillChar, fillAlign, fontSize, lineWidthWithFont);
        }
    }

    /**
     * An empty fillChar writes nothing at all. Padding is counted in characters of the default
     * font, while the line width is halved for the double-width sizes 16 and 17.
     */
    private void printlnCenterAlignOneLineWithFill(String contentStr, String fillChar, byte fillAlign, byte fontSize, int lineWidthWithFont) throws IOException {
        if (!TextUtils.isEmpty(fillChar)) {
            byte fillFontSize = FONT_SIZE_DEFAULT;
            // double-width fonts halve the number of characters per line
            if (fontSize == 16 || fontSize == 17) {
                lineWidthWithFont /= 2;
            }
            StringBuilder builder = new StringBuilder();
            // Empty content becomes a line made only of fill characters, lineWidthWithFont copies
            // long.
            if (TextUtils.isEmpty(contentStr)) {
                for (int i = 0; i < lineWidthWithFont; i++) {
                    builder.append(fillChar);
                }
            } else if (fillAlign == 0) {
                builder.append(contentStr);
                int remainLength = lineWidthWithFont - StringSplitHelper.getStringWidthWithFont(builder.toString(), fillFontSize);
                for (int i = 0; i < remainLength; i++) {
                    builder.append(fillChar);
                }
            } else if (fillAlign == 1) {
                // Example: width 32, text measuring 6, remainLength 26, giving 13 fill characters
                // on each side; with remainLength 9 there are 4 before and 5 after, because the
                // odd one goes to the right.
                int remainLength = lineWidthWithFont - StringSplitHelper.getStringWidthWithFont(contentStr, fillFontSize);
                boolean isOddNum = remainLength % 2 != 0;
                for (int i = 0; i < remainLength / 2; i++) {
                    builder.append(fillChar);
                }
                builder.append(contentStr);
                for (int i = 0; i < remainLength / 2; i++) {
                    builder.append(fillChar);
                }
                if (isOddNum) {
                    builder.append(fillChar);
                }
            } else if (fillAlign == 2) {
                // fillAlign 2 puts the fill first so the text ends at the right edge; a text wider
                // than the line gives a negative remainLength and no fill.
                int remainLength = lineWidthWithFont - StringSplitHelper.getStringWidthWithFont(contentStr, fillFontSize);
                for (int i = 0; i < remainLength; i++) {
                    builder.append(fillChar);
                }
                builder.append(contentStr);
            }
            write(new byte[]{0x0A});
            // fillAlign is also sent as the alignment byte, so 0, 1 and 2 both place the padding
            // and set left, centre or right alignment. Any other value with non-empty text writes
            // only the newline and this command.
            write(new byte[]{0x1B, 0x61, fillAlign, 0x1D, 0x21, fontSize});
            write(builder.toString().getBytes(this.ENCODE_CHAR));
        }
    }

    public void openMoneyBox() throws IOException {
        // A fixed five-byte command with no reply read back.
        byte[] buff = new byte[]{0x1B, 0x70, 0x00, 0x32, (byte) 0xC8};
        write(buff, 0, buff.length);
    }

    public void printBarCode(String data, int centerAlign, AbstractTicket prtTicket) throws IOException {
        // Encodes data as a CODE_128 bitmap sized from the ticket, then prints it as an image with
        // the given alignment byte.
        printPic(PRTUtil.encodeBarCodeAsBitmap(data, BarcodeFormat.CODE_128, prtTicket.barCodeWidth, prtTicket.barCodeHeight), centerAlign);
    }

    public void printQrcode(String data, int centerAlign) throws IOException {
        // Encodes data as a 320-pixel QR code bitmap and prints it through printPic.
        printPic(PRTUtil.encodeQRCode(data, 320), centerAlign);
    }

    public void printPic(Bitmap mBitmap, int x, int y, int width, int height, int centerAlign) throws IOException {
        // Delegates to the two-argument form with only the bitmap and alignment.
        printPic(mBitmap, centerAlign);
    }

    /**
     * Converts the bitmap to 1-bit column data in bands 24 pixels tall and sends one image command
     * per band; a null bitmap writes nothing.
     */
    public void printPic(Bitmap mBitmap, int centerAlign) throws IOException {
        if (mBitmap != null) {
            // centerAlign is cast to a byte and used as the alignment value, so 0, 1 and 2 follow
            // the ALIGN_ constants.
            write(new byte[]{0x1B, 0x61, (byte) centerAlign});
            // Line spacing is set to 0x18, which is 24 dots, the band height, so successive bands
            // are fed by exactly their own height and join without gaps.
            write(new byte[]{0x1B, 0x33, 0x18});
            write(new byte[]{0x1B, 0x20, 0x00});
            byte[] data = new byte[3];
            write(data, 0, data.length);
            data[0] = 0;
            data[1] = 0;
            data[2] = 0;
            // Header of the 24-dot image command; bytes 3 and 4 hold the width in pixels as a
            // little-endian 16-bit count of columns.
            byte[] buff = {0x1B, 0x2A, 33, 0, 0};
            // Example: a 576-pixel-wide bitmap gives 576 % 256 = 64 and 576 / 256 = 2.
            buff[3] = (byte) (mBitmap.getWidth() % 256);
            buff[4] = (byte) (mBitmap.getWidth() / 256);
            Log.i("", "" + ((int) buff[3]));
            Log.i("", "" + ((int) buff[4]));
            // each band is 24 pixels high; every column is packed into 3 bytes
            for (int k = 0; k < (mBitmap.getHeight() / 24) + 1; k++) {
                write(buff, 0, buff.length);
                for (int w = 0; w < mBitmap.getWidth(); w++) {
                    for (int h = 0; h < 24; h++) {
                        int jj = (k * 24) + h;
                        // Rows past the bottom of the bitmap stay white, so the last band is
                        // padded to 24 rows.
                        if (jj < mBitmap.getHeight()) {
                            int color = mBitmap.getPixel(w, jj);
                            // The channel sum runs from 0 to 765, and under 382, about half of the
                            // maximum, the pixel counts as dark and is printed.
                            int grey = Color.red(color) + Color.blue(color) + Color.green(color);
                            if (grey < 382) {
                                // Row h of the band maps to byte h / 8 and bit 128 >> (h % 8), top
                                // row in the high bit; for example h = 10 sets 32 in data[1].
                                data[h / 8] += (byte) (128 >> (h % 8));
                            }
                        }
                    }
                    // Each column is sent as its 3 bytes, then the buffer is cleared for the next
                    // column.
                    write(data, 0, 3);
                    data[0] = 0;
                    data[1] = 0;
                    data[2] = 0;
                }
                // The newline prints the band and feeds by the 24-dot spacing set above.
                byte[] lineFeed = "\n".getBytes();
                write(lineFeed, 0, lineFeed.length);
            }
            // Restores the printer's default line spacing so text printed after the image is
            // spaced normally.
            write(new byte[]{0x1B, 0x32});
        }
    }

    /**
     * Returns the bytes collected so far only when out is a ByteArrayOutputStream; with no stream
     * or the socket stream from connect it returns null.
     */
    public byte[] getPrintContentBytes() {
        OutputStream outputStream = this.out;
        if (outputStream == null || !(outputStream instanceof ByteArrayOutputStream)) {
            return null;
        }
        return ((ByteArrayOutputStream) outputStream).toByteArray();
    }

    /**
     * Sends the size command, then the text, with inverse printing switched on and back off around
     * it when isWhite is set. It writes no newline or alignment, so several calls build one row.
     */
    public void printString(String str, byte fontSize, boolean isWhite) throws IOException {
        if (!TextUtils.isEmpty(str)) {
            StringBuilder builder = new StringBuilder();
            write(new byte[]{29, 33, fontSize});
            if (isWhite) {
                write(new byte[]{0x1D, 0x42, 0x01});
            }
            write(builder.append(str).toString().getBytes(this.ENCODE_CHAR));
            if (isWhite) {
                write(new byte[]{0x1D, 0x42, 0x00});
            }
        }
    }

    /**
     * Models not named in these cases get no line-spacing command and keep whatever spacing the
     * initialise command leaves.
     */
    private void printRowSpacing() throws IOException {
        switch (this.printerDeviceModel) {
            case EnumConstant.PRTPrintDeviceModel.PRINTER_KR_P510:
                write(new byte[]{0x1B, 0x33, 0x1E});
                return;
            case EnumConstant.PRTPrintDeviceModel.PRINTER_KR_P310:
                write(new byte[]{0x1B, 0x33, 0x28});
                return;
            case EnumConstant.PRTPrintDeviceModel.PRINTER_KR_P610:
                write(new byte[]{0x1B, 0x32});
                return;
            default:
                return;
        }
    }

    /**
     * Initialises the printer, which clears size, alignment and inverse settings, and then
     * reapplies the model's line spacing.
     */
    public void reset() throws IOException {
        write(new byte[]{0x1B, 0x40});
        printRowSpacing();
    }

    /**
     * The parameter is truncated to one byte as the last byte of the command, and a newline
     * follows.
     */
    public void setPrinterConcentration(int setPrinterConcentration) throws IOException {
        write(new byte[]{0x1D, 0x28, 0x4B, 0x02, 0x00, 0x31, (byte) setPrinterConcentration});
        write(new byte[]{0x0A});
    }

    /**
     * Lays out one row with one-character spacing between items. IOException propagates, while any
     * other failure, such as a column narrower than MIN_ITEM_WIDTH, is only printed as a stack
     * trace; because layout runs before the first write, such failures send nothing.
     */
    public void printlnFixedWidthItemLine(List<PRTFixedWidthLineItem> lineItems, int fullLineWidthWithFont) throws IOException {
        try {
            printlnFixedWidthItemLine(lineItems, fullLineWidthWithFont, 1);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds per-column widths, splits each item's text into sub-lines of its column width, then
     * prints as many physical rows as the tallest column needs, padding each cell with blanks to
     * its width. A null or empty list prints nothing.
     */
    private void printlnFixedWidthItemLine(List<PRTFixedWidthLineItem> list, int fullLineWidthWithFont, int itemSpacing) throws Exception {
        boolean isWhite;
        List<PRTFixedWidthLineItem> oldLineItems;
        int lineWidthWithFont;
        if (list != null && list.size() != 0) {
            PRTFixedWidthLineItem lineItemFirst = list.get(0);
            isWhite = false;
            // The first item's isWhite decides inverse printing for every cell and blank in the
            // row.
            if (lineItemFirst != null) {
                isWhite = lineItemFirst.isWhite;
            }
            // insert a spacing item between neighbouring items
            if (list.size() > 1) {
                // Example: 3 items on a 32-wide line with spacing 1 leave 30 for weighted columns,
                // and the list becomes item, spacer, item, spacer, item.
                lineWidthWithFont = fullLineWidthWithFont - ((list.size() - 1) * itemSpacing);
                List<PRTFixedWidthLineItem> newLineItems = new ArrayList<>();
                newLineItems.add(list.get(0));
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < itemSpacing; i++) {
                    builder.append(" ");
                }
                for (int i = 1; i < list.size(); i++) {
                    PRTFixedWidthLineItem item = new PRTFixedWidthLineItem();
                    item.setValueContent(builder.toString());
                    item.setValueFont(FONT_SIZE_DEFAULT);
                    newLineItems.add(item);
                    newLineItems.add(list.get(i));
                }
                oldLineItems = newLineItems;
            } else {
                oldLineItems = list;
                lineWidthWithFont = fullLineWidthWithFont;
            }
            // Weighted items share lineWidthWithFont in proportion to weight; items with weight 0
            // or less take their own measured width.
            int[] itemWidths = new int[oldLineItems.size()];
            int totalWeight = 0;
            for (PRTFixedWidthLineItem item : oldLineItems) {
                totalWeight += item.getWeight();
            }
            for (int i = 0; i < oldLineItems.size(); i++) {
                PRTFixedWidthLineItem item = oldLineItems.get(i);
                if (item.getWeight() > 0) {
                    // Example: weights 2 and 1 with lineWidthWithFont 31 give 2 * 31 / 3 = 20 and
                    // 31 / 3 = 10, rounded down by integer division.
                    itemWidths[i] = (item.getWeight() * lineWidthWithFont) / totalWeight;
                    if (itemWidths[i] < MIN_ITEM_WIDTH) {
                        throw new IllegalArgumentException("weight = " + item.getWeight() + "" + MIN_ITEM_WIDTH + "\uff01\uff01\uff01item width= " + itemWidths[i]);
                    }
                } else {
                    itemWidths[i] = StringSplitHelper.getStringWidthWithFont(item.getValueContent(), item.getValueFont());
                }
            }
            // the first item takes whatever width the others leave
            if (itemWidths.length > 0) {
                // Example: with a full width of 32, a spacer measuring 1 and a last column of 10,
                // the first column becomes 32 - 1 - 10 = 21, replacing its weighted 20, so the row
                // always totals the full width including rounding leftovers.
                itemWidths[0] = fullLineWidthWithFont;
                for (int i = 1; i < oldLineItems.size(); i++) {
                    itemWidths[0] = itemWidths[0] - itemWidths[i];
                }
            }
            // One list of sub-line items per column; a column's list can be shorter than others
            // when its text needs fewer lines.
            List<PRTFixedWidthLineItem>[] lineItems = new List[oldLineItems.size()];
            for (int i = 0; i < lineItems.length; i++) {
                lineItems[i] = new ArrayList();
            }
            int maxLineCount = 0;
            for (int i = 0; i < oldLineItems.size(); i++) {
                PRTFixedWidthLineItem item = oldLineItems.get(i);
                List<String> strList = new StringSplitHelper(item.getValueContent(), item.getValueFont(), itemWidths[i]).split();
                if (PRTUtil.isNotEmpty(strList)) {
                    for (String str : strList) {
                        // Each sub-line keeps its measured width, which the fill methods compare
                        // with the column width to size its blanks.
                        lineItems[i].add(getFixedWidthLineItem(str, item.getAlign(), item.getValueFont(), StringSplitHelper.getStringWidthWithFont(str, item.getValueFont())));
                    }
                }
                int lineCount = lineItems[i].size();
                if (maxLineCount < lineCount) {
                    maxLineCount = lineCount;
                }
            }
            // One initialise before the rows, and reset again before every row, so settings left
            // by the previous row's printString calls never carry over.
            write(new byte[]{0x1B, 0x40});
            for (int j = 0; j < maxLineCount; j++) {
                reset();
                for (int k = 0; k < lineItems.length; k++) {
                    PRTFixedWidthLineItem tmpLineItem = null;
                    // A column with no sub-line for this row prints a full column of blanks at the
                    // default font so later columns stay lined up.
                    if (j < lineItems[k].size()) {
                        tmpLineItem = lineItems[k].get(j);
                        if (isWhite) {
                            // In inverse mode the blanks are counted in characters of the item's
                            // font so the shaded area matches the text size; otherwise they are
                            // plain default-font spaces.
                            fillStringWithAlignWithWithe(tmpLineItem, tmpLineItem.getActualWidth(), itemWidths[k]);
                        } else {
                            fillStringWithAlign(tmpLineItem, tmpLineItem.getActualWidth(), itemWidths[k]);
                        }
                    } else {
                        tmpLineItem = new PRTFixedWidthLineItem();
                        StringBuilder builder2 = new StringBuilder();
                        for (int i = 0; i < itemWidths[k]; i++) {
                            builder2.append(" ");
                        }
                        tmpLineItem.setValueContent(builder2.toString());
                        tmpLineItem.setValueFont(FONT_SIZE_DEFAULT);
                        tmpLineItem.setAlign(ALIGN_LEFT);
                    }
                    StringBuffer sb1 = new StringBuffer();
                    if (tmpLineItem.getBeforeBlank() > 0) {
                        for (int i = 0; i < tmpLineItem.getBeforeBlank(); i++) {
                            sb1.append(" ");
                        }
                        // Leading blanks print before the text; in inverse mode they use the
                        // item's font so the highlight covers the whole cell.
                        printString(sb1.toString(), isWhite ? tmpLineItem.getValueFont() : FONT_SIZE_DEFAULT, isWhite);
                    }
                    if (!TextUtils.isEmpty(tmpLineItem.getValueContent())) {
                        printString(tmpLineItem.getValueContent(), tmpLineItem.getValueFont(), isWhite);
                    }
                    StringBuffer sb2 = new StringBuffer();
                    if (tmpLineItem.getAfterBlank() > 0) {
                        for (int i = 0; i < tmpLineItem.getAfterBlank(); i++) {
                            sb2.append(" ");
                        }
                        byte blankFontSize = FONT_SIZE_DEFAULT;
                        if (isWhite) {
                            blankFontSize = tmpLineItem.getValueFont();
                        }
                        printString(sb2.toString(), blankFontSize, isWhite);
                    }
                }
                // Each physical row ends with its own newline, unlike the println methods, which
                // write it first.
                write("\n".getBytes(this.ENCODE_CHAR));
            }
        }
    }

    /**
     * Same layout as printlnFixedWidthItemLine with a caller-chosen spacing width, but every
     * failure propagates to the caller, and text is split with
     * StringCanSplitEnterHelper.dataIntegritySplit instead of StringSplitHelper.split.
     */
    public void printFixedWidthItemLineKeepIntegrity(List<PRTFixedWidthLineItem> list, int fullLineWidthWithFont, int itemSpacingWidth) throws Exception {
        boolean isWhite;
        List<PRTFixedWidthLineItem> oldLineItems;
        if (list != null && list.size() != 0) {
            PRTFixedWidthLineItem lineItemFirst = list.get(0);
            int lineWidthWithFont = fullLineWidthWithFont;
            isWhite = false;
            if (lineItemFirst != null) {
                isWhite = lineItemFirst.isWhite;
            }
            // insert a spacing item between neighbouring items
            if (list.size() > 1) {
                // Spacing is subtracted once per gap; example: 2 items, width 32, spacing 2 leave
                // 30 for the weighted columns.
                lineWidthWithFont = fullLineWidthWithFont - ((list.size() - 1) * itemSpacingWidth);
                List<PRTFixedWidthLineItem> newLineItems = new ArrayList<>();
                newLineItems.add(list.get(0));
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < itemSpacingWidth; i++) {
                    builder.append(" ");
                }
                for (int i = 1; i < list.size(); i++) {
                    PRTFixedWidthLineItem item = new PRTFixedWidthLineItem();
                    item.setValueContent(builder.toString());
                    item.setValueFont(FONT_SIZE_DEFAULT);
                    newLineItems.add(item);
                    newLineItems.add(list.get(i));
                }
                oldLineItems = newLineItems;
            } else {
                oldLineItems = list;
            }
            int[] itemWidths = new int[oldLineItems.size()];
            int totalWeight = 0;
            for (PRTFixedWidthLineItem item : oldLineItems) {
                totalWeight += item.getWeight();
            }
            for (int i = 0; i < oldLineItems.size(); i++) {
                PRTFixedWidthLineItem item = oldLineItems.get(i);
                if (item.getWeight() > 0) {
                    itemWidths[i] = (item.getWeight() * lineWidthWithFont) / totalWeight;
                    if (itemWidths[i] < MIN_ITEM_WIDTH) {
                        throw new IllegalArgumentException("weight = " + item.getWeight() + " \u7684item\u5bbd\u5ea6\u5c0f\u4e8e4\uff01\uff01\uff01");
                    }
                } else {
                    itemWidths[i] = StringSplitHelper.getStringWidthWithFont(item.getValueContent(), item.getValueFont());
                }
            }
            // the first item takes whatever width the others leave
            if (itemWidths.length > 0) {
                itemWidths[0] = fullLineWidthWithFont;
                for (int i = 1; i < oldLineItems.size(); i++) {
                    itemWidths[0] = itemWidths[0] - itemWidths[i];
                }
            }
            List<PRTFixedWidthLineItem>[] lineItems = new List[oldLineItems.size()];
            for (int i = 0; i < lineItems.length; i++) {
                lineItems[i] = new ArrayList();
            }
            int maxLineCount = 0;
            for (int i = 0; i < oldLineItems.size(); i++) {
                PRTFixedWidthLineItem item = oldLineItems.get(i);
                // This splitter is the one the println...WithSplit methods use, so column text is
                // broken the same way those lines are.
                List<String> strList = new StringCanSplitEnterHelper(item.getValueContent(), item.getValueFont(), itemWidths[i]).dataIntegritySplit();
                if (PRTUtil.isNotEmpty(strList)) {
                    for (String str : strList) {
                        lineItems[i].add(getFixedWidthLineItem(str, item.getAlign(), item.getValueFont(), StringSplitHelper.getStringWidthWithFont(str, item.getValueFont())));
                    }
                }
                int lineCount = lineItems[i].size();
                if (maxLineCount < lineCount) {
                    maxLineCount = lineCount;
                }
            }
            write(new byte[]{0x1B, 0x40});
            for (int j = 0; j < maxLineCount; j++) {
                reset();
                for (int k = 0; k < lineItems.length; k++) {
                    PRTFixedWidthLineItem tmpLineItem = null;
                    if (j < lineItems[k].size()) {
                        tmpLineItem = lineItems[k].get(j);
                        if (isWhite) {
                            fillStringWithAlignWithWithe(tmpLineItem, tmpLineItem.getActualWidth(), itemWidths[k]);
                        } else {
                            fillStringWithAlign(tmpLineItem, tmpLineItem.getActualWidth(), itemWidths[k]);
                        }
                    } else {
                        tmpLineItem = new PRTFixedWidthLineItem();
                        StringBuilder builder2 = new StringBuilder();
                        for (int i = 0; i < itemWidths[k]; i++) {
                            builder2.append(" ");
                        }
                        tmpLineItem.setValueContent(builder2.toString());
                        tmpLineItem.setValueFont(FONT_SIZE_DEFAULT);
                        tmpLineItem.setAlign(ALIGN_LEFT);
                    }
                    StringBuffer sb1 = new StringBuffer();
                    if (tmpLineItem.getBeforeBlank() > 0) {
                        for (int i = 0; i < tmpLineItem.getBeforeBlank(); i++) {
                            sb1.append(" ");
                        }
                        printString(sb1.toString(), isWhite ? tmpLineItem.getValueFont() : FONT_SIZE_DEFAULT, isWhite);
                    }
                    if (!TextUtils.isEmpty(tmpLineItem.getValueContent())) {
                        printString(tmpLineItem.getValueContent(), tmpLineItem.getValueFont(), isWhite);
                    }
                    StringBuffer sb2 = new StringBuffer();
                    if (tmpLineItem.getAfterBlank() > 0) {
                        for (int i = 0; i < tmpLineItem.getAfterBlank(); i++) {
                            sb2.append(" ");
                        }
                        // Trailing blanks use the item's font in inverse mode and the default font
                        // otherwise, the same choice as the leading blanks.
                        printString(sb2.toString(), isWhite ? tmpLineItem.getValueFont() : FONT_SIZE_DEFAULT, isWhite);
                    }
                }
                write("\n".getBytes(this.ENCODE_CHAR));
            }
        }
    }

    /**
     * Builds one sub-line cell carrying the parent item's alignment and font plus the measured
     * width of this piece.
     */
    private PRTFixedWidthLineItem getFixedWidthLineItem(String valueString, byte align, byte font, int actualWidth) {
        PRTFixedWidthLineItem item = new PRTFixedWidthLineItem();
        item.setValueContent(valueString);
        item.setAlign(align);
        item.setActualWidth(actualWidth);
        item.setValueFont(font);
        return item;
    }

    /**
     * Turns the spare width of a cell into leading and trailing blank counts. Align 0 pads after,
     * 2 pads before, and any other value centres with the odd blank placed before.
     */
    private void fillStringWithAlign(PRTFixedWidthLineItem lineItem, int valueWidth, int itemTotalWidth) {
        int beforeBlankCount;
        int afterBlankCount;
        // When the text already fills or exceeds the column, the blank counts are left as they
        // are.
        if (valueWidth < itemTotalWidth) {
            if (lineItem.getAlign() == 0) {
                beforeBlankCount = 0;
                afterBlankCount = itemTotalWidth - valueWidth;
            } else if (lineItem.getAlign() == 2) {
                afterBlankCount = 0;
                beforeBlankCount = itemTotalWidth - valueWidth;
            } else {
                // Example: column 10, text 7, tmpCount 3, so 1 blank after and 2 before.
                int tmpCount = itemTotalWidth - valueWidth;
                afterBlankCount = tmpCount / 2;
                beforeBlankCount = tmpCount - afterBlankCount;
            }
            lineItem.setBeforeBlank(beforeBlankCount);
            lineItem.setAfterBlank(afterBlankCount);
        }
    }

    // blank counts are measured in characters of the item's font, rounded up
    private void fillStringWithAlignWithWithe(PRTFixedWidthLineItem lineItem, int valueWidth, int itemTotalWidth) {
        // Example: spare width 5 with a font char width of 2 gives 5 % 2 = 1, so 5 / 2 + 1 = 3
        // blanks.
        int beforeBlankCount;
        int afterBlankCount;
        if (valueWidth < itemTotalWidth) {
            if (lineItem.getAlign() == 0) {
                int remainWidth = itemTotalWidth - valueWidth;
                int charWidthWithFont;
                try {
                    // The width of "1" at the item's font is the unit for one blank; if measuring
                    // fails the unit falls back to 1, which counts blanks in raw width.
                    charWidthWithFont = StringSplitHelper.getCharWidthWithFont("1", lineItem.getValueFont());
                } catch (Exception e) {
                    Log.e("", e.getMessage(), e);
                    charWidthWithFont = 1;
                }
                beforeBlankCount = 0;
                afterBlankCount = remainWidth % charWidthWithFont == 0 ? remainWidth / charWidthWithFont : (remainWidth / charWidthWithFont) + 1;
            } else if (lineItem.getAlign() == 2) {
                int remainWidth = itemTotalWidth - valueWidth;
                int charWidthWithFont;
                try {
                    charWidthWithFont = StringSplitHelper.getCharWidthWithFont("1", lineItem.getValueFont());
                } catch (Exception e) {
                    Log.e("", e.getMessage(), e);
                    charWidthWithFont = 1;
                }
                beforeBlankCount = remainWidth % charWidthWithFont == 0 ? remainWidth / charWidthWithFont : (remainWidth / charWidthWithFont) + 1;
                afterBlankCount = 0;
            } else {
                int remainWidth = itemTotalWidth - valueWidth;
                int charWidthWithFont;
                try {
                    charWidthWithFont = StringSplitHelper.getCharWidthWithFont("1", lineItem.getValueFont());
                } catch (Exception e) {
                    Log.e("", e.getMessage(), e);
                    charWidthWithFont = 1;
                }
                int tmpCount;
                if (remainWidth % charWidthWithFont == 0) {
                    tmpCount = remainWidth / charWidthWithFont;
                } else {
                    tmpCount = (remainWidth / charWidthWithFont) + 1;
                }
                // Centring splits the rounded-up count with the odd blank before; example: 3
                // blanks give 1 after and 2 before.
                afterBlankCount = tmpCount / 2;
                beforeBlankCount = tmpCount % 2 == 0 ? afterBlankCount : afterBlankCount + 1;
            }
            lineItem.setBeforeBlank(beforeBlankCount);
            lineItem.setAfterBlank(afterBlankCount);
        }
    }

    public void cutPage() throws IOException {
        // Sends one fixed cut command; nothing is read back.
        write(new byte[]{0x1D, 0x56, 0x42, 0x00});
    }

    /**
     * Queries printer status and returns 0 when the reply byte has none of the checked bits, 1 to
     * 4 for the first set bit among bits 2, 3, 5 and 6, and -1 when the reply is 0 or nothing
     * arrives within five polls.
     */
    public int checkPrinterState(AbstractTicket prtTicket) throws IOException, GP_8XXX_State_Exception, InterruptedException, PrinterPortNullException, ReadException, WriteException {
        // A missing stream triggers a full disconnect and reconnect before querying, so this can
        // be called on a dropped connection.
        if (this.out == null || this.in == null) {
            disConnect();
            connect();
            PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u91cd\u65b0\u521b\u5efaconnect; position:GP_8XXX_Driver->checkDisconnectState;");
        }
        write(new byte[]{0x10, 0x04, 0x02});
        this.out.flush();
        PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "");
        // Waits 50 ms after flushing the query before the first poll.
        Thread.sleep(50L);
        int count = 0;
        do {
            // available() is checked first so the loop never blocks on read; only one reply byte
            // is consumed.
            if (this.in.available() != 0) {
                int ret0 = this.in.read();
                PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "" + ret0 + "; position:GP_8XXX_Driver->checkDisconnectState;");
                if (ret0 == 0) {
                    PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info: \u65e0\u6cd5\u83b7\u5f97\u6253\u5370\u673a\u72b6\u6001; position:GP_8XXX_Driver->checkDisconnectState;");
                    return -1;
                }
                // status bits of the returned byte
                if (((ret0 & 4) >>> 2) == 1) {
                    PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u6253\u5370\u673a\u76d6\u5f00; position:GP_8XXX_Driver->checkDisconnectState;");
                    return 1;
                }
                if (((ret0 & 8) >>> 3) == 1) {
                    PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u6309\u4e0b\u8d70\u7eb8\u952e; position:GP_8XXX_Driver->checkDisconnectState;");
                    return 2;
                }
                if (((ret0 & 32) >>> 5) == 1) {
                    PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u6253\u5370\u673a\u7f3a\u7eb8; position:GP_8XXX_Driver->checkDisconnectState;");
                    return 3;
                }
                if (((ret0 & 64) >>> 6) == 1) {
                    PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u6709\u9519\u8bef\u60c5\u51b5; position:GP_8XXX_Driver->checkDisconnectState;");
                    return 4;
                }
                // A reply with none of the tested bits leaves the loop early, so the count == 5
                // check below fails and the method returns 0.
                break;
            }
            // With no byte available, it waits 100 ms and counts one attempt; the fifth empty poll
            // ends the loop with count 5.
            Thread.sleep(100L);
            String orderNum = prtTicket.getOrderNum();
            String identifier = prtTicket.getIdentifier();
            String ticketName = prtTicket.getTicketName();
            String printerIp = this.ip;
            count++;
            PLog.i("PRT_DirectData", "orderNum:" + orderNum + "; identifier:" + identifier + "; ticketName:" + ticketName + "; printerIP:" + printerIp + "" + count + "\u79d2; position:GP_8XXX_Driver->checkPrinterStatus;");
        } while (count < 5);
        if (count == 5) {
            PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u8fdb\u8fc75\u6b21\u91cd\u8bd5\u540e\u65e0\u6cd5\u83b7\u5f97\u6253\u5370\u673a\u72b6\u6001; position:GP_8XXX_Driver->checkDisconnectState;");
            return -1;
        }
        return 0;
    }

    /**
     * Sends a one-byte status query and blocks for the reply. Replies 0, 22 and 3 return normally;
     * end of stream, any other value and a read timeout each throw GP_8XXX_State_Exception, with
     * codes 0, 9 and 10 respectively.
     */
    public void checkTicketOutput(AbstractTicket prtTicket) throws IOException, GP_8XXX_State_Exception, InterruptedException {
        // As in checkPrinterState, missing streams are rebuilt by disconnecting and reconnecting
        // first.
        if (this.out == null || this.in == null) {
            disConnect();
            connect();
            PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u91cd\u65b0\u521b\u5efaconnect; position:GP_8XXX_Driver->checkTicketOutput;");
        }
        try {
            write(new byte[]{0x1D, 0x72, 0x01});
            this.out.flush();
            Thread.sleep(50L);
            PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u53d1\u9001\u51fa\u7968\u786e\u8ba4\u6307\u4ee4; position:GP_8XXX_Driver->checkTicketOutput;");
            // Unlike checkPrinterState this read blocks, bounded only by the 5000 ms socket
            // timeout set in connect.
            int ret0 = this.in.read();
            PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "" + ret0 + "; position:GP_8XXX_Driver->checkTicketOutput;");
            // -1 means the stream ended, so no status byte came back.
            if (ret0 == -1) {
                PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u6ca1\u6709\u8fd4\u56de,\u51fa\u7968\u72b6\u6001\u65e0\u6cd5\u786e\u8ba4; position:GP_8XXX_Driver->checkTicketOutput;");
                throw new GP_8XXX_State_Exception("\u6ca1\u6709\u8fd4\u56de,\u65e0\u6cd5\u786e\u8ba4\u662f\u5426\u51fa\u7968", 0);
            }
            PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "");
            // 0 and 22 are both logged as a normal result, and 3 is logged separately, without
            // throwing.
            if (ret0 == 0 || ret0 == 22) {
                PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u51fa\u7968\u6b63\u5e38,\u6709\u7eb8; position:GP_8XXX_Driver->checkTicketOutput;");
            } else if (ret0 == 3) {
                PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u51fa\u7968\u6b63\u5e38,\u7eb8\u5c06\u5c3d; position:GP_8XXX_Driver->checkTicketOutput;");
            } else {
                PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "; info:\u51fa\u7968\u5f02\u5e38,\u65e0\u7eb8; position:GP_8XXX_Driver->checkTicketOutput;");
                throw new GP_8XXX_State_Exception("\u51fa\u7968\u5f02\u5e38,\u65e0\u7eb8", 9);
            }
        } catch (SocketTimeoutException e) {
            Log.e("", e.getMessage(), e);
            PLog.i("PRT_DirectData", "orderNum:" + prtTicket.getOrderNum() + "; identifier:" + prtTicket.getIdentifier() + "; ticketName:" + prtTicket.getTicketName() + "; printerIP:" + this.ip + "");
            throw new GP_8XXX_State_Exception("\u8fde\u63a5\u8d85\u65f6,\u65e0\u6cd5\u786e\u8ba4\u662f\u5426\u51fa\u7968", 10);
        }
    }

    /**
     * Every print path goes through this check, so nothing can be written before connect or after
     * disConnect.
     */
    protected void write(byte[] buff) throws IOException {
        if (this.out != null) {
            this.out.write(buff);
            return;
        }
        throw new IOException("You havn't connected to the printer");
    }

    /**
     * Ranged form of write with the same rule, used where only part of a buffer is sent, such as
     * the 3 bytes of one image column.
     */
    protected void write(byte[] buff, int offset, int count) throws IOException {
        if (this.out != null) {
            this.out.write(buff, offset, count);
            return;
        }
        throw new IOException("You havn't connected to the printer");
    }
}
