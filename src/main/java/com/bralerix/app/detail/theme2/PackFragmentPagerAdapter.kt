package com.bralerix.app.detail.theme2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The parts of a super theme pack as pages, one fragment per tab (the titles go to the tabs). */
class PackFragmentPagerAdapter(
    activity: FragmentActivity,
    @Suppress("UNUSED_PARAMETER") titles: List<String>,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
