/*
 * Shows a bottom sheet that saves the current 3D wallpaper and makes it the live wallpaper. Both
 * buttons take one path: show loading, then ask the shared MotDetailViewModel to save. Its
 * saveResult observer either reports failure or calls apply. apply checks whether
 * Mot3DWallpaperService from this package is already the live wallpaper. If it is, a broadcast is
 * sent and the set counts as done; if not, the system live wallpaper picker opens, and its
 * activity result leads to onSetComplete or onSetFailed. Success goes back to the host through
 * setApplyResult before the sheet dismisses.
 */
package com.garnera.wallpaper.unlock

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import adslot.WallpaperAdSlot
import navigation.ActivityLauncher
import app.core.log.getCurrentWallpaperInfo
import app.mot.wallpaper.logApplyPopupSetClick
import app.mot.wallpaper.logApplyPopupShow
import app.track.TrackSpecUtils
import base.BindingBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garnera.wallpaper.service.Mot3DWallpaperService
import com.bralerix.app.track.TrackSpec
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.FragmentMot3dInstallDialogBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlin.reflect.KClass

class MotSetAsDialogFragment : BindingBottomSheetDialogFragment<FragmentMot3dInstallDialogBinding>(),
    View.OnClickListener {

    /**
     * Scoped to the host activity, so this fragment shares the item that the activity passed to
     * attach.
     */
    private val viewModel: MotDetailViewModel by activityViewModels()

    private var trackSpec: TrackSpec? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMot3dInstallDialogBinding {
        return FragmentMot3dInstallDialogBinding.inflate(inflater, container, false)
    }

    override fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        // Any result other than RESULT_OK counts as failure, including the user leaving the
        // picker.
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onSetComplete()
            } else {
                onSetFailed()
            }
        }
    }

    /**
     * Builds ACTION_CHANGE_LIVE_WALLPAPER with the component of the given service, so the picker
     * opens on that service. If requestLauncher is null, nothing is launched.
     */
    private fun <T: WallpaperService>launchWallpaperApply(service: KClass<T>) {
        val context = requireContext().applicationContext
        val componentName = ComponentName(context, service.java)
        val targetIntent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        targetIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName)
        requestLauncher?.let {
            ActivityLauncher.launch(it, targetIntent)
        }
    }

    private fun apply() {
        val activity = activity ?: return
        // Any throwable while reading the current wallpaper counts as not applied, so the flow
        // falls back to the picker.
        val isAlreadyApplied = try {
            val info = activity.getCurrentWallpaperInfo()
            // Both package and service name must match. A null info, or another live wallpaper,
            // goes to the picker.
            if (info != null && TextUtils.equals(info.packageName, activity.packageName)
                && TextUtils.equals(info.serviceName, Mot3DWallpaperService::class.qualifiedName)) {
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
        if (isAlreadyApplied) {
            // The picker is skipped here, so this broadcast is the only notice that a new
            // wallpaper was saved.
            activity.sendBroadcast(Intent("action.com.motphys.wallpaper.changed"))
            onSetComplete()
        } else {
            launchWallpaperApply(Mot3DWallpaperService::class)
        }
    }

    private fun onSetComplete() {
        // The success event is posted before the dismiss, so the host sees it even after the sheet
        // is gone.
        viewModel.setApplyResult()
        dismissAllowingStateLoss()
        Toast.makeText(requireContext().applicationContext, R.string.wallpaper_set_success_msg,
            Toast.LENGTH_SHORT).show()
    }

    /**
     * The sheet stays open and its buttons come back, so the user can try again.
     */
    private fun onSetFailed() {
        showOrHideLoading(false)
        Toast.makeText(requireContext().applicationContext, R.string.wallpaper_set_error_msg,
            Toast.LENGTH_SHORT).show()
    }

    override fun initObservers() {
        super.initObservers()
        WallpaperAdSlot.show(binding.adContainer, requireActivity())
        // Bound to viewLifecycleOwner, so a result that arrives after the view is destroyed is not
        // delivered here.
        viewModel.saveResult.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                apply()
            } else {
                onSetFailed()
            }
        })
        binding.run {
            // The fragment itself is the click handler; onClick sorts the buttons by view id.
            setAsWallpaperTV.setOnClickListener(this@MotSetAsDialogFragment)
            setAsLockscreenTV.setOnClickListener(this@MotSetAsDialogFragment)
        }
    }

    override fun initViews() {
        super.initViews()
        val args = arguments
        if (args != null) {
            // trackSpec stays null when the fragment has no arguments, as when it was not built by
            // newInstance, and the show event is still logged.
            trackSpec = TrackSpecUtils.getTrackSpec(args)
        }
        logApplyPopupShow(trackSpec)
    }

    private fun showOrHideLoading(show: Boolean) {
        realBinding?.let {
            // The buttons hide while saving and come back when it ends, so a failure can be retried.
            if (show) {
                it.setAsWallpaperTV.hide()
                it.setAsLockscreenTV.hide()
            } else {
                it.setAsWallpaperTV.show()
                it.setAsLockscreenTV.show()
            }
            it.loadingBar.isVisible = show
        }
    }

    override fun onClick(v: View?) {
        // Both buttons take the same path; nothing here sets the lockscreen on its own.
        if (v?.id == R.id.setAsWallpaperTV || v?.id == R.id.setAsLockscreenTV) {
            showOrHideLoading(true)
            viewModel.saveWallpaper(requireContext().applicationContext)
            logApplyPopupSetClick(trackSpec)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred until the view is attached, since setupDialog needs the sheet container that
        // holds it as parent.
        view.post {
            // The fragment may be removed before the posted action runs.
            if (!isAdded) {
                return@post
            }
            setupDialog(view)
        }
    }

    private fun setupDialog(view: View) {
        try {
            val parent = view.parent as View
            parent.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(parent)
            // A peek height equal to the full display height makes the sheet open fully instead of
            // at a partial height.
            behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        } catch (ignore: Exception) {}
    }

    companion object {
        private const val TAG = "Mot3DInstallDialog"

        @JvmStatic
        fun newInstance(trackSpec: TrackSpec): MotSetAsDialogFragment {
            val args = Bundle()
            TrackSpecUtils.putTrackSpec(args, trackSpec)
            val fragment = MotSetAsDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
