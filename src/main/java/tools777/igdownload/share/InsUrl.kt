/*
 * Sorts a link into an Instagram post, tag page or user profile by matching it against regular
 * expressions that must cover the whole string.
 */
@file:JvmName("InsUrl")

package tools777.igdownload.share

import java.util.regex.Pattern

/**
 * After the path, each pattern allows an optional slash and then nothing, a lone '?', or a '?'
 * followed by a query string.
 */
const val INS_USER_REGEX2 = "^(https?://instagram.com/)[^/]+/?(\\?[\\s\\S]+|\\??)"
const val INS_USER_REGEX = "^(https?://www.instagram.com/)[^/]+/?(\\?[\\s\\S]+|\\??)"
const val INS_POST_REGEX = "^(https?://www.instagram.com/p/)[^/]+/?(\\?[\\s\\S]+|\\??)"
const val INS_POST_REGEX2 = "^(https?://www.instagram.com/)[^/]+/p/[^/]+/?(\\?[\\s\\S]+|\\??)"
const val INS_TAG_REGEX= "^(https?://www.instagram.com/explore/tags/)[^/]+/?(\\?[\\s\\S]+|\\??)"

/**
 * The pattern is compiled again on every call.
 */
fun String.isIns(regex:String):Boolean{
    return Pattern.compile(regex).matcher(this).matches()
}

fun String.getUrlType() =
    when {
        this.isIns(INS_POST_REGEX)||this.isIns(INS_POST_REGEX2) -> "post"

        this.isIns(INS_TAG_REGEX) -> "tag"

        this.isIns(INS_USER_REGEX)||this.isIns(INS_USER_REGEX2) -> "user"

        else -> ""
    }
