/*
 * Builds a vertical layout of a title over a container that fills the remaining height, then puts
 * one list fragment into the container. The fragment is chosen by the extras that newIntent
 * stored. createFragment reads the key, title and fragment extras. HomeInsFragment and
 * ZalleRioListFragment each have their own tag. Any other value, including FRAGMENT_KEYBOARD or a
 * missing extra, falls through to a MixResourceListFragment for the key. The source extra is both
 * the activity's page name and the list's report source.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import base.BasicActivity
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.main.ins.HomeInsFragment
import com.bralerix.mix.list.MixFeedCallback
import com.bralerix.mix.list.MixResourceListFragment
import com.bralerix.zallerio.ui.fragment.ZalleRioListFragment

/**
 * One category's list on a page of its own, with a title: highlights, a cool-font list or a
 * keyboard list, picked by the fragment tag extra.
 */
class CategoryCommonActivity : BasicActivity() {

    /**
     * Gives "" when the activity was started without the source extra that newIntent sets.
     */
    override fun getPageName(): String = intent.getStringExtra(EXTRA_SOURCE).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this).apply {
            text = intent.getStringExtra(EXTRA_TITLE)
            textSize = 18f
            setPadding(48, 36, 48, 36)
        }
        // The view is built in code, so it needs an id set here for the fragment transaction below
        // to address it.
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // A height of 0 with weight 1 lets the container take all the height left under the
            // title.
            addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // Runs only on first creation: after a recreation the fragment manager restores the
        // fragment it already holds, and replacing it would put a fresh one in its place.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(container.id, createFragment()).commit()
        }
    }

    private fun createFragment(): Fragment {
        val key = intent.getStringExtra(EXTRA_KEY).orEmpty()
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        // A null extra and FRAGMENT_KEYBOARD have no branch of their own, so both take the else
        // branch.
        return when (intent.getStringExtra(EXTRA_FRAGMENT)) {
            FRAGMENT_HIGHLIGHT -> HomeInsFragment.newInstance()
            FRAGMENT_ZALLERIO_LIST -> ZalleRioListFragment.newInstance(key, title)
            else -> MixResourceListFragment.withCategory(key).newInstance(object : MixFeedCallback {
                // The callback ignores scrolling, supplies no feed ad, and reports the category
                // key as the layout and the page name as the source.
                override fun onScrollStateChanged(newState: Int) {}
                override fun getFeedAd(): BannerAd? = null
                override fun getReportLayout(): String = key
                override fun getReportSource(): String = getPageName()
            })
        }
    }

    companion object {
        private const val EXTRA_KEY = "category_key"
        private const val EXTRA_TITLE = "category_title"
        private const val EXTRA_SOURCE = "key_source"
        private const val EXTRA_FRAGMENT = "category_fragment"
        const val FRAGMENT_HIGHLIGHT = "HIGHLIGHT_FRAGMENT"
        const val FRAGMENT_ZALLERIO_LIST = "ZALLERIO_LIST_FRAGMENT"
        const val FRAGMENT_KEYBOARD = "KEYBOARD_FRAGMENT"

        /**
         * fragment should be one of the three FRAGMENT_ constants; any other string shows the
         * category list.
         */
        fun newIntent(context: Context, key: String, title: String, source: String, fragment: String): Intent =
            Intent(context, CategoryCommonActivity::class.java)
                .putExtra(EXTRA_KEY, key)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_FRAGMENT, fragment)
    }
}
