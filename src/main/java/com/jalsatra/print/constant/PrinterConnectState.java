/*
 * Enumerates printer connection states as consecutive integers 0 to 14: 0 before any connection, 1
 * for a working printer, and 2 onward for each kind of fault or failure.
 */
package com.jalsatra.print.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 打印机连接状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PrinterConnectState {

    /**
     * In an interface, and so in an annotation type, public static final is implied, so these
     * modifiers change nothing.
     */
    public static final int STATE_NONE = 0; //连接前状态

    public static final int STATE_NORMAL = 1; //正常

    public static final int STATE_BUSY = 2; //打印机忙

    public static final int STATE_TOP_COVER_OPEN = 3; //顶盖打开

    public static final int STATE_CUTTER_ERROR = 4; //切纸错误

    public static final int STATE_PAPER_NEED = 5; //缺纸

    public static final int STATE_NOT_FOUND = 6; //打印机没找到

    public static final int STATE_CONNECTED_ERROR = 7; //打印机已经连接过了

    public static final int STATE_BUFFER_SHORTAGE = 8; //缓冲区不足
    public static final int STATE_TICKET_OUTPUT_ERROR = 9; //小票输出失败
    public static final int STATE_PRINTER_CONNECT_TIMEOUT = 10; //打印机链接超时
    public static final int STATE_PRINTER_PRESS_PAPER_BUTTON = 11; //缺纸先按进纸按键
    public static final int STATE_PRINTER_NO_STATE = 12; //打印机没有状态
    public static final int STATE_PRINTER_ERROR = 13; //打印机错误
    public static final int STATE_CONNECT_SERVER_FAIL = 14; //连接打印服务失败
}
