/*
 * Holds header-name constants for the sync HTTP layer and builds a signed token map for requests.
 * The three-argument tokenEncrypt does the work. It joins the token, a transformed shop ID and a
 * timestamp into one query-style string and passes that string to EncryptUtils with "SHA-256". The
 * shorter overloads only fill in the token, shop ID or current time before delegating to it.
 */
package com.eldalin.onkioskqsr.sync;

import android.net.Uri;
import android.text.TextUtils;

import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.util.ACache;

import java.util.HashMap;
import java.util.Map;

/**
 * http 常量 :  kry-api系列/时间戳/ 
 * */
public class HttpConstant {
    /** *************************** 通用属性*****************************/
    public static final String ACCEPT_LANGUAGE = "Accept-Language" ;
    public static final String DEFAULTLANGUAGE = "defaultLanguage";
    public static final String TOKENENCRYPT = "tokenEncrypt";
    public static final String ZONE_VERSION = "zone_version";
    public static final String KRY_VERSION_CODE = "kry_version_code";

    public static final String TOKEN_SHOP_ID = "token_shop_id";

    /*******************************新接口******************************/
    /*请求头KEY*/
    public static final String KRY_API_TOKEN = "KryToken";
    public static final String KRY_API_DEVICE_ID = "kry-api-device-id";
    public static final String KRY_API_BRAND_ID = "kry-api-brand-id";
    public static final String KRY_API_SHOP_ID = "kry-api-shop-id";
    public static final String KRY_API_TIMESTAMP = "kry-api-timestamp";
    public static final String KRY_API_SIGN = "kry-api-sign";

    /*Header配置项 网关认证*/
    public static final String KRY_GATEWAY_AUTH = "Kry-Gateway-Auth";
    /*Header配置项 压缩类型*/
    public static final String KRY_COMPRESS_TYPE = "kry-compress-type";
    /*Header配置项 locale国际化语言环境*/
    public static final String KRY_SYNC_LOCALE = "kry-sync-locale";

    public static final String _KRY_GLOBAL_MSG_ID = "_kry_global_msg_id";//request消息体的唯一标识ID
    public static final int KRY_COMPRESS_MIN = 1200;

    public static String getKryApiToken() {
        // Reads the cached token stored under the TOKENENCRYPT key; only the one-argument
        // tokenEncrypt takes its token from here.
        return ACache.get(TowerApplication.getInstance()).getAsString(TOKENENCRYPT);
    }

    public static boolean isAllowCompress(String url, byte[] responseBody) {
        return false;//关闭压缩
    }

    /*排除规则*/
    private static final String[] EXCLUDES_REGEX = {
            "/CalmRouter/v[\\d]+/print/.*",       //print
            "/CalmRouter/v[\\d]+/printer/.*",     //printer
    };
    /*排除路径*/
    private static boolean excludesUri(Uri uri) {
        for (String regex : EXCLUDES_REGEX) {
            // String.matches needs the whole path to match, so "/CalmRouter/v2/print/job" matches,
            // but a path with anything before /CalmRouter does not.
            if (uri.getPath().matches(regex)) {
                return true;
            }
        }
        return false;
    }

    public static Map<String, String> tokenEncrypt(String shopId) {
        return tokenEncrypt(shopId, getKryApiToken(), System.currentTimeMillis());
    }

    public static Map<String, String> tokenEncrypt(String shopId, String token) {
            return tokenEncrypt(shopId, token, System.currentTimeMillis());
    }

    public static Map<String, String> tokenEncrypt() {
        // Takes the shop ID from the pad info and the token from GlobalFileStorage, which is a
        // different token source from getKryApiToken.
        return tokenEncrypt(TowerApplication.getInstance().getPadInfo().shopId, GlobalFileStorage.getToken(TowerApplication.getInstance()));
    } 

    /**
     * 一个重载方法，可以自定义店铺ID、Token与时间戳
     */
    public static Map<String, String> tokenEncrypt(String shopId, String token, long time) {
        Map<String, String> tokenMap = new HashMap<>();
        // When either input is null or empty the result is an empty map rather than null, so
        // callers see no "token" key.
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(token)) return tokenMap;
        
        String apitoken = "kry-api-token=" + token;

        Long dbKey = 512l;
        // A non-numeric shopId makes Long.parseLong throw NumberFormatException. The ID is XORed
        // with 512 before signing, so "1000" becomes "488"; the returned map carries no shop ID.
        shopId = (Long.parseLong(shopId) ^ dbKey) + "";
        StringBuilder sb = new StringBuilder();
        sb.append(apitoken);
        sb.append("&");
        sb.append("kry-api-shop-id=" + shopId);
        sb.append("&");
        sb.append("kry-api-timestamp=" + time);

        // The input is fixed as kry-api-token=T&kry-api-shop-id=S&kry-api-timestamp=MS, and
        // reordering the parts or changing the separators changes what EncryptUtils receives.
        String param_base64 = EncryptUtils.encrypt(sb.toString(), "SHA-256");
        tokenMap.put("token",param_base64);
        // The same millisecond value that went into the signed string is returned, so a caller can
        // send the signature and its time together.
        tokenMap.put("time",time + "");
        return tokenMap ;
    }

}
