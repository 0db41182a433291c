/*
 * Collects static helpers for an Android app that works with LockInfo records. They cover screen
 * checks, sampled bitmap loading, MD5 and hex conversion, date and time formatting, running-task
 * and service queries, launch and install intents, QR bitmaps, and a long run of per-model feature
 * gates. Each feature gate reads a lock's model string and its firmware app version and passes the
 * version to compareVersion, which orders dotted versions segment by segment. hintReLogin is the
 * one multi-step flow. It stops any BLE connection, closes the tracked activities, clears the
 * stored login data and then starts LoginActivity in a fresh task. Apart from constants and the
 * public FORMAT_FULL pattern, the class keeps no state between calls.
 */
package com.norbetro.loock.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norbetro.loock.Manager.AppManager;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.ui.activity.LoginActivity;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.manager.YDBleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Almost every member is static. isChinese and isAppForground are instance methods, but they read
 * no fields, so any instance gives the same result.
 */
public class DingUtils {
    /**
     * A fourteen-digit pattern from the four-digit year down to seconds. It is public and not
     * final, so any caller can reassign it.
     */
    public static String FORMAT_FULL = "yyyyMMddHHmmss";
    /**
     * These two names are looked up at run time by reflection in isNotificationEnabled: a method
     * of AppOpsManager and a static field that holds the notification op code.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    /**
     * Log tag passed to MyLogger.ddLog by the methods below.
     */
    public static final String TAG = "DingUtils";


    /**
     * 判断是否是大屏幕设备。大屏幕上为了更好的展示效果，需要允许横竖屏的切换
     */
    public static boolean isScreenXLarge(Context context) {
        // Masks out only the size bits of screenLayout. The size constants rise from small to
        // normal to large to xlarge, so the >= LARGE test accepts large screens as well as xlarge
        // ones. An undefined size (0) counts as not large.
        int screensize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screensize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 禁止Activity横屏的启用 <p/>
     * 禁止横屏的判断，同时具备手机和平板的考虑
     */
    public static void setProtraitOrientationEnabled(Activity pActivity) {
        //禁止横屏,不使用两个activity配置layout来切换横竖屏，在manifest中天机不可减少activity数量
        if (pActivity != null && !DingUtils.isScreenXLarge(pActivity)) {
            // Only screens below the large size class are locked to portrait. Large screens, and a
            // null activity, are left untouched.
            pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 根据需要的显示大小，使用inSampleSize方式加载缩小的Bitmap，因为它加载的更快
     *
     * @param pResId     加载的资源Id
     * @param pReqWidth  需要显示的宽度
     * @param pReqHeight 需要显示的高度
     */
    public static Bitmap decodeSampledBitmapFromResource(Context ctx,
                                                         int pResId, int pReqWidth, int pReqHeight) {
        // A null context yields null instead of throwing, so callers must handle a null bitmap.
        if (ctx == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds into outWidth and outHeight and allocates no
        // pixels. calculateInSampleSize depends on those two fields being filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), pResId, options);
        options.inSampleSize = calculateInSampleSize(options, pReqWidth, pReqHeight);
        // The flag must be cleared before the second decode. While it is set, decodeResource
        // returns no bitmap, only the sizes.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(ctx.getResources(), pResId, options);
    }

    /**
     * Reads outHeight and outWidth from the options, so it is only meaningful after a bounds-only
     * decode such as the first pass above.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image that already fits within both requested sides keeps the factor of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles the factor while both half-sides, divided by it, still exceed the request.
            // The result is a power of two that keeps each decoded side at or above the request.
            // Example: a 4000x3000 image with a 500x500 request has halves 2000 and 1500. The
            // factor goes to 2, then to 4, and stops when 1500/4 = 375 is not above 500, so the
            // image decodes at 1000x750.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 获取String的MD5编码信息
     *
     * @param pString 需要转码的String
     * @return MD5编码后的String，null是中间出现异常
     */
    public static String toMd5(String pString) {
        // Null input returns null without touching MessageDigest.
        if (pString == null) return null;
        try {
            MessageDigest alg = MessageDigest.getInstance("MD5");
            alg.reset();
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset's encoding.
            alg.update(pString.getBytes());
            byte[] digest = alg.digest();
            // An empty separator gives one unbroken lowercase hex string of 32 characters for the
            // 16-byte MD5 digest.
            return toHexString(digest, "");
        } catch (NoSuchAlgorithmException e) {
            // Only a missing MD5 implementation reaches this point. The method then falls through
            // and returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * byte数组转string
     *
     * @param b
     * @param pStrSeperate
     * @return
     */
    private static String toHexString(byte[] b, String pStrSeperate) {
        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            // (aB & 0xF0) > 0 tests the high nibble. Bytes 0x00 to 0x0F get a leading zero, so
            // each byte prints as exactly two digits: 0x0A gives "0a" and 0xAB gives "ab". The
            // separator is appended after every byte, including the last one.
            sb.append((aB & 0xF0) > 0 ? Integer.toHexString(aB & 0xFF) : "0" + Integer.toHexString(aB & 0xFF)).append(pStrSeperate);
        }
        return sb.toString();
    }

    public static String getOsId() {
        String sdkVersion = Build.VERSION.RELEASE;
        // This fallback is kept when the trimming below throws. Example: a release ending in a
        // dot, such as "8.", makes indexOf('.') + 2 run past the end of the string.
        String osVersion = "0.0";
        try {
            // Keeps major.minor of the release, e.g. "8.1.0" gives "AND8.1"; a release without a
            // minor version gets ".0", e.g. "9" gives "AND9.0" and "15" gives "AND15.0".
            osVersion = sdkVersion.contains(".") ? sdkVersion.substring(0, sdkVersion.indexOf('.') + 2) : sdkVersion + ".0";
        } catch (Exception e) {
        }
        return ("AND").concat(osVersion);
    }


    /**
     * Only 0 to 9 are padded to two digits. 7 gives "07", while -3 stays "-3" and 123 stays "123".
     */
    public static String getDoubleDigit(int digitStr) {
        if (digitStr >= 0 && digitStr < 10) {
            return "0" + digitStr;
        }
        return "" + digitStr;
    }

    public static int[] parseTimeString(String pTimeStr) {
        // Expects text like "H:mm". Null or empty text, or a non-numeric hour, leaves both values
        // at zero. "8:30" gives {8, 30}. "8" gives {8, 0}: the hour is set first, then reading
        // split[1] throws and the minute stays zero.
        int hour = 0;
        int minute = 0;
        try {
            if (!TextUtils.isEmpty(pTimeStr)) {
                String[] split = pTimeStr.split(":");
                hour = Integer.parseInt(split[0]);
                minute = Integer.parseInt(split[1]);
            }
        } catch (Exception e) {

        }
        return new int[]{hour, minute};
    }

    // 判断本App是否在前台运行
    public static boolean isApplicationForeground(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks is deprecated since API 21 and may then report only the caller's own
        // tasks, so the answer reflects what the system chooses to expose.
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        // The app counts as foreground only when the top activity of the first task belongs to
        // this package. An empty list returns false.
        if (tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
            return true;
        }
        return false;
    }


    public static String getReadableTime(int hourOfDay, int minute, int hourOfDay2, int minute2) {
        String timeStr;
        // Equal start and end times mean a whole-day range, shown with a single fixed label and no
        // clock times.
        if (hourOfDay == hourOfDay2 && minute == minute2) {
            timeStr = "全天";
        } else {
            timeStr = "" + getDoubleDigit(hourOfDay) + ":" + getDoubleDigit(minute) + " - ";
            // An end time strictly later on the same day keeps the plain "HH:mm - HH:mm" form. An
            // end at or before the start gets the next-day marker before it. Example: 22:00 to
            // 06:30 gives "22:00 - ", then the marker, then "06:30".
            if (hourOfDay < hourOfDay2 || (hourOfDay == hourOfDay2 && minute < minute2)) {
                //今天的时间范围内
            } else {//次日
                timeStr += "次日";
            }
            timeStr += getDoubleDigit(hourOfDay2) + ":" + getDoubleDigit(minute2);
        }
        return timeStr;
    }

    public static String getVersionName(Context pContext) {
        // Looks up this app's own package. A NameNotFoundException leaves packageInfo null, and
        // the method then returns an empty string.
        PackageInfo packageInfo = null;
        PackageManager pm = pContext.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(pContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    public static boolean isNewYear() {
        // The Date getters used here are deprecated and work in local time. getYear counts from
        // 1900 and getMonth from 0, which is why 1900 and 1 are added.
        Date date = new Date();
        //一个月以内显示过年
        if ((date.getYear() + 1900) == 2015) {
            // Both day bounds are inclusive. The window spans the second half of one month and the
            // first days of the next, within the single year tested above.
            if ((date.getMonth() + 1) == 2 && date.getDate() >= 15) {
                return true;
            } else if ((date.getMonth() + 1) == 3 && date.getDate() <= 5) {
                return true;
            }
        }
        return false;
    }

    public static String getReadableDate(long createdTime) {
        String desc = "";
        boolean found = false;
        // Both values are read in local time through deprecated Date getters. Only a timestamp in
        // the same month and year as now can get a relative label.
        Date date = new Date(createdTime);
        Date today = new Date();
        if (date.getMonth() == today.getMonth() && date.getYear() == today.getYear()) {
            // A match on the same day gives the "today" label. The inner month and year tests
            // repeat the outer ones.
            if (date.getDate() == today.getDate() && date.getMonth() == today.getMonth() && date.getYear() == today.getYear()) {//今天以内
                desc = "今天";
                found = true;
            } else if (today.getDate() - date.getDate() == 1) {//昨天以内
                desc = "昨天";
                found = true;
            } else if (today.getDate() - date.getDate() == 2) {//前天以内
                desc = "前天";
                found = true;
            }
        }
        if (!found) {
            SimpleDateFormat format;
            format = new SimpleDateFormat("MM/dd", Locale.getDefault());
            // Passing the long boxes it into a Number, which DateFormat.format(Object) treats as
            // epoch milliseconds. The output is a two-digit month and day separated by a slash.
            desc = format.format(createdTime);
        }
        return desc;
    }

    public static long date2TimeStamp(String date_str, String format) {
        try {
            // Uses the default locale and time zone. A null string, unparseable text or an invalid
            // pattern is caught, and the method returns 0 instead of throwing.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getDisplayTimeTwo(long time) {
        SimpleDateFormat format;
        // Each display helper below builds a new SimpleDateFormat per call. It reads the long as
        // epoch milliseconds in the default time zone and uses 24-hour HH, so one in the afternoon
        // shows as 13.
        format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(time);
    }

    public static String getDisplayTime(long time) {
        SimpleDateFormat format;
        format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return format.format(time);
    }

    public static String getDisplayDate(long time) {
        SimpleDateFormat format;
        // The minutes are a literal "00" in the pattern, so the time is cut to the hour: 14:47
        // shows as 14:00. The year has two digits.
        format = new SimpleDateFormat("yy年MM月dd日HH:00", Locale.getDefault());
        return format.format(time);
    }

    public static String getDisplayTimeHour(long time) {
        SimpleDateFormat format;
        format = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
        return format.format(time);
    }

    public static String getDisplayTimeDay(long time) {
        SimpleDateFormat format;
        format = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
        return format.format(time);
    }

    public static String getDisplayTimeDay2(long time) {
        SimpleDateFormat format;
        // Month comes first here and the year has four digits, unlike the two-digit yy/MM/dd
        // helpers above.
        format = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        return format.format(time);
    }


    /**
     * 获取当前时间戳中不足一秒的毫秒数
     *
     * @return 当前时间戳对1000取余的毫秒数
     */
    public static long getTodayZero() {
        long currentTimeMillis = System.currentTimeMillis();
        // Integer division and then multiplication cut the value to whole seconds. For 5234 ms,
        // 5234 / 1000 * 1000 = 5000, leaving 234, so the result always lies in 0 to 999.
        return currentTimeMillis - currentTimeMillis / 1000 * 1000;
    }

    public static String ms2s(long duration) {
        // Joins whole seconds and leftover milliseconds without padding. 61005 gives "61:5", so
        // the part after the colon is not always three digits.
        return duration / 1000 + ":" + duration % 1000;
    }

    //输入日期字符串转化为时间戳
    public static String dateToTime(String date) {
        String time = null;
        // Parses a fourteen-digit year-to-second string in the device's default time zone. The
        // CHINA locale affects only locale-sensitive text, not the zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        try {
            time = String.valueOf(sdf.parse(date).getTime());
            // Keeps the first ten digits of the millisecond count. For a 13-digit value this is
            // the whole number of epoch seconds: "1700000000000" gives "1700000000".
            time = time.substring(0, 10);
        } catch (ParseException e) {
            // Unparseable text is logged, and the method returns null.
            e.printStackTrace();
            time = null;
        }
        return time;
    }


    public static int getYear(long pTime) {
        SimpleDateFormat format;
        format = new SimpleDateFormat("yy年MM月dd日HH:00", Locale.getDefault());
        // pTime is in epoch seconds, hence the factor of 1000. The two-digit yy field is parsed
        // back, so the result is the year modulo 100: a year ending in 07 gives 7.
        String formatted = format.format(pTime * 1000);
        return Integer.valueOf(formatted.substring(0, 2));
    }

    public static int getMonth(long pTime) {
        // Like getDay, getHour, getMinute and getSecond below, this reads pTime as epoch seconds
        // through a Calendar in the default zone and locale.
        Date date = new Date(pTime * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        int month = cal.get(Calendar.MONTH);
        return month + 1;
    }

    public static int getDay(long pTime) {
        Date date = new Date(pTime * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DATE is the day of the month, from 1 to 31.
        return cal.get(Calendar.DATE);
    }

    public static int getHour(long pTime) {
        Date date = new Date(pTime * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // HOUR_OF_DAY is the 24-hour field, from 0 to 23.
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long pTime) {
        Date date = new Date(pTime * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MINUTE);
    }

    public static int getSecond(long pTime) {
        Date date = new Date(pTime * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.SECOND);
    }


    public static void installApk(Context mContext, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context, such as an application or service context, start
        // the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type routes the view intent to a package installer. The caller
        // must supply a uri that the installer can read.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }


    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns negative bytes into 0 to 255 before formatting: (byte) -1
            // becomes 255, which prints as "ff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero, so every byte takes two characters: 5 gives
            // "05".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static String AsciiStringToString(String content) {
        String result = "";
        // Reads the text as hex pairs and turns each pair into one char through
        // hexStringToAlgorism. A trailing odd character is dropped: "41425" gives the pairs "41"
        // and "42", so the result is "AB".
        int length = content.length() / 2;
        for (int i = 0; i < length; i++) {
            String c = content.substring(i * 2, i * 2 + 2);
            int a = hexStringToAlgorism(c);
            result += String.valueOf((char) a);
        }
        return result;
    }

    public static String AsciiIntToString(int num) {
        String result = "";
        // getBytes gives each decimal digit's character code, with '0' as 48, and adding '0'
        // shifts each code up by another 48. Example: 12 gives codes 49 and 50, which become 97
        // and 98, so the result is "ab".
        byte[] bytes = String.valueOf(num).getBytes();
        for (int i = 0, length = bytes.length; i < length; i++) {
            int value = bytes[i] + '0';
            result += String.valueOf((char) value);
        }
        return result;
    }

    public static int hexStringToAlgorism(String hex) {
        hex = hex.toUpperCase();
        int max = hex.length();
        int result = 0;
        // Walks from the last character toward the first and weights each digit by 16 to the power
        // of its distance from the end. "1F" gives 15·1 + 1·16 = 31.
        for (int i = max; i > 0; i--) {
            char c = hex.charAt(i - 1);
            int algorism = 0;
            if (c >= '0' && c <= '9') {
                algorism = c - '0';
            } else {
                // After upper-casing, letters A to F map to 10 to 15 by subtracting 55, since 'A'
                // is 65. Any other non-digit character goes through the same subtraction without a
                // check.
                algorism = c - 55;
            }
            // result is an int, so the compound assignment narrows the double sum back to int
            // after each step.
            result += Math.pow(16, max - i) * algorism;
        }
        return result;
    }

    public static boolean inDaytime() {
        Date date = new Date();
        // Reads the local hour, 0 to 23, from the deprecated Date getter. Hours 5 through 22
        // inclusive count as daytime, so 22:59 is day and 23:00 is not.
        int hour = date.getHours();
        if (hour >= 5 && hour <= 22) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean doStartApplicationWithPackageName(Context context, String packagename) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        PackageManager manager = context.getPackageManager();
        try {
            // Any lookup failure, not only NameNotFoundException, leaves packageinfo null and
            // returns false.
            packageinfo = manager.getPackageInfo(packagename, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return false;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Limits the launcher query to the target package, so only that app's launcher activities
        // are resolved.
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = manager
                .queryIntentActivities(resolveIntent, 0);

        // Takes the first launcher activity that the query returns for the package.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String className = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String activity = resolveinfo.activityInfo.name;
            // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(className, activity);
            // Targets the resolved package and activity class explicitly, so no chooser is shown.
            intent.setComponent(cn);
            // setFlags replaces every flag with NEW_TASK, which a non-Activity context needs to
            // start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
        // A null side returns the other array itself, not a copy, and two nulls return null.
        if (byte_1 == null) return byte_2;
        if (byte_2 == null) return byte_1;
        // The result holds byte_1 followed by byte_2: {1,2} and {3} give {1,2,3}.
        byte[] byte_3 = new byte[byte_1.length + byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
        return byte_3;
    }

    public static byte[] byteSub(byte[] byte_1, byte[] byte_2) {
        // A null byte_1 returns null. A null byte_2 returns byte_1 unchanged.
        if (byte_1 == null) return null;
        if (byte_2 == null) return byte_1;
        // Only byte_2's length is used. The result is byte_1 without its first byte_2.length
        // bytes: {1,2,3,4} with any two-byte array gives {3,4}. A byte_2 longer than byte_1 throws
        // NegativeArraySizeException.
        byte[] byte_3 = new byte[byte_1.length - byte_2.length];
        System.arraycopy(byte_1, byte_2.length, byte_3, 0, byte_3.length);
        return byte_3;
    }

    public boolean isChinese(char ch) {
        // A closed range test on one UTF-16 char, from U+4E00 to U+9FA5. Code points outside the
        // Basic Multilingual Plane take two chars and cannot be passed in as one.
        if (ch >= 0x4E00 && ch <= 0x9FA5) {
            return true;
        }
        return false;
    }

    public boolean isAppForground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Unlike isRunningForeground, an empty task list counts as foreground here. Only a top
        // activity from another package returns false.
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(mContext.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    //判断前台运行程序是否为当前应用程序
    public static boolean isRunningForeground(Context mContext) {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the first running task; an empty task list counts as background.
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        // A null or empty package name on the top activity counts as background. Otherwise the
        // name must equal this app's package exactly.
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(mContext.getPackageName())){
            return true;
        }
        return false;
    }

    /**
     * 查看activity是否在前台运行
     *
     * @param context
     * @param activity
     * @return
     */
    public static boolean activityIsForeground(Context context, String activity) {
        // A null context or an empty class name returns false before the activity service is
        // queried.
        if (context == null || TextUtils.isEmpty(activity)) {
            return false;
        }
        android.app.ActivityManager am = (ActivityManager) context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        // Compares the top activity's fully qualified class name exactly. hintReLogin relies on
        // this by passing LoginActivity.class.getName().
        if (list != null && list.size() > 0 && activity.equals(list.get(0).topActivity.getClassName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断服务是否开启
     *
     * @return
     */
    public static boolean threadIsWork(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Checks at most 40 running services. A service past that count is reported as not
        // running.
        List<ActivityManager.RunningServiceInfo> runningService = manager.getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int index = 0; index < runningService.size(); index++) {
            // Matches the service's fully qualified class name exactly, so a simple class name
            // never matches.
            if (runningService.get(index).service.getClassName().toString().equals(serviceName)) {
                return true;
            }
        }

        return false;
    }

    public static String getRandomPwd() {
        int pw[] = new int[6];
        String pwStr = "";
        // Builds six digits of 0 to 9 each from a new SecureRandom per digit. Leading zeros are
        // kept, so "052917" is a possible result.
        for (int i = 0; i < 6; i++) {
            int a = (new SecureRandom()).nextInt(10);
            pwStr += String.valueOf(a);
            pw[i] = a;
        }
        return pwStr;
    }

    public static void showInputMethod(Context mContext, View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard: it shows it when hidden and hides it when shown, so
        // two calls in a row return to the starting state.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hintReLogin(Context mContext, String msg) {
        // A null context only logs and returns. No BLE, activity or stored state is touched.
        if (mContext == null) {
            MyLogger.ddLog(TAG).i("context null >> return ");
            return;
        }
        // Only devices that report Bluetooth LE support call into YDBleManager. Any current
        // connection is stopped before the logout steps.
        boolean isSupportBle = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);//判断是否支持ble
        if (isSupportBle){
            YDBleManager.getInstance().stopConnect();
        }
        MyLogger.ddLog(TAG).e("IsForeground:"+activityIsForeground(mContext, LoginActivity.class.getName()));
        // When LoginActivity is already on top, the method returns here after stopping BLE. No
        // second login screen or toast appears, and the stored login data is kept.
        if (activityIsForeground(mContext, LoginActivity.class.getName())){
            MyLogger.ddLog(TAG).i("LoginActivity is foreground >> return ");
            return;
        }
        // The toast config is created before the clean-up but shown after it, using the passed
        // context rather than a closed activity.
        ToastCommon toastCommon = ToastCommon.createToastConfig();
        // Clean-up runs in this order: close the tracked activities, stop push, clear the device
        // cache and remove the stored "loginInfo" entry. The login screen is launched last.
        AppManager.getAppManager().finishAllActivity();
        PushUtils.stopPush(mContext);//关闭推送服务
        DeviceInfoManager.getInstance(mContext).clear();
        SPUtil.getInstance(mContext).remove("loginInfo");
        toastCommon.ToastShow(mContext, R.drawable.toast_style, -1, msg);
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh task, clearing any
        // activity still left in that task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(mIntent);
    }

    //检测通知是否开启
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // The method and field named by the constants above are resolved by reflection. Any of
            // the listed reflection errors is printed and leads to false.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored. The boxed value is
            // unboxed into the op code.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // True only when the returned mode equals MODE_ALLOWED. Every other mode counts as
            // disabled.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught reflection errors.
        return false;
    }

    public static String getDisplayDate2(long time) {
        SimpleDateFormat format;
        format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        return format.format(time);
    }

    public static String getDisplayDate3(long time) {
        SimpleDateFormat format;
        // Four-digit year with 24-hour time. As with the other display helpers, the long is read
        // as epoch milliseconds.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(time);
    }

    public static final boolean isLocationEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the network provider or the GPS provider is enabled. This reads the
        // settings only and does not show that a fix is available.
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (networkProvider || gpsProvider) return true;
        return false;
    }

    public static void setTranlateAnimation(Context context, View view) {
        // The from and to values are offsets from the view's own position. Starting at its width
        // and height jumps the view one width right and one height down, then slides it a further
        // 100 dp right while the vertical offset stays fixed.
        TranslateAnimation translateAnimation = new TranslateAnimation(view.getWidth(), view.getWidth() + PxUtils.dpToPx(100, context), view.getHeight(), view.getHeight());
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(0);
        // fillAfter keeps the view drawn at its end offset after the one-second run. Its layout
        // bounds and touch area do not move.
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        view.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    /**
     * 判断应用是否已经启动
     * @param context     一个context
     * @param packageName 要判断应用的包名
     * @return boolean
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        // A process counts only when its importance is exactly FOREGROUND and its process name
        // equals packageName. A running background app, or a process whose name adds a suffix to
        // the package, returns false.
        for (int i = 0; i < processInfos.size(); i++) {

            if (processInfos.get(i).importance == ActivityManager.RunningAppProcessInfo
                    .IMPORTANCE_FOREGROUND) {
                if (processInfos.get(i).processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void savePicture(final String url, final String path) {

        // Runs on a new bare thread, and the method returns at once. Callers get no signal of
        // success or failure, and errors are only printed.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try {

                    File file = new File(path);
                    // Missing parent directories and an empty file are created before the download
                    // starts, so the file exists at path even if the request then fails.
                    if (!file.exists()) {
                        File parent = file.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        file.createNewFile();
                    }
                    URL pictureUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) pictureUrl.openConnection();
                    conn.setRequestMethod("GET");
                    // Only a ten-second read timeout is set here. Connecting uses the connection's
                    // default timeout.
                    conn.setReadTimeout(10000);
                    // Any status other than 200 leaves the file as it was and writes nothing.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        // Opening the output stream truncates any existing content at path before
                        // the new bytes are copied in.
                        FileOutputStream fileOutputStream = new FileOutputStream(file);

                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                        fileOutputStream.close();
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    public static boolean isHave(String[] all, String key) {
        boolean bIsHave = false;

        for (int i = 0; i < all.length; i++) {
            // This is a substring test, not equality. Any element that contains key counts, so
            // "ab" matches "cab". An empty key matches any element, so any non-empty array returns
            // true.
            if (all[i].indexOf(key) == -1) {
                continue;
            } else {
                bIsHave = true;
                break;
            }
        }
        return bIsHave;
    }
    public static boolean isNumeric(String str){
        // With matches(), [0-9]* needs the whole string to be ASCII digits and also accepts the
        // empty string. "" gives true, while "12a" and "-1" give false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    public static Bitmap generateBitmap(String content,int width,int height){
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType,String> map = new HashMap<EncodeHintType,String>();
        //设置内容编码
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            // The encoder scales the QR code to the requested width and height. The UTF-8
            // character-set hint lets non-ASCII content be encoded.
            BitMatrix martix = writer.encode(content, BarcodeFormat.QR_CODE, width, height,map);

            //生成像素数组
            int[] pixels = new int[width*height];
            // Fills the pixels row by row: index i*width+j holds column j of row i, which matches
            // BitMatrix.get(x, y) with x = j and y = i.
            for(int i=0;i<height;i++){
                for(int j=0;j<width;j++){
                    if(martix.get(j, i)){
                        // Set modules become 0x00000000, which is black with zero alpha, and the
                        // others opaque white. RGB_565 drops the alpha, so set modules draw as
                        // black.
                        pixels[i*width+j] = 0x00000000;
                    }
                    else{
                        pixels[i*width+j] = 0xffffffff;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height,Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            // An encoding failure, for instance content too long for a QR code, is printed, and
            // the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过上下文判断是否是活的
     * @param context
     * @return
     */
    public static boolean isLiving(Activity context) {
        if (context == null) {
            MyLogger.ddLog(TAG).d("activity == null");
            return false;
        }

        // A null or finishing activity counts as not living. Nothing else about the activity is
        // checked.
        if (context.isFinishing()) {
            MyLogger.ddLog("activity is finishing");
            return false;
        }

        return true;
    }

    /**
     * 获取限制长度的姓名，取前3后3，中间用省略号代替
     *
     * @param name
     * @return
     */
    public static String getLimitLengthName(String name) {
        // Names of nine or more characters keep three at each end around "...": "abcdefghij" gives
        // "abc...hij". Length is counted in UTF-16 chars, and shorter names come back unchanged.
        if (!TextUtils.isEmpty(name) && name.length() > 8) {
            return name.substring(0, 3) + "..." + name.substring(name.length() - 3, name.length());
        }
        return name;
    }

    /**
     * 获取限制长度的姓名，取前1后4，中间用省略号代替
     *
     * @param name
     * @return
     */
    public static String getLimitLengthName4(String name) {
        // Names of seven or more characters keep the first one and the last four: "abcdefg" gives
        // "a...defg". Null, empty and shorter names come back unchanged.
        if (!TextUtils.isEmpty(name) && name.length() > 6) {
            return name.substring(0, 1) + "..." + name.substring(name.length() - 4);
        }
        return name;
    }

    /**
     * 显示服务器或手机返回 错误码提示信息
     * @param context
     * @param code
     * @param errorMsg
     */
    public static void showErrorAndWrongToastCommon(Context context, int code, String errorMsg) {
        if (context == null) {
            return;
        }
        ToastCommon toastCommon = ToastCommon.createToastConfig();
        // Two codes show a fixed message of their own instead of errorMsg. Every other code shows
        // errorMsg as given, even when it is null or empty, always in the red toast style.
        if (code == 17001) {
            toastCommon.ToastShow(context, R.drawable.toast_style_red, -1, "手机时间错误，请校正");
        } else if (code == 15307) {
            toastCommon.ToastShow(context,R.drawable.toast_style_red,-1,"设备固件正在升级，无法修改");
        } else {
            toastCommon.ToastShow(context, R.drawable.toast_style_red, -1, errorMsg);
        }
    }

    public static int compareVersion(String version1, String version2) {
        // Any null argument returns -1, so a null version always sorts lower, and two nulls do not
        // compare as equal.
        if (version1 == null || version2 == null) {
            return -1;
        }
        //注意此处为正则匹配，不能用.
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        //取最小长度值
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        // At each shared position, a longer segment wins first, and only segments of equal length
        // fall back to compareTo. For digit-only segments this follows numeric order: "10" against
        // "9" gives 2 - 1 = 1, and "3" against "5" gives '3' - '5' = -2. A leading zero counts as
        // length, so "01" ranks above "1".
        while (idx < minLength
                //先比较长度
                && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0
                //再比较字符
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {
            ++idx;
        }
        //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }

    /**
     * 是否显示智锁网关的反锁功能
     * @param lockInfo
     * @return
     */
    public static boolean isShowBackLocking(LockInfo lockInfo){
        // A null lock or missing hardware info hides the feature before any model or version is
        // read.
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean isBackLocking = false;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C05")) {
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "2.3.5.0") >= 0) {
                isBackLocking = true;
            }
        } else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")//亚马逊金属触摸屏智锁
                || TextUtils.equals(lockInfo.getModel(), "TFPL801")//雪佛兰智锁
                || TextUtils.equals(lockInfo.getModel(), "PFPL803")
                || TextUtils.equals(lockInfo.getModel(), "PFPL905")
                ) {
            isBackLocking = true;
        }
        return isBackLocking;
    }

    /**
     * 是否显示机械F4F1反锁功能
     * @param lockInfo
     * @return
     */
    public static boolean isShowBackLockingMechanical(LockInfo lockInfo){
        // lockInfo must not be null. The result depends only on the model string and ignores the
        // firmware version.
        return TextUtils.equals(lockInfo.getModel(), "PFPL802");
    }

    /**
     * 是否显示智锁网关的音量调节功能
     * @param lockInfo
     * @return
     */
    public static boolean isShowVolumeAdjustment(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        // Each listed model has its own minimum app version. DSL-C09 stays false on purpose, and
        // any model not listed stays false.
        boolean isVolumeAdjustment = false;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C05")){
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "2.3.5.0") >= 0){
                isVolumeAdjustment = true;
            }
        } else if (TextUtils.equals(lockInfo.getModel(), "DSL-C07A")){//DSL-C07A
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.3.2.0") >= 0){
                isVolumeAdjustment = true;
            }
        } else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")) {//亚马逊金属触摸屏智锁
           //暂不支持调节音量
        } else if (TextUtils.equals(lockInfo.getModel(), "TFPL801")){//雪佛兰智锁
            //此处可以控制显示雪佛兰音量功能版本
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0){
                isVolumeAdjustment = true;
            }
        } else if (TextUtils.equals(lockInfo.getModel(), "PFPL802")){//机械锁F4
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0){
                isVolumeAdjustment = true;
            }
        }  else if (TextUtils.equals(lockInfo.getModel(), "PFPL803")){//机械锁P3
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0){
                isVolumeAdjustment = true;
            }
        }  else if (TextUtils.equals(lockInfo.getModel(), "PFPL905")){//电子锁
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0){
                isVolumeAdjustment = true;
            }
        }
        return isVolumeAdjustment;
    }

    /**
     * 是否显示智锁网关的静音功能
     * @param lockInfo
     * @return
     */
    public static boolean isShowSilence(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean isSilence = false;
        // Only two models can enable this, each from its own minimum version. Every other model
        // returns false.
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C05")){
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "2.9.0.0") >= 0){
                isSilence = true;
            }
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C07A")){
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.3.2.0") >= 0){
                isSilence = true;
            }
        }
        return isSilence;
    }

    /**
     * 判断是否使用新版协议，0不使用任何协议，1使用一代协议，2使用二代协议
     * @param lockInfo
     * @return
     */
    public static int getIsUseNewProtocol(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return 0;
        }
        //只有此固件版本以上，才使用新协议
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C05")) {
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "2.4.0.0") >= 0) {
                return 1;
            }
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C07A")) {
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.3.0.0") >= 0) {
                return 1;
            }
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")
                || TextUtils.equals(lockInfo.getModel(), "TFPL801")
                || TextUtils.equals(lockInfo.getModel(), "PFPL802")
                || TextUtils.equals(lockInfo.getModel(), "PFPL803")
                || TextUtils.equals(lockInfo.getModel(), "PFPL905")
                ) {
            // These five models return 2 without a version check.
            return 2;
        }
        // Reached by models not listed, and by DSL-C05 or DSL-C07A below their minimum versions.
        return 0;
    }

    /**
     * 显示智能钥匙
     * @param lockInfo
     * @return
     */
    public static boolean isShowIntelligentKey(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        // DSL-C09 shows the key at any version. Each other listed model needs its own minimum.
        boolean isShow = false;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C05")){
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "2.6.0.0") >= 0){
                isShow = true;
            }
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C07A")){
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.3.2.0") >= 0){
                isShow = true;
            }
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")) {//亚马逊金属触摸屏智锁
            isShow = true;
        }else if (TextUtils.equals(lockInfo.getModel(), "TFPL801")//雪佛兰智锁
            || TextUtils.equals(lockInfo.getModel(), "PFPL802")
            || TextUtils.equals(lockInfo.getModel(), "PFPL803")
            || TextUtils.equals(lockInfo.getModel(), "PFPL905")) {
            isShow = compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return isShow;
    }

    /**
     * 显示门未关锁开启提示
     * @param lockInfo
     * @return
     */
    public static boolean isShowUnCloseLockWarn(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        // DSL-C05 is not listed here, so it always returns false for this warning.
        boolean isShow = false;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C07A")){
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.3.2.0") >= 0){
                isShow = true;
            }
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")) {//亚马逊金属触摸屏智锁
            isShow = true;
        }else if (TextUtils.equals(lockInfo.getModel(), "TFPL801")//雪佛兰智锁
                || TextUtils.equals(lockInfo.getModel(), "PFPL802")
                || TextUtils.equals(lockInfo.getModel(), "PFPL803")
                || TextUtils.equals(lockInfo.getModel(), "PFPL905")) {
            isShow = compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return isShow;
    }

    /**
     * 判断手机是否安装微信
     * @param context
     * @return true已安装，false未安装
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans the list of installed packages for one exact package name. On Android 11 and later
        // the list holds only packages visible to this app.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if(pinfo != null){
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 判断qq是否可用
     * @param context
     * @return
     */
    public static boolean isQQClientAvailable(Context context) {
        // Same scan as the method above, with a different package name.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads from SPUtil under a key made of a fixed prefix plus devId and returns a fixed default
     * when nothing is stored. The cast assumes the stored value is a String.
     */
    public static String getCatCameraDevicePW(Context ctx, String devId){
        // The key holds the whole devId, as HttpRequestUtils stores it.
        return (String) SPUtil.getInstance(ctx).get("cat_pw" + devId, "123456");
    }

    /**
     * 获取app version name
     * @param ctx
     * @return
     */
    public static String getAppVersion(Context ctx){
        try {
            // Gives the same result as getVersionName, but any exception, not only
            // NameNotFoundException, yields an empty string.
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return packageInfo.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 关闭键盘事件
     *
     * @param view EditText控件
     */
    public static void hideInputMethod(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager)
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window. With a detached
        // view the token is null and the keyboard stays as it is.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



     /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context ctx, String serviceName){
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Same exact class-name match as threadIsWork, but it scans up to 200 running services
        // instead of 40.
        List<ActivityManager.RunningServiceInfo> runningService = manager.getRunningServices(200);
        if (runningService.size() <= 0){
            return false;
        }
        for (ActivityManager.RunningServiceInfo service: runningService){
            if (service.service.getClassName().equals(serviceName)){
                return true;
            }
        }
        return false;
    }

    /**
     * 该设备是否支持猫眼设置移动设置选项
     * @param version v2.3.5
     * @return 是否支持移动侦测设置
     */
    public static boolean isShowCatCameraMiddleSensitivity(String version, String platform){
        // platform is checked only for emptiness, and the result rests on version. "3.6.10" passes
        // because its segment "10" is longer than "4", while "3.6.3" fails.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(platform)){
            return false;
        }
        //3.6.4之前不支持移动侦测选项
        if (compareVersion(version, "3.6.4") < 0){
            return false;
        }

        if (compareVersion(version, "2.2.7") < 0){//低于此版本为zb设备
            return false;
        }

        return true;
    }

    /***
     * 该设备是否显示自动开闭补光灯
     * @param version
     * @return
     */
    public static boolean isShowCatCameraAutoLight(String version) {
        // Any non-empty version returns true. The value itself is never compared.
        if (TextUtils.isEmpty(version)){
            return false;
        }
        return true;
    }


    /**
     * 是否显示本地异常提示
     * @param lockInfo
     * @return
     */
    public static boolean isShowLocalWarn(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean isShow = false;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C07A")){
            String version = lockInfo.getHardwareInfo().getVersions().getApp_version();//v1.3.1
            if(compareVersion(version, "1.3.4.0") >= 0 && compareVersion(version, "2.0.0.0") < 0
                    || compareVersion(version, "3.0.0.0") >= 0){
                isShow = true;
            }
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")) {//亚马逊金属触摸屏智锁
            isShow = true;
        }else if (TextUtils.equals(lockInfo.getModel(), "TFPL801")//雪佛兰智锁
                || TextUtils.equals(lockInfo.getModel(), "PFPL802")
                || TextUtils.equals(lockInfo.getModel(), "PFPL803")
                || TextUtils.equals(lockInfo.getModel(), "PFPL905")
                ) {
            isShow = compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return isShow;
    }

    /**
     * 是否显示起锁密码检验功能
     * @param lockInfo
     * @return
     */
    public static boolean isShowUnlockCheck(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean isShow = false;
        String version = lockInfo.getHardwareInfo().getVersions().getApp_version();
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C07A")){
            if(compareVersion(version, "3.0.0.0") >= 0
                    || compareVersion(version, "1.5.0.0") >= 0 && compareVersion(version, "2.0.0.0") < 0){
                isShow = true;
            }
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")) {//亚马逊金属触摸屏智锁
            isShow = true;
        }else if (TextUtils.equals(lockInfo.getModel(), "TFPL801")//雪佛兰智锁
                || TextUtils.equals(lockInfo.getModel(), "PFPL802")
                || TextUtils.equals(lockInfo.getModel(), "PFPL803")
                || TextUtils.equals(lockInfo.getModel(), "PFPL905")
                ) {
            isShow = compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return isShow;
    }

    /**
     * 当前版本是否需要显示ble ota升级提示
     * @param lockInfo
     * @return
     */
    public static boolean isShowBleOta(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        // DSL-C09 shows the prompt at any version, and each other listed model needs its own
        // minimum. Models not listed return false.
        boolean isShow = false;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C05")) {
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "2.7.3.0") >= 0) {
                isShow = true;
            }
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C07A")) {
            if (compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.4.0.0") >= 0) {
                isShow = true;
            }
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")) {
            isShow = true;
        }else if (TextUtils.equals(lockInfo.getModel(), "TFPL801")
                || TextUtils.equals(lockInfo.getModel(), "PFPL802")
                || TextUtils.equals(lockInfo.getModel(), "PFPL803")
                || TextUtils.equals(lockInfo.getModel(), "PFPL905")
                ) {
            isShow = compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return isShow;
    }

    /**
     * 电话号码判断
     * @param phoneNum
     * @return true时表示可以继续操作
     */
    public static boolean isValidPhoneNum(String phoneNum){
        // A null or empty number returns true, so a blank entry passes this check.
        if (TextUtils.isEmpty(phoneNum)) {
            return true;
        }
        // matches() needs the whole string to be eleven digits starting with 1, with no spaces,
        // dashes or country prefix. "10000000000" passes, while a ten-digit or "+"-prefixed number
        // fails.
        String num = "[1][0123456789]\\d{9}";
        return phoneNum.matches(num);
    }

    /**
     * 是否显示一次性临时密码功能
     * @param model
     * @param appVersion
     * @return
     */
    public static boolean isShowOneTimePassword(String model, String appVersion){
        // Takes the model and version strings directly instead of a LockInfo. An empty value for
        // either returns false.
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(appVersion)){
            return false;
        }
        boolean isShow = false;
        if (TextUtils.equals(model, "DSL-C05")){
            if (compareVersion(appVersion, "2.9.0.0") >= 0){
                isShow = true;
            }
        }else if (TextUtils.equals(model, "DSL-C07A")){
            if(compareVersion(appVersion, "1.5.0.0") >= 0 && compareVersion(appVersion, "2.0.0.0") < 0
                    || compareVersion(appVersion, "2.5.0.0") >= 0){
                isShow = true;
            }
        }else if (TextUtils.equals(model, "DSL-C09")){//亚马逊金属触摸屏智锁
            isShow = true;
        }else if (TextUtils.equals(model, "TFPL801")//雪佛兰智锁
                || TextUtils.equals(model, "PFPL802")
                || TextUtils.equals(model, "PFPL803")
                || TextUtils.equals(model, "PFPL905")
                ){
            isShow = compareVersion(appVersion, "1.0.0.0") >= 0;
        }

        return isShow;
    }



    /**
     * 是否显示密码/指纹周期功能
     * @param model
     * @param appVersion
     * @return
     */
    public static boolean isShowPeriodPassword(String model, String appVersion){
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(appVersion)){
            return false;
        }
        boolean isShow = false;
        if (TextUtils.equals(model, "DSL-C05")){
            if (compareVersion(appVersion, "2.8.0.0") >= 0){
                isShow = true;
            }
        }else if (TextUtils.equals(model, "DSL-C07A")){
            if(compareVersion(appVersion, "1.4.0.0") >= 0){
                isShow = true;
            }
        }else if (TextUtils.equals(model, "DSL-C09")){//亚马逊金属触摸屏智锁
            isShow = true;
        }else if (TextUtils.equals(model, "TFPL801")//雪佛兰智锁
                || TextUtils.equals(model, "PFPL802")
                || TextUtils.equals(model, "PFPL803")
                || TextUtils.equals(model, "PFPL905")
                ){
            isShow = compareVersion(appVersion, "1.0.0.0") >= 0;
        }

        return isShow;
    }

    /**
     * 是否显示智锁网关背光调节功能
     * @param lockInfo
     * @return
     */
    public static boolean isShowBackLightAdjust(LockInfo lockInfo){
        // Needs only a non-null lock. Hardware info is never read, and only DSL-C09 returns true.
        // The next two methods use the same model-only test.
        if (lockInfo == null){
            return false;
        }
        boolean isShow = false;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")){
            isShow = true;
        }
        return isShow;
    }

    /**
     * 是否显示智锁网关混淆密码功能
     * @param lockInfo
     * @return
     */
    public static boolean isShowChaoticPassword(LockInfo lockInfo){
        if (lockInfo == null){
            return false;
        }
        boolean isShow = false;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")){
            isShow = true;
        }
        return isShow;
    }

    /**
     * 是否显示锁体主题功能
     * @param lockInfo
     * @return
     */
    public static boolean isShowLockTheme(LockInfo lockInfo){
        if (lockInfo == null){
            return false;
        }
        boolean isShow = false;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")){
            isShow = true;
        }
        return isShow;
    }

    /**
     * 锁固件版本未达到网关删除指纹密码的版本要求时返回true
     * @return
     */
    public static boolean isSupportByGatewayDelFp(LockInfo lockInfo){
        // A null lock or missing hardware info returns false, the same result as a supported
        // firmware.
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        // Starts as supported, so models not listed, PFPL905 among them, end as true and the
        // method returns false for them.
        boolean supported = true;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C05")){
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "2.3.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C07A")){
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.3.2.0") >= 0;
        } else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")) {//亚马逊金属触摸屏智锁
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.4.8.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "TFPL801")){//雪佛兰智锁
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "PFPL802")){//机械锁F4
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "PFPL803")){//机械锁P3
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return !supported;
    }

    /**
     * 是否显示NFC卡功能
     * @param lockInfo
     * @return
     */
    public static boolean isShowNfcCard(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean isShow = false;
        if (TextUtils.equals(lockInfo.getModel(), "TFPL801")){//雪佛兰智锁
            isShow = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.3.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "PFPL803")){//机械锁p3
            isShow = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "PFPL905")){//电子锁
            isShow = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return isShow;
    }

    /**
     * 当前是否为雪佛兰智能锁
     * @param lockInfo
     * @return
     */
    public static boolean isChevyLock(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean isShow = false;
        isShow = TextUtils.equals(lockInfo.getModel(), "TFPL801")
                && DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;

        return isShow;
    }

    public static boolean isAddFp8Count(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean isShow = false;
        if (TextUtils.equals(lockInfo.getModel(), "TFPL801")){//雪佛兰智锁
            isShow = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "PFPL802")){//机械锁F4
            isShow = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "PFPL803")){//机械锁p3
            isShow = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "PFPL905")){//电子锁
            isShow = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return isShow;
    }

    /**
     * 当前锁是否为机械锁F4(仅限ble)
     * @return
     */
    public static boolean isF4Lock(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean isShow = false;
        // Needs both the model match and a version of at least 1.0.0.0. isP3Lock below applies the
        // same test to another model.
        isShow = TextUtils.equals(lockInfo.getModel(), "PFPL802")
                && DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        return isShow;
    }

    /**
     * 当前锁是否为机械锁P3(仅限ble)
     * @return
     */
    public static boolean isP3Lock(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean isShow = false;
        isShow = TextUtils.equals(lockInfo.getModel(), "PFPL803")
                && DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        return isShow;
    }

    /**
     * 当前锁是否支持翻盖功能
     *
     * @return
     */
    public static boolean isSupportCat_Electronic(LockInfo lockInfo) {
        if (lockInfo == null || lockInfo.getHardwareInfo() == null) {
            return false;
        }
        // Only two models can return true, each from version 1.0.0.0.
        boolean isShow = false;
        if (TextUtils.equals(lockInfo.getModel(), "PFPL802")) {//机械锁F4
            isShow = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        } else if (TextUtils.equals(lockInfo.getModel(), "PFPL905")) {//电子锁
            isShow = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return isShow;
    }

    /**
     * 当前亚马逊锁是否存在金属触摸提示
     * @return
     */
    public static boolean canShowMetalTouch(LockInfo lockInfo){
        // getVersions() is checked here too, because both the app version and the zigbee version
        // are read below. DSL-C09 must meet both minimums.
        if (lockInfo == null || lockInfo.getHardwareInfo() == null || lockInfo.getHardwareInfo().getVersions() == null){
            return false;
        }
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")
                && DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.6.2.0") >= 0
                && DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getZigbee_version(), "5.3.34.0") >= 0){
            return true;
        }
        return false;
    }

    public static boolean isSupportFpErrorWarn(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null || lockInfo.getHardwareInfo().getVersions() == null){
            return false;
        }
        boolean supported = false;
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")) {//亚马逊金属触摸屏智锁
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.6.2.0") >= 0;
        } else if (TextUtils.equals(lockInfo.getModel(), "TFPL801")){//雪佛兰智锁
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "PFPL802")){//机械锁F4
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "PFPL803")){//机械锁P3
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        } else if (TextUtils.equals(lockInfo.getModel(), "PFPL905")){//电子锁
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return supported;
    }

    /**
     * 当前锁的绑定流程是否是ble优先
     * @param productType
     * @return
     */
    public static boolean isBindingWithBleFrist(String productType){
        // Compares against product-type constants from YDBleManager rather than model strings.
        // Exactly four types return true.
        if (TextUtils.equals(productType, YDBleManager.LOCKTYPEF4)
                || TextUtils.equals(productType, YDBleManager.LOCKTYPECHEVY)
                || TextUtils.equals(productType, YDBleManager.LOCKTYPEP3)
                || TextUtils.equals(productType, YDBleManager.LOCKTYPETESLA)
                ){
            return true;
        }
        return false;
    }

    /**
     * 判断固件是否支持开门未关门锁提示开关功能
     * @param lockInfo
     * @return
     */
    public static boolean isSuportUnCloseWarn(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean supported = false;
        if (TextUtils.equals(lockInfo.getModel(), "PFPL803")){//机械锁P3
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")) {//亚马逊金属触摸屏智锁
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.6.6.0") >= 0;
        } else if (TextUtils.equals(lockInfo.getModel(), "PFPL905")){//电子锁
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return supported;
    }

    /**
     * 判断当前固件是否支持无拨舌提示开关功能
     * @param lockInfo
     * @return
     */
    public static boolean isSuportUnLatchWarn(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null){
            return false;
        }
        boolean supported = false;
        if (TextUtils.equals(lockInfo.getModel(), "PFPL803")){//机械锁P3
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }else if (TextUtils.equals(lockInfo.getModel(), "DSL-C09")) {//亚马逊金属触摸屏智锁
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "2.6.6.0") >= 0;
        } else if (TextUtils.equals(lockInfo.getModel(), "PFPL905")){//电子锁
            supported = DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0;
        }
        return supported;
    }

    /**
     * 判断是否显示唤醒方式tab选项
     * @param lockInfo
     * @return
     */
    public static boolean showSetWakeUptype(LockInfo lockInfo){
        if (lockInfo == null || lockInfo.getHardwareInfo() == null || lockInfo.getHardwareInfo().getVersions() == null ){
            return false;
        }
        if (TextUtils.equals(lockInfo.getModel(), "DSL-C09") && DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.6.6.0")>=0){
            return true;
        }
        return false;
    }

    /**
     * 判断当前固件是否支持舌头模式设置
     * @param lockInfo
     * @return
     */
    public static boolean isSupportTongue(LockInfo lockInfo){
        // lockInfo must not be null. Hardware info and versions are read only when the model is
        // DSL-C09, because || stops at the first true operand.
        if (!TextUtils.equals(lockInfo.getModel(), "DSL-C09")
                ||DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "2.6.6.0")<0){
            return false;
        }
        return true;
    }


    /**
     * 是否没有zigbee
     * @param productType
     * @return
     */
    public static boolean isNOHaveZigbee(String productType) {
        // Only the LOCKTYPETESLA product type returns true.
        if (TextUtils.equals(productType, YDBleManager.LOCKTYPETESLA)
                ){
            return true;
        }
        return false;
    }


    /**
     * 是否没有zigbee
     * @return
     */
    public static boolean isNOHaveZigbee(LockInfo lockInfo) {
        if (lockInfo == null || lockInfo.getHardwareInfo() == null || lockInfo.getHardwareInfo().getVersions() == null){
            return false;
        }
        if (TextUtils.equals(lockInfo.getModel(), "PFPL905") && DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0){//电子锁
            return  true;
        }
        return false;
    }

    /**
     * 指纹+密码提示
     * @param lockInfo
     * @return
     */
    public static boolean isFpAndPswWarn(LockInfo lockInfo) {
        if (lockInfo == null || lockInfo.getHardwareInfo() == null || lockInfo.getHardwareInfo().getVersions() == null){
            return false;
        }
        if (TextUtils.equals(lockInfo.getModel(), "PFPL905") && DingUtils.compareVersion(lockInfo.getHardwareInfo().getVersions().getApp_version(), "1.0.0.0") >= 0){//电子锁
            return  true;
        }
        return false;
    }

    public static boolean isAllowedAddFp(String productType, int mFpCount) {
        // Returns true while the current count is below the cap, which is 50 for TFPL801 and 30
        // for any other type. For another type, 29 gives true and 30 gives false.
        if (TextUtils.equals(productType, "TFPL801")){//雪佛兰只设置50枚指纹
            return mFpCount < 50;
        } else {
            return mFpCount < 30;
        }
    }

    public static String getPhoneCurrentLocation(Context context){
        // This fallback is returned when no cached fix exists or when location permission is
        // missing.
        String phone_location = "0,0";
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Uses only the last known fixes, GPS first and then network. It never requests a
            // fresh fix, so the value can be old.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null){
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location != null){
                // Longitude comes before latitude in the returned string.
                phone_location = location.getLongitude() + "," + location.getLatitude();
            }
            com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("phone_location: " + phone_location);
        } catch (SecurityException e) {
            // A missing location permission throws SecurityException, which is logged and leaves
            // the fallback value.
            com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("phone_location e: " + e);
            e.printStackTrace();
        }

        return phone_location;
    }

}
