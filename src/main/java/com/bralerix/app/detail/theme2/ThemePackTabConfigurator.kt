package com.bralerix.app.detail.theme2

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import model.UnlockItem

/**
 * The tabs of a super theme pack, one per unlock item in the page order: the item's title as text
 * (the page matches tabs by these titles), its type as tag, and a lock mark while it is locked.
 * The selected tab's mark shows in full, the others' dimmed.
 */
class ThemePackTabConfigurator(
    private val context: Context,
    tabLayout: TabLayout,
    private var unlockItems: List<UnlockItem>
) : TabLayoutMediator.TabConfigurationStrategy {

    private var lastTabLayout: TabLayout? = tabLayout
    private var selected = tabLayout.selectedTabPosition.coerceAtLeast(0)

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val item = unlockItems.getOrNull(position) ?: return
        tab.text = item.title
        tab.tag = item.type
        applyIcon(tab, item, position)
    }

    fun updateTabIcons(unlockItems: List<UnlockItem>) {
        this.unlockItems = unlockItems
        // Tabs are found through the items' types, as tags, so only the known tabs change.
        val tabLayout = lastTabLayout ?: return
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            val item = unlockItems.firstOrNull { it.type == tab.tag } ?: continue
            applyIcon(tab, item, i)
        }
    }

    fun updateTabSelection(tabLayout: TabLayout?, position: Int) {
        tabLayout ?: return
        lastTabLayout = tabLayout
        selected = position
        updateTabIcons(unlockItems)
    }

    private fun applyIcon(tab: TabLayout.Tab, item: UnlockItem, position: Int) {
        tab.icon = if (item.isUnlocked) {
            null
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_pack_tab_lock)?.mutate()?.apply {
                alpha = if (position == selected) 255 else 128
            }
        }
    }
}
