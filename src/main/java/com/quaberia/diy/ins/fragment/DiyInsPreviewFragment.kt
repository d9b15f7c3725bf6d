/*
 * Builds a profile preview of avatar, bio and highlight row in code. It fills the preview from two
 * sources: first the picks already kept in DiyInsRepository, then live updates from the
 * activity-scoped DiyInsPreviewViewModel. When no highlight set is kept, it reads the default
 * covers in a coroutine tied to the view's lifecycle. The views and the adapter are held in fields
 * from onCreateView until onDestroyView, so the observers and the coroutine can reach them.
 * Outside that span they are null and every use is skipped.
 */
package com.quaberia.diy.ins.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quaberia.diy.ins.adapter.DiyHighlightSelectAdapter
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.quaberia.diy.ins.viewmodel.DiyInsPreviewViewModel
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

/**
 * The profile preview shown while the preview button of a DIY Instagram screen is held: avatar,
 * bio and highlight row as they would look together. Each part shows the screen's latest pick
 * (from [DiyInsPreviewViewModel]); until then, what was chosen earlier in the flow, else the
 * default bio and the default highlight covers.
 */
class DiyInsPreviewFragment : Fragment() {

    /**
     * Scoped to the activity, so the screen that posts picks and this fragment share one instance.
     */
    private val viewModel by activityViewModels<DiyInsPreviewViewModel>()
    private var avatarView: ImageView? = null
    private var bioView: TextView? = null
    private var highlightAdapter: DiyHighlightSelectAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val density = resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(pad, pad, pad, pad)
            // Clickable so that touches on the preview are consumed and do not reach the views
            // underneath.
            isClickable = true
        }
        val avatar = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        // An 80dp square avatar, for example 160px at density 2.
        val avatarSize = (80 * density).toInt()
        root.addView(avatar, LinearLayout.LayoutParams(avatarSize, avatarSize))
        val bio = TextView(context).apply {
            setTextColor(Color.BLACK)
            setPadding(0, pad / 2, 0, pad / 2)
        }
        root.addView(bio, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val adapter = DiyHighlightSelectAdapter(context)
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // Kept for onViewCreated, the observers and showAvatar, and cleared in onDestroyView.
        avatarView = avatar
        bioView = bio
        highlightAdapter = adapter
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no selected avatar a null url is passed, which leaves Glide showing the
        // placeholder.
        showAvatar(DiyInsRepository.selectedAvatar?.url)
        // Without a selected bio the repository's default bio is shown. Null content shows empty
        // text.
        bioView?.text = (DiyInsRepository.selectedBio ?: DiyInsRepository.getDefaultBio()).bio.content.orEmpty()
        val configs = DiyInsRepository.selectedHighlight?.highlightContent?.hlConfigs
        // Both a missing highlight set and an empty one fall back to the default covers.
        if (!configs.isNullOrEmpty()) {
            highlightAdapter?.setList(configs)
        } else {
            // Launched on the view's lifecycle scope, so it is cancelled together with the view.
            viewLifecycleOwner.lifecycleScope.launch {
                val defaults = DiyInsRepository.getDefaultHighlightIcons()
                // A pick made while the defaults were read wins.
                if (viewModel.highlights.value == null) highlightAdapter?.setList(defaults)
            }
        }
        // Registered after the first fill. A value the ViewModel already holds is delivered at
        // once and replaces the repository pick, and every later pick replaces it again.
        viewModel.avatar.observe(viewLifecycleOwner) { showAvatar(it.url) }
        viewModel.bio.observe(viewLifecycleOwner) { bioView?.text = it.bio.content.orEmpty() }
        viewModel.highlights.observe(viewLifecycleOwner) { highlightAdapter?.setList(it) }
    }

    /**
     * Returns when the view is gone, so calls after onDestroyView do nothing.
     */
    private fun showAvatar(url: String?) {
        val view = avatarView ?: return
        Glide.with(view).load(url).placeholder(R.drawable.placeholder_avatar).circleCrop().into(view)
    }

    /**
     * Drops the view references so the fragment does not keep destroyed views alive.
     */
    override fun onDestroyView() {
        avatarView = null
        bioView = null
        highlightAdapter = null
        super.onDestroyView()
    }
}
