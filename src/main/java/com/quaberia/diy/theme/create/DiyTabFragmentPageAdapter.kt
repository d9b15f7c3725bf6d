package com.quaberia.diy.theme.create

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.quaberia.diy.theme.res.DiyTabNames
import com.quaberia.diy.theme.res.bg.DiyBackgroundFragment
import com.quaberia.diy.theme.res.button.DiyButtonFragment
import com.quaberia.diy.theme.res.effect.DiyEffectFragment
import com.quaberia.diy.theme.res.font.DiyFontFragment
import com.quaberia.diy.theme.res.sound.DiySoundFragment

/** The pages of the DIY theme editor, one resource tab each, in the order of [DiyTabNames]. */
class DiyTabFragmentPageAdapter(activity: FragmentActivity, owner: LifecycleOwner) :
    FragmentStateAdapter(activity.supportFragmentManager, owner.lifecycle) {

    private val types = intArrayOf(
        DiyTabNames.TYPE_BACKGROUND, DiyTabNames.TYPE_BUTTON, DiyTabNames.TYPE_FONT,
        DiyTabNames.TYPE_EFFECT, DiyTabNames.TYPE_SOUND,
    )

    override fun getItemCount() = types.size

    /** The resource type of the page at [position]. */
    fun getDiyResType(position: Int) = types.getOrElse(position) { DiyTabNames.TYPE_BACKGROUND }

    override fun createFragment(position: Int): Fragment = when (getDiyResType(position)) {
        DiyTabNames.TYPE_BUTTON -> DiyButtonFragment()
        DiyTabNames.TYPE_FONT -> DiyFontFragment()
        DiyTabNames.TYPE_EFFECT -> DiyEffectFragment()
        DiyTabNames.TYPE_SOUND -> DiySoundFragment()
        else -> DiyBackgroundFragment.newInstance()
    }
}
