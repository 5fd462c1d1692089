/*
 * Business report data: operator and date range plus four sections for business situation,
 * abnormal operations, payment modes and third-party collections. Each section wraps a list of the
 * same name/value row type, so one row layout serves every section.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PRTBusinessReportBean implements Serializable {

    public String operator;
    public String startDate;
    public String endDate;
    public PRTBusinessSituation businessSituation;
    public PRTAbnormalOperation abnormalOperation;
    public PRTPayMode prtPayMode;
    public PRTThirdCollection thirdCollection;

    /**
     * Row type shared by all sections; value is a BigDecimal, so amounts keep exact decimal
     * places.
     */
    public static class PRTKeyValue implements Serializable {
        public String name;
        public BigDecimal value;
    }

    public static class PRTBusinessSituation implements Serializable {
        public List<PRTKeyValue> bizInfoList;
    }

    public static class PRTPayMode implements Serializable {
        public List<PRTKeyValue> payModeItemList;
    }

    public static class PRTAbnormalOperation implements Serializable {
        public List<PRTKeyValue> abnormalOpItemList;
    }

    public static class PRTThirdCollection implements Serializable {
        public List<PRTKeyValue> thirdCollectionList;
    }

}
