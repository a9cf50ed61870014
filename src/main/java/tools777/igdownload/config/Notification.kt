/*
 * Gives the id and display name strings for the foreground service notification channel.
 */
package tools777.igdownload.config

const val NOTIFICATION_CHANNEL_FOREGROUND_SERVICE_ID = "notification_channel_foreground_service_id"

const val NOTIFICATION_CHANNEL_FOREGROUND_SERVICE_NAME =
    "notification_channel_foreground_service_name"
