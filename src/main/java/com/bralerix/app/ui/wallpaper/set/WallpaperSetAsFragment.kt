/*
 * Lets the user apply a wallpaper to the home screen, the lock screen or both, from a bottom
 * sheet. initViews reads the wallpaper from the arguments and hands it to the view model. A click
 * calls the view model's apply. Its LiveData then drive the progress state, finish the sheet, or
 * open the system live wallpaper picker for the parallax, gravity or video service. The picker's
 * answer comes back through the launcher registered at the end of the class. Success there
 * finishes the same way as a static apply, and cancel is passed to the view model.
 */
package com.bralerix.app.ui.wallpaper.set

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import base.BindingBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.kk.parallax.wallpaper.ParallaxWallpaperService
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.track.TrackSpec
import com.synovik.inputmethod.databinding.WallpaperSetAsFragmentBinding
import com.wallo.gwp.GravityWallpaperHelper
import com.wallo.gwp.GravityWallpaperService
import com.wallo.util.EventObserver
import com.wallo.videowallpaper.VideoWallpaperService
import app.track.IconTracker
import app.track.TrackSpecUtils
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import extensions.launchIntent
import adslot.WallpaperAdSlot
import kotlin.reflect.KClass

class WallpaperSetAsFragment() :
        BindingBottomSheetDialogFragment<WallpaperSetAsFragmentBinding>(), View.OnClickListener {

    companion object {
        private const val KEY_WALLPAPER = "wallpaper"

        const val KEY_WALLPAPER_SET = "wallpaper_set"

        const val KEY_TARGET = "target"

        /**
         * Packs the wallpaper under KEY_WALLPAPER and the track spec into one arguments bundle.
         * initViews and onClick read both back from it.
         */
        fun newInstance(wallpaper: WallContent, trackSpec: TrackSpec): WallpaperSetAsFragment {
            val fragment = WallpaperSetAsFragment()
            val bundle = bundleOf(KEY_WALLPAPER to wallpaper)
            TrackSpecUtils.putTrackSpec(bundle, trackSpec)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): WallpaperSetAsFragmentBinding {
        return WallpaperSetAsFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Filled in initViews with only the choices this wallpaper and API level allow. The applying
     * observer toggles just these views, so choices left out of the list stay hidden.
     */
    private val visibleChoiceViews = mutableListOf<View>()

    private val viewModel: WallpaperSetAsViewModel by viewModels()

    /**
     * Maps the flag given to onSetComplete to the target string for the fragment result. Any value
     * other than FLAG_SYSTEM or FLAG_LOCK becomes "both". That includes the 0 passed after a live
     * wallpaper is set, and a combined FLAG_SYSTEM or FLAG_LOCK.
     */
    private fun convertWhichToTarget(which: Int): String {
        return when (which) {
            WallpaperManager.FLAG_SYSTEM -> "wallpaper"
            WallpaperManager.FLAG_LOCK -> "screenlock"
            else -> "both"
        }
    }

    /**
     * Builds an ACTION_CHANGE_LIVE_WALLPAPER intent that names this service class in the app's
     * package. It sends the intent through requestLauncher. When requestLauncher is null, nothing
     * is launched and the sheet stays in its current state.
     */
    private fun <T : WallpaperService> KClass<T>.launchWallpaperApply() {
        val componentName = ComponentName(requireContext().applicationContext, this.java)
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName)
        requestLauncher?.let { launchIntent(it, intent) }
    }

    private fun onSetComplete(which: Int) {
        // Uses the state-loss variant because this can run from an activity result callback,
        // possibly after the fragment's state has been saved.
        dismissAllowingStateLoss()

        Toast.makeText(
                        requireContext().applicationContext,
                        R.string.wallpaper_set_success_msg,
                        Toast.LENGTH_SHORT
                )
                .show()

        // Listeners registered under KEY_WALLPAPER_SET receive KEY_TARGET as "wallpaper",
        // "screenlock" or "both".
        setFragmentResult(KEY_WALLPAPER_SET, bundleOf(KEY_TARGET to convertWhichToTarget(which)))
    }

    override fun initViews() {
        val wallpaper = arguments?.getParcelable<WallContent>(KEY_WALLPAPER)

        viewModel.wallpaper = wallpaper

        val isLiveWallpaper = wallpaper?.isLive ?: false
        // Live wallpapers and devices below API 24 get only the home screen choice. The lock
        // screen and both choices depend on the WallpaperManager flags passed on API 24 and above.
        if (isLiveWallpaper || Build.VERSION.SDK_INT < 24) {
            visibleChoiceViews.add(binding.setAsWallpaperTV)
        } else {
            visibleChoiceViews.add(binding.setAsWallpaperTV)
            visibleChoiceViews.add(binding.setAsLockscreenTV)
            visibleChoiceViews.add(binding.setAsBothTV)
        }
        visibleChoiceViews.forEach { it.visibility = View.VISIBLE }
        val bannerAdSlot = WallpaperAdSlot
        val bannerContainer = binding.adContainer
        bannerAdSlot.loadAd(bannerContainer, requireActivity())
        // Entry is tracked only when the host activity has an intent. Missing arguments fall back
        // to a default TrackSpec.
        activity?.intent?.let {
            IconTracker.trackEnter(
                    it,
                    arguments?.let { args -> TrackSpecUtils.getTrackSpec(args) } ?: TrackSpec()
            )
        }
    }

    override fun initObservers() {
        binding.setAsWallpaperTV.setOnClickListener(this)
        binding.setAsLockscreenTV.setOnClickListener(this)
        binding.setAsBothTV.setOnClickListener(this)
        // While applying, the choices turn INVISIBLE rather than GONE, so the sheet keeps its
        // height under the progress bar.
        viewModel.getApplying().observe(
                viewLifecycleOwner,
                Observer { applying ->
                    visibleChoiceViews.forEach {
                        it.visibility = if (applying) View.INVISIBLE else View.VISIBLE
                    }
                    binding.progressBar.visibility = if (applying) View.VISIBLE else View.GONE
                }
        )
        viewModel.getApplied().observe(viewLifecycleOwner, EventObserver { onSetComplete(it) })
        viewModel.getSetParallaxWallpaper().observe(
                this,
                EventObserver {
                    ParallaxWallpaperService::class.launchWallpaperApply()
                }
        )
        viewModel.getSetGravityWallpaper().observe(
                this,
                EventObserver { GravityWallpaperService::class.launchWallpaperApply() }
        )
        viewModel.getSetVideoWallpaper().observe(
                this,
                EventObserver { VideoWallpaperService::class.launchWallpaperApply() }
        )
    }

    /**
     * On API 24 and above, the home and lock choices pass their flag. Below 24, and for the both
     * choice, apply is called with no flag.
     */
    override fun onClick(v: View) {
        when (v) {
            binding.setAsWallpaperTV -> {
                if (Build.VERSION.SDK_INT >= 24) {
                    viewModel.apply(WallpaperManager.FLAG_SYSTEM)
                } else {
                    viewModel.apply()
                }
            }
            binding.setAsLockscreenTV -> {
                if (Build.VERSION.SDK_INT >= 24) {
                    viewModel.apply(WallpaperManager.FLAG_LOCK)
                } else {
                    viewModel.apply()
                }
            }
            binding.setAsBothTV -> {
                viewModel.apply()
            }
        }
        // Tracking runs after apply starts. It reuses the same target names as
        // convertWhichToTarget, so click and completion events agree.
        activity?.intent?.let {
            IconTracker.trackClick(
                    it,
                    (arguments?.let { args -> TrackSpecUtils.getTrackSpec(args) }
                            ?: TrackSpec()).apply {
                        target =
                                when (v) {
                                    binding.setAsWallpaperTV -> "wallpaper"
                                    binding.setAsLockscreenTV -> "screenlock"
                                    else -> "both"
                                }
                    }
            )
        }
    }

    /**
     * Clears the sheet container's background and sets the peek height to the full screen height.
     * A parent that is null, not a View, or has no BottomSheetBehavior throws, and the empty catch
     * ignores it.
     */
    private fun setupDialog(view: View) {
        try {
            val parent: View = view.parent as View
            parent.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(parent)
            val sysHeight = Resources.getSystem().displayMetrics.heightPixels
            behavior.peekHeight = sysHeight
        } catch (_: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted so the view is already attached inside the sheet container. The isAdded check
        // skips setup if the fragment was removed before the post ran.
        view.post {
            if (!isAdded) return@post

            setupDialog(view)
        }
    }

    /**
     * Receives the live wallpaper picker's result. On RESULT_OK it notifies
     * GravityWallpaperHelper, whatever service was chosen, and completes with 0, which reports
     * "both". Any other result code is treated as a cancel.
     */
    protected override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                GravityWallpaperHelper.onWallpaperSet(requireContext().applicationContext)
                onSetComplete(0)
            } else {
                // The process is canceled by user.
                viewModel.onApplyCanceled()
            }
        }
    }
}
