package com.garnera.wallpaper.preview

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.AllowingStateLossDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The first-time guide over the 3D preview: a full-screen hint. Touches on it are passed on to the
 * host activity's player (FakeTouchEventListener), so the user tries the gesture through the
 * guide; the guide closes when the finger lifts.
 */
class MotPreviewGuideDialog : AllowingStateLossDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = MotPreviewGuideDialog()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.mot_preview_guide)
            setTextColor(Color.WHITE)
            textSize = 18f
            gravity = Gravity.CENTER
            setBackgroundColor(0x99000000.toInt())
            setOnTouchListener { _, event ->
                (activity as? FakeTouchEventListener)?.onFakeTouchEvent(MotionEvent.obtain(event))
                if (event.actionMasked == MotionEvent.ACTION_UP) dismissAllowingStateLoss()
                true
            }
        }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
