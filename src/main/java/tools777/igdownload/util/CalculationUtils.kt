/*
 * Conversion, distance and hashing helpers with no shared state: one instance method turns a
 * dimension into pixels, and the companion holds two distance formulas and SHA-1 helpers. The
 * hashing helpers build on each other, with encodeAuth feeding the hex string from SHA1ToString
 * into Base64.
 */
package tools777.igdownload.util

import android.content.Context
import android.content.res.Resources
import android.util.Base64
import android.util.TypedValue
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class CalculationUtils {
    /**
     * Converts size from the given TypedValue unit code to pixels, using the system display
     * metrics when c is null.
     */
    fun getRawSize(c: Context?, unit: Int, size: Float): Float {
        val r: Resources = if (c == null) Resources.getSystem() else c.resources
        return TypedValue.applyDimension(unit, size, r.displayMetrics)
    }    companion object {
        /**
         * Haversine central angle scaled by 6378137, then scaled by 10000, rounded and divided
         * back, keeping four decimals; (0,0) to (0,1) gives about 0.0174533 rad and so
         * 111319.4908.
         */
        fun getDistance1(
            lat1: Double,
            lon1: Double,
            lat2: Double,
            lon2: Double
        ): Double {
            var radLat1 = rad(lat1)
            var radLat2 = rad(lat2)
            val a = radLat1 - radLat2
            val b = rad(lon1) - rad(lon2)
            var s = 2 * asin(
                sqrt(
                    sin(a / 2).pow(2.0) + cos(radLat1) * cos(radLat2) * sin(
                        b / 2
                    ).pow(2.0)
                )
            )
            s *= 6378137.0 * 10000.0
            s = Math.round(s).toDouble()
            s /= 10000.0
            return s
        }

        /**
         * Flat-plane estimate that multiplies each coordinate difference by its own fixed factor
         * and combines them with Pythagoras, so (0,0) to (0,1) gives 102834.74258026089.
         */
        fun getDistance2(
            n1: Double,
            e1: Double,
            n2: Double,
            e2: Double
        ): Double {
            val lngDifference = abs((e1 - e2) * 102834.74258026089)
            val latDifferece = abs((n1 - n2) * 111712.69150641056)
            return sqrt(
                latDifferece * latDifferece +
                        lngDifference * lngDifference
            )
        }

        private fun rad(d: Double): Double {
            return d * Math.PI / 180.0
        }
        /**
         * Encodes the UTF-8 bytes of the 40-character hex string rather than the raw digest,
         * giving 56 Base64 characters plus the line break the DEFAULT flags add.
         */
        fun encodeAuth(key: String) : String = Base64.encodeToString(SHA1ToString(key).toByteArray(), Base64.DEFAULT)
        /**
         * Returns the raw 20-byte digest of the key's UTF-8 bytes, or null if SHA-1 is
         * unavailable.
         */
        fun SHA1(key: String): ByteArray? {
            try {

                val sh = MessageDigest.getInstance("SHA-1")
                sh.update(key.toByteArray())
                val output = sh.digest()
                var sb = StringBuffer()
                for (b in output) {
                    var hex: String = Integer.toHexString(b.toInt() and 0xff)
                    if (hex.length < 2) sb.append(0)
                    sb.append(hex)
                }
                return output

            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return null
        }
        fun SHA1ToString(key: String): String {
            try {

                val sh = MessageDigest.getInstance("SHA-1")
                sh.update(key.toByteArray())
                val output = sh.digest()
                var sb = StringBuffer()
                for (b in output) {
                    var hex: String = Integer.toHexString(b.toInt() and 0xff)
                    // Pads single-digit bytes, so 0x0a becomes "0a" and a successful result is 40
                    // lowercase hex characters; an empty string comes back if SHA-1 is
                    // unavailable.
                    if (hex.length < 2) sb.append(0)
                    sb.append(hex)
                }
                return sb.toString()

            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
