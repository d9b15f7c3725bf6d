package com.bralerix.app.common

/** The loading footer row under the name some lists use. */
typealias ProgressLoadingViewHolder = FontLoadingViewHolder
