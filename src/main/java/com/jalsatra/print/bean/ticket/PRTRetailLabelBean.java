/*
 * Retail product label data whose getters turn each field into a printable line. Most getters join
 * a caption, either a localized one from PRTUtil.getString or fixed Chinese text, with the field
 * value, and use getStrValue to turn null or empty strings into empty text. Amounts go through
 * formatAbsQuantity, which drops the sign and trailing zeros, or through formatAbsPrice, which
 * keeps two decimals. Many getters are alternate names that produce the same text as another
 * getter, and the NoTitle variants return only the value.
 */
package com.jalsatra.print.bean.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.PRTBaseBean;
import com.jalsatra.print.util.PRTUtil;

import java.math.BigDecimal;

/**
 * 零售标签打印
 */
public class PRTRetailLabelBean extends PRTBaseBean {
    //唯一标示
    public String uuid;
    //商品id
    public Long dishId;
    //名称
    public String dishName;
    //标准
    public String standard;
    //级别
    public String level;
    //单位
    public String unit;
    //生产日期
    public String produceDate;
    //生产地址
    public String produceAddress;
    //保质期时间
    public String quantityPeriodDate;
    //保质期类型
    public String quantityPeriodType;
    //商品单价
    public BigDecimal price;
    //重量
    public BigDecimal weight;
    //总价
    public BigDecimal totalPrice;
    //称重日期
    public String weightDate;
    //净含量
    public String netWeight;
    //数量
    public int quantity;
    //条形码内容
    public String barcode;
    //条形码文字
    public String barcodeText;
    //门店名称
    public String shopName;
    //门店地址
    public String shopAddress;
    //门店电话
    public String shopNumber;
    //包装日期
    public String packingDate;
    //会员价
    public BigDecimal memberPrice;
    //配料
    public String burden;


    public String getNetWeight() {
        // The caption is a string literal, not a resource, so it does not change with the app
        // locale.
        return "净含量:" + getStrValue(netWeight);
    }

    public String getBurden() {
        return "配料:" + getStrValue(burden);
    }

    public String getShopAddress() {
        return "门店地址:" + getStrValue(shopAddress);
    }

    public String getShopNumber() {
        return "门店电话:" + getStrValue(shopNumber);
    }

    public String getPriceText() {
        // Goes through formatAbsQuantity, so a price of 12.50 prints as 12.5 and -3 prints as 3. A
        // null price yields only the caption and the currency sign.
        return PRTUtil.getString(R.string.print_retail_string_unit_price)
                + "￥"
                + formatAbsQuantity(price);
    }

    public String getStandardText() {
        return PRTUtil.getString(R.string.print_bakery_detail_property_standard)
                + getStrValue(standard);
    }

    public String getProduceDateText() {
        return PRTUtil.getString(R.string.print_product_make_date)
                + getStrValue(produceDate);
    }

    public String getProduceAddressText() {
        return PRTUtil.getString(R.string.print_product_address)
                + getStrValue(produceAddress);
    }

    public String getProduceLevelText() {
        return PRTUtil.getString(R.string.print_product_level)
                + getStrValue(level);
    }

    public String getProduceUnitText() {
        return PRTUtil.getString(R.string.print_invoice_product_unit)
                + ":"
                + getStrValue(unit);
    }

    public String getQuantityPeriodText() {
        // Writes an empty string back into the field when it is null or empty, so this getter
        // changes object state, and afterwards the field is no longer null.
        if (TextUtils.isEmpty(quantityPeriodDate)) {
            quantityPeriodDate = "";
        }
        // The period value and its type are joined with no separator; for example, '12' and '天'
        // give '12天' after the caption.
        return PRTUtil.getString(R.string.print_quantity_period)
                + quantityPeriodDate
                + getStrValue(quantityPeriodType);
    }

    public String getTotalPriceNameText(){
        // Returns only a caption with the currency sign in full-width parentheses; no field is
        // read.
        return PRTUtil.getString(R.string.print_weight_price) + "（" + "￥" + "）";
    }

    public String getTotalPriceValueText(){
        return  "￥" + formatAbsQuantity(totalPrice);
    }

    public String getWeightText() {
        return PRTUtil.getString(R.string.print_retail_string_weight)
                + formatAbsQuantity(weight)
                + getStrValue(unit);
    }

    public String getWeightDateText() {
        return PRTUtil.getString(R.string.print_retail_string_weight_date)
                + getStrValue(weightDate);
    }

    //判断字符是否为空
    public static String getStrValue(String data) {
        // Null and empty both map to an empty string, so callers can append the result without
        // extra checks.
        return TextUtils.isEmpty(data) ? "" : data;
    }

    // 只取绝对值
    public static String formatAbsQuantity(BigDecimal quantity) {
        // A null amount returns an empty string instead of throwing.
        if (quantity == null) {
            return "";
        } else if (quantity.compareTo(BigDecimal.ZERO) == 0) {
            // Zero of any scale, such as 0.00, returns "0" directly and skips rounding.
            return "0";
        }
        // Rounds the absolute value half-up to two places, strips trailing zeros and avoids
        // exponent form. For example, -2.345 gives 2.35, 3.10 gives 3.1 and 100 gives 100.
        return quantity.abs().setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    // 取绝对值并格式化金额
    public static String formatAbsPrice(BigDecimal price) {
        if (price == null) {
            return "";
        } else if (price.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        // Drops the sign and rounds half-up like formatAbsQuantity, but keeps both decimals: 12.5
        // gives 12.50 and -3 gives 3.00, while zero still returns plain "0".
        return price.abs().setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    public String getIngredientText() {
        return "配料:" + getStrValue(burden);
    }

    public String getUnitPriceText() {
        return PRTUtil.getString(R.string.print_retail_string_unit_price)
                + "￥"
                + formatAbsQuantity(price)
                + "/"
                + getStrValue(unit);
    }

    public String getMemberPriceText() {
        // A null member price leaves only the caption and the colon; otherwise the amount gets the
        // currency sign, so 8.80 prints as ￥8.8.
        String value = memberPrice != null ? "￥" + formatAbsQuantity(memberPrice) : "";
        return PRTUtil.getString(R.string.print_selling_member_price) + ":" + value;
    }

    public String getUnitText() {
        return PRTUtil.getString(R.string.print_invoice_product_unit)
                + ":"
                + getStrValue(unit);
    }

    public String getSpecificationsText() {
        return PRTUtil.getString(R.string.print_bakery_detail_property_standard)
                + getStrValue(standard);
    }

    public String getGradeText() {
        return PRTUtil.getString(R.string.print_product_level)
                + getStrValue(level);
    }

    public String getProducingAreaText() {
        return PRTUtil.getString(R.string.print_product_address)
                + getStrValue(produceAddress);
    }

    public String getNetContentText() {
        return "净含量:" + getStrValue(netWeight);
    }

    public String getQualityGuaranteePeriodText() {
        if (TextUtils.isEmpty(quantityPeriodDate)) {
            quantityPeriodDate = "";
        }
        return PRTUtil.getString(R.string.print_quantity_period)
                + quantityPeriodDate
                + getStrValue(quantityPeriodType);
    }

    public String getManufactureDateText() {
        return PRTUtil.getString(R.string.print_product_make_date)
                + getStrValue(produceDate);
    }

    public String getBarCodeText() {
        // Returns the raw barcode, which may be null, unlike the getters that go through
        // getStrValue.
        return barcode;
    }

    public String getStoreAddressText() {
        return "门店地址:" + getStrValue(shopAddress);
    }

    public String getStorePhoneText() {
        return "门店电话:" + getStrValue(shopNumber);
    }

    public String getNetWeightText() {
        return PRTUtil.getString(R.string.print_retail_string_weight)
                + formatAbsQuantity(weight)
                + getStrValue(unit);
    }

    public String getTotalPriceText() {
        return "￥" + formatAbsQuantity(totalPrice);
    }

    public String getWeighingDateText() {
        return PRTUtil.getString(R.string.print_retail_string_weight_date)
                + getStrValue(weightDate);
    }

    public String getNameText() {
        // Also returns the raw field, which may be null.
        return dishName;
    }

    public String getPrintRetailPriceText() {
        // Returns the caption only; getNoTitleRetailPriceText supplies the bare amount.
        return PRTUtil.getString(R.string.print_retail_price);
    }

    public String getPrintMemberPriceText() {
        return PRTUtil.getString(R.string.print_selling_member_price);
    }

    public String getPackingDateText() {
        return "包装日期:" + getStrValue(packingDate);
    }

    public String getNoTitleRetailPriceText() {
        // Two-decimal form with no caption or currency sign, so 9.9 gives 9.90 and null gives an
        // empty string.
        return formatAbsPrice(price);
    }

    public String getNoTitleMemberPriceText() {
        return formatAbsPrice(memberPrice);
    }

    public String getNoTitleProducingAreaText() {
        return getStrValue(produceAddress);
    }

    public String getNoTitleUnitText() {
        return getStrValue(unit);
    }

    public String getNoTitleSpecificationsText() {
        return getStrValue(standard);
    }

    public String getNoTitleGradeText() {
        return getStrValue(level);
    }

    public String getCopyWriterContentText() {
        return PRTUtil.getString(R.string.print_copyWriterContent_text);
    }

    public String getCurrencyText() {
        return "￥";
    }

    public String getRetailPriceText() {
        // Always returns an empty string, whatever price holds.
        return "";
    }
}
