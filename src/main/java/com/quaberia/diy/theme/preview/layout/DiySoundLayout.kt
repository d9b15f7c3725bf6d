package com.quaberia.diy.theme.preview.layout

import android.content.Context
import android.util.AttributeSet

/** The key sound strip: only its OK button (the sound is picked in the tab). */
class DiySoundLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DiyControlLayout(context, attrs, hasSlider = false)
