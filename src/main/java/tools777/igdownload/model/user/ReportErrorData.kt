/*
 * Error report body naming the class, the error message and extra context, serialized under
 * snake_case keys.
 */
package tools777.igdownload.model.user

import com.google.gson.annotations.SerializedName

class ReportErrorData (
        @SerializedName("class_name") var className: String = "",
        @SerializedName("error_message")var errorMessage : String = "",
        @SerializedName("other_message") var otherMessage: String = "")
