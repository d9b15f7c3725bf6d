package com.bralerix.app.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of a ViewPager2 given as ready fragments, one title each (for the tabs) and, optionally,
 * one tag each (e.g. the tab layout of the page).
 */
class SimpleFragmentPageAdapter private constructor(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val titles: List<String>,
    private val tags: List<Int>?,
    private val fragments: List<Fragment>,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    constructor(activity: FragmentActivity, titles: List<String>, fragments: List<Fragment>) :
            this(activity.supportFragmentManager, activity.lifecycle, titles, null, fragments)

    constructor(fragment: Fragment, titles: List<String>, fragments: List<Fragment>) :
            this(fragment.childFragmentManager, fragment.lifecycle, titles, null, fragments)

    constructor(fragment: Fragment, titles: List<String>, tags: List<Int>, fragments: List<Fragment>) :
            this(fragment.childFragmentManager, fragment.lifecycle, titles, tags, fragments)

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    /** The page's fragment, null past the end. */
    fun getFragment(position: Int): Fragment? = fragments.getOrNull(position)

    /** The page's title, "" past the end of the titles. */
    fun getTitle(position: Int): String = titles.getOrNull(position).orEmpty()

    /** The page's tag, null when the pages have none. */
    fun getTag(position: Int): Int? = tags?.getOrNull(position)
}
