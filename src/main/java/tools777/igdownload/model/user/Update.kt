/*
 * Gson model of an update check response; the three Int fields are flags, and TRUE = 1 is the
 * value for a set flag, while the strings default to empty.
 */
package tools777.igdownload.model.user

import com.google.gson.annotations.SerializedName

class Update {
    companion object{
        const val TRUE = 1
    }

    @SerializedName("force_update")
    var forceUpdate: Int = 0
    @SerializedName("is_update")
    var haveNewVersion: Int = 0
    @SerializedName("pop_status")
    var showDialog: Int = 0
    @SerializedName("app_url")
    var appUrl: String = ""
    @SerializedName("app_market")
    var appMarket: String = ""
    @SerializedName("description")
    var description: String = ""
}
