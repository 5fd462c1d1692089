/*
 * Maps a PrintWhatCode ticket type to a new ticket-factory instance. There are three static
 * lookups, split by the base type the caller needs: general tickets, batched kitchen tickets and
 * foreground tickets. Each lookup starts from null and only the listed codes replace it, so any
 * code not listed in that method returns null. Callers must pick the method that matches the code
 * and must check the result for null. Every call builds a fresh factory, so no instance state is
 * shared between two tickets.
 */
package com.jalsatra.print.manager.deal;

import android.annotation.SuppressLint;

import com.jalsatra.print.constant.PrintWhatCode;
import com.jalsatra.print.ticketfactory.AnonymousCardTicketFactory;
import com.jalsatra.print.ticketfactory.BakeryBookingModelFactory;
import com.jalsatra.print.ticketfactory.BaseBatchKitchenTicketFactory;
import com.jalsatra.print.ticketfactory.BaseTicketFactory;
import com.jalsatra.print.ticketfactory.BeautyCancelFactory;
import com.jalsatra.print.ticketfactory.BeautyRefundFactory;
import com.jalsatra.print.ticketfactory.BluetoothCheckFactory;
import com.jalsatra.print.ticketfactory.BookingDishReportTicketFactory;
import com.jalsatra.print.ticketfactory.BookingFactory;
import com.jalsatra.print.ticketfactory.BookingListFactory;
import com.jalsatra.print.ticketfactory.BusinessReportTicketFactory;
import com.jalsatra.print.ticketfactory.CardSaleTicketFactory;
import com.jalsatra.print.ticketfactory.CashierCancelFactory;
import com.jalsatra.print.ticketfactory.CashierRefundFactory;
import com.jalsatra.print.ticketfactory.CheckFactory;
import com.jalsatra.print.ticketfactory.CheckLabelFactory;
import com.jalsatra.print.ticketfactory.ClosingTicketFactory;
import com.jalsatra.print.ticketfactory.CountTimesTicketFactory;
import com.jalsatra.print.ticketfactory.CustomLabelTicketFactory;
import com.jalsatra.print.ticketfactory.CustomTicketFactory;
import com.jalsatra.print.ticketfactory.CustomWithConfigTicketFactory;
import com.jalsatra.print.ticketfactory.DeliveryReceiveTicketFactory;
import com.jalsatra.print.ticketfactory.DepositTicketFactory;
import com.jalsatra.print.ticketfactory.DinnerCancelFactory;
import com.jalsatra.print.ticketfactory.DinnerMergeOrMovingTicketFactory;
import com.jalsatra.print.ticketfactory.DinnerRefundFactory;
import com.jalsatra.print.ticketfactory.DinnerRemindFactory;
import com.jalsatra.print.ticketfactory.DinnerRiseFactory;
import com.jalsatra.print.ticketfactory.DinnerWakeUpFactory;
import com.jalsatra.print.ticketfactory.DishRefundReportTicketFactory;
import com.jalsatra.print.ticketfactory.HandoverGoodsSaleDetailTicketFactory;
import com.jalsatra.print.ticketfactory.HandoverTicketFactory;
import com.jalsatra.print.ticketfactory.HandoverTicketFactory2;
import com.jalsatra.print.ticketfactory.ICBCPayTicketFactory;
import com.jalsatra.print.ticketfactory.InvoiceFactory;
import com.jalsatra.print.ticketfactory.KitchenAllFactory;
import com.jalsatra.print.ticketfactory.KitchenCellFactory;
import com.jalsatra.print.ticketfactory.LDPosTicketFactory;
import com.jalsatra.print.ticketfactory.LabelTicketCustomFactory;
import com.jalsatra.print.ticketfactory.LabelTicketFactory;
import com.jalsatra.print.ticketfactory.LabelTicketSafeFoodFactory;
import com.jalsatra.print.ticketfactory.MoneyBoxFactory;
import com.jalsatra.print.ticketfactory.QueueDetailTicketFactory;
import com.jalsatra.print.ticketfactory.QueueTicketFactory;
import com.jalsatra.print.ticketfactory.ReceiptReportTicketFactory;
import com.jalsatra.print.ticketfactory.RegisterLabelTicketFactory;
import com.jalsatra.print.ticketfactory.RegisterTicketFactory;
import com.jalsatra.print.ticketfactory.RetailCashierCashFactory;
import com.jalsatra.print.ticketfactory.RetailCustomLabelTicketFactory;
import com.jalsatra.print.ticketfactory.RetailLagPayTicketFactory;
import com.jalsatra.print.ticketfactory.SaleRankTicketFactory;
import com.jalsatra.print.ticketfactory.SetPrinterConcentrationFactory;
import com.jalsatra.print.ticketfactory.SignBillClosingTicketFactory;
import com.jalsatra.print.ticketfactory.SignBillTicketFactory;
import com.jalsatra.print.ticketfactory.StoreTicketFactory;
import com.jalsatra.print.ticketfactory.TestFactory;
import com.jalsatra.print.ticketfactory.TestLabelFactory;
import com.jalsatra.print.ticketfactory.ThirdReportTicketFactory;
import com.jalsatra.print.ticketfactory.TowerCashierTicketFactory;
import com.jalsatra.print.ticketfactory.WashBookingFactory;
import com.jalsatra.print.ticketfactory.WashBookingModelFactory;
import com.jalsatra.print.ticketfactory.dispatchcenter.DispatchCashierTicketFactory;
import com.jalsatra.print.ticketfactory.dispatchcenter.DispatchKitchenAllTicketFactory;
import com.jalsatra.print.ticketfactory.dispatchcenter.DispatchKitchenCellTicketFactory;
import com.jalsatra.print.ticketfactory.dispatchcenter.DispatchLabelSafeTicketFactory;
import com.jalsatra.print.ticketfactory.dispatchcenter.DispatchLabelTicketFactory;
import com.jalsatra.print.ticketfactory.foreground.BaseForegroundTicketFactory;
import com.jalsatra.print.ticketfactory.foreground.BeautyCustomerTicketFactory;
import com.jalsatra.print.ticketfactory.foreground.CashierTicketFactory;
import com.jalsatra.print.ticketfactory.foreground.DinnerCustomerTicketFactory;
import com.jalsatra.print.ticketfactory.foreground.WineBarCashTicketFactory;
import com.jalsatra.print.ticketfactory.foreground.beauty.BeautyPreCashTicketFactory;
import com.jalsatra.print.ticketfactory.foreground.beauty.BeautyTicketFactory;
import com.jalsatra.print.ticketfactory.foreground.dinner.DinnerTicketFactory;
import com.jalsatra.print.ticketfactory.foreground.dinner.PreDinnerTicketFactory;

/**
 * 票据相关的工厂方法
 *
 */

public class PrintTicketFactory {

    /**
     * 根据类型，创建相应的票据
     */
    @SuppressLint("SwitchIntDef")
    public static BaseTicketFactory createTicketFactory(int ticketType) {
        // This null is the result for any code that no case below matches.
        BaseTicketFactory factory = null;
        // Case labels must be compile-time constants, so every PrintWhatCode value used here is a
        // constant expression.
        switch (ticketType) {
            case PrintWhatCode.OPEN_MONEY_BOX:
                factory = new MoneyBoxFactory();
                break;
            case PrintWhatCode.TEST:
                factory = new TestFactory();
                break;
            case PrintWhatCode.TEST_LABEL:
                factory = new TestLabelFactory();
                break;
            case PrintWhatCode.CHECK: //正单
                factory = new CheckFactory();
                break;
            // CHECK and CHECK_LABEL map to separate factories. A label variant of a ticket type
            // therefore needs its own code and its own case.
            case PrintWhatCode.CHECK_LABEL:
                factory = new CheckLabelFactory();
                break;
            case PrintWhatCode.CUSTOM_TICKET: //自定义打印
                factory = new CustomTicketFactory();
                break;
            case PrintWhatCode.CUSTOM_WITH_CONFIG_TICKET: //自定义配置单
                factory = new CustomWithConfigTicketFactory();
                break;
            case PrintWhatCode.CUSTOM_LABEL_TICKET:
                factory = new CustomLabelTicketFactory();
                break;
            case PrintWhatCode.CLOSING_TICKET:
                factory = new ClosingTicketFactory();
                break;
            // HANDOVER and HANDOVER2 are different codes with different factories. Each call
            // creates a new instance of the one selected.
            case PrintWhatCode.HANDOVER:
                factory = new HandoverTicketFactory();
                break;
            case PrintWhatCode.HANDOVER2:
                factory = new HandoverTicketFactory2();
                break;
            case PrintWhatCode.STORE:
                factory = new StoreTicketFactory();
                break;
            case PrintWhatCode.CASHIER_CANCEL:
                factory = new CashierCancelFactory();
                break;
            case PrintWhatCode.CASHIER_REFUND:
                factory = new CashierRefundFactory();
                break;
            case PrintWhatCode.DINNER_CANCEL:
                factory = new DinnerCancelFactory();
                break;
            case PrintWhatCode.DINNER_REFUND:
                factory = new DinnerRefundFactory();
                break;
            case PrintWhatCode.DISH_REFUND_REPORT_TICKET:
                factory = new DishRefundReportTicketFactory();
                break;
            case PrintWhatCode.REGISTER_TICKET:
                factory = new RegisterTicketFactory();
                break;
            case PrintWhatCode.SETTING_PRINTER_CONCENTRATION:
                factory = new SetPrinterConcentrationFactory();
                break;
            case PrintWhatCode.QUEUE_TICKET:
                factory = new QueueTicketFactory();
                break;
            case PrintWhatCode.QUEUE_DETAIL_TICKET:
                factory = new QueueDetailTicketFactory();
                break;
            case PrintWhatCode.BOOKING_TICKET:
                factory = new BookingFactory();
                break;
            case PrintWhatCode.WASH_BOOKING_TICKET:
                factory = new WashBookingFactory();
                break;
            case PrintWhatCode.ICBC_LAG:
                factory = new ICBCPayTicketFactory();
                break;
            case PrintWhatCode.ELECTRONIC_INVOICE:
                factory = new InvoiceFactory();
                break;
            case PrintWhatCode.DELIVERY_RECEIVE_TICKET:
                factory = new DeliveryReceiveTicketFactory();
                break;
            case PrintWhatCode.LD_TICKET:
                factory = new LDPosTicketFactory();
                break;
            case PrintWhatCode.BLUETOOTH_CHECK:
                factory = new BluetoothCheckFactory();
                break;
            case PrintWhatCode.CARD_SALE_TICKET:
                factory = new CardSaleTicketFactory();
                break;
            case PrintWhatCode.BOOKING_LIST_TICKET:
                factory = new BookingListFactory();
                break;
            case PrintWhatCode.ANONYMOUS_CARD_TICKET:
                factory = new AnonymousCardTicketFactory();
                break;
            case PrintWhatCode.SALE_RANK_TICKET:
                factory = new SaleRankTicketFactory();
                break;
            case PrintWhatCode.BUSINESS_REPORT:
                factory = new BusinessReportTicketFactory();
                break;
            case PrintWhatCode.DEPOSIT_TICKET:
                factory = new DepositTicketFactory();
                break;
            case PrintWhatCode.COUNT_TIMES_TICKET:
                factory = new CountTimesTicketFactory();
                break;
            case PrintWhatCode.HANDOVER_GOODS_SALE_DETAIL:
                factory = new HandoverGoodsSaleDetailTicketFactory();
                break;
            case PrintWhatCode.BEAUTY_CANCEL:
                factory = new BeautyCancelFactory();
                break;
            case PrintWhatCode.BEAUTY_REFUND:
                factory = new BeautyRefundFactory();
                break;
            case PrintWhatCode.SIGN_BILL_TICKET:
                factory = new SignBillTicketFactory();
                break;
            case PrintWhatCode.SIGN_BILL_CLOSING_TICKET:
                factory = new SignBillClosingTicketFactory();
                break;
            case PrintWhatCode.BOOKING_DISH_REPORT:
                factory = new BookingDishReportTicketFactory();
                break;
            case PrintWhatCode.RECEIPT_REPORT:
                factory = new ReceiptReportTicketFactory();
                break;
            case PrintWhatCode.TOWER_PRINT_BYTE:
                factory = new TowerCashierTicketFactory();
                break;
            // Three codes fall through to one factory, and the factory is built without the code.
            // The returned object therefore keeps no record of which of the three codes chose it.
            case PrintWhatCode.DINNER_MERGE_TABLE:
            case PrintWhatCode.DINNER_MOVING_TABLE:
            case PrintWhatCode.DINNER_MOVING_DISH:
                factory = new DinnerMergeOrMovingTicketFactory();
                break;
            case PrintWhatCode.THIRD_REPORT:
                factory = new ThirdReportTicketFactory();
                break;
            case PrintWhatCode.RETAIL_CUSTOM_LABEL_TICKET:
                factory = new RetailCustomLabelTicketFactory();
                break;
        }
        // The result is null for an unmatched code, for example a kitchen or foreground code
        // passed to this method.
        return factory;
    }

    /**
     * 根据类型，创建相应的后厨打印票据
     */
    @SuppressLint("SwitchIntDef")
    public static BaseBatchKitchenTicketFactory createBatchTicketFactory(int ticketType) {
        // The same null-default pattern applies here, but every factory assigned below must extend
        // BaseBatchKitchenTicketFactory for the assignment to compile.
        BaseBatchKitchenTicketFactory batchFactory = null;

        switch (ticketType) {
            // The cashier and dinner variants of this kitchen ticket share KitchenAllFactory. The
            // factory is built without the code, so it cannot tell which of the two variants
            // selected it.
            case PrintWhatCode.CASHIER_KITCHEN_ALL_TICKET:
            case PrintWhatCode.DINNER_KITCHEN_ALL_TICKET:
                batchFactory = new KitchenAllFactory();
                break;
            // The cell tickets are paired the same way: both the cashier code and the dinner code
            // resolve to KitchenCellFactory.
            case PrintWhatCode.CASHIER_KITCHEN_CELL_TICKET:
            case PrintWhatCode.DINNER_KITCHEN_CELL_TICKET:
                batchFactory = new KitchenCellFactory();
                break;
            // Unlike the cashier and dinner codes, the dispatch kitchen codes each have their own
            // factory from the dispatchcenter package.
            case PrintWhatCode.DISPATCH_KITCHEN_ALL:
                batchFactory = new DispatchKitchenAllTicketFactory();
                break;
            case PrintWhatCode.DISPATCH_KITCHEN_CELL:
                batchFactory = new DispatchKitchenCellTicketFactory();
                break;
            // The wake-up, rise and remind codes each map to a separate factory class.
            case PrintWhatCode.DINNER_KITCHEN_WAKEUP:
                batchFactory = new DinnerWakeUpFactory();
                break;
            case PrintWhatCode.DINNER_KITCHEN_RISE:
                batchFactory = new DinnerRiseFactory();
                break;
            case PrintWhatCode.DINNER_KITCHEN_REMIND:
                batchFactory = new DinnerRemindFactory();
                break;
        }
        // The result is null when the code is not one of the kitchen batch codes above.
        return batchFactory;
    }

    /**
     * 根据类型，创建相应的前台打印票据
     */
    @SuppressLint("SwitchIntDef")
    public static BaseForegroundTicketFactory createForegroundTicketFactory(int ticketType) {
        // Every factory assigned below, including the ones from the dispatchcenter package,
        // extends BaseForegroundTicketFactory, because each is stored in this variable.
        BaseForegroundTicketFactory factory = null;

        switch (ticketType) {
            // Three label codes are handled in this method: LABEL, LABEL_SAFE_FOOD and
            // FOOD_CUSTOM_LABEL. Each uses a different factory.
            case PrintWhatCode.LABEL:
                factory = new LabelTicketFactory();
                break;
            case PrintWhatCode.LABEL_SAFE_FOOD:
                factory = new LabelTicketSafeFoodFactory();
                break;
            // The dinner cash and pre-cash codes use factories from the foreground.dinner package.
            case PrintWhatCode.DINNER_CASH_TICKET:
                factory = new DinnerTicketFactory();
                break;
            case PrintWhatCode.DINNER_PRE_CASH:
                factory = new PreDinnerTicketFactory();
                break;
            case PrintWhatCode.CASHIER_CASH:
                factory = new CashierTicketFactory();
                break;
            case PrintWhatCode.WINE_BAR_CASH_TICKET:
                factory = new WineBarCashTicketFactory();
                break;
            // The dinner receipt code resolves to DinnerCustomerTicketFactory rather than a
            // factory named after receipts.
            case PrintWhatCode.DINNER_RECEIPT_TICKET:
                factory = new DinnerCustomerTicketFactory();
                break;
            case PrintWhatCode.REGISTER_LABEL_TICKET:
                factory = new RegisterLabelTicketFactory();
                break;
            case PrintWhatCode.DISPATCH_CASHIER_CASH:
                factory = new DispatchCashierTicketFactory();
                break;
            case PrintWhatCode.DISPATCH_LABEL:
                factory = new DispatchLabelTicketFactory();
                break;
            // This case matches the literal value 79 rather than a PrintWhatCode constant, so
            // changing the constants does not change which code reaches this factory.
            case 79:
                factory = new DispatchLabelSafeTicketFactory();
                break;
            // The beauty pre-cash and cash codes use factories from the foreground.beauty package.
            // The beauty receipt code uses BeautyCustomerTicketFactory from foreground.
            case PrintWhatCode.BEAUTY_PRE_CASH_TICKET:
                factory = new BeautyPreCashTicketFactory();
                break;
            case PrintWhatCode.BEAUTY_CASH_TICKET:
                factory = new BeautyTicketFactory();
                break;
            case PrintWhatCode.BEAUTY_RECEIPT_TICKET:
                factory = new BeautyCustomerTicketFactory();
                break;
            case PrintWhatCode.FOOD_CUSTOM_LABEL:
                factory = new LabelTicketCustomFactory();
                break;
            case PrintWhatCode.RETAIL_LAG:
                factory = new RetailLagPayTicketFactory();
                break;
            case PrintWhatCode.RETAIL_CASHIER_CASH:
                factory = new RetailCashierCashFactory();
                break;
            // WASH_BOOKING is handled here, while WASH_BOOKING_TICKET is handled in
            // createTicketFactory with a different factory. Sending either code to the other
            // method returns null.
            case PrintWhatCode.WASH_BOOKING:
                factory = new WashBookingModelFactory();
                break;
            case PrintWhatCode.BAKERY_BOOKING:
                factory = new BakeryBookingModelFactory();
                break;
        }
        // The result is null for any code outside this foreground set.
        return factory;
    }


}
