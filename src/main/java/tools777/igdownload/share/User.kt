/*
 * Key strings for a user token and a user id.
 */
package tools777.igdownload.share

const val USER_TOKEN = "user_token"
const val USER_ID = "user_id"
