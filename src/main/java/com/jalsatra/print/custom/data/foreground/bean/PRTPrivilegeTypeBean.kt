package com.jalsatra.print.custom.data.foreground.bean

import com.jalsatra.print.custom.data.PRTBaseBean

/**
 *    desc   : 优惠项类型Bean
 */

class PRTPrivilegeTypeBean : PRTBaseBean() {
    /** 优惠项的名称  */
    private lateinit var privilegeTypeName: String

    /** 每条优惠项的集合  */
    lateinit var privilegeBeanList: List<PRTPrivilegeBean>

    fun setPrivilegeTypeName(name: String) {
        privilegeTypeName = name
    }

    /**
     * Throws if setPrivilegeTypeName was never called, since the name is lateinit.
     */
    fun getPrivilegeTypeNameText(): String {
        return privilegeTypeName
    }
}
