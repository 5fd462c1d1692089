package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

/**
 * 台位信息
 */
public class PRTTableOrNumberPlate implements Serializable {

    // 台位名称
    public String name;
    // 台位号
    public String value;
}
