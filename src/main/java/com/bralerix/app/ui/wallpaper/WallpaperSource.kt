package com.bralerix.app.ui.wallpaper

import app.britenix.data.PageRepository
import com.bralerix.app.data.model.ins.story.InsStoryTemplate

/** Where the wallpaper lists get their items beyond the plain wallpaper pages. */
object WallpaperSource {

    /** The puzzle wallpaper templates, in the server's order; empty when they can't be had. */
    suspend fun fetchPuzzleItems(): List<InsStoryTemplate> = PageRepository.fetchStoryTemplates()
}
