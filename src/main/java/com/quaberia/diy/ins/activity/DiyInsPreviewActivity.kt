/*
 * Shows a preview screen that fills a description text, a horizontal highlight list and an avatar
 * image from three view-model LiveData streams, then asks the view model to fetch them. It also
 * hosts an icon recommendation fragment that receives the launch source, and shows an ad each time
 * the screen resumes. The back icon and the system back gesture both leave through finishActivity,
 * which reports the exit, clears DiyInsRepository and closes the screen.
 */
package com.quaberia.diy.ins.activity

import app.adposition.AdPosition2
import android.graphics.Rect
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import com.bumptech.glide.Glide
import com.quaberia.diy.ins.adapter.DiyHighlightSelectAdapter
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.quaberia.diy.ins.viewmodel.DiyInsPreviewResultViewModel
import com.bralerix.app.ui.icon.recommend.IconRecommendListFragment
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.synovik.inputmethod.databinding.ActivityDiyInsPreviewBinding
import app.core.log.onClick
import navigation.IntentExtras
import app.widget.support.DeviceInfo

class DiyInsPreviewActivity : BindingActivity<ActivityDiyInsPreviewBinding>() {
    private val viewModel by viewModels<DiyInsPreviewResultViewModel>()

    private var selectListAdapter: DiyHighlightSelectAdapter? = null

    private val iconRecommendListFragment = IconRecommendListFragment()

    /**
     * Both exit paths call this, so neither the back icon nor system back can close the screen
     * without the report and the repository clear.
     */
    private fun finishActivity() {
        viewModel.reportBackClick(intent)
        DiyInsRepository.clear()
        finish()
    }

    private fun initIconFragment() {
        val arguments = Bundle()
        // The launch source is copied into the fragment arguments twice: once through IntentExtras
        // and once under the plain "key_source" key.
        val source = IntentExtras.getSource(intent, "")
        IntentExtras.putSource(arguments, source)
        arguments.putString("key_source", source)
        arguments.putBoolean("click", true)
        iconRecommendListFragment.arguments = arguments

        // Adds the fragment only when the container is empty, so a fragment the fragment manager
        // restored after recreation is not added a second time.
        if (supportFragmentManager.findFragmentById(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.iconFragmentContainer) == null) {
            supportFragmentManager.beginTransaction()
                .add(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.iconFragmentContainer, iconRecommendListFragment)
                .commit()
        }
    }

    private fun initListView() {
        selectListAdapter = DiyHighlightSelectAdapter(this)
        binding.rvHighLight.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvHighLight.setHasFixedSize(true)
        val deviceInfo = DeviceInfo
        val itemSpace1 = deviceInfo.toPixels(8)
        val itemSpace2 = deviceInfo.toPixels(16)

        // The three rects differ only in which side gets the wider gap: startOutRect has
        // toPixels(16) on the left and toPixels(8) on the right, endOutRect is the reverse, and
        // innerRect has toPixels(8) on both sides.
        val startOutRect = Rect(itemSpace2, 0, itemSpace1, 0)
        val endOutRect = Rect(itemSpace1, 0, itemSpace2, 0)
        val innerRect = Rect(itemSpace1, 0, itemSpace1, 0)
        binding.rvHighLight.addItemDecoration(
            MarginRectItemDecoration(
                startOutRect,
                endOutRect,
                innerRect
            )
        )
        binding.rvHighLight.adapter = selectListAdapter
    }

    private fun initListener() {
        binding.ivBack.onClick {
            finishActivity()
        }

        // The callback is tied to this activity's lifecycle and replaces the default back
        // behaviour, so system back also reports and clears before finishing.
        onBackPressedDispatcher.addCallback(this) {
            finishActivity()
        }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.bioLiveData.observe(this) { data ->
            binding.tvDesc.text = data.bio.content.orEmpty()
        }
        viewModel.highlightItems.observe(this) { highlights ->
            selectListAdapter?.setList(highlights)
            // Each new highlight list resets the scroll to the first item instead of keeping the
            // old offset.
            binding.rvHighLight.scrollToPosition(0)
        }
        viewModel.avatarLiveData.observe(this) { it ->
            Glide.with(binding.ivFakeLogo).load(it.url)
                .into(binding.ivFakeLogo)
        }
        // The request is sent only after all three observers are attached.
        viewModel.fetch()
    }

    override fun initViews() {
        super.initViews()
        viewModel.reportPageShow(intent)
        initListView()
        initListener()
        initIconFragment()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only on first creation, so the ad is requested again each
        // time the user returns to the screen.
        AdPosition2.show(binding.adContainer, this, true)
    }

    override fun getViewBinding(): ActivityDiyInsPreviewBinding {
        // The view is inflated without a parent, because the binding root becomes the activity's
        // content.
        return ActivityDiyInsPreviewBinding.inflate(layoutInflater, null, false)
    }
}
