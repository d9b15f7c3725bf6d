/*
 * Shows the passed text in a single preview TextView and applies the stored font's typeface to it.
 * The close view only finishes the screen.
 */
package com.bralerix.app.sticker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.track.TrackSpecUtils
import app.util.TransientStore
import base.BasicActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.model.BaseFontItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The sticker screen of a handwriting font: the text passed in, written in the font the caller
 * left in TransientStore under "param_font_item" (the system font when none was left).
 */
class StickerDesignActivity : BasicActivity() {

    companion object {
        private const val EXTRA_CONTENT = "extra_content"
        private const val PARAM_FONT_ITEM = "param_font_item"

        /**
         * Only the text and the tracking spec travel in the intent. The caller must put the font
         * into TransientStore under PARAM_FONT_ITEM before this screen is created.
         */
        fun createIntent(context: Context, content: String, spec: TrackSpec): Intent =
            Intent(context, StickerDesignActivity::class.java)
                .putExtra(EXTRA_CONTENT, content)
                .also { TrackSpecUtils.putTrackSpec(it, spec) }
    }

    private var fontItem: BaseFontItem? = null

    override fun getPageName() = "sticker_design"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_design)
        // The font is read only here in onCreate, so it must already be stored when the activity
        // is created.
        fontItem = TransientStore.get<BaseFontItem>(PARAM_FONT_ITEM, true)
        findViewById<TextView>(R.id.tvStickerClose)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvStickerPreview)?.apply {
            // A missing extra shows as empty text.
            text = intent.getStringExtra(EXTRA_CONTENT).orEmpty()
            // With no font item, the TextView keeps the typeface from its layout.
            fontItem?.let { typeface = it.getTypeface() }
        }
    }
}
