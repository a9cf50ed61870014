/*
 * Carries one ad click report: fixed key, OS and source tags, the default locale's language tag,
 * and the position and image given at construction.
 */
package tools777.igdownload.model.ad

import java.util.Locale

class AdClickReport(position:String, image:String) {

    var key: String? = "sparkAds"

    var os: String? = "Android"

    var lang: String? = Locale.getDefault().toLanguageTag()

    var source: String? = "igsave"

    var position: String? = position

    var image: String? = image
}
