package com.bralerix.app.data.model.common

/**
 * A screen's load state with its data: state 1 loading, 2 loaded, any other failed or empty.
 */
data class ViewState<T>(val state: Int, val date: T)
