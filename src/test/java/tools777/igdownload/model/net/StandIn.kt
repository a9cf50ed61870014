package tools777.igdownload.model.net

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URL

/**
 * The tests' side of stubs/server/StandInServer.java: runs it as a child process on the loopback
 * port of the igdownload.host setting (pom.xml gives a free one; without it one is picked here)
 * and reads back what it received. The child process outlives a Robolectric sandbox, so any
 * sandbox finds it by its port or its command line.
 */
object StandIn {
    private const val SOURCE = "stubs/server/StandInServer.java"

    val host: String = System.getProperty("igdownload.host")
            ?: "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}".also { System.setProperty("igdownload.host", it) }
    private val port = URI(host).port

    fun start() {
        if (listening()) return
        val server = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path, SOURCE, port.toString())
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(File("target/stand-in.log")))
                .start()
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        // Plain polling: the start command calls this before any Robolectric sandbox exists.
        val end = System.currentTimeMillis() + 120_000
        while (!listening()) if (System.currentTimeMillis() < end) Thread.sleep(50) else fail("No stand-in server on $host")
    }

    fun stop() {
        ProcessHandle.current().children()
                .filter { child -> child.info().arguments().map { SOURCE in it }.orElse(false) }
                .forEach { it.destroy(); it.onExit().join() }
        await("the stand-in server to stop") { !listening() }
    }

    /** What arrived by POST at a path ending with [path], oldest first. */
    fun received(path: String): List<JsonObject> =
            JsonParser().parse(URL("$host/api/_received?path=$path").readText())
                    .asJsonObject["data"].asJsonArray.map { it.asJsonObject }

    /** The latest record at a path ending with [path] that [match]es, once one has arrived. */
    fun awaitRecord(path: String, match: (JsonObject) -> Boolean): JsonObject {
        var found: JsonObject? = null
        await("a record of $path") {
            found = received(path).lastOrNull(match)
            found != null
        }
        return found!!
    }

    /** Runs the main looper until [done] holds, for up to [seconds] s. */
    fun await(what: String, seconds: Long = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        fail("Timed out waiting for $what")
    }

    private fun listening() = try {
        Socket("127.0.0.1", port).close()
        true
    } catch (e: IOException) {
        false
    }
}
