/*
 * Keeps the latest DownloadEvent for each media key in memory and republishes every recorded event
 * through one LiveData, which DownloadWnd observes. getStatus falls back to UNDOWNLOAD for unknown
 * keys, and download uses that status to decide whether a new download may start.
 */
package tools777.igdownload.ui.download;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

import tools777.igdownload.model.event.DownloadEvent;

public class DownloadRepository {
    /**
     * Single shared instance, created on the first getInstance call; the inner null check stops
     * two threads that both saw null from building two instances.
     */
    private static DownloadRepository mInstance;
    private static final String TAG = "DownloadRepository";

    //保存每个媒体最近的下载事件
    private HashMap<String, DownloadEvent> mDownloadMediaSet;
    private MutableLiveData<DownloadEvent> mDownloadEventLiveData;

    private DownloadRepository() {
        mDownloadMediaSet = new HashMap<>();
        mDownloadEventLiveData = new MutableLiveData<>();
    }

    public static DownloadRepository getInstance() {
        if (mInstance == null) {
            synchronized (DownloadRepository.class) {
                if (mInstance == null) {
                    mInstance = new DownloadRepository();
                }
            }
        }
        return mInstance;
    }

    public void put(String mediaId, DownloadEvent downloadEvent) {
        Log.d(TAG, "put:" + downloadEvent);
        mDownloadMediaSet.put(mediaId, downloadEvent);
        // LiveData.setValue must run on the main thread, so put may only be called from there.
        mDownloadEventLiveData.setValue(downloadEvent);
    }

    /**
     * Returns true when the caller should start a download. An unknown or failed key is first
     * marked DOWNLOADING through put, which also broadcasts it. A key already downloading or
     * finished returns false, so it is not fetched twice. Any other status returns true without
     * recording anything.
     */
    public boolean download(String mediaId){
        switch (getStatus(mediaId)){
            case DownloadEvent.DOWNLOADING:
                //正在下载
                return false;
            case DownloadEvent.DOWNLOAD_SUCC:
                //下载完成了
                return false;
            case DownloadEvent.UNDOWNLOAD:
            case DownloadEvent.DOWNLOAD_FAIL:
                //设置为开始下载状态
                put(mediaId, new DownloadEvent(0L,0L,mediaId,"",DownloadEvent.DOWNLOADING));
                return true;
            default:
                return true;
        }
    }

    public int getStatus(String mediaId) {
        if (mDownloadMediaSet.containsKey(mediaId)) {
            return mDownloadMediaSet.get(mediaId).getStatus();
        }

        return DownloadEvent.UNDOWNLOAD;
    }

    public MutableLiveData<DownloadEvent> getDownloadEventLiveData() {
        return mDownloadEventLiveData;
    }
}
