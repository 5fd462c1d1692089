/*
 * Holds the display data for a kitchen cell ticket. It adds delivery, third-party, page, pass
 * code, reason and goods-category fields to the base ticket bean. A factory fills these fields,
 * and the get...Text methods turn them into printable strings, mostly by joining values or by
 * pairing them with string resources through PRTUtil. Several getters return null or an empty
 * string when their source fields are unset, so callers should expect either.
 */
package com.jalsatra.print.custom.data.kitchenCell;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.PRTBaseTicketBean;
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean;
import com.jalsatra.print.util.PRTUtil;

import java.util.List;

public class PRTKitchenCellBean extends PRTBaseTicketBean {
    /**
     * action bar
     */
    //是否是外卖(外卖、自提)
    public String deliveryType;
    //第三方来源
    public String thirdPartySource;
    //第三方流水号
    public String thirdPartySerialNumber;

    /**
     * ticket number
     */
    //桌号、号牌区分
    public String tableOrNumberPlateName;
    //多页打印的页码 如 1/2
    public String pageIndex;
    public String tableName;
    public String orderSourceDevice;
    public int indexNumber;

    /**
     * table info
     */
    public String deliveryTime;
    /**
     * Holds the JSON pass code built by the factory, and stays unset when the order data does not
     * ask for a pass code.
     */
    public String passCodeInfo;

    /**
     * other info
     * 跳号打印：反结账(退菜原因)、取消原因、
     */
    public String refundOrCancelReason;

    /**
     * goods section
     */
    //商品分类 + 规格 + 属性 + 做法 + 备注
    public List<PRTMiddleCategoryBean> middleCategoryList;
    //修改前的商品分类 + 规格 + 属性 + 做法 + 备注
    protected List<PRTMiddleCategoryBean> beforeMiddleCategoryList;

    public String getRefundOrCancelReasonText() {
        return PRTUtil.getInternationalizationText(R.string.print_refund_reason_text, refundOrCancelReason);
    }

    @Override
    public String getTicketNameText() {
        return ticketName;
    }

    public String getTableOrNumberPlateNameText() {
        return tableOrNumberPlateName;
    }

    /**
     * Joins the label and the name with a colon, so "Table" and "A3" give "Table:A3".
     */
    public String getNumTypeAndTableNameText() {
        return tableOrNumberPlateName + ":" + tableName;
    }

    public String getOrderSourceDeviceText() {
        // Joins the two values with a hyphen when both are present, so "Takeout" and "POS" give
        // "Takeout-POS". With one present it returns that one alone, and with neither it returns
        // null.
        if (!TextUtils.isEmpty(deliveryType) && !TextUtils.isEmpty(orderSourceDevice)) {
            return deliveryType + "-" + orderSourceDevice;
        } else if (!TextUtils.isEmpty(deliveryType)) {
            return deliveryType;
        } else if (!TextUtils.isEmpty(orderSourceDevice)) {
            return orderSourceDevice;
        } else {
            return null;
        }
    }


    public String getThirdClientAndSerialNumText() {
        StringBuilder sb = new StringBuilder("");
        // Yields an empty string unless both the source and the serial number are non-empty, in
        // which case the serial-number label sits between them.
        if (!TextUtils.isEmpty(thirdPartySource)
                && !TextUtils.isEmpty(thirdPartySerialNumber)) {
            sb.append(thirdPartySource)
                    .append(PRTUtil.getString(R.string.print_serial_no_colon))
                    .append(thirdPartySerialNumber);
        }
        return sb.toString();
    }


    public String getThirdPartySourceText() {
        return thirdPartySource;
    }

    public String getThirdPartySerialNumberText() {
        return thirdPartySerialNumber;
    }

    @Override
    public String getSerialNumText() {
        return PRTUtil.getInternationalizationText(R.string.print_serial_no_colon, serialNumber);
    }



    @Override
    public String getPeopleCountText() {
        return PRTUtil.getInternationalizationText(R.string.print_people_count_include_colon, peopleCount);
    }

    public String getDeliveryTimeText() {
        return deliveryTime;
    }

    public String getPageIndexText() {
        // A set page index such as "1/2" gets the page-number label prefixed, while an empty or
        // null one is returned unchanged.
        if (!TextUtils.isEmpty(pageIndex)) {
            return PRTUtil.getString(R.string.print_page_number_include_colon) + pageIndex;
        }
        return pageIndex;
    }

    @Override
    public String getMemoText() {
        return PRTUtil.getInternationalizationText(R.string.print_whole_memo, memo);
    }

    public int getGoodSourceSizeText() {
        // Counts the current category groups, giving 0 instead of failing when PRTUtil.isEmpty
        // reports the list empty.
        return PRTUtil.isEmpty(middleCategoryList) ? 0 : middleCategoryList.size();
    }

    public int getModifyBeforeCategorySizeText() {
        return PRTUtil.isEmpty(beforeMiddleCategoryList) ? 0 : beforeMiddleCategoryList.size();
    }

    public String getPassCodeText() {
        // Never returns null, because an unset pass code becomes an empty string.
        return TextUtils.isEmpty(passCodeInfo) ? "" : passCodeInfo;
    }

    public List<PRTMiddleCategoryBean> getMiddleCategories() {
        return middleCategoryList;
    }

    public List<PRTMiddleCategoryBean> getModifyBeforeCategories() {
        return beforeMiddleCategoryList;
    }

    public String getBiographyText() {
        return PRTUtil.getString(R.string.print_biography_text);
    }
}
