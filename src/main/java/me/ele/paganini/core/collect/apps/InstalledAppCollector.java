/*
 * Collects installed-application data in native code loaded at class initialization, and nests an
 * AppInfo record whose fastjson annotations fix the JSON keys. TARGET_PACKAGES is a fixed list of
 * package names. The static cachedApps, lastScanTime and counter fields give all instances one
 * shared slot each, while scanCount and errorCount belong to each instance. Those static fields
 * are plain, with no volatile or synchronization, so Java gives no visibility guarantee for them
 * between threads.
 */
package me.ele.paganini.core.collect.apps;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import me.ele.paganini.core.collect.Collector;
import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

public class InstalledAppCollector implements Collector {

  static {
    SoLoad.loadJ2CSo("library-release_alijtca_plus", InstalledAppCollector.class);
  }

  public static class AppInfo {

    static {
      SoLoad.loadJ2CSo("library-release_alijtca_plus", AppInfo.class);
    }

    @JSONField(name = "name") public String name;
    @JSONField(name = "packageName") public String packageName;
    @JSONField(name = "version") public String version;
    @JSONField(name = "isSystemApp") public boolean isSystemApp;

    /**
     * Stores the arguments as given, with no null checks; pkg becomes packageName.
     */
    public AppInfo(String name, String pkg, String version, boolean isSystem) {
      this.name = name;
      this.packageName = pkg;
      this.version = version;
      this.isSystemApp = isSystem;
    }

    /**
     * The short form for when only the package and system flag are known. name and version get the
     * four-letter string "null", not a Java null. For example, new AppInfo("a.b", false)
     * serializes name as the quoted text "null".
     */
    public AppInfo(String pkgName, boolean isSystemApp) {
      this("null", pkgName, "null", isSystemApp);
    }

    @Override
    public native String toString();
  }

  @Override
  public native int a(Context context, DataStore store);

  private native int a(Context context, String pkgName);

  public native static List<String> c();

  public native static String c(Context context);

  public native static String b();

  @Override
  public native String a();

  private native String d(Context context);

  private native int e();

  /**
   * A fixed, private list of package names. One name appears twice, differing only in letter case;
   * Android package names are case-sensitive, so the two entries are distinct. The array reference
   * is final, but its elements can still be reassigned.
   */
  private static final String[] TARGET_PACKAGES = new String[] {
      "com.meituan.beeRN",
      "com.sankuai.xmpp",
      "cn.ishansong",
      "cn.missfresh.application",
      "cn.yonghui.hyd",
      "com.alipay.iphoneclient",
      "com.alipay.m.portal",
      "com.baidu.lbs.waimai",
      "com.baidu.lbs.xinlingshou",
      "com.caibeike.android",
      "com.ci123.babyweekend",
      "com.dada.mobile.android",
      "com.dianping.dppos",
      "com.dianping.kmm",
      "com.dianping.v1",
      "com.dld.boss.activity",
      "com.eg.android.alipaygphone",
      "com.gotokeep.androidtv",
      "com.gotokeep.keep",
      "com.ishansong",
      "com.ishansong.business",
      "com.jingdong.pdj",
      "com.maitao.mtqzy",
      "com.meicai.keycustomer",
      "com.meicai.mall",
      "com.meituan.banma.errand",
      "com.meituan.imeituan",
      "com.meituan.phoenix",
      "com.meituan.qcs.c.android",
      "com.meituan.qcs.citytravel.android",
      "com.meituan.retail.c.android",
      "com.meituan.retail.v.android",
      "com.meituan.sankuai.erpboss",
      "com.puscene.client",
      "com.qianbao.guanjia.mobile",
      "com.qxhc.shihuituan",
      "com.sankuai.meituan",
      "com.sankuai.meituan.dispatch.crowdsource",
      "com.sankuai.meituan.dispatch.homebrew",
      "com.sankuai.meituan.meituanwaimaibusiness",
      "com.sankuai.meituan.merchant",
      "com.sankuai.meituan.pai",
      "com.sankuai.meituan.takeoutnew",
      "com.sankuai.ngboss",
      "com.sankuai.youxuan",
      "com.sjst.xgfe.android.kmall",
      "com.slkj.paotui.worker",
      "com.smile.gifmaker",
      "com.ss.android.ugc.aweme",
      "com.taobao.mobile.dipei",
      "com.wanmeizhensuo.zhensuo",
      "com.wdk.hmxs",
      "com.weimob.saas",
      "com.wuba",
      "com.wudaokou.hippo",
      "com.wujie.chengxin",
      "com.xingin.xhs",
      "com.xsyx.user",
      "com.yaya.zone",
      "com.youzan.meiyesj",
      "com.youzan.retail",
      "me.ele",
      "me.ele.crowdsource",
      "me.ele.napos",
      "me.ele.shopcenter",
      "me.ele.youcai.restaurant",
      "me.suncloud.marrymemo",
      "com.tencent.mm",
      "com.taobao.taobao",
      "com.eg.android.AlipayGphone",
      "com.dwd.rider",
      "com.didi.rider",
      "com.sf.activity"
  };

  public native List<String> a(Context context);

  public native int b(Context context);

  private native List<AppInfo> e(Context context);

  /**
   * Per-instance count, starting at zero.
   */
  private int scanCount = 0;

  private int errorCount = 0;

  /**
   * Static, so one value is shared by every instance.
   */
  private static int counter = 0;

  /**
   * Static and starting null, so one slot serves all instances and null means nothing has been
   * stored yet.
   */
  private static List<AppInfo> cachedApps = null;

  private static long lastScanTime = 0;
}
