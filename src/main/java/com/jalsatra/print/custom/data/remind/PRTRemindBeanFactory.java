/*
 * Builds a PRTKitchenCellBean for kitchen notice tickets whose kind comes from printType, reusing
 * the kitchen cell bean but filling fewer fields. initTicketName chooses the ticket name, and the
 * header and footer values come from PRTCustomBeanUtil. The body carries only the reason and the
 * current goods categories.
 */
package com.jalsatra.print.custom.data.remind;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.PRTBeanFactory;
import com.jalsatra.print.custom.data.PRTOriginData;
import com.jalsatra.print.custom.data.kitchenCell.PRTKitchenCellBean;
import com.jalsatra.print.util.PRTCustomBeanUtil;
import com.jalsatra.print.util.PRTUtil;
import com.jalsatra.print.util.PrintUtils;

public class PRTRemindBeanFactory extends PRTBeanFactory<PRTKitchenCellBean> {
    public PRTRemindBeanFactory(PRTOriginData prtOriginData) {
        super(prtOriginData);
    }

    @Override
    public void init() {
        bean = new PRTKitchenCellBean();
    }

    @Override
    public void title() {
        // Needs at least one product, since get(0) is read, and only the first product decides
        // whether the give label is appended to the name.
        if (PrintUtils.isGive(mPRTOriginData.mOrder.getProducts().get(0))) {
            bean.ticketName = PRTCustomBeanUtil.initKitchenName(initTicketName(), mPRTOriginData) + PRTUtil.getString(R.string.print_give);
        } else {
            bean.ticketName = PRTCustomBeanUtil.initKitchenName(initTicketName(), mPRTOriginData);
        }
    }

    @Override
    public void header() {
        // The table number comes from initTableNumber rather than from a plate, so
        // tableOrNumberPlateName and tableName stay unset on this bean.
        bean.tableNumber = PRTCustomBeanUtil.initTableNumber(mPRTOriginData);
        bean.deliveryType = PRTCustomBeanUtil.initDeliverType(mPRTOriginData);
        bean.serialNumber = PRTCustomBeanUtil.initSerialNumber(mPRTOriginData);
        bean.tradeOrderNumber = PRTCustomBeanUtil.initTradeOrderNumber(mPRTOriginData);
        bean.businessType = PRTCustomBeanUtil.initTradeBusinessType(mPRTOriginData);
        bean.batchNumber = PRTCustomBeanUtil.initBatchNumber(mPRTOriginData);
        bean.peopleCount = PRTCustomBeanUtil.initPeopleCount(mPRTOriginData);
        bean.deliveryTime = PRTCustomBeanUtil.initDeliveryTime(mPRTOriginData);
        bean.memo = PRTCustomBeanUtil.initWholeTradeMemo(mPRTOriginData);
    }

    @Override
    public void body() {
        bean.refundOrCancelReason = PRTCustomBeanUtil.initReason(mPRTOriginData);
        // Only the current groups are set here; beforeMiddleCategoryList, goodsTotalAmount and
        // passCodeInfo are left unset.
        bean.middleCategoryList = PRTCustomBeanUtil.initCategoryBeanList(mPRTOriginData, false);
    }

    @Override
    public void footer() {
        bean.actor = PRTCustomBeanUtil.initActor(mPRTOriginData);
        bean.waiter = PRTCustomBeanUtil.initWaiter(mPRTOriginData);
        bean.tableCreateTime = PRTCustomBeanUtil.initTableCreateTime(mPRTOriginData);
        bean.printTime = PRTCustomBeanUtil.initPrintTime();
        bean.operationTime = PRTCustomBeanUtil.initOperationTime(mPRTOriginData);
    }

    // 按打印类型取票据名称，未知类型返回空串
    public String initTicketName() {
        // Each code from -3 to -7 picks its own kitchen ticket string, so -5 gives the rise
        // ticket. For any other code, title passes the resulting empty name to initKitchenName.
        switch (mPRTOriginData.printType) {
            case -3:
                return PRTUtil.getString(R.string.print_kitchen_wakeup_ticket);
            case -4:
                return PRTUtil.getString(R.string.print_kitchen_cancel_wakeup_ticket);
            case -5:
                return PRTUtil.getString(R.string.print_kitchen_rise_ticket);
            case -6:
                return PRTUtil.getString(R.string.print_kitchen_cancel_rise_ticket);
            case -7:
                return PRTUtil.getString(R.string.print_kitchen_remind_ticket);
        }

        return "";
    }
}
