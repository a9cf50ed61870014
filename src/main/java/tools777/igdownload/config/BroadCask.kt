/*
 * Defines one action string for notification broadcasts, prefixed with the app package.
 */
package tools777.igdownload.config

const val NOTIFICATION_RECEIVE = "tools777.igdownload.notification_receive"
