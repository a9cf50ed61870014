/*
 * Supplies the main screen's tabs to a ViewPager: page 0 holds the post list, page 1 the Instagram
 * page or the guide depending on haveEntry, and later pages the pictures page. Fragments are kept
 * in fields so getItem reuses them, and updatePage flips haveEntry then forces page 1 to be
 * rebuilt.
 */
package tools777.igdownload.ui.main

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MainPagerAdapter(
        manager: FragmentManager,
        var haveEntry: Boolean,
        private val titleArr: Array<String>
) : FragmentStatePagerAdapter(manager) {

    private var _postFragment: Fragment? = null
    private var _insFragment: Fragment? = null
    private var _imgFragment: Fragment? = null

    val insFragment: Fragment?
        get() = _insFragment

    /**
     * Tab count follows titleArr, so any position from 2 up maps to the pictures fragment.
     */
    override fun getCount() = titleArr.size

    override fun getItem(pos: Int): Fragment {
        when (pos) {
            0 -> {
                _postFragment = _postFragment ?: PostListFragment()
                return _postFragment!!
            }
            1 -> {
                // The guide is created fresh on each call rather than kept in a field.
                return if (haveEntry) {
                    _insFragment = _insFragment ?: InstagramFragment()
                    _insFragment!!
                } else GuideFragment()
            }
            else -> {
                _imgFragment = _imgFragment ?: PicturesFragment()
                return _imgFragment!!
            }
        }
    }

    /**
     * Pages restored from saved state (after the activity is recreated) skip getItem, so the
     * Instagram page shown is taken from here.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        if (item is InstagramFragment) _insFragment = item
        return item
    }

    /**
     * POSITION_NONE for the guide and Instagram pages makes notifyDataSetChanged destroy and
     * re-request page 1, letting it switch type; other pages stay in place.
     */
    override fun getItemPosition(obj: Any): Int {
        return when (obj) {
            is GuideFragment,
            is InstagramFragment -> {
                POSITION_NONE
            }
            else -> {
                POSITION_UNCHANGED
            }
        }
    }

    fun updatePage(entry: Boolean) {
        haveEntry = entry
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? = titleArr[position]

}
