/*
 * Shows a full-screen ad dialog whose banner tap records a click and then opens another app: it
 * launches the app if it is installed, otherwise it opens the app's web store page. A three-second
 * countdown from an RxJava interval, observed on the main thread, writes into the countdown text
 * view. When the countdown ends, the text is cleared and a close icon appears. The close area
 * checks for that empty text, so the dialog can only be closed after the countdown. The
 * subscription is disposed in onDetach.
 */
package tools777.igdownload.ui.customad

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.TimeUnit

import tools777.igdownload.R
import tools777.igdownload.model.ad.AdClickReport
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.util.dpToPx

class CustomAdDialog : DialogFragment() {
    private var countDowntv: TextView? = null
    private var customAdLogo: ImageView? = null
    /**
     * Captured in onSubscribe so onDetach can stop the countdown.
     */
    private var disposable: Disposable? = null
    /**
     * Kept so that tapping the close area can notify it even if it was set before the dialog
     * existed.
     */
    private var listener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fragment_custom_ad, container, false)
        contentView.findViewById<ImageView>(R.id.full_banner).setOnClickListener {
            // activity!! throws if the fragment is detached when the banner is tapped. The click
            // is recorded before anything is opened.
            EventRecorder[activity!!.application].reportClickCustomAd(AdClickReport("open", "fullscreen"))
            openOtherApp("io.sparkoflove", "open", null)
        }
        countDowntv = contentView.findViewById(R.id.custom_ad_count_down)
        val countDownView = contentView.findViewById<LinearLayout>(R.id.custom_ad_count_down_ll)
        customAdLogo = contentView.findViewById(R.id.custom_ad_logo)
        // Hide the logo when the layout leaves it too little room
        customAdLogo!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the height check runs only on the first
                // layout pass.
                customAdLogo!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (customAdLogo!!.height.toFloat() < 44.dpToPx()) {
                    customAdLogo!!.visibility = View.GONE
                }
            }
        })
        // Closing is only possible once the countdown has finished
        countDownView.setOnClickListener {
            // The text is only empty after the last tick, so taps during the countdown are
            // ignored.
            if ("" == countDowntv!!.text) {
                dismissAllowingStateLoss()
                // The stored listener is called directly with a null dialog, so callers must not
                // use that argument.
                listener?.onDismiss(null)
            }
        }
        // Counts down 3, 2, 1, then shows the close icon
        Observable.interval(0, 1, TimeUnit.SECONDS).take(4).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: Long) {
                    val countDown = 3 - t
                    if (countDown > 0) {
                        countDowntv?.text = "$countDown"
                    } else {
                        countDowntv?.text = ""
                        val drawable = resources.getDrawable(R.drawable.ic_close, null)
                        // setCompoundDrawables draws the icon using these bounds, so it appears at
                        // 8dp whatever its own size.
                        drawable.setBounds(0, 0, 8.dpToPx().toInt(), 8.dpToPx().toInt())
                        countDowntv?.setPadding(
                            8.dpToPx().toInt(),
                            8.dpToPx().toInt(),
                            8.dpToPx().toInt(),
                            8.dpToPx().toInt()
                        )
                        countDowntv?.setCompoundDrawables(drawable, null, null, null)
                    }
                }

                override fun onError(e: Throwable) = Unit

                override fun onComplete() = Unit
            })

        return contentView
    }

    /**
     * Returns "app: <package>" when a launch intent exists and "web: <package>" when some activity
     * resolves the store page. It returns an empty string otherwise, and also when the package
     * name is empty or there is no activity.
     */
    fun openOtherApp(packageName: String, position: String?, image: String?): String {
        val packageManager = activity?.packageManager
        if (packageName.isNotEmpty() && packageManager != null) {
            var intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                startActivity(intent)
                return "app: $packageName"
            } else {
                // The whole referrer is encoded as one query value; with position "open" its
                // utm_medium becomes type:open plus the locale's language tag.
                val referrer = URLEncoder.encode(
                    "utm_source=igsave" +
                            "&utm_medium=type:$position+lang:${Locale.getDefault().toLanguageTag()}",
                    "UTF-8"
                )
                intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName&referrer=$referrer")
                ).setPackage("com.android.vending")
                val webPlay = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "https://play.google.com/store/apps/details" +
                                "?id=$packageName&referrer=$referrer"
                    )
                )
                // The page is only started when an activity resolves it, which avoids an
                // ActivityNotFoundException.
                val webTarget = webPlay.resolveActivity(packageManager)
                if (webTarget != null) {
                    startActivity(webPlay)
                    return "web: $packageName"
                }
            }
        }
        return ""
    }

    override fun onDetach() {
        // Stopping the countdown keeps later ticks from touching views or resources after the
        // fragment detaches.
        disposable?.dispose()
        super.onDetach()
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        this.listener = listener
        // dialog is null before the fragment creates it; in that case only the stored field takes
        // effect.
        dialog?.setOnDismissListener(listener)
    }
}
