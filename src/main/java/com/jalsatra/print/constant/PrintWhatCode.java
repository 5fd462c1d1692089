/*
 * Lists the integer codes that identify each kind of print job, from receipts and kitchen tickets
 * to labels, reports and printer settings. As a source-retention annotation type it only holds
 * these compile-time constants, which are copied into every class that reads them, so a changed
 * value takes effect there only after recompiling.
 */
package com.jalsatra.print.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ClassName PrintWhatCode.java
 * @Description 打印类型码
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PrintWhatCode {
    /**
     * Values are listed out of numeric order, but each is distinct, from 1 to 89 with gaps such as
     * 13, 18 and 41, so a new code must be checked against the whole list.
     */
    int BAKERY_BOOKING = 89;
    int CHECK_LABEL = 7;
    int RETAIL_CUSTOM_LABEL_TICKET = 88;
    int DELIVERY_RECEIVE_TICKET = 86;
    int WASH_BOOKING = 87;
    int LABEL = 5;
    int CHECK = 3;
    int DINNER_CASH_TICKET = 12;
    int DINNER_RECEIPT_TICKET = 17;
    int CUSTOM_WITH_CONFIG_TICKET = 14;
    int CUSTOM_TICKET = 15;
    int CUSTOM_LABEL_TICKET = 16;
    int DINNER_REFUND = 36;
    int DINNER_CANCEL = 37;
    int CASHIER_REFUND = 38;
    int CASHIER_CANCEL = 39;
    int BOOKING_TICKET = 9;
    int TEST = 10;
    int TEST_LABEL = 11;
    int CASHIER_CASH = 8;
    int ELECTRONIC_INVOICE = 40;
    int CASHIER_KITCHEN_ALL_TICKET = 42;
    int CASHIER_KITCHEN_CELL_TICKET = 43;
    int DINNER_KITCHEN_ALL_TICKET = 44;
    int DINNER_KITCHEN_CELL_TICKET = 45;
    int CLOSING_TICKET = 19;
    int BOOKING_LIST_TICKET = 23;
    int QUEUE_TICKET = 29;
    int QUEUE_DETAIL_TICKET = 30;
    int LD_TICKET = 28;
    int CARD_SALE_TICKET = 24;
    int SALE_RANK_TICKET = 34;
    int ANONYMOUS_CARD_TICKET = 33;
    int DEPOSIT_TICKET = 32;
    int DINNER_PRE_CASH = 35;
    /**
     * Lowest code in use; no code is 0 or negative.
     */
    int OPEN_MONEY_BOX = 1;
    /**
     * 重打下单小票
     */
    int RETRY = 2;
    /**
     * 交班小票打印
     */
    int HANDOVER = 4;
    /**
     * 任意一个要打印的key
     */
    int STORE = 6;
    int SIGN_BILL_TICKET = 84;
    int SIGN_BILL_CLOSING_TICKET = 85;
    int BUSINESS_REPORT = 55;
    int RECEIPT_REPORT = 56;
    int RETAIL_CASHIER_CASH = 57;
    int RETAIL_LAG = 59;
    int ICBC_LAG = 60;
    int THIRD_REPORT = 58;
    int TOWER_PRINT_BYTE = 54;
    /**
     * Kitchen wake-up, rise and remind take 48 to 50, and the table merge, table move and dish
     * move codes take 51 to 53.
     */
    int DINNER_KITCHEN_RISE = 49;
    int DINNER_KITCHEN_WAKEUP = 48;
    int DINNER_KITCHEN_REMIND = 50;
    int DINNER_MERGE_TABLE = 51;
    int DINNER_MOVING_TABLE = 52;
    int DINNER_MOVING_DISH = 53;
    int HANDOVER_GOODS_SALE_DETAIL = 62;
    int BOOKING_DISH_REPORT = 61;
    int SETTING_PRINTER_CONCENTRATION = 63;
    /**
     * 酒吧消费小票
     */
    int WINE_BAR_CASH_TICKET = 64;
    /**
     * 订位计次卡消费小票
     */
    int COUNT_TIMES_TICKET = 65;
    /**
     * 订位信息
     */
    int WASH_BOOKING_TICKET = 66;
    /**
     * 删退菜报表小票
     */
    int DISH_REFUND_REPORT_TICKET = 67;
    /**
     * 付款/挂账/退款凭单
     */
    int REGISTER_TICKET = 68;
    /**
     * 保质期标签打印
     */
    int FOOD_CUSTOM_LABEL = 69;
    /**
     * 食品安全标签
     */
    int LABEL_SAFE_FOOD = 70;
    int BLUETOOTH_CHECK = 71;
    /**
     * HANDOVER2 has its own value 72, distinct from the 4 of HANDOVER, so code comparing against
     * one never matches the other.
     */
    int HANDOVER2 = 72;
    /**
     * 点菜上单打印标签
     */
    int REGISTER_LABEL_TICKET = 74;
    /**
     * The four DISPATCH codes take consecutive values 75 to 78, with DISPATCH_SALE_LABEL next at
     * 79.
     */
    int DISPATCH_CASHIER_CASH = 75;
    int DISPATCH_KITCHEN_ALL = 76;
    int DISPATCH_KITCHEN_CELL = 77;
    int DISPATCH_LABEL = 78;
    /**
     * 口腔销售分单打印标签
     */
    int DISPATCH_SALE_LABEL = 79;
    /**
     * 美容预结账小票
     */
    int BEAUTY_PRE_CASH_TICKET = 80;
    /**
     * 美容结账小票
     */
    int BEAUTY_CASH_TICKET = 81;
    /**
     * 美容取消消费小票
     */
    int BEAUTY_CANCEL = 82;
    /**
     * 美容退款小票
     */
    int BEAUTY_REFUND = 83;
    /**
     * 美容收款凭单(口腔)
     */
    int BEAUTY_RECEIPT_TICKET = 73;
}
