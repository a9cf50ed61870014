/*
 * Turns a JSON array of saved history entries into one mixed list of User and HashTag objects.
 * Each element's type is decided by a text search on its JSON.
 */
package tools777.igdownload.share

import com.google.gson.Gson
import com.google.gson.JsonParser
import tools777.igdownload.model.bean.ins.HashTag
import tools777.igdownload.model.bean.ins.User

fun json2HistoryList(json:String):MutableList<Any>{
    val gson = Gson()
    val parser = JsonParser()
    val list = mutableListOf<Any>()

    try {
        val results = parser.parse(json)
        // asJsonArray throws when the top level is not an array. The catch then returns the list
        // as it stands: empty, or holding the entries read before the failing element.
        val arr = results.asJsonArray
        if (arr != null) {
            val size = arr.size()
            if (size > 0) {
                for (item in arr) {
                    if (item == null) {
                        continue
                    }

                    // The search covers the whole serialized element, so "username" in any key or
                    // value makes it a User. User is tested first because "username" also contains
                    // "name". Objects with neither word, and elements that are not objects, are
                    // skipped.
                    if (item.isJsonObject && item.toString().contains("username")) {
                        val user = gson.fromJson( item, User::class.java)
                        list.add(user)
                    } else if (item.isJsonObject && item.toString().contains("name")) {
                        val hashTag = gson.fromJson( item, HashTag::class.java)
                        list.add(hashTag)
                    }

                }
            }
        }
    } catch (e: Exception) {
        return list
    }
    return list
}
