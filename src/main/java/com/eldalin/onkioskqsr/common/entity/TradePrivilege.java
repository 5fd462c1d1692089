/*
 * Carries one privilege line of a bill (id, type, status, amount, surcharge name) and defines a
 * sort order for such lines. compareTo groups lines by the sign of the amount: positive first,
 * then zero, then negative. Within a group, or when an amount is null, lines are ordered by the
 * type's value.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 买单页面获取的惠券页面实体
 */
public class TradePrivilege  implements Serializable, Comparable<TradePrivilege> {

    private Long id;
    private PrivilegeType privilegeType;//{@link PrivilegeType#value()}
    private StatusFlag statusFlag;// {@link StatusFlag#value()}
    private BigDecimal privilegeAmount;//惠券金额
    private String surchargeName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PrivilegeType getPrivilegeType() {
        return privilegeType;
    }

    public void setPrivilegeType(PrivilegeType privilegeType) {
        this.privilegeType = privilegeType;
    }

    public StatusFlag getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(StatusFlag statusFlag) {
        this.statusFlag = statusFlag;
    }

    public BigDecimal getPrivilegeAmount() {
        return privilegeAmount;
    }

    public void setPrivilegeAmount(BigDecimal privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    public String getSurchargeName() {
        return surchargeName;
    }

    public void setSurchargeName(String surchargeName) {
        this.surchargeName = surchargeName;
    }


    @Override
    public int compareTo(TradePrivilege tradePrivilege) {
        BigDecimal zero=BigDecimal.ZERO;
        // Equal signs cover both zero, both positive and both negative. For example, amounts 5 and
        // 8 with type values 3 and 1 give 3 - 1 = 2, placing this line after. A null amount on
        // either side also falls back to type order. Both privilegeType values must be non-null
        // here, since each is dereferenced.
        if(privilegeAmount==null||tradePrivilege.getPrivilegeAmount()==null||(privilegeAmount.compareTo(zero)==0&&tradePrivilege.getPrivilegeAmount().compareTo(zero)==0)||(privilegeAmount.compareTo(zero)>0&&tradePrivilege.getPrivilegeAmount().compareTo(zero)>0)||(privilegeAmount.compareTo(zero)<0&&tradePrivilege.getPrivilegeAmount().compareTo(zero)<0)) {
            return privilegeType.value() - tradePrivilege.getPrivilegeType().value();
        }else if(privilegeAmount.signum()>tradePrivilege.getPrivilegeAmount().signum()){
            // This amount has the higher sign: for example 5 against -3, 5 against 0, or 0 against
            // -3 puts this one first.
            return -1;
        }else{
            // This amount has the lower sign, for example -3 against 5, so this line sorts after
            // the other.
            return 1;
        }
    }
}
