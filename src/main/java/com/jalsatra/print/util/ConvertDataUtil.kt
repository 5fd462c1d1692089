/*
 * Extension functions that copy a privilege or a marketing record into a new PRTPrivilegeBean for
 * printing, with each amount passed through PRTUtil.formatAmount.
 */
package com.jalsatra.print.util

import com.jalsatra.print.bean.basics.PRTMarketing
import com.jalsatra.print.bean.basics.PRTPrivilege
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean

fun PRTPrivilege.convertToPRTPrivilegeBean(): PRTPrivilegeBean {
    val result = PRTPrivilegeBean()
    result.privilegeName = this.privilegeName
    result.privilegeAmount = PRTUtil.formatAmount(this.privilegeAmount)
    result.privilegeReason = this.privilegeReason
    result.privilegeType = this.privilegeType
    result.privilegeExtendA = this.extraStrA
    result.privilegeExtendB = this.extraStrB
    return result
}

/**
 * Only the name and amount are set here, so the other fields keep the values PRTPrivilegeBean's
 * constructor gives them.
 */
fun PRTMarketing.convertoPRTPrivilegeBean(): PRTPrivilegeBean {
    val result = PRTPrivilegeBean()
    result.privilegeName = this.ruleName
    result.privilegeAmount = PRTUtil.formatAmount(this.offerValue)
    return result
}
