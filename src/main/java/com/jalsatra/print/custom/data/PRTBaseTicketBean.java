/*
 * Holds the header and footer fields that receipts share and turns each one into a line of display
 * text. Most getters pass one raw field, together with a label resource, to
 * PRTUtil.getInternationalizationText. Others return the field unchanged, or return only a fixed
 * localized caption and ignore the fields. The table line prefers the name and value in
 * tableOrNumberPlate over the plain tableNumber. The price column heading reads the shop's
 * currency symbol from the PrintConfigManager singleton each time it is built.
 */
package com.jalsatra.print.custom.data;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.PRTUtil;

import java.math.BigDecimal;

/**
 * 小票中高频的共同的属性
 */

public class PRTBaseTicketBean extends PRTBaseBean {
    /**
     * Flag values: 1 means shown and 0 means hidden.
     */
    public static final int VISIBLE = 1; // 可见
    public static final int INVISIBLE = 0; // 不可见

    public String shopName;                 //店名
    public String ticketName;               //小票标题名称
    public String shopPhone;                //店铺电话
    public String shopAddress;              //店铺地址
    public String shopInfo;                 //店铺信息
    public String tableNumber;              //桌台号
    public String batchNumber;              //批次信息 0010,0002
    public String actor;                    //操作员名称，收银员名称
    public String waiter;                   //服务员名称
    public String operationTime;            //操作时间
    public String tableCreateTime;           //开台时间
    public String printTime;                // 打印时间
    public String memberName;            //会员名称
    public String serialNumber;             //流水号
    public String memo;                     //整单备注
    public String tradeOrderNumber;         //订单号
    public String peopleCount;              //就餐人数
    public String peopleDetail;             //人数详情
    /**
     * This is a count, not money, so getGoodsQuantityText formats it with formatQuantity, while
     * goodsTotalPrice goes through formatAmount.
     */
    public BigDecimal goodsTotalAmount;     // 商品总数量
    public BigDecimal goodsTotalPrice;         // 商品总价

    public int businessType;                           //业务的小票的区分
    /**
     * When both its name and value are non-empty, getTableNumberText prints these instead of
     * tableNumber.
     */
    public PRTTableOrNumberPlate tableOrNumberPlate;

    public String getShopNameText() {
        return shopName;
    }

    public String getOperationTimeText() {
        // The label is applied whatever the value is, so an empty operationTime still gets its
        // localized label. Compare getBatchNumberText.
        return PRTUtil.getInternationalizationText(R.string.print_operate, this.operationTime);
    }

    public String getBatchNumberText() {
        // The label is added only when a batch is present. A null or empty batchNumber is returned
        // as it is, so no bare label is printed.
        if (!TextUtils.isEmpty(this.batchNumber)) {
            return PRTUtil.getInternationalizationText(R.string.print_batch_no_include_colon, this.batchNumber);
        }
        return this.batchNumber;
    }

    public String getWaiterText() {
        return PRTUtil.getInternationalizationText(R.string.print_waiter, this.waiter);
    }

    public String getCashierText() {
        return PRTUtil.getInternationalizationText(R.string.print_operator, this.actor);
    }

    public String getOpenBillTimeText() {
        return PRTUtil.getInternationalizationText(R.string.print_create_time, this.tableCreateTime);
    }

    public String getPrintTimeText() {
        return PRTUtil.getInternationalizationText(R.string.print_print_order_include_colon, this.printTime);
    }

    public String getShopAddressText() {
        return this.shopAddress;
    }

    public String getShopPhoneText() {
        return this.shopPhone;
    }

    public String getShopInfoText() {
        return this.shopInfo;
    }

    public String getMemoText() {
        return PRTUtil.getInternationalizationText(R.string.print_whole_memo, this.memo);
    }

    public String getTicketNameText() {
        return this.ticketName;
    }

    public String getTableNumberText() {
        // Both parts must be non-empty, otherwise the code falls through to tableNumber. For
        // example, name "Plate" and value "12" give "Plate:12", joined by a literal ASCII colon
        // rather than a localized label.
        if (tableOrNumberPlate != null && !(TextUtils.isEmpty(tableOrNumberPlate.name) || TextUtils.isEmpty(tableOrNumberPlate.value))) {
            return tableOrNumberPlate.name + ":" + tableOrNumberPlate.value;
        }
        // The fallback adds the localized table label only to a non-empty number. A null or empty
        // value is returned unchanged.
        if (!TextUtils.isEmpty(this.tableNumber)) {
            return PRTUtil.getInternationalizationText(R.string.print_table_number_include_colon, this.tableNumber);
        }
        return this.tableNumber;
    }

    /**
     * Both aliases delegate to getTableNumberText, so layouts that use either name print the same
     * text.
     */
    public String getNumTypeAndTableText() {
        return getTableNumberText();
    }

    public String getTableNumText() {
        return getTableNumberText();
    }

    public String getSerialNumText() {
        return PRTUtil.getInternationalizationText(R.string.print_serial_no_colon, this.serialNumber);
    }

    /**
     * Returns the raw order number with no label, the same value getOrderBarCodeText returns.
     */
    public String getOrderNumForSanyaText() {
        return this.tradeOrderNumber;
    }

    public String getTradeOrderNumberText() {
        // Unlike the two raw getters around it, this one prefixes the order number with a
        // localized label.
        return PRTUtil.getInternationalizationText(R.string.print_order_no, this.tradeOrderNumber);
    }

    public String getOrderBarCodeText() {
        return this.tradeOrderNumber;
    }

    public String getPeopleCountText() {
        return PRTUtil.getInternationalizationText(R.string.print_people_count_include_colon, this.peopleCount);
    }

    public String getPeopleDetailText() {
        return this.peopleDetail;
    }

    public String getMemberNameText() {
        return PRTUtil.getInternationalizationText(R.string.print_member, this.memberName);
    }

    public String getGoodsQuantityText() {
        return PRTUtil.formatQuantity(this.goodsTotalAmount);
    }

    public String getGoodsAmountText() {
        return PRTUtil.formatAmount(this.goodsTotalPrice);
    }

    /**
     * The column headings and captions from here down return only localized resources. They do not
     * depend on any field of the bean.
     */
    public String getGoodsText() {
        return PRTUtil.getString(R.string.print_goods_text);
    }

    public String getUnitPriceText() {
        return PRTUtil.getString(R.string.print_goods_unit_price_text);
    }

    public String getQuantityText() {
        return PRTUtil.getString(R.string.print_goods_quantity_text);
    }

    public String getPriceText() {
        // This needs getShopInfo() to be non-null when the method is called. If the formatted
        // symbol S is non-empty, the heading becomes the price label followed by "(S)"; otherwise
        // only the label is returned.
        String currencySymbolStr = PRTUtil.formatCurrencySymbol(PrintConfigManager.getInstance().getShopInfo().currencySymbol);
        if (TextUtils.isEmpty(currencySymbolStr)) {
            return PRTUtil.getString(R.string.print_goods_price_text);
        } else {
            return PRTUtil.getString(R.string.print_goods_price_text) + "(" + currencySymbolStr + ")";
        }
    }

    public String getTotalText() {
        return PRTUtil.getString(R.string.print_total);
    }

    public String getWelcomeVisitText() {
        return PRTUtil.getString(R.string.print_welcome_info);
    }

    public String getBeforeModifyTradeGoodsInfoText() {
        return PRTUtil.getString(R.string.print_before_modify_trade_goods_info_text);
    }

    public String getInvalidGoodsText() {
        return PRTUtil.getString(R.string.print_invalidGoods_text);
    }

    public String getReverseAccountSourceTradeInfoText() {
        return PRTUtil.getString(R.string.print_reverseAccountSourceTradeInfo_text);
    }

    public String getCopyWriterContentText() {
        return PRTUtil.getString(R.string.print_copyWriterContent_text);
    }

    public String getSignatureAreaText() {
        return PRTUtil.getString(R.string.print_signature_area);
    }
}
