/*
 * String helpers that split text into fixed-size chunks and test whole strings against URL
 * patterns.
 */
@file:JvmName("StringKt")

package tools777.igdownload.util

import java.util.regex.Pattern

/**
 * "abcdefg" with length 3 gives "abc", "def", "g"; an empty string gives an empty array.
 */
fun String.stringSub(length: Int): Array<String> {
    val count = if (this.length % length > 0) this.length / length + 1 else this.length / length
    val list = Array(count) { "" }
    for (i in list.indices){
        val start = i*length
        var end = (i+1)*length
        if (end>=this.length) end = this.length
        list[i] = this.substring(start,end)
    }
    return list
}

fun String.isInsPost():Boolean{
    val p = Pattern.compile(INS_POST_REGEX)
    val m = p.matcher(this)
    return m.matches()
}

fun String.isUrl():Boolean{
    val p = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")
    val m = p.matcher(this)
    return m.matches()
}
/**
 * A match needs a literal ? after the post path and optional slash, so a post link without a query
 * string fails.
 */
const val INS_POST_REGEX = "^(https?://www.instagram.com/p/)[-a-zA-Z0-9+&@#%=~_|!:,.;]+/?\\?[\\s\\S]*"
