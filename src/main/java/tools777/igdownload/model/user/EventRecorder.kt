/*
 * Sends fire-and-forget reports to the server: event data, rating feedback, app activation and
 * custom ad clicks. One shared instance, reached through the companion's get operator, keeps the
 * Application used to build a network client on each call. Every method builds its request on
 * Client or its spark API, runs it on the io scheduler and observes on the Android main thread,
 * and its onNext ignores the response. Only save and appActive log failures, and appActive also
 * forwards the stack trace as an error report.
 */
package tools777.igdownload.model.user

import android.app.Application
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import tools777.igdownload.model.ad.AdClickReport
import tools777.igdownload.model.net.Client
import tools777.igdownload.model.net.RequestResult
import tools777.igdownload.share.getStackTraceToString

class EventRecorder private constructor(val application: Application) {

    companion object {
        val TAG = "DataReport"
        private lateinit var instance : EventRecorder

        @JvmStatic
        operator fun get(application: Application) : EventRecorder {

            // Later calls return the existing instance and ignore their application argument.
            instance = if (::instance.isInitialized) instance else
                EventRecorder(
                    application
                )

            return instance
        }
    }

    fun save(data: ReportData) {

        val observable =
            Client.get(application).reportData2Server(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The Disposable from subscribeBy is not kept, so the request cannot be cancelled from
        // here and runs until it completes or fails.
        observable.subscribeBy(
            onError = { e ->
                Log.e(UserRepository.TAG, "open ins data report error")
            },
            onNext = {
            }
        )
    }

    fun submitRateReason(reason: RateReason) {
        val observable = Client.get(application).submitRateReason(reason)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
            onError = {
            },
            onNext = { t: RequestResult<Any>? ->
            }
        )
    }


    fun appActive() {
        val observable = Client.get(application).reportActiveApp()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // On failure, the endpoint path is prepended to the stack trace and sent through
        // UserRepository as error data, then logged under UserRepository's tag.
        observable.subscribeBy(onError = { t: Throwable ->
            UserRepository.get(application)
                .reportErrorData(javaClass.name ?: "", "/api/user/active\n" + getStackTraceToString(t), "open ins data report error")
            Log.e(UserRepository.TAG, "open ins data report error")
        }, onNext = { t: RequestResult<Any>? ->
    })
    }

    fun reportClickCustomAd(report: AdClickReport) {
        val observable = Client.getSparkApi(application).reportClickCustomAd(report)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(
            onError = {
            },
            onNext = { t: RequestResult<Any>? ->
            }
        )
    }

}
