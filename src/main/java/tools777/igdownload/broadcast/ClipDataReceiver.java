/*
 * Cancels a previously posted notification when a RECEIVE_CLIP broadcast arrives carrying that
 * notification's URL. The notification id is read from the "notification_id_map" preferences
 * store.
 */
package tools777.igdownload.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import tools777.igdownload.util.Utility;

public class ClipDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        if (!"tools777.igdownload.action.RECEIVE_CLIP".equals(intent.getAction())) return;
        String notificationUrl = intent.getStringExtra("notification_url");
        if (TextUtils.isEmpty(notificationUrl)) return;

        SPUtils spUtils = SPUtils.getInstance("notification_id_map");
        String shortCode = Utility.parseShortcodeUrl(notificationUrl);
        // The key is the parsed shortcode when there is one, and the whole URL otherwise. A
        // missing key gives the default 0, so only a stored positive id leads to a cancel.
        int notificationId = spUtils.getInt(shortCode == null ? notificationUrl : shortCode, 0);
        if (notificationId > 0) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }
}
