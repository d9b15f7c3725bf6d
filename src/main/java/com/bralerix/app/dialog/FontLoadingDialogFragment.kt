/*
 * A dialog built in code that shows a centred spinner above an optional message. withMessage
 * returns a Builder, and build puts the message into the fragment's arguments. onCreateView reads
 * the message back from there, so the text is still present after the system recreates the
 * fragment.
 */
package com.bralerix.app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import base.AllowingStateLossDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * A spinner with a message, shown while a DIY font is being made or saved. It can't be cancelled
 * by the user: the screen that shows it dismisses it when the work is done. Made through
 * [Builder].
 */
class FontLoadingDialogFragment : AllowingStateLossDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and taps outside are ignored, so only a dismiss call from code closes the
        // dialog.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        // One padding value frames the whole layout. The message gets half of it above, to space
        // it from the spinner.
        val padding = resources.getDimensionPixelSize(R.dimen.font_loading_dialog_padding)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setPadding(0, padding / 2, 0, 0)
                setTextColor(ContextCompat.getColor(context, R.color.zallerio_item_text_color))
                text = arguments?.getString(KEY_MESSAGE).orEmpty()
                // An empty message hides the text view, leaving the spinner centred on its own.
                visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            })
        }
    }

    /**
     * Callers obtain a Builder through withMessage.
     */
    class Builder internal constructor(private val message: String) {
        fun build() = FontLoadingDialogFragment().apply {
            arguments = Bundle().apply { putString(KEY_MESSAGE, message) }
        }
    }

    companion object {
        private const val KEY_MESSAGE = "key_message"

        fun withMessage(message: String) = Builder(message)
    }
}
