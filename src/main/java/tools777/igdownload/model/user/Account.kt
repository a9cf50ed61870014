/*
 * Holds a user's id and token as two read-only strings.
 */
package tools777.igdownload.model.user

class Account {

    val user_id = ""
    val token = ""
}
