/*
 * Tests the downloads tab of MainActivity, which lists files from tools777_downloader grouped by
 * post and shows them one per page in a pager. The setup grants storage access, marks the download
 * guide as seen and clears FileProvider's cache before building the activity on page 2. Each test
 * then places files with place, waits with idleUntil until the list's adapter reaches the expected
 * count, and checks the list, the pager, the view model and the intents the tab starts. Taps go
 * through tap, which moves the clock forward first.
 */
package tools777.igdownload.ui.main

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import tools777.igdownload.R
import tools777.igdownload.config.Apk
import tools777.igdownload.databinding.PicturesFragmentBinding
import tools777.igdownload.databinding.PicturesListItemBinding
import tools777.igdownload.model.pictures.MediaScannerStandIn
import tools777.igdownload.model.pictures.MediaStoreStandIn
import tools777.igdownload.model.pictures.MediaStoreStandIn.Companion.place
import tools777.igdownload.model.pictures.PicturesRepository
import tools777.igdownload.model.pictures.idleUntil
import tools777.igdownload.ui.picture.BigPictureAdapter
import tools777.igdownload.ui.picture.PictureListAdapter
import tools777.igdownload.ui.webview.WebViewActivity

/** The downloads tab (page 2 of MainActivity) over files in tools777_downloader and the media store. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaScannerStandIn::class])
class PicturesFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private lateinit var tab: PicturesFragmentBinding
    /**
     * Getters rather than stored values, so each read goes through the current binding's views; a
     * different adapter type fails the test with a ClassCastException.
     */
    private val list get() = tab.pictureListRv.adapter as PictureListAdapter
    private val pager get() = tab.bigPictureVp.adapter as BigPictureAdapter

    @Before
    fun openTab() {
        // Both storage permissions are granted before the activity exists, so the tab can read the
        // folder from its first load.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The same flag prepareMainScreen sets: the download guide counts as already seen.
        app.getSharedPreferences(app.packageName, 0).edit().putBoolean(Apk.FIRST_INSTALL_DOWNLOAD_GUIDE, true).apply()
        MediaStoreStandIn.install()
        // FileProvider keeps its roots for the process, and each test has its own external storage.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 2 is the downloads tab.
        activity.binding.mainPager.currentItem = 2
        // single() fails the setup unless exactly one PicturesFragment is attached.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<PicturesFragment>().single()
        // The binding is read back from the fragment's root view; the !! fails the setup if that
        // view was not inflated through data binding.
        tab = DataBindingUtil.getBinding(fragment.requireView())!!
    }

    @Test
    fun listsTheDownloadFolderNewestFirstGroupedByPost() {
        idleUntil { true }
        // Checked before any file is placed: an empty folder shows the hint's parent.
        val empty = tab.root.findViewById<View>(R.id.emptyHint).parent as View
        assertEquals(View.VISIBLE, empty.visibility)

        // The DCIM file lies outside tools777_downloader, so only the three download files are
        // listed, in two groups.
        place("DCIM/camera.jpg", 400)
        val photo1 = place("tools777_downloader/Ab_cdEfGhIj@16000000001_1.jpg", 100)
        val photo2 = place("tools777_downloader/Ab_cdEfGhIj@16000000001_2.jpg", 300)
        val clip = place("tools777_downloader/Xy0123456zz@16000000002_clip.mp4", 200)
        // photo1 and photo2 share the part of their names before the last underscore, and they
        // form one group; the clip forms the other.
        idleUntil { list.itemCount == 2 }

        assertEquals(listOf(listOf(photo1, photo2), listOf(clip)), list.items)
        // The pager has one page per file, so three pages for two groups.
        assertEquals(3, pager.count)
        assertEquals(View.GONE, empty.visibility)
        // Rows are read from view holders, which exist only once the RecyclerView has laid them
        // out.
        idleUntil { tab.pictureListRv.findViewHolderForAdapterPosition(1) != null }
        val row = { i: Int -> DataBindingUtil.getBinding<PicturesListItemBinding>(tab.pictureListRv.findViewHolderForAdapterPosition(i)!!.itemView)!! }
        // Row 0 holds two files and is a gallery; it is also the selected row. Row 1 holds one
        // video.
        assertEquals(listOf(true, false, true), listOf(row(0).isGallery, row(0).isVideo, row(0).select))
        assertEquals(listOf(false, true, false), listOf(row(1).isGallery, row(1).isVideo, row(1).select))
        // The set holds the part of the file name after its post prefix: "clip.mp4" for the clip.
        assertEquals(true, activity.viewModel.downloadMediaSet.contains("clip.mp4"))

        // A tap shows the group's first file in the pager; a video starts in the player.
        tap(row(1).root)
        // The pager index is the file's place in the flattened list: photo1 0, photo2 1, clip 2.
        assertEquals(2, tab.bigPictureVp.currentItem)
        assertEquals(clip, activity.viewModel.selectPictureData.value)
        // The players are keyed by pager position, so key 2 is the clip's player.
        assertEquals(cn.jzvd.Jzvd.CURRENT_STATE_PREPARING, pager.videoplayerHashMap[2]!!.currentState)

        // A later load hands its observers the list again, never null.
        val seen = mutableListOf<ArrayList<String>?>()
        // observeForever receives the current value first and then each later load's value.
        PicturesRepository.get(app).loadPictures().observeForever { seen += it }
        idleUntil { seen.size > 1 }
        assertEquals(listOf(seen[0], seen[0]), seen)
    }

    @Test
    fun sharesThroughTheFileProviderAndDeletesAfterAsking() {
        val photo = place("tools777_downloader/Ab_cdEfGhIj@16000000001_1.jpg", 100)
        val clip = place("tools777_downloader/Xy0123456zz@16000000002_clip.mp4", 200)
        idleUntil { list.itemCount == 2 }
        // Registers an activity for ACTION_CHOOSER in the package manager before the share tap.
        handles(ComponentName("android", "ChooserActivity"), Intent.ACTION_CHOOSER)

        tap(tab.shareIv)
        // The started intent is a chooser; the actual send intent travels in its EXTRA_INTENT.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/mp4", send.type)
        // Masking with the flag checks only the read grant and ignores any other flags on the
        // intent.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("tools777.igdownload.provider", uri.authority)
        // Queried with a null projection, FileProvider answers with the display name and size
        // columns, read here as columns 0 and 1.
        app.contentResolver.query(uri, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(File(clip).name to File(clip).length(), it.getString(0) to it.getLong(1))
        }

        tap(tab.deleteIv)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { list.itemCount == 1 }
        assertEquals(listOf(listOf(photo)), list.items)
        assertFalse(File(clip).exists())
        // Only the photo's entry is left in the media store.
        app.contentResolver.query(MediaStore.Files.getContentUri("external"), null, null, null, null)!!.use {
            assertEquals(1, it.count)
        }
    }

    @Test
    fun repostOpensThePostPageOrHandsTheFileToInstagram() {
        place("tools777_downloader/Ab_cdEfGhIj@16000000001_1.jpg", 100)
        idleUntil { list.itemCount == 1 }

        // With no Instagram app registered, repost opens the post's page, built from the code
        // before "@" in the file name.
        tap(tab.repostIv)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://instagram.com/p/Ab_cdEfGhIj/", page.action to page.dataString)

        // Once Instagram's launcher activity is registered, repost sends the file to that package
        // through a chooser instead.
        handles(ComponentName(MainActivity.INSTAGRAM_PACKAGE, "MainTabActivity"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER)
        tap(tab.repostIv)
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to MainActivity.INSTAGRAM_PACKAGE, send.action to send.`package`)
        assertEquals("tools777.igdownload.provider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    @Test
    fun downloadTipLearnMoreAndClose() {
        val prefs = app.getSharedPreferences(app.packageName, 0)
        // A value of 1 marks the tip as still to show.
        prefs.edit().putInt("show_download_tip", 1).apply()
        // The tab is left and entered again after the value is written; the tip is then expected
        // to be visible.
        activity.binding.mainPager.currentItem = 0
        activity.binding.mainPager.currentItem = 2
        assertEquals(View.VISIBLE, tab.tipFirstDownload.visibility)

        // Child 1 is "learn more": it opens WebViewActivity with the help page's address under
        // key_load_url.
        tap(tab.tipFirstDownload.getChildAt(1))
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, help.component!!.className)
        assertEquals("https://faq.example/page/help#faq-store-your-files", help.getStringExtra("key_load_url"))

        // Child 2 closes the tip, and the stored value becomes 2.
        tap(tab.tipFirstDownload.getChildAt(2))
        assertEquals(View.GONE, tab.tipFirstDownload.visibility)
        assertEquals(2, prefs.getInt("show_download_tip", 0))
    }

    /** The app's click filter takes one tap a second, counted from boot. */
    private fun tap(view: View) {
        // Two seconds is more than the one-second window of the click filter, so every tap counts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
    }

    /** An app on the device that handles the action. */
    private fun handles(component: ComponentName, action: String, vararg categories: String) {
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        // Implicit intents passed to startActivity need CATEGORY_DEFAULT to match, so every filter
        // gets it besides the given categories.
        shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(action).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            categories.forEach { addCategory(it) }
        })
    }
}
