/*
 * Declares the app's own backend endpoints as Retrofit calls that return RxJava Observables. Most
 * responses are wrapped in RequestResult with a typed payload, and the report endpoints declare
 * Any as their payload. getPageContent instead returns the raw body. Paths without a leading slash
 * are appended to the Retrofit base URL, so that base must end with a slash.
 */
package tools777.igdownload.model.net

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

import tools777.igdownload.model.billingrepo.localdb.PurchaseData
import tools777.igdownload.model.pictures.DownloadImage
import tools777.igdownload.model.user.Account
import tools777.igdownload.model.user.Device
import tools777.igdownload.model.user.Firebase
import tools777.igdownload.model.user.RateReason
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.model.user.ReportErrorData
import tools777.igdownload.model.user.Update
import tools777.ighashtags.model.customad.AdsInfo

interface ServerAPI {
    @GET("version")
    fun getVersion(@Query("os_type") osType: String,
                   @Query("version_code") versionCode: Int
                   ): Observable<RequestResult<Update>>

    @GET
    fun getPageContent(@Url path : String): Observable<ResponseBody>

    /**
     * Fetches trending tags for the given language code as a list of strings.
     */
    @GET("tag/trends")
    fun loadHotWord(@Query("lang") lang: String): Observable<RequestResult<ArrayList<String>>>

    @POST("user/active")
    fun reportActiveApp(): Observable<RequestResult<Any>>

    /**
     * Device is sent as the request body, serialised by the converter set on the Retrofit
     * instance.
     */
    @POST("user/login")
    fun login(@Body userInfo: Device): Observable<RequestResult<Account>>

    @POST("vote-feedback")
    fun submitRateReason(@Body reason: RateReason): Observable<RequestResult<Any>>

    @POST("user/report-user-behavior")
    fun reportData2Server(@Body data: ReportData): Observable<RequestResult<Any>>

    @POST("user/report-fcm-token")
    fun reportFirebaeData(@Body fireBase: Firebase): Observable<RequestResult<Any>>

    @POST("google-play-billing")
    fun reportPurchase(@Body purchase: PurchaseData): Observable<RequestResult<Any>>

    @POST("image/download-image-report")
    fun reportDownloadData(@Body data: DownloadImage): Observable<RequestResult<Any>>

    @POST("app-error-report")
    fun reportErrorMessage2Server(@Body data: ReportErrorData): Observable<RequestResult<Any>>


    /**
     * Fetches ad configuration and takes no parameters.
     */
    @GET("ads-info")
    fun getAdsInfo(): Observable<RequestResult<AdsInfo>>

}
