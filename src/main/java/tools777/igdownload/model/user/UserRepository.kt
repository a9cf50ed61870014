/*
 * Keeps the app user's identity (a persisted user id and auth token, each loaded from private
 * SharedPreferences on first read) and drives the calls made through Client that depend on it.
 * login() sends device and language info, stores the returned id and token, and only after it
 * completes calls reportFirebaseData(), which pairs the FCM token with the Analytics app-instance
 * id. needUpdate() fetches version info once into shared LiveData, and header() builds per-request
 * headers from the current id and token. Failures are sent back to the server through
 * reportErrorData.
 */
package tools777.igdownload.model.user

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import tools777.igdownload.model.net.Client
import tools777.igdownload.share.DeviceUtil
import tools777.igdownload.share.getStackTraceToString
import tools777.igdownload.util.CalculationUtils
import tools777.igdownload.util.LngSwitchUtil

/**
 * Built only through the companion get operator, so the whole app shares one instance bound to the
 * first Application passed.
 */
class UserRepository private constructor(val application: Application) {

    private val preference: SharedPreferences by lazy {
        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
    }

    /**
     * The getter loads lazily: an empty field is filled from preferences, and if nothing is stored
     * a random UUID is generated and saved, so the first read always yields a non-empty id. It
     * also fills basic as a side effect, so basic stays empty until userId has been read or set.
     * The setter ignores empty strings, so an empty value can never wipe the stored id.
     */
    var userId: String = ""
        get() {
            if (field.isEmpty()) {
                field = preference.getString("user_id", "") ?: ""
                if (field.isEmpty()) {
                    field = UUID.randomUUID().toString()
                    preference.edit {
                        putString("user_id", field)
                    }
                }
                basic = CalculationUtils.encodeAuth(field).trim()
            }
            return field
        }
        set(id) {
            if (id.isNotEmpty()) {
                field = id
                preference.edit {
                    putString("user_id", field)
                }
                basic = CalculationUtils.encodeAuth(field).trim()
            }
        }

    /**
     * Holds encodeAuth(userId) trimmed and is recomputed whenever userId is loaded or assigned.
     */
    var basic: String = ""

    /**
     * Loaded from preferences on first read and may remain empty if no login has stored one; empty
     * assignments are ignored, and preferences are written before the field changes.
     */
    var token: String = ""
        get() {
            if (field.isEmpty()) {
                field = preference.getString("user_token", "") ?: ""
            }
            return field
        }
        set(value) {
            if (value.isNotEmpty()) {
                preference.edit {
                    putString("user_token", value)
                }
                field = value
            }
        }

    /**************Firebase***********************/
    private var _fcmToken:String = ""

    /**
     * Observable.create is cold, so each subscription runs the lambda again; once _fcmToken is
     * cached the Firebase lookup is skipped. On failure it completes without emitting, so a zip
     * over it completes with no value and nothing is reported.
     */
    val fcmToken: Observable<String> by lazy {
        Observable.create<String> { sub ->
            if (_fcmToken.isNotEmpty()) {
                sub.onNext(_fcmToken)
                sub.onComplete()
            } else {
                val instanceId = FirebaseInstanceId.getInstance()
                instanceId.instanceId.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        val className = UserRepository::class.java.name
                        reportErrorData(className, "Get firebase messsage token error", "fcmToken :error")
                        Log.d(TAG, "fcmToken :error")
                        sub.onComplete()
                    } else {
                        _fcmToken = task.result?.token ?: ""
                        Log.d(TAG, "fcmToken:${_fcmToken}")
                        sub.onNext(_fcmToken)
                        sub.onComplete()
                    }
                }
            }
        }
    }

    private var _pseudoID: String = ""
    /**
     * On success it caches and emits the instance id. On failure it returns without emitting or
     * completing, so a zip over it never produces a value.
     */
    val pseudoID: Observable<String> by lazy {
        Observable.create<String> { sub ->
            if (_pseudoID.isNotEmpty()) {
                sub.onNext(_pseudoID)
                sub.onComplete()
            } else {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
                firebaseAnalytics.appInstanceId.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@addOnCompleteListener
                    } else {
                        _pseudoID = task.result ?: ""
                        sub.onNext(_pseudoID)
                        sub.onComplete()
                    }
                }
            }
        }
    }

    /**
     * zip waits for one value from each source before building the Firebase payload, then flatMap
     * posts it on the io scheduler. If either source emits nothing, no request is sent.
     */
    fun reportFirebaseData() {
        Observable.zip(fcmToken, pseudoID, BiFunction<String, String, Firebase> { fcmToken, pseudoId ->
            val firebase = Firebase()
            firebase.fcmToken = fcmToken
            firebase.pseudoId = pseudoId
            Log.d(TAG, "fcmToken: $fcmToken")
            firebase
        }).flatMap { Client[application].reportFirebaeData(it).subscribeOn(Schedulers.io()) }.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribeBy(
                        onError = {
                            val className = UserRepository::class.java.name
                            val stackTrace = getStackTraceToString(it)
                            reportErrorData(className, "/api/user/report-fcm-token" + "\n" + stackTrace, "firebase data report error")
                            Log.e(TAG, "firebase data report error")
                        },
                        onNext = {},
                        onComplete = {}
                )
    }

    /**
     * Lets a token received elsewhere prime the cache, so a later fcmToken subscription emits it
     * without asking Firebase; null is ignored.
     */
    fun setFcmToken(token:String?) {
        if (token !=  null) {
            _fcmToken = token
        }
    }

    /**
     * Created lazily by needUpdate() and then reused, so every caller observes the same LiveData.
     */
    lateinit private var updateData: MutableLiveData<Update>

    /**
     * lang prefers the app's chosen language and falls back to the system locale; sys_lang is
     * always the system locale.
     */
    fun login() {
        val loginInfo = DeviceUtil.getDeviceInfor(application)
        val languageType = LngSwitchUtil.getLanguageType(application)
        if (languageType.isNullOrEmpty()) {
            loginInfo.device_info.lang = application.resources?.configuration?.locale?.language ?:""
        } else {
            loginInfo.device_info.lang = languageType
        }

        loginInfo.device_info.sys_lang = application.resources?.configuration?.locale?.language ?: ""

        Client[application].login(loginInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribeBy(
                        onError = {
                            val className = UserRepository::class.java.name
                            val stackTrace = getStackTraceToString(it)
                            reportErrorData(className,"/api/user/login"+"\n"+stackTrace,"login error")
                            Log.e(TAG, "login error")
                            it.printStackTrace()
                        },
                        onNext = {
                            Log.e("UserId: ", "receive: ${it.data?.user_id}")
                            if (it.data?.user_id != null) {
                                // Assigning through the setters persists both values, so header()
                                // and later launches see them.
                                userId = it.data!!.user_id
                            }
                            if (it.data?.token != null) {
                                token = it.data?.token!!
                            }

                        },
                        onComplete = {
                            reportFirebaseData()
                        }
                )
    }

    /**
     * Double-checked locking on the class object ensures the LiveData is created only once even
     * with concurrent callers.
     */
    fun needUpdate(): MutableLiveData<Update> {
        if (!::updateData.isInitialized) {
            synchronized(UserRepository::class.java) {
                if (!::updateData.isInitialized) {
                    updateData = MutableLiveData()
                }
            }
        }
        // A request is made only while no value is set, so until the first response arrives each
        // call starts another request. On error an empty Update is posted, which sets a value and
        // stops further fetches.
        if (updateData.value == null) {
            Client[application].getVersion("Android", 274)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = {
                                val className = UserRepository::class.java.name
                                val stackTrace = getStackTraceToString(it)
                                reportErrorData(className,"/api/version"+"\n"+stackTrace,"app need update")
                                updateData.value = Update()
                                Log.e(TAG, "app need update")
                            },
                            onNext = {
                                updateData.value = it.data
                            }
                    )
        }
        return updateData
    }

    //send error message to server
    fun reportErrorData(className:String,errorMessage:String,otherMessage:String){
        val reportErrorData = ReportErrorData(className,errorMessage,otherMessage)
        reportErrorData2Server(reportErrorData)
    }

    /**
     * Failures of the report itself are only logged, so a broken error endpoint cannot cause a
     * reporting loop.
     */
    fun reportErrorData2Server(data: ReportErrorData){
        Client[application].reportErrorMessage2Server(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Log.e(TAG, "Error: App Error Report to Server")
                        },
                        onNext = {
                        }
                )
    }

     /**
      * Reading userId and token here may trigger their lazy loading, including generating a new
      * user id. X-PR-Basic is recomputed from the id rather than read from basic, so it is correct
      * even if basic has not been filled yet.
      */
     fun header(): Map<String,String>{
        val headers = HashMap<String, String>()
        val userId = userId
        val token = token
        headers["Accept"] = "application/vnd.app.v2+json"
        headers["X-PR-Id"] = userId
        headers["X-PR-Basic"] = CalculationUtils.encodeAuth(userId).trim()
        headers["Authorization"] = "Bearer ${token}"
        headers["Content-Type"] = "application/json"
        // Replaces the Authorization entry above, this time reading the token through the shared
        // instance.
        headers["Authorization"] = "Bearer ${UserRepository[application].token}"
        headers["lang"] = LngSwitchUtil.getLanguageType(application)

         return headers
    }

    companion object {
        internal lateinit var instance: UserRepository

        val TAG = "UserRepository"

        operator fun get(application: Application): UserRepository {
            // Not synchronized, so two threads calling first at the same moment could each build
            // an instance; afterwards the Application argument is ignored.
            instance = if (::instance.isInitialized) instance else UserRepository(application)
            return instance
        }
    }

}
