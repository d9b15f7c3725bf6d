package com.quaberia.diy.zallerio.editor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.track.TrackSpecUtils
import zallerio.nav.ZalleRioNavigator

/**
 * Opens a saved DIY cool font for editing: the letters screen of the requested case
 * ("font_character_part_type", 0 lower case, 1 upper case) with the font's saved picks, for the
 * font "key_cool_font_id", carrying the track spec on. Without a key there is no font to edit,
 * and a new one is started instead.
 */
class EditorZalleRioActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val coolKey = intent?.getStringExtra("key_cool_font_id").orEmpty()
        val partType = intent?.getIntExtra("font_character_part_type", 0) ?: 0
        val track = TrackSpecUtils.fromIntent(intent)
        if (coolKey.isEmpty()) {
            ZalleRioNavigator.openCreateFont(this, track)
        } else {
            ZalleRioNavigator.openCreate(this, coolKey, partType, track)
        }
        finish()
    }
}
