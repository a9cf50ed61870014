package tools777.igdownload.start

import android.Manifest
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonPrimitive
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tools777.igdownload.R
import tools777.igdownload.databinding.ActivitySettingBinding
import tools777.igdownload.floatwindow.FloatWindowManager
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.service.MyFirebaseMessagingService
import tools777.igdownload.ui.customad.CustomAdDialog
import tools777.igdownload.ui.dialog.UpdateDialog
import tools777.igdownload.ui.dialog.downloadguide.DownloadGuidDialog
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.ui.setting.Const
import tools777.igdownload.ui.setting.SettingActivity
import tools777.igdownload.ui.setting.dialogWith
import tools777.igdownload.ui.setting.tap
import tools777.igdownload.ui.setting.tapText
import tools777.igdownload.util.LngSwitchUtil
import tools777.igdownload.util.PreferenceUtils

private val Device.prefs get() = main.getSharedPreferences(main.packageName, 0)

/** The update dialog the stand-in's newer version brings, answered with [button]. */
private fun Device.answerUpdate(button: Int) {
    val update = waitFor("the update dialog") { main.supportFragmentManager.findFragmentByTag(UpdateDialog.TAG) as UpdateDialog? }
    val view = update.requireView()
    val shown = texts(view)
    tap(view.findViewById(button))
    println("Update dialog ($shown): ${view.findViewById<TextView>(button).text} -> " +
            (shadowOf(main).nextStartedActivity?.dataString ?: "closed"))
    check(!update.isAdded)
}

/** The settings screen showing (a language change recreates it). */
private val Device.settings: ActivitySettingBinding
    get() = DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

/** The gear on the main screen opens the settings; [job] plays there and their back arrow returns. */
private fun Device.inSettings(job: () -> Unit) {
    val gear = ArrayList<View>()
    main.window.decorView.findViewsWithText(gear, main.getString(R.string.setting), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    tap(gear.single())
    follow()
    job()
    tap(settings.backIv)
    back()
}

/** A download has finished since the last ask, and the user opens the Downloads tab. */
private fun Device.ratePrompt(): Dialog {
    prefs.edit().putBoolean("rate_have_new_downloaded", true).apply()
    tap(main.binding.tab.getTabAt(2)!!.customView!!.parent as View)
    val asked = shadowOf(main).lastRequestedPermission
    if (asked != null && main.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        shadowOf(main.application).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        println("The Downloads tab asked for ${asked.requestedPermissions.joinToString()}: allowed")
    }
    return waitFor("the rate prompt") { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.star1) != null } }
}

private fun Device.shownText(dialog: Dialog) = waitFor("the dialog drawn") { texts(dialog.window!!.decorView).ifEmpty { null } }

/** Issue 10: the start-up dialogs, settings, language, rate prompt, web pages, remove-ads, push messages, custom ad and overlay dialogs. */
val settingSteps: List<Step> = listOf(
        "First start: the update dialog and the download guide" to {
            answerUpdate(R.id.laterBtn)
            val guide = main.supportFragmentManager.findFragmentByTag("download_guide") as DownloadGuidDialog
            tap(guide.binding.downloadBtn)
            allowStorage()
            shadowOf(main).nextStartedActivity?.let { println("(answered on the system's screen: ${it.action})") }
            waitFor("the guide's samples queued") { Unit.takeIf { downloads.requestCount > 0 } }
            runFor(500)
            println("The guide queued ${(0L until downloads.requestCount).map { shadowOf(downloads.getRequest(it)).uri }} (no Wi-Fi: no video)")
            println("The download guide takes no Back and closes only when a sample download finishes, and its samples are not served here: the user closes the app and opens it again")
            quit()
            launch(MainActivity::class.java)
        },
        "Next start: the update dialog's Update, the custom ad" to {
            answerUpdate(R.id.updateBtn)
            val ad = waitFor("the custom ad") { main.supportFragmentManager.findFragmentByTag(MainActivity.CUSTOM_AD_TAG) as CustomAdDialog? }
            describe()
            tap(ad.requireView().findViewById(R.id.full_banner))
            println("Ad tapped: opened ${shadowOf(main).nextStartedActivity.dataString}")
            println("The ad log got ${StandIn.awaitRecord("log/spark-ggpy") { it["body"].asJsonObject["position"] == JsonPrimitive("open") }["body"]}")
            val countDown = ad.requireView().findViewById<TextView>(R.id.custom_ad_count_down)
            waitFor("the countdown") { countDown.compoundDrawables[0] }
            tap(ad.requireView().findViewById(R.id.custom_ad_count_down_ll))
            check(!ad.isAdded)
            println("After the countdown its close button closed it")
        },
        "Settings rows" to {
            inSettings {
                describe()
                tap(settings.rateLl)
                println("Rate: opened ${shadowOf(activity).nextStartedActivity.dataString}")
                tap(settings.igRepost)
                println("IG Repost (not installed): opened ${shadowOf(activity).nextStartedActivity.dataString}")
                tap(settings.switchNotif)
                println("Notifications switched off: notification_check_switch = ${PreferenceUtils.getInstance().getBoolean(Const.NOTIFICATION_CHECK_SWITCH, true)}")
                tap(settings.switchNotif)
            }
        },
        "Language switch" to {
            inSettings {
                for ((button, code) in listOf(R.id.de_btn to "de", R.id.en_btn to "en")) {
                    tap(settings.lngRl)
                    val dialog = dialogWith(R.id.group_radio)
                    tap(dialog.findViewById(button))
                    tap(dialog.findViewById(R.id.sure_tv))
                    check(LngSwitchUtil.getLanguageType(activity) == code)
                    println("Chose ${settings.lngHintTv.text}: stored $code, the app's locale ${activity.application.resources.configuration.locales[0]}")
                }
            }
        },
        "A web page from settings" to {
            inSettings {
                tap(settings.rlToUse)
                follow()
                describe()
                println("It loads ${shadowOf(activity.findViewById<WebView>(R.id.nswv_content)).lastLoadedUrl}")
                tap(activity.findViewById(R.id.iv_back))
                back()
            }
        },
        "Remove ads with billing unavailable" to {
            inSettings {
                tap(settings.removeAds)
                val dialog = dialogWith(android.R.id.message) as AlertDialog
                println("Remove ads: \"${dialog.findViewById<TextView>(android.R.id.message)!!.text}\"")
                tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
                check(!dialog.isShowing)
                println("Reported: ${StandIn.awaitRecord("user/report-user-behavior") { it["body"].asJsonObject["action_type"] == JsonPrimitive("google_billing") }["body"]}")
            }
        },
        "Rate prompt: five stars, then a week later four" to {
            val five = ratePrompt()
            tap(five.findViewById(R.id.star5))
            println("Prompt: ${shownText(five)}")
            five.tapText(R.string.rate_now)
            val thanks = ShadowDialog.getLatestDialog()
            println("Five stars: ${shownText(thanks)}")
            thanks.tapText(R.string.dialog_later)
            println("Later: is_rated = ${prefs.getBoolean("is_rated", false)}")
            tap(main.binding.tab.getTabAt(0)!!.customView!!.parent as View)
            // A week on, after another download.
            prefs.edit().putLong("last_rate_window_pop", prefs.getLong("last_rate_window_pop", 0) - 8 * 24 * 3600).apply()
            val four = ratePrompt()
            tap(four.findViewById(R.id.star4))
            four.tapText(R.string.rate_now)
            val reasons = dialogWith(R.id.reason4RB)
            println("Four stars: ${shownText(reasons)}")
            tap(reasons.findViewById(R.id.reason4RB))
            reasons.findViewById<TextView>(R.id.otherReasonEt).text = "Too slow on my phone"
            reasons.tapText(R.string.rate_submit)
            println("Submitted: vote-feedback got ${StandIn.awaitRecord("vote-feedback") { true }["body"]}, is_rated = ${prefs.getBoolean("is_rated", false)}")
            tap(main.binding.tab.getTabAt(0)!!.customView!!.parent as View)
        },
        "A push message" to {
            val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(
                    "title" to "Trending", "body" to "See what is new in #sunset", "type" to "tag", "type_id" to "7", "content" to "#sunset")).build())
            val note = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications.last()
            println("Notification: ${note.extras.getString(Notification.EXTRA_TITLE)} / ${note.extras.getString(Notification.EXTRA_TEXT)}")
            deliver(shadowOf(note.contentIntent).savedIntent)
            waitFor("the tag opened") { trendingPage?.takeIf { "sunset" in it } }
            println("Its content opened: the trending page ran $trendingPage")
            leaveResults()
        },
        "The overlay-permission dialog" to {
            FloatWindowManager.getInstance().applyOrShowFloatWindow(main)
            val first = dialogWith(R.id.setup_tv)
            println("Shown: ${shownText(first)}")
            tap(first.findViewById(R.id.nexttime_tv))
            println("Next time: closed = ${!first.isShowing}")
            FloatWindowManager.getInstance().applyOrShowFloatWindow(main)
            val again = dialogWith(R.id.setup_tv)
            tap(again.findViewById(R.id.setup_tv))
            val opened = shadowOf(main).nextStartedActivity
            println("Go to settings: closed = ${!again.isShowing}, opened ${opened.action} ${opened.dataString}")
        },
)
