/*
 * Hosts an editor that fills a story template with pictures the user picks and crops, then
 * renders, saves and applies the result as a wallpaper. The template and tracking data come from
 * the intent; the view model loads the story and crop results, and LiveData observers push them
 * into the maker view. Tapping a layer opens the system picker, then the crop screen, then hands
 * the cropped image to the view model. Saving renders the maker view to a bitmap and reports
 * progress through the unlock listener; a successful save turns the button into apply, which opens
 * the result screen and finishes this one.
 */
package com.bralerix.app.ui.wallpaper.puzzle.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import banners.BannerWallpaperEditBanner
import base.BindingActivity
import com.quaberia.diy.theme.crop.ImageCropActivity
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.story.maker.PhotoMakerView
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.wallpaper.puzzle.result.PuzzleWallpaperResultActivity
import com.synovik.inputmethod.databinding.ActivityPuzzleWallpaperBinding
import com.wallo.util.EventObserver
import config.DevFlags
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import extensions.getParcelableExtraCompat
import extensions.launchSafely
import extensions.startActivitySafely
import layer.BitmapLayer
import placements.BannerEmbedded
import placements.InterstitialMix
import placements.InterstitialUnlock
import placements.PlacementRegistry
import app.track.TrackReporter
import tracking.copyTrackSpec
import tracking.getTrackSpec
import track.putTrackSpec
import app.utils.getScreenWidth
import app.core.log.setSafeClickListener
import app.core.log.showToastRes

class PuzzleWallpaperActivity : BindingActivity<ActivityPuzzleWallpaperBinding>(),
    UnlockResourceController {

    private val viewModel by viewModels<PuzzleWallpaperViewModel>()

    /**
     * Read from the intent in initViews; when it is missing the activity finishes before any
     * loading.
     */
    private var templateData: InsStoryTemplate? = null

    /**
     * Supplied by the unlock flow through setResourceListener and may be null, so every progress,
     * success and failure call on it is null-safe.
     */
    private var resourceDownloadListener: UnlockDownloadListener? = null

    private val getImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
        onGetSystemImageResult(it)
    }

    /**
     * Size of the bitmap layer selected when the picker was opened, kept so the later crop can
     * match its aspect ratio; null if the selected layer was not a BitmapLayer.
     */
    private var pendingSize: SizeF? = null

    private val cropImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCropImageResult(it)
        }

    private val trackSpec = TrackSpec()

    override fun getViewBinding(): ActivityPuzzleWallpaperBinding {
        return ActivityPuzzleWallpaperBinding.inflate(layoutInflater, null, false)
    }

    override fun initViews() {
        super.initViews()
        // Copies the incoming tracking data into the local spec before the view model is attached
        // to it.
        intent?.let {
            templateData = getParcelableExtraCompat(
                it,
                EXTRA_FROM_STORY_TEMPLATE,
                InsStoryTemplate::class.java,
            )
            copyTrackSpec(trackSpec, getTrackSpec(it))
        }
        if (templateData == null) {
            finish()
            return
        }
        // Registration with the placement registry below is reached only when a template is
        // present.
        viewModel.attach(trackSpec)
        initMakeView()

        PlacementRegistry.registerPlacement(this)
    }

    override fun initObservers() {
        super.initObservers()
        registerDataObservers()
        loadTemplate()
        initViewClick()
        // Back presses go through the same quit dialog as the close button instead of finishing at
        // once.
        onBackPressedDispatcher.addCallback {
            onFinishActivity()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the banner is shown again and each ad placement reloads
        // whenever the user returns.
        BannerWallpaperEditBanner.show(binding.adContainer, this)
        InterstitialUnlock.loadAd2(this)
        BannerWallpaperEditBanner.loadAd2(this)
        BannerEmbedded.loadAd2(this)
        InterstitialMix.loadAd2(this)
    }

    fun getResourcePage(): FragmentActivity {
        return this
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.puzzle_wallpaper_unlock_title_text)
    }

    override fun getUnlockAd(): InterstitialAd2 {
        return InterstitialUnlock
    }

    override fun getEmbeddedAd(): BannerAd {
        return BannerEmbedded
    }

    override fun unlockResource() {
        // Marks the user as unlocked before saving, then reports the unlock with the same flag set
        // to true as the apply path uses.
        viewModel.setUserUnlocked(true)
        savePuzzleWallpaper()
        TrackReporter.reportUnlock(viewModel.buildReportTrackSpec(true))
    }

    override fun applyResource() {
        applyWallpaper()
    }

    override fun setResourceListener(resourceDownloadListener: UnlockDownloadListener?) {
        this.resourceDownloadListener = resourceDownloadListener
    }

    private fun initViewClick() {
        binding.ivClose.setOnClickListener {
            onFinishActivity()
        }
        binding.tvSave.setSafeClickListener {
            if (viewModel.hasCanApply) {// 应用
                applyWallpaper()
                TrackReporter.reportSave(viewModel.buildReportTrackSpec(true))
            } else {// 保存
                // When hasUnlock is true the save waits for the unlock sheet; otherwise the
                // picture is rendered and saved at once.
                if (viewModel.hasUnlock) {
                    showUnlockDialogFragment()
                } else {
                    savePuzzleWallpaper()
                }
                TrackReporter.reportSave(viewModel.buildReportTrackSpec())
            }
        }
    }

    private fun initMakeView() {
        // Posted so the maker view has been laid out and its width and height are real. The safe
        // zone is shrunk by the handle radius on every side, for example a 1000x1600 view with
        // radius 24 gives 24,24,976,1576.
        binding.root.post {
            realBinding?.makerView?.let { safeZoneView ->
                val safeZone = RectF(
                    0f,
                    0f,
                    safeZoneView.width.toFloat(),
                    safeZoneView.height.toFloat(),
                )
                PhotoMakerView.getHandleRadius(resources).apply {
                    safeZone.inset(this.toFloat(), this.toFloat())
                }
                safeZoneView.setSafeZone(safeZone)
                viewModel.attachStorySafeZone(safeZone)
            }
        }

        binding.makerView.onLayerClick = {
            openGetContent()
            TrackReporter.reportLayerClick(viewModel.buildReportTrackSpec())
        }
    }

    /**
     * All view-model output flows through these observers; saving only reports progress, failure
     * and success back to the listener from here.
     */
    private fun registerDataObservers() {
        viewModel.loading.observe(this) {
            binding.flLoading.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.storyRecord.observe(this) {
            binding.makerView.setStoryRecord(it)
        }
        // EventObserver wraps the bitmap replacement and the save failure, while the loading flag,
        // story record, progress and success are observed directly.
        viewModel.replaceBitmapEvent.observe(this, EventObserver {
            binding.makerView.replaceBitmap(it)
        })
        viewModel.saveWallpaperProgress.observe(this) {
            resourceDownloadListener?.onProgress(it)
        }
        viewModel.saveWallpaperFailed.observe(this, EventObserver {
            resourceDownloadListener?.onDownloadedFailed()
            showToastRes(R.string.network_error)
        })
        viewModel.saveWallpaperSuccess.observe(this) {
            resourceDownloadListener?.onDownloaded()
            binding.tvSave.text = getString(R.string.apply)
            // Subscribers who can already apply skip the second tap: the wallpaper is applied as
            // soon as it is saved.
            if (SubscribeManager.isSubscribed() && viewModel.hasCanApply) {
                applyWallpaper()
            }
        }
    }

    private fun loadTemplate() {
        // Returns silently when no template was read from the intent.
        val data = templateData ?: return
        viewModel.loadStory(data)
        TrackReporter.reportShow(viewModel.buildReportTrackSpec())
    }

    private fun openGetContent() {
        pendingSize = (binding.makerView.selectedLayer as? BitmapLayer)?.size
        launchSafely(getImageLauncher, "image/*")
        if (DevFlags.DEV) {
            Log.i(TAG, "openGetContent: size: $pendingSize")
        }
    }

    private fun onGetSystemImageResult(uri: Uri?) {
        // A null uri comes back when the user leaves the picker without choosing, and nothing is
        // cropped then.
        if (uri == null) return
        // The crop ratio is width over height of the remembered layer, for example 300x400 gives
        // 0.75; with no remembered size the fixed 1.36 is used.
        val ratio = pendingSize?.run {
            width / height
        } ?: 1.36f
        val intent = ImageCropActivity.newIntent(this, uri, ratio)
        launchSafely(cropImageLauncher, intent)
        if (DevFlags.DEV) {
            Log.i(TAG, "onGetSystemImageResult: ratio : $ratio")
        }
    }

    private fun onCropImageResult(result: ActivityResult) {
        // Ignores cancelled crops and results with no uri in the returned intent.
        if (result.resultCode != Activity.RESULT_OK) return
        val uri = result.data?.data ?: return
        viewModel.loadCropImage(applicationContext, uri)
    }

    private fun applyWallpaper() {
        val trackSpec = viewModel.buildReportTrackSpec(true)
        // Uses the uri of the last successful save; if nothing has been saved yet, Uri.EMPTY is
        // passed to the result screen.
        val wallpaperUri = viewModel.saveWallpaperSuccess.value ?: Uri.EMPTY
        startActivitySafely(
            this,
            PuzzleWallpaperResultActivity.newIntent(this, wallpaperUri, trackSpec),
        )
        finish()
    }

    /**
     * Progress goes out as 10 when saving starts and 50 once rendering is done; later progress and
     * the outcome come from the view model through the observers.
     */
    private fun savePuzzleWallpaper() {
        resourceDownloadListener?.onStartDownload()
        resourceDownloadListener?.onProgress(10)
        // The render keeps the screen width and sets the height to width divided by 0.56, for
        // example 1080 wide gives 1928 after truncation. If the binding is gone the bitmap is null
        // and still reaches saveWallpaper.
        val height = (getScreenWidth() / 0.56).toInt()
        val renderSize = Size(getScreenWidth(), height)
        val bitmap = realBinding?.makerView?.renderToBitmap(renderSize, true)
        resourceDownloadListener?.onProgress(50)
        viewModel.saveWallpaper(bitmap)
    }

    private fun showUnlockDialogFragment() {
        val fragment = UnlockBottomSheetFragment
            .setMode(0)
            .setUnlockTitle(getString(R.string.puzzle_wallpaper_unlock_title_text))
            .addApplyTitle(getString(R.string.unlock_successfully))
            .createWithExtras(this)
        UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
    }

    /**
     * The negative button finishes the activity through finishCurrentActivity, while the positive
     * button runs the given confirm action.
     */
    private fun showQuitDialogFragment(confirm: () -> Unit) {
        val fragment = GeneralDialogFragment
            .setMessage(getString(R.string.puzzle_wallpaper_exit_dialog_text))
            .setNegativeText(getString(R.string.font_create_exit_negative_text))
            .setNegativeClick {
                finishCurrentActivity()
                true
            }
            .setPositiveText(getString(R.string.puzzle_wallpaper_exit_dialog_positive))
            .setPositiveColor(R.color.font_create_positive_text_color)
            .setPositiveClick {
                confirm()
                true
            }
            .build()
        fragment.showAllowingStateLoss(supportFragmentManager, "QuitDialog")
    }

    /**
     * Leaving always asks first; confirming the dialog opens the unlock sheet instead of closing
     * the editor.
     */
    private fun onFinishActivity() {
        showQuitDialogFragment {
            showUnlockDialogFragment()
        }
    }

    private fun finishCurrentActivity() {
        // Closes the mixed interstitial placement before finishing, which the other finish calls
        // in this class do not do.
        InterstitialMix.closeAd(this)
        finish()
    }

    companion object {
        private const val TAG = "PuzzleWallpaperActivity"
        /**
         * Shared by newIntent, which writes the template, and initViews, which reads it back.
         */
        private const val EXTRA_FROM_STORY_TEMPLATE = "extra_from_story_template"

        /**
         * Builds the intent that opens the puzzle wallpaper editor for the given story template.
         */
        fun newIntent(
            context: Context,
            template: InsStoryTemplate,
            trackSpec: TrackSpec,
        ): Intent {
            val intent = Intent(context, PuzzleWallpaperActivity::class.java)
            intent.putExtra(EXTRA_FROM_STORY_TEMPLATE, template)
            // The tracking data written here is read back with getTrackSpec in initViews.
            putTrackSpec(intent, trackSpec)
            return intent
        }
    }
}
