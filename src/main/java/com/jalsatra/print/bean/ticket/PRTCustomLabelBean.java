/*
 * Custom label print job: label width and narrow values as text, a copy count, the cells to draw,
 * and the label and USB devices to print on.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.config.PRTUsbDevice;
import com.jalsatra.print.custom.bean.label.PRTLabelCell;
import com.jalsatra.print.custom.bean.label.PRTLabelDevice;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 自定义标签打印---列表
 */
public class PRTCustomLabelBean implements Serializable {

    public String width;
    public String narrow;
    /**
     * count is an int and reads 0 when unset.
     */
    public int count;

    public List<PRTLabelCell> cells;
    public PRTLabelDevice labelDevice;
    public PRTUsbDevice usbDevice;
}
