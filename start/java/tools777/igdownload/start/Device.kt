package tools777.igdownload.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.model.pictures.MediaStoreStandIn
import tools777.igdownload.ui.setting.installBrowser
import java.io.File
import java.time.Duration

/**
 * The device the app runs on under Robolectric: starts activities from intents as the system
 * would, lets the main looper's clock run with the real one, and tells what is on the screen.
 */
class Device {
    private val app = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<out Activity>? = null
    val activity: Activity get() = controller!!.get()

    init {
        installBrowser() // a phone has one; the app's web pages look for one before they open
        MediaStoreStandIn.install() // and a media store, which Robolectric runs none of
    }

    /** The launcher activity of the manifest, then every activity it starts in turn until [last]. */
    fun launch(last: Class<out Activity>): Activity {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        while (!last.isInstance(activity)) follow()
        return activity
    }

    fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        controller = Robolectric.buildActivity(type, intent).setup()
        println("${type.simpleName} started")
    }

    /** Waits for the current activity to start another, then moves on to it as the system would. */
    fun follow() {
        val since = System.currentTimeMillis()
        val next = waitFor("${activity.javaClass.simpleName} to start an activity") {
            shadowOf(activity).nextStartedActivity
        }
        print("After ${System.currentTimeMillis() - since} ms: ")
        controller!!.pause().stop()
        // A stopped activity's windows leave the screen, as the window manager hides them.
        if (activity.isFinishing) controller!!.destroy() else activity.window.decorView.visibility = View.INVISIBLE
        start(next)
    }

    /** Runs the main looper, its clock in step with the real one, until [value] gives non-null. */
    fun <T> waitFor(what: String, value: () -> T?): T {
        var result: T? = null
        StandIn.await(what) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            result = value()
            result != null
        }
        return result!!
    }

    fun runFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        waitFor("$millis ms") { if (System.currentTimeMillis() >= end) Unit else null }
    }

    /** The windows on the screen, bottom first: the activity's, then its dialogs'. */
    private fun windows(): List<View> = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
            .filter { it.isShown }.sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }

    /** Prints the activity, its page, and each window with its visible texts. */
    fun describe() {
        val activity = activity
        println("Activity: ${activity.javaClass.simpleName}")
        find<ViewPager>(activity.window.decorView).firstOrNull()?.let { pager ->
            val page = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                    ?.firstOrNull { it.userVisibleHint && it.isVisible && it !is DialogFragment }
            println("Page ${pager.currentItem} of ${pager.adapter?.count}: " +
                    "${pager.adapter?.getPageTitle(pager.currentItem)} (${page?.javaClass?.simpleName})")
        }
        val dialogs = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
                .filterIsInstance<DialogFragment>()
        windows().forEach { root ->
            val name = if (root === activity.window.decorView) activity.javaClass.simpleName
            else dialogs.firstOrNull { it.dialog?.window?.decorView === root }?.javaClass?.simpleName ?: "dialog"
            println("Window $name: ${texts(root)}")
        }
    }

    /** The visible texts under [root], joined. */
    fun texts(root: View) = find<TextView>(root).filter { it.isShown && it.getGlobalVisibleRect(Rect()) && it.text.isNotBlank() }
            .joinToString(" | ") { it.text.toString().trim() }

    /** Draws every window on the screen into a PNG under target/. */
    fun picture(name: String): File {
        val decor = activity.window.decorView
        val screen = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screen)
        canvas.drawColor(Color.BLACK)
        windows().forEach { root ->
            val params = root.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb(params.dimAmount, 0f, 0f, 0f))
            val at = Rect()
            Gravity.apply(params.gravity, root.width, root.height, Rect(0, 0, screen.width, screen.height), params.x, params.y, at)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File("target/start/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen picture: $file")
        return file
    }

    private inline fun <reified V : View> find(root: View): List<V> = views(root).filterIsInstance<V>()

    private fun views(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
