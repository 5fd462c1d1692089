/*
 * Drives a label printer by writing TSC command bytes to the inherited stream out. The
 * print(List<PRTLabelSource>) overloads build a whole label with the SDK's LabelCommand, print
 * command included, and send and flush it in one write. The other route expects setPageSize first,
 * then printText and printPic to place items, then finishPrint to issue PRINT and end the job;
 * these write without flushing. Text layout uses a fixed grid of 12 width units per single-byte
 * character and 24 height units per line, times the font scale. Both routes read the copy count
 * through getCount.
 */
package com.jalsatra.print.driver.delete;

import android.graphics.Bitmap;
import android.util.Log;

import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.jalsatra.print.bean.ticket.PRTLabelSource;
import com.jalsatra.print.driver.GP_8XXX_State_Exception;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.util.PRTUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterTSC;

/**
 * 佳博标签打印机驱动类
 */
public class GP_Label_Driver extends GP_8XXX_Driver {

    private static final String TAG = "GP_Label_Driver";
    /**
     * Width of one single-byte character at scale 1; a character that takes two GB2312 bytes
     * counts as two, so 中 at x-scale 2 is 2*12*2 = 48 wide.
     */
    private static final double CHAR_WIDTH = 12;//字符字宽
    /**
     * Height of one text line at y-scale 1; getTextHeight multiplies it by the y-scale.
     */
    private static int ONE_LINE_HEIGHT = 24;//一行高度
    private static final int PAGE_CHARS = 26;//一页多少字符
    /**
     * Font name put in every TEXT command that printText builds, and passed to the width and
     * height helpers.
     */
    private static String CHINESE_SIMPLE = "TSS24.BF2";// GB2312
    private static String CHINESE_TRADITION = "TST24.BF2";// BIG5
    /**
     * Copy count; values below 1, including the unset default 0, are read as 1 by getCount.
     */
    private int count;//总打印份数
    /**
     * Maps multipliers 1 to 10 onto SDK font multipliers; read only through getFont.
     */
    private static Map<Integer, LabelCommand.FONTMUL> FONT_MAP = new HashMap<>();

    static {
        FONT_MAP.put(1, LabelCommand.FONTMUL.MUL_1);
        FONT_MAP.put(2, LabelCommand.FONTMUL.MUL_2);
        FONT_MAP.put(3, LabelCommand.FONTMUL.MUL_3);
        FONT_MAP.put(4, LabelCommand.FONTMUL.MUL_4);
        FONT_MAP.put(5, LabelCommand.FONTMUL.MUL_5);
        FONT_MAP.put(6, LabelCommand.FONTMUL.MUL_6);
        FONT_MAP.put(7, LabelCommand.FONTMUL.MUL_7);
        FONT_MAP.put(8, LabelCommand.FONTMUL.MUL_8);
        FONT_MAP.put(9, LabelCommand.FONTMUL.MUL_9);
        FONT_MAP.put(10, LabelCommand.FONTMUL.MUL_10);
    }


    /**
     * 设置页面的宽度和高度
     *
     * @param width  页面宽度
     * @param height 页面高度
     * @throws IOException
     */
    public void setPageSize(int width, int height) throws IOException {
        // CLS is sent before and after the setup commands; gap, speed, direction and origin are
        // fixed, so only width and height vary between calls.
        List<byte[]> dataList = new ArrayList<>();
        dataList.add(DataForSendToPrinterTSC.cls());
        dataList.add(DataForSendToPrinterTSC.sizeBymm(width, height));
        dataList.add(DataForSendToPrinterTSC.gapBymm(2, 0));//初始化
        dataList.add(DataForSendToPrinterTSC.speed(4));//初始化
        dataList.add(DataForSendToPrinterTSC.direction(1));//初始化
        dataList.add(DataForSendToPrinterTSC.reference(0, 0));//初始化
        dataList.add(DataForSendToPrinterTSC.cls());//初始化
        out.write(mergeArrayByteList(dataList));
    }

    public void print(List<PRTLabelSource> sources) throws IOException {
        // Fails before building any bytes if there is no stream; an empty list sends nothing.
        if (out == null) {
            throw new IOException("You havn't connected to the printer");
        }
        if (PRTUtil.isEmpty(sources)) return;

        out.write(getLabelBytes(sources));
        out.flush();
    }

    public void print(List<PRTLabelSource> sources, int width, int height) throws IOException {
        if (out == null) {
            throw new IOException("You havn't connected to the printer");
        }
        if (PRTUtil.isEmpty(sources)) return;

        out.write(getLabelBytes(sources, width, height));
        out.flush();
    }

    /**
     * Sends each string as raw GB18030 text plus a newline, with no TSC framing around it.
     */
    public void print(ArrayList<String> contents) throws IOException {
        if (out == null) {
            throw new IOException("You havn't connected to the printer");
        }
        if (PRTUtil.isEmpty(contents)) return;

        byte[] data;
        for (String s : contents) {
            String temp = s + "\n";
            data = temp.getBytes("gb18030");
            out.write(data);
        }
        out.flush();
    }

    public int printText(String text, int x, int y, int areaWidth, int areaHeight, byte size, byte alignH, byte alignV) throws IOException {
        List<byte[]> dataList = new ArrayList<>();
        // Turns the layout size code into x and y multipliers, e.g. 17 gives {2, 2}.
        int scaleX = getXYScale(size)[0];
        int scaleY = getXYScale(size)[1];

        // 按区域宽度拆分成多行
        List<String> strings = split2Strs(text, widthShowChars(areaWidth, scaleX));

        //行高
        int textHeight = getTextHeight(text, CHINESE_SIMPLE, scaleY);
        // Every line has the same height, so the block height is lines times one line height, e.g.
        // 3 lines at y-scale 2 give 144.
        int textAllHeight = textHeight * strings.size();

        // 上下对齐：16 顶部，17 居中，18 底部
        if (alignV == 17) {
            // Alignment codes 16 (top) and any other value leave y unchanged; offsets apply only
            // when the block fits, e.g. area 100 and block 48 shift y by 26 when centred or 52 at
            // the bottom.
            if (textAllHeight < areaHeight) {
                int offset = (int) ((areaHeight - textAllHeight) / 2.0f);
                y += offset;
            }
        } else if (alignV == 18) {
            if (textAllHeight < areaHeight) {
                int offset = areaHeight - textAllHeight;
                y += offset;
            }
        }
        //左右对齐：0 居左，1 居中，2 居右
        if (strings.size() == 1) {
            if (alignH == 1) {
                // e.g. "总计" at scale 1 is 48 wide, so centring in a 200-wide area adds 76 to x.
                int textWidth = getTextWidth(text, CHINESE_SIMPLE, scaleX);
                if (textWidth < areaWidth) {
                    int offset = (int) ((areaWidth - textWidth) / 2.0f);
                    x += offset;
                }
            } else if (alignH == 2) {
                int textWidth = getTextWidth(text, CHINESE_SIMPLE, scaleX);
                if (textWidth < areaWidth) {
                    int offset = (areaWidth - textWidth);
                    x += offset;
                }

            }
            dataList.add(DataForSendToPrinterTSC.text(x, y, CHINESE_SIMPLE, 0, scaleX, scaleY, text));
        } else {
            for (int i = 0; i < strings.size(); i++) {
                // Each wrapped line becomes its own TEXT command, placed one line height below the
                // last.
                dataList.add(DataForSendToPrinterTSC.text(x, y, CHINESE_SIMPLE, 0, scaleX, scaleY, strings.get(i)));
                // offset = 布局的y + 文本高度
                y += getTextHeight(strings.get(i), CHINESE_SIMPLE, scaleY);
            }
        }

        out.write(mergeArrayByteList(dataList));
        // Returns the block height so the caller can place the next item below it.
        return textAllHeight;
    }

    public void printPic(Bitmap bitmap, int x, int y, int areaWidth, int areaHeight, byte alignH, byte alignV) throws IOException {
        // 图片左右对齐：0 居左，1 居中，2 居右
        if (alignH == 0) {
        } else if (alignH == 1) {
            int offset = (int) ((areaWidth - bitmap.getWidth()) / 2.0f);
            x += offset;
        } else if (alignH == 2) {
            int offset = (areaWidth - bitmap.getWidth());
            x += offset;
        }

        // 图片上下对齐：16 顶部，17 居中，18 底部
        if (alignV == 16) {
        } else if (alignV == 17) {
            int offset = (int) ((areaHeight - bitmap.getHeight()) / 2.0f);
            y += offset;
        } else if (alignV == 18) {
            int offset = (areaHeight - bitmap.getHeight());
            y += offset;
        }

        // The bitmap is converted to black and white by threshold and sent in mode 0.
        out.write(DataForSendToPrinterTSC.bitmap(x, y, 0, bitmap, BitmapToByteData.BmpType.Threshold));
    }

    /**
     * Concatenates the command arrays in list order so each batch reaches out in one write; an
     * array that fails to copy is logged and left out.
     */
    private static byte[] mergeArrayByteList(List<byte[]> dataList) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] data : dataList) {
            try {
                out.write(data);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return out.toByteArray();
    }

    /**
     * 根据模板内容，拼装打印内容
     *
     * @return
     */
    byte[] getLabelBytes(List<PRTLabelSource> labelSources) {
        // Label size is fixed at 40 by 30 here; the overload below takes it as arguments.
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30);
        tsc.addGap(2);
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addCls();
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);

        // Rows start at x from getPrintTextXOffset and y = 10, each placed below the previous one.
        int labelX = getPrintTextXOffset();
        int labelY = 10;
        for (PRTLabelSource labelSource : labelSources) {
            String source = labelSource.source;
            float yScale = labelSource.yScale;
            // Row advance: 25 at yScale 1, otherwise 24 * yScale, e.g. 48 for yScale 2.
            float height = yScale == 1 ? 25 : 24 * yScale;
            StringBuilder builder = new StringBuilder();
            // Builds a raw TEXT line by hand: x-multiplier always 1, y-multiplier 1 when yScale is
            // 1 and 2 for any other value, with the source text in double quotes.
            builder.append("TEXT ")
                    .append(labelX)
                    .append(",")
                    .append(labelY)
                    .append(",")
                    .append("\"" + LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE.getValue() + "\",")
                    .append(LabelCommand.ROTATION.ROTATION_0.getValue())
                    .append(",")
                    .append(LabelCommand.FONTMUL.MUL_1.getValue())
                    .append(",")
                    .append(yScale == 1 ? LabelCommand.FONTMUL.MUL_1.getValue() : LabelCommand.FONTMUL.MUL_2.getValue())
                    .append(",")
                    .append("\"" + source + "\"")
                    .append("\r\n");
            tsc.addUserCommand(builder.toString());
            // Compound assignment truncates the float sum back to int, e.g. labelY 10 plus 28.8
            // gives 38.
            labelY += height;
        }

        // Prints getCount() sets of one copy each, then the SDK command list is turned into a byte
        // array.
        tsc.addPrint(getCount(), 1); // 打印标签
        return GpUtils.ByteTo_byte(tsc.getCommand());
    }

    byte[] getLabelBytes(List<PRTLabelSource> labelSources, int width, int height) {
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(width, height);
        tsc.addGap(2);
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addCls();
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);

        int labelX = getPrintTextXOffset();
        int labelY = 10;
        for (PRTLabelSource labelSource : labelSources) {
            String source = labelSource.source;
            float yScale = labelSource.yScale;
            // Same row logic as the fixed-size overload; named height2 because height is the label
            // height parameter.
            float height2 = yScale == 1 ? 25 : 24 * yScale;
            StringBuilder builder = new StringBuilder();
            builder.append("TEXT ")
                    .append(labelX)
                    .append(",")
                    .append(labelY)
                    .append(",")
                    .append("\"" + LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE.getValue() + "\",")
                    .append(LabelCommand.ROTATION.ROTATION_0.getValue())
                    .append(",")
                    .append(LabelCommand.FONTMUL.MUL_1.getValue())
                    .append(",")
                    .append(yScale == 1 ? LabelCommand.FONTMUL.MUL_1.getValue() : LabelCommand.FONTMUL.MUL_2.getValue())
                    .append(",")
                    .append("\"" + source + "\"")
                    .append("\r\n");
            tsc.addUserCommand(builder.toString());
            labelY += height2;
        }

        tsc.addPrint(getCount(), 1); // 打印标签
        return GpUtils.ByteTo_byte(tsc.getCommand());
    }

    @Override
    public int checkPrinterState(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException {
        // Reports state 0 without querying the printer.
        return 0;
    }

    public int getCount() {
        return count < 1 ? 1 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 获取字符长度
     *
     * @param text
     * @return
     */
    private static int getChars(String text) {
        // Counts display width units: a character that encodes to more than one GB2312 byte counts
        // 2, others count 1, e.g. "a中" gives 3.
        int textLen = 0;
        for (int i = 0; i < text.length(); i++) {

            String temp = text.substring(i, i + 1);
            try {
                if (temp.getBytes("GB2312").length > 1) {
                    textLen += 2;
                } else {
                    textLen += 1;
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return textLen;
    }

    public int getPrintTextXOffset() {
        // Horizontal start of each row in getLabelBytes.
        return 0;
    }

    /**
     * 结束打印时，发送打印和结束命令
     */
    public void finishPrint() throws IOException {
        // Closes the layout route: PRINT with getCount() copies, then end of job, in one write.
        List<byte[]> dataList = new ArrayList<>();
        dataList.add(DataForSendToPrinterTSC.print(getCount()));
        dataList.add(DataForSendToPrinterTSC.eop());
        out.write(mergeArrayByteList(dataList));
    }

    /**
     * Wraps text into lines of at most num width units; "abcdef" with num 4 gives "abcd" and "ef",
     * and empty text gives an empty list.
     */
    private static List<String> split2Strs(String text, int num) {
        int begin = 0;
        int len = 0;
        List<String> subStr = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            len = getChars(text.substring(begin, i));
            // A two-unit character jumped past the limit, so the line is cut before it and the
            // character starts the next line, e.g. "a中b" with num 2 gives "a", "中", "b".
            if (len > num) {
                subStr.add(text.substring(begin, i - 1));
                begin = i - 1;
            }
            len = getChars(text.substring(begin, i));
            // Exactly full: emit the line and start the next at i.
            if (len == num) {
                subStr.add(text.substring(begin, i));
                begin = i;
            }
            len = getChars(text.substring(begin, i));
            // At the last index, substring(begin, i) does not include the final character, so the
            // check below cuts once more if adding it overflows, e.g. "ab中" with num 3 gives "ab"
            // and "中".
            if (len < num && i == text.length() - 1) {
                if (begin < i && getChars(text.substring(begin)) > num) {
                    subStr.add(text.substring(begin, i));
                    begin = i;
                }
                subStr.add(text.substring(begin));
            }
        }
        return subStr;
    }

    private int widthShowChars(int areaWidth, int wX) {
        // Characters per line, truncated, e.g. width 300 fits 25 at x-scale 1 and 12 at x-scale 2.
        return (int) (areaWidth / (CHAR_WIDTH * wX));
    }

    /**
     * 计算文本宽度
     *
     * @param str
     * @return
     */
    public int getTextWidth(String str, String fontName, int wX) {
        // Width from the character units only; fontName is not used.
        int hzlen = getChars(str);
        return (int) (hzlen * CHAR_WIDTH * wX);
    }

    /**
     * 行高，hY 倍高
     *
     * @return
     */
    private int getTextHeight(String str, String fontName, int hY) {
        int textHeight;
        // Both branches give ONE_LINE_HEIGHT * hY, so only hY matters, e.g. 48 for hY 2.
        if (CHINESE_SIMPLE.equals(fontName)) {
            textHeight = ONE_LINE_HEIGHT * hY;
        } else
            textHeight = ONE_LINE_HEIGHT * hY;
        return textHeight;
    }


    private LabelCommand.FONTMUL getFont(int scale) {
        // Multipliers outside 1 to 10 fall back to MUL_1.
        return FONT_MAP.get(scale) != null ? FONT_MAP.get(scale) : FONT_MAP.get(1);

    }

    /**
     * 获取该布局的字体x,y轴比例，x倍宽, y倍高
     *
     * @param size 布局 fontSize 字体
     * @return
     */
    public int[] getXYScale(byte size) {
        // Codes: 0 normal, 1 double height, 16 double width, 17 both; any other code keeps {1, 1}.
        int[] scale = {1, 1};
        if (size == 0) {
            scale[0] = 1;
            scale[1] = 1;
        } else if (size == 1) {
            scale[0] = 1;
            scale[1] = 2;
        } else if (size == 16) {
            scale[0] = 2;
            scale[1] = 1;
        } else if (size == 17) {
            scale[0] = 2;
            scale[1] = 2;
        }
        return scale;
    }

}
