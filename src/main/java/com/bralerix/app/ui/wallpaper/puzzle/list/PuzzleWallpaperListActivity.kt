package com.bralerix.app.ui.wallpaper.puzzle.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import base.BasicActivity
import com.bralerix.app.ui.wallpaper.list.WallpaperListFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The puzzle wallpaper templates on a screen of their own (from the DIY tab, the Mine page, the
 * mixed lists and the exit dialog): the wallpaper list in its puzzle mode, under a back bar.
 */
class PuzzleWallpaperListActivity : BasicActivity() {

    override fun getPageName(): String = "puzzle_wallpaper_list"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_puzzle_wallpaper_list)
        requireViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        if (savedInstanceState == null) {
            val fragment = WallpaperListFragment.newInstance(
                WallpaperListFragment.KEY_PUZZLE_WALLPAPER,
                getString(R.string.puzzle_wallpaper_list_title)
            )
            supportFragmentManager.beginTransaction()
                .add(R.id.flListContent, fragment)
                .commit()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, PuzzleWallpaperListActivity::class.java)

        fun createIntent(context: Context): Intent = newIntent(context)
    }
}
