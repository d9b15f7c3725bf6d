/*
 * Shows the puzzle wallpaper list inside the story tab. The fragment's view is an empty container,
 * and a child list fragment is placed into it once.
 */
package com.bralerix.app.ui.ins.story.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bralerix.app.ui.wallpaper.list.WallpaperListFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The story (puzzle wallpaper) templates under the DIY Instagram page: the puzzle wallpaper list,
 * whose first cell picks a photo from the gallery.
 */
class InsStoryListFragment : Fragment() {

    /**
     * The container gets R.id.flListContent in code so that the child transaction below can find
     * it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.flListContent }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs only on first creation. After a recreation, the child fragment manager
        // restores the list by itself, and adding it again would stack a second list in the same
        // container.
        if (savedInstanceState == null) {
            val list = WallpaperListFragment.newInstance(
                WallpaperListFragment.KEY_PUZZLE_WALLPAPER,
                getString(R.string.puzzle_wallpaper_list_title)
            )
            childFragmentManager.beginTransaction().add(R.id.flListContent, list).commit()
        }
    }

    companion object {
        fun newInstance() = InsStoryListFragment()
    }
}
