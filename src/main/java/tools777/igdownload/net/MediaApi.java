/*
 * Declares one Retrofit GET, p/{shortCode}/ plus an __a query, returning the body as a MediaBean
 * Observable.
 */
package tools777.igdownload.net;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tools777.igdownload.model.media.MediaBean;

public interface MediaApi {

    @GET("p/{shortCode}/")
    Observable<MediaBean> getShortCodeInfo(@Path("shortCode") String shortCode, @Query("__a") String query);

}
