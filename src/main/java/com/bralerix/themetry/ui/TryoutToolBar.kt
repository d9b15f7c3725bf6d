package com.bralerix.themetry.ui

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Title bar of the keyboard try-out screen: a back button and the name of the theme on trial,
 * read from the installed theme package's label (the package name when it is not installed).
 */
class TryoutToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val backView = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_media_previous)
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }
    private val titleView = TextView(context).apply { textSize = 18f }
    private var themeName = ""

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(backView)
        addView(titleView)
    }

    fun setThemePackageName(packageName: String?) {
        themeName = packageName?.let { name ->
            try {
                val pm = context.packageManager
                pm.getApplicationLabel(pm.getApplicationInfo(name, 0)).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                name
            }
        } ?: ""
        titleView.text = themeName
    }

    fun getThemeName(): String = themeName

    fun setNavigationListener(listener: () -> Unit) {
        backView.setOnClickListener { listener() }
    }
}
