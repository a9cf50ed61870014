/*
 * Sends one broadcast action and, when its own receive action arrives, closes the floating window
 * and the app selector.
 */
package tools777.igdownload.broadcast

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import tools777.igdownload.floatwindow.FloatWindowManager

/**
 * Description: 接收FloatWindow点击消息
 */
class FloatWindowReceiver : BroadcastReceiver() {

    companion object {
        const val SEND_ACTION = "tools777.igsave.click_float_btn"
        const val RECEIVE_ACTION = "tools777.igrepost.click_float_btn"

        /**
         * Nothing is sent when application is null.
         */
        fun sendFloatWindowClicked(application: Application?) {
            val intent = Intent(SEND_ACTION)
            application?.sendBroadcast(intent)
        }
    }

    /**
     * Holds only RECEIVE_ACTION, which differs from the action that sendFloatWindowClicked sends.
     */
    val filter = IntentFilter()

    init {
        filter.addAction(RECEIVE_ACTION)
    }

    /**
     * Intent contents are ignored, so any delivered intent closes both views.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        FloatWindowManager.getInstance().dismissWindow()
        FloatWindowManager.getInstance().dismissAppSelect()
    }
}
