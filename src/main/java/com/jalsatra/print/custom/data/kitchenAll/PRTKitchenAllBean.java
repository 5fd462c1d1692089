/*
 * Holds the data for a kitchen whole-order ticket, which PRTKitchenAllBeanFactory fills. Its
 * getters either return raw fields or wrap them in localized labels through
 * PRTUtil.getInternationalizationText. It keeps both the current category list and the list from
 * before modification. Int getters act as 1/0 or count flags for those lists.
 */
package com.jalsatra.print.custom.data.kitchenAll;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.PRTBaseTicketBean;
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean;
import com.jalsatra.print.util.PRTUtil;

import java.util.List;

/**
 * 厨房全单
 */

public class PRTKitchenAllBean extends PRTBaseTicketBean {

    /**
     * 桌号/号牌类型名称
     */
    public String tableOrNumberPlateName;
    /**
     * 桌台名称
     */
    public String tableName;
    /**
     * 外卖类型
     */
    public String deliveryType;
    /**
     * 第三方来源
     */
    public String thirdPartySource;
    /**
     * 第三方流水号
     */
    public String thirdPartySerialNumber;
    /**
     * 送达时间
     */
    public String deliveryTime;
    /**
     * 下单机型
     */
    public String orderSourceDevice;
    /**
     * 退菜/取消原因
     */
    public String refundOrCancelReason;
    /**
     * 修改前的菜品大类列表
     */
    public List<PRTMiddleCategoryBean> beforeMiddleCategoryList;
    /**
     * 菜品大类列表
     */
    public List<PRTMiddleCategoryBean> middleCategoryList;

    @Override
    public String getTicketNameText() {
        // Returns ticketName as it stands, with no further labelling. The factory's title step
        // builds that name.
        return ticketName;
    }

    /**
     * 获取桌号/号牌
     */
    public String getTableOrNumberPlateNameText() {
        return tableOrNumberPlateName;
    }

    public String getNumTypeAndTableNameText() {
        // Plain string concatenation, so a null field prints as "null". For example, a type name
        // "Table" and table "A1" give "Table:A1".
        return tableOrNumberPlateName + ":" + tableName;
    }

    /**
     * 获取下单机型
     */
    public String getOrderSourceDeviceText() {
        // Chooses in this order: deliveryType joined to the device with "-", then deliveryType
        // alone, then thirdPartySource, then null. For example, an empty deliveryType, device
        // "POS" and source "X" give "X", so the device alone is never printed.
        if (!TextUtils.isEmpty(deliveryType) && !TextUtils.isEmpty(orderSourceDevice)) {
            return deliveryType + "-" + orderSourceDevice;
        } else if (!TextUtils.isEmpty(deliveryType)) {
            return deliveryType;
        } else if (!TextUtils.isEmpty(thirdPartySource)) {
            return thirdPartySource;
        } else {
            return null;
        }
    }

    /**
     * 获取第三方来源+流水号
     */
    public String getThirdClientAndSerialNumText() {
        StringBuilder sb = new StringBuilder("");

        // Appends only when both the source and the serial number are non-empty. Otherwise the
        // result is "", not null.
        if (!TextUtils.isEmpty(thirdPartySource) && !TextUtils.isEmpty(thirdPartySerialNumber)) {
            sb.append(thirdPartySource).append(PRTUtil.getString(R.string.print_serial_no_colon)).append(thirdPartySerialNumber);
        }
        return sb.toString();
    }

    /**
     * 获取第三方来源
     */
    public String getThirdPartySourceText() {
        return thirdPartySource;
    }

    /**
     * 获取第三方流水号
     */
    public String getThirdPartySerialNumberText() {
        return thirdPartySerialNumber;
    }

    /**
     * 获取流水号
     */
    @Override
    public String getSerialNumText() {
        // Wraps the serial number in the same localized serial label that the third-party text
        // uses.
        return PRTUtil.getInternationalizationText(R.string.print_serial_no_colon, serialNumber);
    }

    /**
     * 获取人数
     */
    @Override
    public String getPeopleCountText() {
        return PRTUtil.getInternationalizationText(R.string.print_people_count_include_colon, peopleCount);
    }

    /**
     * 获取送达时间
     */
    public String getDeliveryTimeText() {
        return deliveryTime;
    }

    /**
     * 获取整单备注
     */
    @Override
    public String getMemoText() {
        return PRTUtil.getInternationalizationText(R.string.print_whole_memo, memo);
    }

    public int getGoodSourceSizeText() {
        // Category count, with 0 for a null list.
        return middleCategoryList == null ? 0 : middleCategoryList.size();
    }

    /**
     * 修改前是否有商品大类：1 有，0 无
     */
    public int getModifyBeforeCategorySizeText() {
        // 1 when the pre-modification list is non-empty according to PRTUtil.isEmpty, and 0
        // otherwise.
        return PRTUtil.isEmpty(beforeMiddleCategoryList) ? 0 : 1;
    }

    /**
     * 获取原因
     */
    public String getRefundOrCancelReasonText() {
        return PRTUtil.getInternationalizationText(R.string.print_refund_reason_text, refundOrCancelReason);
    }

    /**
     * 获取商品合计:统计菜品的份数
     */
    @Override
    public String getGoodsQuantityText() {
        // goodsTotalAmount is computed by the factory from middleCategoryList, so this quantity
        // covers the current categories only.
        return PRTUtil.formatQuantity(goodsTotalAmount);
    }

    public List<PRTMiddleCategoryBean> getMiddleCategories() {
        return middleCategoryList;
    }


    /**
     * 获取修改前菜品列表
     */
    public List<PRTMiddleCategoryBean> getModifyBeforeCategories() {
        return beforeMiddleCategoryList;
    }

}
