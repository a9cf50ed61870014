package tools777.igdownload.start

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.ui.main.MainActivity
import kotlin.system.exitProcess

/**
 * The README's start command (not a test): the app as a phone starts it, under Robolectric.
 * The stand-in server starts, the manifest's launcher activity (the splash) runs out and its
 * intent leads to MainActivity, whose activity, page and texts are printed and whose screen is
 * saved as target/start/main.png.
 *
 *     mvn -B test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun play() {
        val device = Device()
        device.launch(MainActivity::class.java)
        device.runFor(2000)
        device.describe()
        device.picture("main")
    }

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
