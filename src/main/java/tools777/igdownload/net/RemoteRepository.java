/*
 * Entry point for fetching media by short code: a lazily created singleton that holds the MediaApi
 * from MediaRetrofitUtil and forwards each request to it.
 */
package tools777.igdownload.net;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import tools777.igdownload.model.media.MediaBean;

public class RemoteRepository {
    private static RemoteRepository mInstance;
    private MediaApi mMediaApi;

    private static int retryTime;

    public static RemoteRepository getInstance() {
        if (mInstance == null) {
            synchronized (RemoteRepository.class) {
                if (mInstance == null) {
                    mInstance = new RemoteRepository();
                }
            }
        }
        return mInstance;
    }

    private RemoteRepository() {
        mMediaApi = MediaRetrofitUtil.getMediaApi();
    }

    public Observable<MediaBean> getMediaByCode(@NonNull String shortCode) {
        // Always sends "1" as the __a value. The Observable is cold, so no request is made until
        // something subscribes.
        return mMediaApi.getShortCodeInfo(shortCode, "1");
    }
}
