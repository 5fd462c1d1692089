/*
 * Stores the app's settings in two private SharedPreferences files. The app_setting file holds the
 * token, the init flag, server addresses and the selected printer, and every method that uses it
 * takes a Context. The info_setting file holds print switches, generic string and boolean values
 * and the shop identity, and its methods reach it through TowerApplication.getInstance(), so they
 * need that instance to exist first. Token, init flag and server address writes use apply(); the
 * printer and info_setting writes use commit(). clearData wipes both files, after which every
 * getter returns its default again.
 */
package com.eldalin.onkioskqsr.common;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalFileStorage {
    private static final String PREFERENCES_APP_SETTING_FILE = "app_setting";//存放用户信息
    private static final String PREFERENCES_INFO_SETTING_FILE = "info_setting";// 杂项设置
    /**
     * Key in app_setting, shared by getBaseServerAddress, saveBaseServerAddress and any
     * getServerSetting call that passes this same string.
     */
    private static final String PREFERENCE_KEY_BASE_SERVER_ADDRESS = "base_server_address";
    /**
     * Stored as an int in app_setting; getPrinterType reads -1 when nothing was saved.
     */
    private static final String PREFERENCE_KEY_PRINTER_TYPE = "printer_type";
    //已连接的打印机名称
    private static final String PREFERENCE_KEY_CONNECTED_PRINTER_NAME = "connected_printer_name";
    //已连接的打印机mac地址
    private static final String PREFERENCE_KEY_CONNECTED_PRINTER_MAC = "connected_printer_mac";
    //叫号前菜品分组打印
    private static final String PREFERENCE_KEY_DISH_GROUP_PRINT_SWITCH = "dish_group_print_enabled";

    //叫号前优先打印客显
    private static final String PREFERENCE_KEY_CLOUD_PRINT_GUEST_SWITCH = "cloud_print_guest_enabled";

    //叫号前优先打印厨房
    private static final String PREFERENCE_KEY_CLOUD_PRINT_KITCHEN_SWITCH = "cloud_print_kitchen_enabled";

    /**
     * Lives in info_setting, not app_setting, so it goes through the TowerApplication-based
     * methods.
     */
    private static final String PREFERENCE_KEY_SHOP_INDENTITY = "sp_key_shop_indentity";
    /**
     * Kept in app_setting, so clearData resets it and getIsInit reads false afterwards.
     */
    private static final String KEY_IS_INIT = "key_is_init";

    /**
     * Reads under the literal key "tokenEncrypt" and returns "" when none is stored;
     * JavaBeanRequest treats "" as no token and then sends no KryToken or signature header.
     */
    public static String getToken(Context context) {
        SharedPreferences settingsFile = context.getSharedPreferences(
                PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE);

        return settingsFile.getString("tokenEncrypt", "");
    }
    public static void setToken(Context context, String token) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();//获取编辑器
        editor.putString("tokenEncrypt", token);
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a getToken call right after this sees the new value.
        editor.apply();//提交修改
    }
    public static boolean getIsInit(Context context) {
        SharedPreferences settingsFile = context.getSharedPreferences(
                PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE);

        // Defaults to false, so a fresh install or a cleared store reads as not initialised.
        return settingsFile.getBoolean(KEY_IS_INIT, false);
    }

    public static void setIsInit(Context context, boolean isInit) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();//获取编辑器
        editor.putBoolean(KEY_IS_INIT,isInit);
        editor.apply();//提交修改
    }

    public static String getBaseServerAddress(Context context) {
        SharedPreferences settingsFile = context.getSharedPreferences(
                PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE);

        // This default is returned until saveBaseServerAddress stores a value, and again after
        // clearData.
        return settingsFile.getString(PREFERENCE_KEY_BASE_SERVER_ADDRESS, "https://server.example");
    }

    /**
     * 服务器地址类设置（app_setting 中的 key），未设置时为给定的默认地址。
     * 固定的服务地址都由此读取，以便指向其他服务器。
     */
    public static String getServerSetting(Context context, String key, String defaultValue) {
        // Uses the same app_setting file as the fixed keys, so a key of "base_server_address"
        // returns what saveBaseServerAddress stored, not defaultValue.
        return context.getSharedPreferences(PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    public static void saveBaseServerAddress(Context context, String baseUrl) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();//获取编辑器

        editor.putString(PREFERENCE_KEY_BASE_SERVER_ADDRESS, baseUrl);
        editor.apply();
    }

    /**
     * 获得保存的打印机类型
     *
     * @param context
     * @return
     */
    public final static int getPrinterType(Context context) {
        SharedPreferences settingsFile = context.getSharedPreferences(
                PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE);

        // -1 means no printer type has been saved.
        return settingsFile.getInt(PREFERENCE_KEY_PRINTER_TYPE, -1);

    }

    /**
     * 保存 选定的打印机类型
     *
     * @param context
     * @param type
     */
    public static void savePrinterType(Context context, int type) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_APP_SETTING_FILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();//获取编辑器

        editor.putInt(PREFERENCE_KEY_PRINTER_TYPE, type);
        // commit() writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    /**
     * 获得保存的打印名称
     *
     * @param context
     * @return
     */
    public final static String getPrinterName(Context context) {
        SharedPreferences settingsFile = context.getSharedPreferences(
                PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE);

        // Returns "" when no printer name has been saved.
        return settingsFile.getString(PREFERENCE_KEY_CONNECTED_PRINTER_NAME, "");

    }

    /**
     * 保存 返回选定的打印机名称
     *
     * @param context
     * @param name
     */
    public static void savePrinterName(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_APP_SETTING_FILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();//获取编辑器
        editor.putString(PREFERENCE_KEY_CONNECTED_PRINTER_NAME, name);
        editor.commit();
    }

    /**
     * 获得保存的打印Identifier
     *
     * @param context
     * @return
     */
    public final static String getPrinterIdentifier(Context context) {
        SharedPreferences settingsFile = context.getSharedPreferences(
                PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE);

        // The identifier is stored under the key named for a MAC address; "" when none is saved.
        return settingsFile.getString(PREFERENCE_KEY_CONNECTED_PRINTER_MAC, "");

    }

    /**
     * 保存 返回选定的打印机Identifier
     *
     * @param context
     * @param address
     */
    public static void savePrinterIdentifier(Context context, String address) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_APP_SETTING_FILE,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();//获取编辑器
        editor.putString(PREFERENCE_KEY_CONNECTED_PRINTER_MAC, address);
        // Synchronous write, like the other printer setters.
        editor.commit();
    }

    public static void saveDishGroupPrintSwitch(boolean isOpen) {
        // Goes through putBoolean, so it lands in info_setting with a synchronous commit.
        putBoolean(PREFERENCE_KEY_DISH_GROUP_PRINT_SWITCH, isOpen);
    }

    public static boolean getDishGroupPrintSwitch() {
        // getBooleanInfo defaults to false, so this switch reads as off until it is saved.
        return getBooleanInfo(PREFERENCE_KEY_DISH_GROUP_PRINT_SWITCH);
    }

    public static void saveCloudPrintGuestSwitch(boolean isOpen) {
        putBoolean(PREFERENCE_KEY_CLOUD_PRINT_GUEST_SWITCH, isOpen);
    }

    /**
     * Reads info_setting directly rather than through getBooleanInfo so that a switch never saved,
     * or wiped by clearData, reads as true.
     */
    public static boolean getCloudPrintGuestSwitch() {
        return TowerApplication
                .getInstance()
                .getSharedPreferences(PREFERENCES_INFO_SETTING_FILE, Context.MODE_PRIVATE)
                .getBoolean(PREFERENCE_KEY_CLOUD_PRINT_GUEST_SWITCH, true);
    }

    public static void saveCloudPrintKitchenSwitch(boolean isOpen) {
        putBoolean(PREFERENCE_KEY_CLOUD_PRINT_KITCHEN_SWITCH, isOpen);
    }

    /**
     * Same default of true as the guest switch; saveCloudPrintKitchenSwitch writes the same key
     * through putBoolean.
     */
    public static boolean getCloudPrintKitchenSwitch() {
        return TowerApplication
                .getInstance()
                .getSharedPreferences(PREFERENCES_INFO_SETTING_FILE, Context.MODE_PRIVATE)
                .getBoolean(PREFERENCE_KEY_CLOUD_PRINT_KITCHEN_SWITCH, true);
    }


    /**
     * put string preferences
     *
     * @param key
     * @param vaule
     */
    public static void putStringInfo(String key, String vaule) {
        // Gets the file from TowerApplication.getInstance() rather than a passed Context, so
        // callers need no Context but the application instance must exist.
        SharedPreferences settings = TowerApplication.getInstance()
                .getSharedPreferences(PREFERENCES_INFO_SETTING_FILE,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit(); // 获取编辑器
        editor.putString(key, vaule);
        editor.commit();
    }

    /**
     * 获取String
     *
     * @param key
     * @return
     */
    public static String getStringInfo(String key) {
        SharedPreferences sPreferences = TowerApplication
                .getInstance()
                .getSharedPreferences(PREFERENCES_INFO_SETTING_FILE,
                        Context.MODE_PRIVATE);
        // Returns "" for a missing key.
        return sPreferences.getString(key, "");
    }

    /**
     * 保存boolean 类型数据
     *
     * @param key
     * @param value
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences settings = TowerApplication.getInstance()
                .getSharedPreferences(PREFERENCES_INFO_SETTING_FILE,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit(); // 获取编辑器
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取boolean
     *
     * @param key
     * @return
     */
    public static boolean getBooleanInfo(String key) {
        SharedPreferences sPreferences = TowerApplication
                .getInstance()
                .getSharedPreferences(PREFERENCES_INFO_SETTING_FILE,
                        Context.MODE_PRIVATE);
        // Returns false for a missing key; the cloud print getters bypass this to get a default of
        // true.
        return sPreferences.getBoolean(key, false);
    }


    /**
     * 获取保存的门店类型 ： 正式门店/测试门店
     *
     * @return 保存的门店类型，未保存时为空字符串
     */
    public static String getShopIdentityInfo() {
        SharedPreferences sPreferences = TowerApplication
                .getInstance()
                .getSharedPreferences(PREFERENCES_INFO_SETTING_FILE,
                        Context.MODE_PRIVATE);
        // Returns "" when no shop type has been saved.
        return sPreferences.getString(PREFERENCE_KEY_SHOP_INDENTITY, "");
    }

    /**
     * 保存门店类型 ： 正式门店/测试门店
     *
     * @param shopType
     */
    public static void putShopIdentityInfo(String shopType) {
        SharedPreferences settings = TowerApplication.getInstance()
                .getSharedPreferences(PREFERENCES_INFO_SETTING_FILE,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit(); // 获取编辑器
        editor.putString(PREFERENCE_KEY_SHOP_INDENTITY, shopType);
        editor.commit();
    }

    /**
     * Empties both files with synchronous commits, removing token, init flag, server addresses,
     * printer choice, print switches and shop identity together.
     */
    public static void clearData() {
        Context context = TowerApplication.getInstance();
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_APP_SETTING_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();

        // The second file is cleared separately because each SharedPreferences editor covers only
        // its own file.
        SharedPreferences settings2 = context.getSharedPreferences(
                PREFERENCES_INFO_SETTING_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = settings2.edit(); // 获取编辑器
        editor2.clear();
        editor2.commit();
    }
}
