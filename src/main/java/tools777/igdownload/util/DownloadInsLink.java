/*
 * Starts DownloadManager downloads through InstagramRepository for every media URL of a post, or
 * for one picture, and keeps the ids that were accepted. Each accepted start reports its progress
 * as "n/total". The owner must pass every finished download id to downloadCompleteId. Once all
 * tracked ids have come back, the listener gets one onComplete, whose success is false if any of
 * them did not end in the successful status. If nothing could be started, onComplete(false, ...)
 * is called at once.
 */
package tools777.igdownload.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tools777.igdownload.base.CustomApplication;
import tools777.igdownload.model.main.InstagramRepository;
import tools777.igdownload.model.media.MediaBean;

/**
 * Downloads the media of one copied link through DownloadManager and tells its listener when all
 * of them have finished.
 */
public class DownloadInsLink {

    public interface DownloadListener {
        void onProgress(String url, String progress, int mediaCount, int curPos);

        void onComplete(boolean success, String message);
    }

    private static final String ACTION_TYPE = "copy link";

    private final Context mContext;
    private final DownloadListener mListener;
    /**
     * Ids still in flight: downloadCompleteId removes each one as it finishes, and an empty set
     * means the batch is done.
     */
    private final Set<Long> mDownloadIds = new HashSet<>();
    /**
     * Stays false once any finished download has failed.
     */
    private boolean mSuccess = true;

    public DownloadInsLink(Context context, DownloadListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** Media URL to "image" or "video" for every file of the post. */
    public static Map<String, String> mediaBean2Url(MediaBean bean) {
        return InstagramRepository.Companion.get(CustomApplication.Companion.instance()).parseMediaBean(bean);
    }

    public void downloadInsFile(MediaBean bean, String postUrl, boolean flag) {
        Map<String, String> urls = mediaBean2Url(bean);
        // One suffix for the whole post, so the downloads tab groups its files.
        String append = String.valueOf(System.currentTimeMillis() / 1000);
        int position = 0;
        for (Map.Entry<String, String> entry : urls.entrySet()) {
            // position counts every entry, started or not, so with three URLs where the second
            // fails to start, progress shows 1/3 and then 3/3.
            download(entry.getKey(), entry.getValue(), postUrl, append, urls.size(), position++);
        }
        if (mDownloadIds.isEmpty()) {
            mListener.onComplete(false, "Nothing to download");
        }
    }

    public void downloadSinglePicFile(String picUrl, String postUrl, String pageUrl) {
        download(picUrl, "image", postUrl, "", 1, 0);
        if (mDownloadIds.isEmpty()) {
            mListener.onComplete(false, "Nothing to download: " + pageUrl);
        }
    }

    private void download(String url, String mediaType, String postUrl, String append, int count, int position) {
        long id = InstagramRepository.Companion.get(CustomApplication.Companion.instance())
                .downloadFile(url, mediaType, ACTION_TYPE, postUrl, append);
        // An id of -1 is not tracked and gets no progress callback.
        if (id != -1) {
            mDownloadIds.add(id);
            mListener.onProgress(url, (position + 1) + "/" + count, count, position);
        }
    }

    /** Called with every finished DownloadManager id; acts on its own ones only. */
    public void downloadCompleteId(long downloadId) {
        // Ids of other downloads, and a repeated report of an id already handled, are ignored.
        if (!mDownloadIds.remove(downloadId)) return;
        mSuccess &= isSuccessful(downloadId);
        if (mDownloadIds.isEmpty()) {
            mListener.onComplete(mSuccess, mSuccess ? "Download complete" : "Download failed");
        }
    }

    private boolean isSuccessful(long downloadId) {
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            // A null cursor, or a query with no row, counts as a failure.
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        }
    }
}
