/*
 * Finds which known camera is attached by listing /sys/class/video4linux, reading each video
 * entry's vendor and product ids as hexadecimal, and looking the pair up in UVC_ID_MATCH_RULES.
 * getUVCType returns the type of the first matching entry. mactchUVCString turns that type into a
 * label. The two support checks compare the cached "facial_recognition_support" value with those
 * same labels, so they can only return true when the cached string is one of them.
 */
package com.eldalin.onkioskqsr.util;

import android.util.Log;

import com.eldalin.onkioskqsr.common.TowerApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    private static final int UVC_TYPE_UNKNOWN = 0;
    private static final int UVC_TYPE_ZHIFUBAO = 1;
    private static final int UVC_TYPE_WEIXIN = 2;

    /**
     * Each row is vendor id, product id, type. A duplicated id pair keeps the type of its earlier
     * row, because matching stops at the first hit.
     */
    private static final int[][] UVC_ID_MATCH_RULES= {
            {0x2BC5, 0x0509, UVC_TYPE_ZHIFUBAO},
            {0x2BC5, 0x0609, UVC_TYPE_ZHIFUBAO},
            {0x2BC5, 0x060D, UVC_TYPE_ZHIFUBAO},
            {0x2BC5, 0x0505, UVC_TYPE_ZHIFUBAO},
            {0x2BC5, 0x0610, UVC_TYPE_ZHIFUBAO},
            {0x2DBB, 0x0203, UVC_TYPE_WEIXIN},
            {0x2DBB, 0x0300, UVC_TYPE_WEIXIN},
            {0x2DBB, 0x0202, UVC_TYPE_WEIXIN},
    };

    /**
     * Rows shorter than this are skipped while matching, so indexes 0 to 2 are never read past the
     * end of a row.
     */
    private static final int UVC_ID_MATCH_RULES_LENGTH = 3;
    private static final int UVC_ID_MATCH_RULES_INDEX_VENDOR = 0;
    private static final int UVC_ID_MATCH_RULES_INDEX_PRODUCT = 1;
    private static final int UVC_ID_MATCH_RULES_INDEX_TYPE = 2;

    /**
     * Returns only the first line of the file. It returns null for an empty file or when an
     * IOException is raised.
     */
    private static String readDevNode(String path) {
        String strValue = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(path)));
            strValue = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strValue;
    }

    private static int mactchUVCType(int vid, int pid) {
        for (int[] rule: UVC_ID_MATCH_RULES) {
            if (rule.length >= UVC_ID_MATCH_RULES_LENGTH) {
                if (rule[UVC_ID_MATCH_RULES_INDEX_VENDOR] == vid
                        && rule[UVC_ID_MATCH_RULES_INDEX_PRODUCT] == pid) {
                    return rule[UVC_ID_MATCH_RULES_INDEX_TYPE];
                }
            }
        }
        return UVC_TYPE_UNKNOWN;
    }

    /**
     * Stops at the first video node whose ids match a rule. Any exception gives UNKNOWN, including
     * a null listing. A video node whose id files are missing or unreadable is skipped.
     */
    public static int getUVCType() {
        File[] files = null;
        File dir_video = new File("/sys/class/video4linux/");
        files = dir_video.listFiles();
        int uvcType = UVC_TYPE_UNKNOWN;

        try {
            for (File file: files) {
                if (file.getName().startsWith("video")) {
                    // The id files are read three directory levels above the video entry, by
                    // appending ".." segments rather than walking parent File objects.
                    String vid_path = file.getAbsolutePath() + "/../../../idVendor";
                    String pid_path = file.getAbsolutePath() + "/../../../idProduct";
                    int vid;
                    int pid;
                    try {
                        // Ids are parsed as base 16, so "1a2b" gives 6699. A null from readDevNode
                        // also throws NumberFormatException, which sends the loop to the next
                        // entry.
                        vid = Integer.parseInt(readDevNode(vid_path),16);
                        pid = Integer.parseInt(readDevNode(pid_path),16);
                    } catch (NumberFormatException e) {
                        // A node without readable ids cannot match a rule, so try the next one.
                        continue;
                    }

                    Log.d(TAG, "getUVCType try vid: 0x" + Integer.toHexString(vid)
                                    + " pid: 0x" + Integer.toHexString(pid));
                    // uvcType is overwritten for every entry tried, so a full loop with no match
                    // leaves it UNKNOWN.
                    uvcType = mactchUVCType(vid, pid);
                    if (uvcType != UVC_TYPE_UNKNOWN) {
                        Log.d(TAG, "getUVCType get uvcType: " + uvcType);
                        break;
                    }
                }
            }
        } catch (Exception e){
            Log.d(TAG, "getUVCType Exception.");
            uvcType = UVC_TYPE_UNKNOWN;
        }

        if (uvcType == UVC_TYPE_UNKNOWN) {
            Log.d(TAG, "getUVCType return unknown.");
        }
        return uvcType;
    }

    /**
     * Any value other than the two known types, UNKNOWN included, maps to "UVC Unknown".
     */
    public static String mactchUVCString(int uvcType) {
        String uvcTypeString = "UVC Unknown";
        if (UVC_TYPE_ZHIFUBAO == uvcType) {
            uvcTypeString = "UVC ZhiFuBao";
        } else if (UVC_TYPE_WEIXIN == uvcType) {
            uvcTypeString = "UVC WeiXin";
        }

        return uvcTypeString;
    }

    /**
     * A missing cache entry (null) fails the equals check and gives false. The installed-app check
     * runs only when the label matches.
     */
    public static boolean supportAlipayFacialRecognition() {
        String uvcTypeString = ACacheUtils.getInstance().loadCache(
                "facial_recognition_support");
        if ("UVC ZhiFuBao".equals(uvcTypeString)
                && AliContractPosUtils.isInstalledAliAPP(TowerApplication.getInstance().getBaseContext())){
            return true;
        } else {
            return false;
        }

    }

    /**
     * Unlike the check above, this needs only the cached label "UVC WeiXin"; no app check is made.
     */
    public static boolean supportWXFacialRecognition() {
        String uvcTypeString = ACacheUtils.getInstance().loadCache(
                "facial_recognition_support");
        if ("UVC WeiXin".equals(uvcTypeString)){
            return true;
        } else {
            return false;
        }

    }

}
