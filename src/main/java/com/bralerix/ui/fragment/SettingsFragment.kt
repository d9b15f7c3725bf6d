/*
 * Lays out three tappable text rows. Each row holds a lambda that builds its intent and starts it
 * on tap. Two rows open system settings screens. "Advanced" reopens SettingsActivity with the
 * show-fragment extra naming SettingsAdvancedFragment, which SettingsActivity instantiates by
 * class name.
 */
package com.bralerix.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bralerix.ui.SettingsActivity

/** The keyboard's main settings page: its entries open the system pages that hold them. */
class SettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Opens the system input method settings, not LanguageChooserActivity.
            addView(entry(context, "Input languages") { Intent(Settings.ACTION_INPUT_METHOD_SETTINGS) })
            addView(entry(context, "Personal dictionary") { getPersonalDictIntent(context) })
            addView(entry(context, "Advanced") {
                Intent(context, SettingsActivity::class.java)
                    .putExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT, SettingsAdvancedFragment::class.java.name)
            })
        }
    }

    /**
     * The intent is built anew on each click, not when the row is created.
     */
    private fun entry(context: Context, title: String, intent: () -> Intent) = TextView(context).apply {
        text = title
        setPadding(48, 36, 48, 36)
        setOnClickListener { startActivity(intent()) }
    }

    companion object {
        /** The user dictionary the keyboard's suggestions learn from. */
        fun getPersonalDictIntent(context: Context): Intent =
            Intent(Settings.ACTION_USER_DICTIONARY_SETTINGS)
    }
}
