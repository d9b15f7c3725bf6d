package com.bralerix.app.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The "find more" row at the end of a list (layout find_more_item); its list handles the click. */
class FindMoreViewHolder private constructor(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.find_more_item, parent, false)
) {
    companion object {
        fun create(parent: ViewGroup) = FindMoreViewHolder(parent)
    }
}
