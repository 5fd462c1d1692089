/*
 * Identifies the kind of device and reads its local IPv4 address, reaching hidden Android APIs
 * through reflection. The device type comes first from a vendor system property and then from the
 * build model. The address comes from the properties of the active network link. Reflection
 * failures are logged and replaced by fallback values instead of being thrown.
 */
package com.jalsatra.print.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Collection;

/**
 * 设备类型工具类
 */

public class DeviceUtil {
  private static final String TAG = DeviceUtil.class.getSimpleName();

  public static final int TYPE_OTHER = 0;
  public static final int TYPE_JALSATRA = 1;
  public static final int TYPE_FLYTECH = 3;   //飞腾品牌设备常量

  //飞腾特殊型号D16-Quad
  private static String FLYTECH = "D16-Quad";

  /**
   * The system property is checked first, so a non-empty value gives TYPE_JALSATRA even on a
   * D16-Quad.
   */
  public static int getDeviceType() {
    //客如云设备
    String remoteKey_base = "persist.sys.jalsatra.model.name";
    String jalsatraModel = SystemPropertiesGet(remoteKey_base);
    if (!TextUtils.isEmpty(jalsatraModel)) {
      return TYPE_JALSATRA;
    }
    //飞腾
    if (FLYTECH.equals(Build.MODEL)){
      return TYPE_FLYTECH;
    }
    return TYPE_OTHER;
  }

  /**
   * 判断是否是虹影模式
   *
   * @return true 虹影板子
   */
  public static boolean isHYSerial(){
    // The brand prefix test is case-sensitive, and an empty or null brand gives false.
    String brand = android.os.Build.BRAND;

    if (TextUtils.isEmpty(brand)){
      return false;
    }

    //虹影系列
    return brand.startsWith("HongYun");
  }

  /**
   * Calls the hidden SystemProperties.get(String) by reflection; if the class or method cannot be
   * reached the value stays empty, which getDeviceType treats as no vendor property.
   */
  private static String SystemPropertiesGet(String key) {
    String value = "";
    try {
      Class<?> classType = Class.forName("android.os.SystemProperties");
      Method get = classType.getMethod("get", String.class);
      value = (String) get.invoke(null, key);

    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return value;
  }

  /**
   * Calls the hidden getActiveLinkProperties; if that returns null, formatIpAddresses returns null
   * and so does this method, while a reflection failure yields the loopback address.
   */
  public static String getLocalIpv4Address(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    Method method;
    try {
      method = ConnectivityManager.class.getMethod("getActiveLinkProperties");
      final LinkProperties linkProperties = (LinkProperties) method.invoke(cm);
      return formatIpAddresses(linkProperties);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return "127.0.0.1";
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static String formatIpAddresses(LinkProperties prop) {
    if (prop == null)
      return null;
    try {
      Method method = LinkProperties.class.getMethod("getAddresses");
      method.setAccessible(true);
      for (InetAddress i : (Collection<InetAddress>) method.invoke(prop)) {
        if (i instanceof Inet4Address) {
          return i.getHostAddress();
        }
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return "127.0.0.1";
  }

}
