/*
 * Adds the base headers used for ERP calls: a random message id, this device's brand and shop ids
 * formatted by Utils.formatBrandOrShopId, and a zone version fixed at 1.
 */
package com.eldalin.onkioskqsr.common.httpPolicy;

import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.rest.RestRequest;

import java.util.UUID;

public class ErpHeaderPolicy implements IHeaderPolicy {
    @Override
    public void addHeader(RestRequest request) {
        // A new random UUID on each call, so every request gets its own message id.
        request.addHeader("_kry_global_msg_id", UUID.randomUUID().toString());
        request.addHeader("kry-api-brand-id", Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().commercialGroupId));
        request.addHeader("kry-api-shop-id",  Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));
        request.addHeader("zone_version", String.valueOf(1));
    }
}
