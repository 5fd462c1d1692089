/*
 * Asks a server whether a newer app build exists and reacts to the answer. checkVersion stores the
 * listener and sends a GET with a signed header set. The response is parsed into
 * CheckVersionResult, and its version code is compared with the installed one. A newer build opens
 * a two-button dialog, and accepting it queues the APK with the system DownloadManager. Every
 * outcome is reported through the stored StatusListener, which all the asynchronous callbacks
 * share, so a later checkVersion call replaces the listener that earlier pending callbacks will
 * notify.
 */
package com.eldalin.onkioskqsr.version;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.GlobalConstants;
import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.MyNoHttp;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.httpdns.DnsManager;
import com.eldalin.onkioskqsr.sync.EncryptUtils;
import com.eldalin.onkioskqsr.util.AndroidUtil;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Locale;

public class VersionManager {
    /**
     * Tag passed with the request and echoed back as what; onSucceed ignores responses carrying
     * any other tag.
     */
    private static final int VERSION_UPDATE_REQUEST = 10 + 1;

    private Context mContext;
    private StatusListener listener;
    private Dialog mCurrentDialog;

    public VersionManager(Context context) {
        mContext = context;
    }

    /**
     * 检查版本
     */
    public void checkVersion(StatusListener listener) {
        // The listener must be stored before the request is queued, because the callbacks read
        // this field rather than the argument.
        this.listener = listener;
        startCheckVersionRequest();
    }

    /**
     * A null or empty id becomes "-1", so the brand and shop headers are never blank.
     */
    private String formatBrandOrShopId(String brandOrShopId) {
        if (TextUtils.isEmpty(brandOrShopId)) {
            brandOrShopId = "-1";
        }
        return brandOrShopId;
    }

    private void startCheckVersionRequest() {
        RequestQueue queue = MyNoHttp.getRequestQueue();
        // The query carries the shop id, the installed version code, the system type and the app
        // type, appended as given without URL encoding.
        String url = GlobalConstants.getVERSION_UPDATE_CHECK_API()
                + "?cid=" + TowerApplication.getInstance().getPadInfo().shopId
                + "&ov=" + SystemUtil.getVersionCode()
                + "&p=" + SystemUtil.getSystemType()
                + "&app_type=" + SystemUtil.getAppType();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.setHeader("kry-api-brand-id", formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().commercialGroupId));
        request.setHeader("kry-api-shop-id", formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));
        request.setHeader("zone_version", String.valueOf(1));
        // The same timestamp is sent as a header and mixed into the signature, so both describe
        // one moment.
        long timeStamp = System.currentTimeMillis();
        request.setHeader("kry-api-timestamp", String.valueOf(timeStamp));
        request.setHeader("kry_version_code", SystemUtil.getVersionCode());
        request.setHeader("zone_version", String.valueOf(1));
        request.setHeader("zone_version", String.valueOf(1));
        String token = GlobalFileStorage.getToken(TowerApplication.getInstance());
        if (!TextUtils.isEmpty(token)) {
            // The string is the version code, the token, the timestamp and the version code again.
            // For example, version "12", token "t" and time 1000 give "12t100012", which is then
            // MD5-hashed. Without a token, neither the token header nor the sign header is sent.
            String signStr = SystemUtil.getVersionCode() + token + timeStamp + SystemUtil.getVersionCode();
            String signature = EncryptUtils.encrypt(signStr, "MD5");
            request.setHeader("KryToken", token);
            request.setHeader("kry-api-sign", signature);
        }
        queue.add(VERSION_UPDATE_REQUEST, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                Log.d("VersionCheck", "startCheckVersionRequest onStart");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == VERSION_UPDATE_REQUEST) {
                    String result = response.get();
                    try {
                        // Only JsonSyntaxException is caught here; it leads to onCancel.
                        final CheckVersionResult checkVersionResult = new Gson().fromJson(result,
                                CheckVersionResult.class);
                        // Status -1 calls only onLowerVersion. Status -2 and any other non-zero
                        // status call only onCancel, so the listener hears exactly one of the two.
                        if (checkVersionResult.getStatus() != CheckVersionResult.SUCCESS) {
                            if (checkVersionResult.getStatus() == -2) {
                                Log.d("VersionCheck", "unexpected version update status: -2");
                            } else if (checkVersionResult.getStatus() == -1) {
                                Log.d("VersionCheck", "unexpected version update status: -1");
                                if (listener != null) {
                                    listener.onLowerVersion();
                                }
                            }

                            Log.d("VersionCheck", "startCheckVersionRequest result status=" + checkVersionResult.getStatus());
                            if (checkVersionResult.getStatus() != -1 && listener != null) {
                                listener.onCancel();
                            }
                            return;
                        }
                        if (URLUtil.isHttpsUrl(checkVersionResult.getUpdateUrl()) || URLUtil.isHttpUrl(checkVersionResult.getUpdateUrl())) {
                            onCheckVersionFinish(checkVersionResult);
                        } else {
                            ToastUtils.showToast(R.string.check_updateurl_err_address_promt);
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }

                    } catch (JsonSyntaxException e) {
                        Log.d("VersionCheck", "startCheckVersionRequest json error：" + e.getMessage());
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.d("VersionCheck", "startCheckVersionRequest network onFailed");
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onFinish(int what) {
                Log.d("VersionCheck", "startCheckVersionRequest onFinish");
            }
        });
    }

    private void onCheckVersionFinish(final CheckVersionResult versionResult) {
        try {
            // A non-numeric version code throws NumberFormatException, which the catch below turns
            // into onCancel. For example, an installed build of 25 against "25" cancels, while
            // "26" opens the dialog.
            int verCode = Integer.parseInt(versionResult.getVersionCode());
            if (AndroidUtil.getVersionCode(mContext) >= verCode || versionResult.getUpdateUrl() == null) {

                if (listener != null) {
                    listener.onCancel();
                }
                return;
            }

            //版本更新
            showNewVersionDialog(versionResult);

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * The address is saved before parsing, so a malformed URI is still stored; its
     * URISyntaxException is swallowed. Only a non-empty address has its host passed to DnsManager.
     */
    public static void saveSyncUrl(Context mContext, String syncUrl) {
        GlobalFileStorage.saveBaseServerAddress(mContext, syncUrl);
        try {
            if (!TextUtils.isEmpty(syncUrl)) {
                URI uri = new URI(syncUrl);
                DnsManager.getInstance().getDns(uri.getHost());
            }
        } catch (URISyntaxException e) {

        }
    }

    /**
     * Update type 1 is a forced update: the cancel button reads "quit" and both buttons end in
     * onMustFinishApp. Type 2 is optional: confirm downloads and reports onDownloadBackground, and
     * cancel reports onCancel. For any other type, either button only logs and the listener is
     * never called.
     */
    private void showNewVersionDialog(final CheckVersionResult versionResult) {
        // Any earlier dialog is dismissed first, so at most one update prompt is shown through
        // this manager.
        if (mCurrentDialog != null) {
            mCurrentDialog.dismiss();
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_buttons, null);

        mCurrentDialog = new Dialog(mContext, R.style.mainDialogTheme);
        mCurrentDialog.setContentView(contentView);
        Utils.setWindowArrtibutes(mCurrentDialog.getWindow());

        contentView.findViewById(R.id.iv_close).setVisibility(View.GONE);
        ((TextView) contentView.findViewById(R.id.dialog_content)).setText(R.string.new_version_prompt);
        TextView confirmBtn = (TextView) contentView.findViewById(R.id.dialog_confirm);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.dialog_cancel);
        if (versionResult.getUpdateType() == 1) {
            cancelBtn.setText(R.string.quit);
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentDialog.dismiss();
                if (versionResult.getUpdateType() == 2) {
                    // The download call returns even when queuing fails, so the listener is told
                    // about the background download regardless.
                    onDownloadNewApk(versionResult.getUpdateUrl());
                    if (listener != null) {
                        listener.onDownloadBackground();
                    }
                } else if (versionResult.getUpdateType() == 1) {
                    onDownloadNewApk(versionResult.getUpdateUrl());
                    if (listener != null) {
                        listener.onMustFinishApp();
                    }
                } else {
                    Log.d("VersionCheck", "unexpected version update type");
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentDialog.dismiss();
                if (versionResult.getUpdateType() == 2) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else if (versionResult.getUpdateType() == 1) {
                    if (listener != null) {
                        listener.onMustFinishApp();
                    }
                } else {
                    Log.d("VersionCheck", "unexpected version update type");
                }
            }
        });

        // Without this, Back or an outside touch could close the dialog without any listener call.
        mCurrentDialog.setCancelable(false);
        mCurrentDialog.show();
    }

    /**
     * Any failure, such as an unparsable URL or a scheme DownloadManager rejects, is reduced to a
     * toast; the caller is not told.
     */
    private void onDownloadNewApk(String apkUrl) {
        try {
            download(apkUrl);
        } catch (Exception e) {
            ToastUtils.showToast(R.string.download_url_error);

        }

    }

    /**
     * Returns the DownloadManager id, which onDownloadNewApk does not use.
     */
    private long download(String url) throws Exception {
        Uri urls = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(urls);

        // Either Wi-Fi or mobile data may carry the download, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        request.setAllowedOverRoaming(false);

        //设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // getMimeTypeFromExtension returns null for an unknown or missing extension, and that null
        // is passed on as the MIME type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);

        //在通知栏中显示
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);

        // The millisecond suffix gives each download its own name in the public Downloads folder,
        // for example "OnKioskFSR1000.apk".
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "OnKioskFSR" + getCurrentTimeMillis() + ".apk");
        request.setTitle(mContext.getResources().getString(R.string.app_name));
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        return downloadManager.enqueue(request);
    }


    /**
     * Date.getTime() is epoch milliseconds, so the locale passed in does not change the result.
     */
    private static long getCurrentTimeMillis() {
        Calendar currentTime = Calendar.getInstance(Locale.getDefault());
        return currentTime.getTime().getTime();
    }

    /**
     * 安装新版本软件
     */
    public static boolean installAPK(Context context, String url) {
        // Opens the APK with whatever activity handles the package-archive MIME type.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. The method returns true
        // whenever startActivity returns without throwing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Outcome callbacks: onLowerVersion is called for status -1, onDownloadBackground and
     * onMustFinishApp are called from the dialog buttons, and onCancel is called for every other
     * ending.
     */
    public interface StatusListener {
        void waitUpdate();

        void onLowerVersion();

        void onDownloadBackground();

        void onMustFinishApp();

        void onCancel();
    }
}
