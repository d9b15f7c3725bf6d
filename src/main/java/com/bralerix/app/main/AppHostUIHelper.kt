/*
 * Caches the pixel heights of the status bar, the navigation bar, the main navigation view and the
 * common title bar, read from ImmersionBar and dimension resources. From these it derives the
 * vertical space left for the main content. The getter lazily calls initHeights while its cached
 * value is still the -1 sentinel, and initHeights can also be called directly to refresh every
 * value at once.
 */
package com.bralerix.app.main

import android.util.Log
import app.core.log.getScreenHeight
import com.gyf.immersionbar.ImmersionBar
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import appcontext.AppContextHolder
import config.DevFlags

/**
 * UI Heights
 */
object AppHostUIHelper {

    private const val TAG = "AppHostUIHelper"

    private var statusBarHeight: Int = -1
    private var navigationBarHeight: Int = -1
    private var commonTitleBarHeight: Int = -1
    private var mainNavigationViewHeight: Int = -1
    private var totalHeight: Int = 0

    /**
     * 真实的mainChildView高度
     */
    private var mainRealChildViewHeight = -1

    /**
     * Receives the field's current value, not a reference. A full initHeights runs whenever that
     * value is negative, so a computed height below zero makes every later getter call re-read all
     * heights.
     */
    private fun ensureInitialized(field: Int) {
        if (field < 0) initHeights()
    }

    fun getMainRealChildViewHeight(): Int {
        ensureInitialized(mainRealChildViewHeight)
        return mainRealChildViewHeight
    }

    fun initHeights() {
        val context = AppContextHolder.get().context()
        val resources = context.resources
        statusBarHeight = ImmersionBar.getStatusBarHeight(context)
        navigationBarHeight = ImmersionBar.getNavigationBarHeight(context)
        mainNavigationViewHeight = resources.getDimensionPixelSize(R.dimen.main_navigation_height)
        commonTitleBarHeight = resources.getDimensionPixelSize(R.dimen.common_tool_bar_height)
        totalHeight = context.getScreenHeight()
        // Screen height minus all four bars, for example 2400 - (80 + 120 + 160 + 140) = 1900.
        mainRealChildViewHeight =
            totalHeight - (statusBarHeight + navigationBarHeight + mainNavigationViewHeight + commonTitleBarHeight)
        if (DevFlags.isDebug) {
            Log.i(TAG, "initial: statusBarHeight = $statusBarHeight , navigationBarHeight = $navigationBarHeight , mainNavigationViewHeight = $mainNavigationViewHeight , commonTitleBarHeight = $commonTitleBarHeight")
            Log.i(TAG, "initial: totalHeight = $totalHeight , mainRealChildViewHeight = $mainRealChildViewHeight ")
        }
    }
}
