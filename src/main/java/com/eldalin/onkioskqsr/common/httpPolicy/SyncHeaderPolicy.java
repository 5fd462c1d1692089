/*
 * Adds the same base headers as the ERP policy, then the device MAC address, the current time and
 * the app version code. When a token is stored, it also adds the token and a signature built from
 * it.
 */
package com.eldalin.onkioskqsr.common.httpPolicy;

import android.text.TextUtils;

import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.sync.EncryptUtils;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.rest.RestRequest;

import java.util.UUID;

public class SyncHeaderPolicy implements IHeaderPolicy {
    @Override
    public void addHeader(RestRequest request) {
        request.addHeader("_kry_global_msg_id", UUID.randomUUID().toString());
        request.addHeader("kry-api-brand-id", Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().commercialGroupId));
        request.addHeader("kry-api-shop-id", Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));
        request.addHeader("zone_version", String.valueOf(1));
        // Always sent with an empty value.
        request.addHeader("kry-sync-locale", "");
        request.addHeader("kry-api-device-id", SystemUtil.getMacAddress());
        // Read once so the timestamp header and the signature use the same value.
        long time = System.currentTimeMillis();
        request.addHeader("kry-api-timestamp", time + "");
        String version_code = SystemUtil.getVersionCode();
        request.addHeader("kry_version_code", version_code);
        //token
        String token = GlobalFileStorage.getToken(TowerApplication.getInstance());
        // Without a stored token, neither the token header nor the signature header is sent.
        if (!TextUtils.isEmpty(token)) {
            // The signature input is version code + token + time + version code. For example,
            // version 12, token abc and time 1000 give 12abc100012, which is passed to
            // EncryptUtils with the MD5 algorithm name.
            String sign = EncryptUtils.encrypt(version_code + token + time + version_code, "MD5");
            request.addHeader("KryToken", token);
            request.addHeader("kry-api-sign", sign);
        }
    }
}
