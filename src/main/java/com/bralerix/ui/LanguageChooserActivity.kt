/*
 * Builds a multiple-choice ListView over SubtypeManager's subtypes, under a title header that
 * cannot be selected. Rows of the enabled subtypes start checked. Each tap recomputes the checked
 * set from the list and hands it to setEnabledSubtypes. A tap that would leave nothing checked
 * re-checks the tapped row instead and leaves the manager unchanged.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralerix.subtype.SubtypeManager

/**
 * The keyboard's input languages: a checked row per language the keyboard offers; each tap
 * enables or disables it in the keyboard's subtypes. The last enabled language stays checked.
 */
class LanguageChooserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = SubtypeManager.getInstance()
        val subtypes = manager.allSubtypes
        val list = ListView(this).apply { choiceMode = ListView.CHOICE_MODE_MULTIPLE }
        val pad = (16 * resources.displayMetrics.density).toInt()
        list.addHeaderView(TextView(this).apply {
            text = title
            textSize = 20f
            setPadding(pad, pad, pad, pad)
        }, null, false)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,
            subtypes.map { it.displayName })
        // The header occupies list positions, so subtype i sits at position first + i; with the
        // one header, subtype 0 is at position 1.
        val first = list.headerViewsCount
        val enabled = manager.enabledSubtypes
        subtypes.forEachIndexed { i, subtype -> list.setItemChecked(first + i, subtype in enabled) }
        // The ListView has already toggled the tapped row when this runs, so the filter sees the
        // new state.
        list.setOnItemClickListener { _, _, position, _ ->
            val checked = subtypes.filterIndexed { i, _ -> list.isItemChecked(first + i) }
            if (checked.isEmpty()) list.setItemChecked(position, true) else manager.setEnabledSubtypes(checked)
        }
        setContentView(list)
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, LanguageChooserActivity::class.java)
    }
}
