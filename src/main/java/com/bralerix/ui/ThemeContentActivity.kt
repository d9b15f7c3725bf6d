/*
 * Shows one theme's detail page and drives its download, purchase, apply and Play Store flows.
 * onCreate registers a local broadcast receiver, subscribes to the view model's LiveData streams,
 * then sets the initial binding state. From then on, data moves in one direction:
 * ThemeContentViewModel, built from the launch intent, publishes values and the observers write
 * them into the binding, while onClick calls back into the view model. Download status and
 * progress broadcasts reach DownloadPackThemeReceiver and are handed to the view model. The
 * companion builders produce the launch intents whose extras reach the view model factory through
 * that intent.
 */
package com.bralerix.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import tk.Analytics
import appcontext.AppContextHolder
import avatar.AvatarTransform
import base.BindingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.model.app.Item
import com.bralerix.recommend.RecommendActivity
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.ui.viewmodel.ThemeContentViewModel
import com.bralerix.ui.viewmodel.ThemeContentViewModelFactory
import com.synovik.inputmethod.databinding.ActivityThemeContentBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.support.ShareHelper
import app.theme.ThemeApplyPreviewState
import app.theme.ThemeDownloadState
import transform.OnMixClickListener
import config.ConfigStore
import em.DimenUtils
import utils.FileSizeUtils
import prefs.PreferenceHelper

class ThemeContentActivity : BindingActivity<ActivityThemeContentBinding>(), View.OnClickListener {
    /**
     * Created in bindReceiver and kept so that onDestroy can unregister the same instance; null
     * means nothing was registered.
     */
    private var mReceiver: DownloadPackThemeReceiver? = null
    /**
     * The factory receives this activity's launch intent, so the extras written by the companion
     * builders reach the view model; viewModels keeps one instance across configuration changes.
     */
    private val viewModel: ThemeContentViewModel by viewModels { ThemeContentViewModelFactory(intent) }
    /**
     * Holds the "theme_recommend" config value read in initState; only the exact string "1"
     * enables showMoreTheme and the onResume button swap, and "0" applies until initState runs.
     */
    private var showRecommend = "0"
    /**
     * Set when the Play Store button is tapped and consumed once in onResume, so the more-themes
     * button appears only after returning from that tap.
     */
    private var click = false
    /**
     * Ties every stream to this activity's lifecycle, so values are delivered only while it is
     * started. Observers that receive null or blank strings return early and leave the current
     * view content as it was.
     */
    private fun bindObserves() {
        viewModel.dataError.observe(this) { dataError: Boolean ->
            if (dataError) {
                Toast.makeText(
                    AppContextHolder.getInstance().context,
                    R.string.connection_error_network,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Any gems update makes the gems row visible again; hideGemsCount is the only path that
        // hides it.
        viewModel.gemsCount.observe(this) { gemsCount: Int? ->
            if (binding.isGemsVisible == false) {
                binding.isGemsVisible = true
            }
            binding.tvGemsCount.text = gemsCount.toString()
        }
        // Only true hides the row; false does nothing, and the row reappears on the next gemsCount
        // value.
        viewModel.hideGemsCount.observe(this) { hide: Boolean ->
            if (hide) {
                binding.isGemsVisible = false
            }
        }
        viewModel.imageUrl.observe(this) { imageUrl: String? ->
            if (imageUrl == null || imageUrl.isBlank()) {
                return@observe
            }
            // Center-crops the preview, then applies OnMixClickListener with 12 dp converted to
            // pixels and 0; the same drawable is used while loading and on error.
            Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_image_preview)
                .error(R.drawable.placeholder_image_preview)
                .apply(
                    RequestOptions()
                        .centerCrop()
                        .transform(
                            OnMixClickListener(
                                this,
                                DimenUtils.dp(this, 12.0f),
                                0
                            )
                        )
                )
                .into(binding.imagePreview)
        }
        viewModel.iconUrl.observe(this) { iconUrl: String? ->
            if (iconUrl == null || iconUrl.isBlank()) {
                return@observe
            }
            // Unlike the preview, the thumbnail uses fitCenter, 4 dp and a plain color
            // placeholder.
            Glide.with(this)
                .load(iconUrl)
                .placeholder(R.color.item_default_background)
                .error(R.color.item_default_background)
                .apply(
                    RequestOptions()
                        .fitCenter()
                        .transform(
                            OnMixClickListener(
                                this,
                                DimenUtils.dp(this, 4.0f),
                                0
                            )
                        )
                )
                .into(binding.ivThemeThumbnail)
        }
        viewModel.themeName.observe(this) { themeName: String? ->
            if (themeName == null || themeName.isBlank()) {
                return@observe
            }
            binding.tvThemeName.text = themeName
        }
        viewModel.authorAvatar.observe(this) { authorAvatar: String? ->
            if (authorAvatar == null || authorAvatar.isBlank()) {
                return@observe
            }
            // Decodes as a bitmap and applies AvatarTransform after centerCrop within the same
            // options.
            Glide.with(this)
                .asBitmap()
                .load(authorAvatar)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder_avatar)
                        .centerCrop()
                        .error(R.drawable.placeholder_avatar)
                        .transform(AvatarTransform(this))
                )
                .into(binding.ivAuthorAvatar)
        }
        viewModel.authorName.observe(this) { authorName: String? ->
            binding.viewAuthorNamePlaceholder.visibility = View.GONE
            if (authorName == null || authorName.isBlank()) {
                return@observe
            }
            binding.tvAuthorName.text =
                getString(R.string.theme_designer_name, authorName)
        }
        viewModel.costTheme.observe(this) { costTheme: Int? ->
            if (costTheme != null) {
                binding.tvGemsPurchase.text = costTheme.toString()
            }
        }
        viewModel.gemsNotEnough.observe(this) { notEnough: Boolean ->
            if (notEnough) {
                Toast.makeText(
                    AppContextHolder.getInstance().context,
                    R.string.gems_not_enough,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // A size of zero or less leaves the size label hidden; only positive sizes are formatted
        // through FileSizeUtils.sizeInMb and shown.
        viewModel.downloadSize.observe(this) { size: Long ->
            if (size > 0) {
                binding.tvThemeSize.text =
                    getString(R.string.theme_download_size, FileSizeUtils.sizeInMb(size))
                binding.tvThemeSize.visibility = View.VISIBLE
            }
        }
        // Each state shows one action control and hides the others, so two actions never appear
        // together. A null or unlisted state leaves all visibility unchanged.
        viewModel.themeStatus.observe(this) { status: ThemeDownloadState? ->
            when (status) {
                ThemeDownloadState.APPLIED -> {
                    binding.tvThemeApplied.visibility = View.VISIBLE
                    binding.tvThemeApply.visibility = View.GONE
                    binding.tvThemeDownload.visibility = View.GONE
                    binding.isProgressGroupVisible = false
                    binding.isPurchaseGroupVisible = false
                    binding.isGpDownloadVisible = false
                }
                ThemeDownloadState.APPLY -> {
                    binding.tvThemeApply.visibility = View.VISIBLE
                    binding.tvThemeApplied.visibility = View.GONE
                    binding.tvThemeDownload.visibility = View.GONE
                    binding.isProgressGroupVisible = false
                    binding.isPurchaseGroupVisible = false
                    binding.isGpDownloadVisible = false
                }
                ThemeDownloadState.DOWNLOAD -> {
                    binding.tvThemeDownload.visibility = View.VISIBLE
                    binding.tvThemeApplied.visibility = View.GONE
                    binding.tvThemeApply.visibility = View.GONE
                    binding.isProgressGroupVisible = false
                    binding.isPurchaseGroupVisible = false
                    binding.isGpDownloadVisible = false
                }
                // Downloading also hides the author avatar, name and size, removes the container
                // background and scrolls to the bottom to bring progress into view; no other
                // branch restores these views.
                ThemeDownloadState.DOWNLOADING -> {
                    binding.isProgressGroupVisible = true
                    binding.tvThemeApplied.visibility = View.GONE
                    binding.tvThemeApply.visibility = View.GONE
                    binding.tvThemeDownload.visibility = View.GONE
                    binding.isPurchaseGroupVisible = false
                    binding.isGpDownloadVisible = false
                    binding.ivAuthorAvatar.visibility = View.GONE
                    binding.tvAuthorName.visibility = View.GONE
                    binding.tvThemeSize.visibility = View.GONE
                    binding.rlContentContainer.background = null
                    binding.svContentContainer.fullScroll(View.FOCUS_DOWN)
                }
                ThemeDownloadState.PURCHASE -> {
                    binding.isPurchaseGroupVisible = true
                    binding.tvThemeApplied.visibility = View.GONE
                    binding.tvThemeApply.visibility = View.GONE
                    binding.tvThemeDownload.visibility = View.GONE
                    binding.isProgressGroupVisible = false
                    binding.isGpDownloadVisible = false
                }
                ThemeDownloadState.GP -> {
                    binding.isGpDownloadVisible = true
                    binding.tvThemeApplied.visibility = View.GONE
                    binding.tvThemeApply.visibility = View.GONE
                    binding.tvThemeDownload.visibility = View.GONE
                    binding.isProgressGroupVisible = false
                    binding.isPurchaseGroupVisible = false
                }
                else -> {}
            }
        }
        // Opens the try-out page with the fixed source "theme" and finishes this page, whereas
        // themeApplyPreviewState keeps it on the back stack.
        viewModel.applyThemeName.observe(this) { keyName: String? ->
            if (keyName == null || keyName.isBlank()) {
                return@observe
            }
            startActivity(
                TryoutKeyboardActivity.newPackThemeIntent(this, keyName, "theme")
            )
            finish()
        }
        // Values outside 0..100 are ignored for the bar and label, so -1 leaves the previous value
        // shown; 100 updates both and also shows the completion icon, which nothing here hides
        // again.
        viewModel.downloadingProgress.observe(this) { progress: Int ->
            if (progress in 0..100) {
                binding.downloadProgress = progress
                binding.downloadPercent = "$progress%"
            }
            if (progress == 100) {
                binding.ivDownloadComplete.visibility = View.VISIBLE
            }
        }
        viewModel.downloadFailed.observe(
            this
        ) { downloadFailed: Boolean ->
            if (downloadFailed) {
                // Failure is reported through showSnackBar; a false value does nothing.
                showSnackBar(R.string.download_failed)
            }
        }
        viewModel.openNewDesigner.observe(this) { designer: Designer? ->
            if (designer == null) return@observe
            startActivity(DesignerActivity.newIntent(this, designer))
        }
        viewModel.exitThemeContent.observe(this) { exit: Boolean ->
            if (exit) {
                finish()
            }
        }
        // Both pack name and source must be non-null; here the source comes from the state rather
        // than the fixed "theme".
        viewModel.themeApplyPreviewState.observe(this) { state: ThemeApplyPreviewState ->
            if (state.packName == null || state.source == null) return@observe
            startActivity(
                TryoutKeyboardActivity.newPackThemeIntent(
                    this@ThemeContentActivity, state.packName, state.source
                )
            )
        }
    }

    /**
     * Listens for the status and progress actions on the process-local LocalBroadcastManager, so
     * only broadcasts sent through that manager inside this app arrive. The application context is
     * used here and in onDestroy, so both calls reach the same manager.
     */
    private fun bindReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
        intentFilter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        // Reuses an existing receiver, so onDestroy unregisters the instance that was registered.
        if (mReceiver == null) {
            mReceiver = DownloadPackThemeReceiver()
        }
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(mReceiver!!, intentFilter)
    }


    /**
     * Wires the binding's click handlers to onClick. LiveData values are delivered from onStart
     * onward, so this reset to 0 and "0%" happens before any progress value arrives.
     */
    private fun initState() {
        binding.onClickListener = this
        binding.downloadProgress = 0
        binding.downloadPercent = "0%"
        // Read once per creation; later config changes do not affect an open page.
        showRecommend = ConfigStore.getInstance().getString("theme_recommend")
    }

    /**
     * Acts only when recommendation is on. It logs the event, increments "pref_recommend_more"
     * (reads, adds 1, writes back, starting from 0), and replaces this page with
     * RecommendActivity. finish runs first, but startActivity still works until the activity is
     * destroyed.
     */
    private fun showMoreTheme() {
        if ("1" == showRecommend) {
            Analytics.getInstance().log("recommend_show", 2)
            finish()
            PreferenceHelper.putLong(
                AppContextHolder.getInstance().context, "pref_recommend_more",
                PreferenceHelper.getLong(
                    AppContextHolder.getInstance().context, "pref_recommend_more", 0
                ) + 1
            )
            val intent = RecommendActivity.createIntent(this, true)
            startActivity(intent)
        }
    }

    override fun getPageName(): String {
        return "ThemeContentActivity"
    }

    /**
     * Dispatches on the clicked view's id; a null view gives a null id and matches no branch.
     */
    override fun onClick(v: View?) {
        if (R.id.iv_theme_content_close == v?.id) {
            finish()
        } else if (R.id.tv_gems_count == v?.id || R.id.iv_gems_count == v?.id) {
            // Clicks on the gems count are ignored.
        } else if (R.id.view_unlock_free == v?.id) {
            startActivity(SubscribeActivity.createIntent(this, "Page_Theme_Detail"))
        } else if (R.id.iv_more_theme == v?.id) {
            showMoreTheme()
        } else if (R.id.view_gems_purchase == v?.id) {
            viewModel.consumeGems()
        } else if (R.id.tv_theme_download == v?.id) {
            viewModel.proceedDownloadTheme()
        } else if (R.id.tv_theme_apply == v?.id) {
            viewModel.previewTheme()
        } else if (R.id.view_get_in_gp == v?.id) {
            // Attaches the gotoGPSuccess observer only on the first Play Store tap, so later taps
            // reuse it instead of stacking observers that would each show the error; only a false
            // result shows it.
            if (!viewModel.gotoGPSuccess.hasObservers()) {
                viewModel.gotoGPSuccess.observe(
                    this
                ) { gotoGPSuccess: Boolean ->
                    if (!gotoGPSuccess) {
                        showSnackBar(
                            R.string.error_start_activity_url
                        )
                    }
                }
            }
            viewModel.startGooglePlay()
            // Marks the tap so that onResume, after returning from the store, can reveal the
            // more-themes button.
            click = true
        } else if (R.id.iv_theme_share == v?.id) {
            ShareHelper.share(this, getString(R.string.theme_share_content))
        } else if (R.id.iv_author_avatar == v?.id || R.id.tv_author_name == v?.id) {
            viewModel.startDesigner()
        } else if (R.id.image_preview == v?.id) {
            viewModel.obtainTheme()
        }
    }

    override fun getViewBinding(): ActivityThemeContentBinding {
        return ActivityThemeContentBinding.inflate(layoutInflater)
    }

    /**
     * Order is receiver, then observers, then initial state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindReceiver()
        bindObserves()
        initState()
    }

    /**
     * Unregisters before super.onDestroy. The receiver is an inner class holding this activity, so
     * leaving it registered with the app-wide manager would keep the activity reachable.
     */
    override fun onDestroy() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(mReceiver!!)
        }
        super.onDestroy()
    }

    /**
     * Calls the view model's onStop from onPause, paired with onStart in onStart, so its stop work
     * runs whenever the page leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Requires both the "1" flag and a prior Play Store tap. Afterwards the close button is
        // invisible and not clickable, leaving iv_more_theme as the way on. click is reset so the
        // swap happens once per tap.
        if ("1" == showRecommend && click) {
            binding.ivMoreTheme.visibility = View.VISIBLE
            binding.ivThemeContentClose.visibility = View.INVISIBLE
            binding.ivThemeContentClose.isClickable = false
            click = false
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    /**
     * Inner class so it can read isFinishing and reach viewModel. Broadcasts arriving after finish
     * was requested are dropped; otherwise the raw intent, possibly null, goes to
     * handleDownloadingProgress.
     */
    inner class DownloadPackThemeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isFinishing) {
                return
            }
            viewModel.handleDownloadingProgress(intent)
        }
    }

    /**
     * Builders for launch intents; each sets "key_source". The extra names, including
     * "key_postion", are the contract with the intent's reader, so renaming one here alone breaks
     * it.
     */
    companion object {
        fun createWithDesigner(
            context: Context,
            theme: Theme,
            designer: Designer?,
            source: String?,
            position: Int,
            showAd: Boolean,
            forVip: Boolean
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_theme", theme)
            // The cast selects the Parcelable overload of putExtra, so a null designer is stored
            // as a null Parcelable extra.
            intent.putExtra("key_designer", designer as Parcelable?)
            intent.putExtra("key_source", source)
            intent.putExtra("key_postion", position)
            intent.putExtra("key_show_ad", showAd)
            intent.putExtra("key_for_vip", forVip)
            return intent
        }

        /**
         * Minimal form: position, ad and vip extras are absent, so readers fall back to their
         * defaults.
         */
        fun createBasic(context: Context, theme: Theme, source: String?): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_theme", theme)
            intent.putExtra("key_source", source)
            return intent
        }

        fun createWithPosition(
            context: Context,
            theme: Theme,
            source: String?,
            position: Int,
            showAd: Boolean,
            forVip: Boolean
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_theme", theme)
            intent.putExtra("key_source", source)
            intent.putExtra("key_postion", position)
            intent.putExtra("key_show_ad", showAd)
            intent.putExtra("key_for_vip", forVip)
            return intent
        }

        /**
         * Same extras as createWithCategoryAndVip except "key_for_vip".
         */
        fun createWithCategory(
            context: Context,
            theme: Theme,
            source: String?,
            categoryName: String?,
            position: Int,
            showAd: Boolean
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_theme", theme)
            intent.putExtra("key_source", source)
            intent.putExtra("key_category_name", categoryName)
            intent.putExtra("key_postion", position)
            intent.putExtra("key_show_ad", showAd)
            return intent
        }

        fun createWithCategoryAndVip(
            context: Context,
            theme: Theme,
            source: String?,
            categoryName: String?,
            position: Int,
            showAd: Boolean,
            forVip: Boolean
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_theme", theme)
            intent.putExtra("key_source", source)
            intent.putExtra("key_category_name", categoryName)
            intent.putExtra("key_postion", position)
            intent.putExtra("key_show_ad", showAd)
            intent.putExtra("key_for_vip", forVip)
            return intent
        }

        /**
         * Carries an Item under "key_item" instead of a Theme, plus a push type under "key_push".
         */
        fun createForItem(context: Context, item: Item, source: String?, pushType: Int): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_item", item)
            intent.putExtra("key_source", source)
            intent.putExtra("key_push", pushType)
            return intent
        }

        /**
         * Item-based like createForItem, but without a push type; it adds category, position and a
         * preview hint.
         */
        fun createForItemPreview(
            context: Context,
            item: Item,
            source: String?,
            categoryName: String?,
            position: Int,
            previewHint: String?
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key_item", item)
            intent.putExtra("key_source", source)
            intent.putExtra("key_category_name", categoryName)
            intent.putExtra("key_postion", position)
            intent.putExtra("key_preview_hint", previewHint)
            return intent
        }

        /**
         * Identifies the theme only by "key" and "package_name", with no Theme or Item object.
         */
        fun createForPackage(
            context: Context,
            source: String?,
            showAd: Boolean,
            key: String?,
            pkgName: String?,
            forVip: Boolean
        ): Intent {
            val intent = Intent(context, ThemeContentActivity::class.java)
            intent.putExtra("key", key)
            intent.putExtra("package_name", pkgName)
            intent.putExtra("key_source", source)
            intent.putExtra("key_show_ad", showAd)
            intent.putExtra("key_for_vip", forVip)
            return intent
        }
    }
}
