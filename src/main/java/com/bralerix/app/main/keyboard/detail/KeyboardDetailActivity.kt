package com.bralerix.app.main.keyboard.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import base.BasicActivity
import com.bralerix.app.main.keyboard.slide.KeyboardSlideFragment

/**
 * One keyboard theme's detail, opened by key (from a push, the keyboard's theme menu or a
 * recommendation): the keyboard slide page for that key alone.
 * Extras: "theme_key", "key_source", "has_push_route".
 */
class KeyboardDetailActivity : BasicActivity() {

    override fun getPageName(): String = intent.getStringExtra(EXTRA_SOURCE).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, KeyboardSlideFragment.newInstance(intent.getStringExtra(EXTRA_KEY)))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_KEY = "theme_key"
        private const val EXTRA_SOURCE = "key_source"
        private const val EXTRA_PUSH_ROUTE = "has_push_route"

        fun createIntent(context: Context, source: String, key: String?): Intent =
            Intent(context, KeyboardDetailActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_KEY, key)
                .putExtra(EXTRA_PUSH_ROUTE, source == "push")

        fun newIntent(context: Context, source: String, key: String?): Intent =
            createIntent(context, source, key)
    }
}
