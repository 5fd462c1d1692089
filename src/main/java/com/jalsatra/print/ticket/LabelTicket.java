/*
 * Builds the text of one product label from a LabelTicketBean and sends it to a label printer
 * driver. doPrint collects lines into a list of PRTLabelSource in a fixed order: the header
 * (serial, delivery type, platform, page count), a dashed rule, the body (remark, product name,
 * properties, extras, memo, price and quantity, time and table), then the footer (shop phone and
 * address). Every line passes through addSource, which wraps text to PAGE_WITH display units.
 * Two-column lines are first padded by inflateBothSides. Width is measured with GB2312, where a
 * double-byte character counts as two units.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTProductExtra;
import com.jalsatra.print.bean.basics.PRTProductProperty;
import com.jalsatra.print.bean.ticket.LabelTicketBean;
import com.jalsatra.print.bean.ticket.PRTLabelSource;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.driver.GP_Label_driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LabelTicket extends AbstractTicket {
    /**
     * The bean must not be null, because every print method reads it without a null check.
     */
    public LabelTicket(LabelTicketBean labelTicketBean) {
        this.labelTicketBean = labelTicketBean;
    }

    /**
     * Usable width of one label line in display units: an ASCII character counts one and a GB2312
     * double-byte character two, so a line holds 25 ASCII or 12 Chinese characters.
     */
    private static final int PAGE_WITH = 25;
    private LabelTicketBean labelTicketBean;

    @Override
    public String doPrint(GP_Base_Driver gpDriver) {
        PLog.d("PRT_LogData", "标签,打印开始");
        // The cast requires the caller to pass a GP_Label_driver; any other GP_Base_Driver
        // subclass throws ClassCastException here, before anything is built.
        GP_Label_driver mGpDriver = (GP_Label_driver) gpDriver;
        List<PRTLabelSource> prtLabelSources = new ArrayList<PRTLabelSource>();
        //标题部分(桌号排队号；份数，是否重印)
        printHeader(prtLabelSources);
        // The rule is exactly 25 dashes, equal to PAGE_WITH, so addSource emits it as a single
        // line.
        addSource(prtLabelSources, "-------------------------");
        //中间部分(菜品内容)
        printBody(prtLabelSources);
        //底部部分(电话,地址)
        printFooter(prtLabelSources);
        try {
            mGpDriver.print(prtLabelSources);
            PLog.d("PRT_LogData", "标签,打印结束");
        } catch (IOException e) {
            PLog.e("PRT_LogData", "打印标签数据出现异常:" + e.getMessage());
            // On IOException the exception message is returned as the result and nothing is
            // retried; a successful print returns null.
            return e.getMessage();
        }
        return null;
    }

    /**
     * 标题部分(桌号排队号；份数，是否重印)
     */
    private void printHeader(List<PRTLabelSource> prtLabelSources) {
        //平台名称
        String strThirdPlate = "";
        // With a platform name the suffix is "-" plus that name, plus the serial and a trailing
        // space when a serial exists; without a name the platform serial is never printed.
        String thirdPlateName = labelTicketBean.thirdInfo.getThirdPlateName();
        if (!TextUtils.isEmpty(thirdPlateName)) {
            strThirdPlate = "-" + thirdPlateName;
            String thirdSerialNum = labelTicketBean.thirdInfo.getThirdSerialNum();
            //平台日交易流水号
            if (!TextUtils.isEmpty(thirdSerialNum)) {
                strThirdPlate = strThirdPlate + thirdSerialNum + " ";
            }
        }
        //补打
        String strReprint = "";
        if (labelTicketBean.isRePrint()) {
            // Hyphens are stripped from the reprint marker, so only its remaining text leads the
            // header.
            strReprint = mRes.getString(R.string.print_ticket_bu).replace("-", "");
        }
        //流水号
        String strOrderSNum = labelTicketBean.getS_NO() + (labelTicketBean.getPlate() != null ? labelTicketBean.getPlate().value : labelTicketBean.getSerialNum());
        // The right column shows current/total, e.g. 2/5; inflateBothSides pads the left text so
        // the count ends at width 25, and a left part that is too wide gets no padding and is
        // wrapped by addSource.
        if (labelTicketBean.configInfo.isShowPageNumber()) {
            addSource(prtLabelSources, inflateBothSides(strReprint + strOrderSNum + labelTicketBean.deliverTypeString + strThirdPlate, labelTicketBean.currentNumber + "/" + labelTicketBean.totalNumber, PAGE_WITH));
        } else {
            addSource(prtLabelSources, inflateBothSides(strReprint + strOrderSNum + labelTicketBean.deliverTypeString + strThirdPlate, "", PAGE_WITH));
        }

    }

    /**
     * 中间部分(菜品内容)
     */
    private void printBody(List<PRTLabelSource> prtLabelSources) {

        // The whole-order remark prints only when showMark is on and the remark has non-blank
        // content.
        if (labelTicketBean.getConfigInfo().isShowMark()) {
            String remark = labelTicketBean.getRemark();
            if (remark != null && !"".equals(remark.trim())) {
                addSource(prtLabelSources, mRes.getString(R.string.print_whole_memo) + remark);
            }
        }
        // 套餐名称前标识
        String strPackFlag = "";
        if (1 == labelTicketBean.getLabelProduct().getParentProduct().productInfo.isPack) {
            strPackFlag = mRes.getString(R.string.print_dinner_pack);
        }
        // Type 1 properties and type 4 properties are collected separately, each followed by "、";
        // the trailing separator is removed before output, and type 4 entries are bracketed after
        // the name.
        StringBuilder stringBuilderProperty = new StringBuilder();
        StringBuilder stringBuilderCreate = new StringBuilder();
        StringBuilder stringBuilderExtra = new StringBuilder();
        PRTProduct parentProduct = labelTicketBean.getLabelProduct().getParentProduct();
        PRTProduct childProduct = labelTicketBean.getLabelProduct().getChild();
        //是否是单品或者元素打印单品混合模式
        boolean isSinglePrint = false;
        //单品
        if (parentProduct.productInfo.type == 0) {
            // Type 0 is printed as a single item: its own properties, extras and name, with no
            // indentation.
            isSinglePrint = true;
            if (PRTUtil.isNotEmpty(parentProduct.properties)) {
                for (PRTProductProperty property : parentProduct.properties) {
                    // Commas inside a property name become "、", so the joined list uses one
                    // separator throughout.
                    String propertyName = property.propertyName.replaceAll(",", "、");
                    if (property.propertyType == 1) {
                        stringBuilderProperty.append(propertyName);
                        stringBuilderProperty.append("、");
                    } else if (property.propertyType == 4) {
                        stringBuilderCreate.append(propertyName);
                        stringBuilderCreate.append("、");
                    }
                }
            }
            if (stringBuilderCreate.length() > 0) {
                stringBuilderCreate.insert(0, "[");
                // For example, A and B collect as "A、B、" and become "[A、B]".
                stringBuilderCreate.deleteCharAt(stringBuilderCreate.lastIndexOf("、"));
                stringBuilderCreate.append("]");
            }
            List<PRTProductExtra> productExtras = parentProduct.extras;
            if (PRTUtil.isNotEmpty(productExtras)) {
                for (PRTProductExtra childExtra : productExtras) {
                    // The per-item extra count is the extra quantity divided by the product
                    // quantity, so 4 extras on 2 items print x2; the quotient must be an exact
                    // decimal, since divide without a MathContext throws ArithmeticException
                    // otherwise.
                    String childExtraQuantity = PRTUtil.formatQuantity((childExtra.quantity.divide(parentProduct.productInfo.quantity)));
                    stringBuilderExtra.append(childExtra.skuName + "x" + childExtraQuantity);
                    stringBuilderExtra.append("、");
                }
            }

            // The name line uses the bean's scaleY; every other line is added at 1.0.
            String name = strPackFlag + parentProduct.productInfo.skuName + stringBuilderCreate.toString();
            //需要打印菜品规格,则变成菜品规格打印时的字体;
            addSource(prtLabelSources, name, labelTicketBean.getScaleY());
        } else {
            // In this branch the parent name prints on its own line, followed by its memo and then
            // at most one child line.
            addSource(prtLabelSources, strPackFlag + parentProduct.productInfo.skuName);
            //套餐菜品Memo备注
            if (!TextUtils.isEmpty(parentProduct.productInfo.tradeMemo)) {
                addSource(prtLabelSources, mRes.getString(R.string.print_tao_memo) + parentProduct.productInfo.tradeMemo);
            }
            //套餐菜品属性和做法
            if (childProduct != null && PRTUtil.isNotEmpty(childProduct.properties)) {
                for (PRTProductProperty property : childProduct.properties) {
                    String propertyName = property.propertyName.replaceAll(",", "、");
                    if (property.propertyType == 1) {
                        stringBuilderProperty.append(propertyName);
                        stringBuilderProperty.append("、");
                    } else if (property.propertyType == 4) {
                        stringBuilderCreate.append(propertyName);
                        stringBuilderCreate.append("、");
                    }
                }
            }
            if (stringBuilderCreate.length() > 0) {
                stringBuilderCreate.insert(0, "[");
                stringBuilderCreate.deleteCharAt(stringBuilderCreate.lastIndexOf("、"));
                stringBuilderCreate.append("]");
            }
            //套餐子菜注
            if (childProduct != null && labelTicketBean.configInfo.isPrintCombSub()) {
                // Child extras and the child line are added only when printCombSub is on, and the
                // extras are still divided by the parent's quantity, not the child's.
                List<PRTProductExtra> productExtras = childProduct.extras;
                if (PRTUtil.isNotEmpty(productExtras)) {
                    for (PRTProductExtra childExtra : productExtras) {
                        String childExtraQuantity = PRTUtil.formatQuantity((childExtra.quantity.divide(parentProduct.productInfo.quantity)));
                        stringBuilderExtra.append(childExtra.skuName + "x" + childExtraQuantity);
                        stringBuilderExtra.append("、");
                    }
                }
                // The child line is prefixed with "--" and carries the child's bracketed type 4
                // list.
                String name = "--" + childProduct.productInfo.skuName + stringBuilderCreate.toString();
                //需要打印菜品规格,则变成菜品规格打印时的字体;
                addSource(prtLabelSources, name, labelTicketBean.getScaleY());
            }
        }

        if (stringBuilderProperty.length() > 0) {
            // Properties follow the name line; in the non-single branch they are indented by two
            // spaces.
            stringBuilderProperty.deleteCharAt(stringBuilderProperty.lastIndexOf("、"));
            addSource(prtLabelSources, (isSinglePrint ? "" : "  ") + stringBuilderProperty.toString());
        }

        if (stringBuilderExtra.length() > 0) {
            stringBuilderExtra.deleteCharAt(stringBuilderExtra.lastIndexOf("、"));
            addSource(prtLabelSources, (isSinglePrint ? "" : "  ") + stringBuilderExtra.toString());
        }

        //菜品备注
        if (parentProduct.productInfo.type == 0) {
            // Type 0 takes the memo from the parent and type 1 from the child; for any other type,
            // or when type 1 has no child, no memo line is printed.
            String prodRemark = parentProduct.productInfo.tradeMemo;
            if (!TextUtils.isEmpty(prodRemark)) {
                addSource(prtLabelSources, (isSinglePrint ? "" : "  ") + mRes.getString(R.string.print_memo_format_hint) + prodRemark);
            }
        } else if (parentProduct.productInfo.type == 1 && childProduct != null) {
            String prodRemark = childProduct.productInfo.tradeMemo;
            if (!TextUtils.isEmpty(prodRemark)) {
                addSource(prtLabelSources, (isSinglePrint ? "" : "  ") + mRes.getString(R.string.print_memo_format_hint) + prodRemark);
            }
        }

        //价格
        String priceStr = "";
        if (labelTicketBean.configInfo.getShowPrice()) {
            // Price stays zero for types other than 0 and 1, and is still formatted and printed.
            BigDecimal price = BigDecimal.ZERO;
            if (parentProduct.productInfo.type == 0) {
                //单品
                price = parentProduct.productInfo.saleType == 1 ? parentProduct.productInfo.actualAmount : parentProduct.productInfo.actualAmount.divide(parentProduct.productInfo.quantity, MathContext.DECIMAL128);
            } else if (parentProduct.productInfo.type == 1 && childProduct != null) {
                // saleType 1 prints actualAmount as is; any other saleType divides it by quantity
                // at DECIMAL128 precision, e.g. 30 over 3 gives 10.
                price = childProduct.productInfo.saleType == 1 ? childProduct.productInfo.actualAmount : childProduct.productInfo.actualAmount.divide(childProduct.productInfo.quantity, MathContext.DECIMAL128);
            } else if (parentProduct.productInfo.type == 1 && childProduct == null) {
                price = parentProduct.productInfo.saleType == 1 ? parentProduct.productInfo.actualAmount : parentProduct.productInfo.actualAmount.divide(parentProduct.productInfo.quantity, MathContext.DECIMAL128);
            }
            priceStr = PRTUtil.formatAmount(price);
        }

        //数量
        String unitStr = "";
        // Quantity is shown only for saleType 1, e.g. quantity 2 with no unit name gives 2
        // followed by the default unit string.
        if (parentProduct.productInfo.type == 0 && parentProduct.productInfo.saleType == 1) {
            //单品
            String unitName = parentProduct.productInfo.unitName;
            if (TextUtils.isEmpty(unitName)) {
                unitName = mRes.getString(R.string.print_default_unit);
            }
            unitStr = PRTUtil.formatQuantity(parentProduct.productInfo.quantity) + unitName;
        } else if (parentProduct.productInfo.type == 1 && childProduct != null && childProduct.productInfo.saleType == 1) {
            //套餐子菜
            String unitName = childProduct.productInfo.unitName;
            if (TextUtils.isEmpty(unitName)) {
                unitName = mRes.getString(R.string.print_default_unit);
            }
            unitStr = PRTUtil.formatQuantity(childProduct.productInfo.quantity) + unitName;
        }

        if (!TextUtils.isEmpty(priceStr) || !TextUtils.isEmpty(unitStr)) {
            // Price goes on the left and quantity on the right; if both are empty the line is
            // skipped.
            addSource(prtLabelSources, inflateBothSides(priceStr, unitStr, PAGE_WITH));
        }

        // The time is taken from the current clock when the label is built, not from the order.
        String dinnerTime = DateTimeUtil.formatDate(new Date(), "MM-dd HH:mm");

        String ProdPlate = "";
        // The plate is shown as name:value only when its name equals the table-number resource
        // string.
        if (labelTicketBean.getPlate() != null && !TextUtils.isEmpty(labelTicketBean.getPlate().name) && mRes.getString(R.string.print_take_type_table_number).equals(labelTicketBean.getPlate().name)) {
            ProdPlate = labelTicketBean.getPlate().name + ":" + labelTicketBean.getPlate().value;
        }
        if (labelTicketBean.configInfo.isShowOrderTime()) {
            addSource(prtLabelSources, inflateBothSides(dinnerTime, ProdPlate, PAGE_WITH));
        } else {
            // When ProdPlate is empty, addSource drops it, so no blank line is added.
            addSource(prtLabelSources, ProdPlate);
        }

    }

    /**
     * 底部部分(电话,地址)
     */
    private void printFooter(List<PRTLabelSource> prtLabelSources) {
        // Phone and address each need a non-null value and their own config flag.
        if (labelTicketBean.getMerchantInfo().getPhone() != null && labelTicketBean.getConfigInfo().isShowShopPhone()) {
            addSource(prtLabelSources, labelTicketBean.getMerchantInfo().getPhone());
        }
        if (labelTicketBean.getMerchantInfo().getAddress() != null && labelTicketBean.getConfigInfo().isShowShopAddress()) {
            addSource(prtLabelSources, labelTicketBean.getMerchantInfo().getAddress());
        }
    }

    private void addSource(List<PRTLabelSource> prtLabelSources, String text) {
        // The overload without a scale prints at the default vertical scale of 1.0.
        addSource(prtLabelSources, text, 1.0f);
    }

    /**
     * 添加到列表
     *
     * @param text   文本
     * @param scaleY 伸缩比例
     */
    private void addSource(List<PRTLabelSource> prtLabelSources, String text, float scaleY) {
        // Null or empty text adds no line at all.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        int pageWith = PAGE_WITH;
        int scope = 0;
        if (null != prtLabelSources) {
            // At each index the width of text[scope, i) is checked, which excludes character i, so
            // a line is cut as soon as it would exceed or has reached 25 units.
            for (int i = 0; i < text.length(); i++) {
                if (getStringLength(text.substring(scope, i)) > pageWith) {
                    // Over 25 means character i-1 was double-width and pushed 24 units to 26; that
                    // character is moved to the start of the next line.
                    prtLabelSources.add(new PRTLabelSource(text.substring(scope, i - 1), scaleY));
                    scope = i - 1;
                }
                if (getStringLength(text.substring(scope, i)) == pageWith) {
                    // An exact fit of 25 units is emitted as is, and the next line starts at i.
                    prtLabelSources.add(new PRTLabelSource(text.substring(scope, i), scaleY));
                    scope = i;
                }

                // At the last index the remainder is flushed; e.g. 13 Chinese characters (26
                // units) give 12 characters on one line and the last one on another.
                if (getStringLength(text.substring(scope, i)) < pageWith && i == text.length() - 1) {
                    if (getStringLength(text.substring(scope, text.length())) > pageWith) {
                        prtLabelSources.add(new PRTLabelSource(text.substring(scope, i), scaleY));
                        scope = i;
                    }
                    prtLabelSources.add(new PRTLabelSource(text.substring(scope, text.length()), scaleY));
                }
            }
        }
    }

    /**
     * @param value
     * @return 返回值为占位符值 ,中文及全角符号占用2个字符，其余占用1个字符;
     */
    private int getStringLength(String value) {
        int length = 0;
        try {
            // Each char is encoded separately; any char that needs more than one GB2312 byte
            // counts as two units.
            for (int i = 0, l = value.length(); i < l; i++) {
                String temp = value.substring(i, i + 1);
                if (temp.getBytes("GB2312").length > 1) {
                    //汉字、中文符号
                    length = length + 2;
                } else {
                    length = length + 1;
                }
            }
        } catch (UnsupportedEncodingException e) {
            // If GB2312 is unavailable, the regex fallback is used for the whole string.
            length = getLength(value);
        }
        return length;
    }

    private int getLength(String value) {
        int length = 0;
        for (int i = 0, l = value.length(); i < l; i++) {
            String temp = value.substring(i, i + 1);
            // Only characters in the CJK range U+4E00 to U+9FA5 count two units here, so
            // full-width punctuation counts one, unlike the GB2312 path.
            String regx = "[\u4e00-\u9fa5]";
            if (temp.matches(regx)) {
                //汉字
                length = length + 2;
            } else {
                length = length + 1;
            }
        }
        return length;
    }

    private String inflateBothSides(String str1, String str2, int pageWith) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder.append(str1);
            // Spaces fill the gap between both byte lengths, e.g. "12" and "1/3" get 25-2-3 = 20
            // spaces; a negative gap adds no spaces and the parts touch.
            int space = pageWith - (str1.getBytes("gb2312").length) - (str2.getBytes("gb2312").length);
            for (int i = 0; i < space; i++) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(str2);
        } catch (UnsupportedEncodingException e) {
            // If the encoding fails, str1 has already been appended but str2 is left off the
            // result.
            PLog.e("PRT_LogData", "标签打印无对应的编码方式:" + e.getMessage());
        }
        return stringBuilder.toString();
    }

    @Override
    public int getClassType() {
        // The label ticket reports -1 as its class type.
        return -1;
    }

    @Override
    public String getTicketName() {
        // The display name of this ticket, as used by the log and the caller.
        return "标签小票";
    }

    @Override
    public boolean isNeedSaveInDB() {
        // Returning true marks label tickets as to be saved in the database.
        return true;
    }

}
