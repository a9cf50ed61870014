/*
 * Builds MainActivity with Robolectric, optionally from a given intent, and drives it through its
 * view model, its click handlers, the intents it is started with and local broadcasts. Results are
 * read from the binding, the fragment manager, and shadows of started activities, permission
 * requests, download requests and network callbacks. shown() runs pending fragment transactions
 * before filtering, so fragments that were just committed are counted. Device.waitFor and
 * StandIn.await poll until a value appears, and the tests that fetch media or report behaviour
 * start StandIn first.
 */
package tools777.igdownload.ui.main

import android.Manifest
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import tools777.igdownload.R
import tools777.igdownload.broadcast.ACTION_DOWNLOAD_COMPLETE
import tools777.igdownload.broadcast.ACTION_DOWNLOAD_START
import tools777.igdownload.broadcast.ACTION_RECEIVE_CLIP
import tools777.igdownload.model.bean.download.download2DataBeanList
import tools777.igdownload.model.main.LegacyStorageRequest
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.model.user.Update
import tools777.igdownload.service.ClipboardHelper
import tools777.igdownload.share.requestPermission
import tools777.igdownload.start.Device
import tools777.igdownload.ui.dialog.UpdateDialog
import tools777.igdownload.ui.dialog.downloadguide.DownloadGuidDialog
import tools777.igdownload.ui.main.search.SearchFragment
import tools777.igdownload.ui.setting.SettingActivity

/** MainActivity's handlers, observers, intents and broadcasts, each through the running activity. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LegacyStorageRequest::class])
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val device = Device()

    /**
     * setup() takes the activity through create, start, resume and visible before it is returned.
     */
    private fun main(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity =
            Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Pending transactions are executed first, otherwise a fragment committed a moment ago would
     * not be in the list yet.
     */
    private inline fun <reified T> MainActivity.shown() =
            supportFragmentManager.run { executePendingTransactions(); fragments.filterIsInstance<T>() }

    /**
     * Compares the resource id that the view's drawable was created from.
     */
    private fun assertIcon(drawable: Int, view: android.widget.ImageView) =
            assertEquals(drawable, shadowOf(view.drawable).createdFromResId)

    @Test
    fun observers_swapInInstagram_scrollTheTabs_openSettings_andOfferTheUpdate() {
        val main = main()
        // guideStart swaps GuideFragment for InstagramFragment once the looper runs.
        main.viewModel.guideStart()
        ShadowLooper.idleMainLooper()
        assertEquals(1, main.shown<InstagramFragment>().size)
        assertTrue(main.shown<GuideFragment>().isEmpty())

        // Index 2 is the Downloads page, the third of the titles that LaunchTest checks.
        main.viewModel.scrollToTab.value = 2
        assertEquals(2, main.binding.mainPager.currentItem)

        main.viewModel.setting()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // The count taken beforehand keeps an update dialog that was added at launch from
        // affecting the result.
        val dialogs = main.shown<UpdateDialog>().size
        main.viewModel.needUpdate.value = Update().apply { haveNewVersion = Update.TRUE; showDialog = Update.TRUE }
        assertEquals(dialogs + 1, main.shown<UpdateDialog>().size)
    }

    @Test
    fun hotWords_rotateInTheSearchBar_aPickedWordIsSearched_andTheHintOpensTheSearch() {
        val main = main()
        val vm = main.viewModel
        val shownWord = { (main.binding.textSwitcher.currentView as TextView).text.toString() }
        // Three words are set, and the first one shown is the input hint itself.
        vm.hotWordData.value = arrayListOf(vm.searchInputHint, "#travel", vm.searchInsHint)
        assertEquals(vm.searchInputHint, shownWord())

        // Polls until the switcher has rotated past the hint. Clicking then makes that word the
        // search input.
        val word = device.waitFor("the next hot word") { shownWord().takeIf { it != vm.searchInputHint } }
        main.binding.textSwitcher.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(word, vm.searchInputResultShow.value)

        // When the hint is the current text, a click opens SearchFragment instead of searching.
        main.binding.textSwitcher.setCurrentText(vm.searchInputHint)
        main.binding.textSwitcher.performClick()
        assertEquals(1, main.shown<SearchFragment>().size)
    }

    @Test
    fun searchIcon_opensTheSearch_andAsABackArrowLeavesTheResults() {
        val main = main()
        main.searchClick()
        assertEquals(1, main.shown<SearchFragment>().size)

        // While search results are showing, the icon is a back arrow. Clicking it clears the flag
        // and the input and restores the search icon, and SearchFragment stays.
        main.viewModel.haveShowSearchData.value = true
        assertIcon(R.drawable.ic_arrow_left, main.binding.downloadLa)
        main.searchClick()
        assertEquals(false, main.viewModel.haveShowSearchData.value)
        assertEquals("", main.viewModel.searchInputResultShow.value)
        assertIcon(R.drawable.ic_search, main.binding.downloadLa)
        assertEquals(1, main.shown<SearchFragment>().size)
    }

    @Test
    fun insIcon_opensInstagram_whileBillingIsUnavailable() {
        // A launcher activity is registered under INSTAGRAM_PACKAGE so that the app counts as
        // installed.
        val instagram = ComponentName(MainActivity.INSTAGRAM_PACKAGE, "com.instagram.mainactivity.MainActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(instagram)
        shadowOf(app.packageManager).addIntentFilterForActivity(instagram,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val main = main()
        // Idling lets billing answer with no products, which leaves the button opening Instagram.
        ShadowLooper.idleMainLooper()

        main.openInsOrPurchaseRemoveAds()
        assertEquals(instagram, shadowOf(main).nextStartedActivity.component)
    }

    @Test
    fun back_onTheInstagramPage_goesBackInItsPage_alsoOnceRecreated_elsewhereLeaves_andClosingStopsTheNetworkWatch() {
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val watches = network.networkCallbacks.size
        // Set before launch so that page 1 holds InstagramFragment with its WebView.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putBoolean(MainViewModel.HAVE_OPEN_INS, true).apply()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // While the WebView can go back, back goes back exactly once inside it and does not finish
        // the activity.
        fun backOnInstagram(main: MainActivity) {
            main.binding.mainPager.currentItem = 1
            val web = main.shown<InstagramFragment>().single().requireView().findViewById<WebView>(R.id.web)
            shadowOf(web).setCanGoBack(true)

            main.onBackPressed()
            assertEquals(1, shadowOf(web).goBackInvocations)
            assertFalse(main.isFinishing)
        }
        backOnInstagram(screen.get())
        // Recreated as after a rotation: the pages come back from saved state, the view model stays.
        val main = screen.recreate().get()
        backOnInstagram(main)

        // On page 0, back finishes the activity.
        main.binding.mainPager.currentItem = 0
        main.onBackPressed()
        assertTrue(main.isFinishing)
        // The activity holds one network callback, and it is removed only when the activity is
        // destroyed.
        assertEquals(watches + 1, network.networkCallbacks.size)
        screen.pause().stop().destroy()
        assertEquals(watches, network.networkCallbacks.size)
    }

    @Test
    fun storagePermission_isAskedAndReported_thenTheDeferredGuideDownloadsRun() {
        StandIn.start()
        val main = main()
        // Without the permission the call returns false and asks with request code 2. The result
        // is later delivered with that same code.
        assertFalse(main.requestStoragePermission())
        assertEquals(2, shadowOf(main).lastRequestedPermission.requestCode)
        // The prompt is reported to user/report-user-behavior with the action
        // "storage_permission".
        StandIn.await("the permission prompt's report") {
            StandIn.received("user/report-user-behavior").any { it["body"].asJsonObject["action"].asString == "storage_permission" }
        }

        // A guide download is left pending. Granting the permission runs it, clears the list and
        // queues the guide image as request 0.
        main.viewModel.downloadGuideDataList = download2DataBeanList(arrayOf("${StandIn.host}/media/guide.jpg"), null, "lead_download", null)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.onRequestPermissionsResult(2, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))

        assertNull(main.viewModel.downloadGuideDataList)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(Uri.parse("${StandIn.host}/media/guide.jpg"), shadowOf(downloads.getRequest(0)).uri)
    }

    @Test
    fun permissionRequests_carryTheCallersOwnCode() {
        val main = main()
        // The member form and the top-level form of requestPermission each pass on the caller's
        // own code.
        assertFalse(main.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 7))
        assertEquals(7, shadowOf(main).lastRequestedPermission.requestCode)
        assertFalse(requestPermission(main, Manifest.permission.WRITE_EXTERNAL_STORAGE, 8))
        assertEquals(8, shadowOf(main).lastRequestedPermission.requestCode)
    }

    @Test
    fun copiedLinkIntent_downloadsThePost_andHasItsNotificationCancelled() {
        StandIn.start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val link = "https://www.instagram.com/p/B7sunSet01a/"
        // Built like the copied-link notification's intent: the link as data, COPY_NOT_DOWNLOADED
        // true and COPY_DOWNLOAD_TYPE "post".
        val main = main(Intent(Intent.ACTION_VIEW, Uri.parse(link), app, MainActivity::class.java)
                .putExtra(ClipboardHelper.COPY_NOT_DOWNLOADED, true).putExtra(ClipboardHelper.COPY_DOWNLOAD_TYPE, "post"))

        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Once the first request is queued, the pager must be on Downloads, and an
        // ACTION_RECEIVE_CLIP broadcast must carry the link as notification_url.
        device.waitFor("the post's download") { downloads.requestCount.takeIf { it > 0 } }
        assertEquals(2, main.binding.mainPager.currentItem)
        val clip = shadowOf(app).broadcastIntents.single { it.action == ACTION_RECEIVE_CLIP }
        assertEquals(link, clip.getStringExtra("notification_url"))
    }

    @Test
    fun pushMessage_searchesItsContent() {
        // A push intent's content becomes the search input, and the pager stays on page 0.
        val main = main(Intent(app, MainActivity::class.java).setAction(app.getString(R.string.notification_receive))
                .putExtra("type", "tag").putExtra("type_id", "7").putExtra("content", "#sunset"))
        ShadowLooper.idleMainLooper()

        assertEquals("#sunset", main.viewModel.searchInputResultShow.value)
        assertEquals(0, main.binding.mainPager.currentItem)
    }

    @Test
    fun localBroadcasts_countTheDownloads_dotTheDownloadsTab_andAskForARating() {
        val main = main()
        val broadcasts = LocalBroadcastManager.getInstance(app)
        // tab_point is the dot in the Downloads tab's custom view.
        val dot = main.binding.tab.getTabAt(2)!!.customView!!.findViewById<View>(R.id.tab_point)!!
        // One start and one completion give both counters 1 and show the dot; selecting the tab
        // hides the dot again.
        broadcasts.sendBroadcast(Intent(ACTION_DOWNLOAD_START))
        broadcasts.sendBroadcast(Intent(ACTION_DOWNLOAD_COMPLETE))
        ShadowLooper.idleMainLooper()

        assertEquals(1, main.viewModel.downloadTodayDataSize.value)
        assertEquals(1, main.viewModel.downloadedSizeData.value)
        assertEquals(View.VISIBLE, dot.visibility)
        main.binding.tab.getTabAt(2)!!.select()
        assertEquals(View.GONE, dot.visibility)

        // DOWNLOAD_POP shows the rating dialog, which is recognised by its star5 view.
        broadcasts.sendBroadcast(Intent(MainActivity.DOWNLOAD_POP))
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.star5) != null })
    }

    @Test
    fun downloadGuide_showsOnTheFirstStartOnly() {
        // The first launch shows DownloadGuidDialog, and a second launch in the same test shows
        // none.
        assertEquals(1, main().shown<DownloadGuidDialog>().size)
        assertTrue(main().shown<DownloadGuidDialog>().isEmpty())
    }
}
