package com.eldalin.onkioskqsr.print;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 打印机管理类
 */
public interface PrintManage {

    /**
     * Size level passed to the aligned-line methods. This interface only names the levels; how
     * each one maps to printer output is up to the implementing class, with FONT_SIZE_DEFAULT as
     * the base level.
     */
    public static enum FontSize{
        FONT_SIZE_DEFAULT,
        FONT_SIZE_ONE,
        FONT_SIZE_TWO,
        FONT_SIZE_THREE,
    }
    /**
     * 测试打印机是否成功连接
     */
    public boolean test();

    /**
     * 打印文字
     */
    boolean print(byte[] bytes);

    /**
     * 打印空行
     * @param num 空行的行数
     */
    boolean printBlankLine(int num);

    /**
     * 打印二维码
     */
    boolean printQRCode(String value) throws UnsupportedEncodingException;

    /**
     * 切纸
     */
    boolean cutPage();

    /**
     * 打印连续字符
     * @param repeatD 需要连续的字符
     */
    boolean printlnFullRepeatLine(String repeatD) throws IOException;

    /**
     * 打印居中文字
     * @param value 需要打印的文本
     * @param fontSize 打印的文字大小
     */
    void printlnCenterAlignLine(String value,FontSize fontSize) throws IOException;

    /**
     * 打印居右文字
     * @param value 需要打印的文本
     * @param fontSize 打印的文字大小
     */
    void printlnRightAlignLine(String value,FontSize fontSize) throws IOException;

    /**
     * 打印居左文字
     * @param value 需要打印的文本
     * @param fontSize 打印的文字大小
     */
    void printlnLeftAlignLine(String value,FontSize fontSize) throws IOException;

    /**
     * 打印空行
     * @param num 空行的行数
     */
    void printlnBlankLine(int num) throws IOException;

    /**
     * 获取连接状态
     */
    DeviceConnectStatus getConnectStatus();

}
