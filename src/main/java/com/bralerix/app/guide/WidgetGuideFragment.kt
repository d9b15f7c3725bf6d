/*
 * Shows the widget guide tab as six numbered steps, built like the icon guide and handed to a
 * GuideAdapter. Steps 1 and 6 share their strings and images with the icon guide, while steps 2 to
 * 5 use widget-specific resources.
 */
package com.bralerix.app.guide

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingFragment
import com.synovik.inputmethod.databinding.FragmentThemePackGuideBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class WidgetGuideFragment : BindingFragment<FragmentThemePackGuideBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentThemePackGuideBinding {
        return FragmentThemePackGuideBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // Each step is a title, description and image triple, 18 rows in all, shown in list order.
        // Step 5's description is formatted with the english_ime_name_short string before the
        // adapter sees it, so it passes 0 as textRes and its non-empty text makes DescViewHolder
        // show it as it is.
        val items = listOf(
            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step1),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.icon_widget_guide1),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.icon_widget_guide_step1),

            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step2),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.widget_guide2),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.widget_guide_step2),

            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step3),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.widget_guide3),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.widget_guide_step3),

            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step4),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.widget_guide4),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.widget_guide_step4),

            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step5),
            GuideItem(
                R.layout.theme_pack_guide_item_desc, 0, getString(
                    R.string.widget_guide5,
                    getString(R.string.english_ime_name_short)
                )
            ),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.widget_guide_step5),

            GuideItem(R.layout.theme_pack_guide_item_title, R.string.theme_pack_guide_step6),
            GuideItem(R.layout.theme_pack_guide_item_desc, R.string.icon_widget_guide6),
            GuideItem(R.layout.theme_pack_guide_item_img, R.drawable.icon_widget_guide_step6),
        )
        // The adapter only reads this list, and listOf gives a read-only list that nothing here
        // changes later.
        binding.recyclerView.adapter = GuideAdapter(items)
    }
}
