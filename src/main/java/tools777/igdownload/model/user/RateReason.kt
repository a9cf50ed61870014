/*
 * Wraps a chosen rating option index and optional free text in a nested vote_feedback object.
 */
package tools777.igdownload.model.user

import com.google.gson.annotations.SerializedName

class RateReason (option_index: Int, others: String?) {

    @SerializedName("vote_feedback")
    var feedback = Reason(option_index, others)


    inner class Reason(option_index: Int, others: String?) {

        @SerializedName("option_index")
        var optionIndex: Int = option_index

        // A null text becomes an empty string, so this field is never null.
        @SerializedName("others")
        var optionDesc: String = others?: ""
    }
}
