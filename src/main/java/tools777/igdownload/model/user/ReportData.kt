/*
 * Event report body with action type, action and info, each with a default.
 */
package tools777.igdownload.model.user

import com.google.gson.annotations.SerializedName

class ReportData (@SerializedName("action_type") var actionType: String = "", @SerializedName("action") var action : String = "", @SerializedName("info") var info : String = "")
