/*
 * Runs the device's start-up data calls against BackendServer one after another, because each
 * later call uses what an earlier one returned. A shop check by MAC address gives the shop id. The
 * device authorization, the version zone and the version check follow. Last come the shop's pay
 * modes, which PayManager then holds. No sync runs. TestShop.start registers this device's MAC, so
 * the check finds shop 810001. The second test shows that another shop id is refused and that a
 * version above the zone's maximum is outside it.
 */
package com.eldalin.onkioskqsr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.eldalin.onkioskqsr.common.entity.RespPadInfo;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.content.req.DeviceAuthReq;
import com.eldalin.onkioskqsr.common.entity.content.resp.DeviceAuthResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.CheckVersionsAreaResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.ShopPayModeResp;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.BackendServer;

/** The loader's data calls: shop check, device authorization, version zone, version check and pay modes. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationChainTest {

    /**
     * A new server for each test, with this device's MAC registered by TestShop.start.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestShop.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A synchronous request carrying the app type, MAC, system type and version code. The server
     * finds the shop by the registered MAC.
     */
    private static RespPadInfo shopCheck() {
        JavaBeanRequest<RespPadInfo> request = new JavaBeanRequest<>(GlobalConstants.getINIT_PAD_URL(), RespPadInfo.class);
        request.set("app_type", SystemUtil.getAppType());
        request.set("mac", SystemUtil.getMacAddress());
        request.set("p", SystemUtil.getSystemType());
        request.set("ov", SystemUtil.getVersionCode());
        return NoHttp.startRequestSync(request).get();
    }

    /**
     * The shop id and MAC go both into the request body and into the URL query. The answer is read
     * as soon as createSyncRequest returns, so it is non-null only if onSucceed ran within that
     * call.
     */
    private static ResponseObject<DeviceAuthResp> auth(String shopId) {
        DeviceAuthReq authReq = new DeviceAuthReq();
        authReq.setShopID(shopId);
        authReq.setDeviceID(SystemUtil.getMacAddress());
        final AtomicReference<ResponseObject<DeviceAuthResp>> answer = new AtomicReference<>();
        OpsRequest.createSyncRequest(GlobalConstants.getNewDeviceAuth() + "commercialId=" + shopId + "&mac=" + authReq.getDeviceID(),
                authReq, OpsRequest.getResponseType(DeviceAuthResp.class), new OnResponseListener<ResponseObject<DeviceAuthResp>>() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<ResponseObject<DeviceAuthResp>> response) {
                        answer.set(response.get());
                    }

                    @Override
                    public void onFailed(int what, Response<ResponseObject<DeviceAuthResp>> response) {
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
        return answer.get();
    }

    private static ResponseObject<CheckVersionsAreaResp> versionZone(String versionCode) {
        // A TypeToken keeps the full generic type ResponseObject<CheckVersionsAreaResp> for
        // parsing, which a plain Class cannot express. The brand id is fixed at 32001, the shop's
        // commercial group.
        JavaBeanRequest<ResponseObject<CheckVersionsAreaResp>> request = new JavaBeanRequest<>(
                GlobalConstants.checkVersionAreaInfo(), new TypeToken<ResponseObject<CheckVersionsAreaResp>>() {
                }.getType());
        request.set("appType", SystemUtil.getAppType());
        request.set("brandId", "32001");
        request.set("versionCode", versionCode);
        return NoHttp.startRequestSync(request).get();
    }

    @Test
    public void registeredDeviceIsCheckedAuthorizedAndItsVersionAccepted() {
        RespPadInfo pad = shopCheck();
        // Status 0 with shop 810001 in commercial group 32001, the ids of the registered device's
        // shop.
        assertEquals(0, pad.status);
        assertEquals("810001", pad.shopId);
        assertEquals("32001", pad.commercialGroupId);

        ResponseObject<DeviceAuthResp> auth = auth(pad.shopId);
        assertTrue(ResponseObject.isOk(auth));
        // A successful authorization must also carry a non-empty token.
        assertFalse(auth.getToken().isEmpty());

        // The app's own version code lies inside the brand's version zone.
        assertTrue(ResponseObject.isOk(versionZone(SystemUtil.getVersionCode())));

        // The version check is read as a raw string, and its status 0 is found by substring.
        String version = NoHttp.startRequestSync(NoHttp.createStringRequest(GlobalConstants.getVERSION_UPDATE_CHECK_API()
                + "?cid=810001&ov=" + SystemUtil.getVersionCode(), RequestMethod.GET)).get();
        assertTrue(version.contains("\"status\":0"));

        final AtomicReference<ShopPayModeResp> payModes = new AtomicReference<>();
        // The pay modes are read as soon as getPayModeList returns, so this test expects the
        // answer within that call.
        PayManager.getInstance().getPayModeList(new OnResponseListener<ResponseObject<ShopPayModeResp>>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<ShopPayModeResp>> response) {
                payModes.set(response.get().getContent());
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<ShopPayModeResp>> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        }, true);
        // setPayList comes before the enable checks, which read the pay mode list set here.
        PayManager.getInstance().setPayList(payModes.get());
        assertTrue(PayManager.getInstance().checkWeiXinBsEnable());
        assertTrue(PayManager.getInstance().checkAliPayZsEnable());
    }

    @Test
    public void otherShopRefusedAndNewerVersionOutsideTheZone() {
        // The device is registered for shop 810001 only, so authorizing it for 810099 gets a
        // non-OK status.
        assertNotEquals(ResponseObject.OK, auth("810099").getStatusCode());

        // A version code above the zone gives status 30001, and the answer names "2199999999" as
        // the highest version the zone accepts.
        ResponseObject<CheckVersionsAreaResp> zone = versionZone("2299999999");
        assertEquals(30001, zone.getStatusCode());
        assertEquals("2199999999", zone.getContent().getMaxAvaliableVersion());
    }
}
