/*
 * Prints a delivery receiving slip from a PRTDeliveryReceiveBean given at construction. doPrint
 * reads the page width, then prints a header of receipt fields, a goods table and a totals row, in
 * that order. The three sections share the items list, and each row clears and refills it before
 * handing it to printlnFixedWidthItemLine. An IOException from any section stops printing and is
 * logged with its stack trace, and its message is returned, while null means success.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTDeliveryReceiveBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * 收货单
 */

public class DeliveryReceiveTicket extends AbstractTicket {
    private static final String TAG = DeliveryReceiveTicket.class.getSimpleName();

    private PRTDeliveryReceiveBean prtDeliveryReceiveBean;
    /**
     * Reused row buffer. Each row clears it first, so columns from the previous row never carry
     * into the next.
     */
    private ArrayList<PRTFixedWidthLineItem> items = new ArrayList<>();

    public DeliveryReceiveTicket(PRTDeliveryReceiveBean prtDeliveryReceiveBean) {
        this.prtDeliveryReceiveBean = prtDeliveryReceiveBean;
    }

    @Override
    public String doPrint(GP_Base_Driver gp_base_driver) {
        try {
            // Runs inside the try and before any section, since every divider and row width is
            // taken from pageWidth.
            getPageWidth();
            printHeader(gp_base_driver);
            printGoods(gp_base_driver);
            printTotal(gp_base_driver);
            return null;
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);

            PLog.e("PRT_LogData", "info:配送收货单据组装票据样式异常，原因:" + sw.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage();
        }
    }

    /**
     * The shop name comes from PrintConfigManager and is skipped when null or empty. The remaining
     * fields are taken from the bean and printed unconditionally, each after its resource label.
     */
    private void printHeader(GP_Base_Driver driver) throws IOException {
        //单据名称
        driver.printlnCenterAlignLine(mRes.getString(R.string.print_delivery_receive_order_ticket), (byte) 17);
        driver.printlnFullRepeatLine("-", pageWidth);

        //门店名称
        String shopName = PrintConfigManager.getInstance().getShopInfo().shopName;
        if (!TextUtils.isEmpty(shopName)) {
            driver.printlnLeftAlignLine(mRes.getString(R.string.print_shop_name) + shopName, (byte) 0);
        }

        //入库仓库
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_put_in_warehouse) + prtDeliveryReceiveBean.wareHouseName, (byte) 0);
        //收货单号
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_receive_order_no) + prtDeliveryReceiveBean.receiveOrderNo, (byte) 0);
        //原始单号
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_org_order_no) + prtDeliveryReceiveBean.orgOrderNo, (byte) 0);
        //申请部门
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_org_depart_name) + prtDeliveryReceiveBean.orgDepartName, (byte) 0);
        //收货日期
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_receive_date) + prtDeliveryReceiveBean.receiveDate, (byte) 0);
        //收货人
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_receive_people_name) + prtDeliveryReceiveBean.receivePeople, (byte) 0);
        //打印日期
        driver.printlnLeftAlignLine(mRes.getString(R.string.print_date) + prtDeliveryReceiveBean.printDate, (byte) 0);
    }

    /**
     * With a null or empty goods list, the method returns before its divider, so no table header
     * prints. printTotal still prints its own divider and total row.
     */
    private void printGoods(GP_Base_Driver driver) throws IOException {
        //商品
        if (!PRTUtil.isNotEmpty(prtDeliveryReceiveBean.goodsReceiveItems)) {
            return;
        }
        driver.printlnFullRepeatLine("-", pageWidth);

        items.clear();
        //表头
        items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_code) + "/" + mRes.getString(R.string.print_goods_name_standard), (byte) 0, (byte) 0, 40));
        items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_unit_price_text), (byte) 1, (byte) 0, 20));
        items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods_quantity_text) + "/" + mRes.getString(R.string.print_goods_unit), (byte) 1, (byte) 0, 20));
        items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_ticket_handover_goods_sales_detail_amount), (byte) 2, (byte) 0, 20));
        driver.printlnFixedWidthItemLine(items, pageWidth);

        // Each item takes two lines: the code, unit price, quantity/unit and amount, then the name
        // alone across the full width of 100. For example, a quantity formatted as 2 with unit
        // "box" prints "2/box".
        for (PRTDeliveryReceiveBean.PRTGoodsReceiveItem goodsReceiveItem : prtDeliveryReceiveBean.goodsReceiveItems) {
            items.clear();
            //商品编码
            items.add(new PRTFixedWidthLineItem(goodsReceiveItem.dishCode, (byte) 0, (byte) 0, 40));
            //单价
            items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(goodsReceiveItem.price), (byte) 1, (byte) 0, 20));
            //数量/单位
            items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(goodsReceiveItem.qty) + "/" + goodsReceiveItem.unit, (byte) 1, (byte) 0, 20));
            //总额
            items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(goodsReceiveItem.amount), (byte) 2, (byte) 0, 20));
            driver.printlnFixedWidthItemLine(items, pageWidth);

            items.clear();
            items.add(new PRTFixedWidthLineItem(goodsReceiveItem.dishName, (byte) 0, (byte) 0, 100));
            driver.printlnFixedWidthItemLine(items, pageWidth);
        }
    }

    /**
     * The totals row reuses the table's four widths. A blank filler holds the unit-price column,
     * so the total quantity and total amount line up with their columns above.
     */
    private void printTotal(GP_Base_Driver driver) throws IOException {
        driver.printlnFullRepeatLine("-", pageWidth);
        items.clear();
        items.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_total2), (byte) 0, (byte) 0, 40));
        items.add(new PRTFixedWidthLineItem(" ", (byte) 1, (byte) 0, 20));
        //数量
        items.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(prtDeliveryReceiveBean.totalQty), (byte) 1, (byte) 0, 20));
        //总额
        items.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(prtDeliveryReceiveBean.totalAmount), (byte) 2, (byte) 0, 20));
        driver.printlnFixedWidthItemLine(items, pageWidth);
    }

    /**
     * Reports the DELIVERY_RECEIVE_ORDER name here and its code below.
     */
    @Override
    public String getTicketName() {
        return TicketTypeEnum.DELIVERY_RECEIVE_ORDER.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.DELIVERY_RECEIVE_ORDER.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }
}
