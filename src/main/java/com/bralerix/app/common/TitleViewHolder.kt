/*
 * Inflates the section title layout, whose root must be a TextView, and bind sets the text the
 * list passes in.
 */
package com.bralerix.app.common

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** A section title row of a list (layout section_item). */
class TitleViewHolder private constructor(private val title: TextView) : RecyclerView.ViewHolder(title) {

    fun bind(text: String) {
        title.text = text
    }

    companion object {
        /**
         * The cast throws ClassCastException if section_item's root is not a TextView. Inflating
         * with attachToRoot false leaves adding the view to RecyclerView.
         */
        fun create(parent: ViewGroup) = TitleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.section_item, parent, false) as TextView
        )
    }
}
