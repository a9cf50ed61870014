/*
 * Lists the event name strings for downloads, deletions, searches, clicks, opening IG, trending,
 * popups, recommendations and leaving.
 */
package tools777.igdownload.config

const val KEY_DOWNLOADED = "downloaded"

const val KEY_DELETE_MEDIA = "delete_media"

const val KEY_SEARCH = "search"

const val KEY_USER_SEARCH_INFO = "user_search_info"

const val KEY_CLICK = "click"

const val KEY_OPEN_IG = "open_ig"

const val KEY_TRENDING = "trending"

const val KEY_POPUP = "popup"

const val KEY_RECOMMEND = "recommend"

const val KEY_LEAVE = "leave"

/**
 * Capitalised unlike most keys here, and its value differs from KEY_DELETE_MEDIA, so the two are
 * separate event names.
 */
const val KEY_DELETE = "Delete"

const val KEY_CLICK_TAB = "Click_tab"

const val KEY_CLICK_POPUP = "click_popup"

const val KEY_USER_CLICK = "user_click"
