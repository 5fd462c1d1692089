package com.jalsatra.print.manager.deal;

import android.annotation.SuppressLint;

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
        // Every call returns a new factory instance. A type not listed here returns null, so
        // callers must check the result.
        BaseTicketFactory factory = null;
        // Case labels are not in numeric order. A duplicate label in this switch is a compile
        // error, but a duplicate across the three methods is not. Keep each type number in exactly
        // one method, the one whose return base class its factory extends.
        switch (ticketType) {
            case 1:
                factory = new MoneyBoxFactory();
                break;
            case 10:
                factory = new TestFactory();
                break;
            case 11:
                factory = new TestLabelFactory();
                break;
            case 3: //正单
                factory = new CheckFactory();
                break;
            case 7:
                factory = new CheckLabelFactory();
                break;
            case 15: //自定义打印
                factory = new CustomTicketFactory();
                break;
            case 14: //自定义配置单
                factory = new CustomWithConfigTicketFactory();
                break;
            case 16:
                factory = new CustomLabelTicketFactory();
                break;
            case 19:
                factory = new ClosingTicketFactory();
                break;
            case 4:
                factory = new HandoverTicketFactory();
                break;
            case 72:
                factory = new HandoverTicketFactory2();
                break;
            case 6:
                factory = new StoreTicketFactory();
                break;
            case 39:
                factory = new CashierCancelFactory();
                break;
            case 38:
                factory = new CashierRefundFactory();
                break;
            case 37:
                factory = new DinnerCancelFactory();
                break;
            case 36:
                factory = new DinnerRefundFactory();
                break;
            case 67:
                factory = new DishRefundReportTicketFactory();
                break;
            case 68:
                factory = new RegisterTicketFactory();
                break;
            case 63:
                factory = new SetPrinterConcentrationFactory();
                break;
            case 29:
                factory = new QueueTicketFactory();
                break;
            case 30:
                factory = new QueueDetailTicketFactory();
                break;
            case 9:
                factory = new BookingFactory();
                break;
            case 66:
                factory = new WashBookingFactory();
                break;
            case 60:
                factory = new ICBCPayTicketFactory();
                break;
            case 40:
                factory = new InvoiceFactory();
                break;
            case 86:
                factory = new DeliveryReceiveTicketFactory();
                break;
            case 28:
                factory = new LDPosTicketFactory();
                break;
            case 71:
                factory = new BluetoothCheckFactory();
                break;
            case 24:
                factory = new CardSaleTicketFactory();
                break;
            case 23:
                factory = new BookingListFactory();
                break;
            case 33:
                factory = new AnonymousCardTicketFactory();
                break;
            case 34:
                factory = new SaleRankTicketFactory();
                break;
            case 55:
                factory = new BusinessReportTicketFactory();
                break;
            case 32:
                factory = new DepositTicketFactory();
                break;
            case 65:
                factory = new CountTimesTicketFactory();
                break;
            case 62:
                factory = new HandoverGoodsSaleDetailTicketFactory();
                break;
            case 82:
                factory = new BeautyCancelFactory();
                break;
            case 83:
                factory = new BeautyRefundFactory();
                break;
            case 84:
                factory = new SignBillTicketFactory();
                break;
            case 85:
                factory = new SignBillClosingTicketFactory();
                break;
            case 61:
                factory = new BookingDishReportTicketFactory();
                break;
            case 56:
                factory = new ReceiptReportTicketFactory();
                break;
            case 54:
                factory = new TowerCashierTicketFactory();
                break;
            // These three type numbers share one factory, which gets no type argument from here to
            // tell them apart.
            case 51:
            case 52:
            case 53:
                factory = new DinnerMergeOrMovingTicketFactory();
                break;
            case 58:
                factory = new ThirdReportTicketFactory();
                break;
            case 88:
                factory = new RetailCustomLabelTicketFactory();
                break;
        }
        // Also null for every batch and foreground type, which are handled by the other two
        // methods.
        return factory;
    }

    /**
     * 根据类型，创建相应的后厨打印票据
     */
    @SuppressLint("SwitchIntDef")
    public static BaseBatchKitchenTicketFactory createBatchTicketFactory(int ticketType) {
        // Type numbers here never overlap the other two switches. A batch type passed to
        // createTicketFactory gets null there.
        BaseBatchKitchenTicketFactory batchFactory = null;

        switch (ticketType) {
            // Two type numbers map to the same all-items factory.
            case 42:
            case 44:
                batchFactory = new KitchenAllFactory();
                break;
            // Two type numbers map to the same per-item factory.
            case 43:
            case 45:
                batchFactory = new KitchenCellFactory();
                break;
            // The dispatch variants are separate classes from the 42/44 and 43/45 factories and
            // must stay under their own numbers.
            case 76:
                batchFactory = new DispatchKitchenAllTicketFactory();
                break;
            case 77:
                batchFactory = new DispatchKitchenCellTicketFactory();
                break;
            case 48:
                batchFactory = new DinnerWakeUpFactory();
                break;
            case 49:
                batchFactory = new DinnerRiseFactory();
                break;
            case 50:
                batchFactory = new DinnerRemindFactory();
                break;
        }
        // Null for any type not listed above.
        return batchFactory;
    }

    /**
     * 根据类型，创建相应的前台打印票据
     */
    @SuppressLint("SwitchIntDef")
    public static BaseForegroundTicketFactory createForegroundTicketFactory(int ticketType) {
        // The SwitchIntDef lint check is silenced because only some type numbers are handled.
        // Every other value falls through to null.
        BaseForegroundTicketFactory factory = null;

        // Each number here also appears in no other switch in this class.
        switch (ticketType) {
            case 5:
                factory = new LabelTicketFactory();
                break;
            case 70:
                factory = new LabelTicketSafeFoodFactory();
                break;
            case 12:
                factory = new DinnerTicketFactory();
                break;
            case 35:
                factory = new PreDinnerTicketFactory();
                break;
            case 8:
                factory = new CashierTicketFactory();
                break;
            case 64:
                factory = new WineBarCashTicketFactory();
                break;
            case 17:
                factory = new DinnerCustomerTicketFactory();
                break;
            case 74:
                factory = new RegisterLabelTicketFactory();
                break;
            case 75:
                factory = new DispatchCashierTicketFactory();
                break;
            case 78:
                factory = new DispatchLabelTicketFactory();
                break;
            case 79:
                factory = new DispatchLabelSafeTicketFactory();
                break;
            case 80:
                factory = new BeautyPreCashTicketFactory();
                break;
            case 81:
                factory = new BeautyTicketFactory();
                break;
            case 73:
                factory = new BeautyCustomerTicketFactory();
                break;
            case 69:
                factory = new LabelTicketCustomFactory();
                break;
            case 59:
                factory = new RetailLagPayTicketFactory();
                break;
            case 57:
                factory = new RetailCashierCashFactory();
                break;
            case 87:
                factory = new WashBookingModelFactory();
                break;
            case 89:
                factory = new BakeryBookingModelFactory();
                break;
        }
        // Null for any unlisted type, including all the batch types.
        return factory;
    }


}
