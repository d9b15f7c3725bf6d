package com.quaberia.diy.theme.complete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import base.BindingDialogFragment
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.quaberia.diy.theme.res.DiyTabNames
import com.synovik.inputmethod.databinding.DialogDiyUnlockBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The DIY completion screen's dialog. Unlock mode lists the theme's locked parts, each with
 * "Unlock" (a rewarded ad) and "Random" (an ad for a random free part instead), plus subscribing
 * and saving what is unlocked; download mode shows the save progress. It works through
 * [DiyUnlockSharedViewModel], which the screen observes.
 */
class DiyUnlockDialogFragment : BindingDialogFragment<DialogDiyUnlockBinding>() {

    companion object {
        private const val KEY_DOWNLOAD = "key_download"

        fun newUnlockDialog() = create(false)

        fun newDownloadDialog() = create(true)

        private fun create(download: Boolean) = DiyUnlockDialogFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_DOWNLOAD, download) }
        }
    }

    private val sharedViewModel: DiyUnlockSharedViewModel by activityViewModels()
    private val loadingTexts = HashMap<Int, TextView>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogDiyUnlockBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        val download = arguments?.getBoolean(KEY_DOWNLOAD) == true
        binding.llItems.isVisible = !download
        binding.btnSubscribe.isVisible = !download
        binding.progressBar.isVisible = download
        binding.tvProgress.isVisible = download
        binding.tvTitle.setText(if (download) R.string.diy_save_theme_progress_text else R.string.unlock)
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnSubscribe.setOnClickListener {
            sharedViewModel.clickSubscribe()
            startActivity(SubscribeActivity.newIntent(requireContext(), "diy_theme_complete"))
        }
        binding.btnSave.setOnClickListener {
            if (isSaved()) sharedViewModel.applyResource() else sharedViewModel.savePart()
        }
        if (!download) fillItems()
    }

    private fun fillItems() {
        val context = requireContext()
        binding.llItems.removeAllViews()
        loadingTexts.clear()
        sharedViewModel.lockedItems.forEach { item ->
            val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            val name = TextView(context).apply {
                text = DiyTabNames.ofType(item.type)
                if (sharedViewModel.isUnlocked(item)) append(" ✓")
            }
            row.addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            if (!sharedViewModel.isUnlocked(item)) {
                row.addView(Button(context).apply {
                    setText(R.string.unlock)
                    setOnClickListener { sharedViewModel.unlockByItem(item) }
                })
                row.addView(Button(context).apply {
                    setText(R.string.diy_random)
                    setOnClickListener { sharedViewModel.randomByItem(item) }
                })
            }
            loadingTexts[item.type] = name
            binding.llItems.addView(row)
        }
        // Saved: apply it; everything unlocked: save it; otherwise there is nothing to press yet.
        binding.btnSave.isVisible = isSaved() || sharedViewModel.hasCanSaveTheme()
        binding.btnSave.setText(if (isSaved()) R.string.action_apply_title else R.string.custom_save)
    }

    private fun isSaved() = sharedViewModel.themeStateEvent.value?.type == 2

    override fun initObservers() {
        super.initObservers()
        sharedViewModel.themeStateEvent.observe(viewLifecycleOwner) {
            if (arguments?.getBoolean(KEY_DOWNLOAD) != true) fillItems()
        }
        sharedViewModel.itemLoadingEvent.observe(viewLifecycleOwner) { (type, show) ->
            loadingTexts[type]?.alpha = if (show) 0.4f else 1f
        }
        sharedViewModel.progressEvent.observe(viewLifecycleOwner) {
            binding.progressBar.progress = it
            binding.tvProgress.text = getString(R.string.diy_progress_percent, it)
        }
        sharedViewModel.downloadStateEvent.observe(viewLifecycleOwner) {
            if (it == 1 || it == 2) dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.checkSubscribe()
    }
}
