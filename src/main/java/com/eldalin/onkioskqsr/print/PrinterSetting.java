/*
 * Integer printer state codes 0 through 8, from not initialised and normal to busy, cover open,
 * cutter error, paper out, device not found, disconnected and buffer shortage.
 */
package com.eldalin.onkioskqsr.print;

public class PrinterSetting {

    /** 未初始化 **/
    public static final int STATE_NONE = 0;
    /** 正常 **/
    public static final int STATE_NORMAL = 1;
    /** 机器繁忙 **/
    public static final int STATE_BUSY = 2;
    /** 上盖打开 **/
    public static final int STATE_TOP_COVER_OPEN = 3;
    /** 切刀错误**/
    public static final int STATE_CUTTER_ERROR = 4;
    /** 需要纸(缺纸) **/
    public static final int STATE_PAPER_NEED = 5;
    /** 没有找到设备 **/
    public static final int STATE_NOT_FOUND = 6;
    /** 网络, 蓝牙已断开 **/
    public static final int STATE_CONNECTED_ERROR = 7;
    /** 缓冲区不足 **/
    public static final int STATE_BUFFER_SHORTAGE = 8;

}
