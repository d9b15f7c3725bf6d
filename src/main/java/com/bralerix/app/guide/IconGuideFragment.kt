/*
 * Shows the icon guide tab as a list of six numbered steps. initViews builds the items in display
 * order and attaches a GuideAdapter to the fragment's recycler view. The adapter then picks each
 * row's view from the item's layout id.
 */
package com.bralerix.app.guide

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingFragment
import com.synovik.inputmethod.databinding.FragmentThemePackGuideBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class IconGuideFragment : BindingFragment<FragmentThemePackGuideBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentThemePackGuideBinding {
        return FragmentThemePackGuideBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // Each step is a title, description and image triple, so the list holds 18 items, and list
        // order is the order on screen. Steps 1 and 6 reuse the resources shared with the widget
        // guide, while steps 2 to 5 use icon-specific strings and drawables.
        val items = listOf(
            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step1),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.icon_widget_guide1),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.icon_widget_guide_step1),

            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step2),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.icon_guide2),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.icon_guide_step2),

            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step3),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.icon_guide3),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.icon_guide_step3),

            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step4),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.icon_guide4),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.icon_guide_step4),

            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step5),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.icon_guide5),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.icon_guide_step5),

            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step6),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.icon_widget_guide6),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.icon_widget_guide_step6),
        )
        // A new adapter is created on each initViews call over this read-only list, which listOf
        // does not let anything change afterwards.
        binding.recyclerView.adapter = GuideAdapter(items)
    }
}
