package com.bralerix.app.main.font

import android.os.Bundle
import androidx.fragment.app.Fragment
import britenix.BritenixPageCategory
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.main.britenix.list.BritenixCategoryFragment
import com.bralerix.app.main.britenix.single.TalleTorSingleListFragment
import com.bralerix.mix.list.MixFeedCallback
import com.bralerix.mix.list.MixResourceListFragment

/**
 * A tab of the fonts home page: the cool-font (mix) list, or one britenix type's list.
 */
sealed class TabCategory {

    abstract fun fragment(): Fragment

    /** The tab's fixed name; the cool-font tab is always "ZalleRio". */
    abstract fun categoryName(): String

    /** The label shown on the tab. */
    abstract fun title(): String

    class ZalleRio(val category: Category, private val callback: MixFeedCallback) : TabCategory() {
        override fun fragment(): Fragment =
            MixResourceListFragment.withCategory(category.key).newInstance(callback)

        override fun categoryName() = "ZalleRio"

        override fun title() = category.name
    }

    class Britenix(private val category: BritenixPageCategory) : TabCategory() {
        fun pageCategory() = category

        /** A single-layout tab lists items one by one; the others list them by category. */
        override fun fragment(): Fragment =
            (if (category.isSingleLayout) TalleTorSingleListFragment() else BritenixCategoryFragment()).apply {
                arguments = Bundle().apply {
                    putInt("tab_britenix_type", category.britenixType.value)
                    putString("tab_britenix_category", category.key)
                    putString("tab_britenix_category_name", title())
                }
            }

        override fun categoryName() = category.britenixType.defaultName

        override fun title() = category.title ?: category.britenixType.defaultName
    }
}
