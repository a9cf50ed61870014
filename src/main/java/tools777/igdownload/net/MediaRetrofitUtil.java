/*
 * Lazily builds a single Retrofit client against ServerKt.INS_BASE_URL with Gson conversion and
 * RxJava 2 call adapters. It exposes that client and the MediaApi created from it through static
 * getters. Both getters go through getInstance, so whichever is called first does the
 * construction.
 */
package tools777.igdownload.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tools777.igdownload.config.ServerKt;

public class MediaRetrofitUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MediaRetrofitUtil retrofitUtil;
    private Retrofit retrofit = null;
    private MediaApi mediaApi;

    private MediaRetrofitUtil() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerKt.INS_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mediaApi = retrofit.create(MediaApi.class);
    }

    private static MediaRetrofitUtil getInstance() {
        if (retrofitUtil == null) {
            synchronized (MediaRetrofitUtil.class) {
                if (retrofitUtil == null) {
                    retrofitUtil = new MediaRetrofitUtil();
                }
            }
        }
        return retrofitUtil;
    }

    public static Retrofit getRetrofit() {
        return getInstance().retrofit;
    }

    public static MediaApi getMediaApi() {
        return getInstance().mediaApi;
    }

}
