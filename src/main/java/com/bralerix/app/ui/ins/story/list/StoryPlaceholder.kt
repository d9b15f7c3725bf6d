package com.bralerix.app.ui.ins.story.list

import com.bralerix.app.data.model.common.Item

/** The first cell of the puzzle wallpaper list: picks a photo from the gallery to start a story. */
class StoryPlaceholder : Item
