/*
 * Label-print order built on the base order, carrying the product uuids to print, a take number, a
 * phone and a table.
 */
package com.jalsatra.print.bean.ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签打印订单
 */
public class PRTLabelOrder extends PRTBaseOrder {

    public List<String> realPrintProductUuids = new ArrayList<>();

    public String customTakeNumber;
    public String receivingUserPhone;
    public PRTTableOrNumberPlate tableOrNumberPlate;
}
