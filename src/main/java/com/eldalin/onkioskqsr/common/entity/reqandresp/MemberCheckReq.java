/*
 * Member check parameters that toString renders as a URL query string.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

    @Override
    public String toString() {
        // Strings go through enc, but the Long and Integer fields are concatenated directly, so an
        // unset one appears as the text null, as in &brandId=null.
        return "?mobile=" + enc(mobile) + "&password=" + enc(password) + "&brandId=" + brandId
                + "&commercialId=" + commercialId + "&userId=" + userId + "&appType=" + appType + "&customerId=" + customerId + "&entityCardNo=" + enc(entityCardNo) + "&type="+type;
    }

    /**
     * URL-encodes with UTF-8, which every Java platform supports, so the checked exception is only
     * rewrapped as IllegalStateException.
     */
    private static String enc(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
