/*
 * Gson-mapped ad payload: a list of image strings, a link string and a can_close flag that
 * defaults to 0.
 */
package tools777.ighashtags.model.customad

import com.google.gson.annotations.SerializedName

class AdsInfo
{
    @SerializedName("img_list")
    var img_list:List<String>? = null

    @SerializedName("link_url")
    var link_url:String? = null

    @SerializedName("can_close")
    var can_close:Int? = 0
}
