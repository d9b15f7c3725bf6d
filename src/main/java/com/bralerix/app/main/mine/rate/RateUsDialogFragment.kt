/*
 * Shows the same two-step star rating as a centered dialog fragment. Star taps light a leading run
 * of the five stars. The rate button either sends a five-star rating to the market opener and
 * dismisses, or reveals the suggestion box, whose button reports the text and dismisses. The
 * source string travels in the fragment arguments and is read by each RateUsTracker call. onCreate
 * pushes an AdCoverManager cover that onDismiss pops, and onStart sizes the window and records the
 * shown flag before reporting the show event.
 */
package com.bralerix.app.main.mine.rate

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import base.BindingDialogFragment
import com.bralerix.app.ad.AdCoverManager
import com.synovik.inputmethod.databinding.DialogRateUsBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.utils.getScreenWidth
import navigation.IntentExtras
import prefs.PreferenceHelper
import app.support.UrlOpener

class RateUsDialogFragment : BindingDialogFragment<DialogRateUsBinding>() {

    companion object {
        private const val FRAG_TAG = "rate"
        /**
         * The source goes into an arguments bundle, so the fragment reads it back through
         * arguments rather than an intent. The dialog is added under the tag rate.
         */
        fun show(activity: FragmentActivity, source: String) {
            val dialog = RateUsDialogFragment()
            val bundle = Bundle()
            IntentExtras.putSource(bundle, source)
            dialog.arguments = bundle
            val manager = activity.supportFragmentManager
            dialog.showAllowingStateLoss(manager, FRAG_TAG)
        }
    }

    /**
     * Assigned in initViews. The click and count helpers read it, so they must not run before
     * initViews.
     */
    private lateinit var starViews: List<ImageView>
    /**
     * When set, it receives the dismiss event forwarded from onDismiss; it stays null until
     * setOnDismissListener assigns it.
     */
    private var rateDismissListener: DialogInterface.OnDismissListener? = null

    private fun doRateSubmit() {
        val lightStarCount = getLightStarCount()
        // A five-star rating goes to the market with the host activity's package name and closes
        // the dialog. Any lower rating keeps the dialog open and shows the suggestion container.
        if (lightStarCount == 5) {
            UrlOpener.openMarket(activity, activity?.packageName)
            dismissAllowingStateLoss()
        } else {
            binding.rlSuggestionContainer.visibility = View.VISIBLE
        }
        RateUsTracker.reportStep1Click(lightStarCount, IntentExtras.getSource(arguments, ""))
    }

    private fun getLightStarCount(): Int {
        return starViews.sumOf { if (it.isActivated) 1 else 0 }
    }

    /**
     * For example, lightStar(2) activates indices 0 and 1 and clears 2 to 4, so getLightStarCount
     * then returns 2 and the rate button is enabled.
     */
    private fun lightStar(count: Int) {
        starViews.forEachIndexed { index, view -> view.isActivated = index < count }
        when (count) {
            0 -> {
                binding.tvRateInfo.text = getString(R.string.mine_rate_info1)
            }
            5 -> {
                binding.tvRateInfo.text = getString(R.string.mine_rate_info3)
            }
            else -> {
                binding.tvRateInfo.text = getString(R.string.mine_rate_info2)
            }
        }
        binding.btnRateSubmit.isEnabled = count > 0
    }

    private fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        rateDismissListener = listener
    }

    override fun initViews() {
        super.initViews()
        binding.tvRateInfo.text = getString(
            R.string.mine_rate_info1, getString(R.string.english_ime_name_short)
        )
        starViews = listOf(
            binding.imgStar1, binding.imgStar2, binding.imgStar3,
            binding.imgStar4, binding.imgStar5
        )
        starViews.forEachIndexed { index, view ->
            view.setOnClickListener { lightStar(index + 1) }
        }
        binding.btnRateSubmit.setOnClickListener { doRateSubmit() }
        // The close button and both submit paths dismiss with dismissAllowingStateLoss, and each
        // of them ends in onDismiss, which pops the cover.
        binding.imgClose.setOnClickListener { dismissAllowingStateLoss() }
        setSuggestionCount()
        binding.etSuggestion.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(etSuggestion: Editable?) {
                setSuggestionCount()
                binding.btnSuggestionSubmit.isEnabled = etSuggestion?.isNotEmpty() == true
            }
        })
        binding.btnSuggestionSubmit.setOnClickListener {
            val text = binding.etSuggestion.text
            RateUsTracker.reportStep2Click(getLightStarCount(), text?.toString(), IntentExtras.getSource(arguments, ""))
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, giving a dialog with no title
        // and the CenterDialog theme.
        setStyle(STYLE_NO_TITLE, R.style.CenterDialog)
        AdCoverManager.pushCover()
    }

    private fun setSuggestionCount() {
        val text = binding.etSuggestion.text
        val len = text?.length ?: 0
        binding.tvSuggestionCount.text = getString(R.string.mine_rate_suggestion_count, len)
    }

    /**
     * Pops the cover pushed in onCreate, then forwards the event to the optional listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AdCoverManager.popCover()
        rateDismissListener?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Taps outside the dialog do not close it, but the back key still cancels it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        val window = dialog?.window
        if (window != null) {
            val lp = window.attributes
            lp.dimAmount = 0.5f
            val marginSpaceLp = resources.getDimensionPixelSize(R.dimen.general_dialog_margin_space_size)
            // The window leaves the margin dimension on both sides. For a 1080 px screen and a 48
            // px margin, the width is 1080 - 96 = 984 px, and the height wraps the content.
            lp.width = getScreenWidth() - marginSpaceLp * 2
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            window.attributes = lp
        }
        // onStart can run more than once, so the flag is rewritten each time, and reportShow
        // relies on its own once-only guard.
        PreferenceHelper.putFlag(activity, "rate_sp_key_shown", true)
        RateUsTracker.reportShow(IntentExtras.getSource(arguments, ""))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRateUsBinding {
        // A window feature has to be requested before the window's content is set, so it is done
        // here, ahead of inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return DialogRateUsBinding.inflate(inflater, container, false)
    }
}
