/*
 * String keys shared across the app, reached through the companion object, for example
 * Param.CONTENT.
 */
package tools777.igdownload.share

open class Param {
    companion object {
        val CONTENT : String = "content"
        val URL :String = "url"
        val USER :String = "user"
        val TYPE_ID : String = "type_id"
        val TYPE : String = "type"
    }

}
