/*
 * Routes push messages from the server by API path. The client asks isInterest first and calls
 * handle only for the three paths registered in the constructor. A sync notice is parsed from
 * JSON, narrowed to the modules this app syncs, and queued with SyncUtil. A WeChat login result is
 * posted on EventBus as a WechatLoginEvent. A cloud-config change triggers a sync of one fixed
 * config code.
 */
package com.eldalin.onkioskqsr.push;

import android.util.Log;

import com.google.gson.Gson;
import com.jalsatra.print.log.PLog;
import com.eldalin.onkioskqsr.common.entity.PushContent;
import com.eldalin.onkioskqsr.customer.WechatLoginEvent;
import com.eldalin.onkioskqsr.sync.SyncContent;
import com.eldalin.onkioskqsr.sync.SyncUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收服务端消息处理类
 */
public class PushBusiness {

    private static final String TAG = PushBusiness.class.getSimpleName();
    private static final String PUSH_BUSINESS_WX_SCANCODE_LOGIN_RESULT = "/weixin_scancode/login_rs"; // 微信会员登录结果推送API
    private static final String PUSH_BUSINESS_SYNC_NOTIFY = "/sync/notify"; // 同步表推送
    /**
     * 推送通知，修改云设置返回数据
     */
    private static final String PUSH_BUSINESS_CLOUD_CONFIG_CHANGE = "/posServer/cloudConfig/change/notify";


    /**
     * The set is filled only in the constructor. Any API path outside it is meant to be ignored by
     * the caller.
     */
    private Set<String> interestSet = new TreeSet<String>();


    PushBusiness() {
        interestSet.add(PUSH_BUSINESS_SYNC_NOTIFY); // 同步表消息推送
        interestSet.add(PUSH_BUSINESS_WX_SCANCODE_LOGIN_RESULT); // 微信会员登录通知
        interestSet.add(PUSH_BUSINESS_CLOUD_CONFIG_CHANGE); // 云设置推送
    }

    boolean isInterest(String api) {
        return this.interestSet.contains(api);
    }


    /** 业务处理 */
    void handle(String api, String content) {
        Log.d(TAG, "push Api:" + api + ", content:" + content);
        switch (api) {
            // 表同步通知
            case PUSH_BUSINESS_SYNC_NOTIFY:

                if (content != null) {
                    PLog.i(TAG, "info: 收到推送表变化消息");
                    // Gson returns null for an empty JSON string, which the next check skips.
                    // Malformed JSON throws out of handle instead.
                    PushContent pushContent = new Gson().fromJson(content, PushContent.class);
                    if (pushContent != null) {

                        // Narrows pushContent's module list in place, so the log and putSync below
                        // see only the modules this app syncs.
                        filterNeedSyncModules(pushContent);

                        PLog.i(TAG, "info: 推送获取需要同步的表 " + pushContent.getModules());
                        // A push whose modules are all filtered out still counts as handled; it
                        // just triggers no sync.
                        if (pushContent.getModules().size() == 0) {
                            PLog.i(TAG, "info: 本次推送的表都不需要进行同步");
                        } else {
                            PLog.i(TAG, "info: 本次推送需要同步的表" + pushContent.getModules());
                            SyncUtil.getInstance().putSync("push_sync", true, pushContent.getModules(), null);
                        }

                    }
                }


                break;
            // 微信会员登录结果推送
            case PUSH_BUSINESS_WX_SCANCODE_LOGIN_RESULT:
                Log.i(TAG, " 发送 微信会员登录信息 content:" + content);
                // The raw content string is passed through unparsed. Subscribers to
                // WechatLoginEvent must decode it themselves.
                EventBus.getDefault().post(new WechatLoginEvent(content));
                break;
            // 云设置推送后，同步云设置数据
            case PUSH_BUSINESS_CLOUD_CONFIG_CHANGE:

                // Any cloud-config push, whatever its content, syncs only the "calmSettingConfig"
                // code. The content itself is not read.
                List<String> codeList = new ArrayList<>();
                codeList.add("calmSettingConfig");

                PLog.i(TAG, "info: 收到云设置推送--开始同步云设置数据");
                SyncUtil.getInstance().putSync("push_sync", true, codeList, null);

                break;
            default:
                break;
        }
    }


    /**
     * Removes through the iterator, so the module list Gson produced must support removal.
     * Example: pushed [A, B, C] with sync modules [A, C] leaves [A, C].
     */
    private void filterNeedSyncModules(PushContent pushContent) {

        List<String> syncModules = SyncContent.getSyncModules();
        Iterator<String> iterator = pushContent.getModules().iterator();

        while (iterator.hasNext()) {
            String module = iterator.next();

            if (!syncModules.contains(module)) {
                iterator.remove();
            }

        }
    }
}
