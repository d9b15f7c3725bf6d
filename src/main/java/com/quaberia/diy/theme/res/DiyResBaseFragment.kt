package com.quaberia.diy.theme.res

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewConfiguration
import android.view.ViewGroup
import base.BindingFragment
import com.synovik.inputmethod.databinding.FragmentDiyResBinding

/**
 * A resource tab of the DIY theme editor: a grid ([spaceCount] columns) under a loading/error
 * page. It reports picks to the editor ([onResChangedListener], the hosting activity) and keeps
 * its last pick across recreation through [saveLastSelectItem] / [onRecoverLastItem].
 */
abstract class DiyResBaseFragment : BindingFragment<FragmentDiyResBinding>() {

    protected var onResChangedListener: DiyResSelectListener? = null
        private set

    /** Columns of the grid. */
    protected open val spaceCount = 3

    /** Scroll distance (px) that counts as the user scrolling the list. */
    protected var scrollSlop = 0
        private set

    /** True once the tab has its list. */
    abstract val hasData: Boolean

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onResChangedListener = context as? DiyResSelectListener
        scrollSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onDetach() {
        onResChangedListener = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onRecoverLastItem(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveLastSelectItem(outState)
    }

    protected open fun onRecoverLastItem(savedInstanceState: Bundle?) {}

    protected open fun saveLastSelectItem(outState: Bundle) {}

    /** The error page's retry button runs [retry]. */
    protected fun applyRetry(retry: () -> Unit) {
        binding.statusPage.setRetryListener { retry() }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDiyResBinding.inflate(inflater, container, false)
}
