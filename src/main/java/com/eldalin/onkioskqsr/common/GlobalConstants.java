/*
 * Central holder for server endpoint URLs and shared constants. Most endpoint getters add a fixed
 * path to the base server address, read from GlobalFileStorage on every call, so a changed setting
 * applies to the next request without a restart. The version, pad, invoice and auth getters read
 * their own named server settings instead. The fields are broadcast actions, storage and extra
 * keys, request header names, pay-method codes and result codes used across the app.
 */
package com.eldalin.onkioskqsr.common;

public class GlobalConstants {

    /**
     * Each path below begins with a slash, so the stored base address should not end with one, or
     * the URL gets a double slash.
     */
    public static String getBASE_SERVER_ADDRESS() {

        return GlobalFileStorage.getBaseServerAddress(TowerApplication.getInstance());
    }

    /**
     * Shared by checkVersionAreaInfo and getVERSION_UPDATE_CHECK_API, so both follow the same
     * kpierp_server_address setting.
     */
    private static String kpiErpAddress() {
        return GlobalFileStorage.getServerSetting(TowerApplication.getInstance(), "kpierp_server_address", "https://kpierp.vendor.example");
    }

    public static String getSyncOwns() {

        return getBASE_SERVER_ADDRESS() + "/CalmRouter/v1/sync/owns";
    }

    // 获取店铺支付方式
    public static String GET_PAYMODE() {

        return getBASE_SERVER_ADDRESS() + "/retailtower/shop/pay_mode";
    }

    /**
     * 会员码通信地址
     */
    public static String getLoyaltyTransfer_URL() {
        return getBASE_SERVER_ADDRESS() + "/retailtower/loyalty/transfer";
    }

    /**
     * 会员码通信地址
     */
    public static String getMindTransfer_URL() {
        return getBASE_SERVER_ADDRESS() + "/retailtower/v2/mind/transfer";
    }

    /**
     * 储值付款码通信地址
     */
    public static String getWalletTransfer_URL() {
        return getBASE_SERVER_ADDRESS() + "/CalmRouter/on_mobile/noorder_pay/checkout/transfer"; // 提交支付
    }

    // 生成扫码支付地址
    public static String getGeneratePayUrl() {
        return getBASE_SERVER_ADDRESS() + "/retailtower/v1/trade/createScanCodePayUrl";
    }

    // 查询订单状态
    public static String getOrderStatus() {
        return getBASE_SERVER_ADDRESS() + "/retailtower/v1/trade/getTradeIfPaid";
    }

    /**
     * 下单地址
     */
    public static String getFASTFOOD_ORDERING_URL() {
        return getBASE_SERVER_ADDRESS() + "/retailtower/v1/trade/submit";
    }

    /**
     * 卡储值地址
     */
    public static String getVirtualcardCardStoreUrl() {
        return getBASE_SERVER_ADDRESS() + "/CalmRouter/v1/virtualcard/addValue";
    }

    /**
     * A separate payment-submit endpoint from getPaymentPayURL; the two differ in both path and
     * version segment.
     */
    public static String newPayUrl() {
        return getBASE_SERVER_ADDRESS() + "/CalmRouter/v3/onos/payment/submit";
    }

    /**
     * 支付地址(统一)
     */
    public static String getPaymentPayURL() {
        return getBASE_SERVER_ADDRESS() + "/retailtower/trade/payment/pay";
    }

    /**
     * 取消订单地址
     */
    public static String getCancelOrderURL() {
        return getBASE_SERVER_ADDRESS() + "/retailtower/v1/trade/cancel";
    }

    /**
     * 校验版本可用时间
     */
    public static String checkVersionAreaInfo() {
        // These getters use their own server settings (app_setting keys), not the configured
        // base address.
        return kpiErpAddress() + "/api/cashier/validateVersionZone";
    }

    /**
     * 初始化pad终端信息接口
     */
    public static String getINIT_PAD_URL() {
        // Reads erp_server_address rather than the base address, so changing the base address does
        // not move this endpoint.
        return GlobalFileStorage.getServerSetting(TowerApplication.getInstance(), "erp_server_address", "https://erp.vendor.example") + "/version/checkSyncWithPrinter";
    }

    /**
     * 查询发票状态
     */
    public static String getInvoiceUrl() {
        return GlobalFileStorage.getServerSetting(TowerApplication.getInstance(), "invoice_server_address", "https://invoice.vendor.example") + "/api/invoice/precode";
    }

    /**
     * 获取授权信息接口
     */
    public static String getNewDeviceAuth() {
        // Ends with '?', so callers add query parameters straight after it with no separator.
        return GlobalFileStorage.getServerSetting(TowerApplication.getInstance(), "auth_server_address", "https://auth.vendor.example") + "/auth/pos/queryCommercialAndMac?";
    }

    /**
     * 版本检测
     */
    public static String getVERSION_UPDATE_CHECK_API() {
        return kpiErpAddress() + "/version/checkVersion";
    }

    public static final int PAY_FAIL_STATUS_COMMON = 2;//支付失败
    /**
     * Must stay distinct from RESULT_STAY (1133) so a result handler can tell the two apart.
     */
    public static final int RESULT_CONTINUE_BACK = 1134;
    public static final String KEY_ZONE_VERSION = "zone_version";//区域版本

    public static final String KEY_PRINTER_TICKET = "PRINTER_TICKET";
    public static final String KEY_PADINFO = "PADINFO";
    public static final String KEY_BANNER = "KEY_BANNER";
    public static final String KEY_GROUP_SWITCH = "GROUP_SWITCH";
    public static final int ORDER_FINISH = 200;
    /**
     * These three are paths with no host, so callers have to prefix a server address.
     */
    public static final String SMILE_PAY_INIT_TRANS_URL = "/on_checkout/pay/face/aliinit";
    public static final String WECHAT_SMILE_PAY_DEVICES_TRANS_URL = "/checkout_parameter/wechat/smilepay/parameter";
    public static final String APLI_SMILE_PAY_DEVICES_TRANS_URL = "/checkout_parameter/alipay/smilepay/parameter";

    /**
     * The deprecated countdown dialog overload broadcasts this when it closes, to signal user
     * activity.
     */
    public static final String ACTION_ON_SIMULATE_TOUCH = "action_on_simulate_touch";

    public static final String TEMPORARY_DISH_CODE = "kry_linshicai";// 临时菜编码

    //推送连接状态变化的广播
    public static final String PUSH_CONNECTION_STATUS_CHANGE_ACTION
        = "com.eldalin.onkioskfsr.action.PUSH_CONNECTION_STATUS_CHANGE";

    //购物车数据变化广播
    public static final String SHOPPING_CART_DATA_CHANGE_ACTION
        = "com.eldalin.onkioskfsr.action.SHOPPING_CART_DATA_CHANGE";

    public static final String PUSH_WX_LOGIN_SUCCESS_ACTION
        = "com.eldalin.onkioskfsr.action.WX_LOGIN_SUCCESS";

    public static final String USB_DEVICE_PERMISSION_ACTION
        = "com.eldalin.onkioskfsr.action.USB_DEVICE_PERMISSION";

    public static final String CUSTOMER_LOGIN_LOGOUT_ACTION
        = "com.eldalin.onkioskfsr.action.CUSTOMER_LOGIN_LOGOUT";

    public static final String _KRY_GLOBAL_MSG_ID = "_kry_global_msg_id";

    public static final String KEY_DISH_EXTRA = "DISH_EXTRA";
    public static final String KEY_DISH_DO = "DISH_DO";
    public static final String KEY_DISH_MEMO = "DISH_MEMO";
    public static final String KEY_DISH_STANDARD = "DISH_STANDARD";

    /**
     * Network failure status, kept distinct from PAY_FAIL_STATUS_COMMON (2) so callers can tell a
     * network failure from any other failure.
     */
    public static final int PAY_FAIL_STATUS_NEWTWORK = 1;

    /**
     * brandId
     */
    public static final String KRY_BRAND_ID = "kry-api-brand-id";
    public static final String KRY_SHOP_ID = "kry-api-shop-id";
    public static final String KRY_SYNC_LOCALE = "kry-sync-locale";
    public static final String KRY_DEVICE_ID = "kry-api-device-id";
    
    public static final int DEPOSIT_PAYMODE = -200;
    public static final String KEY_PAYWAY_IS_BEISAO = "KEY_PAYWAY_IS_BEISAO";
	
    public static final int ORDER_PAY_METHOD_CARD = -1;
    public static final int ORDER_PAY_METHOD_CASH = -3;
    public static final int ORDER_PAY_METHOD_WECHAT = -5;
    public static final int ORDER_PAY_METHOD_ZHIFUBAO = -6;

    //因网络原因导致的支付失败，需要继续调用状态
    public static final boolean IS_ENABLE_LOAD_ERROR_CONTINUE = true;

    /** 阿里笑脸付配置 */
    public static final String ALI_SMILE_CONFIG = "ali_smile_config";

    public static final int ZHUSAO_PAY_TYPE = 2;
    public static final int BEISAO_PAY_TYPE = 3;

    public static final int FACE_PAY_TYPE = 10;

    public static final int RESULT_STAY = 1133;//保留页面

}
