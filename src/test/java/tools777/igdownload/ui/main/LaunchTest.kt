/*
 * Launches the app through Device as if from the launcher, with StandIn running, and checks the
 * MainActivity it lands on: the pager's three page titles and fragments, the empty billing answer
 * with the Instagram icon it leaves in the bar, and the version written to the preferences file
 * named after the package.
 */
package tools777.igdownload.ui.main

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tools777.igdownload.R
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.start.Device

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherSplash_opensMainWithItsThreePages_billingUnavailableAndTheVersionRecorded() {
        StandIn.start()
        // Device.launch returns the activity the launch ends on, which is cast to MainActivity.
        val main = Device().launch(MainActivity::class.java) as MainActivity

        val pager = main.binding.mainPager
        assertEquals(listOf("Trending", "Instagram", "Downloads"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        assertTrue(main.supportFragmentManager.fragments.map { it.javaClass }
                .containsAll(listOf(PostListFragment::class.java, GuideFragment::class.java, PicturesFragment::class.java)))
        // No Play Store here: billing answers with no products, so the bar offers Instagram, not remove-ads.
        assertEquals(emptyList<Any>(), main.viewModel.inappSkuDetailsListLiveData.value)
        assertEquals(R.drawable.ic_ins_logo, shadowOf(main.binding.insOrRemoveAds.drawable).createdFromResId)
        assertEquals(274, main.getSharedPreferences(main.packageName, 0).getInt("apk_last_apk_version", 0))
    }
}
