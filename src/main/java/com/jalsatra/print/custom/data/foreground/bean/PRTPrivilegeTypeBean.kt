package com.jalsatra.print.custom.data.foreground.bean

import com.jalsatra.print.custom.data.PRTBaseBean

/**
 *    desc   : 优惠项类型Bean
 */

class PRTPrivilegeTypeBean : PRTBaseBean() {
    /** 优惠项的名称  */
    lateinit var privilegeTypeName: String

    /** 每条优惠项的集合  */
    lateinit var privilegeBeanList: MutableList<PRTPrivilegeBean>

    /**
     * Throws if privilegeTypeName was never set, since the name is lateinit.
     */
    fun getPrivilegeTypeNameText(): String {
        return privilegeTypeName
    }
}
