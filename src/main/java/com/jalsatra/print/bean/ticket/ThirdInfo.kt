/*
 * Holds a third-party platform's order number, serial number and platform name, each null by
 * default.
 */
package com.jalsatra.print.bean.ticket

class ThirdInfo {
    // 第三方单号
    var thirdOrderNum: String? = null

    // 三方流水号
    var thirdSerialNum: String? = null

    // 第三方平台名
    var thirdPlateName: String? = null
}
