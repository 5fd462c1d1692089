package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

/**
 * Flat holder mixing fields grouped under the cashTradeExtra and TradeRtb headings below; nothing
 * here validates or links them.
 */
public class PRTOrderExtra extends AbsPRTBaseBean<PRTOrderExtra> {

    // cashTradeExtra
    public String batchNo; // 消息类型 默认字段为batchNo
    public String numberPlate; //车牌号,线上订单无此字段
    public String thirdName; // 第三方名称 如果为自主配送，则为自主配送，云配送：展示成达达
    public String thirdSerialNo; // 第三方流水号
    public String thirdTranNo; // 第三方订单号
    public String taxPayerNum; // 纳税人识别号
    public String invoiceTitle; // 发票抬头

    // TradeRtb
    public String deliveryAddress; // 收货人地址
    public Long expectTime; // 期望送达时间
    public Integer receiverSex; // 1：男，2：女
    public String receiverName; // 收件人姓名
    public String receiverPhone; // 收件人电话
    public String serialNumber; // 第三方取单码

    // simple
    // 第三方交易号 第三方取单码 送餐地址 性别 期望送达时间 发票抬头 纳税人识别号

    @Override
    public boolean isSame(PRTOrderExtra newOrderExtra) {
        // Reports a match for any argument, so no field change makes two instances differ.
        return true;
    }
}
