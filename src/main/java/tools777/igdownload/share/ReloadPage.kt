/*
 * Single-method contract for a component that can be told to reload its page.
 */
package tools777.igdownload.share

interface ReloadPage {
    fun reload()
}
