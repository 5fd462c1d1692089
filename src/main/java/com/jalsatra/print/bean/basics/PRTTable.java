/*
 * Holds table details (id, name, area, waiter, head count) for printing. isSame treats any two
 * tables as the same.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

/**
 * 桌台信息
 */
public class PRTTable extends AbsPRTBaseBean<PRTTable> {
    public Long    tableId;
    public String  tableName;
    public String  areaName;
    public String  waiterName;
    public Integer peopleCount;
    
    @Override
    public boolean isSame(PRTTable o) {
        return true;
    }
}
