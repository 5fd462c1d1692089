/*
 * Prints a void ticket for a cashier order, reading the order held by the base class as a
 * PRTCashierRefundOrCancelOrder. doPrint casts and keeps that order, computes the page and column
 * widths, then prints the header, the dish list through the inherited printDishes, the totals
 * block and the inherited footer, in that order. The header also hands the serial number to
 * setSerialNumber and stores the table name in tradeTableName for the base class. Any exception is
 * logged with the order's trade uuid and the reprint flag, and its message is returned; null means
 * success.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.basics.ExciseTax;
import com.jalsatra.print.bean.basics.PRTPrivilege;
import com.jalsatra.print.bean.ticket.PRTCashierRefundOrCancelOrder;
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.CashBeanUtilKt;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 作废单据
 */

public class CashierCancelTicket extends AbsCashierTicket {

    /**
     * Set at the start of each doPrint from the base order; it is null before that, which the
     * error log checks for.
     */
    private PRTCashierRefundOrCancelOrder cancelOrder;

    private static final String TAG = "CashierCancelTicket";

    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            // The cast sits inside the try, so an order of another type is reported as returned
            // error text rather than thrown.
            this.cancelOrder = (PRTCashierRefundOrCancelOrder) order;
            getPageWidth();
            // Both width calls must finish before any section lays out lines.
            getWidth();

            //打印头部信息（第一部分）
            printHeader(driver);

            //打印主体信息 （第二部分）
            printDishes(driver, cancelOrder, true);

            //打印合计（第三部分）
            printTotalAmount(driver);

            //打印尾部信息 (第四部分)
            printFooter(driver,cancelOrder);
            // A null return tells the caller the ticket was built.
            return null;
        } catch (Exception e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors, true));
            // The uuid part of the log is empty when the failure happens before cancelOrder or its
            // orderInfo is available.
            PLog.e("PRT_LogData", "info:" + "快餐作废单据组装票据样式异常原因->" + errors.toString() + ";订单uuid："
                    + (this.cancelOrder != null && this.cancelOrder.orderInfo != null ? this.cancelOrder.orderInfo.tradeUuid : "") + "是否补打：" + isRePrint + ";position:" + TAG + "->" + "doPrint");
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }


    /**
     * 打印头部信息（第一部分）
     *
     * @param proxy
     * @throws IOException
     */
    private void printHeader(GP_Base_Driver proxy) throws IOException {
        //标题：作废单 + 是否补打
        String titleInfo = mRes.getString(R.string.print_ticket_zuofeidan);
        if (isRePrint) {
            titleInfo += mRes.getString(R.string.print_ticket_bu);
        }
        //获取流水号和取餐牌号
        String serialNumber = "";
        String numberPlate = "";
        // extra may be null; the serial number goes to the base class only when it is present.
        if (cancelOrder.extra != null && !TextUtils.isEmpty(cancelOrder.extra.serialNumber)) {
            serialNumber = cancelOrder.extra.serialNumber;
            setSerialNumber(serialNumber);
        }

        if (cancelOrder.extra != null && !TextUtils.isEmpty(cancelOrder.extra.numberPlate)) {
            numberPlate = cancelOrder.extra.numberPlate;
        }
        String orderType = "";
        // The source name is resolved once and reused for the order type suffix and the member
        // info lookup.
        String thirdOriginName = CashBeanUtilKt.getThirdOriginName(cancelOrder.orderInfo.source, false);
        // Dine-in (1) gets a source suffix only when the source name equals the map-source string,
        // takeaway (3) and delivery (2) take any non-empty source, pickup (4) never gets one, and
        // any other type leaves orderType empty.
        switch (cancelOrder.orderInfo.deliveryType) {
            case 1: { // 堂食
                orderType = mRes.getString(R.string.print_delivery_here);
                if (!TextUtils.isEmpty(thirdOriginName) && TextUtils.equals(mRes.getString(R.string.print_source_baidu_map), thirdOriginName)) {
                    orderType = orderType + "-" + thirdOriginName;
                }
                break;
            }
            case 3: // 外带
                orderType = mRes.getString(R.string.print_delivery_take);
                if (!TextUtils.isEmpty(thirdOriginName)) {
                    orderType = orderType + "-" + thirdOriginName;
                }
                break;
            case 2: { // 外卖
                orderType = mRes.getString(R.string.print_delivery_send);
                if (!TextUtils.isEmpty(thirdOriginName)) {
                    orderType = orderType + "-" + thirdOriginName;
                }
                break;
            }
            case 4: // 自取
                orderType = mRes.getString(R.string.print_delivery_carry);
                break;
        }

        tradeTableName = getTableName(cancelOrder);
        //有取餐牌号时，在订单类型后附加流水号
        if (!TextUtils.isEmpty(numberPlate)) {
            // The serial number is joined to the order type with no separator and may be empty
            // when extra lacks it.
            orderType = orderType + serialNumber;
        }
        //shopName
        String shopName = PrintConfigManager.getInstance().getShopInfo().shopName;
        proxy.printlnCenterAlignLine(shopName, (byte) 17);
        proxy.printlnCenterAlignLine(titleInfo, (byte) 17);
        proxy.printlnFullRepeatLine("-", pageWidth);

        //订单号 和 桌号等
        List<PRTFixedWidthLineItem> list = new ArrayList<>();
        // The order number takes 65 of the row's width units and the table 35; the table column is
        // added only when its value is non-empty.
        list.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_order_no) + cancelOrder.orderInfo.tradeNo, (byte) 0, (byte) 0, 65));

        PRTTableOrNumberPlate table;
        // The order's own table or plate is used only when both name and value are set; otherwise
        // one is built from the order.
        if (cancelOrder.tableOrNumberPlate != null && !TextUtils.isEmpty(cancelOrder.tableOrNumberPlate.name) && !TextUtils.isEmpty(cancelOrder.tableOrNumberPlate.value)) {
            table = cancelOrder.tableOrNumberPlate;
        } else {
            table = CashBeanUtilKt.initTableOrNumberPlate(cancelOrder);
        }
        if (!TextUtils.isEmpty(table.value)) {
            list.add(new PRTFixedWidthLineItem(table.name + ":" + table.value, (byte) 2, (byte) 0, 35));
        }
        proxy.printlnFixedWidthItemLine(list, pageWidth);

        list.clear();

        //第三方流水号
        if(cancelOrder.extra != null && !TextUtils.isEmpty(cancelOrder.extra.thirdSerialNo)){
            // The third-party serial line is printed at size byte 17 with the source name in angle
            // brackets.
            String source = CashBeanUtilKt.getThirdOriginName(cancelOrder.orderInfo.source, false);
            String thirdSerialNo = cancelOrder.extra.thirdSerialNo;
            String thirdSerialStr = "<"+source+">"  + mRes.getString(R.string.print_serial_no) + ":" + thirdSerialNo; //第三方流水号
            proxy.printlnLeftAlignLine(thirdSerialStr, (byte) 17);
        }

        //会员信息
        String memberInfo = getMemberInfo(cancelOrder.customers, cancelOrder.memberLogin, thirdOriginName);

        // Member info shares a row with the order type; without it the order type is still placed
        // in its 35-unit column.
        if (!TextUtils.isEmpty(memberInfo)) {
            list.add(new PRTFixedWidthLineItem(memberInfo, (byte) 0, (byte) 0, 65));
        }

        list.add(new PRTFixedWidthLineItem(orderType, (byte) 2, (byte) 0, 35));
        proxy.printlnFixedWidthItemLine(list, pageWidth);

        list.clear();
    }


    /**
     * 打印合计（第三部分）
     *
     * @param proxy
     * @throws IOException
     */
    private void printTotalAmount(GP_Base_Driver proxy) throws IOException {
        // Goods total starts from saleAmount and subtracts every type 12 privilege and every
        // excise tax. Example: saleAmount 120 with a type 12 privilege of 10 and one tax of 6
        // gives 104.
        BigDecimal goods_total = cancelOrder.orderInfo.saleAmount;
        if (PRTUtil.isNotEmpty(cancelOrder.privileges)) {
            for (PRTPrivilege privilege : cancelOrder.privileges) {
                if (privilege.privilegeType == 12) {
                    goods_total = goods_total.subtract(privilege.privilegeAmount);
                }
            }
        }

        //消费税费减去
        List<ExciseTax> exciseTaxes = cancelOrder.exciseTax;
        if (exciseTaxes != null && exciseTaxes.size() > 0) {
            int size = exciseTaxes.size();
            for (int i = 0; i < size; i++) {
                ExciseTax tax = exciseTaxes.get(i);
                goods_total = goods_total.subtract(tax.exciseTaxAmout);
            }
        }

        // Each excise tax is printed on its own line above the goods total.
        if (exciseTaxes != null && exciseTaxes.size() > 0) {
            int size = exciseTaxes.size();
            for (int i = 0; i < size; i++) {
                ExciseTax tax = exciseTaxes.get(i);
                String taxName = tax.taxName;
                BigDecimal fei = tax.exciseTaxAmout;

                proxy.printlnLeftAlignLine(inflateMiddle(taxName, PRTUtil.formatAmount(fei), pageWidth), (byte) 0);
            }
        }

        //商品合计
        proxy.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_goods_total_amount), PRTUtil.formatAmount(goods_total), pageWidth), (byte) 0);

        // Inherited addition lines are printed between the goods total and the discount line.
        printAddition(proxy, cancelOrder);

        // 合计优惠：
        proxy.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_all_discount), PRTUtil.formatAmount(cancelOrder.orderInfo.privilegeAmount), pageWidth), (byte) 0);

        // 总计：
        String total = mRes.getString(R.string.print_total);
        // The total is padded to half the page width and printed at size byte 17.
        total = inflateMiddle(total, PRTUtil.formatAmount(cancelOrder.orderInfo.tradeAmount), pageWidth / 2);

        proxy.printlnLeftAlignLine(total, (byte) 17);

        proxy.printlnFullRepeatLine("-", pageWidth);
    }


    @Override
    public int getClassType() {
        // Void tickets report the CANCEL type code and name.
        return TicketTypeEnum.CANCEL.getCode();
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.CANCEL.getName();
    }

    @Override
    public boolean isNeedSaveInDB() {
        // Returns true for the base class's save-in-database check.
        return true;
    }
}
