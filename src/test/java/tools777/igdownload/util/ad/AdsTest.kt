/*
 * Robolectric tests of AdPolicy's per-click counting and daily cap, of the removedAds switch, and
 * of SplashActivity's timer and ad paths. The counters live in PreferenceUtils keys that the tests
 * seed first. slotOne reaches AdManager's first client by reflection, so a test can call the SDK
 * ad's listener itself. awaitRealTime idles the main looper every 50 ms until that much wall-clock
 * time has passed.
 */
package tools777.igdownload.util.ad

import android.content.Context
import android.content.Intent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tools777.igdownload.base.CustomApplication
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.ui.splash.SplashActivity
import tools777.igdownload.util.PreferenceUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Interstitials: AdPolicy's counting and daily cap with the Remote Config defaults, and the splash
 * interstitial. No ad server answers here, so the SDK's own callbacks are called as it would.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceUtils.getInstance()

    @Test
    fun everySecondSearchClickAsksForAnAd_untilTheDailyCap() {
        prefs.putInteger("search_item_click_count", 0)
        // Dated today, so the seeded count of 3 counts as today's.
        prefs.putString("ad_today_date", SimpleDateFormat("yyyy-MM-dd").format(Date()))
        prefs.putInteger("ad_count_today", 3)
        // Tells the first slot its ad has loaded, so there is an ad to show.
        slotOne().adListener.onAdLoaded()

        val shown = (1..6).map {
            AdPolicy.doWith(AdPolicy.EVENT_CLICK_SEARCH_ITEM)
            ShadowLooper.idleMainLooper()
            prefs.getInteger("ad_count_today", 0)
        }

        assertEquals(6, prefs.getInteger("search_item_click_count", 0))
        // Worked trace: click 1 shows none (3), click 2 shows one (4), click 3 none, click 4 one
        // (5), click 5 none, and click 6 none because 5 is the day's cap.
        assertEquals(listOf(3, 4, 4, 5, 5, 5), shown)
    }

    @Test
    fun removedAds_askForNoAdAndCountNothing() {
        val clicks = prefs.getInteger("search_item_click_count", 0)
        CustomApplication.removedAds = true
        try {
            repeat(4) { AdPolicy.doWith(AdPolicy.EVENT_CLICK_SEARCH_ITEM) }
        } finally {
            CustomApplication.removedAds = false
        }
        assertEquals(clicks, prefs.getInteger("search_item_click_count", 0))
    }

    @Test
    fun splashWithTheAdOn_waitsForTheAd_andAFailedLoadOpensTheMainScreen() {
        // Last version 273 and current 274 mean a previous version exists, which is the case where
        // the splash waits for the ad. commit writes the values before the activity reads them.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit()
                .putInt("apk_last_apk_version", 273).putInt("apk_current_apk_version", 274).commit()
        val splash = splash()
        // 2.5 s pass with no next screen, longer than the two seconds after which a splash with no
        // previous version moves on.
        awaitRealTime(2500)
        assertNull(shadowOf(splash).nextStartedActivity)

        // Reports the load failure as the SDK would. The main screen follows at once, with no
        // looper idle.
        SplashActivity.SplashAdListener(splash).onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR)

        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashWithoutAPreviousVersion_opensTheMainScreenAfterTwoSeconds() {
        val splash = splash()
        var next: Intent? = null

        StandIn.await("the main screen") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }

        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun splashLeftWhileTheAdLoadsOrTheTimerRuns_opensNoMainScreenLater() {
        // 273 takes the ad path and 0 the timer path. After back and destroy, 2.5 s of real time
        // and 5 s of looper time pass with no activity started.
        for (lastVersion in listOf(273, 0)) {
            app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putInt("apk_last_apk_version", lastVersion).commit()
            (app as CustomApplication).appLaunch = false
            val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            controller.get().onBackPressed()
            controller.pause().stop().destroy()
            awaitRealTime(2500)
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            assertNull(shadowOf(controller.get()).nextStartedActivity)
        }
    }

    /** The splash as the launcher opens it, with the start-up tasks (and their version bookkeeping) already run. */
    private fun splash(): SplashActivity {
        (app as CustomApplication).appLaunch = false
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /** The first of AdManager's two slots: the SDK's ad behind it. */
    private fun slotOne(): InterstitialAd {
        // mAdClient1 and mInterstitialAd are private, hence the setAccessible calls.
        val client = AdManager::class.java.getDeclaredField("mAdClient1").apply { isAccessible = true }.get(AdManager.getInstance())
        return AdClient::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }.get(client) as InterstitialAd
    }

    private fun awaitRealTime(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}
