/*
 * Receives Firebase Cloud Messaging data messages and, unless the user turned notifications off,
 * posts each one as a notification that opens MainActivity with the message's type, type_id and
 * content. Notification ids come from a counter in shared preferences: shownNotification reads it,
 * posts under the next value, then stores that value, so the read must come before the write. New
 * FCM tokens are handed to UserRepository.
 */
package tools777.igdownload.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import tools777.igdownload.R
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.model.user.UserRepository
import tools777.igdownload.share.Param
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.util.PreferenceUtils
import tools777.igdownload.util.Utility

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "NotificationService"
    /**
     * Channel id and name for the Android O and later channel that each notification here is
     * posted to.
     */
    private val channelId = "2"
    private val channelName = "igNotification"

    /**
     * Only the data payload is used; any notification block in the message is ignored.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        notification(remoteMessage?.data)
    }

    override fun onNewToken(token: String) {
        UserRepository.get(application).setFcmToken(token)
    }

    fun notification(remoteMessageData: Map<String, String?>?) {
        // Defaults to true, so notifications show until the switch is saved as false.
        val isNeedShowNotification = PreferenceUtils.getInstance()
            .getBoolean("notification_check_switch", true)

        if (isNeedShowNotification) {
            shownNotification(remoteMessageData)
        }
    }

    fun shownNotification(remoteMessageData: Map<String, String?>?) {
        // Missing keys give null values; only the title goes through Utility.forceL2R.
        val title = Utility.forceL2R(remoteMessageData?.get("title"))
        val text = remoteMessageData?.get("body")
        val type = remoteMessageData?.get("type")
        val typeId = remoteMessageData?.get("type_id")
        val content = remoteMessageData?.get("content")

        val myNotificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        // The extras carry the message fields to MainActivity when the notification is tapped.
        val intent = Intent(this, MainActivity::class.java).also {
            it.action = getString(R.string.notification_receive)
            it.addCategory(Intent.CATEGORY_LAUNCHER)
            it.putExtra(Param.TYPE, type)
            it.putExtra(Param.TYPE_ID, typeId)
            it.putExtra(Param.CONTENT, content)
        }
        // The request code is the notification's id, so each notification keeps its own extras.
        val pendingIntent = PendingIntent.getActivity(
            this, getNotificationId(this) + 1, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val mBuilder: Notification.Builder = Notification.Builder(this)
            .setSmallIcon(R.drawable.download_notification_logo)
            .setContentIntent(pendingIntent)
            .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            .setContentTitle(title)
            .setStyle(Notification.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentText(text)

        // set Heads-up Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setPriority(Notification.PRIORITY_HIGH)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(Color.parseColor("#58c1cd"))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //set notificationChannel
            val notificationChannel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            myNotificationManager.createNotificationChannel(notificationChannel)

            mBuilder.setChannelId(channelId)
        } else {
            // Before Android O this replaces the vibrate-and-lights defaults set above with all
            // defaults, which adds sound.
            mBuilder.setDefaults(Notification.DEFAULT_ALL)
        }

        val notification = mBuilder.build()

        // This matches the PendingIntent request code because the stored id is not updated until
        // below; with nothing stored, 10000 + 1 gives 10001, then 10002 next time.
        val remoteNotificationId = (getNotificationId(this) + 1)
        myNotificationManager.notify(remoteNotificationId, notification)

        // Saving the posted id makes the next message use a new id instead of replacing this
        // notification.
        putNotificationId(this, remoteNotificationId)
        Log.d(TAG, "send remote notification succ")

        // Records a receive event with the message type and content.
        EventRecorder.get(application).save(
            ReportData("receive", "receive: " + type, "content: " + content)
        )
    }

    /**
     * Both id methods use the preferences file named after the package and the key
     * remote_notification_id; the default is 10000.
     */
    fun getNotificationId(context: Context): Int {
        var preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return preferences.getInt("remote_notification_id", 10000)
    }

    fun putNotificationId(context: Context, remoteNotificationId: Int) {
        var prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt("remote_notification_id", remoteNotificationId)
        // commit writes synchronously, so the new id is stored before the method returns.
        editor.commit()
    }
}
