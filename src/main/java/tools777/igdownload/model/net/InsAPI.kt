/*
 * Retrofit endpoints for Instagram web search and for loading further result pages, each returning
 * an RxJava Observable.
 */
package tools777.igdownload.model.net

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

import tools777.igdownload.model.bean.ins.SearchResult

interface InsAPI {

    @GET("/web/search/topsearch/")
    fun searchIns(@Query("query")key:String): Observable<SearchResult>

    /**
     * The signature goes in the X-Instagram-GIS header, and Retrofit leaves that header out when
     * the value is null.
     */
    @GET
    fun loadInsNextPage(@Url url : String?, @Header("X-Instagram-GIS")sGis : String? ):Observable<ResponseBody> //@Url中可以是完整路径

}
