package tools777.igdownload.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the reason the system dialogs close ("homekey", "recentapps", ...) on EventBus, where the
 * floating download panel closes on Home and Recents.
 */
public class HomeKeyEventRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && reason != null) {
            EventBus.getDefault().post(reason);
        }
    }
}
