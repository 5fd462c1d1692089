/*
 * Groups small static helpers: string-to-id hashing, id defaulting, MD5 through ACacheUtils, phone
 * checks, collection emptiness, click debouncing, money rounding, low-memory bitmap decoding and
 * dialog window setup. No helper keeps state between calls, except the delayed re-enable that
 * restrictClick posts to a view.
 */
package com.eldalin.onkioskqsr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public final class Utils {

    /** 两次点击之间的最短间隔（毫秒） */
    private static final long CLICK_INTERVAL = 1000;

    /**
     * Anchored full match: eleven digits starting with 1 pass, while a leading + or a twelfth
     * digit fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private Utils() {
    }

    /**
     * 字符串转请求队列用的整数标识：同一字符串总得同一个非负数；null 为 0。
     */
    public static int String2Int(String str) {
        // Masking clears the sign bit, so a hash of -5 becomes 2147483643. Different strings can
        // still give the same result.
        return str == null ? 0 : str.hashCode() & Integer.MAX_VALUE;
    }

    /**
     * 品牌或门店 id，空时为 "-1"
     */
    public static String formatBrandOrShopId(String id) {
        // Both null and "" become "-1"; any other text, whitespace included, is kept.
        return id == null || id.isEmpty() ? "-1" : id;
    }

    /**
     * 32 位小写十六进制的 MD5
     */
    public static String getMD5(String str) {
        return ACacheUtils.createMD5(str);
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isInputPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * 点击后暂时禁用控件，防止重复点击
     */
    public static void restrictClick(final View view) {
        // Disabled now and re-enabled by a task on the view's own queue after CLICK_INTERVAL ms,
        // so a second tap within one second does nothing.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, CLICK_INTERVAL);
    }

    /**
     * 金额保留两位小数（四舍五入）；null 为 0.00
     */
    public static BigDecimal setBigDecimalScale(BigDecimal value) {
        return setBigDecimalScale(value, 2);
    }

    /**
     * 保留给定位数的小数（四舍五入）；null 为 0
     */
    public static BigDecimal setBigDecimalScale(BigDecimal value, int scale) {
        // HALF_UP: 2.345 gives 2.35 and 2.344 gives 2.34. -2.345 gives -2.35, since halves round
        // away from zero.
        return (value == null ? BigDecimal.ZERO : value).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * 金额保留两位小数后去掉末尾的 0，如 12.50 得 12.5
     */
    public static String setBigDecimalScale2(BigDecimal value) {
        // Rounding comes first: 12.345 gives "12.35" and 10.00 gives "10". toPlainString avoids
        // the "1E+1" form that stripTrailingZeros would otherwise print.
        return setBigDecimalScale(value).stripTrailingZeros().toPlainString();
    }

    /**
     * 以 RGB_565 解码图片资源，省内存
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and no alpha, half of ARGB_8888, so transparency is
        // lost.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, opt);
    }

    /**
     * 对话框窗口：全屏宽、隐藏导航栏
     */
    public static void setWindowArrtibutes(Window window) {
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width is forced; the height keeps whatever the window had.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Sticky immersive mode lets a swipe show the hidden bars briefly before they hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
