/*
 * Resolves #{name} placeholders in print-template text through bean getters found by reflection. A
 * static map, filled lazily from the print configuration list plus fixed entries, turns each
 * placeholder into a property name. find turns that name into a getter call, and
 * replaceReflectText substitutes every placeholder in a text through find. Lookups need init to
 * have built a non-empty map, and find triggers init on first use.
 */
package com.jalsatra.print.custom.bean.normal;

import android.text.TextUtils;
import android.util.Log;

import com.jalsatra.print.custom.data.PRTPrintConfigure;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.PRTUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @func 采用反射获取对应数据
 */
public class PRTReflectDataFinder {
    private static final String TAG = PRTReflectDataFinder.class.getSimpleName();
    /**
     * Maps a placeholder such as "#{blessing}" to a property name such as "Blessing". It is shared
     * by all calls and built by init.
     */
    private static Map<String, String> sJsonBeanMap;

    /**
     * When a String is wanted, calls get<Name>Text and applies String.valueOf, so a null result
     * becomes the text "null"; otherwise calls get<Name> and returns the raw value. An unmapped
     * placeholder throws, while a failing getter is only logged and gives null.
     */
    public static Object find(final String dynamicAttr, final Object jsonBean, final Class desiredClazz) throws
            PRTDataNotFoundException {
        if (null == sJsonBeanMap || sJsonBeanMap.isEmpty()) {
            init();
        }

        String staticAttr = sJsonBeanMap.get(dynamicAttr.trim());

        if (TextUtils.isEmpty(staticAttr)) {
            PLog.e("PrintConfigure", "info:print_configure表里:" + dynamicAttr + "找不到对应值!");
            throw new PRTDataNotFoundException("print_configure表里:" + dynamicAttr + "找不到对应值!");
        } else if (desiredClazz.equals(String.class)) {

            String strVal = null;
            try {
                Method method = jsonBean.getClass().getMethod("get" + staticAttr + "Text");
                strVal = String.valueOf(method.invoke(jsonBean));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            return strVal;

        } else {

            Object result = null;
            try {
                Method method = jsonBean.getClass().getMethod("get" + staticAttr);

                result = method.invoke(jsonBean);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            return result;
        }

    }

    public static String replaceReflectText(String rightText, Object bean) {
        // Matches "#{", then letters or digits, then "}", so "#{a_b}" is not a placeholder.
        Pattern pattern = Pattern.compile("#\\{[0-9[a-zA-Z]]*\\}");
        Matcher matcher1 = pattern.matcher(rightText);
        // The first matcher only counts placeholders, because the count decides whether a missing
        // value blanks the whole text.
        Matcher matcher2 = pattern.matcher(rightText);

        int dynaAttrCnt = 0;
        while (matcher1.find()) {
            dynaAttrCnt++;
        }

        boolean replaceFlag = false;

        String tmpRightText = null;
        try {
            while (matcher2.find()) {
                String dynamicAttr = matcher2.group();

                String attrValue = (String) find(dynamicAttr, bean, String.class);

                // Missing means empty or the "null" text produced by find. With a single
                // placeholder the loop just ends, so a text whose only placeholder has no value
                // returns null rather than "".
                if (TextUtils.isEmpty(attrValue) || "null".equals(attrValue)) {
                    replaceFlag = true;
                    // 多个动态属性中有一个取不到值时，整段文本置空
                    if (dynaAttrCnt > 1) {
                        tmpRightText = "";
                        break;
                    }
                } else {
                    rightText = rightText.replace(dynamicAttr, attrValue);
                    tmpRightText = rightText;
                    replaceFlag = true;
                }
            }
        } catch (PRTDataNotFoundException e) {
            // An unmapped placeholder blanks the whole text.
            Log.e(TAG, e.getMessage(), e);
            tmpRightText = "";
            replaceFlag = true;
        }
        if (replaceFlag) {
            return tmpRightText;
        }

        return rightText;
    }


    /**
     * The fixed entries are put after the table rows, so they override rows with the same key. An
     * empty list leaves the map unchanged, and the final check throws if the map is still null or
     * empty.
     */
    public static void init() throws PRTDataNotFoundException {
        List<PRTPrintConfigure> PRTPrintTableColumns = PrintConfigManager.getInstance().getPrintConfigureList();

        if (PRTUtil.isNotEmpty(PRTPrintTableColumns)) {
            sJsonBeanMap = new HashMap<String, String>();
            for (PRTPrintConfigure PRTPrintTableColumn : PRTPrintTableColumns) {
                String key = PRTPrintTableColumn.key;
                String value = PRTPrintTableColumn.value;

                sJsonBeanMap.put(key.trim(), value.trim());
            }
            sJsonBeanMap.put("#{receiverVirtualPhone}", "ReceiverVirtualPhone");
            sJsonBeanMap.put("#{blessing}", "Blessing");
            sJsonBeanMap.put("#{blessingLength}", "BlessingLength");

            sJsonBeanMap.put("#{transitTimeLength}", "DeliveryTimeLength");
            sJsonBeanMap.put("#{orderMemoLength}", "OrderMemoLength");
            sJsonBeanMap.put("#{invoiceLength}", "InvoiceLength");

            sJsonBeanMap.put("#{orderExtraStatus}", "OrderStatus");

            //饿了么单号
            sJsonBeanMap.put("#{numberElmStyle}", "ElmQuantity");
            sJsonBeanMap.put("#{takeFoodCode}", "TakeFoodCode");

        }
        if (null == sJsonBeanMap || sJsonBeanMap.isEmpty()) {
            throw new PRTDataNotFoundException("print_configure表里没有数据！");
        }
    }
}
