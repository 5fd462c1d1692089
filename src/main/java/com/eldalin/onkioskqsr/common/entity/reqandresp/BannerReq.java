/*
 * Request body naming the brand and shop whose banners are wanted.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

public class BannerReq {
    public String brandIdenty;
    public String shopIdenty;
}
