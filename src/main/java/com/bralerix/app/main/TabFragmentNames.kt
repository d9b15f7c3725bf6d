/*
 * Source-retained annotation whose companion maps tab codes 1 to 5 to fragment names, with any
 * other code falling back to HomeFontFragment.
 */
package com.bralerix.app.main

@Retention(AnnotationRetention.SOURCE)
annotation class TabFragmentNames {

    companion object {

        fun getFragmentName(t: Int): String {
            return when (t) {
                1 -> "KeyboardFragment"
                2 -> "HomeThemeFragment"
                3 -> "HomeDiyFragment"
                4 -> "HomeMineFragment"
                5 -> "HighlightListFragment"
                else -> "HomeFontFragment"
            }
        }

    }

}
