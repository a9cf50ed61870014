/*
 * Hands out three Retrofit services, each created on its first request and cached in its own
 * field. The getters are synchronized, so concurrent first calls build one instance. All three
 * convert bodies with Gson and return RxJava 2 types. Only the app-server client adds headers: its
 * interceptor asks UserRepository for them on every request, so changed headers apply without
 * rebuilding the client.
 */
package tools777.igdownload.model.net

import android.app.Application
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import tools777.igdownload.config.BASE_URL
import tools777.igdownload.config.INS_BASE_URL
import tools777.igdownload.config.SPARK_URL
import tools777.igdownload.model.user.UserRepository

/**
 * The Retrofit services, each built once: the app server (every call carries
 * UserRepository.header(), read per request), Instagram and the ad-click log.
 */
object Client {
    private var serverAPI: ServerAPI? = null
    private var insAPI: InsAPI? = null
    private var sparkAPI: SparkAPI? = null

    /**
     * The interceptor keeps the Application from the first call; arguments of later calls are not
     * used.
     */
    @Synchronized
    operator fun get(application: Application): ServerAPI = serverAPI ?: build(BASE_URL, OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // Each name-value pair is set with header(), which replaces an earlier header of
                // the same name.
                UserRepository[application].header().forEach { (name, value) -> request.header(name, value) }
                chain.proceed(request.build())
            }.build())
            .create(ServerAPI::class.java).also { serverAPI = it }

    @Synchronized
    fun getIns(application: Application): InsAPI =
            insAPI ?: build(INS_BASE_URL, OkHttpClient()).create(InsAPI::class.java).also { insAPI = it }

    @Synchronized
    fun getSparkApi(application: Application): SparkAPI =
            sparkAPI ?: build(SPARK_URL, OkHttpClient()).create(SparkAPI::class.java).also { sparkAPI = it }

    /**
     * Builds the shared setup; only the base URL and the OkHttp client differ between the
     * services.
     */
    private fun build(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}
