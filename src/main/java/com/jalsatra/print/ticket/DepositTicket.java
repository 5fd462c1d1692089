/*
 * Prints a deposit slip for a cashier order. doPrint casts the inherited order to
 * PRTCashierDepositOrder and stores it in depositOrder, reads the page width, then prints the
 * header, barcode, deposit amount and inherited footer in that order. Every section reads
 * depositOrder, so the cast must come first. An IOException is logged with the order's trade uuid
 * and reprint flag, and its message is returned, while null means success.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTCashierDepositOrder;
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.CashBeanUtilKt;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 押金单
 */
public class DepositTicket extends AbsCashierTicket {
    private static final String TAG = DepositTicket.class.getSimpleName();

    private PRTCashierDepositOrder depositOrder;

    @Override
    public String doPrint(GP_Base_Driver gp_base_driver) {
        try {
            // Any other order type makes this cast throw ClassCastException, which the IOException
            // handler does not catch.
            depositOrder = (PRTCashierDepositOrder) order;
            getPageWidth();

            printHeader(gp_base_driver);
            printBarcode(gp_base_driver);
            printDepositInfo(gp_base_driver);

            printFooter(gp_base_driver, depositOrder);
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);

            PLog.e("PRT_LogData", "info:押金单数据组装票据样式异常原因->" + sw.toString() + ";订单uuid：" + order.orderInfo.tradeUuid + "是否补打：" + isRePrint + ";position:" + TAG + "->doPrint");
            return e.getMessage();
        }
        return null;
    }

    /**
     * Builds the title and delivery-type label, then prints the head rows. These are the table or
     * number plate, the serial and people count, the order number, the member info and the
     * creation time.
     */
    private void printHeader(GP_Base_Driver driver) throws IOException {
        //单据名称
        String ticketName = mRes.getString(R.string.print_ticket_deposit);
        if (isRePrint) {
            ticketName += mRes.getString(R.string.print_ticket_bu);
        }

        // A nonempty serial number in extra replaces the inherited serialNumber and is passed on
        // through setSerialNumber. Otherwise the inherited value is used as is.
        if (depositOrder.extra != null && !TextUtils.isEmpty(depositOrder.extra.serialNumber)) {
            serialNumber = depositOrder.extra.serialNumber;
            setSerialNumber(serialNumber);
        }

        String sourceName = CashBeanUtilKt.getThirdOriginName(depositOrder.orderInfo.source, false);

        //送达方式
        String deliverTypeName = "";
        // Codes 1 to 4 pick a label, and other codes leave it empty. Code 1 adds the source only
        // when it equals the print_source_baidu_map resource text, codes 2 and 3 add any nonempty
        // source, and code 4 never does. For example, code 2 with source "S" gives the code-2
        // label followed by "-S".
        switch (depositOrder.orderInfo.deliveryType) {//送货到达方式(1.堂食 2.配送 3.外卖 4.自取)
            case 1:
                deliverTypeName = mRes.getString(R.string.print_delivery_here);
                if (!TextUtils.isEmpty(sourceName) && TextUtils.equals(mRes.getString(R.string.print_source_baidu_map), sourceName)) {
                    deliverTypeName = deliverTypeName + "-" + sourceName;
                }
                break;
            case 2:
                deliverTypeName = mRes.getString(R.string.print_delivery_send);
                if (!TextUtils.isEmpty(sourceName)) {
                    deliverTypeName = deliverTypeName + "-" + sourceName;
                }
                break;
            case 3:
                deliverTypeName = mRes.getString(R.string.print_delivery_take);
                if (!TextUtils.isEmpty(sourceName)) {
                    deliverTypeName = deliverTypeName + "-" + sourceName;
                }
                break;
            case 4:
                deliverTypeName = mRes.getString(R.string.print_delivery_carry);
                break;
            default:
                break;
        }

        driver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopName, (byte) 17);

        driver.printlnCenterAlignLine(ticketName, (byte) 17);

        driver.printlnFullRepeatLine("-", pageWidth);

        //桌号或者号牌
        PRTTableOrNumberPlate tableOrNumberPlate = depositOrder.tableOrNumberPlate;
        // When the order's plate lacks a name or value, one is built from the whole order by
        // initTableOrNumberPlate. The line prints only if the result has both, as "name:value".
        if (tableOrNumberPlate == null || TextUtils.isEmpty(tableOrNumberPlate.name) || TextUtils.isEmpty(tableOrNumberPlate.value)) {
            tableOrNumberPlate = CashBeanUtilKt.initTableOrNumberPlate(depositOrder);
        }
        if (tableOrNumberPlate != null && !TextUtils.isEmpty(tableOrNumberPlate.name) && !TextUtils.isEmpty(tableOrNumberPlate.value)) {
            driver.printlnLeftAlignLine(tableOrNumberPlate.name + ":" + tableOrNumberPlate.value, (byte) 0);
        }

        List<PRTFixedWidthLineItem> headLeftItem = new ArrayList<>();
        // With a delivery label, the left column shows the label, a space and the serial. Without
        // one, it falls back to the serial-number label. The widths are 65 and 35, and a null
        // people count prints as 0.
        if (!TextUtils.isEmpty(deliverTypeName)) {
            headLeftItem.add(new PRTFixedWidthLineItem(deliverTypeName + " " + serialNumber, (byte) 0, (byte) 0, 65));
        } else {
            headLeftItem.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_serial_no_colon) + serialNumber, (byte) 0, (byte) 0, 65));
        }

        int peopleCount = depositOrder.orderInfo.tradePeopleCount == null ? 0 : depositOrder.orderInfo.tradePeopleCount.intValue();
        headLeftItem.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_people_count) + peopleCount, (byte) 2, (byte) 0, 35));
        driver.printlnFixedWidthItemLine(headLeftItem, pageWidth);
        headLeftItem.clear();

        driver.printlnLeftAlignLine(mRes.getString(R.string.print_order_no) + depositOrder.orderInfo.tradeNo, (byte) 0);

        //会员信息
        String memberInfo = getMemberInfo(depositOrder.customers, depositOrder.memberLogin, sourceName);
        // getMemberInfo receives the customers, login state and source name, and an empty result
        // prints nothing.
        if (!TextUtils.isEmpty(memberInfo)) {
            driver.printlnLeftAlignLine(memberInfo, (byte) 0);
        }


        driver.printlnLeftAlignLine(mRes.getString(R.string.print_create_time) + DateTimeUtil.getConfigFormatTimeHHmm(depositOrder.orderInfo.serverCreateTime), (byte) 0);

        driver.printlnFullRepeatLine("-", pageWidth);
    }

    private void printBarcode(GP_Base_Driver driver) throws IOException {
        String barCode = String.valueOf(depositOrder.orderInfo.id);
        // The barcode and its digits print only for an id above 0. The barcode uses the inherited
        // barCodeWidth and barCodeHeight and is followed by the id as centred text and a divider.
        if (depositOrder.orderInfo.id > 0L && !TextUtils.isEmpty(barCode)) {
            driver.printBarCode(barCode, barCodeWidth, barCodeHeight);
            driver.printlnCenterAlignLine(barCode, (byte) 0);

            driver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    private void printDepositInfo(GP_Base_Driver driver) throws IOException {
        // Skipped when depositPay is null. The label and amount are padded to half the page width,
        // for example 24 for pageWidth 48, and printed with style byte 17.
        if (depositOrder.orderInfo.depositPay != null) {
            driver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_deposit_amount), PRTUtil.formatAmount(depositOrder.orderInfo.depositPay), pageWidth / 2), (byte) 17);

            driver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    /**
     * Reports the DEPOSIT code here and the DEPOSIT name below.
     */
    @Override
    public int getClassType() {
        return TicketTypeEnum.DEPOSIT.getCode();
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.DEPOSIT.getName();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }
}
