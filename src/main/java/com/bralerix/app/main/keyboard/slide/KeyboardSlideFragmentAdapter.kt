/*
 * Holds the growing theme list behind the pager and creates one fragment per theme key.
 * addThemeList only appends, and its range notification is what the activity's observer turns into
 * new tabs. Item ids are hash codes of the keys, and containsItem checks that same hash so
 * retained fragments can be matched to items.
 */
package com.bralerix.app.main.keyboard.slide

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import ff.FeatureToggle

class KeyboardSlideFragmentAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    val themeList: MutableList<KeyboardListItem> = ArrayList<KeyboardListItem>()

    fun addThemeList(list: List<KeyboardListItem>?) {
        // Skipping empty input avoids a zero-length insert notification.
        if (list.isNullOrEmpty()) return
        val start = themeList.size
        themeList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = themeList.size

    public override fun containsItem(itemId: Long): Boolean {
        // Must agree with getItemId, since the pager uses it to decide which saved fragments still
        // belong to an item.
        return themeList.any { it.key?.hashCode()?.toLong() == itemId }
    }

    public override fun createFragment(position: Int): Fragment {
        val item = themeList[position]
        return if (FeatureToggle.isEnabled(KeyboardSlideActivity.Companion.REMOTE_KEYBOARD_DETAIL_CONFIG)) {
            KeyboardSlideFragment2.newInstance(item.key)
        } else {
            KeyboardSlideFragment.newInstance(item.key)
        }
    }

    override fun getItemId(position: Int): Long {
        return themeList[position].key?.hashCode()?.toLong() ?: 0L
    }

    fun isLoadMore(position: Int): Boolean {
        if (themeList.isEmpty()) return false
        // For example, with 10 themes, positions 7 to 9 return true.
        return position + 3 >= themeList.size
    }

    fun getPageTitle(position: Int): String? {
        if (position < 0 || position >= themeList.size) return null
        return themeList[position].name
    }

    fun getPageImg(position: Int): String {
        // Out-of-range positions give an empty string, so the tab keeps its placeholder image.
        if (position < 0 || position >= themeList.size) return ""
        val item = themeList[position]
        return item.themeContent?.pushIcon ?: ""
    }


}
