/*
 * Gson-mapped record of a downloaded image, sent through reportDownloadData. Only the image URL is
 * set at construction.
 */
package tools777.igdownload.model.pictures

import com.google.gson.annotations.SerializedName

/**
 * The other fields start empty and are filled in by callers as needed.
 */
class DownloadImage(url:String) {
    @SerializedName("image_url")
    public var url = ""
    @SerializedName("media_type")
    public var mediaType = ""
    @SerializedName("action_type")
    public var type = ""
    @SerializedName("post_url")
    public var postUrl = ""
    init {
        this.url = url
    }
}
