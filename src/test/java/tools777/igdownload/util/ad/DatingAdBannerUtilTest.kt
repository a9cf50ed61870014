/*
 * Checks that DatingAdBannerUtil.getBannerList gives the bundled default banners while nothing is
 * cached. After a file is written to cache under the app's datingbanner directory, it gives that
 * one file and leaves the cache directory empty.
 */
package tools777.igdownload.util.ad

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DatingAdBannerUtilTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bundledBannersUntilOneIsDownloaded_thenTheDownloadedOne() {
        assertEquals(DatingAdBannerUtil.getDefaultBanner(context), DatingAdBannerUtil.getBannerList(context))

        val cache = File(context.getDir("datingbanner", Context.MODE_PRIVATE), "cache")
        File(cache, "a.jpg").writeText("banner")
        val banners = DatingAdBannerUtil.getBannerList(context)

        assertEquals(listOf("a.jpg"), banners.map { it.lastPathSegment })
        assertEquals(0, cache.listFiles()!!.size)
    }
}
