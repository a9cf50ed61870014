/*
 * Carries the state of one download between components: a status code, two numeric identifiers,
 * the source URI and the local file name. It implements Serializable so instances can travel
 * wherever Java serialization is used. One constructor turns a success flag into a final status,
 * while the other takes any status code directly.
 */
package tools777.igdownload.model.event;

import java.io.Serializable;

public class DownloadEvent implements Serializable {
    /**
     * Values held in status. Only DOWNLOAD_SUCC and DOWNLOAD_FAIL can come from the boolean
     * constructor; UNDOWNLOAD and DOWNLOADING must be passed to the int constructor or to
     * setStatus.
     */
    public static final int UNDOWNLOAD = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOAD_SUCC = 2;
    public static final int DOWNLOAD_FAIL = 3;

    private int status;
    private long downloadId;
    private long id;
    private String localFileName;
    private String downloadUri;

    public DownloadEvent(long downloadId, long id, String downloadUri, String localFileName, boolean succ) {
        // A true flag gives 2 (DOWNLOAD_SUCC) and false gives 3 (DOWNLOAD_FAIL), so this form
        // never yields 0 or 1.
        this.status = succ ? DOWNLOAD_SUCC : DOWNLOAD_FAIL;
        this.downloadId = downloadId;
        this.id = id;
        this.localFileName = localFileName;
        this.downloadUri = downloadUri;
    }

    public DownloadEvent(long downloadId, long id, String downloadUri, String localFileName, int status) {
        this.status = status;
        this.downloadId = downloadId;
        this.id = id;
        this.localFileName = localFileName;
        this.downloadUri = downloadUri;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    public void setDownloadUri(String downloadUri) {
        this.downloadUri = downloadUri;
    }

    @Override
    public String toString() {
        return "DownloadEvent{" +
                "downloadId=" + downloadId +
                ", id=" + id +
                ", downloadUri='" + downloadUri + '\'' +
                ", localFileName='" + localFileName + '\'' +
                ", status=" + status +
                '}';
    }
}
