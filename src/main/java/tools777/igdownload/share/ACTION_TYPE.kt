/*
 * String constants naming the popup and click action types.
 */
package tools777.igdownload.share

class ACTION_TYPE {
    companion object {
        val POPUP ="popup"
        val CLICK ="click"
    }
}
