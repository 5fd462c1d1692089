/*
 * Sales ranking report data: operator and date range, category totals in typeList and
 * majorTypeList, and a dish ranking in sale whose items can nest through childList. It also holds
 * unsold dishes and brand names. Rows mark a total line through isTotal.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 销售排行
 */
public class PRTSaleRankBean implements Serializable {

    // 销售渠道 0-来自扫码;1-来自点餐GRPC接口;2-来自自助点餐接口;3-来自扫码点餐接口 4-来自UC接口PosOrder/createOrder
    public Integer saleChannels = -1;

    public String operator;         //操作人
    public String startDate;    //开始时间
    public String endDate;      //结束时间
    public int type;            //大中类型

    public static class PRTSaleItem implements Serializable {
        public String typeName;
        public BigDecimal count;       //总数量
        public BigDecimal amount;      //金额
        /**
         * isTotal is a Boolean object, so it can be null as well as true or false.
         */
        public Boolean isTotal;           //是否是总计
    }


    public static class PRTDishSaleItem implements Serializable {
        public String dishName;
        public BigDecimal count;       //数量
        public BigDecimal amount;      //金额
        public Boolean isTotal;           //是否是总计
        public List<PRTDishSaleItem> childList;
    }


    public String printerCashierTicketDeviceName; //设置打印小票还是打印二维码
    /**
     * Several selected names are packed into one string joined by &&&, and readers must split on
     * that marker.
     */
    public String selectedClassesOrDishesName; //选定的品类与菜品名字 以&&&分割

    //门店账单统计
    public List<PRTSaleItem> typeList;
    public List<PRTSaleItem> majorTypeList;

    //菜品销售额排行数据
    public List<PRTDishSaleItem> sale;

    //所有未售卖商品数据
    public List<PRTDishSaleItem> noSaleDishList;

    public List<String> dishBrandName;

}
