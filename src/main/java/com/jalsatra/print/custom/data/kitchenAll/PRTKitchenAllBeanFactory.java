/*
 * Builds a PRTKitchenAllBean from PRTOriginData in stages. init creates the bean, then title,
 * header, body and footer fill its fields through PRTCustomBeanUtil helpers. init has to run
 * before the other stages, because each of them writes into bean.
 */
package com.jalsatra.print.custom.data.kitchenAll;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate;
import com.jalsatra.print.custom.data.PRTBeanFactory;
import com.jalsatra.print.custom.data.PRTOriginData;
import com.jalsatra.print.util.PRTCustomBeanUtil;

public class PRTKitchenAllBeanFactory extends PRTBeanFactory<PRTKitchenAllBean> {

    public PRTKitchenAllBeanFactory(PRTOriginData originData) {
        super(originData);
    }

    @Override
    public void init() {
        bean = new PRTKitchenAllBean();
    }

    @Override
    public void title() {
        // The localized kitchen whole-order caption is passed with the origin data to
        // initKitchenName, which produces the final ticket name.
        bean.ticketName = PRTCustomBeanUtil.initKitchenName(getString(R.string.print_kitchen_all_ticket), mPRTOriginData);
    }

    @Override
    public void header() {

        // With true, the plate gives both the label name and the number stored on the bean.
        PRTTableOrNumberPlate plate = PRTCustomBeanUtil.initTableOrNumberPlate(mPRTOriginData, true);
        bean.tableOrNumberPlate = plate;
        bean.tableOrNumberPlateName = plate.name;
        bean.tableNumber = plate.value;

        // The same helper with false gives the table name; only its value is kept.
        bean.tableName = PRTCustomBeanUtil.initTableOrNumberPlate(mPRTOriginData, false).value;

        bean.deliveryType = PRTCustomBeanUtil.initDeliverType(mPRTOriginData);
        //取厨打中第三方来源
        bean.thirdPartySource = PRTCustomBeanUtil.initThirdPartySource(mPRTOriginData);
        bean.thirdPartySerialNumber = PRTCustomBeanUtil.initThirdSerialNumber(mPRTOriginData);
        bean.serialNumber = PRTCustomBeanUtil.initSerialNumber(mPRTOriginData);
        bean.tradeOrderNumber = PRTCustomBeanUtil.initTradeOrderNumber(mPRTOriginData);
        bean.businessType = PRTCustomBeanUtil.initTradeBusinessType(mPRTOriginData);
        bean.batchNumber = PRTCustomBeanUtil.initBatchNumber(mPRTOriginData);
        bean.peopleCount = PRTCustomBeanUtil.initPeopleCount(mPRTOriginData);
        bean.deliveryTime = PRTCustomBeanUtil.initDeliveryTime(mPRTOriginData);
        bean.memo = PRTCustomBeanUtil.initWholeTradeMemo(mPRTOriginData);
        bean.orderSourceDevice = PRTCustomBeanUtil.initOrderSourceDevice(mPRTOriginData);
    }

    @Override
    public void body() {
        bean.refundOrCancelReason = PRTCustomBeanUtil.initReason(mPRTOriginData);
        // true selects the categories from before modification, false the current ones, matching
        // the two bean fields.
        bean.beforeMiddleCategoryList = PRTCustomBeanUtil.initCategoryBeanList(mPRTOriginData, true);
        bean.middleCategoryList = PRTCustomBeanUtil.initCategoryBeanList(mPRTOriginData, false);
        // Must come after the middleCategoryList assignment, because it totals the list just
        // stored on the bean.
        bean.goodsTotalAmount = PRTCustomBeanUtil.initGoodsTotalAmount(bean.middleCategoryList);
    }

    @Override
    public void footer() {
        bean.actor = PRTCustomBeanUtil.initActor(mPRTOriginData);
        bean.waiter = PRTCustomBeanUtil.initWaiter(mPRTOriginData);
        bean.tableCreateTime = PRTCustomBeanUtil.initTableCreateTime(mPRTOriginData);
        // The print time is the only footer value built without the origin data.
        bean.printTime = PRTCustomBeanUtil.initPrintTime();
        bean.operationTime = PRTCustomBeanUtil.initOperationTime(mPRTOriginData);
    }
}
