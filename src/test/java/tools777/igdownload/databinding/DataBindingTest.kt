/*
 * Checks the generated data bindings of the app's layouts under Robolectric. It tests that click
 * handlers bound in XML reach the right activity, adapter, listener or dialog code, that a picture
 * row shows the flags of its kind, and that each listed layout inflates to its binding class with
 * every public view field set. Every click goes through click(), which moves the main looper 2 s
 * forward first so the bound click adapter does not drop it. Views come from
 * DataBindingUtil.getBinding on inflated roots, and executePendingBindings is called before the
 * checks so the bound variables are applied.
 */
package tools777.igdownload.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tools777.igdownload.BR
import tools777.igdownload.R
import tools777.igdownload.ui.dialog.RateLinkDialog
import tools777.igdownload.ui.picture.PictureListAdapter
import tools777.igdownload.ui.setting.Const
import tools777.igdownload.ui.setting.SettingActivity
import tools777.igdownload.ui.webview.WebViewActivity
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DataBindingTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Clicks pass the 1000 ms filter of the click adapter only once the uptime is past it. */
    private fun click(view: View) {
        // idleFor moves the shadow clock forward, so several clicks in one test each clear the
        // filter.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
    }

    @Test
    fun settingRowClickRunsTheActivityHandler() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The root passed to setContentView is the first child of android.R.id.content; getBinding
        // returns the binding attached to it.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val binding = DataBindingUtil.getBinding<ActivitySettingBinding>(content)!!
        binding.executePendingBindings()

        // The activity is bound as its own listener.
        assertEquals(activity, binding.listener)
        click(binding.rlQA)

        // The row click must have started WebViewActivity with Const.QA_URL under key_load_url.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals(Const.QA_URL, started.getStringExtra("key_load_url"))
    }

    @Test
    fun pictureRowsShowTheirKindAndAClickGivesTheFlatPosition() {
        val clicks = mutableListOf<Pair<String, Int>>()
        val adapter = PictureListAdapter(context, object : PictureListAdapter.ItemClickListener {
            override fun onItemClick(url: String, position: Int) {
                clicks += url to position
            }
        })
        // Two groups, one row each: a gallery of two files, then a single video.
        adapter.items = arrayListOf(arrayListOf("/d/a_1.jpg", "/d/a_2.jpg"), arrayListOf("/d/b.mp4"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)
        // One idle pass lets the RecyclerView lay out both rows before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val rows = (0..1).map { DataBindingUtil.getBinding<PicturesListItemBinding>(list.getChildAt(it))!! }
        rows.forEach { it.executePendingBindings() }
        // children of each row: image, video flag, gallery flag, selection frame
        val flags = rows.map { row -> (1..3).map { (row.root as ViewGroup).getChildAt(it).visibility } }
        // The gallery row has its video flag gone and its gallery flag and selection frame shown;
        // the single video row has the reverse.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), flags[0])
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), flags[1])
        // A row's picture is the first path of its group.
        assertEquals("/d/b.mp4", rows[1].picture)

        click(rows[1].root)
        // The position counts files, not rows: row 1 starts after the two files of row 0, so
        // clicking it gives 2.
        assertEquals(listOf("/d/b.mp4" to 2), clicks)
    }

    @Test
    fun floatChoiceButtonsRunTheHandlersTheyAreNamedFor() {
        val calls = mutableListOf<String>()
        val binding = DataBindingUtil.inflate<AppSelectFloatViewBinding>(
            LayoutInflater.from(context), R.layout.app_select_float_view, null, false)
        // AppSelectFloatView.ClickListener is internal to the main module.
        val type = Class.forName("tools777.igdownload.floatwindow.AppSelectFloatView\$ClickListener")
        // A dynamic proxy stands for the listener and records the name of each method called on
        // it.
        binding.setVariable(BR.listener, Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            calls += method.name
            null
        })
        binding.executePendingBindings()

        click(binding.downloadBtn)
        click(binding.repostBtn)
        click(binding.profileBtn)
        // The order of names shows each button calling its own method, once.
        assertEquals(listOf("onDownloadClick", "onRepostClick", "onProfileClick"), calls)
    }

    @Test
    fun rateDialogButtonsReachTheirOwnHandlers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val prefs = activity.getSharedPreferences(activity.packageName, Activity.MODE_PRIVATE)
        // Finds the one view in the dialog window that shows the given string; single() fails the
        // test if there are none or several.
        fun button(dialog: RateLinkDialog, text: Int) = ArrayList<View>().also {
            dialog.customDialog.window!!.decorView.findViewsWithText(it, activity.getString(text), View.FIND_VIEWS_WITH_TEXT)
        }.single()

        val later = RateLinkDialog(activity).apply { show() }
        click(button(later, R.string.dialog_later))
        // Later dismisses the dialog and leaves is_rated unset; rate now also dismisses it but
        // stores is_rated as true.
        assertFalse(later.customDialog.isShowing)
        assertFalse(prefs.getBoolean("is_rated", false))

        val now = RateLinkDialog(activity).apply { show() }
        click(button(now, R.string.rate_now))
        assertFalse(now.customDialog.isShowing)
        assertEquals(true, prefs.getBoolean("is_rated", false))
    }

    @Test
    fun everyMappedLayoutInflatesToItsBindingWithEveryViewFound() {
        // Themed with AppTheme so that theme attributes in the layouts resolve.
        val inflater = LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme))
        val layouts = listOf(
            "activity_main", "activity_post_detail", "activity_setting", "app_select_float_view",
            "dialog_rate_link", "dialog_rate_reason", "dialog_rate_star", "dialog_rate_thanks",
            "download_guide_dialog", "download_guide_item", "fragment_update", "instagram_fragment",
            "main_guide_fragment", "picture_list_fragment", "pictures_big_item", "pictures_empty",
            "pictures_fragment", "pictures_list_item", "post_list_fragment", "search_fragment",
            "search_result_tag", "search_result_user", "storage_request_fragment", "video_big_item",
            "web_no_network_error")
        for (name in layouts) {
            val id = context.resources.getIdentifier(name, "layout", context.packageName)
            // The FrameLayout parent supplies layout params for the root without attaching it.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, id, FrameLayout(context), false)
            // Snake case becomes the generated class name, e.g. pictures_list_item becomes
            // PicturesListItemBindingImpl.
            val className = name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "BindingImpl"
            assertEquals(className, binding.javaClass.simpleName)
            // The superclass is the generated binding class, whose public final fields hold the
            // views with ids; a null one fails with its layout and field name.
            for (field in binding.javaClass.superclass.declaredFields) {
                if (Modifier.isPublic(field.modifiers) && Modifier.isFinal(field.modifiers)) {
                    assertNotNull("$name.${field.name}", field.get(binding))
                }
            }
        }
    }
}
