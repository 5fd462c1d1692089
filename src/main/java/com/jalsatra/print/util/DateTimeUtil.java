/*
 * Formats timestamps as text and parses text back into timestamps, mostly with the shop's
 * configured date pattern, optionally followed by a time part. The pattern falls back to
 * yyyy/MM/dd when the setting is unset or blank. Each call builds its own SimpleDateFormat with
 * the default locale and time zone, so no formatter is shared between threads. Depending on the
 * method, a null timestamp is either treated as 0, the epoch, or turned into an empty string.
 */
package com.jalsatra.print.util;

import android.util.Log;

import com.jalsatra.print.bean.config.PRTShopInfo;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
  private static final String TAG = DateTimeUtil.class.getSimpleName();

  /*获取PRTConfig里的数据日期格式*/
  public static String getConfigDateFormatStr(){
    // The shop setting is read on every call, so a change to the configuration takes effect on the
    // next format.
    PRTShopInfo shopInfo = PrintConfigManager.getInstance().getShopInfo();
    String strFormatTime = shopInfo != null ? shopInfo.dateFormat : null;
    if(strFormatTime == null || strFormatTime.trim().equals("")){
      PLog.e("PRT_LogData", "未获取到门店配置时间格式");
      strFormatTime="yyyy/MM/dd";
    }
    return strFormatTime;
  }


  /*获取PRTConfig里的时间格式 格式化年月日 时分秒*/
  public static String getConfigTimeHHmmssFormatStr(){
    // For example a configured dd.MM.yyyy becomes dd.MM.yyyy HH:mm:ss.
    return getConfigDateFormatStr()+" HH:mm:ss";
  }
  /*获取PRTConfig里的时间格式 格式化年月日 时分*/
  public static String getConfigTimeHHmmFormatStr(){
    return getConfigDateFormatStr()+" HH:mm";
  }

  public static String getConfigFormatTimeHHmmss() {
    String strFormatTime = getConfigTimeHHmmssFormatStr();
    return new SimpleDateFormat(strFormatTime, Locale.getDefault()).format(System.currentTimeMillis());
  }
  public static String getConfigFormatTimeHHmmss(Long timeStamp) {
    Long temp = timeStamp;
    // A null timestamp becomes 0, so the result is the epoch shown in the device time zone rather
    // than an empty string.
    if (temp == null) {
      temp = (long)0;
    }
    String strFormatTime = getConfigTimeHHmmssFormatStr();
    return new SimpleDateFormat(strFormatTime, Locale.getDefault()).format(temp);
  }
  public static String getConfigFormatTimeHHmm() {
    String strFormatTime = getConfigTimeHHmmFormatStr();
    return new SimpleDateFormat(strFormatTime, Locale.getDefault()).format(System.currentTimeMillis());
  }
  public static String getConfigFormatTimeHHmm(Long timeStamp) {
    Long temp = timeStamp;
    if (temp == null) {
      temp = (long)0;
    }
    String strFormatTime = getConfigTimeHHmmFormatStr();
    return new SimpleDateFormat(strFormatTime, Locale.getDefault()).format(temp);
  }

  public static String formatYMDDate(Long timeStamp) {
    Long temp = timeStamp;
    if (temp == null) {
      temp = (long) 0;
    }
    String strFormatTime = getConfigDateFormatStr();
    return new SimpleDateFormat(strFormatTime, Locale.getDefault()).format(temp);
  }

  public static String formatHMDate(Long timeStamp) {
    Long temp = timeStamp;
    if (temp == null) {
      temp = (long) 0;
    }
    String strFormatTime = "HH:mm" ;
    return new SimpleDateFormat(strFormatTime, Locale.getDefault()).format(temp);
  }

  public static String formatDate(Long timeStamp, String format) {
    // Unlike the config-based methods, a null here yields an empty string, and an invalid pattern
    // throws from the SimpleDateFormat constructor.
    if (timeStamp == null) {
      return "";
    }
    return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeStamp));
  }

  public static String formatDate(Date date, String format) {
    if (date == null) {
      return "";
    }
    return new SimpleDateFormat(format, Locale.getDefault()).format(date);
  }

  /**
   * 获取当天开始的时间戳
   */
  public static long getCurrentDayStart() {
    // Repeats the fallback of getConfigDateFormatStr instead of calling it, so the default pattern
    // appears in both places.
    PRTShopInfo shopInfo = PrintConfigManager.getInstance().getShopInfo();
    String dateFormat = shopInfo != null ? shopInfo.dateFormat : null;
    if (dateFormat == null || dateFormat.trim().equals("")){
      PLog.e("PRT_LogData", "未获取到门店配置时间格式");
      dateFormat="yyyy/MM/dd";
    }

    // Formats today with the date pattern, appends a midnight time and parses the text back with
    // the matching pattern, so the result is local midnight in milliseconds; a parse failure
    // returns 0.
    String st = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(System.currentTimeMillis()) + " 00:00:00";
    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat + " HH:mm:ss", Locale.getDefault());
    Date d = null;
    try {
      d = sdf.parse(st);
    } catch (ParseException e) {
      return 0;
    }
    return d.getTime();

  }

  public static String formatElmDate(Long timeStamp) {
    Long temp = timeStamp;
    if (temp == null) {
      temp = (long) 0;
    }
    try {
      // Uses a fixed pattern with no year, not the shop setting; if formatting throws, the catch
      // returns an empty string.
      return new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault()).format(temp);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Any failure, including a null string or text that does not match the pattern, is logged and
   * returns 0 rather than null.
   */
  public static Long date2TimeStamp(String date_str, String format) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
      return sdf.parse(date_str).getTime();
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
      return 0l;
    }
  }

  public static String timeStamp2Date(Long time_Stamp, String format) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
      // format accepts the boxed Long as a Number; a null argument throws, and the catch turns
      // that into an empty string.
      return sdf.format(time_Stamp);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
      return "";
    }
  }

  /**
   * Compares the calendar days of the two timestamps in the device time zone, not either one
   * against the current day, and returns false if either is null.
   */
  public static boolean isToday(Long timeA,Long timeB){
    boolean value = false;
    if (timeA != null && timeB != null) {
      SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      String dateA = sdf.format(timeA);
      String dateB =sdf.format(timeB);
      if (dateA.equals(dateB))
        value = true;
    }
    return value;
  }
}
