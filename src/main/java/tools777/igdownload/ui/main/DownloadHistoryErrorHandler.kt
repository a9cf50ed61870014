/*
 * Serves as a Kotlin function error callback whose body ignores the Throwable given.
 */
package tools777.igdownload.ui.main

object DownloadHistoryErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
