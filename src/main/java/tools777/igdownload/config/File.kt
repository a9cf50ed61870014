/*
 * Names the old and current save folders and the URL prefix for bundled assets.
 */
package tools777.igdownload.config

const val SAVE_OLD_DIR = "insgram"

const val SAVE_IMAGE_DIR = "tools777_downloader"

const val ASSETS_BASE_PATH = "file:///android_asset/"
