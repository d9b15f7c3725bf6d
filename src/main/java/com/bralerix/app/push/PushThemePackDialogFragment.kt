/*
 * Shows a centered dialog that previews one theme pack named in its arguments, with an ad slot and
 * a button that opens the full preview. The key is read from arguments in initViews, and
 * initObservers then loads the ad, wires the observers and click handlers, and asks PushViewModel
 * for the pack. The fetched item is kept in themePackItem, and onGetTheme later uses it to launch
 * ThemePackPreviewActivity. Show and click events go to PushTracker with type 2 and the pack
 * title.
 */
package com.bralerix.app.push

import adunit.PushAdUnit
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import base.BindingDialogFragment
import com.bumptech.glide.Glide
import com.bralerix.app.ad.loadAd
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.widget.gone
import com.bralerix.widget.visible
import com.synovik.inputmethod.databinding.DialogPushThemePackBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.getScreenHeight
import app.utils.getScreenWidth
import navigation.ActivityLauncher
import common.putSource

class PushThemePackDialogFragment : BindingDialogFragment<DialogPushThemePackBinding>() {

    private val source = "push"
    private var key: String = ""
    private var themePackItem: ThemePackItem? = null

    private val viewModel by viewModels<PushViewModel>()

    override fun initObservers() {
        super.initObservers()
        PushAdUnit.loadAd(binding.adContainer, requireActivity())
        // The loading flag swaps the progress bar and the Get Now button, so the button can't be
        // tapped while a fetch is running.
        viewModel.loading.observe(viewLifecycleOwner) { showLoading ->
            binding.loadingBar.visibility = if (showLoading) View.VISIBLE else View.GONE
            binding.llGetNow.visibility = if (showLoading) View.GONE else View.VISIBLE
        }
        viewModel.themePack.observe(viewLifecycleOwner) {
            setThemePackViewDetail(it)
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.llGetNow.setOnClickListener {
            onGetTheme()
        }

        // Uses whatever initViews stored in key, which is an empty string when the argument was
        // absent.
        viewModel.fetchThemePack(key)
    }

    private fun onGetTheme() {
        requireActivity().let {
            themePackItem?.let {  item ->
                val intent = ThemePackPreviewActivity.createIntent(it, source, item)
                intent.putExtra("has_push_route", true)
                ActivityLauncher.launchFromFragment(this@PushThemePackDialogFragment, intent)
            }
            // The click is tracked even when no item was loaded, with an empty title. The dialog
            // is also dismissed in that case, with nothing launched.
            PushTracker.trackClick(2, key, themePackItem?.title ?: "")
        }
        dismiss()
    }

    private fun setThemePackViewDetail(item: ThemePackItem?) {
        // A null result is stored too, which makes onGetTheme skip the launch instead of opening a
        // stale pack.
        themePackItem = item
        val context = requireActivity()
        item?.run {
            // realBinding may be null if the view is already gone; binding is then skipped, but
            // the show event below is still tracked.
            realBinding?.let { viewBinding ->
                viewBinding.tvTitle.text = title
                Glide.with(requireActivity())
                    .load(content?.imageUrl)
                    .thumbnail(
                        Glide.with(context)
                            .load(thumbUrl)
                    )
                    .placeholder(R.color.bg_common_res_placeholder_color)
                    .error(R.color.bg_common_res_placeholder_color)
                    .into(viewBinding.ivContent)
            }
        }
        // The loader is hidden and the button shown whether or not the item arrived, which
        // overrides the loading observer's last state.
        realBinding?.loadingBar?.gone()
        realBinding?.llGetNow?.visible()

        PushTracker.trackShow(2, key, themePackItem?.title ?: "")
    }

    override fun initViews() {
        super.initViews()
        arguments?.getString("theme_pack_key", "")?.let {
            key = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CenterDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            setCancelable(true)
            // The back button can dismiss the dialog, but a tap outside can't.
            setCanceledOnTouchOutside(false)
        }
        dialog?.window?.let { window ->

            val p = window.attributes.apply {
                dimAmount = 0.5f
            }
            val leftMarginSpace = resources.getDimensionPixelSize(R.dimen.push_content_margin_space)
            // The height leaves seven margins and the width two. For example, with a 20px margin
            // on a 1080x2340 screen, the dialog is 1040 wide and 2200 high.
            val height = requireActivity().getScreenHeight() - leftMarginSpace * 7
            val width = getScreenWidth() - leftMarginSpace * 2
            p.width = width
            p.height = height
            p.gravity = Gravity.CENTER
            window.attributes = p
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogPushThemePackBinding {
        return DialogPushThemePackBinding.inflate(inflater, container, false)
    }

    companion object {

        /**
         * themeKey goes under "theme_pack_key", the argument that initViews reads into key.
         */
        fun newInstance(source: String, themeKey: String): PushThemePackDialogFragment {
            return PushThemePackDialogFragment().apply {
                arguments = bundleOf().apply {
                    putSource(source)
                    putString("theme_pack_key", themeKey)
                }
            }
        }
    }
}
