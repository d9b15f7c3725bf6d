/*
 * Shows the lock-screen wallpaper tab of a theme pack detail screen. The wallpaper, its lock state
 * and the apply and unlock triggers come from a view model shared with the hosting activity. When
 * the wallpaper is unlocked the apply button is shown and the unlock button hidden; otherwise the
 * reverse. Applying opens a set-as dialog with a tracking spec, and a result under the
 * wallpaper_set key is reported and followed by the rate screen. The preview follows the fragment
 * lifecycle, and a banner ad is requested on each resume.
 */
package com.bralerix.app.detail.theme2.wallpaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResultListener
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.showBanner
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.detail.theme2.ThemePackDetailViewModel2
import com.bralerix.app.detail.theme2.ThemePackReporter
import com.bralerix.app.detail.theme2.ThemePackTabFragment
import com.bralerix.app.main.mine.rate.RateUsTracker
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.wallpaper.set.WallpaperSetAsFragment
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.FragmentPackWallpaperLock2Binding
import com.wallo.util.EventObserver
import ads.placement.StDetailNativePlacement
import app.track.ResourceType
import track.setLockInfo
import qf.ViewModelFactoryProvider

class WallpaperLockDetailFragment2 : ThemePackTabFragment<FragmentPackWallpaperLock2Binding>() {

    companion object {

        private const val TAG = "WallpaperLockDetailFrag"

        /**
         * The bundle stays empty; the fragment reads nothing from its arguments and takes its
         * content from the shared view model.
         */
        fun newInstance(): WallpaperLockDetailFragment2 {
            val bundle = Bundle()
            val fragment = WallpaperLockDetailFragment2()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Shared with the hosting activity
    private val sharedViewModel: ThemePackDetailViewModel2 by createViewModelLazy(
        ThemePackDetailViewModel2::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { ViewModelFactoryProvider.getFactory(this) }
    )

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPackWallpaperLock2Binding {
        return FragmentPackWallpaperLock2Binding.inflate(inflater, container, false)
    }

    override fun initObservers() {
        super.initObservers()
        // Each new wallpaper refreshes the preview and re-derives the button visibility from the
        // unlock item for type 1. If no such item is found, both buttons keep their current
        // visibility.
        sharedViewModel.lockscreenWallpaper.observe(viewLifecycleOwner) {
            binding.wallpaperLayout.setData(it)
            sharedViewModel.findUnlockItemForType(1)?.apply {
                binding.tvUnlock.isGone = isUnlocked()
                binding.applyTV.isGone = isUnlocked().not()
            }
        }
        sharedViewModel.startApplyLockscreen.observe(viewLifecycleOwner, EventObserver {
            applyResource()
        })
        // The event's Boolean is the unlocked state. True hides the unlock button, shows apply,
        // records the unlock in the view model and reports success. A null realBinding skips only
        // the visibility update, not the unlock.
        sharedViewModel.lockscreenWallpaperChanged.observe(viewLifecycleOwner, EventObserver {
            realBinding?.apply {
                tvUnlock.isGone = it
                applyTV.isGone = it.not()
            }
            if (it) {
                unlockResource()
            }
        })
        binding.applyTV.setOnClickListener {
            applyResource()
            ThemePackReporter.reportApplyClick(
                sharedViewModel.reportPageName,
                sharedViewModel.themePackItem
            )
        }
        binding.tvUnlock.setOnClickListener {
            showUnlockDialog()
            ThemePackReporter.reportUnlockClick(
                sharedViewModel.reportPageName,
                sharedViewModel.themePackItem
            )
        }
        // The result carries the chosen target, which is reported. The rate screen opens only
        // while the fragment still has a context.
        setFragmentResultListener("wallpaper_set") { _, result ->
            val target = result.getString("target")
            ThemePackReporter.reportSetAsResult(
                sharedViewModel.reportPageName,
                sharedViewModel.themePackItem,
                target
            )
            context?.run {
                RateUsTracker.openRateActivity(
                    this,
                    ResourceType.SUPERTHEM.typeName
                )
            }
        }
        // The ad container is hidden while an ad cover shows. When the cover hides, the container
        // is restored only for users without a subscription.
        AdCoverManager.register(
            this,
            object : AdCoverManager.CoverObserver {

                override fun onCoverShow() {
                    this@WallpaperLockDetailFragment2.realBinding?.adContainer?.hide()
                }

                override fun onCoverHide() {
                    if (SubscribeManager.SubscribeState.isSubscribed().not()) {
                        this@WallpaperLockDetailFragment2.realBinding?.adContainer?.show()
                    }
                }
            }
        )
    }

    private fun unlockResource() {
        sharedViewModel.unlockLockscreenWallpaper()
        ThemePackReporter.reportUnlockSuccess(
            sharedViewModel.reportPageName,
            sharedViewModel.themePackItem
        )
    }

    override fun initViews() {
        super.initViews()
        // The view model is asked to prepare the lock-screen data before the preview is
        // configured.
        sharedViewModel.initLockscreenWallpaperFragment()
        binding.wallpaperLayout.viewScale = 0.9f
        binding.wallpaperLayout.setOnClickListener {
            // A preview tap mirrors whichever button is visible. Unlock is checked first, and if
            // neither button is visible the tap does nothing.
            if (binding.tvUnlock.isVisible) {
                showUnlockDialog()
                ThemePackReporter.reportUnlockClick(
                    sharedViewModel.reportPageName,
                    sharedViewModel.themePackItem
                )
            } else if (binding.applyTV.isVisible) {
                applyResource()
                ThemePackReporter.reportApplyClick(
                    sharedViewModel.reportPageName,
                    sharedViewModel.themePackItem
                )
            }
        }
    }

    private fun showUnlockDialog() {
        showUnlockDialog(ResourceType.LOCKSCREEN.typeName)
    }

    override fun onDestroyView() {
        // The preview is released before the base class tears down the view.
        binding.wallpaperLayout.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.wallpaperLayout.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.wallpaperLayout.resume()

        // The banner is requested on every resume, not only the first.
        StDetailNativePlacement.showBanner(
            binding.adContainer,
            requireActivity()
        )
    }

    private fun applyResource() {
        // Returns silently when no theme pack item or no lock content is loaded yet.
        val themeResult = sharedViewModel.themePackItem ?: return
        val wallpaperContent = themeResult.lockContent ?: return
        val trackSpec = ThemePackReporter.createTrackSpec(
            sharedViewModel.reportPageName,
            sharedViewModel.themePackItem
        )
        // This falls back to Lock.DEFAULT when the item has no lock, so the tracking spec always
        // gets lock info.
        val lock = sharedViewModel.themePackItem?.lock ?: Lock.DEFAULT
        trackSpec.setLockInfo(lock)
        // The dialog is shown allowing state loss, so it is still committed if the host's state
        // has already been saved.
        WallpaperSetAsFragment.newInstance(wallpaperContent, trackSpec)
            .showAllowingStateLoss(
                parentFragmentManager,
                "set_as"
            )
    }
}
