package tools777.igdownload.result

/**
 * LiveData content that is handed out once: getContentIfNotHandled() gives it the first time and
 * null after that.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
