/*
 * Drives ClipboardService under Robolectric by putting text on the system clipboard, then reads
 * the outcome from the windows held by the shadow window manager, the shadow DownloadManager's
 * requests, started activities and services, and posted notifications. setUp starts StandIn,
 * prepares the main screen, pauses Choreographer frames, grants storage and overlay permission and
 * only then creates the service. Each test copies a link, taps the floating DownloadStatusView and
 * then a choice found by its text, and checks what was queued or opened. Because frames are
 * paused, every wait runs through idle, which moves the main looper's clock. tearDown destroys the
 * service and dismisses both FloatWindowManager windows so none is left for the next test.
 */
package tools777.igdownload.service

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import tools777.igdownload.R
import tools777.igdownload.floatwindow.FloatWindowManager
import tools777.igdownload.model.media.MediaBean
import tools777.igdownload.model.main.LegacyStorageRequest
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.ui.alive.KeepLiveActivity
import tools777.igdownload.ui.download.DownloadRepository
import tools777.igdownload.ui.download.DownloadView
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.ui.main.prepareMainScreen
import tools777.igdownload.util.PreferenceUtils
import tools777.igdownload.widget.DownloadStatusView
import java.util.concurrent.TimeUnit

/**
 * Copied links reaching the ClipboardHelper of the clipboard service: the floating button, the
 * app selector and the download panel against the stand-in server, the notification; and what
 * starts the service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LegacyStorageRequest::class])
class CopiedLinkTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Nullable so the background-service test can destroy the service itself and set this to null,
     * which keeps tearDown from destroying it a second time.
     */
    private var service: ServiceController<ClipboardService>? = null
    /**
     * DownloadManager requests are numbered from 0 in the order they were enqueued; queued() and
     * complete() both depend on that numbering.
     */
    private val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
    /**
     * The count includes the service's own notification, so tests compare against a count they
     * take first rather than against zero.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() {
        StandIn.start()
        prepareMainScreen(app) // its own InstagramRepository, and a browser for the store page
        // The spinner and the badge animate without end: their frames wait for the clock instead
        // of moving it, and the tests move it a little at a time (idle).
        ShadowChoreographer.setPaused(true)
        // With storage granted and overlays allowed, a copied post link leads to the floating
        // button; the no-overlay test turns overlays off to reach the notification path instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowSettings.setCanDrawOverlays(true)
        // Only onCreate runs here and no start command is sent; the ClipboardHelper set up there
        // is what reacts to copied text.
        service = Robolectric.buildService(ClipboardService::class.java).create()
    }

    @After
    fun tearDown() {
        // Safe-call because one test has already destroyed the service and cleared this field.
        service?.destroy()
        // FloatWindowManager is a singleton, so its windows are dismissed explicitly.
        FloatWindowManager.getInstance().dismissAppSelect()
        FloatWindowManager.getInstance().dismissWindow()
    }

    @Test
    fun download_queuesEveryFileOfThePost_thenTheButtonCompletes_andATapOpensTheApp() {
        // This post has two files on the server, a jpg and an mp4, which are expected to be queued
        // in that order.
        copy("https://www.instagram.com/p/B7cityCar03/?igshid=x")
        tap(button())
        tap(view(R.string.download))

        // await runs the looper between checks, so the responses from StandIn get handled while it
        // waits.
        await("the post's files queued") { downloads.requestCount == 2 }
        assertEquals(listOf("${StandIn.host}/media/post_street.jpg", "${StandIn.host}/media/clip_city.mp4"), queued())
        (0L..1L).forEach { shadowOf(downloads.getRequest(it)).status = DownloadManager.STATUS_SUCCESSFUL }
        // Only request 0 is completed, so the button should still be loading when it is tapped
        // next.
        complete(0)
        tap(button())
        assertOpened(MainActivity::class.java.name)
        assertEquals(1, windows().size) // still downloading: the button stays
        complete(1)
        // The first idle lets the spin run out after the last completion. The flag is then
        // cleared, and a second 3000 ms with no invalidation shows that nothing is redrawing any
        // more.
        idle(3000)
        shadowOf(button()).clearWasInvalidated()
        idle(3000)
        assertFalse(shadowOf(button()).wasInvalidated()) // the spin ended with the loading state
        tap(button())
        assertOpened(MainActivity::class.java.name)
        assertTrue(windows().isEmpty()) // complete: the tap closes it
    }

    @Test
    fun profile_queuesTheOwnersPictureFromTheProfilePage() {
        copy("https://www.instagram.com/p/B7wavesVid2/")
        tap(button())
        // The profile choice queues one file only, the post owner's avatar.
        tap(view(R.string.profile))

        await("the profile picture queued") { downloads.requestCount == 1 }
        assertEquals(listOf("${StandIn.host}/media/avatar_sunny.jpg"), queued())
    }

    @Test
    fun aPostTheServerLacks_endsTheLoadingWithAMessage_andTheButtonOffersTheLinkAgain() {
        // StandIn has no post under this shortcode, so both the download request and the profile
        // request fail.
        copy("https://www.instagram.com/p/B7noSuchPost/")
        // The button is tapped before each choice because picking a choice closes the selector. A
        // toast count of i + 1 means each failure showed exactly one toast.
        listOf(R.string.download, R.string.profile).forEachIndexed { i, choice ->
            tap(button())
            tap(view(choice))
            await("the failure told") { ShadowToast.shownToastCount() == i + 1 }
        }
        // After both failures the selector opens again and still offers the repost choice.
        tap(button())
        assertEquals(View.VISIBLE, view(R.string.repost).visibility)
    }

    @Test
    fun repost_opensTheStorePage_orHandsTheLinkToTheInstalledRepostApp() {
        copy("https://www.instagram.com/p/B7sunSet01a/")
        tap(button())
        tap(view(R.string.repost))
        // No repost app is installed yet, so the repost choice opens the store page in the browser
        // that prepareMainScreen provided.
        assertEquals("https://play.google.com/store/apps/details?id=tools777.igrepost", shadowOf(app).nextStartedActivity.dataString)

        val repost = ComponentName("tools777.igrepost", "tools777.igrepost.view.page.main.MainActivity")
        // A launcher activity is registered under the repost package so that the second repost
        // finds the app installed.
        shadowOf(app.packageManager).addActivityIfNotPresent(repost)
        shadowOf(app.packageManager).addIntentFilterForActivity(repost,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        copy("https://www.instagram.com/p/B7wavesVid2/")
        tap(button())
        tap(view(R.string.repost))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(repost, started.component)
        // The copied link reaches the repost app through the "post_url" extra.
        assertEquals("https://www.instagram.com/p/B7wavesVid2/", started.getStringExtra("post_url"))
    }

    @Test
    fun otherInstagramLink_opensThePanel_whoseDownloadQueuesTheShownItem_untilHome() {
        // An /embed/ link is still an Instagram link but not the plain post form, so the button
        // opens the DownloadView panel rather than the selector.
        copy("https://www.instagram.com/p/B7sunSet01a/embed/")
        tap(button())
        val panel = windows().filterIsInstance<DownloadView>().single()
        // main_ll becomes visible only once the post has loaded into the panel.
        await("the post in the panel") { panel.findViewById<View>(R.id.main_ll).visibility == View.VISIBLE }
        tap(panel.findViewById(R.id.download_tv))

        // Checked right after tap's short idle: the shown item's file is the only request.
        assertEquals(listOf("${StandIn.host}/media/post_beach.jpg"), queued())
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.download_tag_av).visibility)
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is what the system sends when Home is
        // pressed, and the panel must close on it.
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        idle()
        assertTrue(windows().none { it is DownloadView })
    }

    @Test
    fun thePanel_showsACarouselWithoutDimensions_andRebuildsEveryPageForTheNext() {
        val panel = DownloadView(app)
        // The panel is set as a plain activity's content, outside the service, so that it gets
        // laid out and its pager builds pages.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(panel)
        // Builds a GraphSidecar MediaBean with two image children, name0.jpg and name1.jpg, and no
        // width or height fields.
        val carousel = { name: String -> Gson().fromJson("""{"graphql":{"shortcode_media":{"__typename":"GraphSidecar",
            "edge_sidecar_to_children":{"edges":[{"node":{"__typename":"GraphImage","display_url":"${StandIn.host}/media/${name}0.jpg"}},
            {"node":{"__typename":"GraphImage","display_url":"${StandIn.host}/media/${name}1.jpg"}}]}}}}""", MediaBean::class.java) }
        panel.setContent(carousel("a"))
        idle()
        // b1 is downloaded between the two contents, so after the rebuild only the second page of
        // "b" should show a badge.
        DownloadRepository.getInstance().download("${StandIn.host}/media/b1.jpg")
        panel.setContent(carousel("b"))
        idle()
        val pager = panel.findViewById<ViewGroup>(R.id.pager)
        // Pages are told apart by their tag under download_tag_av, and the page whose tag is 1 is
        // the second image.
        val second = (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.getTag(R.id.download_tag_av) == 1 }
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.download_tag_av).visibility) // b1's badge
    }

    @Test
    fun withoutOverlay_aPostLinkIsNotified_unlessNotificationsAreOff_andOtherClipsAreIgnored() {
        // This host is not Instagram, so nothing happens even though overlays are still allowed.
        copy("https://example.com/p/B7sunSet01a/")
        assertTrue(windows().isEmpty())
        // Once overlays are refused, a post link is announced through a notification instead of
        // the floating button.
        ShadowSettings.setCanDrawOverlays(false)
        val shown = notifications.size() // the service's own
        copy("https://www.instagram.com/p/B7sunSet01a/")

        assertEquals(shown + 1, notifications.size())
        // The notification's content intent opens MainActivity with the link as its data and
        // COPY_NOT_DOWNLOADED set to true.
        val intent = shadowOf(notifications.allNotifications.last().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("https://www.instagram.com/p/B7sunSet01a/", intent.dataString)
        assertTrue(intent.getBooleanExtra(ClipboardHelper.COPY_NOT_DOWNLOADED, false))
        // A link notified again keeps its notification, and the next new link gets one of its own.
        copy("https://www.instagram.com/p/B7wavesVid2/")
        copy("https://www.instagram.com/p/B7sunSet01a/")
        copy("https://www.instagram.com/p/B7cityCar03/")
        assertEquals(shown + 3, notifications.size())
        // With the "notification_check_switch" preference off, a new link gets no notification.
        PreferenceUtils.getInstance().putBoolean("notification_check_switch", false)
        copy("https://www.instagram.com/p/B7nightSky04/")
        assertEquals(shown + 3, notifications.size())
        assertTrue(windows().isEmpty())
    }

    @Test
    fun backgroundService_startsOnBootUnlockAndItsOwnEnd_andKeepLiveStartsTheNamedOne() {
        // Destroying the service must lead to a start request for a new one. assertStarted
        // consumes that start request, so the later checks see only the starts made after it.
        service!!.destroy()
        service = null
        idle()
        assertStarted(ClipboardService::class.java) // through its destroy broadcast and PushReceiver
        copy("https://www.instagram.com/p/B7sunSet01a/")
        // Nothing was restarted here, so the copied link finds no listener and no window appears.
        assertTrue(windows().isEmpty()) // its ClipboardHelper went with it
        // Both the boot broadcast and the unlock broadcast must start the service.
        listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT).forEach {
            app.sendBroadcast(Intent(it))
            idle()
            assertStarted(ClipboardService::class.java)
        }

        // With guide_service_name "ClipboardService", KeepLiveActivity starts ClipboardService
        // directly. Without the extra it starts RemoteService, and that service's start command
        // then starts ClipboardService.
        Robolectric.buildActivity(KeepLiveActivity::class.java, Intent().putExtra("guide_service_name", "ClipboardService")).create()
        assertStarted(ClipboardService::class.java)
        Robolectric.buildActivity(KeepLiveActivity::class.java).create()
        // The Intent that assertStarted returns is reused to build RemoteService, as if the system
        // had started it.
        Robolectric.buildService(RemoteService::class.java, assertStarted(RemoteService::class.java)).create().startCommand(0, 1)
        assertStarted(ClipboardService::class.java)
    }

    private fun copy(text: String) =
            app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("link", text))

    /**
     * Lists the views added through the WindowManager, which is where the button, the selector and
     * the panel appear.
     */
    private fun windows(): List<View> =
            Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views

    private fun button() = windows().filterIsInstance<DownloadStatusView>().single()

    /**
     * Finds the single view, across all windows, whose text is the given string resource. It fails
     * when there is none or more than one.
     */
    private fun view(text: Int): View = windows().flatMap { all(it) }.single { it is TextView && it.text == app.getString(text) }

    /**
     * Returns the view followed by all of its descendants, depth first.
     */
    private fun all(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** Runs the main looper [ms] forward: with frames waiting, only a moving clock lets it on. */
    private fun idle(ms: Long = 100) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * StandIn.await keeps calling the check. Each call first runs the looper 100 ms, so a wait
     * always moves the paused clock.
     */
    private fun await(what: String, done: () -> Boolean) = StandIn.await(what) { idle(); done() }

    /** Taps a second after the last, past the one-second filter of the bound clicks. */
    private fun tap(view: View) {
        idle(1100)
        assertTrue(view.performClick())
        idle()
    }

    /**
     * Returns the URIs of all enqueued requests, in id order.
     */
    private fun queued() = (0L until downloads.requestCount).map { shadowOf(downloads.getRequest(it)).uri.toString() }

    /**
     * Sends the system's completion broadcast for the id, then runs the looper so the receivers
     * handle it.
     */
    private fun complete(id: Long) {
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idle()
    }

    /**
     * Consumes the next started activity. The default of true means a missing COPY_NOT_DOWNLOADED
     * extra also fails the check.
     */
    private fun assertOpened(activity: String) {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(activity, intent.component?.className)
        assertFalse(intent.getBooleanExtra(ClipboardHelper.COPY_NOT_DOWNLOADED, true))
    }

    /**
     * Consumes the next started service, checks its class and returns the Intent for reuse.
     */
    private fun assertStarted(type: Class<*>): Intent =
            shadowOf(app).nextStartedService.also { assertEquals(type.name, it.component?.className) }
}
