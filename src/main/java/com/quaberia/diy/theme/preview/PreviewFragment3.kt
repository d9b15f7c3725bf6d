/*
 * Shows a keyboard preview bound to the activity-shared CreateThemeViewModel, plus one adjustment
 * panel picked by the view model's resType. The panel callbacks wired in initViews only call view
 * model setters, and the observers in initObservers push view model events into kbLayout, so edits
 * go from control to view model to preview. initObservers ends by calling onRefresh, which picks
 * the panel, reapplies key borders, loads the banner and sets the next/save button label. Back,
 * next and the panels' ok all go through CreateThemeNavigator, and only when the host activity
 * implements it.
 */
package com.quaberia.diy.theme.preview

import adschedule.AdScheduler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.fragment.app.activityViewModels
import banner.AdSlot
import base.BindingFragment
import com.quaberia.diy.theme.create.CreateThemeNavigator
import com.quaberia.diy.theme.create.CreateThemeViewModel
import com.quaberia.diy.theme.preview.layout.DiyBgBlurLayout
import com.quaberia.diy.theme.preview.layout.DiyButtonAlphaLayout
import com.quaberia.diy.theme.preview.layout.DiyFontColorLayout
import com.bralerix.app.ad.loadAd
import com.bralerix.app.ad.loadBanner
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.FragmentDiyPreview3Binding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import qf.ViewModelFactoryProvider

class PreviewFragment3 : BindingFragment<FragmentDiyPreview3Binding>(), DiyListener {
    companion object {
        const val TAG = "PreviewFragment3"

        /**
         * Sets an empty Bundle as arguments, so the fragment reads no arguments.
         */
        fun create(): PreviewFragment3 {
            val args = Bundle()
            val fragment = PreviewFragment3()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Scoped to the host activity, so every fragment under that activity shares this instance and
     * sees the same customTheme2 edits.
     */
    private val viewModel: CreateThemeViewModel by activityViewModels(
        factoryProducer = { ViewModelFactoryProvider.create(this) }
    )

    /**
     * Reads customTheme2 and resType at call time, so it is public and can be re-run after the
     * shared view model changes outside this fragment.
     */
    fun onRefresh(refreshCurRes: Boolean = true) {

        viewModel.resType
        showControlLayoutView()
        binding.kbLayout.setKeyBorderStyle(viewModel.customTheme2)
        // Loads the diy-preview banner into adContainer on every refresh.
        AdSlot.BANNER_DIY_PREVIEW.loadBanner(
            binding.adContainer,
            requireActivity(),
            true
        )

        refreshFloatButton()
    }

    private fun initControlLayout() {
        val customTheme2 = viewModel.customTheme2
        // These callbacks never touch kbLayout directly; the preview only changes through view
        // model events observed in initObservers.
        binding.diyBlurLayout.bindBlur(customTheme2.blur, object : DiyBgBlurLayout.OnBlurChangeListener {
            override fun onBlurChanged(value: Float, byUser: Boolean) {
                viewModel.setBgBlurBitmap(value)
            }
        })

        binding.diyAlphaLayout.bindAlpha(customTheme2.keyBorderOpacity, object : DiyButtonAlphaLayout.OnAlphaChangeListener {
            override fun onAlphaChanged(value: Int) {
                viewModel.setButtonAlpha(value)
            }
        })

        // Recovers the nine-patch drawable after setting the text colour, in that order.
        binding.diyFontLayout.bindColor(customTheme2.textColor, object : DiyFontColorLayout.OnColorChangeListener {
            override fun onColorChanged(@ColorInt color: Int) {
                viewModel.setTextColor(color)
                viewModel.recoverNinePatchDrawable()
            }
        })

        // All four panels report okClick back to this fragment.
        binding.diyBlurLayout.setDiyListener(this)
        binding.diyFontLayout.setDiyListener(this)
        binding.diySoundLayout.setDiyListener(this)
        binding.diyAlphaLayout.setDiyListener(this)
    }


    /**
     * The panel background is reset first, so only resType 3 keeps the effect background. For
     * example, 1 shows alpha, 2 font, 3 no panel, 4 sound, and any other value, such as 0, shows
     * blur.
     */
    private fun showControlLayoutView() {
        binding.flKbControl.setBackgroundResource(R.drawable.bg_diy_blur)
        when (viewModel.resType) {
            1 -> {
                binding.diyAlphaLayout.show()
                binding.diyBlurLayout.hide()
                binding.diyFontLayout.hide()
                binding.diySoundLayout.hide()
            }
            2 -> {
                binding.diyFontLayout.show()
                binding.diyBlurLayout.hide()
                binding.diyAlphaLayout.hide()
                binding.diySoundLayout.hide()
            }
            3 -> {
                binding.flKbControl.setBackgroundResource(R.drawable.bg_diy_blur_effect)
                binding.diyBlurLayout.hide()
                binding.diyAlphaLayout.hide()
                binding.diyFontLayout.hide()
                binding.diySoundLayout.hide()
            }
            4 -> {
                binding.diySoundLayout.show()
                binding.diyBlurLayout.hide()
                binding.diyAlphaLayout.hide()
                binding.diyFontLayout.hide()
            }
            else -> {
                binding.diyBlurLayout.show()
                binding.diyAlphaLayout.hide()
                binding.diyFontLayout.hide()
                binding.diySoundLayout.hide()
            }
        }
        // Blur and alpha controls are resynced from the theme even when their panel is hidden, so
        // they are correct once shown.
        val customTheme2 = viewModel.customTheme2
        binding.diyBlurLayout.setBlur(customTheme2.blur)
        binding.diyAlphaLayout.setAlphaValue(customTheme2.keyBorderOpacity)
    }

    override fun initObservers() {
        super.initObservers()

        // Captured once here; the buttonChangedEvent observer below uses this reference, while the
        // other observers re-read customTheme2.
        val customTheme = viewModel.customTheme2
        binding.kbLayout.setCurrentButtonEffect(customTheme.buttonEffect)

        // The property initializer ran at construction, so the listener already exists here even
        // though it is declared further down.
        binding.flKbControl.setOnClickListener(penetrationClickListener)

        binding.ivPreview.setOnClickListener {
            (activity as? CreateThemeNavigator)?.onBack()
        }

        binding.btnNext.setOnClickListener {
            (activity as? CreateThemeNavigator)?.onNext()
        }

        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        viewModel.adjustBitmapEvent.observe(viewLifecycleOwner) { result ->
            binding.kbLayout.setKbBackground(result)
        }

        viewModel.buttonChangedEvent.observe(viewLifecycleOwner) {
            binding.kbLayout.setKeyBorderStyle(customTheme)
            binding.diyAlphaLayout.setAlphaValue(customTheme.keyBorderOpacity)
        }

        viewModel.textColorChangedEvent.observe(viewLifecycleOwner) {
            binding.kbLayout.setKbTextColor(viewModel.customTheme2)
        }

        viewModel.textMarginEvent.observe(viewLifecycleOwner) {
            binding.kbLayout.setKbTextMargin(viewModel.customTheme2)
        }

        viewModel.textFontChangedEvent.observe(viewLifecycleOwner) {
            binding.kbLayout.setKbTextFont(viewModel.customTheme2)
        }

        viewModel.effectItemChangedEvent.observe(viewLifecycleOwner) {
            val item = viewModel.customTheme2.buttonEffect
            binding.kbLayout.setKbButtonEffect(item)
        }

        // Called after all observers are registered.
        onRefresh()
    }

    // Consumes clicks on the control panel so they don't reach the views beneath it.
    private val penetrationClickListener = View.OnClickListener {

    }

    override fun initViews() {
        super.initViews()
        initControlLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Ok in any of the four panels navigates back.
     */
    override fun okClick() {
        (activity as? CreateThemeNavigator)?.onBack()
    }

    override fun onResume() {
        super.onResume()
        // Requests the diy-preview ad each time the fragment resumes.
        requireActivity().let {
            AdScheduler.TYPE_DIY_PREVIEW.loadAd(it)
        }
        // post defers styling until kbLayout has been laid out; realBinding is re-read inside
        // because the view may be gone by then.
        realBinding?.kbLayout?.post {
            realBinding?.kbLayout?.setKeyBorderStyle(viewModel.customTheme2)
        }
    }

    /**
     * When isFloatButtonSave is true the button shows the save text with no drawable, otherwise
     * the next text with its drawable; does nothing without a binding.
     */
    fun refreshFloatButton() {
        realBinding?.let {
            if (viewModel.isFloatButtonSave) {
                it.btnNext.setCenterText(getString(R.string.custom_save))
                it.btnNext.setDrawableVisible(false)
            } else {
                it.btnNext.setCenterText(getString(R.string.diy_next))
                it.btnNext.setDrawableVisible(true)
            }
        }
    }

    /**
     * Passes attachToParent false because the fragment framework adds the returned view to the
     * container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDiyPreview3Binding {
        return FragmentDiyPreview3Binding.inflate(inflater, container, false)
    }
}
