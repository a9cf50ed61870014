/*
 * Shows the launch screen. It plays two-second animations on the background and word images, then
 * checks every 50 ms until the window has a token, and 200 ms after that it decides how to leave.
 * When remote config enables startup ads, a stored version exists and ads are not removed, it
 * loads an interstitial. It then opens the main screen when the ad closes, fails to load, or a 5 s
 * fallback fires. Otherwise it opens the main screen after 2 s. The handler, isShow and
 * mInterstitialAd are shared with SplashAdListener, and onDestroy cancels both timers.
 */
package tools777.igdownload.ui.splash

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.lang.ref.SoftReference
import java.util.concurrent.TimeUnit

import tools777.igdownload.R
import tools777.igdownload.base.BaseActivity
import tools777.igdownload.base.CustomApplication
import tools777.igdownload.base.executeAppTask
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.util.ad.AdManager
import tools777.igdownload.util.ad.AdPolicy

class SplashActivity : BaseActivity(){
    private lateinit var mInterstitialAd : InterstitialAd
    /**
     * Message codes for the handler; the plain literal 1, used for the ad fallback, is a third
     * code that these must not clash with.
     */
    internal val CHECK_WINDOW_TOKEN = 333
    internal val WINDOW_INIT_END = 334
    /**
     * Delay in milliseconds between window token checks.
     */
    internal val CHECK_WINDOW_READY_DELAY = 50

    /**
     * Created while the activity is being built, so its messages are handled on the main thread.
     */
    private val handler : Handler = object: Handler(){
        override fun handleMessage(msg : Message){
            super.handleMessage(msg)
            when(msg.what){
                // Message 1 is the 5 s fallback posted in onWindowReady; onAdLoaded removes it
                // when the ad arrives in time.
                1->{
                    startMain()

                }
                CHECK_WINDOW_TOKEN->{

                    // The decor view has no token until the window is attached, so checks repeat
                    // every 50 ms until one appears.
                    val token = this@SplashActivity.window.decorView.getWindowToken()

                    if(token != null) {
                        Log.d(TAG, "token ready")
                        // Waits a further 200 ms; if the token appears on the third check,
                        // onWindowReady runs about 150 + 200 = 350 ms after onCreate.
                        sendEmptyMessageDelayed(WINDOW_INIT_END, 200)
                    }
                    else {
                        Log.d(TAG, "not ready")
                        sendEmptyMessageDelayed(CHECK_WINDOW_TOKEN, CHECK_WINDOW_READY_DELAY.toLong())
                    }
                }
                WINDOW_INIT_END -> {
                    Log.d(TAG, "window ready")
                    onWindowReady()

                }
            }
        }
    }

    /**
     * Cleared by startMain; onAdLoaded shows the interstitial only while this is still true, so an
     * ad that loads after the main screen opened is not shown.
     */
    private var isShow = true
    /**
     * Holds the 2 s timer of the no-ad path so onDestroy can cancel it.
     */
    private var startMainDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.getConfig().setLogSwitch(false)

        executeAppTask(application)

        // Launched again while the task already exists: just close the splash
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            finish()
            return
        }
        setContentView(R.layout.activity_splash)
        val wm = getSystemService(Context.WINDOW_SERVICE)

        val image = findViewById<ImageView>( R.id.img_splash_background )

        with(wm){
            if (wm is WindowManager) {
                val size = Point()
                val outDm = DisplayMetrics()
                wm.getDefaultDisplay().getSize(size)
                wm.getDefaultDisplay().getRealMetrics(outDm)

                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeResource(resources, R.drawable.splash_background1, options)

                // The horizontal scale is fixed, while the vertical scale is stretched by real
                // screen height over usable height. For example, 1.25 × 2340 / 2200 ≈ 1.33, which
                // makes up for the system bar height that getSize leaves out.
                val defaultScale = 1.25f
                image.scaleX = defaultScale
                image.scaleY = (defaultScale * outDm.heightPixels)/size.y
            }
        }

        // Shrinks the background to 80% around its centre over 2 s and keeps the last frame
        // because fillAfter is set.
        val scaleAnimation = ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f )
        scaleAnimation.duration = 2000
        scaleAnimation.fillAfter = true
        scaleAnimation.interpolator = LinearInterpolator()
        // The hardware layer lasts only as long as the animation; onAnimationEnd sets it back to
        // none.
        image.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                image.setLayerType(View.LAYER_TYPE_NONE, null)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
        image.startAnimation(scaleAnimation)

        val imageView = findViewById<ImageView>(R.id.img_splash_word)

        // Moves the word image up by 3.3 times its own height over the same 2 s as the background.
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -3.3f )
        translateAnimation.duration = 2000
        translateAnimation.fillAfter = true
        translateAnimation.interpolator = LinearInterpolator()
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        translateAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                imageView.setLayerType(View.LAYER_TYPE_NONE, null)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
        imageView.startAnimation(translateAnimation)

        handler.sendEmptyMessageDelayed(CHECK_WINDOW_TOKEN, CHECK_WINDOW_READY_DELAY.toLong())
    }


    /**
     * Reached from handler message 1, from SplashAdListener's close and load-failure callbacks, or
     * from the 2 s timer.
     */
    fun startMain(){
        isShow = false
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    /**
     * A splash left early drops its pending messages and the 2 s timer, so the main screen is not
     * opened after the user has gone.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        startMainDisposable?.dispose()
        super.onDestroy()
    }

    fun onWindowReady(){
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Only a remote value of 1 enables startup ads; any other value takes the no-ad path.
        val settings = remoteConfig.getLong("ads_startup_enabled_98")

        val pref = application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
        // Returns 0 when no version has been stored, which sends that launch down the no-ad path.
        val lastApkVersion = pref.getInt("apk_last_apk_version", 0)

        if(lastApkVersion != 0 && settings == 1L && !CustomApplication.removedAds ) {

            AdPolicy.initMobSdk()
            // The lateinit field is assigned only here, so onAdLoaded can use it only after this
            // branch has run.
            mInterstitialAd = InterstitialAd(application)

            mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"

            // Fallback: go on to the main screen if the ad hasn't loaded within 5 s
            handler.sendEmptyMessageDelayed(1, 5000)

            // The listener holds the activity through a soft reference, so a pending ad callback
            // does not keep the splash strongly reachable.
            mInterstitialAd.adListener = SplashAdListener(this)

            try{
                mInterstitialAd.loadAd(
                    AdRequest.Builder()
                        .build()
                )

            }catch (e:Exception){

            }

            if (AdPolicy.isConditionAdsEnable()) {
                AdManager.getInstance()
            }

        }
        else {
            // Emits a single item delayed by 2 s, and startMain runs on the main thread when it
            // arrives.
            startMainDisposable = Observable.create<Int> { it.onNext(1) }
                .delay(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                    onNext = {
                        startMain()
                    }
                )

            if (AdPolicy.isConditionAdsEnable()) {
                AdPolicy.initMobSdk()
                AdManager.getInstance()
            }
        }
    }

    /**
     * A nested class rather than an inner one, so it reaches the activity only through the soft
     * reference; once that is cleared, every callback does nothing.
     */
    class SplashAdListener (activity: SplashActivity): AdListener(){
        private val softActivity : SoftReference<SplashActivity> = SoftReference(activity)
        override fun onAdLeftApplication(){

        }
        override fun onAdClosed() {

            val activity = softActivity.get()
            activity?.let {
                activity.startMain()
            }


        }

        override fun onAdFailedToLoad(errorCode : Int){

            val activity = softActivity.get()

            activity?.let {
                activity.startMain()
            }
        }

        override fun onAdLoaded(){
            val activity = softActivity.get()
            activity?.let {
                // Cancels the 5 s fallback so that startMain does not finish the splash while the
                // ad is being shown.
                activity.handler.removeMessages(1)

                if(activity.isShow){
                    activity.mInterstitialAd.show()

                }
            }
        }

        override fun onAdOpened(){

        }

    }

    companion object{
        const val TAG = "SplashActivity"
    }
}
