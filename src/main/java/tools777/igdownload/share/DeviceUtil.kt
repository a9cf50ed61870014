/*
 * Collects device, screen, network and app-version facts from Android system services and Build
 * constants, and most lookups fall back to a default string or number when the context is null or
 * a lookup fails. getDeviceInfo and getDeviceInfor assemble the same kind of snapshot: the user id
 * from UserRepository, Build fields, the screen size from ScreenUtils and a network label. The
 * first returns a string map and the second a Device object. Network classification happens in two
 * ways. getConnectTypeName checks Wi-Fi first and only then asks getNetworkName for a mobile
 * generation. getConnectType returns one of the CONNECTION_TYPE codes and also reads the preferred
 * APN.
 */
package tools777.igdownload.share

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.blankj.utilcode.util.ScreenUtils
import java.text.SimpleDateFormat
import java.util.regex.Pattern
import tools777.igdownload.model.user.Device
import tools777.igdownload.model.user.UserRepository

object DeviceUtil {
    /**
     * Log tag used by the catch blocks in getConnectType, getVersionName and getVersionCode; the
     * private setter keeps it read-only outside the object.
     */
    var TAG = "DeviceUtil"
        private set
    private val PHONE = Pattern.compile("^((\\+86)|(86))?(1[3,4,5,7,8])\\d{9}")
    private val MAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")

    /**
     * A string holding only whitespace, such as a single space, counts as not empty; only null or
     * a zero-length string gives false.
     */
    fun isStringNotEmpty(str: String?): Boolean {
        return str != null && str.length > 0
    }



    val osVersion: String get() = Build.VERSION.RELEASE   //android版本号
    val userAgent: String get() = Build.MODEL    //获取手机型号
    val manufacturer: String get() = Build.MANUFACTURER  //手机厂商
    /**
     * A new formatter is built on each read, so the yyyy-MM-dd text uses the default locale and
     * time zone in force at that moment.
     */
    val currentDate: String get() = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
    val systemVersion: Int get() = Build.VERSION.SDK_INT  // android sdk 版本


    /**
     * Returns the active network's type name, such as "WIFI" or "MOBILE", or "" when there is no
     * active network or the connectivity service is unavailable.
     */
    fun getNetworkType(application: Application): String {
        // The cast to a nullable type lets a missing connectivity service reach the empty-string
        // return below rather than throw.
        var manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (manager != null) {
            return manager.activeNetworkInfo?.typeName ?: ""
        }
        return ""
    }


    /**
     * Builds the snapshot as a flat string map. The version fields are fixed literals rather than
     * values read through getVersionName or getVersionCode, screen_size is always empty, and
     * resolution is width*height, for example "1080*2340". The network entry is the raw type name
     * from getNetworkType, so a Wi-Fi device reports "WIFI" here but "wifi" in getDeviceInfor.
     */
    fun getDeviceInfo(context: Application): MutableMap<String, String> {
        return mutableMapOf(
                "id" to UserRepository.get(context).userId,
                "device_name" to Build.BRAND + Build.MODEL,
                "device_os" to "Android $osVersion",
                "app_version" to "1.0.66",
                "app_version_code" to 274.toString(),
                "resolution" to "" + ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight(),
                "screen_size" to "",
                "network" to getNetworkType(context)
        )
    }

    /**
     * Fills a Device with time-zone values from DateFormatUtil plus the same fields as
     * getDeviceInfo. Here device_os has no space after "Android", and network comes from
     * getConnectTypeName, which gives "wifi" or a mobile label such as "4G".
     */
    fun getDeviceInfor(context: Application): Device {
        var dInfor = Device()
        dInfor.timezone = DateFormatUtil.getTimeZone()
        dInfor.timezone_id = DateFormatUtil.getTimeZoneId()
        dInfor.device_info.device_id = UserRepository.get(context).userId
        dInfor.device_info.device_name = Build.BRAND + Build.MODEL
        dInfor.device_info.device_os = "Android" + Build.VERSION.RELEASE
        dInfor.device_info.app_version = "1.0.66"
        dInfor.device_info.app_version_code = 274
        dInfor.device_info.resolution = "${ScreenUtils.getScreenWidth()}*${ScreenUtils.getScreenHeight()}"
        dInfor.device_info.network = getConnectTypeName(context)
        return dInfor
    }


    /**
     * Joins the pixel width and height with uniteChar, or with "x" when uniteChar is empty; a 1080
     * by 2340 display with "*" gives "1080*2340". A null context skips the display query and
     * returns the fixed default "400x800".
     */
    fun getResolution(context: Context?, uniteChar: String): String {
        var ret = "400x800"

        if (context != null) {
            val dm = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.getMetrics(dm)

            if (TextUtils.isEmpty(uniteChar)) {
                ret = dm.widthPixels.toString() + "x" + dm.heightPixels
            } else {
                ret = dm.widthPixels.toString() + uniteChar + dm.heightPixels
            }
        }

        return ret
    }

    /**
     * Reads the default display's metrics on each call; unlike getResolution, this needs a
     * non-null context.
     */
    fun getScreenWidth(context: Context): Int {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    /**
     * Only SIM_STATE_READY counts as having a SIM, so absent, locked or unknown states and a null
     * context all give false.
     */
    fun haveSIM(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        val telephonyManager = context.getSystemService(
                Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.simState == TelephonyManager.SIM_STATE_READY
    }

    /**
     * Codes returned by getConnectType. The value -1, returned for a null context or a failure
     * before any branch assigns a code, has no named constant.
     */
    val CONNECTION_TYPE_NO_CONNECT = 0
    var CONNECTION_TYPE_WAP = 1
        private set
    var CONNECTION_TYPE_CMNET = 2
        private set
    var CONNECTION_TYPE_WIFI = 3
        private set
    var XIAOMI: String = "Xiaomi"
        private set

    /**
     * Wi-Fi wins whenever it is connected or connecting. Otherwise a connected or connecting
     * mobile network is split into WAP or CMNET by the preferred APN row, and any other state
     * gives NO_CONNECT. An exception from the outer service lookups is swallowed, and the code set
     * so far, -1 if none, is returned.
     */
    fun getConnectType(context: Context?): Int {
        var connType = -1
        if (context == null) {
            return connType
        }
        try {
            val connManager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val wifi = networkInfo?.state
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                connType = CONNECTION_TYPE_WIFI
            } else {
                val mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                val mobile = mobileInfo?.state

                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    // A null cursor counts as WAP, and so does any query failure caught below. An
                    // empty cursor also ends up as WAP, because moveToNext's result is ignored and
                    // getString then throws into the catch.
                    val uri = Uri.parse("content://telephony/carriers/preferapn")
                    var cursor: Cursor? = null
                    try {
                        cursor = context.contentResolver.query(uri, null, null, null, null)
                        if (cursor == null) {
                            connType = CONNECTION_TYPE_WAP
                        } else {
                            cursor.moveToNext()
                            val apn = cursor.getString(cursor.getColumnIndex("apn")).toLowerCase()
                            // These APN names map directly to CMNET. Any other APN is CMNET only
                            // when its proxy column is null or blank: a proxy of two spaces trims
                            // to empty and gives CMNET, while a non-blank proxy gives WAP.
                            if (apn == "3gnet" || apn == "cmnet" || apn == "uninet") {
                                connType = CONNECTION_TYPE_CMNET
                            } else {
                                val proxy = cursor.getString(cursor.getColumnIndex("proxy"))
                                connType = if (proxy != null && proxy.trim { it <= ' ' }.isNotEmpty()) CONNECTION_TYPE_WAP else CONNECTION_TYPE_CMNET
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "getConnectType e:$e")
                        connType = CONNECTION_TYPE_WAP
                    } finally {
                        // Runs on every path, including after the catch, so the cursor is closed
                        // whether or not classification succeeded.
                        cursor?.close()
                    }
                } else {
                    connType = CONNECTION_TYPE_NO_CONNECT
                }
            }
        } catch (e: Exception) {

        }

        return connType
    }

    /**
     * Returns "wifi" when Wi-Fi is connected or connecting, and otherwise the label from
     * getNetworkName. Unlike getConnectType, it catches nothing, so a failure in the connectivity
     * service reaches the caller.
     */
    fun getConnectTypeName(context: Context): String {
        val name: String

        val connManager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val wifi = networkInfo?.state
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            name = "wifi"
        } else {
            name = getNetworkName(context)
        }

        return name
    }


    /**
     * Returns the installed package's versionName, keeping the caller's version when the context
     * is null or the package lookup throws.
     */
    fun getVersionName(context: Context?, version: String): String {
        var version_result = version
        if (context != null) {
            try {
                version_result = context.packageManager.getPackageInfo(context.getPackageName(), 0).versionName
            } catch (e: Exception) {
                Log.e(TAG, "getVerson：$e")
            }

        }

        return version_result
    }

    /**
     * Uses the same fallback rule as getVersionName for the integer versionCode: the caller's code
     * survives a null context, a null package manager, null package info or any exception.
     */
    fun getVersionCode(context: Context?, code: Int): Int {
        var version_result: PackageInfo? = null
        var version = code
        if (context != null) {
            try {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    version_result = packageManager.getPackageInfo(context.getPackageName(), 0)
                    if (version_result != null) {
                        version = version_result!!.versionCode
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "getVerson：$e")
            }

        }
        return version
    }

    /**
     * Maps the telephony network type to "2G", "3G" or "4G". NETWORK_TYPE_UNKNOWN, which is also
     * used when the telephony service is missing, gives "unknown". The when has no else, so any
     * type not listed, such as NETWORK_TYPE_NR, leaves the result as an empty string.
     */
    fun getNetworkName(context: Context): String {
        var netName = ""
        var res = context.getSystemService(Context.TELEPHONY_SERVICE)
        var networkType = if (res is TelephonyManager) res.getNetworkType() else TelephonyManager.NETWORK_TYPE_UNKNOWN

        when (networkType) {
            TelephonyManager.NETWORK_TYPE_UNKNOWN // 0
            -> netName = "unknown"

            TelephonyManager.NETWORK_TYPE_1xRTT, //7
            TelephonyManager.NETWORK_TYPE_EDGE, // 2
            TelephonyManager.NETWORK_TYPE_CDMA,  //4
            TelephonyManager.NETWORK_TYPE_GPRS,  //1
            TelephonyManager.NETWORK_TYPE_IDEN,  //11
            TelephonyManager.NETWORK_TYPE_GSM //16
            -> netName = "2G"


            TelephonyManager.NETWORK_TYPE_UMTS, //3
            TelephonyManager.NETWORK_TYPE_HSPAP, //15
            TelephonyManager.NETWORK_TYPE_HSDPA, //8
            TelephonyManager.NETWORK_TYPE_EHRPD,//14
            TelephonyManager.NETWORK_TYPE_HSPA,  //10
            TelephonyManager.NETWORK_TYPE_EVDO_0,//5
            TelephonyManager.NETWORK_TYPE_EVDO_A, //6
            TelephonyManager.NETWORK_TYPE_EVDO_B, //12
            TelephonyManager.NETWORK_TYPE_HSUPA, //9
            TelephonyManager.NETWORK_TYPE_TD_SCDMA // 17

            -> netName = "3G"

            TelephonyManager.NETWORK_TYPE_LTE, // 13
            TelephonyManager.NETWORK_TYPE_IWLAN //18
            , 19
            -> netName = "4G"
        }


        return netName
    }



}
