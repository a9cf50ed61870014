package tools777.igdownload.model.local

/**
 * A download's state: -100 while queued, otherwise a DownloadManager.STATUS_* value.
 */
class DownloadStatusData(val status: Int)
