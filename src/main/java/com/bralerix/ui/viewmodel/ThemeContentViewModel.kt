/*
 * Backs a theme detail screen. It takes a theme, item or raw key from the launching Intent,
 * fetches the full theme record over the network, and publishes its fields and a
 * ThemeDownloadState through private MutableLiveData and public LiveData pairs. After a successful
 * fetch, setModelData fills the display data and then calls setActionStatus, which picks the state
 * from the applied, installed and downloaded checks, the download URL, VIP or purchase status and
 * the internal-download flag. The screen calls obtainTheme to act on that state, forwards download
 * broadcasts to handleDownloadingProgress, and calls onStart and onStop so VIP changes and ad
 * refreshes are picked up. mTheme, mPackageName and mDownloadUrl are shared by most methods and
 * hold fetched values only after that success.
 */
package com.bralerix.ui.viewmodel

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.support.UrlOpener
import app.theme.ThemeApplyPreviewState
import app.theme.ThemeDownloadState
import purchase.PurchaseManager
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.bralerix.model.app.Item
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.bralerix.service.PackThemeDownloadService
import com.bralerix.ui.themedetailpop.ThemeDetailPopUtils
import config.ConfigStore
import event.EmojiEvent
import appcontext.AppContextHolder
import referrer.ReferrerParams
import config.DevFlags
import theme.Theme as KeyboardTheme
import theme.ThemeManager
import keyboardtheme.ThemeReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import download.DownloadTaskManager
import retrofit2.Response
import downloadrecord.ThemeDownloadRecorder
import tk.Analytics
import keyboard.DownloadedThemeStore
import com.bralerix.app.ui.subscribe.SubscribeManager
import analytics.AnalyticsEvents

/**
 * The intent is kept as a property because startGooglePlay reads an extra from it long after init.
 */
class ThemeContentViewModel(val intent: Intent) : ViewModel() {

    private val _imageUrl = MutableLiveData<String>()
    val imageUrl = _imageUrl as LiveData<String>



    private val _authorAvatar = MutableLiveData<String>()
    val authorAvatar = _authorAvatar as LiveData<String>

    private val _authorName = MutableLiveData<String>()
    val authorName = _authorName as LiveData<String>

    private val _dataError = MutableLiveData<Boolean>(false)
    val dataError: LiveData<Boolean> = _dataError

    private var _themeStatus = MutableLiveData<ThemeDownloadState>()
    var themeStatus = _themeStatus as LiveData<ThemeDownloadState>

    private val _showAd = MutableLiveData<Boolean>()
    val showAd = _showAd as LiveData<Boolean>

    private val _costTheme = MutableLiveData<Int>()
    val costTheme = _costTheme as LiveData<Int>

    private val _downloadSize = MutableLiveData<Long>()
    val downloadSize = _downloadSize as LiveData<Long>

    private val _iconUrl = MutableLiveData<String>()
    val iconUrl = _iconUrl as LiveData<String>

    private val _themeName = MutableLiveData<String>()
    val themeName = _themeName as LiveData<String>

    private val _gotoGPSuccess = MutableLiveData<Boolean>()
    val gotoGPSuccess = _gotoGPSuccess as LiveData<Boolean>

    private val _applyThemeName = MutableLiveData<String>()
    val applyThemeName = _applyThemeName as LiveData<String>

    private val _downloadingProgress = MutableLiveData<Int>()
    val downloadingProgress = _downloadingProgress as LiveData<Int>

    private val _downloadFailed = MutableLiveData<Boolean>()
    val downloadFailed = _downloadFailed as LiveData<Boolean>

    private val _openNewDesigner = MutableLiveData<Designer>()
    val openNewDesigner = _openNewDesigner as LiveData<Designer>



    private val _gemsNotEnough = MutableLiveData<Boolean>()
    /**
     * 当前钻石不足
     */
    val gemsNotEnough = _gemsNotEnough as LiveData<Boolean>

    private val _gemsCount = MutableLiveData<Int>()
    /**
     * 当前拥有钻石数量
     */
    val gemsCount = _gemsCount as LiveData<Int>

    private val _hideGemsCount = MutableLiveData<Boolean>()
    /**
     * 是否隐藏钻石数量
     */
    val hideGemsCount = _hideGemsCount as LiveData<Boolean>



    private val _showInterstitialAd = MutableLiveData<Boolean>()
    val showInterstitialAd = _showInterstitialAd as LiveData<Boolean>


    private val _exitThemeContent = MutableLiveData<Boolean>()
    val exitThemeContent = _exitThemeContent as LiveData<Boolean>

    private val _themeApplyPreviewState = MutableLiveData<ThemeApplyPreviewState>()
    val themeApplyPreviewState = _themeApplyPreviewState

    private var mTheme: Theme? = null
    private var mSource: String? = null
    private var mPackageName: String? = null
    private var mDownloadUrl: String? = null
    private var fromVip = false
    /**
     * Snapshot taken at construction; onStart compares it with a fresh value to detect a VIP
     * change while the screen was hidden.
     */
    private var isVipUser = SubscribeManager.isVip()
    /**
     * Stays false until the first onStop, so onStart only re-emits showAd for a refresh after the
     * screen has been hidden once.
     */
    private var mIsEnableRefreshAd = false
    private val mIsThemeInternalDownload: Boolean

    private val mDesigner: Designer?

    init {

        _showAd.value = !isVipUser


        val isInternal = ConfigStore.getInstance().getValue("theme_download_type")
        // Internal download applies when the config value is exactly "1", or whenever the dev flag
        // is off. For example, a value of "0" with the flag on means external download.
        mIsThemeInternalDownload = "1" == isInternal || !DevFlags.themeDownloadEnabled


        val itemTheme = intent.getParcelableExtra<Item>("key_item")
        mTheme = intent.getSerializableExtra("key_theme") as Theme?
        mSource = intent.getStringExtra("key_source")

        // Key and package name use the same precedence: the serialized Theme first, then the Item,
        // then the plain string extras.
        val key = if (mTheme != null) mTheme!!.key else if (itemTheme != null) itemTheme.key else intent.getStringExtra("key")
        mPackageName = if (mTheme != null) mTheme!!.pkg_name else if (itemTheme != null) itemTheme.pkgName else intent.getStringExtra("package_name")

        fromVip =
            intent.getBooleanExtra("key_for_vip", false)

        mDesigner = intent.getParcelableExtra("key_designer")


        // A missing or blank key goes straight to the error state, with no network request.
        if (key == null || key.isBlank()) {
            onDataErrorState()
        } else {
            fetchTheme(key)
        }
    }

    // # ----- Theme -----
    private suspend fun applyKeyboardTheme(theme: KeyboardTheme) {
        // The install runs on the IO dispatcher, and the caller resumes on the main thread, where
        // it sets LiveData.
        withContext(Dispatchers.IO) {
            ThemeManager.getInstance().installTheme(theme, false)
        }
    }

    private fun fetchTheme(themeKey: String) {
        RequestManager.getInstance().api.getTheme(themeKey).enqueue(object : RequestManager.ResultCallback<ResultData<Theme>>() {
            override fun onError() {
                super.onError()
                onDataErrorState()
            }
            override fun success(response: Response<ResultData<Theme>>?, result: ResultData<Theme>?) {
                if (result?.data != null) {

                    mTheme = result.data
                    setModelData()
                }
                // A successful response whose data is null is treated the same as a network error.
                if (result?.data == null) onDataErrorState()
            }
        })
    }

    /**
     * 主题是否内部下载
     * 必须使用此方法，来判断主题是否为内部下载
     *
     * @return true if 内部下载 , false if not
     */
    private val isInternalDownload: Boolean
        get() {
            // Entering from VIP forces internal download whatever the remote config says.
            return fromVip || mIsThemeInternalDownload
        }

    private fun onDataErrorState() {
        _dataError.value = true
    }

    private fun reportContentShow(source: String) {
        val extBuilder = AnalyticsEvents.newExtra()
        extBuilder.put("source", source)
        // Before the fetch finishes, themeName is null, so the "n" extra is omitted; blank names
        // are omitted too.
        themeName.value?.let {
            if (!it.isBlank()) extBuilder.put("n", it)
        }
        Analytics.getInstance().logEvent("theme_detail_show", extBuilder.build(), 2)
    }

    private fun reportDownloadUnlock(unlockType: String, source: String) {
        val extBuilder = AnalyticsEvents.newExtra()

        extBuilder.put("unlock_type", unlockType)
        extBuilder.put("source", source)
        themeName.value?.let {
            if (!it.isBlank()) extBuilder.put("n", it)
        }
        Analytics.getInstance().logEvent("themedownload_fixed", extBuilder.build(), 2)
    }

    /**
     * These three helpers report nothing when no source extra was given.
     */
    private fun reportGemUnlock() {
        if (mSource != null) {
            reportDownloadUnlock("gem", mSource!!)
        }
    }

    private fun reportGpUnlock() {
        if (mSource != null) {
            reportDownloadUnlock("gp", mSource!!)
        }
    }

    private fun reportVipUnlock() {
        if (mSource != null) {
            reportDownloadUnlock("vip", mSource!!)
        }
    }

    /**
     * Checks run in this order: applied, then installed or downloaded, then download URL, then
     * entitlement. For example, a theme that is not installed, has a URL, belongs to a non-VIP,
     * unpurchased user and uses internal download gets PURCHASE; the same theme with external
     * download gets GP.
     */
    private fun setActionStatus() {
        if (mTheme == null) return
        if (ThemeManager.getInstance().isApplied(mPackageName)) {
            _themeStatus.value = ThemeDownloadState.APPLIED
            return
        }

        // A package found in the downloaded store counts as ready to apply even if ThemeManager
        // has not installed it.
        val list = DownloadedThemeStore.getInstance().getPkgNames()
        if (!ThemeManager.getInstance().isInstalled(mPackageName) && !list.contains(mPackageName)) {
            if (mDownloadUrl.isNullOrBlank()) {
                _themeStatus.value = ThemeDownloadState.GP
            } else if (isVipUser || PurchaseManager.getInstance().isPurchased(mPackageName)) {
                // An existing download task for this URL means a download is already running, so
                // the button shows progress instead of starting another.
                if (DownloadTaskManager.getInstance().getTask(mDownloadUrl) != null) {
                    _themeStatus.value = ThemeDownloadState.DOWNLOADING
                } else {
                    _themeStatus.value = ThemeDownloadState.DOWNLOAD
                }
            } else if (isInternalDownload) {
                _themeStatus.value = ThemeDownloadState.PURCHASE
            } else {
                _themeStatus.value = ThemeDownloadState.GP
            }
        } else {
            _themeStatus.value = ThemeDownloadState.APPLY
        }
    }

    private fun setModelData() {
        if (mTheme != null) {
            // The fetched theme replaces the package name taken from the intent, so later status
            // checks use the server's value.
            mDownloadUrl = mTheme!!.android_raw_zip_url
            mPackageName = mTheme!!.pkg_name

            if (fromVip) {
                mTheme!!.vip = true
            }
            _imageUrl.value = mTheme!!.preview
            _authorAvatar.value = mTheme!!.author?.icon
            _authorName.value = mTheme!!.author?.name

            _downloadSize.value = mTheme!!.noadZipSize

            _iconUrl.value = mTheme!!.pushIcon
            _themeName.value = mTheme!!.name

            var value: String?
            if (!fromVip || "store_foryou" == mSource) {
                value = ConfigStore.getInstance().getValue("cost_theme")
                _costTheme.value = if (value != null && !value.isBlank()) {
                    value.toInt()
                } else {
                    200
                }
            } else {
                value = ConfigStore.getInstance().getValue("cost_theme_vip")
                _costTheme.value = if (value != null && !value.isBlank()) {
                    value.toInt()
                } else {
                    300
                }
            }
        }
        // Runs even when mTheme is null; setActionStatus then returns without changing the state.
        setActionStatus()
        if (mSource != null) {
            reportContentShow(mSource!!)
        }
    }

    fun applyTheme() {
        // The online theme is preferred and the local one is the fallback. If neither exists,
        // nothing is applied and no name is emitted.
        var theme = ThemeManager.getInstance().getOnlineTheme(mPackageName)
        val localTheme = ThemeManager.getInstance().getLocalTheme(mPackageName)
        if (theme == null) theme = localTheme
        if (theme != null) {
            val targetTheme = theme
            // applyThemeName is emitted only after the install coroutine completes, so observers
            // see it once the theme is in place.
            viewModelScope.launch {
                val applyJob = async { applyKeyboardTheme(targetTheme) }
                applyJob.await()
                _applyThemeName.value = targetTheme.getDisplayName()
            }
        }
    }
    fun consumeGems() {

    }

    fun handleDownloadingProgress(intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        // Broadcasts for other downloads are ignored; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(
                intent.getStringExtra("url"),
                mDownloadUrl
            )
        ) return

        if (action == "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED") {
            // A missing progress extra is forwarded as -1.
            val progress = intent.getIntExtra("progress", -1)
            _downloadingProgress.value = progress
        } else if (action == "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED") {
            val status: Int = intent.getIntExtra("status", -1)
            val showTip = intent.getBooleanExtra("show_tip", false)
            // 1: download finished, 3: download failed
            if (status == 1) {
                // On completion, the theme is recorded, ThemeManager is reloaded and an event is
                // posted so that other listeners can refresh.
                ThemeDownloadRecorder.getInstance().record(mTheme)
                ThemeManager.getInstance().reload()
                EventBus.getDefault().post(EmojiEvent(EmojiEvent.EventType.THEME_DOWNLOADED))
            } else if (status == 3) {
                // A failure is surfaced to the screen only when the sender asked for a tip.
                if (showTip) {
                    _downloadFailed.value = true
                }
            }
            // The status is recomputed after every status broadcast so the action button follows
            // the download result.
            setActionStatus()
        }
    }

    fun obtainTheme() {
        // APPLY, APPLIED, DOWNLOADING and a not-yet-set state do nothing here; applying goes
        // through applyTheme instead.
        when (themeStatus.value) {
            ThemeDownloadState.DOWNLOAD -> proceedDownloadTheme()
            ThemeDownloadState.PURCHASE -> consumeGems()
            ThemeDownloadState.GP -> startGooglePlay()
            else -> {
            }
        }
    }

    fun onStart() {
        val v = SubscribeManager.isVip()
        // Only a change in VIP status triggers work, so repeated onStart calls with the same
        // status skip the recompute.
        if (isVipUser != v) {
            isVipUser = v
            _showAd.value = !v
            if (v) {
                // A new VIP loses the gem cost for these entries, so the gem count is hidden.
                if ("store_foryou" == mSource || isInternalDownload) {
                    _hideGemsCount.value = true
                }
                reportVipUnlock()
            }
            setActionStatus()
        } else if (mIsEnableRefreshAd && !v) { // refresh ad view
            _showAd.value = true
        }
        if ("store_foryou" != mSource) {
            isInternalDownload
        }
    }

    fun onStop() {
        // The flag is set once and never reset.
        if (!mIsEnableRefreshAd) mIsEnableRefreshAd = true
    }

    fun previewTheme() {
        // Each call posts a new state object, so observers fire even for the same package.
        _themeApplyPreviewState.value = ThemeApplyPreviewState(mPackageName, mSource)
    }

    fun proceedDownloadTheme() {
        // Both a URL and a package name are required; otherwise the call silently does nothing.
        if (mDownloadUrl.isNullOrBlank()) return
        if (mPackageName.isNullOrBlank()) return

        // A missing theme name is passed as an empty string, and the internal-download flag is
        // passed through to the service.
        PackThemeDownloadService.startDownload(
            AppContextHolder.getInstance().context,
            mTheme?.name ?: "",
            mDownloadUrl!!,
            mPackageName!!, isInternalDownload
        )
    }

    /**
     * 开始作者详情页
     */
    fun startDesigner() {
        mTheme?.author?.let {
            // 是否当前作者
            if (mDesigner != null && it.key != null && mDesigner.key == it.key) {
                _exitThemeContent.value = true
            } else {
                _openNewDesigner.value = it
            }
        }
    }

    fun startGooglePlay() {
        // The unlock is reported before the theme check, so it is logged even when mTheme is null
        // and nothing else happens.
        reportGpUnlock()
        mTheme?.let {
            // The referrer is chosen by the first match: the detail-pop setting, then the
            // more-theme extra, then the two in-app search sources. Otherwise the source is
            // appended as a URL-encoded utm_medium parameter, and a null source becomes the text
            // "null".
            val isSuccess = when {
                ThemeDetailPopUtils.isPopEnabled -> {
                    UrlOpener.openUrl(AppContextHolder.getInstance().context, it.download_url, ReferrerParams.DetailPop)
                }
                intent.getBooleanExtra("key_source_from_more_theme", false) -> {
                    UrlOpener.openUrl(AppContextHolder.getInstance().context, it.download_url, ReferrerParams.MoreTheme)
                }
                TextUtils.equals(mSource, "inappsearch") -> {
                    UrlOpener.openUrl(AppContextHolder.getInstance().context, it.download_url, ReferrerParams.InAppSearch)
                }
                TextUtils.equals(mSource, "inappsearch_guess_you_like") -> {
                    UrlOpener.openUrl(AppContextHolder.getInstance().context, it.download_url, ReferrerParams.InAppSearchGuessYouLike)
                }
                else -> {
                    UrlOpener.openUrl(AppContextHolder.getInstance().context, it.download_url, ReferrerParams.BASE + "%26utm_medium%3D" + mSource)
                }
            }
            // The detail report is sent only when the URL actually opened, but gotoGPSuccess is
            // emitted in both cases.
            if (isSuccess) {
                mTheme?.let {
                    ThemeReporter.report(AppContextHolder.getInstance().context, "detail", it.key, it.name)
                }
            }
            _gotoGPSuccess.value = isSuccess
        }
    }
}
