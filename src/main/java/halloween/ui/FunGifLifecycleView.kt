/*
 * Lets a FrameLayout act as its own LifecycleOwner and ViewModelStoreOwner, so subclasses can
 * observe LiveData and hold ViewModels. Attaching moves the lifecycle to started and then calls
 * initView followed by initObserver, so views are bound before observers are registered.
 * Visibility changes toggle between resumed and paused, and detaching stops the lifecycle.
 * Destroying the lifecycle and clearing the ViewModels happen only when a subclass calls
 * onViewFinished.
 */
package halloween.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class FunGifLifecycleView : FrameLayout, ViewModelStoreOwner, LifecycleOwner {

    private val lifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    override val viewModelStore: ViewModelStore = ViewModelStore()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    protected open fun initObserver() {

    }

    protected open fun initView() {

    }

    /**
     * Both hooks run on every attach, so a view attached more than once binds its views and
     * registers its observers again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)

        initView()
        initObserver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    protected fun onViewFinished() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        viewModelStore.clear()
    }

    /**
     * Android also calls this when an ancestor's visibility changes, with changedView set to that
     * ancestor.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if (visibility == VISIBLE) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } else {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }
    }

    companion object {
        private const val TAG = "FunGifLifecycleView"
    }
}
