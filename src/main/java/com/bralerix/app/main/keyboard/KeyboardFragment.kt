package com.bralerix.app.main.keyboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.log.setOnThrottleClickListener
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.main.MainTabFragment
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.mix.list.MixFeedCallback
import com.bralerix.mix.list.MixResourceListFragment
import com.synovik.inputmethod.databinding.FragmentHomeKeyboardBinding

/**
 * Main tab 1: the keyboard themes, as the mixed resource list of the server's keyboard page, with
 * the way to Mine in its header.
 */
class KeyboardFragment : MainTabFragment<FragmentHomeKeyboardBinding>() {

    companion object {
        private const val PAGE_NAME = "keyboard_home"
        private const val CATEGORY_KEY = "recommend"
        private const val DATA_TYPE = "theme"
        private const val TAG_LIST = "keyboard_list"

        fun newInstance() = KeyboardFragment().apply {
            arguments = Bundle()
        }
    }

    private val mixCallback = object : MixFeedCallback {
        override fun onScrollStateChanged(newState: Int) {
            // The header stays in place.
        }

        override fun getFeedAd(): BannerAd? = null

        override fun getReportLayout(): String = CATEGORY_KEY

        override fun getReportSource(): String = PAGE_NAME
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeKeyboardBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        binding.ivMine.setOnThrottleClickListener {
            startActivity(MineActivity.newIntent(requireContext()))
        }
        // Added once: a recreated fragment finds its list again by tag.
        if (childFragmentManager.findFragmentByTag(TAG_LIST) == null) {
            childFragmentManager.beginTransaction()
                .add(
                    binding.keyboardContent.id,
                    MixResourceListFragment.withCategory(CATEGORY_KEY, DATA_TYPE).newInstance(mixCallback),
                    TAG_LIST
                )
                .commitAllowingStateLoss()
        }
    }
}
