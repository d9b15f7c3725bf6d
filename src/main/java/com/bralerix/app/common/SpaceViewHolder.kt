package com.bralerix.app.common

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView

/** An empty row of no height: what a list shows for an item type it does not know. */
class SpaceViewHolder private constructor(view: Space) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): SpaceViewHolder {
            val space = Space(parent.context)
            space.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            return SpaceViewHolder(space)
        }

        fun create(inflater: LayoutInflater, parent: ViewGroup): SpaceViewHolder = create(parent)

        fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): SpaceViewHolder = create(parent)
    }
}
