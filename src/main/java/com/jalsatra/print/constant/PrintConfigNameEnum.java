/*
 * Names the three print configuration kinds; getName looks up each display name in the resources
 * taken from PrintConfigManager.
 */
package com.jalsatra.print.constant;

import android.content.res.Resources;

import com.jalsatra.print.R;
import com.jalsatra.print.manager.PrintConfigManager;

/**
 * 存储标签打印配置名
 */
public enum PrintConfigNameEnum {
    CASHIER_POINT_NAME("收银点"),
    TICKET_OUTLET_NAME("出票口"),
    LABEL_NAME("标签");

    private String name;  // 配置中的属性值
    /**
     * Set once when the enum class initializes, so PrintConfigManager must be ready by then;
     * getName reads this field on every call, so reassigning it changes later names.
     */
    public static Resources mResources = PrintConfigManager.getInstance().getFirstLanguageResources();

    PrintConfigNameEnum(String name) {
        this.name = name;
    }

    public String getName() {
        switch (this) {
            case CASHIER_POINT_NAME:
                return mResources.getString(R.string.print_type_cashier_point);
            case TICKET_OUTLET_NAME:
                return mResources.getString(R.string.print_type_ticket_outlet);
            case LABEL_NAME:
                return mResources.getString(R.string.print_type_label);
            default:
                return name;

        }
    }
}
