/*
 * Supplies the DIY tab pages to a ViewPager2 hosted by HomeDiyFragment. The title list is filled
 * once in init from string resources, and its size is the page count. createFragment maps position
 * 1 to DiyZalleRioListFragment, 2 to DiyThemeFragment and every other position to
 * HandWritingFontFragment, then registers the host as the page's changed listener.
 */
package com.bralerix.app.main.diy

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bralerix.app.main.diy.zallerio.DiyZalleRioListFragment
import com.bralerix.app.main.diy.theme.DiyThemeFragment
import com.bralerix.app.main.font.handwriting.HandWritingFontFragment

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import java.util.ArrayList

class HomeDiyPagerAdapter(
    private val diyFragment: HomeDiyFragment,
) : FragmentStateAdapter(diyFragment) {

    companion object {
        const val FRAGMENT_FONT = "Font"
        const val FRAGMENT_COOL_FONT = "ZalleRio"
        const val FRAGMENT_THEME = "Theme"
        const val FRAGMENT_TEXT_ART = "TalleTor"
    }

    /**
     * List order sets tab order; getItemCount and getTitle both read it.
     */
    private val titles: ArrayList<String> = arrayListOf()

    init {
        titles.add(diyFragment.getString(R.string.diy_page_font_title))
        titles.add(diyFragment.getString(R.string.diy_page_cool_font_title))
        titles.add(diyFragment.getString(R.string.diy_page_theme_title))
        titles.add(diyFragment.getString(R.string.diy_page_text_art_title))
    }

    override fun createFragment(position: Int): Fragment {
        val fragment: DiyEditItemFragment<*> = when (position) {
            1 -> DiyZalleRioListFragment.createInstance()
            2 -> DiyThemeFragment()
            else -> HandWritingFontFragment()
        }
        // This runs in every createFragment call, so each page instance the adapter creates gets
        // the host registered.
        fragment.registerChangedListener(diyFragment)
        return fragment
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    /**
     * An out-of-range position returns "" instead of throwing.
     */
    fun getTitle(position: Int): String {
        return titles.getOrNull(position) ?: ""
    }
}
