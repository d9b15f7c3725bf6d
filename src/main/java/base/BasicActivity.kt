/*
 * Base activity that applies the default status bar, installs app-wide helpers, and reports page
 * start and page end to analytics around onStart and onStop. Subclasses supply getPageName and may
 * set pageItemId or override buildExtraTracker for the page-end event. It also keeps one tracked
 * Dialog through showDialog and dismissDialog, and finds a root view from the window's decor view
 * to anchor snackbars.
 */
package base

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import tk.Analytics
import appcontext.AppContextHolder
import app.support.ActivitySupport
import app.support.StatusBarHelper
import analytics.AnalyticsEvents
import com.google.android.material.snackbar.Snackbar

abstract class BasicActivity : AppCompatActivity() {
    /**
     * An empty value means the page-end event gets no item extra.
     */
    open val pageItemId: String = ""


    private val _tagName: String = this::class.java.simpleName
    /**
     * Defaults to the simple name of the concrete subclass, read from the runtime class when the
     * activity is constructed.
     */
    open val tagName: String = _tagName

    private var currentDialog: Dialog? = null

    open fun getHasDefaultStatusBar() = true

    abstract fun getPageName(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getHasDefaultStatusBar()) {
            initStatusBar()
        }
        ActivitySupport.install(this)
        AppContextHolder.get().init(this.applicationContext)
    }

    override fun onStart() {
        super.onStart()
        // An empty page name skips the page-start event, but the screen name is still set below.
        if (!TextUtils.isEmpty(getPageName())) {
            AnalyticsEvents.onTrackPageStart(this, getPageName())
        }
        currentScreen(getPageName())
    }

    override fun onStop() {
        if (!TextUtils.isEmpty(getPageName())) {
            // The extras start empty, and pageItemId is added under "item" only when it is
            // non-empty.
            var keyValues = AnalyticsEvents.newExtra()
            if (!TextUtils.isEmpty(pageItemId)) {
                keyValues = keyValues.put("item", pageItemId)
            }
            buildExtraTracker(keyValues)
            AnalyticsEvents.onTrackPageEnd(this, getPageName(), keyValues, false)
        }
        // Clears the current screen when the page stops; any exception here is ignored so
        // super.onStop still runs.
        try {
            Analytics.get().analyst().setCurrentScreen(this, null, null)
        } catch (ignored: Exception) {
        }

        super.onStop()
    }

    /**
     * Hook for subclasses; the default returns the builder unchanged.
     */
    protected open fun buildExtraTracker(extra: AnalyticsEvents.ClipboardBuilder): AnalyticsEvents.ClipboardBuilder {
        return extra
    }

    protected open fun currentScreen(pageName: String) {
        Analytics.get().analyst().setCurrentScreen(this, pageName, null)
    }

    protected open fun initStatusBar() {
        StatusBarHelper.setDefaultBarColor(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Any previously tracked dialog is dismissed and forgotten first; passing null just clears the
     * tracked dialog.
     */
    open fun showDialog(currentDialog: Dialog?) {
        dismissDialog()
        this.currentDialog = currentDialog
        currentDialog?.show()
    }

    open fun showSnackBar(text: CharSequence) {
        // Does nothing when no root view is found.
        Snackbar.make(rootLayout ?: return, text, Snackbar.LENGTH_SHORT).show()
    }

    open fun showSnackBar(@StringRes text: Int) {
        Snackbar.make(rootLayout ?: return, text, Snackbar.LENGTH_SHORT).show()
    }

    open fun dismissDialog() {
        if (currentDialog?.isShowing == true) {
            currentDialog?.dismiss()
        }
        currentDialog = null
    }

    protected val rootLayout: View?
        get() {
            // The decor view's first child is the root; the result is null when there is no
            // window, the decor view is not a ViewGroup, or it has no children.
            val decorView = window?.decorView
            if (decorView != null) {
                if (decorView !is ViewGroup) {
                    return null
                }
                if (decorView.childCount != 0) {
                    return decorView.getChildAt(0)
                }
            }
            return null
        }

    override fun finish() {
        super.finish()
    }
}
