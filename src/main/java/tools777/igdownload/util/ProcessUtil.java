/*
 * Reports whether the process named packageName is running at foreground importance, by scanning
 * the ActivityManager's list of running app processes and logging each entry it checks.
 */
package tools777.igdownload.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ProcessUtil {
    private static final String TAG = "ProcessUtil";

    public static boolean getRunningAppProcesses(Context context, String packageName) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();

        Log.d(TAG, "packageName:" + packageName);
        // A null process list counts as not in the foreground.
        if (procList == null) {
            return false;
        }

        for (RunningAppProcessInfo proc : procList) {
            Log.d(TAG, "processName:" + proc.processName + "   |importance:" + proc.importance);
            // Both must hold: a process of that name at any lower importance, or one whose name
            // carries a ":suffix", still gives false.
            if (proc.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && proc.processName.equals(packageName)) {
                return true;
            }

        }
        return false;
    }
}
