/*
 * Builds a floating view with download, repost and profile actions, inflated through data binding
 * with the given ClickListener bound into the layout. The init block gets the WindowManager and
 * inflates right away. The repost ad's visibility therefore reflects whether the repost package
 * was installed at construction, and it is not checked again later. Window layout params are
 * supplied afterwards through setParams.
 */
package tools777.igdownload.floatwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import tools777.igdownload.R
import tools777.igdownload.databinding.AppSelectFloatViewBinding
import tools777.igdownload.util.haveInstallApp

internal class AppSelectFloatView(context: Context, val listener: ClickListener?) : FrameLayout(context) {
    private var mFloatActionListener: FloatDownBtnListener? = null
    private var windowManager: WindowManager
    private var isShowing: Boolean = false
    private var isAnchoring: Boolean = false
    private var xInScreen: Float = 0.0f
    private var yInScreen: Float = 0.0f
    private var xDownInScreen: Float = 0.0f
    private var yDownInScreen: Float = 0.0f
    private var xInView: Float = 0.0f
    private var yInView: Float = 0.0f
    private var mParams: WindowManager.LayoutParams? = null

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        initView()
    }

    fun setParams(params: WindowManager.LayoutParams) {
        mParams = params
    }

    /**
     * Inflates the layout and hides the repost ad when the repost app is already installed.
     */
    private fun initView() {
        // Inflates with a null parent and attachToParent false, and then adds the root with
        // addView, so the layout becomes a child of this FrameLayout.
        val binding = DataBindingUtil.inflate<AppSelectFloatViewBinding>(
            LayoutInflater.from(context), R.layout.app_select_float_view, null, false)

        // Hides the ad only when the package manager exists and reports the package as installed.
        // If the package manager is null, the else branch shows the ad.
        if (context?.packageManager != null && context.packageManager.haveInstallApp("tools777.igrepost")) {
            binding.repostAds.visibility= View.GONE
        } else {
            binding.repostAds.visibility= View.VISIBLE
        }
        // Gives the listener, which may be null, to the layout's binding variable before the root
        // is attached.
        binding.listener = listener
        addView(binding.root)
    }

    companion object {
        private const val TAG = "AppSelectFloatView"
    }

    interface ClickListener {
        fun onDownloadClick()
        fun onRepostClick()
        fun onProfileClick()
        fun onBackgroundClick()
    }
}
