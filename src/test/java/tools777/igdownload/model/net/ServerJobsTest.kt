/*
 * Runs the app's network jobs through its own repositories and utilities against the local server
 * that StandIn starts and reads back. A test triggers a job, then waits in one of two ways:
 * StandIn.await runs the main looper until a LiveData value arrives, and awaitRecord polls what
 * the server received at a path until a matching record shows. The server keeps records from every
 * test, so each test tags its payload with stamp and matches on that tag. startServer runs before
 * each test and returns at once if the server is already listening; a test that stops the server
 * starts it again.
 */
package tools777.igdownload.model.net

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import retrofit2.HttpException
import tools777.igdownload.base.reportInstalledApp
import tools777.igdownload.model.ad.AdClickReport
import tools777.igdownload.model.bean.ins.HashTag
import tools777.igdownload.model.bean.ins.User
import tools777.igdownload.model.main.InstagramRepository
import tools777.igdownload.model.net.StandIn.awaitRecord
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.RateReason
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.model.user.Update
import tools777.igdownload.model.user.UserRepository
import tools777.igdownload.net.RemoteRepository
import tools777.igdownload.share.DateFormatUtil
import tools777.igdownload.share.DeviceUtil
import tools777.igdownload.share.json2HistoryList
import tools777.igdownload.util.CalculationUtils
import tools777.igdownload.util.LngSwitchUtil
import tools777.igdownload.util.NetWorkUtils
import tools777.ighashtags.model.customad.AdsRepository
import java.text.SimpleDateFormat

/**
 * The network jobs through the app's own classes against the stand-in server (StandIn).
 */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets its own tag and cannot match an
     * earlier test's record.
     */
    private val stamp = System.nanoTime().toString()

    @Before
    fun startServer() = StandIn.start()

    @Test
    fun login_storesTheIssuedIdAndToken_andLaterCallsComeSignedIn() {
        val users = UserRepository[app]
        // Kept to show that login replaces both values.
        val deviceId = users.userId
        val oldToken = users.token

        users.login()
        // Login runs in the background; the wait ends only when both the id and the token have
        // changed.
        StandIn.await("the issued user id and token") { users.userId != deviceId && users.token != oldToken }
        EventRecorder[app].save(ReportData("click", "Open ins", stamp))

        // A later event has to carry the new id in X-PR-Id and the new token as a Bearer header;
        // authorized is the server's own verdict on the call.
        val event = awaitRecord("user/report-user-behavior") { it["body"]["info"].asString == stamp }
        assertEquals(users.userId, event["X-PR-Id"].asString)
        assertEquals("Bearer " + users.token, event["Authorization"].asString)
        assertTrue(event["authorized"].asBoolean)
    }

    @Test
    fun deviceInfo_namesTheUserDeviceAndNetwork_alsoOnADeviceWithoutWifi() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // An active, connected mobile network. Wi-Fi is removed further down, so the network must
        // then be named from the mobile one.
        val mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE") // the name a device gives it
        connectivity.setActiveNetworkInfo(mobile)
        val info = DeviceUtil.getDeviceInfo(app)
        assertEquals(UserRepository[app].userId, info["id"])
        // Brand and model are joined with no separator.
        assertEquals(Build.BRAND + Build.MODEL, info["device_name"])
        assertEquals("MOBILE", info["network"])

        // With no Wi-Fi info at all, both device-info paths must still give the same network name,
        // and the device still counts as connected through mobile.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null)
        assertEquals(DeviceUtil.getNetworkName(app), DeviceUtil.getDeviceInfor(app).device_info.network)
        assertTrue(NetWorkUtils.isNetworkConnected(app))
    }

    @Test
    fun dates_countDaysAcrossYearsBothWays_andTakeMilliseconds() {
        val days = SimpleDateFormat("yyyy-MM-dd")
        // getGapDays gives the first date minus the second, in days. 2020 is a leap year, so from
        // 2020-01-01 to 2021-01-01 is 366 days, negative here.
        assertEquals(-366, DateFormatUtil.getGapDays(days, "2020-01-01", "2021-01-01"))
        // The other way across a year end: 2021-01-01 minus 2020-12-31 is 1.
        assertEquals(1, DateFormatUtil.getGapDays(days, "2021-01-01", "2020-12-31"))
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-01 12:30:45")!!
        // A time 678 ms past a whole second still maps to the whole-second Date, so transForDate
        // drops the milliseconds.
        assertEquals(time, DateFormatUtil.transForDate(time.time + 678))
    }

    @Test
    fun installedApps_areReportedWhenTheyChange_andOnlyThen() {
        val repost = ComponentName("tools777.igrepost", "tools777.igrepost.MainActivity")
        // A launcher activity of the package tools777.igrepost, so it counts as an installed app.
        shadowOf(app.packageManager).addActivityIfNotPresent(repost)
        shadowOf(app.packageManager).addIntentFilterForActivity(repost,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        reportInstalledApp(app)
        val reports = installReports()
        // A second call with the same apps must not send another report.
        reportInstalledApp(app)

        assertEquals("install", reports.last()["body"]["action_type"].asString)
        // The info lists the app found, followed by a comma.
        assertTrue(reports.last()["body"]["info"].asString.contains("repost,"))
        // The count taken after the first call must equal the count now.
        assertEquals(reports.size, installReports().size)
    }

    @Test
    fun hotWords_areTheTrendsOfTheAppLanguage_eachWithAHash() {
        val words = InstagramRepository.get(app).loadHotWord()

        StandIn.await("hot words") { words.value != null }
        // Each trend word from the server gets a leading #.
        assertEquals(listOf("#travel", "#sunset", "#citylife"), words.value)
    }

    @Test
    fun updateCheck_comparesWithTheLatestVersionTheServerHolds() {
        val update = checkForUpdate()

        assertEquals(Update.TRUE, update.haveNewVersion)
        assertEquals(0, update.forceUpdate)
        assertEquals("https://play.google.com/store/apps/details?id=tools777.igdownload", update.appUrl)
    }

    @Test
    fun updateCheck_withTheServerDown_givesAnEmptyUpdate() {
        // The finally block starts the server again even if an assertion fails, so later tests
        // still find it.
        StandIn.stop()
        try {
            val update = checkForUpdate()

            // A failed check still gives a value: an Update with no new version and an empty URL.
            assertEquals(0, update.haveNewVersion)
            assertEquals("", update.appUrl)
        } finally {
            StandIn.start()
        }
    }

    @Test
    fun adsInfo_landsInTheRepository() {
        val ads = AdsRepository.get(app)

        ads.requestAdsInfo()

        StandIn.await("ads-info") { ads.getAdsInfo().value != null }
        val info = ads.getAdsInfo().value!!
        // Image paths from the server come back as full URLs on StandIn.host.
        assertEquals(listOf("${StandIn.host}/media/dating/banner_a.jpg", "${StandIn.host}/media/dating/banner_b.png"), info.img_list)
        assertEquals(1, info.can_close)
    }

    @Test
    fun events_reachTheServerWithTheUsersHeaders_andAdClicksTheAdLog() {
        val recorder = EventRecorder[app]

        // Three jobs tagged with the same stamp, each sent to its own path.
        recorder.save(ReportData("click", "vote_ok", stamp))
        recorder.submitRateReason(RateReason(2, stamp))
        recorder.reportClickCustomAd(AdClickReport("search", stamp))

        val event = awaitRecord("user/report-user-behavior") { it["body"]["info"].asString == stamp }
        val userId = UserRepository[app].userId
        assertEquals(userId, event["X-PR-Id"].asString)
        // X-PR-Basic holds the encoded id; encodeAuth's result is compared after trim.
        assertEquals(CalculationUtils.encodeAuth(userId).trim(), event["X-PR-Basic"].asString)
        assertEquals(LngSwitchUtil.getLanguageType(app), event["lang"].asString)
        assertEquals("click", event["body"]["action_type"].asString)
        val vote = awaitRecord("vote-feedback") { it["body"]["vote_feedback"]["others"].asString == stamp }
        // RateReason's first value is sent as option_index and its second as others.
        assertEquals(2, vote["body"]["vote_feedback"]["option_index"].asInt)
        val click = awaitRecord("log/spark-ggpy") { it["body"]["image"].asString == stamp }
        assertEquals("search", click["body"]["position"].asString)
        // The ad click goes to the ad log with the fixed key sparkAds and the position it was
        // given.
        assertEquals("sparkAds", click["body"]["key"].asString)
    }

    @Test
    fun errorReport_arrivesWithItsThreeParts() {
        // The message has a newline before the stamp, so the match checks only how it ends.
        UserRepository[app].reportErrorData("SomeClass", "/api/version\n$stamp", "app need update")

        val report = awaitRecord("app-error-report") { it["body"]["error_message"].asString.endsWith(stamp) }
        assertEquals("SomeClass", report["body"]["class_name"].asString)
        assertEquals("app need update", report["body"]["other_message"].asString)
    }

    @Test
    fun search_findsUsersAndHashtags_andTheyComeBackFromTheHistory() {
        // blockingFirst waits on this thread for the first search result.
        val result = Client.getIns(app).searchIns("trav").blockingFirst()

        assertEquals(listOf("travel_daily"), result.userList.map { it.user.userName })
        assertEquals(listOf("travel", "travelphotography"), result.hashTagList.map { it.hashTag.name })
        // Serialising one user and one hashtag together and parsing them back must give each its
        // own type, in the same order.
        val history = json2HistoryList(Gson().toJson(listOf(result.userList[0].user, result.hashTagList[0].hashTag)))
        assertEquals("travel_daily", (history[0] as User).userName)
        assertEquals("travel", (history[1] as HashTag).name)
    }

    @Test
    fun postJson_givesEveryItemOfASidecar_andAnUnknownPostIs404() {
        // A sidecar post whose children are listed in order: an image, then a video.
        val post = RemoteRepository.getInstance().getMediaByCode("B7cityCar03").blockingFirst().graphql.shortcode_media

        assertEquals("GraphSidecar", post.__typename)
        assertEquals("city_lens", post.owner.username)
        assertEquals(listOf("GraphImage", "GraphVideo"), post.edge_sidecar_to_children.edges.map { it.node.__typename })
        assertEquals("${StandIn.host}/media/clip_city.mp4", post.edge_sidecar_to_children.edges[1].node.video_url)
        // A success maps to an empty string and an HttpException to its status code, so the
        // assertion can tell them apart.
        val error = RemoteRepository.getInstance().getMediaByCode("unknown").map { "" }.onErrorReturn { (it as HttpException).code().toString() }
        assertEquals("404", error.blockingFirst())
    }

    /** The repository's update check, run once more from an empty value. */
    private fun checkForUpdate(): Update {
        val users = UserRepository[app]
        // The test relies on needUpdate filling this same LiveData again on the second call.
        val data: MutableLiveData<Update> = users.needUpdate()
        // Waits out any check already running first, so its result cannot be taken for the new
        // one.
        StandIn.await("a check already under way") { data.value != null }
        // Cleared so the next wait ends only on the fresh result.
        data.value = null
        users.needUpdate()
        StandIn.await("the update check") { data.value != null }
        return data.value!!
    }

    /**
     * All install reports received so far, across tests; only their count and the last one are
     * used.
     */
    private fun installReports() = StandIn.received("user/report-user-behavior").filter { it["body"]["action"].asString == "install_app_list" }

    /**
     * Lets JSON be read as json["a"]["b"]; a non-object element throws in asJsonObject.
     */
    private operator fun JsonElement.get(name: String): JsonElement = asJsonObject.get(name)
}
