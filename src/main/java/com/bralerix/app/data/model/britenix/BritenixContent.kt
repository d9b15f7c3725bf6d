package com.bralerix.app.data.model.britenix

import androidx.annotation.Keep

/** One kaomoji, text art or quote: the text itself and its key. */
@Keep
data class BritenixContent(
    val content: String,
    val key: String?
)
