/*
 * Banner response: code, message, success flag and a list of strings.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import java.util.List;

public class BannerResp {
    public String code;
    public List<String> data;
    public String message;
    public boolean success;
}
