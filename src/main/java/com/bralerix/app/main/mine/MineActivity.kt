/*
 * Shows the Mine screen by building a bare FrameLayout in code and placing HomeMineFragment in it.
 * The fragment is added only on a fresh start, because after recreation the fragment manager
 * restores the existing one into the container with the same id.
 */
package com.bralerix.app.main.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import base.BasicActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The Mine screen (bottom tab 4): hosts [HomeMineFragment]. */
class MineActivity : BasicActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, MineActivity::class.java)

        /**
         * Returns exactly what newIntent returns.
         */
        fun getIntent(context: Context): Intent = newIntent(context)
    }

    override fun getPageName(): String = "mine"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fixed id is what lets a restored fragment find its container again.
        val container = FrameLayout(this).apply { id = R.id.mine_container }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, HomeMineFragment())
                .commit()
        }
    }
}
