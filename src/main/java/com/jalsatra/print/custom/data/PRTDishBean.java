/*
 * Holds one line item of a receipt and formats its name, price, quantity, memo, practice and extra
 * columns. orderNum works both as the printed sequence number and as a row-kind marker. Positive
 * values print as "n.", 0 and -2 print as dash-prefixed child rows, and -1, -3 and -4 print no
 * number. orderNum also blanks some price and quantity cells. isGroupMeal changes the quantity
 * format and blanks zero prices. The practice and extra lists each give a bracketed suffix and an
 * amount total.
 */
package com.jalsatra.print.custom.data;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean;
import com.jalsatra.print.custom.data.product.DishNameAndPriceBean;
import com.jalsatra.print.util.PRTUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品的通用字段
 */

public class PRTDishBean extends PRTBaseBean {
    public boolean isWeigh = false;     // 是否是称重的商品
    public boolean isGroupMeal = false;     //是否是套餐
    public int orderNum;               //序号
    public String name;               //商品名称
    public BigDecimal price;            // 商品的单价
    public BigDecimal quantity;                  //数量
    public String unit;                //单位
    public String seat;                //座位号
    /**
     * These come after the label prefix in getNameText and are joined with no separator.
     */
    public List<String> dishOperatorList;                //商品名前缀
    public List<String> tradeItemPropertyList;                //商品属性名称列表
    public String customProperty;                //自定义属性
    /**
     * getTotalPriceText compares this with zero, so it must be non-null when that method is
     * called.
     */
    public BigDecimal totalPrice;             // 商品的价格 单位的钱乘以数量
    public BigDecimal actualAmount;             //实际金额
    /**
     * When non-zero, the group-meal quantity gets "X<tableCount>桌" appended.
     */
    public int tableCount;             //倍台
    public String memo;                //备注
    public String refundReason;      //退款或取消原因
    public String taxCategory;                 //税收分类
    public String tradeItemUser;                 //接待服务员
    public String hangerNumber;                 //挂单号
    public String secondLanguage;                 //二语

    //商品行UUID标记字段
    public String dishBeanTradeItemUUId;

    public List<DishNameAndPriceBean> practiceList;   // 做法列表
    public List<DishNameAndPriceBean> extraList;  //加料列表

    /**
     * These labels are concatenated with no separator to form the start of the name prefix.
     */
    public ArrayList<String> dishLabelList;   // 商品标签

    // 商品优惠来源
    public List<PRTPrivilegeBean> privilegeList;

    public String getNameText(){
        // Each property is followed by a space. The final space is cut off when the bracket suffix
        // is built.
        StringBuilder tradeItemPropertyStr = new StringBuilder();
        if (tradeItemPropertyList != null) {
            for (String propertyName : tradeItemPropertyList) {
                tradeItemPropertyStr.append(propertyName).append(" ");
            }
        }
        StringBuilder dishBeanPrefixStr=new StringBuilder();
        if (dishLabelList != null && dishLabelList.size() > 0) {
            for (String item : dishLabelList) {
                dishBeanPrefixStr.append(item);
            }
        }

        StringBuilder dishOperatorStr=new StringBuilder();
        if(PRTUtil.isNotEmpty(dishOperatorList)) {
            for (String item : dishOperatorList) {
                dishOperatorStr.append(item);
            }
        }
        // A single space separates labels from operators, but only when both are present.
        if(dishBeanPrefixStr.length() > 0 && dishOperatorStr.length() > 0) {
            dishBeanPrefixStr.append(" ");
        }
        dishBeanPrefixStr.append(dishOperatorStr);

        String serialNumStr;
        // For example, with orderNum 3, label "New", no operators, name "Rice" and properties
        // "Hot" and "Large", the result is "3.NewRice[Hot Large]". For orderNum 0 or -2, a group
        // meal puts two extra spaces before the "--".
        if (-1 == orderNum || -3 == orderNum) {
            serialNumStr = "" + dishBeanPrefixStr;
        } else if (0 == orderNum || -2 == orderNum) {
            serialNumStr = isGroupMeal ? "  --" + dishBeanPrefixStr : "--" + dishBeanPrefixStr;
        } else if (-4 == orderNum) {
            serialNumStr = dishBeanPrefixStr.toString();
        } else {
            serialNumStr = orderNum + "." + dishBeanPrefixStr;
        }

        // An empty property list gives no brackets at all, rather than "[]".
        String nameTypeStr = tradeItemPropertyStr.length() == 0 ? "" : "[" + tradeItemPropertyStr.substring(0, tradeItemPropertyStr.length() - 1) + "]";
        String showName = serialNumStr + name + nameTypeStr;
        return showName;
    }

    public String getSecondLanguageText() {
        if (TextUtils.isEmpty(secondLanguage)) {
            return "";
        }
        return secondLanguage;
    }

    public String getSetMealGroupCategorySecondLanguageText(){
        if (TextUtils.isEmpty(secondLanguage)) {
            return "";
        }
        return secondLanguage;
    }

    public String getPriceText(){
        // price must be non-null. A zero price on a group meal or on an orderNum 0 row prints a
        // single space, so the cell is blank but not empty.
        if(isGroupMeal){
            if(price.compareTo(BigDecimal.ZERO)==0){
                return " ";
            }
        }
        if (orderNum == 0 && price.compareTo(BigDecimal.ZERO)==0) {
            return " ";
        }
        return PRTUtil.dealValueZero2Dot(price);
    }

    public String getQuantityText(){
        String seatStr ="";
        String tableStr = "";
        if(!TextUtils.isEmpty(seat)) {
            seatStr = "(" + seat + ")";
        }
        // A group meal always prints "<qty>/<unit>", adds the table multiplier when there is one,
        // and leaves out the seat.
        if(isGroupMeal){
            if(tableCount != 0){
                tableStr = "X" + tableCount + "桌";
            }
            return PRTUtil.dealValueZero0Dot(quantity) + "/" + unit + tableStr;
        }else {
            // A marker row (-1) or a zero quantity prints a single blank space.
            if (orderNum == -1 || quantity.equals(BigDecimal.ZERO)) {
                return " ";
            }
            // Child rows print "X<qty>" plus the seat, with no unit.
            if (orderNum == 0) {
                return "X" + PRTUtil.dealValueZero0Dot(quantity) + seatStr;
            }
            return PRTUtil.dealValueZero0Dot(quantity) + "/" + unit + seatStr;
        }
    }
    /**
     * Uses a lower-case "x" and adds no unit or seat.
     */
    public String getElmQuantityText(){
        return "x" + PRTUtil.dealValueZero0Dot(quantity);
    }

    public String getTotalPriceText(){
        if(isGroupMeal) {
            // Only group meals blank a zero total. For other rows totalPrice is formatted even
            // when it is zero.
            if (totalPrice.compareTo(BigDecimal.ZERO)==0){
                return " " ;
            }
        }

        return PRTUtil.dealValueZero2Dot(totalPrice);
    }

    public String getMemoText() {
        // The memo comes first with a localized label, then customProperty. Each part has its own
        // brackets and two leading spaces, for example "  [<label>spicy]  [no ice]".
        StringBuffer sb = new StringBuffer();
        if(!TextUtils.isEmpty(memo)) {
            sb.append("  [" + PRTUtil.getString(R.string.print_reference)+memo+"]");
        }
        if(!TextUtils.isEmpty(customProperty)) {
            sb.append("  [" + customProperty + "]");
        }
        return sb.toString();
    }

    /**
     * 获取商品的做法
     */
    public String getPropertyText() {
        if (PRTUtil.isEmpty(practiceList)) {
            return "";
        }
        StringBuilder propertyStr = new StringBuilder();
        for (DishNameAndPriceBean prop : practiceList) {
            // The practice names are joined by spaces, and the trailing space is cut before
            // wrapping, which gives "  [a b]".
            propertyStr.append(prop.name).append(" ");
        }
        String property = propertyStr.length() == 0 ? "" : "  [" + propertyStr.substring(0, propertyStr.length() - 1) + "]";
        return property;
    }

    public String getPropertyAmountText() {
        if (PRTUtil.isEmpty(practiceList)) {
            return "";
        }
        BigDecimal result = new BigDecimal(0);
        for (DishNameAndPriceBean prop : practiceList) {
            // Each practice contributes price × quantity, so both must be non-null on every entry.
            result = result.add(prop.price.multiply(prop.quantity));
        }
        return PRTUtil.formatAmount(result);
    }

    /**
     * 获取商品的加料
     */
    public String getExtraText() {
        if (PRTUtil.isEmpty(extraList)) {
            return "";
        }
        StringBuilder propertyStr = new StringBuilder();
        for (DishNameAndPriceBean prop : extraList) {
            // Absolute quantity is used so that negative counts print as positive. For example,
            // name "Egg" with quantity -2 prints "EggX" followed by the formatted 2.
            propertyStr.append(prop.name).append("X").append(PRTUtil.dealValueZero0Dot(prop.quantity.abs())).append(" ");
        }
        String property = propertyStr.length() == 0 ? "" : "  [" + propertyStr.substring(0, propertyStr.length() - 1) + "]";
        return property;
    }

    /**
     * 获取商品的加料的总金额
     */
    public String getExtraAmountText() {
        if (PRTUtil.isEmpty(extraList)) {
            return "";
        }
        BigDecimal result = new BigDecimal(0);
        for (DishNameAndPriceBean prop : extraList) {
            // Extras are summed from their amount field, not from price × quantity as practices
            // are, so the signs of the amounts are kept.
            result = result.add(prop.amount);
        }
        return PRTUtil.formatAmount(result);
    }

    /**
     * 获取商品的退菜/取消菜原因
     */
    public String getTradeReasonRelText() {
        // No reason gives "". Otherwise the result is the localized cancel-reason label followed
        // directly by the reason.
        if (TextUtils.isEmpty(refundReason)) {
            return "";
        }
        return PRTUtil.getString(R.string.print_ticket_cancel_reason) + refundReason;
    }

    /**
     * 获取商品的退菜/取消菜原因
     */
    public String getRefundOrCancelReasonText() {
        return getTradeReasonRelText();
    }

    public List<PRTPrivilegeBean> getDishDiscountSource() {
        return privilegeList;
    }

    public String getJsInfoText(){
        return tradeItemUser;
    }
    public String getHangerNumText(){
        // An empty hanger number gives "" so that no bare label is printed.
        if(TextUtils.isEmpty(hangerNumber)){
            return "";
        }
        return PRTUtil.getString(R.string.print_hanger_number)+hangerNumber;
    }

    public String getChildRefundOrCancelReasonText(){
        // Always returns null in this class, so callers must handle null.
        return null;
    }
}
