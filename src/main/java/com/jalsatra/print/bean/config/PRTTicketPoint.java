/*
 * Describes one ticket print point: its id, name and uuid, the printer it sends to, the documents
 * it prints, and the table ids it applies to.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.util.List;

public class PRTTicketPoint extends AbsPRTBaseBean<PRTTicketPoint> {
    /** 打印点Id */
    public Long id;
    /** 打印点名称 */
    public String name;
    /** 打印点uuid */
    public String uuid;
    /** 打印设备信息 */
    public PRTPrintDevice printDevice;
    /** 小票文档信息 */
    public List<PRTTicketDocument> ticketDocuments;
    /** 打印的Table */
    public List<Long> selectTableIds;
    /** 人次需要过滤 */
    public boolean filterTable;

    /**
     * Narrows clone() to return PRTTicketPoint; the copy itself comes from the base bean's clone,
     * which may throw CloneNotSupportedException.
     */
    @Override
    public PRTTicketPoint clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean isSame(PRTTicketPoint o) {
        return false;
    }
}
