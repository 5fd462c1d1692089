/*
 * Sets up Alipay face payment on the kiosk and runs its flow, from a shop-specific payment config
 * to a face token. The config is read from the local cache or fetched from the backend with the
 * shop and brand ids. getAliFaceToke chains three asynchronous steps: device meta info from Zoloz,
 * a backend init call that returns zimId and client data, and then either a face verification or
 * just marking the service usable. The singleton's fields hold the config, the Zoloz handle, the
 * enabled flag, the retry counter and the current scene, and all calls share them.
 */
package com.eldalin.onkioskqsr.pay.facepay.ali;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.service.Zoloz;
import com.alipay.zoloz.smile2pay.service.ZolozCallback;
import com.jalsatra.print.util.GsonUtil;
import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.GlobalConstants;
import com.eldalin.onkioskqsr.common.OpsRequest;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.RespPadInfo;
import com.eldalin.onkioskqsr.common.entity.TransferReq;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.pay.facepay.ali.entity.AliSmileParameterReq;
import com.eldalin.onkioskqsr.pay.facepay.ali.entity.AliSmilePayInitData;
import com.eldalin.onkioskqsr.pay.facepay.ali.entity.AliSmilePayInitReq;
import com.eldalin.onkioskqsr.pay.facepay.ali.entity.AliSmilePayInitResp;
import com.eldalin.onkioskqsr.pay.facepay.ali.entity.AliSmilePayParameter;
import com.eldalin.onkioskqsr.pay.facepay.ali.entity.AliSmilePayParameterResp;
import com.eldalin.onkioskqsr.pay.facepay.ali.interfaces.IAliSmilePayCallBack;
import com.eldalin.onkioskqsr.util.ACache;
import com.eldalin.onkioskqsr.util.DeviceUtil;
import com.eldalin.onkioskqsr.util.LogUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliSmilePayManager {
	private static final String TAG = "AliSmilePayManager";
	/**
	 * volatile makes the double-checked locking in getInstance work, so a second thread never sees
	 * a half-built instance.
	 */
	private static volatile AliSmilePayManager singleton;
	/***刷脸校验配置中初始化数据的 key*/
	private static final String KEY_INIT_RESP_NAME = "zim.init.resp";
	private static final String KEY_SMILE_MODE = "smile_mode";
	private static final String CODE_SUCCESS = "1000";
	private static final int CODE_FACE_PICK_ERROR = 9115;
	private static final int CODE_FACE_INIT_ERROR = 9114;
	private static final int CODE_DEVICE_INIT_ERROR = 9113;
	/***店铺信息为空*/
	private static final int CODE_SHOP_INFO_EMPTY = 9113;
	/**
	 * 蚂蚁相关
	 */
	private AliSmilePayParameter mAliSmilePayParameter;
	/**
	 * Set on every initZoloz call, and used by getAliFaceToke and sendFacePayRequest for the meta
	 * info and verify calls.
	 */
	private Zoloz mZoloz;
	/**蚂蚁能力是否可用*/
	private boolean isEnableAliFacePay = false;

	/**
	 * 当前的场景值
	 */
	private int currentSceneAliPay;

	//缺省次数
	int TRY_MAX_NUM = 2;
	//初次链接次数
	int retryCount = TRY_MAX_NUM;

	public void refreshAliPayScene(int currentSceneAliPay) {
		this.currentSceneAliPay = currentSceneAliPay;
	}

	public static AliSmilePayManager getInstance() {
		if(singleton == null) {
			synchronized (AliSmilePayManager.class) {
				if(singleton == null) {
					// The second null check inside the lock stops two threads that both passed the
					// first check from creating two instances.
					singleton = new AliSmilePayManager();
				}
			}
		}
		return singleton;
	}

	private AliSmilePayManager(){
	}

	/**判断支付宝刷脸支付服务是否可用*/
	public boolean isEnableAliFacePay() {
		return isEnableAliFacePay;
	}

	/**初始化设备*/
	public void initZoloz(Context context) {
		//优先读取本地缓存的配置
		if(null == mAliSmilePayParameter){
			// A cache hit skips the backend query, so a changed shop config is only picked up
			// after this cache entry is removed.
			String value =  ACache.get(context).getAsString("ali_smile_config");
			if (TextUtils.isEmpty(value)){
				//数据为空 去查询支付宝smile信息
				queryAliSmileInfoByShopInfo(context);
			} else {
				mAliSmilePayParameter = GsonUtil.jsonToObject(value,AliSmilePayParameter.class);
			}
		}
		// mZoloz is set even when the config is still being fetched; a later getAliFaceToke
		// call re-runs init while the config is still missing.
		mZoloz = Zoloz.getInstance(context);
	}

	/**
	 * 查询支付宝smile信息，通过后台
	 */
	public void queryAliSmileInfoByShopInfo(final Context context) {
		AliSmileParameterReq req = new AliSmileParameterReq();
		RespPadInfo respPadInfo = TowerApplication.getInstance().getPadInfo();
		req.shopId = Long.valueOf(respPadInfo.shopId);
		req.brandId =  Long.valueOf(respPadInfo.commercialGroupId);
		req.source = "零售Tower";
		// The request goes through the wallet transfer endpoint, and the setUri path tells the
		// backend which service to call.
		String cashierPay_URL = GlobalConstants.getWalletTransfer_URL();
		TransferReq<AliSmileParameterReq> transferReq = new TransferReq<>();
		transferReq.setUri("/checkout_parameter/alipay/smilepay/parameter");
		transferReq.setPostData(req);
		OpsRequest.createRequest("queryAliSmileInfoByShopInfo", cashierPay_URL,
				transferReq, OpsRequest.getResponseType(AliSmilePayParameterResp.class),
				new OnResponseListener<ResponseObject<AliSmilePayParameterResp>>() {

					@Override
					public void onStart(int what) {
					}

					@Override
					public void onSucceed(int what, Response<ResponseObject<AliSmilePayParameterResp>> response) {
						int responseCode = response.responseCode();
						// Any other HTTP status is ignored without a log, and the config stays
						// null.
						if(responseCode == 200){
							AliSmilePayParameterResp abstractResp = response.get().getContent();
							if(null != abstractResp && abstractResp.status == 1000){
								//查询请求成功
								AliSmilePayParameter parameter = abstractResp.content;
								//判断当前支付宝数据是否为空
								if(null != parameter && null != parameter.merchantId){
									mAliSmilePayParameter = parameter;
									ACache.get(context).put("ali_smile_config", GsonUtil.objectToJson(mAliSmilePayParameter));
								} else {
									//数据为空
									LogUtil.d(TAG,context.getString(R.string.query_alismile_info_error));
								}
							} else {
								//数据为空
								LogUtil.d(TAG,context.getString(R.string.query_alismile_info_error));
							}
						}
					}

					@Override
					public void onFailed(int what, Response<ResponseObject<AliSmilePayParameterResp>> response) {
						//请求失败
						LogUtil.d(TAG,context.getString(R.string.query_alismile_info_error));
					}

					@Override
					public void onFinish(int what) {
					}
				});
	}

	/**
	 * 本次点击提交会重试2次
	 */
	public void getFacePayEnableAndRetryTwo(Context context) {
		getFacePayEnableAndRetryTwo(context, null);
	}

	/**
	 * 检查刷脸服务是否可用，失败时自动重试
	 */
	public void getFacePayEnableAndRetryTwo(final Context context, final IAliSmilePayCallBack callBack) {
		// On devices without face recognition support, nothing runs and callBack is never called.
		if (DeviceUtil.supportAlipayFacialRecognition()) {
			//默认判断每次初始化
			getInstance().getAliFaceToke(context, new IAliSmilePayCallBack() {
				@Override
				public void onPaySuccess(String ftoken, String aliPayUserId, String keyResponse) {
					// A success resets the shared counter, so the next chain again gets the full
					// retries.
					retryCount = TRY_MAX_NUM;
					if(null != callBack){
						callBack.onPaySuccess(ftoken,aliPayUserId,keyResponse);
					}
				}

				@Override
				public void onPayFail(int errorCode, String keyResponse) {
					//开启重试
					if(retryCount > 0){
						retryCount--;
						//重试一次
						getFacePayEnableAndRetryTwo(context, callBack);
					} else {
						retryCount = TRY_MAX_NUM;
						if(null != callBack){
							callBack.onPayFail(errorCode,keyResponse);
						}
					}
				}
			}, false);
		}
	}

	/**两部操作在一次网络请求里完成，会回调进行判断显示业务，可用支付或者生成参数给充值使用
	 * 1.初始化蚂蚁刷脸
	 * 2.获取人脸识别的token
	 *
	 * 重点：该方法在本地已经有的情况下，不会重新去请求后台查询数据。
	 * 所以想更新支付宝配置参数只能手动删除缓存
	 * */
	public void getAliFaceToke(Context context, IAliSmilePayCallBack callBack, boolean isSendSmilePay){
		// Called with a null argument, this throws at once, before any device or network work.
		if(null == context || null == callBack){
			throw new NullPointerException("context and callback is null??????");
		}

		//尚未初始化，先初始化设备
		if(null == mZoloz || null == mAliSmilePayParameter){
			initZoloz(context);
		}
		// The config is still loading from the backend, so the method returns without calling
		// callBack and the caller gets no result from this attempt.
		if(null == mAliSmilePayParameter){
			//暂时没有获取到蚂蚁云码的相关参数
			return;
		}
		final Map<String, String> params = new HashMap<>();
		params.put("appId", mAliSmilePayParameter.appId);
		params.put("merchantId", mAliSmilePayParameter.merchantId);
		params.put("partnerId", mAliSmilePayParameter.partnerId);
		params.put("deviceNum", TowerApplication.getInstance().getPadInfo().getDeviceID());
		// alipayStoreCode is sent only when the config has a store id.
		if(null != mAliSmilePayParameter.alipayStoreId){
			params.put("alipayStoreCode", mAliSmilePayParameter.alipayStoreId);
		}

		// Step one of the chain: Zoloz returns device meta info, which is passed on to the backend
		// init request.
		mZoloz.zolozGetMetaInfo(params, resultData -> {
			if(null == resultData){
				callBack.onPayFail(CODE_DEVICE_INIT_ERROR, context.getString(R.string.face_device_init_error));
				return;
			}

			String code = (String) resultData.get("code");
			String metainfo = (String) resultData.get("metainfo");
			String msg = (String) resultData.get("msg");
			// Needs both the success code "1000" (compared ignoring case) and a non-empty
			// metainfo; a success code with empty metainfo is still reported as a device init
			// error.
			if(CODE_SUCCESS.equalsIgnoreCase(code) && !TextUtils.isEmpty(metainfo)){
				//如果请求成功，发起人脸生成请求
				initAliSmilePay(context, metainfo, callBack, isSendSmilePay);
			} else {
				if(null != callBack){
					callBack.onPayFail(CODE_DEVICE_INIT_ERROR, msg == null ? context.getString(R.string.face_device_init_error) : msg);
				}
			}
		});
	}

	private boolean isNeedReport(int aliTradeNo){
		// Scenes 3 and 10 report every channel except direct Alipay, scene 2 reports all channels
		// and any other scene reports nothing. For example, scene 2 with any channel value gives
		// true.
		if (3 == currentSceneAliPay) {
			return AliChannel.CHANNEL_DIRECT_ALIPAY.getValue() != aliTradeNo;
		} else if (10 == currentSceneAliPay) {
			return AliChannel.CHANNEL_DIRECT_ALIPAY.getValue() != aliTradeNo;
		} else if (2 == currentSceneAliPay) {
			return true;
		}
		return false;
	}

	public void dataDriverReportTransaction(int alichannelApi,String aliTradeNo){
		// Logged before the checks, so an empty trade number that is skipped still leaves this log
		// line.
		Log.d(TAG, "开始上报---aliTradeNo：-- " + aliTradeNo);
		if(TextUtils.isEmpty(aliTradeNo)){
			return;
		}
		if(!isNeedReport(alichannelApi)){
			return;
		}
		// Reports the trade number to the Alipay IoT data driver as a trade id; the int result is
		// only logged and is not returned or checked.
		int result = APIManager.getInstance().getDataDriverAPI()
				.dataDriverReportTransaction(
						DataDriverAPI.TransactionDataType.TransactionDataTypeTradeId,
						aliTradeNo);
		Log.d(TAG, "上报结果" + result);
	}

	/**初始化蚂蚁刷脸*/
	private void initAliSmilePay(final Context context, String zimmetainfo, IAliSmilePayCallBack callBack, boolean isSendSmilePay) {
		AliSmilePayInitReq req = new AliSmilePayInitReq();
		// 1平板，2Phone
		req.source = 1;
		req.zimmetainfo = zimmetainfo;
		RespPadInfo bean = TowerApplication.getInstance().getPadInfo();
		// Without pad info, brandId and shopId are left unset in the request.
		if(null != bean){
			req.brandId = Long.valueOf(bean.commercialGroupId);
			req.shopId = Long.valueOf(bean.shopId);
		}

		TransferReq<AliSmilePayInitReq> initReq = new TransferReq<>();
		initReq.setUri("/on_checkout/pay/face/aliinit");
		initReq.setPostData(req);

		OpsRequest.createRequest("initAliSmilePay", GlobalConstants.getWalletTransfer_URL(), initReq,
				OpsRequest.getResponseType(AliSmilePayInitResp.class),
				new OnResponseListener<ResponseObject<AliSmilePayInitResp>>() {
					@Override
					public void onStart(int what) {

					}

					@Override
					public void onSucceed(int what, Response<ResponseObject<AliSmilePayInitResp>> response) {
						// Each failure branch below uses CODE_FACE_INIT_ERROR, preferring the
						// server message when there is one over the local string.
						if(null == response){
							callBack.onPayFail(CODE_FACE_INIT_ERROR, context.getString(R.string.alismilepay_init_error));
							return;
						}
						//先判断原问题的code ，再判断自定义code
						int trueCode = response.responseCode();
						if(trueCode == 200){
							//请求网络成功
							AliSmilePayInitResp abstractResp = response.get().getContent();
							if(null != abstractResp && abstractResp.status == 1000){
								AliSmilePayInitData data = abstractResp.getContent();
								// zimId and zimInitClientData are both needed by zolozVerify, so a
								// success status without them is treated as an init failure.
								if(null == data || null == data.zimId || null == data.zimInitClientData){
									//返回来的数据有问题
									callBack.onPayFail(CODE_FACE_INIT_ERROR, context.getString(R.string.alismilepay_init_error));
									return;
								}
								// When isSendSmilePay is true, the flow goes on to verification
								// and isEnableAliFacePay is not set here; the flag is set to true
								// only on the check-only path and nothing in this class sets it
								// back to false.
								if(isSendSmilePay){
									//发起人脸识别请求
									sendFacePayRequest(context, data.zimId, data.zimInitClientData, callBack);
								} else {
									//数据正常 启用刷脸功能
									isEnableAliFacePay = true;
									if(null != callBack){
										// A check-only success passes empty strings, because no
										// face was captured and no token or user id exists.
										callBack.onPaySuccess("","","");
									}
								}
							} else {
								//后台返回数据有问题
								callBack.onPayFail(CODE_FACE_INIT_ERROR, response.get().getMessage() != null ? response.get().getMessage() : context.getString(R.string.alismilepay_init_error));
							}
						}
						else{
							//请求失败
							callBack.onPayFail(CODE_FACE_INIT_ERROR, response.get().getMessage() != null ? response.get().getMessage() : context.getString(R.string.alismilepay_init_error));
						}
					}

					@Override
					public void onFailed(int what, Response<ResponseObject<AliSmilePayInitResp>> response) {
						callBack.onPayFail(CODE_FACE_INIT_ERROR, context.getString(R.string.alismilepay_init_error));
					}

					@Override
					public void onFinish(int what) {

					}
				});
	}

	/***
	 * 开始刷脸支付---每次开始刷脸支付前需要发起此动作
	 * @param context
	 * @param zimId
	 * @param zimInitClientData
	 * @param callBack
	 */
	private void sendFacePayRequest(final Context context, String zimId, String zimInitClientData, final IAliSmilePayCallBack callBack){
		Map<String, String> config = new HashMap<>();
		// The init client data from the backend goes to Zoloz under the "zim.init.resp" key, along
		// with smile mode "0".
		config.put(KEY_INIT_RESP_NAME, zimInitClientData);
		config.put(KEY_SMILE_MODE, "0");

		mZoloz.zolozVerify(zimId, config, resultData -> {
			if (null == resultData) {
				callBack.onPayFail(CODE_FACE_PICK_ERROR, context.getString(R.string.alismilepay_face_collect_error));
				return;
			}
			String code = (String) resultData.get("code");
			String ftoken = (String) resultData.get("ftoken");
			String msg = (String) resultData.get("msg");
			// Success needs code "1000" and a non-empty ftoken; otherwise the Zoloz msg is passed
			// as-is, which may be null.
			if(CODE_SUCCESS.equalsIgnoreCase(code) && !TextUtils.isEmpty(ftoken)){
				//成功
				String alipayUid = null;
				// alipayUid is optional: it stays null when "result" is empty, invalid JSON or has
				// no alipayUid field, and success is still reported.
				try {
					String result = (String) resultData.get("result");
					if(!TextUtils.isEmpty(result)){
						JSONObject resultObject = new JSONObject(result);
						Object alipayUidObj = resultObject.opt("alipayUid");
						alipayUid = (String) alipayUidObj;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// msg is passed as keyResponse, so callers get the Zoloz message together with the
				// token.
				callBack.onPaySuccess(ftoken, alipayUid, msg);
			} else {
				callBack.onPayFail(CODE_FACE_PICK_ERROR, msg);
			}
		});
	}

}
