package com.bralerix.app.data.model.common

/**
 * A screen's load state with its data. status: 1 loading, 2 loaded, 3 failed or empty.
 */
data class ViewState<T>(val status: Int, val data: T)
