/*
 * Holds string constants in a companion object. All of them have private setters except
 * DOWNLOADED_COPY_LINK_NOTIFICATION, which is a public mutable @JvmField that Java code sees as a
 * plain static field.
 */
package tools777.igdownload.share

class Event {
    companion object {
        var DOWNLOAD = "download"
            private set
        var REMOTE_NOTIFICATION_CLICK = "remote_notification_click"
            private set
        var COPY_LINK_NOTIFICATION_CLICK = "copy_link_notification_click"
            private set
        @JvmField
        var DOWNLOADED_COPY_LINK_NOTIFICATION = "downloaded_copy_link_notification"
        var AUTO_DOWNLOAD_INS_NOTIFICATION = "auto_download_ins_notification"
            private set
    }
}
