/*
 * Lays out TopOn native images in a horizontal row, each getting an equal share of the width
 * through weight 1.
 */
package com.kk.adpack.topon.ad.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.anythink.nativead.api.ATNativeImageView
import app.core.log.dpToPx

class TopOnMultipleImageView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var spacing: Int

    init {
        this.orientation = HORIZONTAL
        spacing = context.dpToPx(5f)
    }

    fun showImages(imageList: List<String>, baseWidth: Int, baseHeight: Int) {
        // Clears earlier images so each call replaces the row instead of appending to it.
        removeAllViews()
        val imgCount = imageList.size
        val screenWidth = context.resources.displayMetrics.widthPixels
        imageList.forEach { imgUrl ->
            val imageView = ATNativeImageView(context).apply {
                setImage(imgUrl)
                setPadding(spacing, spacing, spacing, spacing)
            }

            // The default height assumes a 1024:600 ratio per column, e.g. a 1080 px screen with 2
            // images gives 600*1080/2/1024 = 316 px after integer division.
            val lp = LayoutParams(LayoutParams.MATCH_PARENT,
                (600 * screenWidth / imgCount / 1024))
            if (baseWidth > 0 && baseHeight > 0) {
                // With a known image size the height follows its ratio, e.g. base 1200x600, screen
                // 1080, 3 images gives 600*1080/3/1200 = 180 px.
                lp.height = (baseHeight * screenWidth) / imgCount / baseWidth
            }
            lp.weight = 1f

            addView(imageView, lp)
        }
    }
}
