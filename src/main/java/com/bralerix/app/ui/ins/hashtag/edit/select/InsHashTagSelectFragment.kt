/*
 * Shows the tags of one hashtag group, passed in the arguments along with a color theme, so they
 * can be picked on the hashtag edit screen. The list comes from a per-fragment view model. Picks
 * go to the edit view model shared at activity level, which also sends back tags removed elsewhere
 * so their rows get unchecked. A locked group is covered by a mask with a button leading to the
 * group's details page. An EventBus notice that this group's resources changed triggers a reload
 * the next time the fragment resumes.
 */
package com.bralerix.app.ui.ins.hashtag.edit.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import base.BindingFragment
import com.google.android.flexbox.FlexboxLayoutManager
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagEditViewModel
import com.bralerix.app.ui.ins.hashtag.edit.SelectableHashTag
import com.bralerix.inputmethod.hashtag.app.details.HashTagDetailsActivity
import com.bralerix.inputmethod.hashtag.model.HashTagColor
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.synovik.inputmethod.databinding.FragmentInsHashtagSelectBinding
import com.wallo.util.EventObserver
import event.EmojiEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InsHashTagSelectFragment : BindingFragment<FragmentInsHashtagSelectBinding>(),
    InsHashTagSelectAdapter.OnCheckClickListener {
    companion object {
        private const val EXTRA_HASH_TAG_GROUP = "extra_hash_tag_group"
        private const val EXTRA_HASH_TAG_THEME = "extra_hash_tag_theme"

        /**
         * The group and theme travel as parcelables in the arguments, so they survive the fragment
         * being recreated.
         */
        fun newInstance(hashTagGroup: HashTagItemGroup, theme: HashTagColor): InsHashTagSelectFragment {
            val args = Bundle().also {
                it.putParcelable(EXTRA_HASH_TAG_GROUP, hashTagGroup)
                it.putParcelable(EXTRA_HASH_TAG_THEME, theme)
            }
            return InsHashTagSelectFragment().also { instance ->
                instance.arguments = args
            }
        }
    }

    private val editViewModel by activityViewModels<InsHashTagEditViewModel>()
    private val selectViewModel by viewModels<InsHashTagSelectViewModel>()

    /**
     * Created with this fragment as its listener, so row taps arrive in onCheckClick.
     */
    private val selectListAdapter = InsHashTagSelectAdapter(this)

    private var hashTagGroup: HashTagItemGroup? = null
    /**
     * Set by the EventBus handler and read in onResume, which turns the flag into one reload.
     */
    private var isTemplateGroupChanged = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentInsHashtagSelectBinding {
        return FragmentInsHashtagSelectBinding.inflate(inflater)
    }

    override fun initViews() {
        // This may be null when the arguments lack it. The view model is attached with whatever
        // was found, and later key checks then compare against null.
        hashTagGroup = arguments?.getParcelable(EXTRA_HASH_TAG_GROUP)
        selectViewModel.attach(hashTagGroup)
        binding.rvHashTagList.layoutManager = FlexboxLayoutManager(requireActivity())
        binding.rvHashTagList.adapter = selectListAdapter
        initGroupTheme()
    }

    private fun initGroupTheme() {
        // Without a theme, the backgrounds, the button, the mask and the retry handlers are all
        // left unset.
        val theme = arguments?.getParcelable<HashTagColor>(EXTRA_HASH_TAG_THEME) ?: return
        binding.rvHashTagList.setBackgroundResource(theme.bgId)
        selectListAdapter.itemBgRes = theme.contentBgId
        binding.btnGetNow.setOnClickListener {
            hashTagGroup?.let { group ->
                val trackSpec = TrackSpec().also {
                    it.type = "hashtag"
                    it.pageName = "diy_tags_page"
                }
                val intent = HashTagDetailsActivity.createIntent(
                    requireActivity(),
                    group.key.orEmpty(),
                    group,
                    trackSpec
                )
                startActivity(intent)
            }
        }
        // The empty listener makes the mask consume taps, so rows under it can't be toggled.
        binding.layoutLockMask.setOnClickListener { }
        binding.statusView.setRetryListener { loadHashTagList() }
    }

    override fun initObservers() {
        selectViewModel.isLoading.observe(this, EventObserver {
            binding.statusView.setLoadingVisible(it)
        })
        selectViewModel.isError.observe(this, EventObserver {
            binding.statusView.setErrorVisible(it)
        })
        selectViewModel.lockStatus.observe(this) {
            // The mask shows when lockStatus is false.
            val visible = it.not()
            binding.layoutLockMask.isVisible = visible
        }
        selectViewModel.hashTagList.observe(this) { list ->
            selectListAdapter.setHashTagList(list)
        }
        editViewModel.removeSelectItem.observe(this) { event ->
            val item = event.peekContent()
            if (item.groupKey == hashTagGroup?.key) {
                selectListAdapter.unselectHashTag(item.item)
                event.contentIfNotHandled
            }
        }
        // The first load runs after the observers are in place, so its loading, error and list
        // results are seen.
        loadHashTagList()
    }

    /**
     * Toggle first, then redraw: selectHashTag only redraws, and the row reads isChecked from this
     * same object.
     */
    override fun onCheckClick(item: SelectableHashTag) {
        item.toggle()
        selectListAdapter.selectHashTag(item)
        editViewModel.selectHashTagItem(item, hashTagGroup?.key.orEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not just while resumed, so a change that
        // arrives while another screen is on top, such as the details page, still sets the flag.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent (event: EmojiEvent?) {
        if (event == null) {
            return
        }
        if (event.type == EmojiEvent.EventType.HASHTAG_RES_CHANGED) {
            (event.data as? HashTagItemGroup)?.let { group ->
                if (group.key == hashTagGroup?.key){
                    // 当前 hashtag group 资源变更
                    isTemplateGroupChanged = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before loading, so one change triggers one reload.
        if (isTemplateGroupChanged) {
            isTemplateGroupChanged = false
            loadHashTagList()
        }
    }

    private fun loadHashTagList() {
        // Passes the edit view model's current added list, which may be null before it has a
        // value.
        selectViewModel.loadHashTagList(editViewModel.addedHashTagList.value)
    }
}
