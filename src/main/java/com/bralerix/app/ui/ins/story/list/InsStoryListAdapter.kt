package com.bralerix.app.ui.ins.story.list

import androidx.recyclerview.widget.RecyclerView
import com.synovik.inputmethod.databinding.ItemInsStoryGalleryPickBinding

/** The cells of the story lists. */
class InsStoryListAdapter {

    /** The "pick a photo" cell that starts a story from the gallery; the list sets its click. */
    class GalleryPickViewHolder(val binding: ItemInsStoryGalleryPickBinding) : RecyclerView.ViewHolder(binding.root)
}
