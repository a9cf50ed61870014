package tools777.igdownload.config

const val SERVER_HOST = "https://api.backend.example"

/**
 * The JVM system property igdownload.host (e.g. http://127.0.0.1:8080), read once, points the app
 * server, Instagram and the ad log at the stand-in of stubs/server; without it the hosts here stay.
 */
private val LOCAL_HOST: String? = System.getProperty("igdownload.host")

const val API_VERSION = "application/vnd.app.v2+json"

const val API_VERSION_CODE = 2

/**
 * v=2 here must agree with API_VERSION_CODE and the v2 in API_VERSION. Update all three together.
 */
const val API_VERSION_PARAMS = "v=2&v_name=1.0.66&v_code=274"



/**
 * 打开IG后 检测URL格式
 * 留出一个字符接受ID
 */
const val INS_URL_FORMAT_HIT = "https://instagram.com/xxxx"

/**
 * Post and tag URLs also start with INS_USER_URL_START, so a plain user-URL prefix check matches
 * them too.
 */
const val INS_POST_URL_START = "https://www.instagram.com/p/"

const val INS_TAG_URL_START = "https://www.instagram.com/explore/tags/"

const val INS_HOST = "https://www.instagram.com"

const val INS_USER_URL_START = "https://www.instagram.com/"

@JvmField
val INS_BASE_URL = (LOCAL_HOST ?: INS_HOST) + "/"

val SPARK_URL = LOCAL_HOST?.plus("/") ?: "https://dating.example/"

const val SPARK_DYNAMIC_LINK_PREFIX = "https://links.dating.example"

/**
 * 开发环境
 */
const val TEST_HOST = "http://203.0.113.10:7001"



/**
 * Ends with a slash so relative paths land under /api/.
 */
val BASE_URL = "${LOCAL_HOST ?: SERVER_HOST}/api/"

val TRENDING_URL =  "${LOCAL_HOST ?: SERVER_HOST}/page/trending-popup-bulk?${API_VERSION_PARAMS}"

val OPEN_INS_URL =  "${LOCAL_HOST ?: SERVER_HOST}/page/open-ins?${API_VERSION_PARAMS}"
