package tools777.igdownload.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceUtil {

    /** From the background, Android 8 and later only start a service that goes to the foreground. */
    public static void startClipboardService(Context context) {
        Intent intent = new Intent(context, ClipboardService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
