/*
 * Invoice ticket data: order number, amount as text, operator, desk number and an invoice URL.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

public class PRTInvoiceBean implements Serializable{

    public String orderNo;
    public String amount;
    public String operator; //操作者
    public String deskNo;
    public String url; //发票解析地址

}
