package com.eldalin.onkioskqsr.common;

import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;

import java.math.BigDecimal;

/**
 * One row of the cart's discount list (PrivilegeDialog): the kind of discount, its name and the
 * amount it takes off the order.
 */
public class PrivilegeUIBean {

    private PrivilegeType privilegeType;
    private String privilegeName;
    private BigDecimal privilegeAmount;

    public PrivilegeUIBean(PrivilegeType privilegeType, String privilegeName, BigDecimal privilegeAmount) {
        this.privilegeType = privilegeType;
        this.privilegeName = privilegeName;
        this.privilegeAmount = privilegeAmount;
    }

    public PrivilegeType getPrivilegeType() {
        return privilegeType;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public BigDecimal getPrivilegeAmount() {
        return privilegeAmount;
    }
}
