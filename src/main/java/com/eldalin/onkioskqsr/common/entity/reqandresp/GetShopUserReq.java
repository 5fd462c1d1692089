/*
 * Transfer request whose postData carries one loginId in a nested Shop.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

public class GetShopUserReq extends TalentTransferReq {
    public Shop postData;

    public static class Shop {
        public String loginId;
    }
}
