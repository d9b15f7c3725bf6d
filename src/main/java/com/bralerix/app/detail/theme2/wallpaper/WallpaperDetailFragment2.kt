/*
 * Shows the theme pack's wallpaper preview with an unlock or apply label, using a view model kept
 * in the host activity's store. Taps on the preview or either label open the unlock dialog or the
 * set-as sheet, and the view model can start the same paths through its startApply and
 * unlock-change events. When the set-as sheet sends a "wallpaper_set" result, the fragment reports
 * it and opens the rate screen. Lifecycle callbacks resume, pause and release the preview and show
 * a native ad on each resume. An ad-cover observer hides and restores the ad container.
 */
package com.bralerix.app.detail.theme2.wallpaper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads.placement.StDetailNativePlacement
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResultListener
import app.track.ResourceType
import app.track.TrackSpecUtils
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.detail.theme2.ThemePackDetailViewModel2
import com.bralerix.app.detail.theme2.ThemePackReporter
import com.bralerix.app.detail.theme2.ThemePackTabFragment
import com.bralerix.app.main.mine.rate.RateUsTracker
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.wallpaper.set.WallpaperSetAsFragment
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.FragmentPackWallpaperDetail2Binding
import com.wallo.util.EventObserver
import qf.ViewModelFactoryProvider

class WallpaperDetailFragment2 : ThemePackTabFragment<FragmentPackWallpaperDetail2Binding>() {

    /**
     * The store comes from requireActivity(), so this property must first be read while the
     * fragment is attached. Anything that asks the same activity store for this view model class
     * gets the same instance.
     */
    private val sharedViewModel: ThemePackDetailViewModel2 by createViewModelLazy(
        ThemePackDetailViewModel2::class,
        ViewModelStoreProvider(this),
    ) {
        ViewModelFactoryProvider.create(this)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPackWallpaperDetail2Binding {
        return FragmentPackWallpaperDetail2Binding.inflate(inflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        sharedViewModel.initWallpaperFragment()
        binding.wallpaperLayout.setViewScale(0.9f)
        // The preview picks its action from whichever label is visible, and unlock wins. If
        // neither label is visible, a tap does nothing.
        binding.wallpaperLayout.setOnClickListener {
            if (binding.tvUnlock.visibility == View.VISIBLE) {
                showUnlockDialog()
                ThemePackReporter.reportUnlockClick(sharedViewModel.reportPageName, sharedViewModel.themePackItem)
            } else if (binding.applyTV.visibility == View.VISIBLE) {
                applyResource()
                ThemePackReporter.reportApplyClick(sharedViewModel.reportPageName, sharedViewModel.themePackItem)
            }
        }
    }

    private fun applyResource() {
        // If either value is null, the method returns quietly: nothing is shown and nothing is
        // tracked.
        val themePackItem = sharedViewModel.themePackItem ?: return
        val wallpaperContent = themePackItem.wallContent ?: return
        val builder = ThemePackReporter.buildTrackSpec(sharedViewModel.reportPageName, sharedViewModel.themePackItem)
        // An item without a lock is tracked with Lock.DEFAULT.
        val lock = sharedViewModel.themePackItem?.lock ?: Lock.DEFAULT
        TrackSpecUtils.applyLock(builder, lock)

        val wallpaperSetAsFragment = WallpaperSetAsFragment.newInstance(wallpaperContent, builder)
        // The sheet is added to the parent fragment manager under the tag "set_as". Its result
        // comes back through the "wallpaper_set" listener below.
        wallpaperSetAsFragment.showAllowingStateLoss(parentFragmentManager, "set_as")
    }

    private fun showUnlockDialog() {
        showUnlockDialog(ResourceType.WALLPAPER.typeName)
    }

    /**
     * This runs only when wallpaperUnlockChanged emits true. The view model is updated before the
     * success report.
     */
    private fun unlockResource() {
        sharedViewModel.unlockWallpaper()
        ThemePackReporter.reportUnlockSuccess(sharedViewModel.reportPageName, sharedViewModel.themePackItem)
    }

    override fun initObservers() {
        super.initObservers()
        // New content is always bound to the preview. When findUnlockItemForType returns null, the
        // labels keep whatever visibility they had before.
        sharedViewModel.wallpaper.observe(viewLifecycleOwner) { content ->
            binding.wallpaperLayout.setData(content)
            val wallpaperItem = sharedViewModel.findUnlockItemForType(2) ?: return@observe
            binding.tvUnlock.visibility = if (wallpaperItem.isUnlocked()) View.GONE else View.VISIBLE
            binding.applyTV.visibility = if (wallpaperItem.isUnlocked()) View.VISIBLE else View.GONE
        }
        // The view model can start applying through this event, without a tap.
        sharedViewModel.startApplyWallpaper.observe(viewLifecycleOwner, EventObserver {
            applyResource()
        })
        sharedViewModel.wallpaperUnlockChanged.observe(viewLifecycleOwner, EventObserver { unlocked ->
            realBinding?.run {
                tvUnlock.visibility = if (unlocked) View.GONE else View.VISIBLE
                applyTV.visibility = if (unlocked) View.VISIBLE else View.GONE
            }
            if (unlocked) {
                unlockResource()
            }
        })
        binding.applyTV.setOnClickListener {
            applyResource()
            ThemePackReporter.reportApplyClick(
                reportPageName = sharedViewModel.reportPageName,
                themePackItem = sharedViewModel.themePackItem
            )
        }
        binding.tvUnlock.setOnClickListener {
            showUnlockDialog()
            ThemePackReporter.reportUnlockClick(sharedViewModel.reportPageName, sharedViewModel.themePackItem)
        }
        // The "target" value may be null and is passed to the report as is. The rate screen opens
        // only while the fragment still has a context, and it uses the SUPERTHEM type name, not
        // WALLPAPER.
        setFragmentResultListener("wallpaper_set") { _, bundle ->
            val target = bundle.getString("target")
            ThemePackReporter.reportSetResult(
                reportPageName = sharedViewModel.reportPageName,
                themePackItem = sharedViewModel.themePackItem,
                target = target
            )
            val context = context ?: return@setFragmentResultListener
            RateUsTracker.openRateActivity(context, ResourceType.SUPERTHEM.typeName)
        }

        AdCoverManager.register(this, object : AdCoverManager.CoverObserver {
            override fun onCoverShow() {
                realBinding?.run {
                    // adContainer is nullable in this binding, so a layout without it is left
                    // untouched.
                    adContainer?.let { adContainer ->
                        ViewVisibilityUtils.hide(adContainer)
                    }
                }
            }

            override fun onCoverHide() {
                // When the cover hides, the ad container comes back only for users who are not
                // subscribed.
                if (!SubscribeManager.SubscribeState.isSubscribed()) {
                    realBinding?.run {
                        adContainer?.let { adContainer ->
                            ViewVisibilityUtils.show(adContainer)
                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        binding.wallpaperLayout.resume()
        // A native ad is requested into the container on every resume, not just the first.
        StDetailNativePlacement.show(binding.adContainer, requireActivity())
    }

    override fun onPause() {
        super.onPause()
        binding.wallpaperLayout.pause()
    }

    override fun onDestroyView() {
        // The preview is released before super.onDestroyView() so the binding can still be
        // reached.
        binding.wallpaperLayout.release()
        super.onDestroyView()
    }
}
