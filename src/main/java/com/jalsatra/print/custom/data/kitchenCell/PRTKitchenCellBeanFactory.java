/*
 * Assembles a PRTKitchenCellBean from the PRTOriginData order through the base factory's steps.
 * init creates the bean, and title, header, body and footer then write the ticket name, header
 * fields, goods data and footer fields into it. Nearly every value comes from a PRTCustomBeanUtil
 * helper that reads mPRTOriginData. The one value built here is the optional pass code, a JSON
 * object holding a gzip-compressed list of single-product items, a split or whole code type and a
 * random identity.
 */
package com.jalsatra.print.custom.data.kitchenCell;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate;
import com.jalsatra.print.custom.data.PRTBeanFactory;
import com.jalsatra.print.custom.data.PRTOriginData;
import com.jalsatra.print.util.GsonUtil;
import com.jalsatra.print.util.PRTCustomBeanUtil;
import com.jalsatra.print.util.PRTUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PRTKitchenCellBeanFactory extends PRTBeanFactory<PRTKitchenCellBean> {

    public PRTKitchenCellBeanFactory(PRTOriginData prtOriginData) {
        super(prtOriginData);
    }

    @Override
    public void init() {
        bean = new PRTKitchenCellBean();
    }

    @Override
    public void title() {
        bean.ticketName = PRTCustomBeanUtil.initKitchenName(getString(R.string.print_kitchen_cell_ticket), mPRTOriginData);
    }

    @Override
    public void header() {
        // The plate is read twice: with true it supplies the label and the table number, and with
        // false only its value is kept, as tableName.
        PRTTableOrNumberPlate plate = PRTCustomBeanUtil.initTableOrNumberPlate(mPRTOriginData, true);
        bean.tableOrNumberPlate = plate;
        bean.tableOrNumberPlateName = plate.name;
        bean.tableNumber = plate.value;
        bean.tableName = PRTCustomBeanUtil.initTableOrNumberPlate(mPRTOriginData, false).value;
        bean.deliveryType = PRTCustomBeanUtil.initDeliverType(mPRTOriginData);
        bean.thirdPartySource = PRTCustomBeanUtil.initThirdPartySource(mPRTOriginData);
        bean.thirdPartySerialNumber = PRTCustomBeanUtil.initThirdSerialNumber(mPRTOriginData);
        bean.tradeOrderNumber = PRTCustomBeanUtil.initTradeOrderNumber(mPRTOriginData);
        bean.businessType = PRTCustomBeanUtil.initTradeBusinessType(mPRTOriginData);
        bean.serialNumber = PRTCustomBeanUtil.initSerialNumber(mPRTOriginData);
        bean.batchNumber = PRTCustomBeanUtil.initBatchNumber(mPRTOriginData);
        bean.peopleCount = PRTCustomBeanUtil.initPeopleCount(mPRTOriginData);
        bean.deliveryTime = PRTCustomBeanUtil.initDeliveryTime(mPRTOriginData);
        bean.memo = PRTCustomBeanUtil.initWholeTradeMemo(mPRTOriginData);
        bean.orderSourceDevice = PRTCustomBeanUtil.initOrderSourceDevice(mPRTOriginData);
    }

    @Override
    public void body() {
        // The pass code is built only when the origin data asks for it; otherwise passCodeInfo
        // stays unset and getPassCodeText prints an empty string.
        if (mPRTOriginData.needShowPassCode) {
            bean.passCodeInfo = initPassCode();
        }

        bean.refundOrCancelReason = PRTCustomBeanUtil.initReason(mPRTOriginData);
        // Passing true fills the before-modification groups and false fills the current ones, and
        // both lists are stored on the bean.
        bean.beforeMiddleCategoryList = PRTCustomBeanUtil.initCategoryBeanList(mPRTOriginData, true);
        bean.middleCategoryList = PRTCustomBeanUtil.initCategoryBeanList(mPRTOriginData, false);
        // Must follow the line above, because the total is computed from the current category list
        // that line just assigned.
        bean.goodsTotalAmount = PRTCustomBeanUtil.initGoodsTotalAmount(bean.middleCategoryList);
    }

    @Override
    public void footer() {
        bean.actor = PRTCustomBeanUtil.initActor(mPRTOriginData);
        bean.waiter = PRTCustomBeanUtil.initWaiter(mPRTOriginData);
        bean.tableCreateTime = PRTCustomBeanUtil.initTableCreateTime(mPRTOriginData);
        bean.printTime = PRTCustomBeanUtil.initPrintTime();
        bean.operationTime = PRTCustomBeanUtil.initOperationTime(mPRTOriginData);
    }

    /**
     * 根据单品的品项id(dishId)、数量和tradeId生成passCode
     *
     * @return passCodeInfo json 字符串为：
     * {"data": "gzip压缩后的品项列表", "identity": "1234567890abcde", "codeType": "wholePass"}
     */
    private String initPassCode() {
        Map<String, Object> passCodeInfo = new HashMap<>();

        //订单商品品项id
        List<Map<String, Object>> productMapList = new ArrayList<>();
        // Only products whose info type is 0 contribute. Each key of such a product's combine map
        // becomes one entry, so a map of {101: 2, 102: 1} adds two entries that share the order id
        // as tradeId.
        for (PRTProduct product : mPRTOriginData.mOrder.products) {
            // type 0: 单品
            if (product.productInfo.type.intValue() == 0) {
                for (Long leaf : product.getCombineProductMap().keySet()) {
                    Map<String, Object> childMap = new HashMap<>();
                    childMap.put("dishId", leaf);//品项id
                    childMap.put("quality", product.getCombineProductMap().get(leaf));//品项数量
                    childMap.put("tradeId", mPRTOriginData.mOrder.orderInfo.id);//tradeId

                    productMapList.add(childMap);
                }
            }

        }

        // The item list is serialized to JSON first and then compressed, so the data value holds
        // the compressed form rather than readable JSON.
        passCodeInfo.put("data", PRTUtil.compressByGzip(GsonUtil.objectToJson(productMapList)));

        if (mPRTOriginData.isSplit) {
            passCodeInfo.put("codeType", "partPass"); //拆单打印
        } else {
            passCodeInfo.put("codeType", "wholePass"); //全单打印
        }

        // A fresh UUID with its hyphens removed leaves 32 hex characters, so each call gives a new
        // identity even for the same order.
        passCodeInfo.put("identity", UUID.randomUUID().toString().replace("-", ""));

        return GsonUtil.objectToJson(passCodeInfo);
    }
}
