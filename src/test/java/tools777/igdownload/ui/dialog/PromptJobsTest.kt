/*
 * Exercises the app's prompts and background jobs: the rating dialogs, the update dialog, push
 * messages handled by MyFirebaseMessagingService, the custom ad, the size of the default dialogs
 * and the overlay-permission dialog. Dialogs are found and clicked with helpers shared from the
 * setting package (dialogWith, tap, tapText). What the app sends to StandIn is read back with
 * StandIn.received for a given path. Tests that change process-wide state, such as RxJava's
 * computation scheduler or the notification switch, put it back in a finally block.
 */
package tools777.igdownload.ui.dialog

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import tools777.igdownload.R
import tools777.igdownload.broadcast.DownloadManagerReceiver
import tools777.igdownload.config.Apk
import tools777.igdownload.config.NOTIFICATION_RECEIVE
import tools777.igdownload.floatwindow.FloatWindowManager
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.model.user.Update
import tools777.igdownload.model.user.UserRepository
import tools777.igdownload.service.MyFirebaseMessagingService
import tools777.igdownload.share.Param
import tools777.igdownload.ui.customad.CustomAdDialog
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.ui.setting.Const
import tools777.igdownload.ui.setting.SettingActivity
import tools777.igdownload.ui.setting.dialogWith
import tools777.igdownload.ui.setting.freshUserRepository
import tools777.igdownload.ui.setting.installBrowser
import tools777.igdownload.ui.setting.tap
import tools777.igdownload.ui.setting.tapText
import tools777.igdownload.util.PreferenceUtils
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PromptJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the preferences file named after the package, which holds flags such as is_rated and
     * rate_have_new_downloaded.
     */
    private val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * Builds a data-only push message whose fields (title, body, type, type_id, content) are the
     * ones the service reads.
     */
    private fun message(body: String, content: String) = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("title" to "Trending", "body" to body, "type" to "tag", "type_id" to "7", "content" to content)).build()

    /**
     * nanoTime makes the texts unique to this run, so a request matched in StandIn.received cannot
     * be one sent by another test.
     */
    private val stamp = System.nanoTime().toString()

    /** The weekly prompt after a new download, on the main screen. */
    private fun ratePrompt(): Pair<MainActivity, android.app.Dialog> {
        StandIn.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The version answer is awaited first. Setting rate_have_new_downloaded then gives
        // popRateWindow a new download to ask about, so it returns true. Idling shows the dialog,
        // which is found by its star1 view.
        StandIn.await("the version answer") { main.viewModel.needUpdate.value != null }
        prefs.edit().putBoolean("rate_have_new_downloaded", true).apply()
        assertTrue(DownloadManagerReceiver.popRateWindow(app))
        ShadowLooper.idleMainLooper()
        return main to dialogWith(R.id.star1)
    }

    @Test
    fun ratePrompt_fewerThanFiveStars_asksWhyAndSubmitsTheReason() {
        val (_, stars) = ratePrompt()
        tap(stars.findViewById(R.id.star4))
        // Four stars set the title to "Like it", and rate_now then leads to the reasons dialog
        // instead of the store.
        assertEquals("Like it", stars.findViewById<TextView>(R.id.title).text)
        stars.tapText(R.string.rate_now)

        val reasons = dialogWith(R.id.reason4RB)
        tap(reasons.findViewById(R.id.reason4RB))
        reasons.findViewById<EditText>(R.id.otherReasonEt).setText("Too slow $stamp")
        reasons.tapText(R.string.rate_submit)
        assertFalse(reasons.isShowing)
        assertTrue(prefs.getBoolean("is_rated", false))
        // reason4RB is reported as option_index 3, because the index counts from zero. The typed
        // text is sent as "others".
        StandIn.await("the reason") {
            StandIn.received("vote-feedback").any { it["body"] == JsonParser().parse("""{"vote_feedback":{"option_index":3,"others":"Too slow $stamp"}}""") }
        }
    }

    @Test
    fun ratePrompt_fiveStars_thanksAndOpensTheStorePage() {
        // A browser is installed so that an activity exists to handle the store's https link.
        installBrowser()
        val (main, stars) = ratePrompt()
        tap(stars.findViewById(R.id.star5))
        stars.tapText(R.string.rate_now)

        // Five stars lead to a thanks dialog, and its own rate_now button opens the store page.
        ShadowDialog.getLatestDialog().tapText(R.string.rate_now)
        assertEquals("https://play.google.com/store/apps/details?id=tools777.igdownload", shadowOf(main).nextStartedActivity.dataString)
        assertTrue(prefs.getBoolean("is_rated", false))
    }

    @Test
    fun updateDialog_forTheServersNewerVersion_opensItsPage_andAForcedOneOpensTheMarketAndStays() {
        installBrowser()
        StandIn.start()
        // A fresh UserRepository is made before the activity starts, so its update check runs
        // against StandIn.
        freshUserRepository()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The loop waits until the server's answer has added the fragment under UpdateDialog.TAG.
        val offered = main.supportFragmentManager.let { fm ->
            StandIn.await("the update dialog") { fm.findFragmentByTag(UpdateDialog.TAG) != null }
            fm.findFragmentByTag(UpdateDialog.TAG) as UpdateDialog
        }
        // The stand-in's market is no link here, so the web page opens.
        tap(offered.requireView().findViewById(R.id.updateBtn))
        assertEquals("https://play.google.com/store/apps/details?id=tools777.igdownload", shadowOf(main).nextStartedActivity.dataString)
        // A dialog that is not forced closes once its button is tapped.
        assertFalse(offered.isAdded)

        // Setting needUpdate drives the same observer, here with forceUpdate and a market: link,
        // so the market opens instead of the web page.
        main.viewModel.needUpdate.value = Update().apply {
            haveNewVersion = Update.TRUE; showDialog = Update.TRUE; forceUpdate = Update.TRUE
            appMarket = "market://details?id=tools777.igdownload"; description = "Needed $stamp"
        }
        ShadowLooper.idleMainLooper()
        val forced = main.supportFragmentManager.findFragmentByTag(UpdateDialog.TAG) as UpdateDialog
        val found = ArrayList<View>()
        // The description text must appear in exactly one view of the forced dialog.
        forced.requireView().findViewsWithText(found, "Needed $stamp", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)
        tap(forced.requireView().findViewById(R.id.updateBtn))
        assertEquals("market://details?id=tools777.igdownload", shadowOf(main).nextStartedActivity.dataString)
        // A forced update dialog stays added after its button is tapped.
        assertTrue(forced.isAdded)
    }

    @Test
    fun push_eachDataMessageNotifies_andOpensMainActivityWithItsOwnContent_theTokenIsKept() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(message("See what is new", "#travel"))
        service.onMessageReceived(message("And more", "#food"))

        // Two messages produce two separate notifications; the second does not replace the first.
        assertEquals(2, notifications.size)
        val first = notifications.single { it.extras.getString(Notification.EXTRA_TEXT) == "See what is new" }
        val opens = shadowOf(first.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        // The notification opens MainActivity with the NOTIFICATION_RECEIVE action, and the
        // message's content is under Param.CONTENT.
        assertEquals(NOTIFICATION_RECEIVE, opens.action)
        assertEquals("#travel", opens.getStringExtra(Param.CONTENT))

        service.onNewToken("fcm-token-1")
        // The new token is stored in UserRepository, and blockingFirst reads its current value.
        assertEquals("fcm-token-1", UserRepository[app].fcmToken.blockingFirst())
    }

    @Test
    fun push_withNotificationsSwitchedOffInSettings_showsNothing() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The switch is turned off through SettingActivity's own view. The finally block turns it
        // back on through PreferenceUtils whether or not the assertion passes.
        tap(settings.findViewById(R.id.switch_notif))
        try {
            Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message("See what is new", "#travel"))
            assertEquals(0, notifications.size)
        } finally {
            PreferenceUtils.getInstance().putBoolean(Const.NOTIFICATION_CHECK_SWITCH, true)
        }
    }

    @Test
    fun customAd_onALaterStart_opensTheAdvertisedApp_andClosesOnlyAfterTheCountdown() {
        installBrowser()
        StandIn.start()
        // This flag makes the start count as a later one, which is when the custom ad is expected
        // to show.
        prefs.edit().putBoolean(Apk.FIRST_INSTALL_DOWNLOAD_GUIDE, true).apply()
        val clock = TestScheduler()
        // All computation-scheduler work runs on the TestScheduler, so the ad's countdown moves
        // only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val ad = main.supportFragmentManager.findFragmentByTag(MainActivity.CUSTOM_AD_TAG) as CustomAdDialog
            val close = ad.requireView().findViewById<View>(R.id.custom_ad_count_down_ll)

            tap(ad.requireView().findViewById(R.id.full_banner))
            // The banner opens the advertised app's store page with a referrer parameter attached.
            assertTrue(shadowOf(main).nextStartedActivity.dataString!!.startsWith("https://play.google.com/store/apps/details?id=io.sparkoflove&referrer="))
            // The click is also logged to StandIn with the position "open".
            StandIn.await("the ad click") { StandIn.received("log/spark-ggpy").any { it["body"].asJsonObject["position"] == JsonPrimitive("open") } }
            tap(close)
            // Close is tapped before the countdown has ended, so the ad stays added.
            assertTrue(ad.isAdded)
            val countDown = ad.requireView().findViewById<TextView>(R.id.custom_ad_count_down)
            // Advances one second on each check until the countdown's left drawable appears, which
            // marks the countdown's end.
            StandIn.await("the countdown") { clock.advanceTimeBy(1, TimeUnit.SECONDS); countDown.compoundDrawables[0] != null }
            tap(close)
            assertNull(main.supportFragmentManager.findFragmentByTag(MainActivity.CUSTOM_AD_TAG))
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    @Test
    fun dialogsOfTheDefaultSize_fitTheScreenCentred() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        for (dialog in listOf(CustomDialog(activity, View(activity), R.style.LngSelDialog),
                LngSelDialog.LngCustomDialog(activity, View(activity), R.style.LngSelDialog),
                PermissionFloatDialog.LngCustomDialog(activity, View(activity), R.style.LngSelDialog))) {
            // A width from 1 up to the screen width rules out 0 and the negative MATCH_PARENT and
            // WRAP_CONTENT values.
            assertTrue(dialog.window!!.attributes.width in 1..app.resources.displayMetrics.widthPixels)
            assertEquals(Gravity.CENTER, dialog.window!!.attributes.gravity)
        }
    }

    @Test
    fun overlayPermission_setupOpensTheSystemPage_nextTimeJustCloses() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The first call shows the permission dialog. Its setup button opens the system
        // overlay-permission page for this package and closes the dialog.
        FloatWindowManager.getInstance().applyOrShowFloatWindow(activity)
        val dialog = dialogWith(R.id.setup_tv)
        tap(dialog.findViewById(R.id.setup_tv))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.action)
        assertEquals("package:tools777.igdownload", opened.dataString)
        assertFalse(dialog.isShowing)

        FloatWindowManager.getInstance().applyOrShowFloatWindow(activity)
        val again = dialogWith(R.id.setup_tv)
        // Choosing "next time" closes the dialog and starts nothing.
        tap(again.findViewById(R.id.nexttime_tv))
        assertFalse(again.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
