/*
 * Static helpers for Instagram post links and the files saved from them: pulling a post shortcode
 * out of a URL, building and parsing "<shortcode>@<seconds>" names, and checking this app's
 * process state. createSubpath4Post and getFileShortCode form a pair: the first builds the name
 * that the second later cuts back to the shortcode at its "@".
 */
package tools777.igdownload.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {
    public static String parseShortcodeUrl(String url) {
        Pattern pattern = Pattern
                .compile("^(?:https?://)?(?:www.)?instagram.com([\\s\\S]*)/p/([a-zA-Z0-9\\-_]+)/?.*");
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(2);
        }
        return null;
    }

    //URL格式的正则验证
    public static boolean parseUserUrl(String url) {
        Pattern pattern = Pattern.compile(
                "^(https?://instagram.com/)[^/]+/?(\\?[\\s\\S]+|\\??)");
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the entry whose process name equals the package name decides; any importance other
        // than foreground, visible included, counts as background, and if no such entry is listed
        // the app is reported as not in the background.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    public static String forceL2R(String text) {
        if (null == text) return null;
        // Wraps the text in the Unicode LEFT-TO-RIGHT OVERRIDE and POP DIRECTIONAL FORMATTING
        // marks so it renders left to right even inside right-to-left text.
        return '\u202D' + text + '\u202C';
    }

    @Nullable
    public static String getProcessName(Context cxt) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (RunningAppProcessInfo procInfo : runningApps) {
            // Returns the first listed process with this app's uid, which need not be the calling
            // process when the app runs several.
            if (android.os.Process.myUid() == procInfo.uid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    //图片名称
    @NonNull
    public static String getFileShortCode(String itemPath) {
        if (!TextUtils.isEmpty(itemPath)) {
            String imageName = itemPath.substring(itemPath.lastIndexOf("/") + 1);
            // A shortcode may itself hold "_", so "<shortcode>@<time>_<file>" is cut at its "@".
            String shortCode = imageName.contains("@")
                    ? imageName.substring(0, imageName.indexOf("@")) : imageName.split("_")[0];

            LogUtils.dTag("hyx--2", itemPath, shortCode);
            return shortCode;
        }
        return "";
    }


    public static String createSubpath4Post(String url) {
        // Seconds, not milliseconds, follow the "@"; e.g. a link to post "AbC" at 1234567 s gives
        // "AbC@1234567".
        return parseShortcodeUrl(url) + "@" + System.currentTimeMillis() / 1000;
    }

    public static boolean isShortCode(String itemCode) {
        // More than 10 characters with no ".", no "download" and not all digits; e.g.
        // "abcdefgh.jpg" and "12345678901" fail while an 11-letter code passes.
        if (!TextUtils.isEmpty(itemCode) && itemCode.length() > 10) {
            if (itemCode.contains(".") || itemCode.contains("download") || TextUtils.isDigitsOnly(itemCode)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

}
