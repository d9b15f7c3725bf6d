package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity

/** The keyboard's input languages: hands over to the system page of this keyboard's subtypes. */
class LanguageChooserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS)
        runCatching { startActivity(intent) }
        finish()
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, LanguageChooserActivity::class.java)
    }
}
