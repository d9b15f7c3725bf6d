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
 * Horizontal carousel over a ViewPager2. With loop on (an adapter set as [adapter] loops) the pages
 * wrap round: a copy of the last page leads and a copy of the first trails, so [setCurrentItem]
 * takes the datum position plus one; it starts on the first datum, hands a settled copy over to
 * the page it copies, and advances one page every few seconds while its lifecycle owner is resumed.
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
            if (value != null) setAdapter(value, true) else pager.adapter = null
        }

    private var touchDownX = 0f
    private var touchX = 0f
    private var loop = false
    private val limitListeners = ArrayList<ScrollLimitListener>()
    private val startOnFirst = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            if (pager.currentItem == 0 && adapter?.hasCopies() == true) pager.setCurrentItem(1, false)
        }
    }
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
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var dragged = false

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) dragged = true
                if (state != ViewPager2.SCROLL_STATE_IDLE || adapter?.hasCopies() != true) return
                // A drag onto a copy went past the first or the last page.
                val last = pager.adapter!!.itemCount - 1
                when (pager.currentItem) {
                    0 -> {
                        if (dragged) limitListeners.forEach { it.onScrollPrevious() }
                        pager.setCurrentItem(last - 1, false)
                    }
                    last -> {
                        if (dragged) limitListeners.forEach { it.onScrollNext() }
                        pager.setCurrentItem(1, false)
                    }
                }
                dragged = false
            }
        })
    }

    fun setAdapter(adapter: BannerAdapter<*, *>, loop: Boolean) {
        this.adapter?.unregisterAdapterDataObserver(startOnFirst)
        adapter.loop = loop
        adapter.registerAdapterDataObserver(startOnFirst)
        pager.adapter = adapter
        this.loop = loop
        startOnFirst.onChanged()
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
        limitListeners.add(listener)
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

    /** [listener] gets datum positions; a copy page is not reported as selected. */
    fun addOnPageChangeListener(listener: PageChangeListener) {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                listener.onPageScrolled(real(position), positionOffset, positionOffsetPixels)

            override fun onPageSelected(position: Int) {
                val count = pager.adapter?.itemCount ?: 0
                if (adapter?.hasCopies() == true && (position == 0 || position == count - 1)) return
                listener.onPageSelected(real(position))
            }

            override fun onPageScrollStateChanged(state: Int) = listener.onPageScrollStateChanged(state)
        })
    }

    private fun real(page: Int): Int = adapter?.getRealPosition(page) ?: page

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
