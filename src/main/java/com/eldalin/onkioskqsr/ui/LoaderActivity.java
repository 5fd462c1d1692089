/*
 * Runs the kiosk's startup sequence and then opens LogoActivity. Each step starts only after the
 * previous one succeeds: register the device by MAC address, authorize it for a token, check the
 * version node, check for an app upgrade, run the initial data sync, load pay modes, then load
 * banners. Progress moves forward through broadcasts that the receiver registered in onCreate
 * turns into calls on progressView. The finishing broadcast sent after banners triggers the switch
 * to LogoActivity. Most failures go through onInitMacFailed, whose dialog closes the activity once
 * confirmed.
 */
package com.eldalin.onkioskqsr.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.cache.DishCache;
import com.eldalin.onkioskqsr.cloudconfig.CalmSettingManager;
import com.eldalin.onkioskqsr.common.GlobalConstants;
import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.JavaBeanRequest;
import com.eldalin.onkioskqsr.common.MyNoHttp;
import com.eldalin.onkioskqsr.common.OpsRequest;
import com.eldalin.onkioskqsr.common.PayManager;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.ReportTransferReq;
import com.eldalin.onkioskqsr.common.entity.RespPadInfo;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.content.req.DeviceAuthReq;
import com.eldalin.onkioskqsr.common.entity.content.resp.DeviceAuthResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.BannerReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.BannerResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.CheckVersionsAreaResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.ShopPayModeResp;
import com.eldalin.onkioskqsr.pay.facepay.ali.AliSmilePayManager;
import com.eldalin.onkioskqsr.print.UsbDeviceListManager;
import com.eldalin.onkioskqsr.print.UsbDeviceManager;
import com.eldalin.onkioskqsr.print.ticket.PrintService;
import com.eldalin.onkioskqsr.safe.SafeControlManager;
import com.eldalin.onkioskqsr.salespromotion.SalesPromotionClient;
import com.eldalin.onkioskqsr.sync.SyncUtil;
import com.eldalin.onkioskqsr.ui.view.LoadProgressView;
import com.eldalin.onkioskqsr.util.ACacheUtils;
import com.eldalin.onkioskqsr.util.DeviceUtil;
import com.eldalin.onkioskqsr.util.LogUtil;
import com.eldalin.onkioskqsr.util.ResetAppUtils;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;
import com.eldalin.onkioskqsr.version.VersionManager;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Sits at the start of the kiosk flow; the order of the onCreate calls decides which requests and
 * hardware setup run before the user sees anything.
 */
public class LoaderActivity extends FullScreenActivity {
    public static final String TAG = LoaderActivity.class.getSimpleName();
	/**
	 * 进度条
	 */
	private LoadProgressView progressView;
	private ImageView iv_memberlogo;
	private TextView shopIdView;

	private TextView codeView;

	private BroadcastReceiver receiver;

    /**
     * Error codes shown in the failure dialog through getConfirmDialogError; the hex values are
     * 128, 256 and 512 in decimal, so a failed node request shows "ErrorCode[256]".
     */
    int ERROR_VERSIONS_MATCHING = 0x00000080;//节点不符,当前节点可升级的最大版本号为xx
    int ERROR_VERSIONS_FAILED = 0x00000100;//节点版本匹配接口调用失败
    int ERROR_VERSIONS_NOT_CONFIG = 0x00000200;//该节点被拒绝升级，管理后台未配置节点信息
    /**
     * Status codes that the node-check response can carry besides success; checkVersionAreaInfo
     * compares them with getStatusCode() to pick the message.
     */
    public static final int VERSIONS_AREA_CHECK_FAIL = 30001;
    public static final int VERSIONS_AREA_NOT_CONFIG = 30002;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Hides the status bar on this screen as well, on top of what the full-screen base class
        // does.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_loader);
		initView();
		// Starts the asynchronous request chain; its callbacks drive every later step, so nothing
		// after this line waits for it.
		checkShopLegality();
		tryConnectUsbPrinter();
		PrintService.startPrintService(this);
		// The receiver must be registered before any step sends a progress broadcast; the first
		// one is sent only after authorization and the node check complete.
		registerProgressUpdateReceiver();
	}

	//查找可支持的usb打印机
	private void tryConnectUsbPrinter(){
		UsbManager usbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
		UsbDevice supportedDevice = UsbDeviceListManager.getInstance().getSupportedDevice();
		if (supportedDevice != null){
			//存在可支持的usb打印机
			UsbDeviceManager.getInstance().init();

			GlobalFileStorage.savePrinterType(this, 1);
			GlobalFileStorage.savePrinterName(this, supportedDevice.getDeviceName());
			// Builds the identifier from the vendor and product ids using the format string
			// resource, so the saved value follows that resource's layout.
			String identifier = String.format(this.getString(R.string.usb_device_identifier_format),
					supportedDevice.getVendorId(), supportedDevice.getProductId());
			GlobalFileStorage.savePrinterIdentifier(this, identifier);

			// Permission is requested through a PendingIntent broadcast, so the user's answer
			// arrives asynchronously to whatever receiver listens for that action.
			usbManager.requestPermission(supportedDevice,
					PendingIntent.getBroadcast(this, 0, new Intent("com.eldalin.onkioskfsr.action.USB_DEVICE_PERMISSION"), 0));
		}else{
			ToastUtils.showToast(R.string.usb_device_not_found);
		}
	}

	/** 注册 更新进度条的动作 */
	private void registerProgressUpdateReceiver() {
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(
							"update.progress.when.loader")) {
						// A missing extra counts as false, so a plain broadcast only advances the
						// bar one step.
						boolean isFinish = intent.getBooleanExtra("isFinish",
								false);
						if (isFinish) {
							// The switch to LogoActivity waits until the progress view reports
							// that its finish animation is done, not until the broadcast arrives.
							progressView
									.finish(new LoadProgressView.OnProgressFinishListener() {
										@Override
										public void onFinish() {
											changeView(LogoActivity.class, null, true);
										}
									});
						} else {
							progressView.progressing();
						}
					}
				}
			};
		}
		IntentFilter filter = new IntentFilter(
				"update.progress.when.loader");
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		this.registerReceiver(receiver, filter);
	}

	/** 发送 更新进度条的广播 */
	private void sendUpdateProgressBroadcast(boolean isFinish) {
		Intent progressUpdate = new Intent(
				"update.progress.when.loader");
		progressUpdate.putExtra("isFinish", isFinish);
		sendBroadcast(progressUpdate);
	}

	/** 初始化view */
	private void initView() {
		iv_memberlogo = (ImageView) findViewById(R.id.iv_memberlogo);
		progressView = (LoadProgressView) findViewById(R.id.progressView);
		shopIdView = (TextView) findViewById(R.id.shop_id);
		TextView environment = (TextView) findViewById(R.id.environment);
		TextView version = (TextView) findViewById(R.id.version);
		TextView mac_address = (TextView) findViewById(R.id.mac_address);
		codeView = (TextView) findViewById(R.id.code);

		Resources res = getResources();
		progressView
				.color(res.getColor(R.color.loader_progress_foreground1),
						res.getColor(R.color.loader_progress_background1),
						res.getColor(R.color.loader_progress_text1))
				.textSize(
						(int) res.getDimension(R.dimen.px24s));

		progressView
				.setmOnProgressListener(new LoadProgressView.OnProgressListener() {
					// Remembers where the previous animation ended, so each new animation starts
					// from the logo's current offset instead of zero.
					float lastPosition = 0.0f;

					@Override
					public void currentPosition(float start, float end) {
						LogUtil.d("smarhit", "start=" + start + ",end=" + end);
						// Slides the logo horizontally from the last end to the new end over one
						// second; with lastPosition 0 and end 120, it moves from 0 to 120 and
						// lastPosition becomes 120.
						ObjectAnimator anim = ObjectAnimator.ofFloat(
								iv_memberlogo, "translationX", lastPosition,
								end, end);
						anim.setDuration(1000);
						anim.start();
						lastPosition = end;
					}
				});
		// The environment label is fixed text here and does not depend on which URLs
		// GlobalConstants returns.
		environment.setText("正式环境");
		version.setText(String.format(getString(R.string.tower_version_info),
                SystemUtil.getVersionName()));
		mac_address.setText(String.format(getString(R.string.mac_address),
				SystemUtil.getMacAddress()));
	}

	/**
	 * 校验门店合法性
	 */
	private void checkShopLegality() {
		JavaBeanRequest<RespPadInfo> request = new JavaBeanRequest<>(GlobalConstants.getINIT_PAD_URL(), RespPadInfo.class);

		// Sends a gateway header with every registration request; it is set before the request is
		// queued.
		request.setHttpProperty("Kry-Gateway-Auth", "1");
		request.set("app_type", SystemUtil.getAppType());
		request.set("mac", SystemUtil.getMacAddress());
		request.set("p", SystemUtil.getSystemType());
		request.set("ov", SystemUtil.getVersionCode());

		MyNoHttp.getRequestQueue().add(0, request, new OnResponseListener<RespPadInfo>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<RespPadInfo> response) {
                RespPadInfo respPadInfo = response.get();
                if (respPadInfo == null) {
                    onInitMacFailed(getString(R.string.loader_init_error_with_empty));
                    return;
                }
                // Status 0 is the success path; any other status goes to the code-specific
                // messages below.
                if (respPadInfo.status == 0) {
                    final String shopIdentityInfo = GlobalFileStorage.getShopIdentityInfo();
                    // The shop check is skipped when no shop identity is stored locally or the
                    // response has no shopId; otherwise a different shop, compared
                    // case-insensitively, blocks startup.
                    if (!TextUtils.isEmpty(shopIdentityInfo) && (respPadInfo.shopId != null) && (!respPadInfo.shopId.equalsIgnoreCase(shopIdentityInfo))) {
                        showDialog(getString(R.string.loader_check_error), getString(R.string.dataError), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clears the app's local state, then finishes and exits the
                                // process, so the next launch starts without the old shop's data.
                                ResetAppUtils.resetApp(context);
                                finish();
                                System.exit(0);
                            }
                        });
                        return;
                    }

                    Log.i(TAG, "onInitMacSuccess：" + respPadInfo.toString());
                    // The sync URL and pad info must be stored before authDevice, loadBannerSync
                    // and checkVersionAreaInfo run, because those read shopId and
                    // commercialGroupId from TowerApplication.
                    VersionManager.saveSyncUrl(getApplication(), respPadInfo.syncUrl);
                    TowerApplication.getInstance().setPadInfo(respPadInfo);
                    SafeControlManager.getInstance().openApp();
                    codeView.setText(String.format(getString(R.string.tower_device_no), TowerApplication.getInstance().getPadInfo().tabletNumber));
                    shopIdView.setText(String.format(getString(R.string.tower_shop_number), TowerApplication.getInstance().getPadInfo().shopId));
                    // This is the first progress step, advanced directly here instead of through a
                    // broadcast.
                    progressView.progressing();
                    authDevice();
                } else {
                    // Each of the three known codes produces its own message followed by this
                    // device's MAC address; any other code falls through to the server's message.
                    if ("2101".equals(respPadInfo.code)) {
                        onInitMacFailed(getString(R.string.loader_mac_invalid) + "\n" + String.format(getString(R.string.loader_check_error_mac_invalid), SystemUtil.getMacAddress()));
                    } else if ("2102".equals(respPadInfo.code)) {// 不存在需要更新的信息
                        onInitMacFailed(getString(R.string.loader_not_update_info) + "\n" + String.format(getString(R.string.mac_address), SystemUtil.getMacAddress()));
                    } else if ("2103".equals(respPadInfo.code)) {// 更新的信息异常
                        onInitMacFailed(getString(R.string.loader_invalid_update_info) + "\n" + String.format(getString(R.string.mac_address), SystemUtil.getMacAddress()));
                    } else {
                        if (!TextUtils.isEmpty(respPadInfo.message)) {
                            String normalMsg = getString(R.string.loader_shop_invalid);
                            // When the server's message equals the local shop-invalid text, a
                            // dedicated resource message replaces it; any other non-empty message
                            // is inserted into the generic init-error format.
                            if (normalMsg.equals(respPadInfo.message)) {
                                onInitMacFailed(getString(R.string.loader_check_error_shop_invalid));
                            } else {
                                onInitMacFailed(String.format(getString(R.string.loader_init_error), respPadInfo.message));
                            }
                        } else {
                            onInitMacFailed(String.format(getString(R.string.loader_init_error), getString(R.string.loader_unknow_exception)));
                        }
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<RespPadInfo> response) {
                // Network and transport failures share one message and never reach the status
                // handling above.
                onInitMacFailed(getString(R.string.network_error));
            }

            @Override
            public void onFinish(int what) {

            }
        });
	}

	/**
	 * 检测application版本升级
	 */
	private void checkVersion() {
        VersionManager.StatusListener listener = new VersionManager.StatusListener() {
			@Override
			public void onDownloadBackground() {
				// Both the background-download and cancel paths continue loading the same way, by
				// advancing the bar and starting initSync.
				progressView.progressing();
				initSync();// 检查版本弹出后取消进行初始化
			}

			@Override
			public void onCancel() {
				progressView.progressing();
				initSync();// 检查版本弹出后取消进行初始化
			}

			@Override
			public void onMustFinishApp() {
				// 强制升级，失败时 必须关闭APP
				finish();
			}

			@Override
			public void waitUpdate() {
				// Only advances the bar; loading does not continue from this callback.
				progressView.progressing();
			}

			@Override
			public void onLowerVersion() {
				showDialog(getString(R.string.loader_device_check_device),
						getString(R.string.loader_invalid_update_info),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
			}
		};
        VersionManager versionManager = new VersionManager(this);
        versionManager.checkVersion(listener);
	}

	/**
	 * 授权
	 */
	private void authDevice(){
		DeviceAuthReq authReq = new DeviceAuthReq();
		authReq.setAppType(SystemUtil.getAppType());
		authReq.setBrandID(TowerApplication.getInstance().getPadInfo().commercialGroupId);
		authReq.setDeviceID(SystemUtil.getMacAddress());
		authReq.setShopID(TowerApplication.getInstance().getPadInfo().shopId);
		authReq.setSystemType(SystemUtil.getSystemType());
		authReq.setUserId("");
		authReq.setVersionCode(SystemUtil.getVersionCode());
		authReq.setVersionName(SystemUtil.getVersionName());
		// Puts commercialId (the pad's shopId) and mac on the query string by plain concatenation
		// onto the base from getNewDeviceAuth(), in addition to sending them in the request body.
		String url = GlobalConstants.getNewDeviceAuth() + "commercialId=" + authReq.getShopID() + "&mac=" + authReq.getDeviceID();
		OpsRequest.createErpRequest(url, authReq, OpsRequest.getResponseType(DeviceAuthResp.class), new OnResponseListener<ResponseObject<DeviceAuthResp>>() {
			@Override
			public void onStart(int what) {								
			}
			@Override
			public void onSucceed(int what, Response<ResponseObject<DeviceAuthResp>> response) {
				// A response that is OK but has a null or empty token counts as a failure, just
				// like an error response.
				if (null != response && ResponseObject.isOk(response.get())) {
					String token = response.get().getToken();
					if (null != token && !token.isEmpty()) {
						GlobalFileStorage.setToken(TowerApplication.getInstance(),token);
						// Face-recognition payment is set up only on devices that support it, and
						// only after the token has been saved.
						if (DeviceUtil.supportAlipayFacialRecognition()){
							AliSmilePayManager.getInstance().initZoloz(LoaderActivity.this);
						}
                        checkVersionAreaInfo();//校验节点
					} else {
						onInitMacFailed("设备验证失败");
					}
				} else {
					onInitMacFailed("设备验证失败");
				}
			}
			@Override
			public void onFailed(int what, Response<ResponseObject<DeviceAuthResp>> response) {
				onInitMacFailed("设备验证失败");
			}
			@Override
			public void onFinish(int what) {				
			}
		});
	}
	
	/**
	 * 初始化失败后提示，点击退出
	 */
	private void onInitMacFailed(String msg) {
		showDialog(getString(R.string.loader_check_error), msg,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		Log.i(TAG, msg);
	}

	/**
	 * 显示dialog
	 *
	 * @param title
	 * @param content
	 * @param vOnClickListener
	 */
	private void showDialog(String title, String content,
			View.OnClickListener vOnClickListener) {
		// The dialog can only be closed through its confirm button, which always dismisses it
		// before running the caller's listener, so the listener sees it already closed.
		final View v = LayoutInflater.from(LoaderActivity.this).inflate(R.layout.dialog_one_button, null);
		final Dialog dialog = new Dialog(LoaderActivity.this, R.style.mainDialogTheme);
		dialog.setContentView(v);
		Utils.setWindowArrtibutes(dialog.getWindow());

		((TextView) v.findViewById(R.id.dialog_title)).setText(title);
		((TextView) v.findViewById(R.id.dialog_content)).setText(content);

		v.findViewById(R.id.dialog_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						vOnClickListener.onClick(view);
					}
				});
		dialog.setCancelable(false);
		// The dialog is not shown once the activity is finishing, which prevents attaching a
		// window to an activity that is going away.
		if(!isFinishing()){
			dialog.show();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initSync() {
		Log.i(TAG, "开始初始化initSync");
		SyncUtil.getInstance().putSync("init_sync",
				new SyncUtil.OnSyncListener() {
					@Override
					public void onCompleted() {
						Log.i(TAG, "数据初始化成功");

						// 广播更新
						sendUpdateProgressBroadcast(false);

						// The pay-mode request and the face-pay check are posted to the UI thread,
						// so they start there whichever thread SyncUtil calls back on.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadGroupPayConfiguration();
								AliSmilePayManager.getInstance().getFacePayEnableAndRetryTwo(LoaderActivity.this);
							}
						});

                        // These caches start right after the broadcast and are not waited on; the
                        // progress chain continues through loadGroupPayConfiguration regardless.
                        DishCache.getInstance().init();
                        // 初始化营销信息
                        SalesPromotionClient.LazySingleton.INSTANCE.init();
						CalmSettingManager.getInstance().init();

					}
					@Override
					public void onError(Exception e) {
						Log.i(TAG, "数据初始化失败");
										// The error dialog is created on the UI thread because
										// Dialog and view access require it.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												showDialog(
														getString(R.string.loader_check_error),
														"数据初始化失败",
														new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																finish();
															}
														});
											}
										});
                    }

				});
	}

	/**
	 * 初始化 群支付配置信息
	 */
	private void loadGroupPayConfiguration(){
		PayManager.getInstance().getPayModeList(new OnResponseListener<ResponseObject<ShopPayModeResp>>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<ResponseObject<ShopPayModeResp>> response) {
				if (response == null || !ResponseObject.isOk(response.get())){
					// Routes a rejected response into the same handler as a transport failure;
					// that handler does nothing, so PayManager keeps whatever pay list it already
					// had.
					onFailed(what, null);
				} else {
					ShopPayModeResp payModeResp = response.get().getContent();
					PayManager.getInstance().setPayList(payModeResp);
				}
			}

			@Override
			public void onFailed(int what, Response<ResponseObject<ShopPayModeResp>> response) {
			}

			@Override
			public void onFinish(int what) {
				// This broadcast and the banner load live in onFinish, so they run after either
				// outcome of the request.
				sendUpdateProgressBroadcast(false);

				//轮播图数据
				loadBannerSync();
			}
		}, true);
	}
	/**
	 * 同步轮播图
	 */
	private void loadBannerSync() {
		String url = GlobalConstants.getMindTransfer_URL();
		ReportTransferReq<BannerReq> req = new ReportTransferReq<>();

		BannerReq request = new BannerReq();
		// The brand and shop ids come from the pad info stored during registration, so this must
		// run after checkShopLegality succeeds.
		request.brandIdenty = TowerApplication.getInstance()
				.getPadInfo().commercialGroupId;// 品牌id
		request.shopIdenty = TowerApplication.getInstance().getPadInfo().shopId;// 门店Id

		req.setMethod("POST");// POST
		req.setPostData(request);// body
		req.setUrl("mind/innerApi/commercial/terminal/banners");// Url/路径

		OnResponseListener<ResponseObject<BannerResp>> onResponseListener = new OnResponseListener<ResponseObject<BannerResp>>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what,
								  Response<ResponseObject<BannerResp>> response) {
				// The cache is written only when every level is present: the response, an OK
				// status, the content and its data list.
				if (response != null && ResponseObject.isOk(response.get())
						&& response.get().getContent() != null
						&& response.get().getContent().data != null)
						 {
					ACacheUtils.getInstance().putCache(
							"KEY_BANNER",
							(ArrayList) response.get()
									.getContent().data);
				}

			}

			@Override
			public void onFailed(int what,
								 Response<ResponseObject<BannerResp>> response) {

			}

			@Override
			public void onFinish(int what) {

				// 广播更新
				sendUpdateProgressBroadcast(true);
			}
		};
		OpsRequest.createSyncRequest(url, req,
				OpsRequest.getResponseType(BannerResp.class),
				onResponseListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除 分发广播
		this.unregisterReceiver(receiver);
	}

    /**
     * Turns a null or empty id into "-1" so the query parameter always has a value; "123" is kept
     * as it is.
     */
    private String formatBrandOrShopId(String id){
        return  TextUtils.isEmpty(id) ? "-1" : id;
    }
    /**
     * 检查节点接口
     */
    private void checkVersionAreaInfo() {
        String url = GlobalConstants.checkVersionAreaInfo();
        // A TypeToken captures the full generic type ResponseObject<CheckVersionsAreaResp>, so the
        // parser can build the inner content type, which a plain class literal would not provide.
        Type type = new TypeToken<ResponseObject<CheckVersionsAreaResp>>() {
        }.getType();
        JavaBeanRequest<ResponseObject<CheckVersionsAreaResp>> javaBeanRequest = new JavaBeanRequest<ResponseObject<CheckVersionsAreaResp>>(url, type);
        javaBeanRequest.set("appType", SystemUtil.getAppType());
        javaBeanRequest.set("brandId", formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().commercialGroupId));
        javaBeanRequest.set("versionCode", SystemUtil.getVersionCode());
        MyNoHttp.getRequestQueue().add(0, javaBeanRequest,
                new OnResponseListener<ResponseObject<CheckVersionsAreaResp>>() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<ResponseObject<CheckVersionsAreaResp>> response) {
                        // A missing response or a missing body is treated the same as a failed
                        // call and uses code 256.
                        if (null == response) {
                            error(ERROR_VERSIONS_FAILED, getString(R.string.check_versions_area_error));
                            return;
                        }

                        ResponseObject<CheckVersionsAreaResp> responseObject = response.get();
                        if (null == responseObject) {
                            error(ERROR_VERSIONS_FAILED, getString(R.string.check_versions_area_error));
                            return;
                        }
                        if(ResponseObject.isOk(responseObject)){
							//通过
                            sendUpdateProgressBroadcast(false);
                            checkVersion();
                            return;
                        }

						// For status 30001 the server's message is shown, followed by the highest
						// allowed version when the content gives one; for example, a server
						// message plus version "5.2" becomes that message and then the formatted
						// "5.2" text.
						if(VERSIONS_AREA_CHECK_FAIL == responseObject.getStatusCode()){
							//节点校验不通过
							CheckVersionsAreaResp resp = responseObject.getContent();
							StringBuffer stringBuffer = new StringBuffer();
							stringBuffer.append(responseObject.getMessage());
							if (resp != null && !TextUtils.isEmpty(resp.getMaxAvaliableVersion())) {
								stringBuffer.append(String.format(getString(R.string.versions_error_not_config_msg1), resp.getMaxAvaliableVersion()));
							}
							error(ERROR_VERSIONS_MATCHING,stringBuffer.toString());
							return;
						}

						// Status 30002 uses a fixed local message and ignores the server's
						// message.
						if (VERSIONS_AREA_NOT_CONFIG == responseObject.getStatusCode()) {
							//该节点被拒绝升级，管理后台未配置节点信息
							error(ERROR_VERSIONS_NOT_CONFIG,getString(R.string.versions_error_not_config));
							return;
						}
						//其他错误码，请求失败
						error(ERROR_VERSIONS_FAILED,getString(R.string.check_versions_area_error));
                    }

                    @Override
                    public void onFailed(int what, Response<ResponseObject<CheckVersionsAreaResp>> response) {
						error(ERROR_VERSIONS_FAILED, getString(R.string.check_versions_area_error));
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
    }
    /**
     * Puts the formatted code in front of the message, for example code 128 with text "X" becomes
     * "ErrorCode[128]X", and shows it through the exit dialog.
     */
    private void error(int code, String smg) {
		onInitMacFailed(getConfirmDialogError(code)+smg);
    }
	public String getConfirmDialogError(int errorCode) {
		return String.format("ErrorCode[%d]", errorCode);
	}
}
