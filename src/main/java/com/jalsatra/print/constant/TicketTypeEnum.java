package com.jalsatra.print.constant;

/**
 * The ticket types: code (as the print configuration's ticketTypeCode and the templates' documentType
 * name it: 0 order ticket, 1 pre-checkout, 2 kitchen, 3 refund, 4 checkout receipt, 5 remind, 7 handover,
 * 9 and 10 dish moves, 16 labels; the others from 20 on), name and where it prints. Templates are of
 * version 1.
 */
public enum TicketTypeEnum {
    CHECK_OUT(4L, "结账单", 1),
    PRECASH(1L, "预结单", 1),
    CUSTOMER(0L, "客看单", 1),
    KITCHENALL(11L, "厨总单", 2),
    KITCHENCELL(2L, "厨打单", 2),
    REFUND(3L, "退货单", 1),
    CANCEL(20L, "作废单", 1),
    CASH(21L, "收银单", 1),
    BOOKING(22L, "预订单", 1),
    QUEUE(23L, "排队单", 1),
    STORE(24L, "储值单", 1),
    HANDOVER(7L, "交接单", 1),
    CLOSING(25L, "日结单", 1),
    SALERANK(26L, "销售排行单", 1),
    TRANSFERTABLE(10L, "转台单", 2),
    MERGETABLE(27L, "合台单", 2),
    MOVEDISH(9L, "移菜单", 2),
    REMIND(5L, "催菜单", 2),
    WAKEUP(28L, "起菜单", 2),
    RISE(29L, "等叫单", 2),
    LABEL_CUSTOM(16L, "自定义标签", 1),
    REGISTER(30L, "登记单", 1),
    DEPOSIT(31L, "押金单", 1),
    INVOICE(32L, "发票单", 1),
    BANK(33L, "银行卡单", 1),
    SING_BILL(34L, "挂账单", 1),
    SING_BILL_CHARGE_OFF(35L, "挂账销账单", 1),
    THIRD_REPORT(36L, "第三方对账报表", 1),
    RECEIPT_REPORT(37L, "收款统计报表", 1),
    BUSINESS_REPORT(38L, "营业报表", 1),
    REFUND_DISH_REPORT(39L, "退菜明细单", 1),
    BOOKING_DISH_REPORT(40L, "预点菜单", 1),
    HANDOVER_GOODS_SALE_DETAIL(41L, "交接商品销售明细单", 1),
    STORE_OUT(42L, "储值消费单", 1),
    ICBC_PAY(43L, "工行支付单", 1),
    DELIVERY_RECEIVE_ORDER(44L, "外卖接单", 1),
    WASH_BOOKING(45L, "洗衣预订单", 1),
    BAKERY_BOOKING(46L, "烘焙预订单", 1);

    /** The code as the print configuration stores it (Long); getCode gives it as an int. */
    public final long code;
    private final String name;
    /** Where the ticket prints: 1 at the cashier points, 2 at the ticket outlets (kitchen). */
    public final int type;
    public final long templateVersion = 1L;

    TicketTypeEnum(long code, String name, int type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    public int getCode() {
        return (int) code;
    }

    public String getName() {
        return name;
    }
}
