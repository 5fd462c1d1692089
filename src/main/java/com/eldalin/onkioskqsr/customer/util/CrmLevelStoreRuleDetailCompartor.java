/*
 * Orders CrmLevelStoreRuleDetail entries by ascending full value, putting null details or null
 * values first; implementing Serializable lets sorted collections that hold it be serialized too.
 */
package com.eldalin.onkioskqsr.customer.util;

import com.eldalin.onkioskqsr.common.entity.CrmLevelStoreRuleDetail;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 比较器
 */
public class CrmLevelStoreRuleDetailCompartor implements Comparator<CrmLevelStoreRuleDetail> , Serializable {

    @Override
    public int compare(CrmLevelStoreRuleDetail crmStoredRuleDetail, CrmLevelStoreRuleDetail crmStoredRuleDetail2) {
        boolean firstNull = crmStoredRuleDetail == null || crmStoredRuleDetail.getFullValue() == null;
        boolean secondNull = crmStoredRuleDetail2 == null || crmStoredRuleDetail2.getFullValue() == null;
        // A null detail and a null full value count alike: two such compare equal, and either
        // sorts before any detail with a value, e.g. (null, 5) gives -1.
        if (firstNull || secondNull) return firstNull == secondNull ? 0 : (firstNull ? -1 : 1);
        // Both values are compared after conversion to float, so 3 against 5 returns -1 and 5
        // against 5 returns 0.
        if (crmStoredRuleDetail.getFullValue().floatValue() > crmStoredRuleDetail2.getFullValue().floatValue())
            return 1;
        else if (crmStoredRuleDetail.getFullValue().floatValue() == crmStoredRuleDetail2.getFullValue().floatValue())
            return 0;
        else
            return -1;
    }
}
