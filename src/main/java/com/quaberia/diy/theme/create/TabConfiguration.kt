package com.quaberia.diy.theme.create

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The tabs of the DIY theme editor (0 background, 1 button, 2 font, 3 effect, 4 sound): their
 * titles, and the mark a tab gets once something is picked in it (the picture itself for the
 * background, a check for the others), which the reset calls take away again.
 */
class TabConfiguration(private val context: Context, private val tabLayout: TabLayout) :
    TabLayoutMediator.TabConfigurationStrategy {

    private val titles = intArrayOf(
        R.string.diy_tab_background, R.string.diy_tab_button, R.string.diy_tab_font,
        R.string.diy_tab_effect, R.string.diy_tab_sound,
    )

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        titles.getOrNull(position)?.let { tab.text = context.getString(it) }
    }

    fun hasButtonEffectTab() = true

    fun updateSelectedTab(tabLayout: TabLayout, position: Int) {
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.view?.alpha = if (i == position) 1f else 0.6f
        }
    }

    fun updateBackgroundIcon(tabLayout: TabLayout, downloadUrl: String, bitmap: Bitmap?) {
        tabLayout.getTabAt(0)?.icon = bitmap?.let { BitmapDrawable(context.resources, it) }
    }

    fun updateButtonIcon(tabLayout: TabLayout, item: DiyButtonItem) = mark(tabLayout, 1)

    fun updateFontIcon(tabLayout: TabLayout, item: DiyFontInfoItem) = mark(tabLayout, 2)

    fun updateButtonEffectIcon(tabLayout: TabLayout, item: ButtonEffectItem) = mark(tabLayout, 3)

    fun updateSoundIcon(tabLayout: TabLayout, item: DiySoundItem) = mark(tabLayout, 4)

    fun resetButtonTab() = unmark(1)

    fun resetFontTab() = unmark(2)

    fun resetButtonEffectTab() = unmark(3)

    fun resetSoundTab() = unmark(4)

    private fun mark(tabLayout: TabLayout, position: Int) {
        tabLayout.getTabAt(position)?.setIcon(android.R.drawable.checkbox_on_background)
    }

    private fun unmark(position: Int) {
        tabLayout.getTabAt(position)?.icon = null
    }
}
