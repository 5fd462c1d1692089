/*
 * Queue detail data: customer name and sex, ordered products, a memo, the queue line name,
 * creation time and levelId. The Long and Integer fields may be null.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.PRTProduct;

import java.io.Serializable;
import java.util.List;

/**
 * 排队的小票
 */
public class PRTQueueDetailBean implements Serializable {
    public Integer sex;
    public String name;//顾客名称
    public List<PRTProduct> products;
    public String tradeMemo;//备注
    public String queueLineName;//队列名称
    public Long createDateTime;//下单时间
    public Long levelId;//是否叫过号
}
