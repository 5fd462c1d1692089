/*
 * Describes a privilege already on a cart item: its CSPPrivilegeType, whose value() gives the
 * numeric code, and a display name. Both are plain nullable fields set through the setters.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.trade;

import java.io.Serializable;
import com.jalsatra.calm.salespromotion.sdk.enums.CSPPrivilegeType;

/**
 * 购物车项已有的单品优惠
 */
public class CSPTradePrivilege implements Serializable {

    private CSPPrivilegeType privilegeType;

    private String privilegeName;

    public CSPPrivilegeType getPrivilegeType() {
        return privilegeType;
    }

    public void setPrivilegeType(CSPPrivilegeType privilegeType) {
        this.privilegeType = privilegeType;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

}
