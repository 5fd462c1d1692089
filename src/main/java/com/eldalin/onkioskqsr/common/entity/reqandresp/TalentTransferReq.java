/*
 * Base request carrying a target url and method, extended by GetShopUserReq.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

public class TalentTransferReq {
    public String url;
    public String method;
}
