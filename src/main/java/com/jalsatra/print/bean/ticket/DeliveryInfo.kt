/*
 * Holds a delivery's address, receiver name, sex, phone numbers and order channel as mutable
 * strings, each null until assigned.
 */
package com.jalsatra.print.bean.ticket

class DeliveryInfo {

    //地址
    var deliverAddress: String? = null
    //收货人姓名
    var receivingUserName: String? = null
    //收货人性别
    var receiverSex: String? = null
    //手机号
    var receivingUserPhone: String? = null
    //虚拟手机
    var receiverVirtualPhone: String? = null
    //配送信息
    var deliveryInformation: String? = null
    //下单渠道
    var orderSourceDevice: String? = null
}
