/*
 * Lists known cloud setting keys, each with a default stored as text: ints as their decimal
 * string, and booleans as "1" for true and "2" for false. Key and default are length-checked when
 * the constants are built. getSourceType() and getType() derive a key's category from its
 * colon-separated segments and its prefix. CalmSettingManager falls back to these defaults when no
 * cached value exists.
 */
package com.eldalin.onkioskqsr.cloudconfig;

/**
 * 云设置中Key枚举
 * <p>
 * 
 */
public enum CalmSettingKey implements CalmSettingConstant {
    /** 是否基于商品价格为尾数的房间模式 */
    KEY_SH_C_HAL_PRICE_SCALE_MODE("sh:c:hal:priceScaleMode", 0),
    /** 是否打印多份预结单 */
    KEY_DE_C_PRINT_MULTI_PRECASHTICKET("de:c:printMultiPreCashTicket", true),
    /** 是否开启一键清台 */
    KEY_DE_C_GOODS_CLEAR_SORT("de:c:goodsClearSort", false),
    /** 默认设备卡类型 */
    KEY_DE_C_HAL_READ_CARD_DEVICE("de:c:hal:readCardDevice", 1),
    /** 智能面板开关 */
    KEY_DE_C_HAL_AI_PANEL("de:c:hal:aiPanel", false),
    /** 单品多人支付 */
    KEY_DE_C_PAY_GROUP_PAY("de:c:pay:groupPay", true),
    /** 自动下单 */
    KEY_DE_C_DINNER_AUTO_ORDER("de:c:dinnerAutoOrder", false),
    /** 快餐布局控制 */
    KEY_DE_C_DINNER_LAYOUT_OPTION("de:c:dinnerLayoutOption", 0xF11),
    /** 结账打印厨房单 */
    KEY_DE_F_PRINTKITCHEN_PAY("de:f:printKitchenPay", false),
    /** 智能面板布局模式 */
    KEY_DE_F_DINNERWESTERN_PANEL("de:f:dinnerWesternIPanel", 0xF11),
    /** 是否收集客户信息 1:收集 */
    KEY_SH_R_CUSTOMER_INFO_COLLECT("sh:r:customerInfoCollect", true);

    /** key */
    private String key;

    /** 默认值 */
    private String defValue;

    /**
     * Checks both key and default; a failing check throws while the enum class initializes, so
     * none of its constants can be used.
     */
    private CalmSettingKey(String key, String defValue) {
        CalmSettingKey.checkKeyLength(key);
        CalmSettingKey.checkKeyLength(defValue);
        this.key = key;
        this.defValue = defValue;
    }

    /**
     * 构造方法
     * 
     * @param key
     * @param defValue
     */
    private CalmSettingKey(String key, boolean defValue) {
        CalmSettingKey.checkKeyLength(key);
        this.key = key;
        this.defValue = booleanToString(defValue);
    }

    /**
     * 构造方法
     * 
     * @param key
     * @param defValue
     */
    private CalmSettingKey(String key, int defValue) {
        CalmSettingKey.checkKeyLength(key);
        this.key = key;
        // An int default becomes decimal text, e.g. 0xF11 is stored as "3857".
        this.defValue = defValue + "";
    }

    /**
     * 获取咋put和get的时候的key
     * 
     * @return
     */
    public String getKeyName() {
        return key;
    }

    /**
     * 获取默认值(String类型)
     * 
     * @return
     */
    public String getDefaultValueString() {
        return defValue;
    }

    /**
     * 获取默认值(boolean)
     * 
     * @return
     */
    public boolean getDefaultValueBoolean() {
        // Only "1" reads as true, so a false default stored as "2" reads back false.
        return CalmSettingKey.stringToBoolean(defValue);
    }

    /**
     * 获取默认值(int)
     * 
     * @return
     */
    public int getDefaultValueInt() {
        // Returns 0 when the default is not a valid integer; a boolean default parses as 1 or 2.
        int value = 0;
        try {
            value = Integer.parseInt(defValue);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 来源类型 0:只有common 1:force和common都有 2:retail和common 3:beauty和common
     */
    public int getSourceType() {
        // Looks at the second colon-separated segment: "de:f:printKitchenPay" gives
        // SOURCE_TYPE_FS, "sh:r:customerInfoCollect" gives SOURCE_TYPE_RETAIL, and a key without a
        // colon gives SOURCE_TYPE_COM.
        if (this.key != null) {
            String[] strs = this.key.split(":");
            if (strs != null && strs.length > 1) {
                String str = strs[1];
                if ("f".equals(str)) {
                    return CalmSettingKey.SOURCE_TYPE_FS;
                }
                else if ("r".equals(str)) {
                    return CalmSettingKey.SOURCE_TYPE_RETAIL;
                }
                else if ("b".equals(str)) {
                    return CalmSettingKey.SOURCE_TYPE_BEAUTY;
                }
                else {
                    return CalmSettingKey.SOURCE_TYPE_COM;
                }
            }
        }
        return CalmSettingKey.SOURCE_TYPE_COM;
    }

    /**
     * 获取类型
     * 
     * @return 品牌、门店、设备
     */
    public int getType() {
        // Keys starting with "sh", such as "sh:c:hal:priceScaleMode", are shop level, while
        // "de:..." keys fall through to device level.
        if (key != null) {
            if (key.startsWith("br")) {
                return CalmSettingKey.TYPE_BRAND;
            }
            else if (key.startsWith("sh")) {
                return CalmSettingKey.TYPE_SHOP;
            }
        }
        return CalmSettingKey.TYPE_DEVIE;

    }

    /**
     * 检查key的长度不能超过35个字符
     * 
     * @param s
     *            key
     */
    private static void checkKeyLength(String s) {
        // A null string passes the check.
        if (s != null && s.length() > 35) {
            throw new RuntimeException("the key or  value length can't > 35 !");
        }
    }

    /**
     * string转boolean
     */
    public static boolean stringToBoolean(String value) {
        // A null value reads as false.
        return "1".equals(value) ? true : false;
    }

    /**
     * boolean转string
     * 
     * @param b
     * @return
     */
    public static String booleanToString(boolean b) {
        return b ? "1" : "2";
    }

}
