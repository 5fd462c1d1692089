/*
 * Constant names and values for the event maps that SafeControlManager records. Top-level strings
 * are the map keys. SafeRecordActionType holds the strings stored under "Phase", and
 * SafeRecordPayType and SafeRecordLoginType hold the integer codes stored under "pay_type" and
 * "login_type". The values are passed as they are to the recording library, so changing a string
 * or a code changes what the recorded events contain.
 */
package com.eldalin.onkioskqsr.safe;

/**
 * 描述: 镭眸接入常量类
 */
public class SafeRecordKey {

  /**
   * 当前埋点动作的阶段
   */
  public static final String S_RE_PHASE = "Phase";


  /**
   * 餐厅id
   */
  public static final String S_RE_SHOP_ID = "shop_id";

  /**
   * 订单ID
   */
  public static final String S_RE_ORDER_ID = "order_id";

  /**
   * 时间戳
   */
  public static final String S_RE_TIME = "time";

  /**
   * 手机号码
   */
  public static final String S_RE_PHONE_NUMBER = "phone_number";

  /**
   * 优惠账号
   */
  public static final String S_RE_PAY_ACCOUNT = "pay_account";

  /**
   * 支付id
   */
  public static final String S_RE_PAY_ID = "pay_id";

  /**
   * 支付方式(1:微信扫码,2:微信刷脸,3:支付宝扫码,4:支付宝刷脸,5:储值)
   */
  public static final String S_RE_PAY_TYPE = "pay_type";

  /**
   * 是否支付成功
   */
  public static final String S_RE_PAY_SUCCESS = "pay_success";

  /**
   * 充值id
   */
  public static final String S_RE_TOPUP_ID = "topup_id";

  /**
   * 登入类型
   */
  public static final String S_RE_LOGIN_TYPE = "login_type";
  /**
   * 菜品id列表
   */
  public static final String S_RE_ITEM_ID = "item_id";

  /**
   * 用户id
   */
  public static final String S_RE_USER_ID = "user_id";

  /**
   * 是否登入
   */
  public static final String S_RE_LOGIN_SUCCESS = "login_success";


  /**
   * Each of the six SafeControlManager event methods puts exactly one of these six values, from
   * TOWER_OPEN in openApp to TOWER_TOP_UP in charge.
   */
  public static class SafeRecordActionType{

    /**
     * 初始化
     */
    public static final String S_RE_TOWER_OPEN = "TOWER_OPEN";

    /**
     * 下单成功
     */
    public static final String S_RE_TOWER_ORDER = "TOWER_ORDER";

    /**
     * 登入
     */
    public static final String S_RE_TOWER_LOGIN = "TOWER_LOGIN";


    /**
     * 优惠触发
     */
    public static final String S_RE_TOWER_DISCOUNT = "TOWER_DISCOUNT";


    /**
     * 支付
     */
    public static final String S_RE_TOWER_PAY = "TOWER_PAY";


    /**
     * 储值
     */
    public static final String S_RE_TOWER_TOP_UP = "TOWER_TOP_UP";


  }

  /**
   * SafeUtil.convertPayType returns codes 1 to 4, and SafeUtil.getStorePayType returns 5.
   */
  public static class SafeRecordPayType{

    /**
     * 微信扫码
     */
    public static final int S_RE_PAY_TYPE_WECHAT_SCAN = 1;

    /**
     * 微信刷脸
     */
    public static final int S_RE_PAY_TYPE_WECHAT_FACE = 2;

    /**
     * 支付宝扫码
     */
    public static final int S_RE_PAY_TYPE_ALI_SCAN = 3;

    /**
     * 支付宝刷脸
     */
    public static final int S_RE_PAY_TYPE_ALI_FACE = 4;

    /**
     * 储值
     */
    public static final int S_RE_PAY_TYPE_STORE = 5;

  }

  /**
   * userLogin in SafeControlManager records code 1 for every login.
   */
  public static class SafeRecordLoginType{

    /**
     * 手机登入
     */
    public static final int S_RE_LOGIN_TYPE_PHONE = 1;

    /**
     * 认证登入
     */
    public static final int S_RE_LOGIN_TYPE_AUTH = 2;

  }

}
