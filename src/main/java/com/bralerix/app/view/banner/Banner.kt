package com.bralerix.app.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import banner.PageChangeListener
import banner.ScrollLimitListener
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

    /** The pager itself, for callers that page it directly. */
    val viewPager2: ViewPager2
        get() = pager

    var adapter: BannerAdapter<*, *>?
        get() = pager.adapter as? BannerAdapter<*, *>
        set(value) {
            pager.adapter = value
        }

    private var touchDownX = 0f
    private var touchX = 0f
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

    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        pager.setCurrentItem(position, smoothScroll)
    }

    /**
     * Shows a slice of the pages either side ([leftWidth], [rightWidth] pixels), [pageMargin] apart,
     * the side pages scaled to [scale] of the middle one's size.
     */
    fun setBannerGalleryEffect(leftWidth: Int, rightWidth: Int, pageMargin: Int, scale: Float, clipToPadding: Boolean) {
        setRecyclerViewPadding(leftWidth + pageMargin, rightWidth + pageMargin)
        (pager.getChildAt(0) as? RecyclerView)?.clipToPadding = clipToPadding
        pager.setPageTransformer { page, position ->
            page.translationX = -position * pageMargin
            val s = 1f - (1f - scale) * Math.min(1f, Math.abs(position))
            page.scaleX = s
            page.scaleY = s
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) touchDownX = ev.x
        touchX = ev.x
        return super.dispatchTouchEvent(ev)
    }

    /** Tells [listener] when the user drags past the first or the last page. */
    fun addOnScrollLimitListener(listener: ScrollLimitListener) {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var dragging = false
            private var moved = false

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (dragging && positionOffsetPixels != 0) moved = true
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    dragging = true
                    moved = false
                } else if (state == ViewPager2.SCROLL_STATE_IDLE && dragging) {
                    dragging = false
                    if (moved) return
                    val last = (pager.adapter?.itemCount ?: 0) - 1
                    val dx = touchX - touchDownX
                    if (dx > 0 && pager.currentItem == 0) listener.onScrollPrevious()
                    if (dx < 0 && pager.currentItem == last) listener.onScrollNext()
                }
            }
        })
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
