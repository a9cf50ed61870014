/*
 * Handles the file-download-complete broadcast by storing the DownloadEvent from its extras in the
 * DownloadRepository singleton, keyed by the event's download URI.
 */
package tools777.igdownload.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import tools777.igdownload.model.event.DownloadEvent;
import tools777.igdownload.ui.download.DownloadRepository;

public class ServiceDownloadReceiver extends BroadcastReceiver {

    private static final String TAG = "ServiceDownloadReceiver";
    /**
     * 文件下载完成
     */
    public static final String ACTION_FILE_DOWNLOAD_COMPLETE = "file_download_complete";

    /**
     * The extra key under which the sender must place a Serializable DownloadEvent, because
     * onReceive casts the extra to that type.
     */
    public static final String DE_NAME = "download_event";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than the completion action is only logged.
        String action = intent.getAction();
        Log.d(TAG, "" + action);
        if (ACTION_FILE_DOWNLOAD_COMPLETE.equals(action)) {
            DownloadEvent downloadEvent = (DownloadEvent) intent.getSerializableExtra(DE_NAME);
            DownloadRepository.getInstance().put(downloadEvent.getDownloadUri(), downloadEvent);
        }
    }
}
