/*
 * Wraps an inflated layout with a progress group that holds a center image and a progress bar, and
 * the group starts hidden. showActiveProgress selects the image and sets the bar to 54, while
 * resetProgress deselects it and sets 8. Both return early while the group is gone, so
 * setProgressVisible(true) must come first.
 */
package com.bralerix.app.main.keyboard.unlock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.synovik.inputmethod.databinding.LayoutFakeProgressUnlockBinding

class UnlockProgressViewLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val binding: LayoutFakeProgressUnlockBinding = LayoutFakeProgressUnlockBinding.inflate(inflater, this, true)

    init {
        // The group is hidden first, so the resetProgress that follows returns without changing
        // anything.
        setProgressVisible(false)
        resetProgress()
    }

    fun showActiveProgress() {
        if (binding.progressGroup.visibility == View.GONE) return
        binding.ivCenter.isSelected = true
        binding.progressBar.progress = 54
    }

    fun resetProgress() {
        if (binding.progressGroup.visibility == View.GONE) return
        binding.ivCenter.isSelected = false
        binding.progressBar.progress = 8
    }

    fun setProgressVisible(visible: Boolean) {
        binding.progressGroup.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
