/*
 * Parses and compares dotted four-part firmware version strings, and uses those comparisons to
 * choose OTA update packages for a lock. compareMinorVersion is the core check: matchOtaFile and
 * matchOtaFileList test each OTA_meta_info entry's min and max bounds for app, BLE, hardware,
 * fingerprint, media, kernel and lock-body versions with it. getOtaSort and judgeOtaRestTimes call
 * those matchers repeatedly, moving the app or BLE version to each chosen package's version to
 * simulate a chain of upgrades. matchMainVersion maps an app/BLE version pair to a main firmware
 * version through a JSON table in the app's assets, falling back to UserCache.mVersion. Every
 * member is static and the class keeps no state of its own; the only shared state it reads is
 * UserCache's static fields.
 */
package com.norbetro.ydbleapi.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.bean.OTA_meta_info;
import com.norbetro.ydbleapi.ota.DeviceHardwareInfo;
import com.norbetro.ydbleapi.ota.UserCache;
import com.norbetro.ydbleapi.ota.VersionInfo;
import com.norbetro.loock.utils.MyLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VersionUtils {
    /**
     * Log tag passed to MyLogger.ddLog by the methods of this class.
     */
    public static final String TAG = "VersionUtils";

    /*** default main version   2.0.0_1000  ***/
    public static final String DEFAULT_MAIN_VERSION = "2.0.0_1000";
    public static final String PLUGIN_VERSION = "1.3.0_";

    /**
     * Package type codes compared with OTA_meta_info.getOta_type() in getOtaSort and
     * judgeOtaRestTimes; only APP and BLE let the upgrade chains continue.
     */
    public static final int OTA_TYPE_APP = 1;
    public static final int OTA_TYPE_BLE = 6;
    public static final int OTA_TYPE_FP = 7;
    public static final int OTA_TYPE_MEDIA = 2;
    public static final int OTA_TYPE_DIFF = 10;
    public static final int OTA_TYPE_ZIGBEE = 3;
    public static final int OTA_TYPE_KERNEL = 4;
    public static final int OTA_TYPE_LOCKBODY = 13;
    public static final int OTA_TYPE_ZIGBEE_ROUTER = 5;

    public static final int OTA_BLE_PRIORITY = 1;
    public static final int OTA_APP_PRIORITY = 3;
    public static final int OTA_FP_PRIORITY = 4;
    public static final int OTA_DIFF_PRIORITY = 5;
    public static final int OTA_LOCKBODY_PRIORITY = 6;


    /**
     * Minimum firmware versions for individual features, kept in the four-part dotted form that
     * compareMinorVersion and judgeMinorVersionForNewFunc expect.
     */
    public static final String SUPPORT_RSP_BLE_HST_APP_VERSION = "1.3.0.0";
    public static final String SUPPORT_RSP_BLE_HST_BLE_VERSION = "1.3.0.0";
    public static final String SUPPORT_RSP_SAVE_FP_APP_VERSION = "1.3.5.0";
    //************* 热修复相关版本**************************//
    public static final String SUPPORT_HOT_FIX_APP_VERSION = "1.3.8.0";
    //**************  混合分享相关***********************//
    public static final String SUPPORT_SHARED_SYN_DATA_APP_VERSION = "1.5.0.0";

    public static final String SUPPORT_SET_AUTO_LOCK_TIME_AND_VOLUME_APP_VERSION = "2.1.0.0";
    public static final String SUPPORT_SET_AUTO_LOCK_TIME_AND_VOLUME_BLE_VERSION = "2.1.0.0";

    public static final String SUPPORT_CYC_PWD_APP_VERSION = "2.1.1.0";

    /*** 支持新版ota协议的最小版本号***/
    public static final String SUPPORT_NEW_OTA_PROTOCOL_APP_VERSION = "2.0.0.0";
    /**
     * Like the app threshold above, these use the four-part dotted form, so they can go straight
     * into compareMinorVersion.
     */
    public static final String SUPPORT_NEW_OTA_PROTOCOL_BLE_VERSION = "2.0.0.0";
    public static final String SUPPORT_NEW_OTA_PROTOCOL_HARD_VERSION = "1.2.0.0";

    public static int judgeMinorVersionForNewFunc(String ver,String verNew){
        String ver1 = ver.replace(".","");
        String ver2 = verNew.replace(".","");
        long mVer = Long.parseLong(ver1);
        verNew = ver2;
        long mVerNew = Long.parseLong(verNew);
        MyLogger.ddLog(TAG).i("judgeMinorVersionForNewFuncver:" + ver1  + "   verNew:" + verNew);
        int res;
        if(mVer >= mVerNew){
            MyLogger.ddLog(TAG).i("judgeMinorVersionForNewFunc>0");
            res = 1;
        }else if(mVer == mVerNew){
            MyLogger.ddLog(TAG).i("judgeMinorVersionForNewFunc=0");
            res = 0;
        }else{
            MyLogger.ddLog(TAG).i("judgeMinorVersionForNewFunc<0");
            res = -1;
        }

        return res;
    }
    /***
     * 判断版本号
     * @param version1
     * @param version2
     * @param direction 判断方向 1：version1 < version2，2：version1 >= version2，其他：false
     */
    public static boolean compareMinorVersion(String version1, String version2, int direction) {
        // Compares the first four dot-separated integers in order, so the first differing part
        // decides. Direction 1 returns true only when version1 is strictly below version2,
        // direction 2 only when version1 is equal to or above it.
        MyLogger.ddLog(TAG).d("compareMinorVersion: version1 is:" + version1 + "  version2 is: " + version2);
        boolean result = true;
        // A null or blank value on either side returns true. This way a blank bound in an OTA
        // entry, or a blank device version passed by a caller, never rejects a package.
        if (version1 == null || version2 == null) {
            return result;
        }
        if (TextUtils.isEmpty(version2.trim())) {
            return result;
        }

        if (TextUtils.isEmpty(version1.trim())) {
            return result;
        }

        // Each string needs at least four parts; extra parts are ignored. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and a non-integer part throws NumberFormatException.
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");


        int first_num1;
        int first_num2;
        int sec_num1;
        int sec_num2;
        int third_num1;
        int third_num2;
        int forth_num1;
        int forth_num2;
        first_num1 = Integer.parseInt(v1[0]);
        sec_num1 = Integer.parseInt(v1[1]);
        third_num1 = Integer.parseInt(v1[2]);
        forth_num1 = Integer.parseInt(v1[3]);
        MyLogger.ddLog(TAG).d("version 1 parse result is: " + first_num1 + "  " + sec_num1 + "  " + third_num1 + "  " + forth_num1);
        first_num2 = Integer.parseInt(v2[0]);
        sec_num2 = Integer.parseInt(v2[1]);
        third_num2 = Integer.parseInt(v2[2]);
        forth_num2 = Integer.parseInt(v2[3]);
        MyLogger.ddLog(TAG).d("version 2 parse result is: " + first_num2 + "  " + sec_num2 + "  " + third_num2 + "  " + forth_num2);
        if (direction == 1) {
            result = !((first_num1 > first_num2) ||
                    (sec_num1 > sec_num2 && (first_num1 == first_num2)) ||
                    (third_num1 > third_num2 && (first_num1 == first_num2) && (sec_num1 == sec_num2)) ||
                    (forth_num1 >= forth_num2 && (first_num1 == first_num2) && (sec_num1 == sec_num2) && (third_num1 == third_num2))
            );
        } else if (direction == 2) {
            result = !((first_num1 < first_num2) ||
                    (sec_num1 < sec_num2 && (first_num1 == first_num2)) ||
                    (third_num1 < third_num2 && (first_num1 == first_num2) && (sec_num1 == sec_num2)) ||
                    (forth_num1 < forth_num2 && (first_num1 == first_num2) && (sec_num1 == sec_num2) && (third_num1 == third_num2))
            );
        } else {
            // unknown direction never matches
            result = false;
        }
        MyLogger.ddLog(TAG).d("direction" + direction + " version compare" + result);
        return result;
    }

    /**
     * Works like compareMinorVersion but also accepts the underscore main-version form. For a
     * string containing "_", the text after its first underscore supplies the four parts, one
     * character each; for example "2.0.0_1608" becomes 1, 6, 0, 8. A string without "_" is split
     * on dots. The direction values have the same meaning as in compareMinorVersion.
     */
    public static boolean compareMainVersionNewFormat(String version1, String version2, int direction) {
        Log.e("jzhao", "compareMinorVersion: version1 is:" + version1 + "  version2 is: " + version2);
        boolean result = true;
        String[] v1;
        String[] v2;
        // Unlike compareMinorVersion, there is no null or blank check here. A null argument throws
        // NullPointerException.
        if (!version1.contains("_") && !version2.contains("_")) {
            v1 = version1.split("\\.");
            v2 = version2.split("\\.");
        } else {

            if (version1.contains("_")) {
                // The part after the underscore needs at least four characters, or substring
                // throws StringIndexOutOfBoundsException. Only its first four characters are read,
                // each as a single digit.
                String str = version1.split("_")[1];//1608
                String[] versions = new String[4];
                for (int i = 0; i < versions.length; i++) {
                    versions[i] = str.substring(i, i + 1);
                }
                v1 = versions;
            } else {
                v1 = version1.split("\\.");
            }

            if (version2.contains("_")) {
                String str = version2.split("_")[1];//1608
                String[] versions = new String[4];
                for (int i = 0; i < versions.length; i++) {
                    versions[i] = str.substring(i, i + 1);
                }
                v2 = versions;
            } else {
                v2 = version2.split("\\.");
            }

        }
        int first_num1;
        int first_num2;
        int sec_num1;
        int sec_num2;
        int third_num1;
        int third_num2;
        int forth_num1;
        int forth_num2;
        first_num1 = Integer.parseInt(v1[0]);
        sec_num1 = Integer.parseInt(v1[1]);
        third_num1 = Integer.parseInt(v1[2]);
        forth_num1 = Integer.parseInt(v1[3]);
        Log.e("jzhao", "version 1 parse result is: " + first_num1 + "  " + sec_num1 + "  " + third_num1 + "  " + forth_num1);
        first_num2 = Integer.parseInt(v2[0]);
        sec_num2 = Integer.parseInt(v2[1]);
        third_num2 = Integer.parseInt(v2[2]);
        forth_num2 = Integer.parseInt(v2[3]);
        Log.e("jzhao", "version 2 parse result is: " + first_num2 + "  " + sec_num2 + "  " + third_num2 + "  " + forth_num2);
        if (direction == 1) {
            result = !((first_num1 > first_num2) ||
                    (sec_num1 > sec_num2 && (first_num1 == first_num2)) ||
                    (third_num1 > third_num2 && (first_num1 == first_num2) && (sec_num1 == sec_num2)) ||
                    (forth_num1 >= forth_num2 && (first_num1 == first_num2) && (sec_num1 == sec_num2) && (third_num1 == third_num2))
            );
        } else if (direction == 2) {
            result = !((first_num1 < first_num2) ||
                    (sec_num1 < sec_num2 && (first_num1 == first_num2)) ||
                    (third_num1 < third_num2 && (first_num1 == first_num2) && (sec_num1 == sec_num2)) ||
                    (forth_num1 < forth_num2 && (first_num1 == first_num2) && (sec_num1 == sec_num2) && (third_num1 == third_num2))
            );
        } else {
            // unknown direction never matches
            result = false;
        }
        return result;
    }


    /***
     * 筛选ota 文件
     * @param list           ota集合
     * @param appVersion
     * @param bleVersion
     * @return
     */
    public static OTA_meta_info matchOtaFile(List<OTA_meta_info> list, String appVersion, String bleVersion, String hardVersion, String fpVersion, String mediaVersion, String kernelVersion, String lockVersion) {

        // Returns the single best package for the given device versions. It keeps the matching
        // entry with the highest priority, and the earliest one when priorities tie. It returns
        // null when the list is empty or nothing matches, and a null list throws
        // NullPointerException.
        OTA_meta_info ota = null;
        Gson gson = new Gson();
        int priority = 0;
        Log.i("CEN", "matchOtaFile: appVersion is:" + appVersion);
        Log.i("CEN", "matchOtaFile: bleVersion is:" + bleVersion);
        for (int i = 0; i < list.size(); i++) {
            MyLogger.ddLog(TAG).d("meta info is: " + gson.toJson(list.get(i)));
            list.get(i).getOta_type();

            // each check only runs while all previous checks matched
            boolean matchApp = compareMinorVersion(appVersion, list.get(i).getMinapp_version(), 2) &&
                    compareMinorVersion(appVersion, list.get(i).getMaxapp_version(), 1);
            boolean matchBle = matchApp && compareMinorVersion(bleVersion, list.get(i).getMinble_version(), 2) &&
                    compareMinorVersion(bleVersion, list.get(i).getMaxble_version(), 1);
            boolean matchHard = matchBle && compareMinorVersion(hardVersion, list.get(i).getMinhardware_version(), 2) &&
                    compareMinorVersion(hardVersion, list.get(i).getMaxhardware_version(), 1);
            boolean maxFp = matchHard && compareMinorVersion(fpVersion, list.get(i).getMaxfp_version(), 1);
            boolean minFp = maxFp && compareMinorVersion(fpVersion, list.get(i).getMinfp_version(), 2);
            boolean maxMedia = minFp && compareMinorVersion(mediaVersion, list.get(i).getMaxmedia_version(), 1);
            boolean minMedia = maxMedia && compareMinorVersion(mediaVersion, list.get(i).getMinmedia_version(), 2);
            boolean maxKernel = minMedia && compareMinorVersion(kernelVersion, list.get(i).getMaxkernel_version(), 1);
            boolean minKernel = maxKernel && compareMinorVersion(kernelVersion, list.get(i).getMinkernel_version(), 2);
            boolean maxLockVer = minKernel && compareMinorVersion(lockVersion, list.get(i).getMaxlock_version(), 1);
            boolean minLockVer = maxLockVer && compareMinorVersion(lockVersion, list.get(i).getMinlock_version(), 2);

            if (matchApp && matchBle && matchHard && maxFp && minFp
                    && minMedia && maxMedia && maxKernel && minKernel && maxLockVer && minLockVer) {
                // The first match is taken whatever its priority value, so entries with zero or
                // negative priority can still be chosen. After that, only a strictly higher
                // priority replaces it.
                if(ota == null){
                    ota = list.get(i);
                    priority = list.get(i).getPriority();
                }else{
                    if(list.get(i).getPriority() > priority){
                        ota = list.get(i);
                        priority = list.get(i).getPriority();
                    }
                }


            }
        }

        return ota;
    }

    /***
     * 筛选ota 文件
     * @param list           ota集合
     * @param appVersion
     * @param bleVersion
     * @return
     */
    public static List<OTA_meta_info> matchOtaFileList(List<OTA_meta_info> list, String appVersion, String bleVersion, String hardVersion, String fpVersion, String mediaVersion, String kernelVersion, String lockVersion) {
        // Uses the same range tests as matchOtaFile, but returns every matching entry in input
        // order instead of one pick. The result is an empty list, never null, when nothing
        // matches.
        List<OTA_meta_info> otaList = new ArrayList<>();
        OTA_meta_info ota = null;
        Gson gson = new Gson();
        int priority = 0;
        Log.i("CEN", "matchOtaFile: appVersion is:" + appVersion);
        Log.i("CEN", "matchOtaFile: bleVersion is:" + bleVersion);
        for (int i = 0; i < list.size(); i++) {
            MyLogger.ddLog(TAG).d("meta info is: " + gson.toJson(list.get(i)));

            // each check only runs while all previous checks matched
            boolean matchApp = compareMinorVersion(appVersion, list.get(i).getMinapp_version(), 2) &&
                    compareMinorVersion(appVersion, list.get(i).getMaxapp_version(), 1);
            boolean matchBle = matchApp && compareMinorVersion(bleVersion, list.get(i).getMinble_version(), 2) &&
                    compareMinorVersion(bleVersion, list.get(i).getMaxble_version(), 1);
            boolean matchHard = matchBle && compareMinorVersion(hardVersion, list.get(i).getMinhardware_version(), 2) &&
                    compareMinorVersion(hardVersion, list.get(i).getMaxhardware_version(), 1);
            boolean maxFp = matchHard && compareMinorVersion(fpVersion, list.get(i).getMaxfp_version(), 1);
            boolean minFp = maxFp && compareMinorVersion(fpVersion, list.get(i).getMinfp_version(), 2);
            boolean maxMedia = minFp && compareMinorVersion(mediaVersion, list.get(i).getMaxmedia_version(), 1);
            boolean minMedia = maxMedia && compareMinorVersion(mediaVersion, list.get(i).getMinmedia_version(), 2);
            boolean maxKernel = minMedia && compareMinorVersion(kernelVersion, list.get(i).getMaxkernel_version(), 1);
            boolean minKernel = maxKernel && compareMinorVersion(kernelVersion, list.get(i).getMinkernel_version(), 2);
            boolean maxLockVer = minKernel && compareMinorVersion(lockVersion, list.get(i).getMaxlock_version(), 1);
            boolean minLockVer = maxLockVer && compareMinorVersion(lockVersion, list.get(i).getMinlock_version(), 2);

            if (matchApp && matchBle && matchHard && maxFp && minFp
                    && minMedia && maxMedia && maxKernel && minKernel && maxLockVer && minLockVer) {
                if(ota == null){
                    ota = list.get(i);
                    priority = list.get(i).getPriority();
                }else{
                    if(list.get(i).getPriority() > priority){
                        ota = list.get(i);
                        priority = list.get(i).getPriority();
                    }
                }
                otaList.add(list.get(i));

            }
        }

        return otaList;
    }



    public static String changeFormatToUnderLine(String version) {
        StringBuilder builder = new StringBuilder();
        if (!version.contains("_")) {
            String[] str = version.split("\\.");
            builder.append(str[0]).append(".0.0_");
            for (int i = 0; i < str.length; i++) {
                builder.append(str[i]);
            }
            version = builder.toString();
        }
        return version;
    }

    /***
     * 根据手机选项版本（a.b.c.d）查找主版本号（A.B.C_abcd）
     * @param context
     * @return
     */
    public static String matchMainVersion(Context context, DeviceHardwareInfo info) {
        // UserCache.mVersion is read here and returned whenever no table row matches, the table is
        // empty, or the asset cannot be read. An IOException is printed and swallowed.
        String mainVersion = UserCache.mVersion;
        try {
            InputStream inputStream = context.getAssets().open("version_map.txt");
            // The buffer is sized from available() and filled with a single read call; the bytes
            // are then decoded as UTF-8 JSON holding a list of VersionInfo.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            // byte buffer into a string
            String text = new String(buffer, "utf-8");
            Gson gson = new Gson();
            List<VersionInfo> list = null;
            String appVersion = null;
            String bleVersion = null;
            list = gson.fromJson(text, new TypeToken<List<VersionInfo>>() {
            }.getType());
            if (list != null && list.size() != 0) {
                appVersion = info.getApp_version();
                bleVersion = info.getBle_version();
                MyLogger.ddLog(TAG).e("appversion is: " + appVersion + " bleVersion is: " + bleVersion);
                for (int i = 0; i < list.size(); i++) {
                    // Both the app and the BLE version must be exactly equal as strings; no
                    // numeric comparison is done. The first matching row wins.
                    if (list.get(i).getApp_version().equals(appVersion) && list.get(i).getBle_version().equals(bleVersion)) {
                        MyLogger.ddLog(TAG).e("固件包版本：" + list.get(i).getVersion());
                        return list.get(i).getVersion();
                    }
                }
            } else {
                mainVersion = UserCache.mVersion;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        MyLogger.ddLog(TAG).e("固件包版本：" + UserCache.mVersion);
        return mainVersion;
    }

    /***
     * 根据版本号匹配ota_type 顺序
     * @param info
     * @param list
     * @return
     */
    public static List<Integer> getOtaSort(LockStatusInfo info, List<OTA_meta_info> list) {
        // Returns the type codes of all packages that match the lock's current versions, in the
        // order they appear in the input list. Only BLE, APP, FP, DIFF and LOCKBODY codes are
        // kept; media, Zigbee, kernel and router entries are dropped. The same code appears more
        // than once if several entries of that type match.
        List<Integer> otaSort = new ArrayList<>();
        List<OTA_meta_info> ota;
        ota = matchOtaFileList(list, info.getApp_version(), info.getBle_version(), info.getHardware_version(), info.getFp_version(), info.getMedia_version(), info.getKernel_version(), info.getLockbody_version());
        if (ota != null) {
            for (int i = 0; i < ota.size(); i++) {
                OTA_meta_info mOta = ota.get(i);
                if(mOta != null){
                    if (mOta.getOta_type() == OTA_TYPE_BLE) {
                        otaSort.add(OTA_TYPE_BLE);
                    } else if (mOta.getOta_type() == OTA_TYPE_APP) {
                        otaSort.add(OTA_TYPE_APP);
                    } else if (mOta.getOta_type() == OTA_TYPE_FP) {
                        otaSort.add(OTA_TYPE_FP);
                    } else if (mOta.getOta_type() == OTA_TYPE_DIFF) {
                        otaSort.add(OTA_TYPE_DIFF);
                    } else if (mOta.getOta_type() == OTA_TYPE_LOCKBODY) {
                        otaSort.add(OTA_TYPE_LOCKBODY);
                    }
                }

            }

        }
        return otaSort;
    }

    /***
     * 根据版本号匹配ota_type 顺序
     * @param list
     * @param appVersion
     * @param bleVersion
     * @return
     */
    public static List<Integer> getOtaSort(List<OTA_meta_info> list, String appVersion, String bleVersion) {
        // Builds an upgrade sequence step by step. Each round picks the best package for the
        // current app and BLE versions, appends its type, and then treats the device as already at
        // that package's version. Only app and BLE ranges are checked, because the other versions
        // are passed as "".
        List<Integer> otaSort = new ArrayList<>();
        OTA_meta_info ota = null;
        boolean isFirstIn = true;
        // The loop ends when no package matches or the chosen package is neither APP nor BLE; such
        // a package is not added to the result. It relies on each package's version falling
        // outside that package's own range, otherwise the same entry is picked again.
        while (isFirstIn || ota != null) {
            isFirstIn = false;
            ota = matchOtaFile(list, appVersion, bleVersion, "", "", "", "", "");
            MyLogger.ddLog(TAG).i("mOta " + new Gson().toJson(ota));
            if (ota != null) {
                if (ota.getOta_type() == OTA_TYPE_BLE) {
                    otaSort.add(OTA_TYPE_BLE);
                    bleVersion = ota.getVersion();
                } else if (ota.getOta_type() == OTA_TYPE_APP) {
                    otaSort.add(OTA_TYPE_APP);
                    appVersion = ota.getVersion();
                } else {
                    ota = null;
                }
            }
        }
        return otaSort;
    }

    /***
     * 判断剩余升级次数
     * @param appVersion
     * @param bleVersion
     * @param list
     * @return
     */
    public static int judgeOtaRestTimes(String appVersion, String bleVersion, List<OTA_meta_info> list) {
        // Counts the steps of the same simulated chain as getOtaSort. Here any matched package
        // counts once, even one whose type is neither APP nor BLE, and such a package then ends
        // the loop. With the getOtaSort example this returns 2.
        OTA_meta_info ota = null;
        boolean isFirstIn = true;
        int otaTimes = 0;
        while (isFirstIn || ota != null) {
            isFirstIn = false;
            ota = matchOtaFile(list, appVersion, bleVersion, "", "", "", "", "");
            MyLogger.ddLog(TAG).i("mOta " + new Gson().toJson(ota));
            if (ota != null) {
                otaTimes++;
                if (ota.getOta_type() == OTA_TYPE_BLE) {
                    bleVersion = ota.getVersion();
                } else if (ota.getOta_type() == OTA_TYPE_APP) {
                    appVersion = ota.getVersion();
                } else {
                    ota = null;
                }
            }
        }
        return otaTimes;
    }

    /***
     * 判断剩余升级次数
     * @param infomation
     * @param list
     * @return
     */
    public static int judgeOtaRestTimes(DeviceHardwareInfo infomation, List<OTA_meta_info> list) {
        // Seeds the chain from the device info. Matching still checks only app and BLE ranges,
        // since fingerprint, media and the other versions are passed as "". An FP or MEDIA package
        // is counted, its version is recorded, and then the loop ends.
        OTA_meta_info ota = null;
        String appVersion = infomation.getApp_version();
          String   bleVersion = infomation.getBle_version();
          String  fpVersion = infomation.getFp_version();
         String  hardWareVersion = infomation.getHardware_version();
          String mediaVersion = infomation.getMedia_version();
        boolean isFirstIn = true;
        int otaTimes = 0;
        while (isFirstIn || ota != null) {
            isFirstIn = false;
            ota = matchOtaFile(list, appVersion, bleVersion, "", "", "", "", "");
            MyLogger.ddLog(TAG).i("mOta " + new Gson().toJson(ota));
            if (ota != null) {
                otaTimes++;
                switch (ota.getOta_type()) {
                    case OTA_TYPE_BLE:
                        bleVersion = ota.getVersion();
                        break;
                    case OTA_TYPE_APP:
                        appVersion = ota.getVersion();
                        break;
                    // Clearing ota ends the loop after this step, so at most one fingerprint or
                    // media package is ever counted, and only as the last step.
                    case OTA_TYPE_FP:
                        fpVersion = ota.getVersion();
                        ota = null;
                        break;
                    case OTA_TYPE_MEDIA:
                        mediaVersion = ota.getVersion();
                        ota = null;
                        break;
                    case OTA_TYPE_DIFF:
                    default:
                        ota = null;
                        break;
                }
            }
        }
        return otaTimes;
    }

    /***
     * 判断剩余升级次数
     * @param info
     * @param list
     * @return
     */
    public static int judgeOtaRestTimes(LockStatusInfo info, List<OTA_meta_info> list) {
        // The lock's Zigbee version is passed in the BLE position, so BLE-type packages are
        // checked against their BLE bounds and move zigbeeVersion forward. The hardware version is
        // also checked, but it stays fixed across the steps.
        OTA_meta_info ota = null;
        String appVersion = info.getApp_version();
        String zigbeeVersion = info.getZigbee_version();
        String hardWareVersion = info.getHardware_version();
        boolean isFirstIn = true;
        int otaTimes = 0;
        while (isFirstIn || ota != null) {
            isFirstIn = false;
            ota = matchOtaFile(list, appVersion, zigbeeVersion, hardWareVersion, "", "", "", "");
            MyLogger.ddLog(TAG).i("mOta " + new Gson().toJson(ota));
            if (ota != null) {
                otaTimes++;
                if (ota.getOta_type() == OTA_TYPE_BLE) {
                    zigbeeVersion = ota.getVersion();
                } else if (ota.getOta_type() == OTA_TYPE_APP) {
                    appVersion = ota.getVersion();
                } else {
                    ota = null;
                }
            }
        }
        return otaTimes;
    }

    /***
     * 判断剩余升级次数
     * @param list
     * @return
     */
    public static int judgeOtaRestTimes(List<OTA_meta_info> list) {
        // Same count as the app/BLE overload, but the starting versions come from the static
        // UserCache fields at the moment of the call.
        String appVersion = UserCache.mAppVersion;
        String bleVersion = UserCache.mBleVersion;
        OTA_meta_info ota = null;
        boolean isFirstIn = true;
        int otaTimes = 0;
        while (isFirstIn || ota != null) {
            isFirstIn = false;
            ota = matchOtaFile(list, appVersion, bleVersion, "", "", "", "", "");
            MyLogger.ddLog(TAG).i("mOta " + new Gson().toJson(ota));
            if (ota != null) {
                otaTimes++;
                if (ota.getOta_type() == OTA_TYPE_BLE) {
                    bleVersion = ota.getVersion();
                } else if (ota.getOta_type() == OTA_TYPE_APP) {
                    appVersion = ota.getVersion();
                } else {
                    ota = null;
                }
            }
        }
        return otaTimes;
    }


}
