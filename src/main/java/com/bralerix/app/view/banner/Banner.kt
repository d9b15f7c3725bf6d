package com.bralerix.app.view.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import banner.PageChangeListener
import com.bralerix.app.view.banner.adapter.BannerAdapter

/**
 * Horizontal carousel over a ViewPager2. With loop on it advances one page every few seconds
 * while its lifecycle owner is resumed and wraps from the last page to the first.
 */
class Banner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), DefaultLifecycleObserver {

    private val pager = ViewPager2(context)
    private var loop = false
    private val advance = object : Runnable {
        override fun run() {
            val count = pager.adapter?.itemCount ?: 0
            if (count > 1) {
                pager.currentItem = (pager.currentItem + 1) % count
            }
            postDelayed(this, LOOP_MS)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(adapter: BannerAdapter<*, *>, loop: Boolean) {
        pager.adapter = adapter
        this.loop = loop
    }

    fun addLifecycleObserver(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    /** Lets the neighbouring pages peek in: padding on the pager's list, drawn outside it. */
    fun setRecyclerViewPadding(left: Int, right: Int) {
        (pager.getChildAt(0) as? RecyclerView)?.apply {
            setPadding(left, paddingTop, right, paddingBottom)
            clipToPadding = false
        }
    }

    fun addOnPageChangeListener(listener: PageChangeListener) {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels)

            override fun onPageSelected(position: Int) = listener.onPageSelected(position)

            override fun onPageScrollStateChanged(state: Int) = listener.onPageScrollStateChanged(state)
        })
    }

    override fun onResume(owner: LifecycleOwner) {
        removeCallbacks(advance)
        if (loop) postDelayed(advance, LOOP_MS)
    }

    override fun onPause(owner: LifecycleOwner) {
        removeCallbacks(advance)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        removeCallbacks(advance)
        owner.lifecycle.removeObserver(this)
    }

    private companion object {
        const val LOOP_MS = 3000L
    }
}
