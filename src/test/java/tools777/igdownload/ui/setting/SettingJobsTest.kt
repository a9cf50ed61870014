/*
 * Robolectric tests of SettingActivity and the web page it opens, plus helpers that these and
 * other tests share. tap moves the main looper clock 1100 ms ahead before each click, so two taps
 * in a row are never taken as one. dialogWith, tapText and binding find the views to tap.
 * installBrowser registers an activity that answers view links; Device calls it too.
 * freshUserRepository clears UserRepository's static instance by reflection, so the next lookup
 * builds a new one.
 */
package tools777.igdownload.ui.setting

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import tools777.igdownload.databinding.ActivitySettingBinding
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.model.user.UserRepository
import tools777.igdownload.ui.webview.WebViewActivity
import tools777.igdownload.util.PreferenceUtils
import java.util.concurrent.TimeUnit

/** Clicks past the bound views' one-second double-tap filter. */
internal fun tap(view: View) {
    ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
    view.performClick()
    // Runs what the click posted before the caller checks anything.
    ShadowLooper.idleMainLooper()
}

internal fun Dialog.tapText(id: Int) {
    val found = ArrayList<View>()
    // findViewsWithText also matches views whose text only contains the string, ignoring case, so
    // the next line keeps only the exact match.
    window!!.decorView.findViewsWithText(found, context.getString(id), View.FIND_VIEWS_WITH_TEXT)
    tap(found.first { (it as TextView).text == context.getString(id) })
}

/** The showing dialog that holds the view [id] (a dialog from a server answer may come in between). */
internal fun dialogWith(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

/** UserRepository lives as long as the process: a new one on this test's application. */
internal fun freshUserRepository(): UserRepository {
    // The field is static, so set takes null as the object. With it null, the lookup below creates
    // a new repository on the test's application.
    UserRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    return UserRepository[RuntimeEnvironment.getApplication()]
}

/** Something that opens web and market links, as a device has. */
internal fun installBrowser() {
    shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
        addOrUpdateActivity(ActivityInfo().apply { packageName = "org.example.browser"; name = "$packageName.Browser"; exported = true })
        // The DEFAULT category is needed for an implicit view intent sent through startActivity to
        // match this filter.
        addIntentFilterForActivity(ComponentName("org.example.browser", "org.example.browser.Browser"),
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https"); addDataScheme("market") })
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads the data binding from the first child of the content view, where the activity's layout
     * was set.
     */
    private fun binding(activity: SettingActivity): ActivitySettingBinding =
            DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    @Test
    fun settings_rowsOpenTheirPages_theSwitchIsStored_backFinishes() {
        installBrowser()
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val binding = binding(activity)
        assertEquals("1.0.66", binding.verHintTv.text)

        tap(binding.policyLl)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The page gets its address and title through the key_load_url and key_title extras.
        assertEquals(Const.PRIVACY_URL, page.getStringExtra("key_load_url"))
        assertEquals(app.getString(R.string.privacy_policy), page.getStringExtra("key_title"))
        tap(binding.rateLl)
        assertEquals("https://play.google.com/store/apps/details?id=tools777.igdownload", shadowOf(activity).nextStartedActivity.dataString)
        tap(binding.igRepost)
        assertEquals("https://play.google.com/store/apps/details?id=tools777.igrepost", shadowOf(activity).nextStartedActivity.dataString)

        tap(binding.switchNotif)
        // The default is true, so false here shows the tap turned the switch off and stored it.
        assertFalse(PreferenceUtils.getInstance().getBoolean(Const.NOTIFICATION_CHECK_SWITCH, true))
        PreferenceUtils.getInstance().putBoolean(Const.NOTIFICATION_CHECK_SWITCH, true)
        tap(binding.backIv)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun language_isStoredApplied_shownInTheRow_andSentToTheServer() {
        // Seeds a cache time and a cached page so the checks after the language change can show
        // both reset: the time to "0" and the page to an empty string.
        SPUtils.getInstance(Const.COMMENT_FIELD).put(Const.WEB_CACHE_LOAD_TIME, "1700000000")
        val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        prefs.edit().putString("open_ins_page_content", "<cached page>").apply()
        // StandIn must be up for the login sent after the change.
        StandIn.start()
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()

        tap(binding(controller.get()).lngRl)
        // The radio group's dialog: de_btn picks German and sure_tv confirms.
        val dialog = dialogWith(R.id.group_radio)
        tap(dialog.findViewById(R.id.de_btn))
        tap(dialog.findViewById(R.id.sure_tv))

        assertEquals("Deutsch", binding(controller.get()).lngHintTv.text)
        assertEquals("de", app.resources.configuration.locales[0].language)
        assertEquals("0", SPUtils.getInstance(Const.COMMENT_FIELD).getString(Const.WEB_CACHE_LOAD_TIME))
        assertEquals("", prefs.getString("open_ins_page_content", null))
        // A new repository's login must carry "de" both as the lang field and inside
        // body.device_info.
        freshUserRepository().login()
        StandIn.await("a login in German") {
            StandIn.received("user/login").any { it["lang"] == JsonPrimitive("de") && it["body"].asJsonObject["device_info"].asJsonObject["lang"] == JsonPrimitive("de") }
        }
        // A later start reads the stored choice.
        val later = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("Deutsch", binding(later).lngHintTv.text)
    }

    @Test
    fun removeAds_withBillingUnavailable_showsTheNotAvailableDialog() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val row = binding(activity).removeAds
        assertEquals(View.VISIBLE, row.visibility)

        tap(row)
        // Found by the platform message id, so any showing dialog with a message text matches.
        val message = dialogWith(android.R.id.message).findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.google_billing_not_available), message.text)
    }

    @Test
    fun webPage_fromTheHowToUseRow_showsItsTitleAndUrl_andBackLeaves() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tap(binding(settings).rlToUse)
        // Starts the web page from the exact intent the row sent, so its title and address come
        // from that intent's extras.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()

        assertEquals(app.getString(R.string.how_to_use), activity.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(Const.TO_USE_URL, shadowOf(activity.findViewById<android.webkit.WebView>(R.id.nswv_content)).lastLoadedUrl)
        tap(activity.findViewById(R.id.iv_back))
        assertTrue(activity.isFinishing)
    }
}
