/*
 * Keeps the caller's settings in a Builder object that the fragment holds by reference, not in its
 * arguments. onCreateView copies each text and colour onto the layout. Each button's click runs
 * its action and then decides whether to dismiss. onDismiss runs the builder's dismiss callback.
 * Every Builder setter returns the builder so calls can be chained, and the alias setters write
 * the same fields as the main ones.
 */
package com.bralerix.app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import base.AllowingStateLossDialogFragment
import com.synovik.inputmethod.databinding.DialogGeneralBinding

/**
 * A plain dialog with an optional title and message and up to two buttons, made through
 * [Builder]. A button's action returns true to close the dialog, false to keep it open; a button
 * without an action just closes it. A button with no text is not shown.
 */
class GeneralDialogFragment : AllowingStateLossDialogFragment() {
    /**
     * Set only by Builder.build. It is a plain field, so the lambdas it holds are not saved with
     * the fragment.
     */
    private var builder: Builder? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogGeneralBinding.inflate(inflater, container, false)
        // Without a builder the bare layout is returned, and onViewCreated then dismisses the
        // dialog.
        val b = builder ?: return binding.root
        // Colour 0 leaves the title in the layout's own colour.
        bindText(binding.tvTitle, b.title, 0)
        bindText(binding.tvMessage, b.message, b.messageColor)
        bindText(binding.tvPositive, b.positiveText, b.positiveColor)
        bindText(binding.tvNegative, b.negativeText, b.negativeColor)
        // A missing action gives null, which is not false, so the dialog closes. Only an action
        // that returns false keeps it open. Example: if onPositive returns false, dismiss is not
        // called.
        binding.tvPositive.setOnClickListener { if (b.onPositive?.invoke() != false) dismiss() }
        binding.tvNegative.setOnClickListener { if (b.onNegative?.invoke() != false) dismiss() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system: the actions were not kept, so the dialog is not shown again.
        if (builder == null) dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // The window would otherwise wrap its widest button and cut the title and message.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Colour 0 is the Builder's default and leaves the view's colour unchanged. Null or empty text
     * hides the view.
     */
    private fun bindText(view: TextView, text: String?, @ColorRes color: Int) {
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.text = text
        if (color != 0) view.setTextColor(ContextCompat.getColor(view.context, color))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs however the dialog closes, whether by a button, by cancelling or by a dismiss from
        // code. A recreated dialog has no builder, so nothing runs.
        builder?.onDismiss?.invoke()
    }

    /**
     * Callers obtain a Builder through the companion's newBuilder, title or one of their aliases.
     */
    class Builder internal constructor() {
        internal var title: String? = null
        internal var message: String? = null
        /**
         * Each colour field uses 0 to mean not set.
         */
        internal var messageColor = 0
        internal var positiveText: String? = null
        internal var positiveColor = 0
        internal var onPositive: (() -> Boolean)? = null
        internal var negativeText: String? = null
        internal var negativeColor = 0
        internal var onNegative: (() -> Boolean)? = null
        internal var onDismiss: (() -> Unit)? = null

        fun title(text: String) = apply { title = text }
        fun message(text: String) = apply { message = text }
        fun messageColor(@ColorRes color: Int) = apply { messageColor = color }
        fun positiveText(text: String) = apply { positiveText = text }
        fun positiveTextColor(@ColorRes color: Int) = apply { positiveColor = color }
        fun onPositiveClick(action: () -> Boolean) = apply { onPositive = action }
        fun negativeText(text: String) = apply { negativeText = text }
        fun negativeTextColor(@ColorRes color: Int) = apply { negativeColor = color }
        fun onNegativeClick(action: () -> Boolean) = apply { onNegative = action }
        fun onDismiss(action: () -> Unit) = apply { onDismiss = action }

        /**
         * Each call makes a new fragment that holds this same builder.
         */
        fun build() = GeneralDialogFragment().also { it.builder = this }

        // Other names callers use. Left/cancel is the negative button, right/confirm the positive.
        fun setPositiveText(text: String) = positiveText(text)
        fun confirmText(text: String) = positiveText(text)
        fun rightText(text: String) = positiveText(text)
        fun positiveColor(@ColorRes color: Int) = positiveTextColor(color)
        fun setPositiveTextColor(@ColorRes color: Int) = positiveTextColor(color)
        fun setPositiveColor(@ColorRes color: Int) = positiveTextColor(color)
        fun confirmTextColor(@ColorRes color: Int) = positiveTextColor(color)
        fun rightColor(@ColorRes color: Int) = positiveTextColor(color)
        fun setPositiveClick(action: () -> Boolean) = onPositiveClick(action)
        fun setPositiveAction(action: () -> Boolean) = onPositiveClick(action)
        fun onConfirm(action: () -> Boolean) = onPositiveClick(action)
        fun onRight(action: () -> Boolean) = onPositiveClick(action)
        fun setNegativeText(text: String) = negativeText(text)
        fun cancelText(text: String) = negativeText(text)
        fun leftText(text: String) = negativeText(text)
        fun negativeColor(@ColorRes color: Int) = negativeTextColor(color)
        fun setNegativeTextColor(@ColorRes color: Int) = negativeTextColor(color)
        fun setNegativeColor(@ColorRes color: Int) = negativeTextColor(color)
        fun leftColor(@ColorRes color: Int) = negativeTextColor(color)
        fun setNegativeClick(action: () -> Boolean) = onNegativeClick(action)
        fun setNegativeAction(action: () -> Boolean) = onNegativeClick(action)
        fun onCancel(action: () -> Boolean) = onNegativeClick(action)
        fun onLeft(action: () -> Boolean) = onNegativeClick(action)
    }

    companion object {
        /**
         * Every entry point makes a new Builder with either the message or the title already set.
         */
        fun newBuilder(message: String) = Builder().message(message)
        fun message(text: String) = newBuilder(text)
        fun setMessage(text: String) = newBuilder(text)
        fun withMessage(text: String) = newBuilder(text)
        fun setContent(text: String) = newBuilder(text)
        fun title(text: String) = Builder().title(text)
        fun withTitle(text: String) = title(text)
        fun setTitle(text: String) = title(text)
    }
}
