/*
 * Holds per-item flags and a cost tag id, and isSame matches two of them on all three fields.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

/**
 *
 * 品项的附加属性 消分使用的属性哈
 *
 */
public class PRTProductAppendProperty extends AbsPRTBaseBean<PRTProductAppendProperty> {

    /**
     * 是否收取服务费
     *
     */
    public boolean isNotChargeServiceCharge;

    /**
     * 成本标签id
     *
     */
    public String cashTagId;

    /**
     * 火锅第一次添加的必点菜
     *
     */
    public boolean isHotpotFirstAdd;

    @Override
    public boolean isSame(PRTProductAppendProperty prtProductAppendProperty) {
        // A null argument returns false before any field is read.
        if (prtProductAppendProperty == null) {
            return false;
        }
        if (prtProductAppendProperty.isNotChargeServiceCharge != this.isNotChargeServiceCharge) {
            return false;
        }
        // eitherNull from the base class rejects exactly one null id; when both are set, compareTo
        // needs an exact text match, and two null ids pass.
        if (eitherNull(this.cashTagId, prtProductAppendProperty.cashTagId)
            || (this.cashTagId != null && this.cashTagId.compareTo(prtProductAppendProperty.cashTagId) != 0)) {
            return false;
        }
        if (prtProductAppendProperty.isHotpotFirstAdd != this.isHotpotFirstAdd) {
            return false;
        }
        return true;
    }

}
