/*
 * Business receipt report with a date range and an operator, followed by one PRTItemBean per
 * section. Each section is tagged with a Type and a total, and holds name, amount and count rows
 * that can nest through subItems.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 营业收款报表
 */
public class PRTReceiptReportBean implements Serializable {
    public String startDate;  //开始时间
    public String endDate;//结束时间
    public String operator;//操作人

    public enum Type {
        SELL,//销售单
        STORAGE,//储值
        WRITE_OFF,//核销
        ADVANCE_PAYMENT,//预收款
        OTHER,//其他
        UN_KNOW
    }

    public static class DetailsKeyValue implements Serializable {
        public String name;
        public BigDecimal amount;
        public int count;//发票总数
        public List<DetailsKeyValue> subItems = new ArrayList<>();
    }

    public static class PRTItemBean {
        /**
         * A section stays UN_KNOW until a type is assigned.
         */
        public Type type = Type.UN_KNOW;
        public List<DetailsKeyValue> items = new ArrayList<>();
        public BigDecimal total;
    }

    public List<PRTItemBean> itemBeans = new ArrayList<>();
}
