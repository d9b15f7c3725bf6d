/*
 * The whole page is one Switch built in code. It starts from the stored buzzword preference, on
 * when it was never set, and writes each toggle straight back under KEY_BUZZWORD.
 */
package com.bralerix.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.fragment.app.Fragment
import prefs.PrefsUtils

/** The keyboard's advanced settings: trending words (buzzwords) in the suggestions. */
class SettingsAdvancedFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Switch(requireContext()).apply {
            text = "Buzzword suggestions"
            setPadding(48, 36, 48, 36)
            // Set before the listener is attached, so the initial state is not written back to the
            // preferences.
            isChecked = PrefsUtils.getBoolean(KEY_BUZZWORD, true)
            setOnCheckedChangeListener { _, checked -> PrefsUtils.putBoolean(KEY_BUZZWORD, checked) }
        }

    companion object {
        const val KEY_BUZZWORD = "pref_buzzword_suggestions"
    }
}
