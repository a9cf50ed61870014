/*
 * Action strings shared by broadcasts about downloads and clipboard content.
 */
package tools777.igdownload.broadcast

val ACTION_DOWNLOAD_COMPLETE = "tools777.igdownload.action.DOWNLOAD_COMPLETE"
val ACTION_DOWNLOAD_START = "tools777.igdownload.action.DOWNLOAD_START"
// 监听剪切板接收到内容
const val ACTION_RECEIVE_CLIP = "tools777.igdownload.action.RECEIVE_CLIP"
