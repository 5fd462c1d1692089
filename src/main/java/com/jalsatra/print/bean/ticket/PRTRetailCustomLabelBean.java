/*
 * Settings for printing custom retail labels: copy count, direction (0 portrait, 1 landscape),
 * template id, the target label or receipt device, and the list of label data.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.config.PRTUsbDevice;
import com.jalsatra.print.custom.bean.label.PRTLabelDevice;

import java.io.Serializable;
import java.util.List;

/**
 * 零售自定义标签打印
 */
public class PRTRetailCustomLabelBean implements Serializable {
    //打印次数
    public int count;
    //标签方向 0竖版 1横版
    public int direction;
    //自定义标签
    public Long templateId;

    //对应标签机打印
    public PRTLabelDevice labelDevice;
    //对应小票机
    public PRTUsbDevice usbDevice;

    public List<PRTRetailLabelBean> mLabelBeans;
}
