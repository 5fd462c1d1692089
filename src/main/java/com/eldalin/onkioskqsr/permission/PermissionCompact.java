/*
 * Checks permissions at two levels: the Android runtime grant and an app-level flag kept in the
 * "permission_sp" shared preferences, where an absent key counts as refused. A permission passes
 * only when both levels grant it. Requesting at app level just writes the grant flag; requesting
 * at system level opens the app's settings screen and writes that flag too. Checks run
 * synchronously, and the callback variant reports system refusals ahead of app refusals.
 */
package com.eldalin.onkioskqsr.permission;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.eldalin.onkioskqsr.common.TowerApplication;

import java.util.ArrayList;
import java.util.List;

public class PermissionCompact {
	/**
	 * Preferences file shared by every read and write below; keys are permission names, values
	 * PackageManager constants.
	 */
	public  static final String PERMISSION_SP_NAME = "permission_sp";

	/**
	 * check permissions
	 * @param permNames 待检测权限组
	 * @return true 所有权限都同意 false被拒绝
	 */
	public static boolean checkPermission(String... permNames) {
		if (permNames == null) {
			throw new IllegalArgumentException("PermissionCompact#checkPermission() permNames is null.");
		}
		int systemResult;
		int dbResult;
		// An empty argument list skips the loop and counts as all granted; the first permission
		// failing either level returns false at once.
		for (String permName : permNames) {
			systemResult = checkSystemPermission(permName);
			dbResult = checkAppPermission(permName);
			if (systemResult == PackageManager.PERMISSION_GRANTED && dbResult == PackageManager.PERMISSION_GRANTED) {// 系统|APP同意权限
				continue;
			} else {//同意不全
				return false;
			}
		}
		return true;
	}

	/**
	 * 检测权限
	 * @param callBack 回调,携带被拒绝权限列表
	 * @param permNames
	 */
	public static void checkPermission(CallBack callBack,String... permNames) {
		if (permNames == null) {
			throw new IllegalArgumentException("PermissionCompact#checkPermission() permNames is null.");
		}
		if (callBack == null) {
			throw new IllegalArgumentException("PermissionCompact#checkPermission() callback is null.");
		}
		List<String> systemDeniedPerms = new ArrayList<>();
		// All system checks run first; if any fails, only the system-refused names are reported
		// and the app level is not read. Example: CAMERA granted by Android but with no stored app
		// flag passes this loop, then reaches onAppPermissionDenied with just CAMERA.
		for (String permName : permNames) {
			if (checkSystemPermission(permName) != PackageManager.PERMISSION_GRANTED) {
				systemDeniedPerms.add(permName);
			}
		}
		if (!systemDeniedPerms.isEmpty()) {
			// 系统权限拒绝
			String[] perms = new String[systemDeniedPerms.size()];
			systemDeniedPerms.toArray(perms);
			callBack.onSystemPermissionDenied(perms);
			return;
		}
		List<String> appDeniedPerms = new ArrayList<>();
		for (String permName : permNames) {
			if (checkAppPermission(permName) != PackageManager.PERMISSION_GRANTED) {
				appDeniedPerms.add(permName);
			}
		}
		if (appDeniedPerms.isEmpty()) {
			// 全部允许
			callBack.onPermissionGranted();
		} else {
			// app权限拒绝
			String[] perms = new String[appDeniedPerms.size()];
			appDeniedPerms.toArray(perms);
			callBack.onAppPermissionDenied(perms);
		}
	}

	/**
	 * check apps
	 * @param permName 待检测权限
	 * @return  PackageManager.PERMISSION_GRANTED 允许 PackageManager#PERMISSION_DENIED 拒绝
	 */
	public static int checkAppPermission(String permName) {
		/**
		 * if not found, it will be deny
		 */
		SharedPreferences sharedPreferences = TowerApplication.getInstance().getSharedPreferences(PERMISSION_SP_NAME, Context.MODE_PRIVATE);
		// The default -1 equals PackageManager.PERMISSION_DENIED, so a name never recorded reads
		// as denied; any stored value other than PERMISSION_GRANTED (0) also fails the checks
		// above.
		return sharedPreferences.getInt(permName, -1);
	}

	/**
	 * check systems
	 * @param permName 待检测权限
	 * @return  PackageManager.PERMISSION_GRANTED 允许 PackageManager#PERMISSION_DENIED 拒绝
     */
	public static int checkSystemPermission(String permName) {
		// Asks Android through the application context; returns PERMISSION_GRANTED or a denial
		// code.
		return PermissionChecker.checkSelfPermission(TowerApplication.getInstance(), permName);
	}

	/**
	 * APP权限申请
	 */
	public static boolean requestAppPermission(String[] perms) {
		SharedPreferences sp = TowerApplication.getInstance().getSharedPreferences(PERMISSION_SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		for (String perm : perms) {
			edit.putInt(perm, PackageManager.PERMISSION_GRANTED);
		}
		// All names go in one edit; commit writes synchronously and its success flag becomes this
		// method's result.
		return edit.commit();
	}

	/**
	 * 系统权限申请
	 */
	public static boolean requestSystemPermission(String[] perms) {
		boolean success;
		Context context;
		try {
			context = TowerApplication.getInstance();

			// 跳转到app设置界面
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// Starting an activity from the application context, which is not an activity, needs
			// the new-task flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The package-scheme URI points the settings screen at this app's own details page.
			intent.setData(Uri.fromParts("package", context.getPackageName(), null));

			context.startActivity(intent);
			success = true;
		} catch (Exception e) {
			// A failure to open settings returns false before any app flag is written.
			Log.d("PermissionCompact", e.getMessage());
			return false;
		}
		/**
		 * 跳转至设置后自动更新APP权限
		 */
		PermissionCompact.requestAppPermission(perms);
		return success;
	}

	/**
	 * Exactly one method is called per check; the denial methods receive only the names that
	 * failed.
	 */
	public interface CallBack {
		void onAppPermissionDenied(String... perms);

		void onSystemPermissionDenied(String... perms);

		void onPermissionGranted();
	}
}
