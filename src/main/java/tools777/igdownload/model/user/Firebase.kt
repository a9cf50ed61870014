/*
 * Carries the messaging token and pseudo id under snake_case JSON keys.
 */
package tools777.igdownload.model.user

import com.google.gson.annotations.SerializedName

class Firebase{

    @SerializedName("msg_token")
    var fcmToken= ""

    @SerializedName("user_pseudo_id")
    var pseudoId = ""
}
