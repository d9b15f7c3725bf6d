/*
 * Hosts a tab page of buttons that open creation screens (font, keyboard theme, Ins, ZalleRio,
 * TalleTor, wallpaper), plus the subscribe, profile and voucher screens. initObservers gives most
 * buttons one shared listener, and onViewClick picks the route by view id; each creation route
 * then logs a click type with DiyNewPageTracker. onResume updates the VIP icon and voucher count
 * from SubscribeManager and prefs, then requests four ad placements. A subscription LiveData
 * observer keeps the VIP icon current while the view lives, and the page-show event fires only
 * when the tab becomes user-visible.
 */
package com.bralerix.app.main.diy

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.adposition.AdPosition2
import app.core.log.setDebouncingClickListener
import app.diy.adplacement.DiyBottomBannerEvent
import app.diy.floatbanner.DiyFloatBannerEvent
import app.diy.topbanner.DiyTopBannerEvent
import app.fontnav.FontNavigator
import app.insnav.InsNavigator
import navigation.ActivityLauncher
import prefs.PrefsUtils
import app.track.DiyNewPageTracker
import app.track.ResourceType
import app.theme2.DiyThemeTracker
import app.theme2.ThemeLauncher
import zallerio.nav.ZalleRioNavigator
import com.bralerix.app.ad.loadAdWithCallback
import com.bralerix.app.main.MainTabFragment
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.main.voucher.VoucherActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.wallpaper.puzzle.list.PuzzleWallpaperListActivity
import com.bralerix.widget.setVisible
import com.synovik.inputmethod.databinding.FragmentHomeDiyNewBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import repository.TalleTorNavigator

class HomeDiyNewFragment : MainTabFragment<FragmentHomeDiyNewBinding>() {

    /**
     * A single instance is shared by every menu button, so all routing lives in onViewClick.
     */
    private val clickListener = View.OnClickListener { view ->
        onViewClick(view)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentHomeDiyNewBinding {
        return FragmentHomeDiyNewBinding.inflate(inflater, container, false)
    }

    /**
     * Builds the spec passed to the subscribe screen: page name is empty, key, title and tp are
     * fixed to "0", and the "source" extra is "icon".
     */
    private fun buildSubscribeTrackSpec(): TrackSpec {
        return TrackSpec().also {
            it.pageName = ""
            it.type = ResourceType.FONT.typeName
            it.putExtra("source", "icon")
            it.key = "0"
            it.title = "0"
            it.tp = "0"
        }
    }

    /**
     * A null view, or an id with no branch, does nothing. The lint suppression is needed because
     * resource ids are used as when-branch constants.
     */
    @SuppressLint("NonConstantResourceId")
    private fun onViewClick(view: View?) {
        when (view?.id) {
            R.id.ivFontVip -> {
                ActivityLauncher.launch(
                    this,
                    SubscribeActivity.createIntent(requireActivity(), buildSubscribeTrackSpec()),
                )
            }

            R.id.ivMine -> {
                startActivity(MineActivity.newIntent(requireContext()))
            }

            R.id.menuFont -> {
                var spec = FontNavigator.createTrackSpec(
                    "diy_font",
                    "diy_font_add"
                )
                FontNavigator.openCreateFont(requireActivity(), spec)
                DiyNewPageTracker.clickType("addfont")
            }

            R.id.menuKeyboard -> {
                var spec = DiyThemeTracker.createPageSpec("diy_keyboard")
                ThemeLauncher.launch(requireActivity(), spec)
                DiyNewPageTracker.clickType("addkeyboard")
            }

            R.id.menuIns -> {
                InsNavigator.openIns(requireActivity(), "diy_page")
                DiyNewPageTracker.clickType("addins")
            }

            // ZalleRio and TalleTor both build specs from "diy_font" and "diy_cf_add", so in
            // tracking only the clickType value tells the two apart.
            R.id.menuZalleRio -> {
                var spec = ZalleRioNavigator.createTrackSpec(
                    "diy_font",
                    "diy_cf_add"
                )
                ZalleRioNavigator.openCreateFont(requireActivity(), spec)
                DiyNewPageTracker.clickType("addcoolfont")
            }

            R.id.menuTalleTor -> {
                var spec = TalleTorNavigator.createTrackSpec(
                    "diy_font",
                    "diy_cf_add"
                )
                TalleTorNavigator.openCreateTalleTor(requireActivity(), spec)
                DiyNewPageTracker.clickType("addtextart")
            }

            R.id.menuWallpaper -> {
                ActivityLauncher.launch(this, PuzzleWallpaperListActivity.newIntent(requireActivity()))
                DiyNewPageTracker.clickType("addwallpaper")
            }
        }
    }

    /**
     * Non-subscribers see the VIP icon; subscribers get GONE, so it takes no layout space. Both
     * the subscription observer and onResume call this.
     */
    private fun refreshSubscribe() {
        binding.ivFontVip.visibility = if (!SubscribeManager.isSubscribed()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Goes through realBinding with safe calls, so nothing happens when that binding is null. The
     * count is read from the "energy_amount" int pref, and 0 is shown when it is unset.
     */
    private fun refreshVoucher() {
        realBinding?.let {
            it.ivVoucher.setVisible(!SubscribeManager.isSubscribed())
            it.tvVoucher.setVisible(!SubscribeManager.isSubscribed())
        }
        realBinding?.tvVoucher?.text = PrefsUtils.getInt("energy_amount", 0).toString()
    }

    /**
     * Uses viewLifecycleOwner, so it must run while a view exists; the subscription observer is
     * scoped to that view and stops when the view is destroyed.
     */
    override fun initObservers() {
        super.initObservers()
        binding.run {
            arrayOf(
                ivFontVip,
                ivMine,
                menuFont,
                menuZalleRio,
                menuKeyboard,
                menuIns,
                menuTalleTor,
                menuWallpaper
            ).forEach {
                it.setOnClickListener(clickListener)
            }
        }

        SubscribeManager.subscribeStateLiveData().observe(viewLifecycleOwner) {
            refreshSubscribe()
        }
        // tvVoucher is not in the shared array above; instead it gets its own debounced listener
        // with interval 300 that opens the voucher screen.
        binding.tvVoucher.setDebouncingClickListener(300) { startActivity(VoucherActivity.newIntent(requireContext())) }
    }


    /**
     * Both indicators are refreshed on every resume, so a change made on another screen (for
     * example, subscribing) shows up on return; the four ad loads are then requested in this
     * order.
     */
    override fun onResume() {
        super.onResume()
        refreshSubscribe()
        refreshVoucher()
        DiyTopBannerEvent.loadAdWithCallback(requireActivity())
        DiyBottomBannerEvent.loadAdWithCallback(requireActivity())
        DiyFloatBannerEvent.loadAdWithCallback(requireActivity())
        AdPosition2.loadAdWithCallback(requireActivity())
    }

    /**
     * Only the change to visible logs a page show; hiding logs nothing.
     */
    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (visible) {
            DiyNewPageTracker.showDefault()
        }
    }

    companion object {
        /**
         * The arguments Bundle is attached but holds no entries.
         */
        fun createInstance(): HomeDiyNewFragment = HomeDiyNewFragment().apply {
            arguments = Bundle().apply {
            }
        }

        private const val TAG = "HomeDiyFragment"
    }
}
