/*
 * Renders a throwable's full stack trace, including its causes, into a String, and returns an
 * empty string if printing throws.
 */
package tools777.igdownload.share

import java.io.PrintWriter
import java.io.StringWriter

fun getStackTraceToString(it: Throwable): String {
    try {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        it.printStackTrace(pw)

        return sw.toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}
