/*
 * Starts the clipboard service through ServiceUtil when the device finishes booting, when the user
 * unlocks the screen, or when the custom action tools777.igdownload.clipservice_destory arrives.
 */
package tools777.igdownload.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import tools777.igdownload.service.ServiceUtil;

public class PushReceiver extends BroadcastReceiver {
    private final static String TAG = "PushReciver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "PushReceiver action=" + intent.getAction());
        // A null action makes the String switch throw a NullPointerException. This catch absorbs
        // that, as well as any failure while starting the service.
        try {
            switch (intent.getAction()) {
                case "tools777.igdownload.clipservice_destory":
                case Intent.ACTION_USER_PRESENT:
                case Intent.ACTION_BOOT_COMPLETED:
                    ServiceUtil.startClipboardService(context);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
