/*
 * Acts as an RxJava error consumer that discards every Throwable it receives.
 */
package tools777.igdownload.ui.main

import io.reactivex.functions.Consumer

object CachedDataErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}
