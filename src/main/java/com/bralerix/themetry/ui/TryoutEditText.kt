package com.bralerix.themetry.ui

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input field of the keyboard try-out chat. Enter sends the message, and the field accepts the
 * images and stickers a keyboard commits (the MIME types in supportedContentList).
 */
class TryoutEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    val supportedContentList: Array<String> = arrayOf("image/*", "video/*")

    init {
        imeOptions = EditorInfo.IME_ACTION_SEND
        setSingleLine()
    }
}
