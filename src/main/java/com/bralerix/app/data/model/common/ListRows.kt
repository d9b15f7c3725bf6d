package com.bralerix.app.data.model.common

/** The "load more" footer of a list; hasShow turns its spinner on. */
data class LoadingViewItem(var hasShow: Boolean) : Item

/** The footer of a list that is loading its next page. */
object LoadingItem : Item

/** The row after the content of a first load: loading, or failed when isError. */
data class LoadInitViewItem(val isLoading: Boolean, val isError: Boolean) : Item

/** A title row between the groups of a list. */
data class TitleItem(val title: String) : Item

/** The slot a feed ad takes while no ad is loaded. */
object AdPlaceholder : Item

/** The "find more" footer that leads to the online list. */
object FindMore : Item
