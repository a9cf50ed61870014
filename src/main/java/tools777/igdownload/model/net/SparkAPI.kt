/*
 * Retrofit endpoint that posts custom ad click reports as a request body and wraps the reply in
 * RequestResult.
 */
package tools777.igdownload.model.net

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

import tools777.igdownload.model.ad.AdClickReport

interface SparkAPI {
    //上报自定义广告点击事件
    @POST("log/spark-ggpy")
    fun reportClickCustomAd(@Body click : AdClickReport ): Observable<RequestResult<Any>>

}
