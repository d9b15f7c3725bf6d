/*
 * Shows a partner reward page in a WebView and reports back to the caller whether the reward was
 * earned. The launching intent carries the url, title, request code, reward time and oid, and
 * initViews passes the last three to AppluckTimeManager. That manager observes this activity's
 * lifecycle and exposes a reward LiveData, and each value it emits replaces the activity result.
 * onClose writes a false result only when reward is not true. Back presses go through the exit
 * dialog, then WebView history, before closing; store, download and lz_open_browser links are sent
 * to external apps.
 */
package com.bralerix.appluck

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.log.LogUtil
import base.BindingActivity
import com.synovik.inputmethod.databinding.ActivityPartnerWebPageBinding
import extensions.putTrackerParams

class PartnerWebPageActivity : BindingActivity<ActivityPartnerWebPageBinding>() {

    private val TAG = "PartnerWebPageActivity"
    /**
     * Built on first access because it needs binding; initViews is its first use.
     */
    private val mTimeManager: AppluckTimeManager by lazy {
        AppluckTimeManager(binding)
    }
    private var pageUrl: String? = null

    private var mRewardDialog: AppLuckDialogFragment? = null

    companion object {
        /**
         * Sent under EXTRA_REQUEST in the launch intent and echoed in every result, so the caller
         * can match the result to this request.
         */
        const val REQUEST_REWARD_TIMEOUT = 2
        const val EXTRA_REQUEST = "request"
        const val EXTRA_REWARD_RESULT = "appluck_reward_result"
        const val EXTRA_OID = "oid"

        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_REWARD_TIME = "appluck_reward_time"

        /**
         * EXTRA_REQUEST is not set here; callers add it, otherwise initViews reads request code 0.
         * A null trackerParams is stored as an empty string.
         */
        fun createIntent(context: Context, title: String, url: String, rewardTime: Int = 0, oid: String,
                         trackerParams: String? = null): Intent {
            val intent = Intent(context, PartnerWebPageActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_REWARD_TIME, rewardTime)
            intent.putExtra(EXTRA_OID, oid)
            intent.putTrackerParams(trackerParams ?: "")
            return intent
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        val intent = intent
        pageUrl = intent?.getStringExtra(EXTRA_URL)
        val title = intent?.getStringExtra(EXTRA_TITLE)
        // Missing extras default to 0 for the numbers and null for the oid, and are passed on
        // unchanged.
        val requestCode = intent?.getIntExtra(EXTRA_REQUEST, 0) ?: 0
        val rewardTime = intent?.getIntExtra(EXTRA_REWARD_TIME, 0) ?: 0
        val oid = intent?.getStringExtra(EXTRA_OID)
        mTimeManager.initTimeParams(requestCode, rewardTime, oid)

        binding.name.text = title
        binding.ivBack.setOnClickListener {
            // Follows the same order as the back key, except that it never steps back through
            // WebView history.
            if (mTimeManager.canShowRewardExit()) {
                showRewardExtDialog()
            } else {
                // onClose runs before finish so the fallback result is set before the activity
                // closes.
                onClose()
                finish()
            }
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                e: WebResourceError?
            ) {
                super.onReceivedError(view, request, e)
                val url = request?.url?.toString()
                // A failed main-frame load is replaced by the bundled error page; the url check
                // keeps that page from reloading itself if it fails too. Subresource errors are
                // ignored.
                if (request?.isForMainFrame == true && url != "file:///android_asset/network_error.html") {
                    view?.loadUrl("file:///android_asset/network_error.html")
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
            }

            // This older overload and the API 24+ one below apply the same rules. Returning true
            // stops the WebView from loading the url itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (LogUtil.isLogEnabled()) {
                    Log.d(LogUtil.getLogTag(), "load url=$url")
                }
                if (url == null) {
                    return false
                }
                val uri = Uri.parse(url)
                try {
                    // Links with lz_open_browser=1 go to an external browser; if that throws, true
                    // is still returned, so the WebView does not load the url either.
                    if (url.contains("lz_open_browser=1")) {
                        handleOpenBrowser(url)
                        return true
                    }
                } catch (e: Throwable) {
                    return true
                }
                if (url.startsWith("market:") ||
                    url.startsWith("https://play.google.com/store/") ||
                    url.startsWith("http://play.google.com/store/")
                ) {
                    openInBrowser(uri)
                    return true
                }
                return false
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (LogUtil.isLogEnabled()) {
                    Log.d(LogUtil.getLogTag(), "load url=" + request?.url)
                }
                // With no request url, the WebView loads the page normally.
                val uri = request?.url ?: return false
                val url = uri.toString()
                try {
                    if (url.contains("lz_open_browser=1")) {
                        handleOpenBrowser(url)
                        return true
                    }

                } catch (e: Throwable) {
                    return true
                }
                if (url.startsWith("market:") ||
                    url.startsWith("https://play.google.com/store/") ||
                    url.startsWith("http://play.google.com/store/")
                ) {
                    openInBrowser(uri)
                    return true
                }
                return false
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar is visible only during a load; progress values of 0 and 100 both hide
                // it.
                binding.progressBar.visibility = if (newProgress in 1..99) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.progressBar.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                // The intent's title is kept when the page title is empty or is itself a network
                // url.
                if (title != null && title.isNotEmpty() && !URLUtil.isNetworkUrl(title)) {
                    binding.name.text = title
                }
            }
        }

        binding.webView.setDownloadListener { url, _, _, _, _ ->
            if (LogUtil.isLogEnabled()) {
                Log.d(TAG, "download url=$url")
            }
            // Downloads are not handled in the app; the url is passed to whatever activity handles
            // ACTION_VIEW.
            openDownloadInBrowser(Uri.parse(url))
        }

        // From here on the time manager receives this activity's lifecycle callbacks.
        lifecycle.addObserver(mTimeManager)
    }

    fun onClose() {
        // A true reward already set by the observer in initObservers is never overwritten with
        // false here.
        if (mTimeManager.reward.value != true) {
            val intent = Intent()
            intent.putExtra(EXTRA_REQUEST, mTimeManager.requestCode)
            intent.putExtra(EXTRA_REWARD_RESULT, false)
            intent.putExtra(EXTRA_OID, mTimeManager.oid)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    override fun onDestroy() {
        // The WebView is removed from the layout before destroy is called on it. The dialog
        // reference is cleared after super.onDestroy.
        binding.root.removeAllViews()
        binding.webView.destroy()
        super.onDestroy()
        mRewardDialog?.addListener(null)
        mRewardDialog = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back key priority: close an open exit dialog, show the exit dialog when allowed,
                // go back in WebView history, and only then close. Returning true consumes the
                // key.
                if (mRewardDialog?.isDialogShowing() == true) {
                    mRewardDialog?.dismissAllowingStateLoss()
                } else if (mTimeManager.canShowRewardExit()) {
                    showRewardExtDialog()
                } else if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    onClose()
                    // super handles the back key and finishes the activity after onClose has set
                    // the result.
                    return super.onKeyDown(keyCode, event)
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Depends on initViews having already read pageUrl and installed the clients. A missing
        // url leaves the page blank.
        pageUrl?.let {
            binding.webView.loadUrl(it)
        }
    }

    override fun getViewBinding(): ActivityPartnerWebPageBinding {
        return ActivityPartnerWebPageBinding.inflate(layoutInflater)
    }

    override fun initObservers() {
        super.initObservers()
        // Each reward value, true or false, replaces the pending result. It carries the same
        // request code and oid that onClose uses.
        mTimeManager.reward.observe(this) {
            val intent = Intent()
            intent.putExtra(EXTRA_REQUEST, mTimeManager.requestCode)
            intent.putExtra(EXTRA_REWARD_RESULT, it)
            intent.putExtra(EXTRA_OID, mTimeManager.oid)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    override fun initStatusBar() {
        app.support.StatusBarHelper.setDefaultBarColor(this)
    }

    override fun getPageName(): String = TAG

    private fun handleOpenBrowser(url: String) {
        var success = false
        //此处先尝试打开chrome
        if (isAppInstalled(this, "com.android.chrome")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.setPackage("com.android.chrome")
            // resolveActivityInfo returns null when no activity handles the intent, and only
            // exported activities are started.
            intent.resolveActivityInfo(packageManager, 0)?.let { ai ->
                if (ai.exported) {
                    startActivity(intent)
                }
            }
            success = true
        }
        if (!success) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.resolveActivityInfo(packageManager, 0)?.let { ai ->
                if (ai.exported) {
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 判断App是否安装
     * @param context Context对象
     * @param packageName 包名
     * @return 是否安装
     */
    private fun isAppInstalled(context: Context, packageName: String?): Boolean {
        var installed: Boolean
        // A null or empty package name counts as not installed. For an absent package,
        // getPackageInfo throws NameNotFoundException, which maps to false.
        if (packageName?.isNotEmpty() != true) {
            return false
        }
        installed = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return installed
    }

    private fun openDownloadInBrowser(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Same start rules as openInBrowser: a new-task flag, and only a resolved, exported
        // activity is started.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.resolveActivityInfo(packageManager, 0)?.let { info ->
            if (info.exported) {
                startActivity(intent)
            }
        }
    }

    private fun openInBrowser(uri: Uri) {
        val url = uri.toString()
        val intent = Intent(Intent.ACTION_VIEW)
        // market links are opened as their Play Store web page
        if (url.startsWith("market://details?id=")) {
            intent.data = Uri.parse(url.replace("market://details", "https://play.google.com/store/apps/details"))
        } else {
            intent.data = Uri.parse(url)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.resolveActivityInfo(packageManager, 0)?.let { ai ->
            if (ai.exported) {
                startActivity(intent)
            }
        }
    }

    private fun showRewardExtDialog() {
        // The dialog is created once and reused; calling this again while it is showing does
        // nothing.
        if (mRewardDialog?.isDialogShowing() == true) {
            return
        }
        if (mRewardDialog == null) {
            mRewardDialog = AppLuckDialogFragment.newInstance({
                // The lambda passed to newInstance sets the exit-dialog flag back to false; the
                // flag is set to true right after the dialog is shown.
                mTimeManager.setExitDialogShow(false)
            })
        }
        mRewardDialog?.showAllowingStateLoss(supportFragmentManager, "exit")
        mTimeManager.setExitDialogShow(true)
    }
}
