/*
 * A started service that watches the clipboard through a ClipboardHelper for as long as it lives.
 * onCreate first puts the service in the foreground with a low-importance notification, then
 * creates and initialises the helper. onDestroy releases the helper and sends a broadcast that
 * only this package receives, announcing the service's end. START_STICKY lets the system recreate
 * the service after killing it, and the service cannot be bound.
 */
package tools777.igdownload.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import tools777.igdownload.R;
import tools777.igdownload.config.NotificationKt;
import tools777.igdownload.ui.setting.Const;

/**
 * Watches the clipboard in the background: it owns a ClipboardHelper while it runs, in the
 * foreground, and asks to be started again when it is destroyed (PushReceiver).
 */
public class ClipboardService extends Service {
    private static final int NOTIFICATION_ID = 1001;

    private ClipboardHelper mClipboardHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // This comes first because a service started with startForegroundService must call
        // startForeground soon after starting, or the system stops the app.
        startForeground(NOTIFICATION_ID, foregroundNotification());
        mClipboardHelper = new ClipboardHelper(this);
        mClipboardHelper.init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Once recreated after being killed, the service gets a null intent here, which this
        // method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mClipboardHelper.release();
        // setPackage limits the end-of-service broadcast to this app's own receivers.
        sendBroadcast(new Intent(Const.CLIPSERVICE_DESTROY_EVENT).setPackage(getPackageName()));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification foregroundNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.download_notification_logo)
                .setContentTitle(getString(R.string.app_name));
        // Android 8 and later need a channel for every notification. Creating a channel that
        // already exists changes nothing, so each onCreate can do it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Low importance shows the notification without sound.
            manager.createNotificationChannel(new NotificationChannel(
                    NotificationKt.NOTIFICATION_CHANNEL_FOREGROUND_SERVICE_ID,
                    NotificationKt.NOTIFICATION_CHANNEL_FOREGROUND_SERVICE_NAME,
                    NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(NotificationKt.NOTIFICATION_CHANNEL_FOREGROUND_SERVICE_ID);
        }
        return builder.build();
    }
}
