/*
 * Sets up an HTTP caller that sends a SyncRequest and parses a SyncResponse with the shared Gson
 * builder. Its constructor attaches a message id, shop, brand, device, timestamp, version and
 * optional token and signature headers, plus connect and read timeouts.
 */
package com.eldalin.onkioskqsr.sync;

import android.text.TextUtils;

import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.util.SystemUtil;

import java.util.UUID;

class SyncHttpCaller
  extends JsonHttpCaller<SyncRequest, SyncResponse> {

  SyncHttpCaller (String url) {
    super(url, SyncResponse.class);
    // A fresh random id is generated for each caller instance that is constructed.
    this.setHttpProperty("_kry_global_msg_id", UUID.randomUUID().toString());
    this.setHttpProperty("kry-sync-locale", "");
    this.setHttpProperty("kry-api-shop-id",
      TowerApplication.getInstance().getPadInfo().shopId);
    this.setHttpProperty("kry-api-device-id", SystemUtil.getMacAddress());
    this.setHttpProperty("kry-api-brand-id",
      TowerApplication.getInstance().getPadInfo().commercialGroupId);
    this.setHttpProperty("zone_version", "1");

    long time = System.currentTimeMillis();
    this.setHttpProperty("kry-api-timestamp", time + "");
    this.setHttpProperty("kry_version_code", SystemUtil.getVersionCode());
    String token = GlobalFileStorage.getToken(TowerApplication.getInstance());
    if (!TextUtils.isEmpty(token)) {
      // The signature input is version code, token, timestamp and version code again. It reuses
      // the same time value sent in the timestamp header. Without a token, neither KryToken nor
      // the sign header is sent.
      String sign =
        EncryptUtils.encrypt(SystemUtil.getVersionCode() + token + time + SystemUtil.getVersionCode(),
          "MD5");
      this.setHttpProperty("KryToken", token);
      this.setHttpProperty("kry-api-sign", sign);
    }
    this.setBuilder(Gsons.gsonBuilder());
    // Timeouts are in milliseconds: 20000 to connect and 60000 to read.
    this.setConnectTimeout(20 * 1000);
    this.setReadTimeout(60 * 1000);
  }

}
