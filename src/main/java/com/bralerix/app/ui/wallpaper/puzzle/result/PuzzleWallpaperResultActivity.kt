/*
 * Shows a saved puzzle wallpaper from the intent's data URI and lets the user set it as the system
 * wallpaper. The layout is built in code, with the image filling the space above a full-width
 * button. newIntent puts the URI and a TrackSpec into the intent, and both are read back on every
 * access, with Uri.EMPTY or a new spec when they are missing. Setting the wallpaper streams the
 * URI into WallpaperManager off the main thread, and the apply event is reported only when that
 * works.
 */
package com.bralerix.app.ui.wallpaper.puzzle.result

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.track.TrackReporter
import base.BasicActivity
import com.bralerix.app.track.TrackSpec
import com.bumptech.glide.Glide
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import track.putTrackSpec
import tracking.getTrackSpec

/**
 * The saved puzzle wallpaper: the picture and a button that sets it as the phone's wallpaper.
 * The button is reported as an apply click and a set that worked as an apply.
 */
class PuzzleWallpaperResultActivity : BasicActivity() {

    override fun getPageName(): String = "puzzle_wallpaper_result"

    /**
     * A missing data URI becomes Uri.EMPTY, so callers never get null.
     */
    private val wallpaperUri: Uri get() = intent?.data ?: Uri.EMPTY

    private val trackSpec: TrackSpec get() = getTrackSpec(intent) ?: TrackSpec()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.BLACK)
        }
        val image = ImageView(this).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        // A height of 0 with weight 1 lets the image take all the height the button leaves.
        root.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val apply = Button(this).apply { setText(R.string.puzzle_wallpaper_set_as) }
        root.addView(apply, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            // 16 dp in pixels, e.g. 48 px at density 3.
            val margin = (16 * density).toInt()
            setMargins(margin, margin, margin, margin)
        })
        setContentView(root)
        Glide.with(image).load(wallpaperUri).into(image)
        apply.setOnClickListener { setWallpaper() }
    }

    private fun setWallpaper() {
        TrackReporter.reportApplyClick(trackSpec)
        val uri = wallpaperUri
        lifecycleScope.launch {
            val done = withContext(Dispatchers.IO) {
                try {
                    // True only when the stream opened and setStream ran; a null stream from the
                    // resolver or any exception counts as a failure.
                    contentResolver.openInputStream(uri)?.use { WallpaperManager.getInstance(this@PuzzleWallpaperResultActivity).setStream(it) } != null
                } catch (e: Exception) {
                    false
                }
            }
            // The click was reported before trying; the apply event follows only a successful set,
            // and the toast reports either outcome.
            if (done) TrackReporter.reportApply(trackSpec)
            val message = if (done) R.string.wallpaper_set_success_msg else R.string.wallpaper_set_error_msg
            Toast.makeText(this@PuzzleWallpaperResultActivity, message, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        fun newIntent(context: Context, uri: Uri, trackSpec: TrackSpec): Intent {
            val intent = Intent(context, PuzzleWallpaperResultActivity::class.java).setData(uri)
            putTrackSpec(intent, trackSpec)
            return intent
        }
    }
}
