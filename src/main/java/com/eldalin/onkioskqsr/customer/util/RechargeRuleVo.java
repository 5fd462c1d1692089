package com.eldalin.onkioskqsr.customer.util;

import com.eldalin.onkioskqsr.common.entity.CrmLevelStoreRuleDetail;
import com.eldalin.onkioskqsr.common.entity.enums.FullSend;
import com.eldalin.onkioskqsr.common.entity.enums.SendType;

import java.math.BigDecimal;
import java.util.List;

/**
 * 普通卡储值规则：是否满送、赠送方式及各档明细
 */
public class RechargeRuleVo {
    private FullSend isFullSend;
    private SendType sendType;
    private List<RechargeRuleDetailVo> ruleDetailList;

    public FullSend getIsFullSend() {
        return isFullSend;
    }

    public void setIsFullSend(FullSend isFullSend) {
        this.isFullSend = isFullSend;
    }

    public SendType getSendType() {
        return sendType;
    }

    public void setSendType(SendType sendType) {
        this.sendType = sendType;
    }

    public List<RechargeRuleDetailVo> getRuleDetailList() {
        return ruleDetailList;
    }

    public void setRuleDetailList(List<RechargeRuleDetailVo> ruleDetailList) {
        this.ruleDetailList = ruleDetailList;
    }

    /**
     * 储值规则明细(一档)，取值自 CrmLevelStoreRuleDetail
     */
    public static class RechargeRuleDetailVo {
        private CrmLevelStoreRuleDetail rule;

        public void setRule(CrmLevelStoreRuleDetail rule) {
            this.rule = rule;
        }

        /** 储值满额 */
        public BigDecimal getFullValue() {
            return rule.getFullValue();
        }

        /** 赠送金额(按元赠送) */
        public BigDecimal getSendValue() {
            return rule.getSendValue();
        }

        /** 赠送比例(百分比) */
        public BigDecimal getSendRate() {
            return rule.getSendRate();
        }
    }
}
