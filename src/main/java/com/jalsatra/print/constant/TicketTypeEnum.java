package com.jalsatra.print.constant;

/**
 * The ticket types: code (as the print configuration's ticketTypeCode and the templates name it)
 * and name. Code 1, the checkout ticket, is a front ticket. Templates are of version 1.
 */
public enum TicketTypeEnum {
    CHECK_OUT(1L, "结账单"),
    PRECASH(2L, "预结单"),
    CUSTOMER(3L, "客看单"),
    KITCHENALL(4L, "厨总单"),
    KITCHENCELL(5L, "厨打单"),
    REFUND(6L, "退货单"),
    CANCEL(7L, "作废单"),
    CASH(8L, "收银单"),
    BOOKING(9L, "预订单"),
    QUEUE(10L, "排队单"),
    STORE(11L, "储值单"),
    HANDOVER(12L, "交接单"),
    CLOSING(13L, "日结单"),
    SALERANK(14L, "销售排行单"),
    TRANSFERTABLE(15L, "转台单"),
    MERGETABLE(16L, "合台单"),
    MOVEDISH(17L, "移菜单"),
    REMIND(18L, "催菜单"),
    WAKEUP(19L, "起菜单"),
    RISE(20L, "等叫单"),
    LABEL_CUSTOM(21L, "自定义标签"),
    REGISTER(22L, "登记单"),
    DEPOSIT(23L, "押金单"),
    INVOICE(24L, "发票单"),
    BANK(25L, "银行卡单"),
    SING_BILL(26L, "挂账单"),
    SING_BILL_CHARGE_OFF(27L, "挂账销账单"),
    THIRD_REPORT(28L, "第三方对账报表"),
    RECEIPT_REPORT(29L, "收款统计报表"),
    BUSINESS_REPORT(30L, "营业报表"),
    REFUND_DISH_REPORT(31L, "退菜明细单"),
    BOOKING_DISH_REPORT(32L, "预点菜单"),
    HANDOVER_GOODS_SALE_DETAIL(33L, "交接商品销售明细单"),
    STORE_OUT(34L, "储值消费单"),
    ICBC_PAY(35L, "工行支付单"),
    DELIVERY_RECEIVE_ORDER(36L, "外卖接单"),
    WASH_BOOKING(37L, "洗衣预订单"),
    BAKERY_BOOKING(38L, "烘焙预订单");

    /** The code as the print configuration stores it (Long); getCode gives it as an int. */
    public final long code;
    private final String name;
    public final long templateVersion = 1L;

    TicketTypeEnum(long code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return (int) code;
    }

    public String getName() {
        return name;
    }
}
