package tools777.igdownload.start

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tools777.igdownload.model.main.LegacyStorageRequest
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.model.pictures.DownloadManagerStandIn
import tools777.igdownload.model.pictures.MediaScannerStandIn
import tools777.igdownload.ui.main.MainActivity
import kotlin.system.exitProcess

/** A named step of the run; each job's file (…Steps.kt) gives its list, played in turn. */
typealias Step = Pair<String, Device.() -> Unit>

/**
 * The README's start command (not a test): the app as a phone starts it, under Robolectric.
 * The stand-in server starts, the manifest's launcher activity (the splash) runs out and its
 * intent leads to MainActivity, whose activity, page and texts are printed and whose screen is
 * saved as target/start/main.png. Then each job's steps play on that screen.
 *
 *     mvn -B test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [LegacyStorageRequest::class, MediaScannerStandIn::class, DownloadManagerStandIn::class])
class StartApp {
    private val steps: List<Step> = listOf<Step>(
            "Launch: splash to the main screen" to { launch(MainActivity::class.java); runFor(2000) },
            "Main screen" to { describe(); picture("main") },
    ) + settingSteps + serverSteps + searchSteps + adSteps + webSteps + clipSteps + picturesSteps

    @Test
    fun play() = Device().run { steps.forEach { (name, step) -> println("== $name"); step() } }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Up before the application starts and signs in, as the server is for a phone.
            StandIn.start()
            println("Stand-in server listening on ${StandIn.host}")
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
