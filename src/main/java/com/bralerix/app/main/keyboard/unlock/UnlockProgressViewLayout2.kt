/*
 * Drives an inflated progress group that holds a center image and a progress bar.
 * showActiveProgress selects the image and sets the bar to 75, and resetProgress deselects it and
 * sets 50. Both return early while the group is gone.
 */
package com.bralerix.app.main.keyboard.unlock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.synovik.inputmethod.databinding.LayoutFakeProgressUnlock2Binding

class UnlockProgressViewLayout2 : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val binding: LayoutFakeProgressUnlock2Binding = LayoutFakeProgressUnlock2Binding.inflate(inflater, this, true)

    init {
        // init leaves the group's visibility as inflated, so this reset only applies if the layout
        // itself shows the group.
        resetProgress()
    }

    fun showActiveProgress() {
        if (binding.progressGroup.visibility == View.GONE) return
        binding.ivCenter.isSelected = true
        binding.progressBar.progress = 75
    }

    fun resetProgress() {
        if (binding.progressGroup.visibility == View.GONE) return
        binding.ivCenter.isSelected = false
        binding.progressBar.progress = 50
    }

    fun setProgressVisible(visible: Boolean) {
        binding.progressGroup.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
