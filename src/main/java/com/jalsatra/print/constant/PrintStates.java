/*
 * Holds integer result codes for print jobs and request handling, grouped as print data errors,
 * print states and response states; as compile-time constants they are copied into calling
 * classes, so changing one needs those callers recompiled.
 */
package com.jalsatra.print.constant;

public class PrintStates {

    /**
     * The groups reuse values: -1 is both PRINT_DATA_ERROR and CODE_DB_ERROR, and -5 and -6 also
     * recur, so a code has meaning only together with the group it came from.
     */
    public static final int PRINT_DATA_ERROR = -1; // 打印数据错误
    /** 根据订单信息打印，打印列表中没有可供打印的信息 */
    public static final int PRINT_NO_ACCORD_DATA = -6; // 没有符合的打印数据
    public static final int PRINT_PACKAGE_EXCEPTION = -5; // 找不到包的错误
    public static final int PRINT_TICKET_OUTLET_NOT_CONFIG = -13; // 出票口未配置
    public static final int PRINT_CASHIER_POINT_NOT_CONFIG = -14; // 缺少收银机编号
    /**
     * 无效的打印模版 , 例如模版中没有设置XBoundingBox，YBoundingBox的默认值，
     * 归类为 '无效的模版'
     * */
    public static final int PRINT_TEMPLET_ERROR = -15;
    /**
     * Configuration errors run from -13 to -16, one for each missing or invalid setting: ticket
     * outlet, cashier point, template and label.
     */
    public static final int PRINT_LABEL_NOT_CONFIG = -16; // 标签未配置
    //----------------------------打印状态----------------------------------------
    /** 打印已完成，但是在打印中间失败 &lt;code&gt;jni&lt;/code&gt; */
    @Deprecated
    public static final int PRINT_FAILED = 1; // 打印失败;
    /** 菜品打印成功 */
    public static final int PRINT_DISH_SUCCESS = 1;
    /** 菜品打印失败 */
    public static final int PRINT_DISH_FAILED = 2;
    /** 打印成功  &lt;code&gt;jni&lt;/code&gt; */
    public static final int PRINT_SUCCESS = 2;

    //----------------------------响应状态----------------------------------------
    /** 检测到数据表为空 */
    public static final int CODE_DB_ERROR = -1;
    /** json 消息解密失败 */
    public static final int CODE_DECODE_ERROR = -2;
    /** 重复请求,消息已处理或正在处理中 */
    public static final int CODE_DUPLICATE_REQUEST = -3;
    /** 打印机检测正在执行中 */
    public static final int CODE_PRINTER_CHECKING = -4;
    /** 打印机检测执行时异常 */
    public static final int CODE_PRINTER_CHECK_ERROR = -5;
    /** 打印机未填写ip */
    public static final int CODE_PRINTER_CHECK_NO_IP = -6;
    /** 执行成功 */
    public static final int CODE_SUCCESS = 0;
    /** 打印机检测执行成功 */
    public static final int CODE_PRINTER_CHECK_SUCCESS = 1;

}
