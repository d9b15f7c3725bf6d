/*
 * Shows the keyboard tab of a theme pack detail screen and drives its views from a view model
 * shared with the host activity. Observers render the preview image, show one of the unlock,
 * download, progress or apply controls by state, and send clicks back to the view model, with each
 * user action also passed to ThemePackReporter. Download broadcasts come in through a local
 * receiver that is registered in initViews, handed to the view model and unregistered in
 * onDestroy. A preview-apply event from the view model opens the try-out keyboard activity.
 */
package com.bralerix.app.detail.theme2.keyboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.track.ResourceType

import com.bumptech.glide.Glide
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.detail.theme2.ThemePackDetailViewModel2
import com.bralerix.app.detail.theme2.ThemePackTabFragment
import com.bralerix.app.detail.theme2.ThemePackReporter
import com.bralerix.app.track.TrackSpec
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.FragmentPackKeyboardDetail2Binding
import com.wallo.util.EventObserver

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import appcontext.AppContextHolder

import mk.ContextProvider

import navigation.ActivityLauncher
import navigation.IntentExtras
import qf.ViewModelFactoryProvider

import ads.placement.StDetailNativePlacement

class PackKeyboardDetailFragment2 :
    ThemePackTabFragment<FragmentPackKeyboardDetail2Binding>() {
    /**
     * Scoped to the activity, so every tab of the same pack shares one set of detail, unlock and
     * download state.
     */
    private val sharedViewModel by activityViewModels<ThemePackDetailViewModel2> {
        ViewModelFactoryProvider.provideFactory(this)
    }
    /**
     * themeId and source are filled from the fragment arguments in initViews, and themeId falls
     * back to an empty string when "theme_key" is absent.
     */
    private var themeId: String = ""
    private var source: String = ""
    /**
     * Kept so that onDestroy can unregister the same instance, and so bindReceiver can tell that
     * registration has already happened.
     */
    private var mReceiver: DownloadPackThemeReceiver? = null

    /**
     * This only asks the view model to apply the preview. The try-out screen opens later, when
     * previewApplyState emits an event.
     */
    private fun applyResource() {
        sharedViewModel.applyThemePreview()
        ThemePackReporter.reportApplyClick(
            reportPageName = sharedViewModel.reportPageName,
            themePackItem = sharedViewModel.themePackItem,
            keyboardDetail = sharedViewModel.keyboardDetail.value,
        )
    }

    private fun bindReceiver() {
        // initViews runs again each time the view is re-created, but mReceiver lives as long as
        // the fragment, so this return stops a second registration.
        if (mReceiver != null) return
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED")
        intentFilter.addAction("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
        if (mReceiver == null) {
            mReceiver = DownloadPackThemeReceiver()
        }
        mReceiver?.let {
            // Registers with the local broadcast manager, so only broadcasts sent inside this
            // app's process reach the receiver.
            LocalBroadcastManager.getInstance(ContextProvider.getContext()).registerReceiver(it, intentFilter)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentPackKeyboardDetail2Binding.inflate(inflater, container, false)

    /**
     * Opens the base class unlock dialog for the keyboard resource type, then reports the click.
     */
    private fun startShowUnlockDialog() {
        showUnlockDialog(ResourceType.KEYBOARD.typeName)
        ThemePackReporter.reportUnlockClick(
            reportPageName = sharedViewModel.reportPageName,
            themePackItem = sharedViewModel.themePackItem,
            keyboardDetail = sharedViewModel.keyboardDetail.value,
        )
    }

    /**
     * Runs only when keyboardUnlockChanged delivers true. The report uses themeDetail, while the
     * click reports use keyboardDetail.
     */
    private fun unlockResource() {
        sharedViewModel.unlockTheme()
        ThemePackReporter.reportUnlocked(
            reportPageName = sharedViewModel.reportPageName,
            themePackItem = sharedViewModel.themePackItem,
            themeDetail = sharedViewModel.themeDetail,
        )
    }

    override fun initObservers() {
        super.initObservers()
        sharedViewModel.keyboardDetail.observe(viewLifecycleOwner) { data ->
            if (data == null) return@observe
            // A null detail is ignored. An empty preview URL leaves the current image as it is
            // instead of clearing it.
            if (data.previewImg.isNotEmpty()) {
                Glide.with(this)
                    .load(data.previewImg)
                    .placeholder(R.drawable.placeholder_theme_detail_preview)
                    .into(binding.imgThemePreview)
            }
        }

        // One-shot events: a re-created tab view must not apply or open the try-out again.
        sharedViewModel.startApplyKeyboard.observe(viewLifecycleOwner, EventObserver {
            sharedViewModel.applyThemePreview()
        })
        sharedViewModel.keyboardUnlockChanged.observe(viewLifecycleOwner, EventObserver { hasUnlock ->
            if (hasUnlock) {
                unlockResource()
            }
        })
        sharedViewModel.keyboardUnlockState.observe(viewLifecycleOwner) { state ->
            val bind = realBinding ?: return@observe
            // All four controls are hidden first, so exactly one is visible after the when. For
            // example, state 3 leaves only the progress bar, and an unlisted value such as 0 falls
            // through to the unlock button.
            ViewVisibilityUtils.gone(bind.tvUnlock)
            ViewVisibilityUtils.gone(bind.tvDownload)
            ViewVisibilityUtils.gone(bind.progressBar.root)
            ViewVisibilityUtils.gone(bind.applyTV)
            // Only the action that fits the current keyboard state is shown
            when (state) {
                6, 5 -> {
                    ViewVisibilityUtils.visible(bind.applyTV)
                }

                3 -> {
                    ViewVisibilityUtils.visible(bind.progressBar.root)
                }

                2, 4 -> {
                    ViewVisibilityUtils.visible(bind.tvDownload)
                }

                else -> {
                    ViewVisibilityUtils.visible(bind.tvUnlock)
                }
            }
        }
        // Progress that arrives after the view is destroyed is dropped through the null-safe
        // binding.
        sharedViewModel.downloadKeyboardProgress.observe(viewLifecycleOwner) { progress ->
            realBinding?.progressBar?.progressDownload?.setProgress(progress)
        }
        binding.imgThemePreview.setOnClickListener {
            // Tapping the preview opens the unlock dialog only when an unlock item exists for type
            // 3 and it is still locked. Otherwise the tap does nothing.
            val unlockItem = sharedViewModel.findUnlockItemForType(3)
            unlockItem ?: return@setOnClickListener
            if (unlockItem.isUnlocked()) {
                return@setOnClickListener
            }
            startShowUnlockDialog()
        }
        binding.tvUnlock.setOnClickListener {
            startShowUnlockDialog()
        }
        binding.applyTV.setOnClickListener {
            applyResource()
        }
        binding.tvDownload.setOnClickListener {
            sharedViewModel.downloadTheme()
        }
        sharedViewModel.previewApplyState.observe(viewLifecycleOwner, EventObserver { data ->
            context?.let { ctx ->
                val themeItem = data.themeKey ?: return@EventObserver
                val keyboardItem = data.uri ?: return@EventObserver
                val trackSpec: TrackSpec = ThemePackReporter.buildTrackSpec(
                    reportPageName = sharedViewModel.reportPageName,
                    themePackItem = sharedViewModel.themePackItem,
                    themeDetail = sharedViewModel.themeDetail,
                )
                ActivityLauncher.launch(ctx, TryoutKeyboardActivity.newPackThemeIntent(ctx, themeItem, "", trackSpec))
                ThemePackReporter.reportTryout(
                    reportPageName = sharedViewModel.reportPageName,
                    themePackItem = sharedViewModel.themePackItem,
                    themeDetail = sharedViewModel.themeDetail,
                )
                // The toast uses the application context from AppContextHolder instead of the
                // fragment's context.
                val tip = Toast.makeText(AppContextHolder.getInstance().getContext(), R.string.tp_kb_set_success_msg, Toast.LENGTH_SHORT)
                tip.show()
            }
        })
    }

    override fun initViews() {
        super.initViews()
        arguments?.let {
            source = IntentExtras.getSource(it)
            themeId = it.getString("theme_key") ?: ""
        }
        bindReceiver()
    }

    /**
     * The receiver is unregistered in onDestroy rather than when the view is destroyed. This keeps
     * download broadcasts flowing into the shared view model while the fragment outlives its view.
     */
    override fun onDestroy() {
        mReceiver?.let {
            LocalBroadcastManager.getInstance(ContextProvider.getContext()).unregisterReceiver(it)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The native ad is shown in adContainer again on every resume.
        StDetailNativePlacement.show(binding.adContainer, requireActivity())
    }

    inner class DownloadPackThemeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The isAdded check drops broadcasts that arrive while the fragment is not attached,
            // because the activity-scoped view model needs a host activity.
            if (isAdded) sharedViewModel.handleDownload(intent)
        }
    }
}
