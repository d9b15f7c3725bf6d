package com.bralerix.app.ui.ins.hashtag.edit

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import base.BindingActivity
import com.bralerix.app.ui.ins.hashtag.edit.select.InsHashTagSelectAdapter
import com.bralerix.app.ui.ins.hashtag.edit.select.InsHashTagSelectFragment
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.tabs.TabLayoutMediator
import com.synovik.inputmethod.databinding.ActivityInsHashtagEditBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import hashtag.repository.HashTagRepository

/**
 * The hashtag edit screen: the picked tags on top (a tap takes one out), and below one selector
 * page per hashtag group. Save keeps the picked tags as the user's selection.
 */
class InsHashTagEditActivity : BindingActivity<ActivityInsHashtagEditBinding>(),
    InsHashTagSelectAdapter.OnCheckClickListener {

    companion object {
        fun newIntent(context: Context) = Intent(context, InsHashTagEditActivity::class.java)
    }

    private val viewModel by viewModels<InsHashTagEditViewModel>()
    private val addedAdapter = InsHashTagSelectAdapter(this)
    private var addedRows: List<Pair<SelectableHashTag, InsHashTagCustomItem>> = emptyList()

    override fun getViewBinding() = ActivityInsHashtagEditBinding.inflate(layoutInflater)

    override fun getPageName() = "diy_tags_page"

    override fun initViews() {
        binding.rvAdded.layoutManager = FlexboxLayoutManager(this)
        binding.rvAdded.adapter = addedAdapter
        binding.ivClose.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener { viewModel.save() }
    }

    override fun initObservers() {
        viewModel.groups.observe(this) { setGroups(it) }
        viewModel.addedHashTagList.observe(this) { list ->
            addedRows = list.map { SelectableHashTag(it.item, true) to it }
            addedAdapter.setHashTagList(addedRows.map { it.first })
        }
        viewModel.saved.observe(this, EventObserver {
            Toast.makeText(this, R.string.hashtag_saved, Toast.LENGTH_SHORT).show()
            finish()
        })
        if (viewModel.groups.value == null) viewModel.load()
    }

    private fun setGroups(groups: List<HashTagItemGroup>) {
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = groups.size
            override fun createFragment(position: Int): Fragment =
                InsHashTagSelectFragment.newInstance(groups[position], HashTagRepository.colorAt(position))
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = groups[position].title
        }.attach()
    }

    /** A tap on a picked tag takes it out; its group's page unchecks it. */
    override fun onCheckClick(item: SelectableHashTag) {
        addedRows.firstOrNull { it.first === item }?.let { viewModel.removeItem(it.second) }
    }
}
