/*
 * Takes the installed icons from the Intent that newIntent built, shows them in a four-column grid
 * with DiyIconPreviewAdapter, and reports a show event on opening. The icons travel as a
 * Parcelable ArrayList under the icons key, and a missing list shows an empty grid. Done and the
 * close button both just finish the page.
 */
package com.bralerix.app.detail.icon.diy

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import app.track.TrackReporter
import app.track.TrackSpecUtils
import base.BindingActivity
import com.bralerix.app.detail.icon.diy.adapter.DiyIconPreviewAdapter
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.app.track.TrackSpec
import com.synovik.inputmethod.databinding.ActivityIconsPageBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import androidx.core.content.IntentCompat

/** Shows the icons just added to the home screen, with their names; Done closes the page. */
class IconInstallSuccessActivity : BindingActivity<ActivityIconsPageBinding>() {

    companion object {
        private const val KEY_ICONS = "icons"

        fun newIntent(context: Context, icons: List<DiyIconItem>, trackSpec: TrackSpec): Intent =
            Intent(context, IconInstallSuccessActivity::class.java)
                .putParcelableArrayListExtra(KEY_ICONS, ArrayList(icons))
                .also { TrackSpecUtils.putTrackSpec(it, trackSpec) }
    }

    override fun getPageName(): String = "icon_install_success"

    override fun getViewBinding() = ActivityIconsPageBinding.inflate(layoutInflater)

    override fun initViews() {
        val icons = IntentCompat.getParcelableArrayListExtra(intent, KEY_ICONS, DiyIconItem::class.java).orEmpty()
        binding.tvTitle.setText(R.string.icon_install_success)
        binding.rvIcons.layoutManager = GridLayoutManager(this, 4)
        binding.rvIcons.adapter = DiyIconPreviewAdapter(this, icons)
        binding.tvAction.setText(R.string.action_done)
        binding.tvAction.setOnClickListener { finish() }
        binding.ivClose.setOnClickListener { finish() }
        // The show event carries the tracking spec passed to newIntent plus cnt, the number of
        // icons, e.g. 3 when three icons were installed. It is sent on each call of initViews.
        val spec = TrackSpecUtils.fromIntent(intent)
        spec.putExtra("cnt", icons.size)
        TrackReporter.report(getPageName(), "show", spec)
    }
}
