/*
 * Callback that receives the media URL and type the user chose to download.
 */
package tools777.igdownload.ui.download;

public interface DownloadListener {
    void download(String url, String mediaType);
}
