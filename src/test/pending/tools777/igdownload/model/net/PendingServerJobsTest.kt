package tools777.igdownload.model.net

// Not compiled yet: move to src/test/java/tools777/igdownload/model/net/ once pom.xml no longer
// excludes base/Task.kt (waits for TaskThread -> CustomApplication and R.xml.remote_config_defaults)
// and model/main/InstagramRepository.kt (waits for CustomApplication and util/ad/AdPolicy).

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tools777.igdownload.base.reportInstalledApp
import tools777.igdownload.model.main.InstagramRepository

@RunWith(RobolectricTestRunner::class)
class PendingServerJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() = StandIn.start()

    @Test
    fun installedApps_areReportedWhenTheyChange_andOnlyThen() {
        val repost = ComponentName("tools777.igrepost", "tools777.igrepost.MainActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(repost)
        shadowOf(app.packageManager).addIntentFilterForActivity(repost,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        reportInstalledApp(app)
        val reports = StandIn.received("user/report-user-behavior").filter { it["body"].asJsonObject["action"].asString == "install_app_list" }
        reportInstalledApp(app)

        assertEquals("install", reports.last()["body"].asJsonObject["action_type"].asString)
        assertEquals(true, reports.last()["body"].asJsonObject["info"].asString.contains("repost,"))
        assertEquals(reports.size, StandIn.received("user/report-user-behavior").count { it["body"].asJsonObject["action"].asString == "install_app_list" })
    }

    @Test
    fun hotWords_areTheTrendsOfTheAppLanguage_eachWithAHash() {
        val words = InstagramRepository.get(app).loadHotWord()

        StandIn.await("hot words") { words.value != null }
        assertEquals(listOf("#travel", "#sunset", "#citylife"), words.value)
    }
}
