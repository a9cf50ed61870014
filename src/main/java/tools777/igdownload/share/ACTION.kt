/*
 * String constants for the permission popup action and its ok and refuse outcomes.
 */
package tools777.igdownload.share

class ACTION {
    companion object {
        val INS_POPUP_PERMISSION_OK = "ins_popup_permission_ok"
        val INS_POPUP_PERMISSION_REFUSE = "ins_popup_permission_refuse"
        val INS_POPUP_PERMISSION = "ins_popup_permission"
    }
}
