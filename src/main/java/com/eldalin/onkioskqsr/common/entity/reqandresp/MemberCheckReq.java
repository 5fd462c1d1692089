package com.eldalin.onkioskqsr.common.entity.reqandresp;

public class MemberCheckReq {
    public Long brandId;
    public Long customerId;
    public Long commercialId;
    public Long userId;
    public Integer appType;
    public String mobile;
    public String password;
    public String entityCardNo;
    public Integer type;

    /**
     * Builds a query string by concatenation. A null field is written as the text "null", e.g.
     * "&userId=null".
     */
    @Override
    public String toString() {
        return "?mobile=" + mobile + "&password=" + password + "&brandId=" + brandId
                + "&commercialId=" + commercialId + "&userId=" + userId + "&appType=" + appType + "&customerId=" + customerId + "&entityCardNo=" + entityCardNo + "&type="+type;
    }
}
